package color;

import app.pdf.PdfObject;
import cos.CosConvertible;

/**
 * Not to be confused with {@link android.graphics.ColorSpace}.
 */
public abstract class ColorSpace implements CosConvertible
    {
    /**
     * Named subclasses use this as both their COS value and their string form.
     */
    public abstract String name();

    @Override
    public abstract PdfObject toCos();
    }
