// Stand-in for the bitmap filter library: per-pixel CPU filters by style number into a new
// ARGB_8888 bitmap (unknown style: unchanged copy). Options a, b: 1 gray, 3 invert, 4 noise +-a,
// 5 sepia, 6 emboss, 7 contrast x a, 8 saturation x a, 9 add a to channel b (0 red, 1 green,
// 2 blue), 10 sharpen, 11 a-pixel blocks, 12 posterise, 13 channel swap, 16 vignette radius a.
package cn.Ragnarok;

import android.graphics.Bitmap;

import java.util.Random;

public class BitmapFilter {

    public static Bitmap changeStyle(Bitmap bitmap, int style, Object... options) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] src = new int[w * h], out = new int[w * h];
        bitmap.getPixels(src, 0, w, 0, 0, w, h);
        double a = opt(options, 0, 0);
        int b = (int) opt(options, 1, 1), n = Math.max(1, (int) a);
        Random random = new Random(42);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = src[y * w + x], res = p & 0xFF000000;
                int[] rgb = {(p >> 16) & 255, (p >> 8) & 255, p & 255};
                double lum = 0.299 * rgb[0] + 0.587 * rgb[1] + 0.114 * rgb[2], v;
                double dx = x - w / 2.0, dy = y - h / 2.0, d2 = dx * dx + dy * dy;
                for (int k = 0, s = 16; k < 3; k++, s -= 8) {
                    int c = rgb[k];
                    switch (style) {
                        case 1: v = lum; break;
                        case 3: v = 255 - c; break;
                        case 4: v = c + random.nextInt(2 * n + 1) - n; break;
                        case 5: v = lum + 40 - 30 * k; break;
                        case 6: v = 128 + 2 * (c - at(src, w, h, x - 1, y - 1, s)); break;
                        case 7: v = (c - 128) * a + 128; break;
                        case 8: v = lum + (c - lum) * a; break;
                        case 9: v = k == b ? c + a : c; break;
                        case 10: v = 5 * c - at(src, w, h, x - 1, y, s) - at(src, w, h, x + 1, y, s)
                                - at(src, w, h, x, y - 1, s) - at(src, w, h, x, y + 1, s); break;
                        case 11: v = at(src, w, h, x / n * n, y / n * n, s); break;
                        case 12: v = c / 64 * 85; break;
                        case 13: v = rgb[(k + 1) % 3]; break;
                        case 16: v = d2 > a * a ? c * a * a / d2 : c; break;
                        default: v = c;
                    }
                    res |= Math.max(0, Math.min(255, (int) Math.round(v))) << s;
                }
                out[y * w + x] = res;
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }

    private static double opt(Object[] options, int i, double fallback) {
        boolean given = options != null && options.length > i;
        return given ? ((Number) options[i]).doubleValue() : fallback;
    }

    /** Channel (bit shift s) of pixel (x, y), coordinates clamped to the image. */
    private static int at(int[] src, int w, int h, int x, int y, int s) {
        x = Math.max(0, Math.min(w - 1, x));
        return (src[Math.max(0, Math.min(h - 1, y)) * w + x] >> s) & 255;
    }
}
