/*
 * Shows the picture held in Utils.userImage in a crop view locked to a square, lets the user turn
 * it by quarter turns, and on crop puts the result in Utils.croppedImage and Utils.croptemp, then
 * opens PIPBlurEffectActivity and closes itself. An interstitial ad is loaded at creation and is
 * shown, if ready, when the user goes back.
 */
package krk.pipblur.pipblureffect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;

import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class CropPhotoActivity extends AppCompatActivity implements View.OnClickListener {

	ImageButton btnnext, btn_right, btn_left, back;
	CropImageView cropview;
	Bitmap bmp;
	int screenWidth, screenHeight;
	private InterstitialAd iad;

	/**
	 * Builds and loads the interstitial into iad, and swallows any exception, so iad may be null
	 * or unloaded later; onBackPressed copes with both through its own catch.
	 */
	private void calladds() {
		try {
			iad = new InterstitialAd(this);
			iad.setAdUnitId(getString(R.string.full));

			AdRequest adRequest1 = new AdRequest.Builder().build();
			iad.loadAd(adRequest1);
		} catch (Exception e) {

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_photo);

		back = findViewById(R.id.back);
		btnnext = findViewById(R.id.crop);
		btn_right = findViewById(R.id.right);
		btn_left = findViewById(R.id.left);
		cropview = findViewById(R.id.CropImageView);

		// A fixed 10:10 ratio keeps the crop frame square; any equal pair gives the same 1:1
		// shape.
		cropview.setFixedAspectRatio(true);
		cropview.setAspectRatio(10, 10);
		DisplayMetrics displayMetrics = getApplicationContext()
				.getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		// Rotations assign a new bitmap to bmp only, so the Utils.userImage reference still points
		// at the unturned picture.
		bmp = Utils.userImage;
		cropview.setImageBitmap(bmp);
		btnnext.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		back.setOnClickListener(this);

		calladds();
		try {
			AdRequest adRequest = new AdRequest.Builder().build();
			AdView adView = findViewById(R.id.adView);
			adView.loadAd(adRequest);
		} catch (Exception e) {
		}

	}

	/**
	 * Rotates the whole source into a new filtered bitmap; for plus or minus 90 degrees width and
	 * height swap, so 800x600 becomes 600x800.
	 */
	public Bitmap rotateImage(Bitmap src, float degree) {

		Matrix matrix = new Matrix();

		matrix.preRotate(degree);

		return Bitmap.createBitmap(src, 0, 0, src.getWidth(),
				src.getHeight(), matrix, true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		try {
			// If calladds failed and iad is null, the catch absorbs the exception and back
			// navigation still goes ahead.
			if (iad.isLoaded()) {
				iad.show();
			}
		} catch (Exception e) {
		}

		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:

			onBackPressed();
			break;
		case R.id.left:

			// Rotation starts from bmp, which holds the last turn, so turns add up: two left presses
			// give -180 degrees.
			cropview.setImageBitmap(bmp = rotateImage(bmp, -90));
			break;
		case R.id.right:

			cropview.setImageBitmap(bmp = rotateImage(bmp, 90));
			break;
		case R.id.crop:

			// Each Utils field gets the result of its own getCroppedImage call, and RESULT_OK is
			// set before finish so a caller that started this screen for a result sees success.
			Utils.croppedImage = cropview.getCroppedImage();
			Utils.croptemp = cropview.getCroppedImage();
			setResult(RESULT_OK);
			Intent in = new Intent(CropPhotoActivity.this,
					PIPBlurEffectActivity.class);
			startActivity(in);
			finish();
			break;

		}

	}

}
