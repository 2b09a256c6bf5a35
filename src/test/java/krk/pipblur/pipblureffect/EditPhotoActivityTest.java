/*
 * Runs the filter screen under Robolectric. A tapped style must appear in the preview exactly as
 * ImageFilter makes it, done must pass it on with an OK result, and back must leave the shared
 * photo alone. A second test pins three styles to their pixel rules.
 */
package krk.pipblur.pipblureffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.meetme.android.horizontallistview.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A chosen filter style is previewed; done keeps it, back leaves the photo. */
@RunWith(RobolectricTestRunner.class)
public class EditPhotoActivityTest {

    /**
     * Utils.croppedImage must be set before building, because onCreate reads it; the style is
     * passed as both position and id.
     */
    private static EditPhotoActivity openAndChoose(Bitmap photo, int style) {
        Utils.croppedImage = photo;
        EditPhotoActivity a = Robolectric.buildActivity(EditPhotoActivity.class).setup().get();
        ((HorizontalListView) a.findViewById(R.id.filterListView)).performItemClick(null, style, style);
        return a;
    }

    @Test
    public void chosenStyleIsPreviewedDoneKeepsItBackDoesNot() {
        Bitmap photo = TestImages.photo(64, 64);
        EditPhotoActivity a = openAndChoose(photo, 2);
        Bitmap shown = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.img_preview)).getDrawable()).getBitmap();
        // The style must really change the photo, or the equality check below could pass without
        // any filtering.
        assertFalse(photo.sameAs(shown));
        assertTrue(new ImageFilter(a, photo).applyStyle(2).sameAs(shown));
        a.findViewById(R.id.btn_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        assertTrue(shown.sameAs(Utils.croppedImage));
        assertSame(Utils.croppedImage, Utils.croptemp); // the blurred layer's source

        // Reopening resets Utils.croppedImage to the original, since done replaced it above.
        a = openAndChoose(photo, 2);
        a.findViewById(R.id.btn_back).performClick();
        assertNotEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        // The check uses assertSame, not sameAs, because back must leave the very bitmap the
        // screen was given.
        assertSame(photo, Utils.croppedImage);
    }

    @Test
    public void imageFilterRules() {
        Bitmap photo = TestImages.photo(16, 16);
        ImageFilter filter = new ImageFilter(RuntimeEnvironment.getApplication(), photo);
        // Style 0 returns the input object itself.
        assertSame(photo, filter.applyStyle(0));
        Bitmap cyan = filter.applyStyle(2);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                // Style 2 keeps only green, blue and alpha: each pixel equals the photo's pixel
                // ANDed with cyan.
                assertEquals(photo.getPixel(x, y) & Color.CYAN, cyan.getPixel(x, y));
            }
        }
        // Blue is 60 on a dark checker square, 180 on a light one.
        Bitmap contrast = filter.applyStyle(17);
        // Raised contrast pushes the dark square's blue below 60 and the light one's above 180.
        assertTrue(Color.blue(contrast.getPixel(0, 0)) < 60);
        assertTrue(Color.blue(contrast.getPixel(8, 0)) > 180);
        assertFalse(photo.sameAs(filter.applyStyle(1)));
    }
}
