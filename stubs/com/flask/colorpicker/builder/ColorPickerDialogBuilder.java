// Stand-in for the colour picker library's dialog builder: an AlertDialog whose view has a row
// (tag "colorpicker_swatches") of `density` clickable hue swatches, each tagged with its Integer
// colour, and if showColorEdit a hex EditText (tag "colorpicker_edit") showing the chosen colour;
// typing a valid colour there chooses it.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder builder;
    private int initialColor = Color.WHITE, density = 10, editTextColor = Color.BLACK, selected;
    private boolean showColorEdit;
    private OnColorSelectedListener onColorSelected;
    private EditText edit;

    private ColorPickerDialogBuilder(AlertDialog.Builder builder) {
        this.builder = builder;
    }

    public static ColorPickerDialogBuilder with(Context context, int theme) {
        return new ColorPickerDialogBuilder(new AlertDialog.Builder(context, theme));
    }

    public ColorPickerDialogBuilder setTitle(String title) { builder.setTitle(title); return this; }
    public ColorPickerDialogBuilder initialColor(int color) { initialColor = color; return this; }
    /**
     * This stub ignores the wheel type, whereas the library's builder uses it to choose how its
     * colour wheel is drawn.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE type) { return this; }
    public ColorPickerDialogBuilder density(int d) { density = Math.max(1, d); return this; }
    public ColorPickerDialogBuilder showColorEdit(boolean b) { showColorEdit = b; return this; }
    public ColorPickerDialogBuilder setColorEditTextColor(int c) { editTextColor = c; return this; }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener l) {
        onColorSelected = l;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener l) {
        builder.setPositiveButton(text, new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (l != null) l.onClick(dialog, selected, new Integer[] {selected});
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, OnClickListener l) {
        builder.setNegativeButton(text, l);
        return this;
    }

    public AlertDialog build() {
        selected = initialColor;
        Context context = builder.getContext();
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context), row = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        row.setTag("colorpicker_swatches");
        root.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size));
        for (int i = 0; i < density; i++) {
            final int color = Color.HSVToColor(new float[] {360f * i / density, 1f, 1f});
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setTag(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    choose(color);
                    if (edit != null) edit.setText(hex(color));
                }
            });
            row.addView(swatch, new LinearLayout.LayoutParams(0, size, 1f));
        }
        edit = showColorEdit ? new EditText(context) : null;
        if (edit != null) {
            edit.setTag("colorpicker_edit");
            edit.setSingleLine();
            edit.setTextColor(editTextColor);
            edit.setText(hex(selected));
            edit.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                public void onTextChanged(CharSequence s, int start, int before, int count) { }
                public void afterTextChanged(Editable s) {
                    try {
                        int color = Color.parseColor(s.toString().trim());
                        if (color != selected) choose(color);
                    } catch (IllegalArgumentException notAColourYet) { }
                }
            });
            root.addView(edit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        builder.setView(root);
        return builder.create();
    }

    private void choose(int color) {
        selected = color;
        if (onColorSelected != null) onColorSelected.onColorSelected(color);
    }

    private static String hex(int color) {
        return String.format("#%08X", color);
    }
}
