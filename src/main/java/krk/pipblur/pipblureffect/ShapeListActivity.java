/*
 * Shows a grid of shape frames from the family named in Utils.selectedShape, then asks the user to
 * pick a gallery photo for the tapped frame. A tap stores the frame's 1-based position in
 * Utils.selectedIdNumber and opens the image picker with request code 1. onActivityResult decodes
 * the chosen image, scales it to the screen and stores it in Utils.userImage. It then starts
 * CropPhotoActivity and closes this screen. These screens pass state only through static Utils
 * fields.
 */
package krk.pipblur.pipblureffect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.IOException;

public class ShapeListActivity extends AppCompatActivity {

    GridView shapeListView;
    ImageView btn_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shape_list);

        shapeListView=findViewById(R.id.shapeListView);
        btn_back=findViewById(R.id.btn_back);

        // The six branches differ only in the Utils array given to the adapter: "shape_1" uses
        // heartShape, then circle, shield, flower and star, and "shape_6" uses geoShape. When the
        // value matches none of these strings, the grid gets no adapter and no click listener.
        if (Utils.selectedShape.equals("shape_1"))
        {
            ShapeListAdapter shapeListAdapter=new ShapeListAdapter(ShapeListActivity.this,Utils.heartShape);
            shapeListView.setAdapter(shapeListAdapter);

            shapeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    // Grid positions start at 0 but the stored number starts at 1, so tapping the
                    // third cell (i = 2) stores 3.
                    Utils.selectedIdNumber=i+1;

                    Intent galary=new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Request code 1 is the only code onActivityResult accepts, so a new picker
                    // launch must use the same value.
                    startActivityForResult(galary,1);
                }
            });
        }
        else if (Utils.selectedShape.equals("shape_2"))
        {
            ShapeListAdapter shapeListAdapter=new ShapeListAdapter(ShapeListActivity.this,Utils.circleShape);
            shapeListView.setAdapter(shapeListAdapter);

            shapeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    Utils.selectedIdNumber=i+1;

                    Intent galary=new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(galary,1);
                }
            });
        }
        else if (Utils.selectedShape.equals("shape_3"))
        {
            ShapeListAdapter shapeListAdapter=new ShapeListAdapter(ShapeListActivity.this,Utils.shieldShape);
            shapeListView.setAdapter(shapeListAdapter);

            shapeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    Utils.selectedIdNumber=i+1;

                    Intent galary=new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(galary,1);
                }
            });
        }
        else if (Utils.selectedShape.equals("shape_4"))
        {
            ShapeListAdapter shapeListAdapter=new ShapeListAdapter(ShapeListActivity.this,Utils.flowerShape);
            shapeListView.setAdapter(shapeListAdapter);

            shapeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    Utils.selectedIdNumber=i+1;

                    Intent galary=new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(galary,1);
                }
            });
        }
        else if (Utils.selectedShape.equals("shape_5"))
        {
            ShapeListAdapter shapeListAdapter=new ShapeListAdapter(ShapeListActivity.this,Utils.starShape);
            shapeListView.setAdapter(shapeListAdapter);

            shapeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    Utils.selectedIdNumber=i+1;

                    Intent galary=new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(galary,1);
                }
            });
        }
        else if (Utils.selectedShape.equals("shape_6"))
        {
            ShapeListAdapter shapeListAdapter=new ShapeListAdapter(ShapeListActivity.this,Utils.geoShape);
            shapeListView.setAdapter(shapeListAdapter);

            shapeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    Utils.selectedIdNumber=i+1;

                    Intent galary=new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(galary,1);
                }
            });
        }

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns a result other than RESULT_OK and is ignored, so the grid
        // stays open for another choice.
        if (resultCode==RESULT_OK && requestCode==1)
        {
            Uri galaryuri=data.getData();

            try {
                // Decodes the whole picked image through the content resolver. An IOException is
                // caught below, and the screen then stays open without moving on.
                Bitmap bitmap= MediaStore.Images.Media.getBitmap(getContentResolver(),galaryuri);

                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                // The bounds are the full display width and the display height less 100dp
                // converted by Utils.dpToPx. If dpToPx turns 100dp into 300px, a 1080 by 1920
                // display gives bounds of 1080 by 1620.
                Utils.userImage = Utils.resizeBitmap(bitmap,displaymetrics.widthPixels
                        , displaymetrics.heightPixels-Utils.dpToPx(this,100));

                Intent intent=new Intent(this,CropPhotoActivity.class);
                startActivity(intent);
                // Finishing here takes the shape list off the back stack, so going back from
                // cropping does not return to this grid.
                finish();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
