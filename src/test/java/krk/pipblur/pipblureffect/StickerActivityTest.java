/*
 * Robolectric tests for StickerActivity: category and sticker lists, tapping a sticker, adding
 * text, and the done button. Each test starts from open(), which sets the static Utils fields the
 * activity and the tests share before building the activity. The tests then click views and read
 * back Utils and the StickerView's rendered bitmap.
 */
package krk.pipblur.pipblureffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.widget.Adapter;

import com.meetme.android.horizontallistview.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** Sticker categories, stickers and a text sticker over the photo; done saves and shares. */
@RunWith(RobolectricTestRunner.class)
public class StickerActivityTest {

    private static StickerActivity open() {
        Utils.editedImage = TestImages.photo(300, 300);
        Utils.stickerId = "aemojis/";
        Utils.selecetedItem = 0;
        // Null here lets a test tell whether done set a Uri.
        Utils.uri = null;
        return Robolectric.buildActivity(StickerActivity.class).setup().get();
    }

    @Test
    public void categoryListsItsStickersTapAddsOneDoneSavesAndShares() throws Exception {
        StickerActivity a = open();
        HorizontalListView categories = a.findViewById(R.id.stickerListView);
        HorizontalListView stickers = a.findViewById(R.id.selectedStickerListView);
        // The categories come from the stickerlist asset folder, one PNG icon each.
        String[] icons = a.getAssets().list("stickerlist");
        assertEquals(14, icons.length);
        for (int i = 0; i < icons.length; i++) {
            categories.performItemClick(null, i, i);
            // An icon's name without .png is its sticker folder. Tapping it sets stickerId to that
            // name plus a slash.
            String folder = icons[i].replace(".png", "");
            assertEquals(folder + "/", Utils.stickerId);
            String[] names = a.getAssets().list("stickers/" + folder);
            Adapter listed = stickers.getAdapter();
            // The sticker list shows that folder's file names in the order AssetManager.list gives
            // them.
            assertEquals(names.length, listed.getCount());
            for (int j = 0; j < names.length; j++) {
                assertEquals(names[j], listed.getItem(j));
            }
        }
        // Index 3 of the listing is the candys category.
        categories.performItemClick(null, 3, 3);
        assertEquals("candys/", Utils.stickerId);
        // Renders taken before and after the tap differ only if a sticker was drawn.
        Bitmap before = a.stickerview.createBitmap();
        stickers.performItemClick(null, 1, 1);
        Bitmap composite = a.stickerview.createBitmap();
        assertFalse(before.sameAs(composite));

        // Done writes Image.jpg, points Utils.uri at it and starts the share screen.
        a.findViewById(R.id.btn_done).performClick();
        File file = new File(Utils.uri.getPath());
        assertEquals("Image.jpg", file.getName());
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(file), null, options);
        assertEquals("image/jpeg", options.outMimeType);
        // The JPEG must keep the size of the composed view.
        assertEquals(composite.getWidth(), saved.getWidth());
        assertEquals(composite.getHeight(), saved.getHeight());
        assertEquals(SharePhotoActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void doneThatCannotWriteStaysAndSaysSo() throws Exception {
        StickerActivity a = open();
        // The save folder is named after the app under Android/data/<package> on external storage.
        // The parent folders are made so that a plain file can block that path.
        File dir = new File(Environment.getExternalStorageDirectory() + "/Android/data/"
                + a.getPackageName(), a.getString(R.string.app_name));
        dir.getParentFile().mkdirs();
        new FileOutputStream(dir).close(); // a file where the folder goes
        // With the folder blocked, done sets no Uri, starts nothing, keeps the screen open and
        // shows a toast.
        a.findViewById(R.id.btn_done).performClick();
        assertNull(Utils.uri);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        assertEquals("Photo not saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editTextResultAddsTheTextInItsColour() {
        StickerActivity a = open();
        // The text comes from these Utils fields: plain red, with no gradient, pattern or shadow.
        Utils.text = "Hi";
        Utils.typeface = "font/DejaVuSans.ttf";
        Utils.isGradient = Utils.isPattern = false;
        Utils.clr = Color.RED;
        Utils.sb_shadow = 0;
        Bitmap before = a.stickerview.createBitmap();
        a.findViewById(R.id.btn_addText).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(EditTextActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(100, edit.requestCode);
        // A cancelled edit must leave the render unchanged.
        shadowOf(a).receiveResult(edit.intent, Activity.RESULT_CANCELED, null);
        assertTrue(before.sameAs(a.stickerview.createBitmap()));

        // RESULT_OK with null data is enough; the text is read from Utils.
        shadowOf(a).receiveResult(edit.intent, Activity.RESULT_OK, null);
        Bitmap after = a.stickerview.createBitmap();
        // The photo's blue never falls below 60, so strong red with little blue is the text.
        int red = 0;
        for (int y = 0; y < after.getHeight(); y++) {
            for (int x = 0; x < after.getWidth(); x++) {
                int p = after.getPixel(x, y);
                // The photo's blue is 60 or 180, so blue below 30 together with red above 200 can
                // only come from the text.
                if (Color.red(p) > 200 && Color.blue(p) < 30) red++;
            }
        }
        assertTrue(red > 20);
    }
}
