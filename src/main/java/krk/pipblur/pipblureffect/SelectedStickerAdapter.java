package krk.pipblur.pipblureffect;

import android.content.Context;

/**
 * The stickers of the category in Utils.stickerId.
 */
public class SelectedStickerAdapter extends ShapeListAdapter {

    public SelectedStickerAdapter(Context context, String[] stickers) {
        super(context, "stickers/" + Utils.stickerId, stickers, 60);
    }
}
