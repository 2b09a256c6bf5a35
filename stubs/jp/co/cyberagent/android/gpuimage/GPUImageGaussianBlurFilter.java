// Stand-in for the GPU image library's Gaussian blur (no OpenGL ES under Robolectric): a
// separable CPU blur, sigma = blur size, radius ceil(3 sigma), edges clamped, alpha included.
package jp.co.cyberagent.android.gpuimage;

import java.util.Arrays;

public class GPUImageGaussianBlurFilter {
    private float blurSize = 1f;

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }

    int[] apply(int[] src, int w, int h) {
        if (blurSize <= 0 || w == 0 || h == 0) {
            return src.clone();
        }
        int r = (int) Math.ceil(3 * blurSize);
        float[] k = new float[2 * r + 1], a = new float[w * h], pad = new float[w + 2 * r];
        float[] acc = new float[w];
        float sum = 0;
        for (int i = 0; i < k.length; i++) {
            sum += k[i] = (float) Math.exp(-(i - r) * (i - r) / (2.0 * blurSize * blurSize));
        }
        for (int i = 0; i < k.length; i++) {
            k[i] /= sum;
        }
        int[] out = new int[w * h];
        for (int s = 0; s < 32; s += 8) { // blue, green, red, alpha
            for (int y = 0; y < h; y++) { // rows, via a clamped padded copy
                for (int i = -r; i < w + r; i++) {
                    pad[i + r] = (src[y * w + Math.max(0, Math.min(w - 1, i))] >>> s) & 255;
                }
                Arrays.fill(acc, 0f);
                for (int j = 0; j < k.length; j++) {
                    addScaled(acc, pad, j, k[j], w);
                }
                System.arraycopy(acc, 0, a, y * w, w);
            }
            for (int y = 0; y < h; y++) { // columns, a row of sums at a time
                Arrays.fill(acc, 0f);
                for (int j = 0; j < k.length; j++) {
                    addScaled(acc, a, Math.max(0, Math.min(h - 1, y + j - r)) * w, k[j], w);
                }
                for (int x = 0; x < w; x++) {
                    out[y * w + x] |= Math.max(0, Math.min(255, Math.round(acc[x]))) << s;
                }
            }
        }
        return out;
    }

    /** acc[x] += in[from + x] * k, x < w (small, so the JIT compiles it well). */
    private static void addScaled(float[] acc, float[] in, int from, float k, int w) {
        for (int x = 0; x < w; x++) {
            acc[x] += in[from + x] * k;
        }
    }
}
