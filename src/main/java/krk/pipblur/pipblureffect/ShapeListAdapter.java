/*
 * Shows asset images, one per name, each decoded from the path folder + name and bounded by a
 * square dp size. Subclasses pick the folder and size, and the sticker list also sets the row
 * background.
 */
package krk.pipblur.pipblureffect;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows each shape variant's thumbnail. The list and strip adapters below reuse it for their own
 * asset folders.
 */
public class ShapeListAdapter extends BaseAdapter {

    Context context;
    String folder;
    String[] names;
    int sizeDp;

    /**
     * Names here already carry their folder, such as "shape_1/frame_1.png", so the prefix is
     * empty; the bound is 150 dp.
     */
    public ShapeListAdapter(Context context, String[] shapes) {
        this(context, "", shapes, 150);
    }

    ShapeListAdapter(Context context, String folder, String[] names, int sizeDp) {
        this.context = context;
        this.folder = folder;
        this.names = names;
        this.sizeDp = sizeDp;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int i) {
        return names[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageView imageView = view instanceof ImageView ? (ImageView) view : new ImageView(context);
        imageView.setAdjustViewBounds(true);
        // Both axes get the same bound, and adjustViewBounds keeps the picture's aspect ratio
        // inside that square.
        imageView.setMaxWidth(Utils.dpToPx(context, sizeDp));
        imageView.setMaxHeight(Utils.dpToPx(context, sizeDp));
        try {
            // The prefix is joined without a separator, so folders are given with a trailing
            // slash.
            InputStream ims = context.getAssets().open(folder + names[i]);
            imageView.setImageBitmap(BitmapFactory.decodeStream(ims));
            ims.close();
        } catch (IOException e) {
            // A missing asset is only logged, and the view is returned without a new image set.
            e.printStackTrace();
        }
        return imageView;
    }
}
