/*
 * Reuses the asset thumbnail adapter with the pattern/ prefix and a 50 dp bound.
 */
package krk.pipblur.pipblureffect;

import android.content.Context;

/**
 * The text fills in assets/pattern.
 */
public class PatternAdapter extends ShapeListAdapter {

    public PatternAdapter(Context context, String[] patterns) {
        super(context, "pattern/", patterns, 50);
    }
}
