/*
 * Single shared named color space for device RGB, whose PDF name comes from COSName.DEVICERGB.
 */
package color;

import com.tom_roush.pdfbox.cos.COSName;

public final class DeviceRGB extends NamedColorSpace
    {
    public static final DeviceRGB INSTANCE = new DeviceRGB();

    private DeviceRGB()
        {
        // Builds a black initial color that is not kept.
        new PDColor(new float[] {0, 0, 0}, this);
        }

    @Override
    public String name()
        {
        return COSName.DEVICERGB.getName();
        }
    }
