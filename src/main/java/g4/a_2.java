package g4;

import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSStream;
import com.tom_roush.pdfbox.pdmodel.common.COSObjectable;
import com.tom_roush.pdfbox.pdmodel.common.PDStream;

public class a_2 implements COSObjectable {

  private final PDStream a;

  /**
   * Wraps dict, then writes two entries into it; the second comes from subtype.
   */
  protected a_2(final COSStream dict, final COSName subtype) {
    a = new PDStream(dict);
    dict.setName(COSName.TYPE, COSName.XOBJECT.getName());
    dict.setName(COSName.SUBTYPE, subtype.getName());
  }

  @Override
  public final COSStream getCOSObject() {
    return a.getCOSObject();
  }
}
