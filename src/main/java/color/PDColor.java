/*
 * Holds a color's float components and a pattern name, both printed by toString; this constructor
 * sets the pattern name to null.
 */
package color;

import java.util.Arrays;

import com.tom_roush.pdfbox.cos.COSName;

/**
 * Generic color value made of float components.
 */
public final class PDColor
{
    private final float[] components;
    private final COSName patternName;

    public PDColor(float[] components, ColorSpace colorSpace)
    {
        // The clone keeps later changes to the caller's array from reaching this color.
        this.components = components.clone();
        patternName = null;
    }

    @Override
    public String toString()
    {
        return "PDColor{" + "components=" + Arrays.toString(components) + ", patternName=" + patternName + '}';
    }
}
