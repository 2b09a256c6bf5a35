// Stand-in for the GPU image library's base filter (no OpenGL ES here): a CPU filter on ARGB
// pixel arrays; this base one returns an unchanged copy.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {

    protected int[] apply(int[] pixels, int w, int h) {
        return pixels.clone();
    }
}
