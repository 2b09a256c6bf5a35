/*
 * Applies per-pixel colour effects. Every pixel of the source is read into an int array and each
 * packed ARGB value is rewritten. A new ARGB_8888 bitmap of the same size is built from the array,
 * and the source is never modified.
 */
package krk.pipblur.pipblureffect;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Per-pixel filters that ImageFilter applies besides the BitmapFilter styles.
 */
public class ImageFilters {

    /** Keeps of each pixel only the channels the colour has. */
    public Bitmap applyShadingFilter(Bitmap source, int color) {
        int[] pixels = pixelsOf(source);
        for (int i = 0; i < pixels.length; i++) {
            // OR-ing in 0xFF000000 keeps the alpha byte whole; with Color.CYAN, 0xFF804020 becomes
            // 0xFF004020.
            pixels[i] &= color | 0xFF000000;
        }
        return bitmapOf(source, pixels);
    }

    /** Pushes each channel away from mid-grey; a larger value pushes further. */
    public Bitmap applyContrastEffect(Bitmap source, int value) {
        // Value 0 gives factor 1, with no change; 100 gives 4; -100 gives 0, flattening every
        // channel to mid-grey.
        double contrast = Math.pow((100 + value) / 100.0, 2);
        int[] pixels = pixelsOf(source);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Color.argb(Color.alpha(p), contrast(Color.red(p), contrast),
                    contrast(Color.green(p), contrast), contrast(Color.blue(p), contrast));
        }
        return bitmapOf(source, pixels);
    }

    /** Turns each pixel's hue by the degree. */
    public Bitmap applyTintEffect(Bitmap source, int degree) {
        float[] hsv = new float[3];
        int[] pixels = pixelsOf(source);
        for (int i = 0; i < pixels.length; i++) {
            Color.colorToHSV(pixels[i], hsv);
            // The sum wraps past a full turn, for example hue 100 plus 300 gives 40.
            hsv[0] = (hsv[0] + degree) % 360;
            pixels[i] = Color.HSVToColor(Color.alpha(pixels[i]), hsv);
        }
        return bitmapOf(source, pixels);
    }

    private static int contrast(int channel, double contrast) {
        // Channel 60 with factor 4: 60/255 - 0.5 is about -0.265, times 4 is -1.06, plus 0.5 is
        // -0.56, times 255 is -142, which clamps to 0.
        int value = (int) (((channel / 255.0 - 0.5) * contrast + 0.5) * 255.0);
        return Math.max(0, Math.min(255, value));
    }

    private static int[] pixelsOf(Bitmap source) {
        int[] pixels = new int[source.getWidth() * source.getHeight()];
        source.getPixels(pixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
        return pixels;
    }

    private static Bitmap bitmapOf(Bitmap source, int[] pixels) {
        return Bitmap.createBitmap(pixels, source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
    }
}
