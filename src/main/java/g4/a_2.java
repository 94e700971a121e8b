package g4;

import c4.b_2;
import c4.d_2;

import app.pdf.i_2;
import app.pdf.o_2;

public class a_2 implements b_2 {

  private final d_2 a;

  /**
   * Wraps dict, then writes two entries into it; the second comes from subtype.
   */
  protected a_2(final o_2 dict, final i_2 subtype) {
    a = new d_2(dict);
    dict.y0(i_2.l1, i_2.y1.G());
    dict.y0(i_2.i1, subtype.G());
  }

  public final o_2 a() {
    return a.d();
  }

  @Override
  public final w3.b_2 r() {
    return a.r();
  }
}
