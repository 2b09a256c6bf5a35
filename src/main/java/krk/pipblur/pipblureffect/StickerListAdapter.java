/*
 * Shows the sticker category icons from stickerlist/ at 50 dp, with the selected row painted
 * yellow.
 */
package krk.pipblur.pipblureffect;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * The sticker categories' icons, the one at Utils.selecetedItem marked.
 */
public class StickerListAdapter extends ShapeListAdapter {

    public StickerListAdapter(Context context, String[] categories) {
        super(context, "stickerlist/", categories, 50);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View item = super.getView(i, view, viewGroup);
        // Other rows are reset to transparent, so a recycled view does not carry an old highlight.
        item.setBackgroundColor(i == Utils.selecetedItem ? Color.YELLOW : Color.TRANSPARENT);
        return item;
    }
}
