// Stand-in for the GPU image library's GPUImage (no OpenGL ES under Robolectric): applies the
// filter's CPU version to a copy of the bitmap's pixels.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {
    private GPUImageGaussianBlurFilter filter;

    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageGaussianBlurFilter filter) {
        this.filter = filter;
    }

    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(filter.apply(px, w, h), 0, w, 0, 0, w, h);
        return out;
    }
}
