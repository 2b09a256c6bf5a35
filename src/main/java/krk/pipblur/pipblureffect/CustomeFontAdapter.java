/*
 * Fills a list with one row per font file name, each showing the text "Abc" in that font loaded
 * from the font asset folder. The name list is held by reference, so changes to it appear on the
 * next refresh.
 */
package krk.pipblur.pipblureffect;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A sample of each font in assets/font.
 */
public class CustomeFontAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> fontNames;

    public CustomeFontAdapter(Context context, ArrayList<String> fontNames) {
        this.context = context;
        this.fontNames = fontNames;
    }

    @Override
    public int getCount() {
        return fontNames.size();
    }

    @Override
    public Object getItem(int i) {
        return fontNames.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused only if it is a TextView; its gravity, size, padding and text
        // are set again every time.
        TextView textView = view instanceof TextView ? (TextView) view : new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(24);
        textView.setPadding(0, 20, 0, 20);
        textView.setText("Abc");
        // The typeface is built from the asset on each bind, so "DejaVuSans.ttf" is read from
        // "font/DejaVuSans.ttf" whenever its row is shown.
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/" + fontNames.get(i)));
        return textView;
    }
}
