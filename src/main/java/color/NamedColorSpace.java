package color;

import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSName;

/**
 * The equivalent COS value of a named color space is simply its name.
 */
public abstract class NamedColorSpace extends ColorSpace
    {
    @Override
    public COSBase getCOSObject()
        {
        // Built from name() on each call, so subclasses only supply the name.
        return COSName.getPDFName(name());
        }

    @Override
    public String toString()
        {
        return name();
        }
    }
