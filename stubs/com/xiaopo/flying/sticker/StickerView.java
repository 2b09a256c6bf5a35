// Stand-in for the sticker library's StickerView: an ImageView that draws each added sticker at
// its intrinsic size, centred over the image; createBitmap renders it (1x1 if not laid out).
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends ImageView {
    private final List<Drawable> stickers = new ArrayList<>();

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerView addSticker(Drawable sticker) {
        if (sticker != null) {
            stickers.add(sticker);
            invalidate();
        }
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Drawable d : stickers) {
            int w = Math.max(d.getIntrinsicWidth(), 0), h = Math.max(d.getIntrinsicHeight(), 0);
            int left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
            d.setBounds(left, top, left + w, top + h);
            d.draw(canvas);
        }
    }

    public Bitmap createBitmap() {
        Bitmap out = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        draw(new Canvas(out));
        return out;
    }
}
