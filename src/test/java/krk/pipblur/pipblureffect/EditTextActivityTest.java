/*
 * Drives EditTextActivity through its widgets and reads results from the preview TextView and the
 * static Utils fields. Those statics outlive each test, so every test starts with open(), which
 * resets the style first. Covered: typed text mirrored into the preview, fonts in Utils.arr
 * refused while the text holds a digit, text required before next, and the switch from gradient
 * fill back to a plain colour.
 */
package krk.pipblur.pipblureffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** EditTextActivity types and styles the text. */
@RunWith(RobolectricTestRunner.class)
public class EditTextActivityTest {

    /**
     * Without this reset, a typeface, colour or text left by an earlier test would leak into this
     * one.
     */
    private EditTextActivity open() {
        Utils.typeface = "font/DejaVuSans.ttf";
        Utils.clr = Color.BLACK;
        Utils.text = null;
        return Robolectric.buildActivity(EditTextActivity.class).setup().get();
    }

    private static TextView preview(Activity a) {
        return (TextView) a.findViewById(R.id.output_autofit);
    }

    @Test
    public void typingMirrorsIntoThePreview() {
        EditTextActivity a = open();
        ((EditText) a.findViewById(R.id.edittext)).setText("Hello");
        assertEquals("Hello", preview(a).getText().toString());
        // Typing stores the text in Utils.text at once, not only when next is pressed.
        assertEquals("Hello", Utils.text);
    }

    @Test
    public void listedFontIsRefusedOnlyWhileTheTextHoldsADigit() {
        EditTextActivity a = open();
        EditText edit = (EditText) a.findViewById(R.id.edittext);
        GridView grid = (GridView) a.findViewById(R.id.fontgrid);
        String[] fonts = a.fontname;
        // Utils.arr holds grid positions as strings, so its first entry names the refused font's
        // position.
        int listed = Integer.parseInt(Utils.arr.get(0));
        // The loop below yields the first position that is neither listed nor the default font, so
        // choosing it must visibly change the typeface.
        int other = 0;
        while (Utils.arr.contains("" + other) || fonts[other].equals("DejaVuSans.ttf")) other++;
        // The "1" in this text is the digit that triggers the refusal.
        edit.setText("Room 1");

        Typeface before = preview(a).getTypeface();
        // A refused choice shows a toast and changes neither the preview's typeface nor
        // Utils.typeface.
        grid.performItemClick(null, listed, listed);
        assertEquals("Please Select another font style!!!", ShadowToast.getTextOfLatestToast());
        assertSame(before, preview(a).getTypeface());
        assertEquals("font/DejaVuSans.ttf", Utils.typeface);

        grid.performItemClick(null, other, other);
        assertEquals("font/" + fonts[other], Utils.typeface);
        Typeface otherFace = preview(a).getTypeface();
        assertNotSame(before, otherFace);

        // Without a digit, the same listed font is accepted.
        edit.setText("Room");
        grid.performItemClick(null, listed, listed);
        assertEquals("font/" + fonts[listed], Utils.typeface);
        assertNotSame(otherFace, preview(a).getTypeface());
    }

    @Test
    public void nextNeedsTextThenReturnsOk() {
        EditTextActivity a = open();
        View next = a.findViewById(R.id.btn_next);
        // With the field empty, next only warns and the activity stays open.
        next.performClick();
        assertEquals("Please Enter Text!", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        ((EditText) a.findViewById(R.id.edittext)).setText("Hi");
        // Clearing Utils.text shows that next itself stores the text, not just the typing.
        Utils.text = null;
        next.performClick();
        assertEquals("Hi", Utils.text);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void shadowGradientThenColour() {
        EditTextActivity a = open();
        TextView out = preview(a);
        ((SeekBar) a.findViewById(R.id.sb_shadow)).setProgress(57);
        // Progress 57 must give radius 5, a tenth of the progress rounded down.
        assertEquals(5, Utils.sb_shadow);
        assertEquals(5f, out.getShadowRadius(), 0f);

        a.findViewById(R.id.btn_textgradient).performClick();
        ((AdapterView<?>) a.findViewById(R.id.gradientListView)).performItemClick(null, 0, 0);
        // Choosing a gradient sets a shader on the preview's paint.
        assertTrue(Utils.isGradient);
        assertNotNull(out.getPaint().getShader());

        a.findViewById(R.id.btn_texColor).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The swatch row is found by its view tag; the fifth swatch holds its colour int as its
        // own tag, which Utils.clr must match at the end.
        ViewGroup row = d.getWindow().getDecorView().findViewWithTag("colorpicker_swatches");
        View swatch = row.getChildAt(4);
        swatch.performClick();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets work queued on the main looper run before the checks.
        ShadowLooper.idleMainLooper();
        assertFalse(Utils.isGradient);
        // A plain colour clears the gradient flag and removes the shader.
        assertNull(out.getPaint().getShader());
        assertEquals(swatch.getTag(), Utils.clr);
    }
}
