package color;

import com.tom_roush.pdfbox.cos.COSName;

public final class DeviceGray extends NamedColorSpace
    {
    /**
     * Single shared instance; the private constructor stops any other instance being made.
     */
    public static final DeviceGray INSTANCE = new DeviceGray();

    private DeviceGray()
        {
        // initial color of this space; the instance is not kept
        new PDColor(new float[] {0}, this);
        }

    @Override
    public String name()
        {
        return COSName.DEVICEGRAY.getName();
        }
    }
