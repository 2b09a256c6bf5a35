/*
 * Reuses the asset thumbnail adapter with the gradient/ prefix and a 50 dp bound.
 */
package krk.pipblur.pipblureffect;

import android.content.Context;

/**
 * The text fills in assets/gradient.
 */
public class GradientAdapter extends ShapeListAdapter {

    public GradientAdapter(Context context, String[] gradients) {
        super(context, "gradient/", gradients, 50);
    }
}
