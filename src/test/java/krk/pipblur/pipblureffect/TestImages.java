package krk.pipblur.pipblureffect;

import android.graphics.Bitmap;
import android.graphics.Color;

/** Images the tests make. */
final class TestImages {

    /** A photo stand-in: colour gradients under an 8-pixel checker, so a blur or filter shows. */
    static Bitmap photo(int width, int height) {
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int light = ((x / 8 + y / 8) % 2 == 0) ? 0 : 120;
                pixels[y * width + x] = Color.rgb(Math.min(255, 255 * x / width / 2 + light),
                        Math.min(255, 255 * y / height / 2 + light), 60 + light);
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
