package krk.pipblur.pipblureffect;

import android.content.Context;

/**
 * The variants' thumbnails for the template strip of PIPBlurEffectActivity.
 */
public class ShapeHorizontalListAdapter extends ShapeListAdapter {

    public ShapeHorizontalListAdapter(Context context, String[] shapes) {
        super(context, "", shapes, 70);
    }
}
