/*
 * Runs PIPBlurEffectActivity under Robolectric on a 720-pixel-wide screen, 360 dp at double
 * density. load() puts the family, variant and an 800-pixel photo in Utils, builds the activity,
 * then waits until the shape view has its mask. The tests cover the captured composite, template
 * choice across a blur change, panel toggling, dragging and turning the hole, reload after an
 * edit, and a view built alone.
 */
package krk.pipblur.pipblureffect;

import static android.os.Looper.getMainLooper;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The PIP blur screen shows the photo sharp inside a movable shape over a blurred copy. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PIPBlurEffectActivityTest {
    PIPBlurEffectActivity a;
    /**
     * Set by load(), or built by hand in the last test.
     */
    ImageViewTouch touch;

    void load(int variant) throws Exception {
        Utils.selectedShape = "shape_2";
        Utils.selectedIdNumber = variant;
        // The photo is larger than the screen, so the sharp layer is expected scaled to 720
        // pixels.
        Utils.croppedImage = Utils.croptemp = TestImages.photo(800, 800);
        a = Robolectric.buildActivity(PIPBlurEffectActivity.class).setup().get();
        touch = a.findViewById(R.id.ivTouch_pip);
        waitFor(() -> touch.mask != null);
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        // The wait allows up to 900 rounds of 100 ms, about 90 seconds, before the assert fails.
        for (int i = 0; i < 900 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
        // A further 600 ms of looper time lets delayed work run before the test continues.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    Bitmap asset(String name) throws Exception {
        return BitmapFactory.decodeStream(a.getAssets().open("shape_2/" + name + ".png"));
    }

    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void doneCapturesSharpShapeOverBlurAndOpensStickers() throws Exception {
        load(1);
        a.findViewById(R.id.btn_done).performClick();
        // The sharp reference is the photo scaled to the screen's 720 pixels.
        Bitmap sharp = Bitmap.createScaledBitmap(Utils.croppedImage, 720, 720, true);
        // Points near the centre lie inside the shape and must match the sharp photo exactly.
        for (int xy : new int[] {360, 250, 460}) {
            assertEquals(sharp.getPixel(xy, xy), Utils.editedImage.getPixel(xy, xy));
        }
        // Points near the edges fall outside the shape, where the blurred layer shows, so they
        // must differ.
        for (int xy : new int[] {5, 100, 700}) {
            assertNotEquals(sharp.getPixel(xy, xy), Utils.editedImage.getPixel(xy, xy));
        }
        assertEquals(StickerActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void templateChoiceSurvivesANewBlurSize() throws Exception {
        load(1);
        a.findViewById(R.id.btn_templates).performClick();
        // Position 1 in the template list is variant 2, which brings mask_2 and frame_2.
        a.templatesListView.performItemClick(null, 1, 1);
        assertTrue(touch.mask.sameAs(asset("mask_2")));
        assertTrue(touch.bitmapFrame.sameAs(asset("frame_2")));
        Bitmap old = PIPBlurEffectActivity.blurBitmap;
        // setProgress does not fire onStopTrackingTouch, so the callback is invoked directly, as a
        // finger lift would.
        a.sb_blursize.setProgress(12);
        shadowOf(a.sb_blursize).getOnSeekBarChangeListener().onStopTrackingTouch(a.sb_blursize);
        // The wait is on a new reference, since the new blur arrives later.
        waitFor(() -> touch.bitmapUi != old);
        // The new blur becomes the view's image, while the chosen variant's mask and frame stay in
        // place.
        assertSame(PIPBlurEffectActivity.blurBitmap, touch.bitmapUi);
        assertFalse(old.sameAs(touch.bitmapUi));
        assertTrue(touch.mask.sameAs(asset("mask_2")));
        assertTrue(touch.bitmapFrame.sameAs(asset("frame_2")));
    }

    @Test
    public void blurAndTemplatesButtonsShowAtMostOnePanel() throws Exception {
        load(1);
        // button pressed, then whether the seek bar and the list show
        int[][] steps = {{R.id.btn_blur, 1, 0}, {R.id.btn_templates, 0, 1}, {R.id.btn_blur, 1, 0},
                {R.id.btn_blur, 0, 0}, {R.id.btn_templates, 0, 1}, {R.id.btn_templates, 0, 0}};
        // Pressing the open panel's button hides it, and pressing the other button switches
        // panels.
        for (int[] s : steps) {
            a.findViewById(s[0]).performClick();
            assertEquals(s[1] == 1, a.sb_blursize.getVisibility() == View.VISIBLE);
            assertEquals(s[2] == 1, a.templatesListView.getVisibility() == View.VISIBLE);
        }
    }

    /** Centre of the drawn hole, and its x-y covariance (> 0: long axis runs down-right). */
    float[] hole() {
        // The view is drawn into a 720x720 bitmap, and the fully transparent pixels, which form
        // the hole, are averaged.
        Bitmap b = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
        touch.draw(new Canvas(b));
        int[] p = new int[720 * 720];
        b.getPixels(p, 0, 720, 0, 0, 720, 720);
        double n = 0, sx = 0, sy = 0, sxy = 0;
        for (int i = 0; i < p.length; i++) {
            // Alpha is the top byte; the unsigned shift avoids sign extension, so 0 means fully
            // clear.
            if (p[i] >>> 24 == 0) {
                int x = i % 720, y = i / 720;
                n++; sx += x; sy += y; sxy += x * y;
            }
        }
        // Covariance is E[xy] - E[x]E[y]: about 0 for an upright ellipse, positive when it leans
        // down-right.
        return new float[] {(float) (sx / n), (float) (sy / n), (float) (sxy / n - sx * sy / n / n)};
    }

    void touch(int action, float... xy) {
        // Coordinates come in x, y pairs, one pair per pointer, with ids 0 to n-1.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Both times are 0 and the x and y precision is 1; every other field is 0.
        touch.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void dragMovesAndTwoFingersTurnTheShape() throws Exception {
        load(2); // a wide ellipse
        float[] h = hole();
        // Variant 2 starts centred at (360, 360) with no tilt, within one pixel.
        assertArrayEquals(new float[] {360, 360, 0}, h, 1);
        touch(ACTION_DOWN, 360, 360);
        touch(ACTION_MOVE, 400, 380);
        touch(ACTION_UP, 400, 380);
        // A one-finger drag by (40, 20) moves the hole centre by the same amount.
        assertArrayEquals(new float[] {400, 380, 0}, hole(), 1);
        // the fingers turn 45 degrees clockwise about (400, 380)
        touch(ACTION_DOWN, 300, 380);
        // The pointer index shifted into the action marks the second finger going down.
        touch(ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 300, 380, 500, 380);
        // Each finger turns 100 pixels about (400, 380): (300, 380) to about (329, 309), and (500,
        // 380) to about (471, 451).
        touch(ACTION_MOVE, 329, 309, 471, 451);
        touch(ACTION_POINTER_UP | 1 << ACTION_POINTER_INDEX_SHIFT, 329, 309, 471, 451);
        touch(ACTION_UP, 329, 309);
        h = hole();
        // The fingers' midpoint stays at (400, 380), so the centre must not drift.
        assertEquals(400, h[0], 1);
        assertEquals(380, h[1], 1);
        // The wide ellipse now leans down-right, so the covariance becomes clearly positive.
        assertTrue("covariance " + h[2], h[2] > 1000);
    }

    @Test
    public void editResultReloadsTheSharpPhoto() throws Exception {
        load(1);
        ImageView sharp = a.findViewById(R.id.imgtmpblur_pip);
        // The bitmap shown before the edit is kept so the reload can be detected.
        Bitmap before = shown(sharp);
        Bitmap red = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // A plain red photo stands in for the edit screen's output.
        Utils.croppedImage = Utils.croptemp = red;
        for (int result : new int[] {Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            a.findViewById(R.id.btn_edit).performClick();
            ShadowActivity.IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(1, edit.requestCode);
            assertEquals(EditPhotoActivity.class.getName(), edit.intent.getComponent().getClassName());
            shadowOf(a).receiveResult(edit.intent, result, null);
            // Only an OK result starts a reload, shown by the progress dialog; a cancel leaves it
            // hidden.
            assertEquals(result == Activity.RESULT_OK, a.progressDialog.isShowing()); // reloading
        }
        waitFor(() -> shown(sharp) != before);
        // The reloaded sharp layer is the red photo scaled to 720 pixels.
        assertTrue(shown(sharp).sameAs(Bitmap.createScaledBitmap(red, 720, 720, true)));
        // the blurred layer follows the edit too, on this 720-pixel screen
        assertEquals(Color.RED, PIPBlurEffectActivity.blurBitmap.getPixel(360, 360));
    }

    @Test
    public void shapeViewMadeInCodeDrawsAndMoves() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // The view is built without the activity: image, mask, then setposition, after which the
        // shape is centred for the drag below.
        touch = new ImageViewTouch(c);
        touch.setUiImage(TestImages.photo(720, 720));
        touch.setMaskImage(BitmapFactory.decodeStream(c.getAssets().open("shape_2/mask_1.png")));
        touch.setposition();
        touch(ACTION_DOWN, 360, 360);
        touch(ACTION_MOVE, 400, 380);
        assertArrayEquals(new float[] {400, 380, 0}, hole(), 1);
    }
}
