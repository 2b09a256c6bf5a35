/*
 * Shows a picture-in-picture blur screen. The two source bitmaps held in Utils are scaled to suit
 * the screen size, and the second is Gaussian-blurred off the UI thread. The blurred result then
 * goes to the touch view together with a mask and frame PNG loaded from assets. Control starts in
 * onCreate, which kicks off loadimage; the blur seek bar reruns the blur through AsyncBlur, and
 * the template list swaps mask and frame for the chosen position. The static blurBitmap, tempFrame
 * and tempPipMask are the state these paths share, so a re-blur reapplies whichever mask and frame
 * were set last. The done button flattens the frame layout into Utils.editedImage and moves on to
 * StickerActivity, while the edit button goes through EditPhotoActivity and reloads everything on
 * a successful return.
 */
package krk.pipblur.pipblureffect;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.meetme.android.horizontallistview.HorizontalListView;

import java.io.IOException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;

public class PIPBlurEffectActivity extends AppCompatActivity {
    HorizontalListView templatesListView;
    /**
     * Blur size passed to the Gaussian filter. It starts at 4 for the first load and is replaced
     * by the seek bar value only when the user releases the thumb.
     */
    int blurProgress = 4;
    GPUImage mgpuimage;
    GPUImageGaussianBlurFilter blurFilter;
    /**
     * Latest blurred bitmap, written by both background tasks and read by the template list
     * handlers, so a template picked after a re-blur keeps the current blur strength. Being
     * static, it is shared by every instance of this activity.
     */
    static Bitmap blurBitmap;
    ImageButton btn_templates, btn_blur, btn_edit;
    ImageViewTouch touchImage;
    ImageView imgtmpblur, btn_back, btn_done;
    SeekBar sb_blursize;
    FrameLayout frame1;
    /**
     * Toggle flags for the template list and the blur seek bar. The button handlers keep at most
     * one of the two panels visible and clear both flags when a panel is closed.
     */
    Boolean listVisibility = false;
    Boolean sbVisibility = false;
    /**
     * origional ends up shown unblurred in imgtmpblur, and cropOrigional is the source for every
     * blur. tempFrame and tempPipMask hold the last frame and mask given to the touch view so
     * AsyncBlur can restore them.
     */
    Bitmap origional, cropOrigional, tempFrame, tempPipMask;
    /**
     * Spinner used by loadimage only; AsyncBlur keeps its own dialog in a field of the same name.
     */
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pipblur_effect);

        btn_templates = findViewById(R.id.btn_templates);
        templatesListView = findViewById(R.id.templatesListView);
        imgtmpblur = findViewById(R.id.imgtmpblur_pip);
        touchImage = findViewById(R.id.ivTouch_pip);
        btn_blur = findViewById(R.id.btn_blur);
        sb_blursize = findViewById(R.id.sb_blursize);
        btn_back = findViewById(R.id.btn_back);
        frame1 = findViewById(R.id.frame1);
        btn_done = findViewById(R.id.btn_done);
        btn_edit = findViewById(R.id.btn_edit);

        // Both panels start hidden to match the false toggle flags above.
        templatesListView.setVisibility(View.INVISIBLE);
        sb_blursize.setVisibility(View.INVISIBLE);

        // The default target is 720 pixels on the longer side. Both bitmaps come out the same size
        // because the resize ratio is taken from Utils.croptemp on each call.
        origional = getResizedBitmapp(Utils.croppedImage, 720);
        cropOrigional = getResizedBitmapp(Utils.croptemp, 720);

        try {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int tmpwidth = size.x;
            int tmpheight = size.y;
            // Large screens get a 1000-pixel target instead: 1080x1920 qualifies since 1920 >
            // 1900, but 1080x1800 keeps 720. If reading the display throws, the empty catch leaves
            // the 720 versions in place.
            if (tmpwidth >=1080 && tmpheight >1900){
                origional = getResizedBitmapp(Utils.croppedImage, 1000);
                cropOrigional = getResizedBitmapp(Utils.croptemp, 1000);
            }
        }catch (Exception e){}

        // Runs the blur on the shared thread pool. The bitmap passed here is not read by
        // doInBackground, which blurs cropOrigional instead.
        new loadimage().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, origional);

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Renders the whole frame layout into its drawing cache. The bitmap is built from
                // the cache before caching is switched off, because disabling the cache discards
                // the cached bitmap.
                frame1.setDrawingCacheEnabled(true);
                frame1.refreshDrawableState();
                frame1.buildDrawingCache();
                Utils.editedImage = Bitmap.createBitmap(frame1.getDrawingCache());
                frame1.setDrawingCacheEnabled(false);

                // finish() removes this screen from the back stack, so going back from
                // StickerActivity does not return here.
                Intent intent = new Intent(PIPBlurEffectActivity.this, StickerActivity.class);
                startActivity(intent);
                finish();
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PIPBlurEffectActivity.this, EditPhotoActivity.class);
                // Request code 1 is the only one onActivityResult reacts to.
                startActivityForResult(intent, 1);
            }
        });

        btn_blur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap opens the seek bar and closes the template list; a second tap
                // closes both.
                if (sbVisibility == false) {
                    templatesListView.setVisibility(View.INVISIBLE);
                    sb_blursize.setVisibility(View.VISIBLE);
                    sbVisibility = true;
                    listVisibility = false;
                } else {
                    if (sbVisibility == true) {
                        sbVisibility = false;
                        listVisibility = false;

                        sb_blursize.setVisibility(View.INVISIBLE);
                        templatesListView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        sb_blursize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Re-blurs only on release, not on every progress tick, so one drag starts one
            // background blur. execute() uses AsyncTask's serial executor, so quick successive
            // releases run one after another.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                blurProgress = seekBar.getProgress();
                AsyncBlur asyncBlur = new AsyncBlur();
                asyncBlur.execute();
            }
        });

        btn_templates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the blur button: the first tap shows the list and hides the seek bar,
                // and a second tap hides both.
                if (!listVisibility) {
                    templatesListView.setVisibility(View.VISIBLE);
                    sb_blursize.setVisibility(View.INVISIBLE);
                    listVisibility = true;
                    sbVisibility = false;
                } else {
                    if (listVisibility == true) {
                        listVisibility = false;
                        sbVisibility = false;

                        sb_blursize.setVisibility(View.INVISIBLE);
                        templatesListView.setVisibility(View.INVISIBLE);
                    }
                }

                // The adapter and click handler are rebuilt on every tap, including taps that hide
                // the list. The six branches differ only in the Utils shape array given to the
                // adapter. If selectedShape matches none of them, the list keeps whatever adapter
                // it already had.
                if (Utils.selectedShape.equals("shape_1")){
                    ShapeHorizontalListAdapter shapeListAdapter = new ShapeHorizontalListAdapter(PIPBlurEffectActivity.this, Utils.heartShape);
                    templatesListView.setAdapter(shapeListAdapter);
                    templatesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Resets the touch view to the current blur before loading the new
                            // pair. If either asset fails to open, the stack trace is printed and
                            // the previous frame, mask, tempFrame and tempPipMask stay in place,
                            // since all four are set only after both loads succeed.
                            touchImage.setUiImage(blurBitmap);
                            touchImage.setposition();
                            try {
                                // Asset names are 1-based: position 0 under shape_1 loads
                                // shape_1/mask_1.png and shape_1/frame_1.png.
                                InputStream maskStream = getAssets().open(Utils.selectedShape+"/mask_"+(position+1)+".png");
                                Bitmap PIPMask = BitmapFactory.decodeStream(maskStream);
                                maskStream.close();

                                InputStream frameStream = getAssets().open(Utils.selectedShape+"/frame_"+(position+1)+".png");
                                Bitmap tmpFrame = BitmapFactory.decodeStream(frameStream);
                                frameStream.close();

                                touchImage.setFrameImage(tmpFrame);
                                touchImage.setMaskImage(PIPMask);
                                tempFrame = tmpFrame;
                                tempPipMask = PIPMask;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }else if (Utils.selectedShape.equals("shape_2")){
                    ShapeHorizontalListAdapter shapeListAdapter = new ShapeHorizontalListAdapter(PIPBlurEffectActivity.this, Utils.circleShape);
                    templatesListView.setAdapter(shapeListAdapter);
                    templatesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            touchImage.setUiImage(blurBitmap);
                            touchImage.setposition();
                            try {
                                InputStream maskStream = getAssets().open(Utils.selectedShape+"/mask_"+(position+1)+".png");
                                Bitmap PIPMask = BitmapFactory.decodeStream(maskStream);
                                maskStream.close();

                                InputStream frameStream = getAssets().open(Utils.selectedShape+"/frame_"+(position+1)+".png");
                                Bitmap tmpFrame = BitmapFactory.decodeStream(frameStream);
                                frameStream.close();

                                touchImage.setFrameImage(tmpFrame);
                                touchImage.setMaskImage(PIPMask);
                                tempFrame = tmpFrame;
                                tempPipMask = PIPMask;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }else if (Utils.selectedShape.equals("shape_3")){
                    ShapeHorizontalListAdapter shapeListAdapter = new ShapeHorizontalListAdapter(PIPBlurEffectActivity.this, Utils.shieldShape);
                    templatesListView.setAdapter(shapeListAdapter);
                    templatesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            touchImage.setUiImage(blurBitmap);
                            touchImage.setposition();
                            try {
                                InputStream maskStream = getAssets().open(Utils.selectedShape+"/mask_"+(position+1)+".png");
                                Bitmap PIPMask = BitmapFactory.decodeStream(maskStream);
                                maskStream.close();

                                InputStream frameStream = getAssets().open(Utils.selectedShape+"/frame_"+(position+1)+".png");
                                Bitmap tmpFrame = BitmapFactory.decodeStream(frameStream);
                                frameStream.close();

                                touchImage.setFrameImage(tmpFrame);
                                touchImage.setMaskImage(PIPMask);
                                tempFrame = tmpFrame;
                                tempPipMask = PIPMask;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }else if (Utils.selectedShape.equals("shape_4")){
                    ShapeHorizontalListAdapter shapeListAdapter = new ShapeHorizontalListAdapter(PIPBlurEffectActivity.this, Utils.flowerShape);
                    templatesListView.setAdapter(shapeListAdapter);
                    templatesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            touchImage.setUiImage(blurBitmap);
                            touchImage.setposition();
                            try {
                                InputStream maskStream = getAssets().open(Utils.selectedShape+"/mask_"+(position+1)+".png");
                                Bitmap PIPMask = BitmapFactory.decodeStream(maskStream);
                                maskStream.close();

                                InputStream frameStream = getAssets().open(Utils.selectedShape+"/frame_"+(position+1)+".png");
                                Bitmap tmpFrame = BitmapFactory.decodeStream(frameStream);
                                frameStream.close();

                                touchImage.setFrameImage(tmpFrame);
                                touchImage.setMaskImage(PIPMask);
                                tempFrame = tmpFrame;
                                tempPipMask = PIPMask;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }else if (Utils.selectedShape.equals("shape_5")){
                    ShapeHorizontalListAdapter shapeListAdapter = new ShapeHorizontalListAdapter(PIPBlurEffectActivity.this, Utils.starShape);
                    templatesListView.setAdapter(shapeListAdapter);
                    templatesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            touchImage.setUiImage(blurBitmap);
                            touchImage.setposition();
                            try {
                                InputStream maskStream = getAssets().open(Utils.selectedShape+"/mask_"+(position+1)+".png");
                                Bitmap PIPMask = BitmapFactory.decodeStream(maskStream);
                                maskStream.close();

                                InputStream frameStream = getAssets().open(Utils.selectedShape+"/frame_"+(position+1)+".png");
                                Bitmap tmpFrame = BitmapFactory.decodeStream(frameStream);
                                frameStream.close();

                                touchImage.setFrameImage(tmpFrame);
                                touchImage.setMaskImage(PIPMask);
                                tempFrame = tmpFrame;
                                tempPipMask = PIPMask;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }else if (Utils.selectedShape.equals("shape_6")){
                    ShapeHorizontalListAdapter shapeListAdapter = new ShapeHorizontalListAdapter(PIPBlurEffectActivity.this, Utils.geoShape);
                    templatesListView.setAdapter(shapeListAdapter);
                    templatesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            touchImage.setUiImage(blurBitmap);
                            touchImage.setposition();
                            try {
                                InputStream maskStream = getAssets().open(Utils.selectedShape+"/mask_"+(position+1)+".png");
                                Bitmap PIPMask = BitmapFactory.decodeStream(maskStream);
                                maskStream.close();

                                InputStream frameStream = getAssets().open(Utils.selectedShape+"/frame_"+(position+1)+".png");
                                Bitmap tmpFrame = BitmapFactory.decodeStream(frameStream);
                                frameStream.close();

                                touchImage.setFrameImage(tmpFrame);
                                touchImage.setMaskImage(PIPMask);
                                tempFrame = tmpFrame;
                                tempPipMask = PIPMask;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for request 1 rebuilds the scaled bitmaps, using the same
        // 720/1000 rule as onCreate. It then reruns loadimage, which also reloads the mask and
        // frame from Utils.selectedShape and Utils.selectedIdNumber.
        if(resultCode == RESULT_OK && requestCode==1){
            origional = getResizedBitmapp(Utils.croppedImage, 720);
            cropOrigional = getResizedBitmapp(Utils.croptemp, 720);

            try {
                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int tmpwidth = size.x;
                int tmpheight = size.y;
                if (tmpwidth >=1080 && tmpheight >1900){
                    origional = getResizedBitmapp(Utils.croppedImage, 1000);
                    cropOrigional = getResizedBitmapp(Utils.croptemp, 1000);
                }
            }catch (Exception e){}

            new loadimage().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, origional);
        }
    }

    /**
     * Scales image to fit maxSize on its longer side, but takes the aspect ratio from
     * Utils.croptemp rather than from image itself. For example, croptemp at 1200x800 gives ratio
     * 1.5, so width 720 and height 480. At 800x1200 the ratio is about 0.667, so height is 720 and
     * width is (int)(720*0.667) = 480. A ratio of exactly 1 falls to the else branch and yields
     * maxSize by maxSize.
     */
    public Bitmap getResizedBitmapp(Bitmap image, int maxSize) {
        int width = Utils.croptemp.getWidth();
        int height = Utils.croptemp.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Initial load. It blurs cropOrigional in the background, then on the UI thread applies the
     * result, the preselected mask and frame, and the touch view's layout size, with a spinner
     * shown for the whole run.
     */
    public class loadimage extends AsyncTask<Bitmap, Bitmap, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(PIPBlurEffectActivity.this);
            progressDialog.setMessage("Loading PIP Effect");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            // Builds a fresh GPUImage and filter on each run. The result goes straight into the
            // static blurBitmap and null is returned, so onPostExecute reads the field rather than
            // its argument.
            mgpuimage = new GPUImage(getApplicationContext());
            blurFilter = new GPUImageGaussianBlurFilter();
            mgpuimage.setFilter(blurFilter);
            blurFilter.setBlurSize(blurProgress);
            blurBitmap = mgpuimage.getBitmapWithFilterApplied(cropOrigional);
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // imgtmpblur gets the blurred bitmap here and then origional a few lines below, so
            // after this method it shows the unblurred picture.
            imgtmpblur.setImageBitmap(blurBitmap);
            // After 500 ms the touch view is sized to imgtmpblur's current width and height. Any
            // exception here is swallowed, leaving the touch view's previous layout.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try{
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imgtmpblur.getWidth(), imgtmpblur.getHeight());
                        touchImage.setLayoutParams(layoutParams);
                    }catch (Exception e){}
                }
            }, 500);
            imgtmpblur.setImageBitmap(origional);
            touchImage.setUiImage(blurBitmap);
            try {
                // Uses Utils.selectedIdNumber directly as the asset number, unlike the list
                // handlers, which use position+1. setposition runs only after both assets load,
                // and the dialog is dismissed whether or not they did.
                InputStream maskStream = getAssets().open(Utils.selectedShape+"/mask_"+Utils.selectedIdNumber+".png");
                Bitmap PIPMask = BitmapFactory.decodeStream(maskStream);
                maskStream.close();

                InputStream frameStream = getAssets().open(Utils.selectedShape+"/frame_"+Utils.selectedIdNumber+".png");
                Bitmap tmpFrame = BitmapFactory.decodeStream(frameStream);
                frameStream.close();

                touchImage.setFrameImage(tmpFrame);
                touchImage.setMaskImage(PIPMask);
                tempFrame = tmpFrame;
                tempPipMask = PIPMask;
                touchImage.setposition();
            } catch (IOException e) {
                e.printStackTrace();
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Re-blur triggered by the seek bar. It runs the same blur as loadimage at the new
     * blurProgress, then gives the touch view the new bitmap and restores the last mask and frame.
     */
    private class AsyncBlur extends AsyncTask<Bitmap, Bitmap, Bitmap> {

        /**
         * Created when the task object is built, which happens on the UI thread in
         * onStopTrackingTouch. It shadows the activity's progressDialog field.
         */
        ProgressDialog progressDialog = new ProgressDialog(PIPBlurEffectActivity.this);

        protected Bitmap doInBackground(Bitmap... param) {
            mgpuimage = new GPUImage(getApplicationContext());
            blurFilter = new GPUImageGaussianBlurFilter();
            mgpuimage.setFilter(blurFilter);
            blurFilter.setBlurSize(blurProgress);
            blurBitmap = mgpuimage.getBitmapWithFilterApplied(cropOrigional);
            return blurBitmap;
        }

        /**
         * tempFrame and tempPipMask are reapplied after setUiImage and setposition, in the same
         * order the list handlers use. Both are still null if no mask and frame have loaded yet.
         */
        protected void onPostExecute(Bitmap _blurBitmap) {
            touchImage.setUiImage(_blurBitmap);
            touchImage.setposition();

            touchImage.setFrameImage(tempFrame);
            touchImage.setMaskImage(tempPipMask);
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            // The dialog is not cancelable, so the user cannot dismiss the spinner before
            // onPostExecute does.
            progressDialog.setMessage("Changing Blur");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

    }
}
