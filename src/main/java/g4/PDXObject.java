/*
 * Wraps a COS stream as a PDF XObject. The constructor marks the stream dictionary with the
 * XObject type and the given subtype, and getCOSObject returns that same stream through its
 * PDStream wrapper.
 */
package g4;

import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSStream;
import com.tom_roush.pdfbox.pdmodel.common.COSObjectable;
import com.tom_roush.pdfbox.pdmodel.common.PDStream;

public class PDXObject implements COSObjectable {

  private final PDStream stream;

  /**
   * Writes /Type and /Subtype into the stream dictionary, replacing any values already there.
   */
  protected PDXObject(final COSStream dict, final COSName subtype) {
    stream = new PDStream(dict);
    dict.setName(COSName.TYPE, COSName.XOBJECT.getName());
    dict.setName(COSName.SUBTYPE, subtype.getName());
  }

  @Override
  public final COSStream getCOSObject() {
    return stream.getCOSObject();
  }
}
