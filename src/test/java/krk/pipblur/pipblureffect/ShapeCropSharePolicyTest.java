/*
 * Robolectric tests that follow a photo through the app screen by screen: shape list, gallery
 * pick, crop, share and save, and the policy page. Screens pass data through static Utils fields,
 * so each test assigns the fields it needs before building an activity and reads them back
 * afterwards. Started activities are not launched; the shadow activity's queue is checked, and
 * results are fed in with receiveResult.
 */
package krk.pipblur.pipblureffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Shape list and gallery pick, crop, share and save, privacy policy. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShapeCropSharePolicyTest.Media.class)
public class ShapeCropSharePolicyTest {

    /** Robolectric's own getBitmap gives a blank 100x100 for any Uri: read the file. */
    @Implements(MediaStore.Images.Media.class)
    public static class Media {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri uri) throws IOException {
            return BitmapFactory.decodeStream(cr.openInputStream(uri));
        }
    }

    @Test
    public void pickedPhotoIsFittedAndCropped() throws Exception {
        Utils.selectedShape = "shape_3";
        ShapeListActivity a = Robolectric.buildActivity(ShapeListActivity.class).setup().get();
        ((GridView) a.findViewById(R.id.shapeListView)).performItemClick(null, 1, 1);
        assertEquals(2, Utils.selectedIdNumber);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File f = new File(a.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The 600x1200 PNG's file Uri is returned as the pick result and decoded by the shadow
            // above.
            TestImages.photo(600, 1200).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The size checked next is 540x1080. At xhdpi, 2 px per dp, the 360x640dp screen is
        // 720x1280 px and 100dp is 200 px, leaving 720x1080. The width ratio 720/600 = 1.2 and the
        // height ratio 1080/1200 = 0.9, and the smaller one keeps both sides inside.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // within 720 x (1280 - 100dp): scaled by 0.9; request code 1 led here
        assertEquals(540, Utils.userImage.getWidth());
        assertEquals(1080, Utils.userImage.getHeight());
        assertEquals(CropPhotoActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyFamilyListsItsVariantsAndCancelStartsNothing() {
        // A fresh activity is built for each of the six families after selectedShape changes, so
        // the grid is rebuilt each time.
        for (int family = 1; family <= 6; family++) {
            Utils.selectedShape = "shape_" + family;
            ShapeListActivity a = Robolectric.buildActivity(ShapeListActivity.class).setup().get();
            GridView grid = a.findViewById(R.id.shapeListView);
            assertEquals("shape_" + family + "/frame_2.png", grid.getAdapter().getItem(1));
            grid.performItemClick(null, 0, 0);
            assertEquals(1, Utils.selectedIdNumber);
            // A cancelled pick with no data intent must start no crop screen.
            shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }

    @Test
    public void turnsAddUpAndCropIsSquare() {
        Bitmap photo = TestImages.photo(400, 300);
        Utils.userImage = photo;
        CropPhotoActivity a = Robolectric.buildActivity(CropPhotoActivity.class).setup().get();
        // A left tap rotates 90 degrees counter-clockwise: the sides swap and the top-right pixel
        // (399, 0) becomes the top-left.
        a.findViewById(R.id.left).performClick();
        Bitmap left = a.bmp;
        assertEquals(300, left.getWidth());
        assertEquals(400, left.getHeight());
        assertEquals(photo.getPixel(399, 0), left.getPixel(0, 0));
        // A second left tap makes 180 degrees, so the bottom-right pixel (399, 299) reaches the
        // top-left. One right tap then undoes one left.
        a.findViewById(R.id.left).performClick();
        assertEquals(400, a.bmp.getWidth());
        assertEquals(photo.getPixel(399, 299), a.bmp.getPixel(0, 0));
        a.findViewById(R.id.right).performClick();
        assertTrue(left.sameAs(a.bmp));
        // Crop keeps the centred square of the 300x400 image: its side is min(300, 400) = 300 and
        // its top offset is (400 - 300) / 2 = 50.
        a.findViewById(R.id.crop).performClick();
        assertTrue(Utils.croppedImage.sameAs(Bitmap.createBitmap(left, 0, 50, 300, 300)));
        assertTrue(Utils.croptemp.sameAs(Utils.croppedImage));
        assertEquals(PIPBlurEffectActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        a = Robolectric.buildActivity(CropPhotoActivity.class).setup().get();
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void shareSendsTheFileBackDeletesItSaveWritesAJpeg() throws Exception {
        Utils.outputBitmap = TestImages.photo(120, 80);
        // The share Uri is a temp file, which leaving through back must delete.
        File temp = File.createTempFile("share", ".jpg");
        Utils.uri = Uri.fromFile(temp);
        SharePhotoActivity a = Robolectric.buildActivity(SharePhotoActivity.class).setup().get();
        a.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // The ACTION_SEND intent travels inside the chooser as EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Utils.uri, send.getParcelableExtra(Intent.EXTRA_STREAM));

        a.findViewById(R.id.btn_back).performClick();
        assertTrue(a.isFinishing());
        assertFalse(temp.exists());

        // A plain file at the save folder's path makes saving fail. Deleting it lets the folder be
        // created.
        File dir = new File(Environment.getExternalStorageDirectory(), a.getString(R.string.app_name));
        new FileOutputStream(dir).close(); // a file where the folder goes
        assertEquals("Photo not saved", save());
        dir.delete();
        assertEquals("Photo saved to " + dir, save());
        String[] saved = dir.list();
        assertEquals(1, saved.length);
        assertTrue(saved[0].matches("Image-\\d+\\.jpg"));
        byte[] b = Files.readAllBytes(new File(dir, saved[0]).toPath());
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Decoding with Options fills outMimeType and the out sizes, showing a JPEG at the full
        // 120x80.
        BitmapFactory.decodeByteArray(b, 0, b.length, o);
        assertEquals("image/jpeg", o.outMimeType);
        assertEquals(120, o.outWidth);
        assertEquals(80, o.outHeight);
    }

    /** Saves from a new share screen, which stays with its dialog until the write ends. */
    static String save() throws Exception {
        // Clears older toasts so the wait below stops on this save's message.
        ShadowToast.reset();
        SharePhotoActivity a = Robolectric.buildActivity(SharePhotoActivity.class).setup().get();
        a.findViewById(R.id.btn_save).performClick();
        assertFalse(a.isFinishing());
        // Polls at most 500 times with 10 ms sleeps, about 5 seconds. The sleep gives the write
        // time to run, and idling the main looper runs work queued for the UI thread.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(a.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Sets the network the connectivity service reports (null means none) and returns the URL the
     * WebView last loaded.
     */
    String policy(NetworkInfo network) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(network);
        PrivacyPolicyActivity a = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        return shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadedUrl();
    }

    @Test
    public void policyIsHostedOnlineElseBundled() {
        assertEquals("http://policy-site.example/privacy.html", policy(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true)));
        assertNull(ShadowToast.getTextOfLatestToast());
        String asset = "file:///android_asset/Privacypolicy.html";
        // A network that is still connecting counts as offline: the bundled asset is loaded and a
        // toast asks the user to connect.
        assertEquals(asset, policy(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_WIFI, 0, true, false)));
        assertEquals("Please connect to internet! ", ShadowToast.getTextOfLatestToast());
        assertEquals(asset, policy(null));
    }
}
