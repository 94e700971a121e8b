package color;

import app.pdf.PdfName;
import app.pdf.PdfObject;

/**
 * The equivalent COS value of a named color space is simply its name.
 */
public abstract class NamedColorSpace extends ColorSpace
    {
    @Override
    public PdfObject toCos()
        {
        // Built from name() on each call, so subclasses only supply the name.
        return PdfName.of(name());
        }

    @Override
    public String toString()
        {
        return name();
        }
    }
