/*
 * Shows the finished image from Utils.outputBitmap and lets the user share it, save a copy, or
 * leave. Sharing sends the file named by Utils.uri through a chooser. Saving runs AsyncSavePhoto,
 * which writes a JPEG into a folder named after the app on external storage and then leaves the
 * screen. calladds starts loading an interstitial ad in onCreate so that onBackPressed can show it
 * if it is ready. Both onBackPressed and onDestroy delete the file at Utils.uri.
 */
package krk.pipblur.pipblureffect;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class SharePhotoActivity extends AppCompatActivity {

    ImageView btn_back,outputImageView,btn_save,btn_Share;
    private InterstitialAd iad;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_photo);

        btn_back=findViewById(R.id.btn_back);
        outputImageView=findViewById(R.id.outputImageView);
        btn_save=findViewById(R.id.btn_save);
        btn_Share=findViewById(R.id.btn_share);

        outputImageView.setImageBitmap(Utils.outputBitmap);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btn_Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                // Shares the file written by the sticker screen, not the bitmap in memory, so that
                // file has to exist until the user leaves this screen.
                shareIntent.putExtra(Intent.EXTRA_STREAM, Utils.uri);
                startActivity(Intent.createChooser(shareIntent, "Share Via"));
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AsyncSavePhoto asyncSavePhoto=new AsyncSavePhoto();
                // A new task is built on every tap because an AsyncTask instance can only be
                // executed once.
                asyncSavePhoto.execute();

            }
        });

        calladds();

        // Banner loading is wrapped so that any ad failure is swallowed and the rest of the screen
        // still works.
        try {
            AdRequest adRequest1 = new AdRequest.Builder().build();
            AdView ad = findViewById(R.id.adView);
            ad.loadAd(adRequest1);
        }
        catch (Exception e) {}


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // For a file Uri, getPath gives the local path. The exists check makes this delete do
        // nothing when onBackPressed has already removed the file.
        File file=new File(Utils.uri.getPath());

        if (file.exists())
        {
            file.delete();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The interstitial is shown only once loaded. Any exception, including iad never being
            // assigned because calladds failed, is ignored so that leaving still goes ahead.
            if (iad.isLoaded()) {
                iad.show();
            }
        }
        catch (Exception e) {}
        super.onBackPressed();

        // The delete runs after super.onBackPressed has begun finishing the activity. onDestroy
        // later repeats it, and the exists check stops the second delete from doing anything.
        File file=new File(Utils.uri.getPath());

        if (file.exists())
        {
            file.delete();
        }
    }

    private class AsyncSavePhoto extends AsyncTask<Object,Object,File> {

        /**
         * The dialog is created per task instance, so each save gets its own dialog tied to this
         * activity.
         */
        ProgressDialog progressDialog=new ProgressDialog(SharePhotoActivity.this);

        @Override
        protected File doInBackground(Object... objects) {
            File myDir = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name));
            if (!myDir.exists()) {
                myDir.mkdirs();
            }

            Random generator = new Random();
            int n = 999999999;
            // nextInt(999999999) returns 0 to 999999998, giving names such as Image-123456789.jpg.
            // If a number repeats, the older file with that name is deleted and replaced.
            n = generator.nextInt(n);

            String fname = "Image-" + n + ".jpg";
            File file = new File(myDir, fname);

            if (file.exists()) {
                file.delete();
            }

            try {
                FileOutputStream out = new FileOutputStream(file);
                // JPEG quality 85 on the 0 to 100 scale, the same setting the sticker screen uses
                // for its file.
                Utils.outputBitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
                out.flush();
                out.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            // Returns the folder rather than the file, so the toast names the folder; null when
            // the write failed.
            return myDir;
        }

        @Override
        protected void onPostExecute(File file) {
            Toast.makeText(SharePhotoActivity.this,file == null ? "Photo not saved" : "Photo saved to "+file,Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            // Leaves only once the dialog is closed, so its window does not outlive the screen.
            onBackPressed();
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Saving Your Creation");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
    }

    private void calladds() {
        try {
            iad = new InterstitialAd(this);
            // The interstitial ad unit id comes from the string resource full.
            iad.setAdUnitId(getString(R.string.full));
            AdRequest adRequest1 = new AdRequest.Builder().build();
            iad.loadAd(adRequest1);

        }
        catch (Exception e) {}
    }
}
