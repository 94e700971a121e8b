package app.analyze;

/**
 * Pixel data of a picture prepared for the OCR engine (CameraUtils.toPixelData): the ARGB pixels
 * row by row and the row width, which AnalyzeTask takes as its chunk size. The OCR text is the
 * engine's reading of it, if any.
 */
public class AnalyzeResult {
    private int width;
    private int[] pixels;
    private String ocrText;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int[] getPixels() {
        return pixels;
    }

    public void setPixels(int[] pixels) {
        this.pixels = pixels;
    }

    public String getOcrText() {
        return ocrText;
    }
}
