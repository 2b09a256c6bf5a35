/*
 * Previews filter styles on the shared cropped photo and commits one. The photo is read from
 * Utils.croppedImage on creation. Each tap rebuilds the preview from that original. Only the done
 * button writes the result back to the shared state.
 */
package krk.pipblur.pipblureffect;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.meetme.android.horizontallistview.HorizontalListView;

/**
 * Applies an ImageFilter style to Utils.croppedImage. Done keeps the shown result, in croptemp too
 * so the blurred layer matches, and returns RESULT_OK; back leaves the image as it was.
 */
public class EditPhotoActivity extends AppCompatActivity {

    ImageView btn_back, btn_done, img_preview;
    HorizontalListView filterListView;
    Bitmap filteredBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_photo);

        btn_back = findViewById(R.id.btn_back);
        btn_done = findViewById(R.id.btn_done);
        img_preview = findViewById(R.id.img_preview);
        filterListView = findViewById(R.id.filterListView);

        // Until a style is tapped, the preview is the cropped photo itself, so done without a
        // choice stores the same bitmap back.
        filteredBitmap = Utils.croppedImage;
        img_preview.setImageBitmap(filteredBitmap);

        // A list position is the style number ImageFilter applies, 0 being the photo as it is.
        String[] styles = new String[19];
        styles[0] = "Original";
        // Positions 1 to 18 get generic labels, for 19 entries in all.
        for (int i = 1; i < styles.length; i++) {
            styles[i] = "Style " + i;
        }
        filterListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, styles));
        filterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each style starts from Utils.croppedImage, not from the current preview, so
                // style 2 then style 5 shows style 5 alone, not both stacked.
                filteredBitmap = new ImageFilter(EditPhotoActivity.this, Utils.croppedImage).applyStyle(i);
                img_preview.setImageBitmap(filteredBitmap);
            }
        });

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chained assignment gives croptemp the same reference, not a copy.
                Utils.croppedImage = Utils.croptemp = filteredBitmap;
                setResult(RESULT_OK);
                finish();
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No result is set here, so the caller gets the default result and the shared
                // photo is left untouched.
                onBackPressed();
            }
        });
    }
}
