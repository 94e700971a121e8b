package color;

import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.pdmodel.common.COSObjectable;

/**
 * Not to be confused with {@link android.graphics.ColorSpace}.
 */
public abstract class ColorSpace implements COSObjectable
    {
    /**
     * Named subclasses use this as both their COS value and their string form.
     */
    public abstract String name();

    @Override
    public abstract COSBase getCOSObject();
    }
