/*
 * Lets the user place image and text stickers over Utils.editedImage in a StickerView, then
 * flattens the result and passes it to SharePhotoActivity. Category entries are listed from the
 * "stickerlist" asset folder, and each category's file names from its own folder under
 * "stickers/". Tapping a category sets the Utils.stickerId folder prefix and rebuilds the lower
 * strip with selectedStickerList. Tapping a sticker there opens "stickers/" plus that prefix plus
 * the file name. Text stickers come back from EditTextActivity under request code 100 and are
 * drawn by createWarpBitmap from styling left in Utils fields.
 */
package krk.pipblur.pipblureffect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StickerActivity extends AppCompatActivity {

    HorizontalListView stickerListView,selectedStickerListView;
    StickerView stickerview;
    ImageView btn_addText,btn_back,btn_done;

    /**
     * This holds the category entries shown in the top strip and is separate from Utils.stickerId,
     * which is the folder prefix. Entry positions must line up with the branch order in the
     * category click listener.
     */
    String stickerId[];
    String animalsId[];
    String beardsId[];
    String candyId[];
    String crownsId[];
    String dogsId[];
    String emojisId[];
    String eyesId[];
    String foodsId[];
    String heartsId[];
    String lovebirdsId[];
    String messageId[];
    String rainbowsId[];
    String toysId[];
    String wigsId[];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);

        stickerListView=findViewById(R.id.stickerListView);
        selectedStickerListView=findViewById(R.id.selectedStickerListView);
        stickerview=findViewById(R.id.stickerview);
        btn_addText=findViewById(R.id.btn_addText);
        btn_back=findViewById(R.id.btn_back);
        btn_done=findViewById(R.id.btn_done);

        stickerview.setImageBitmap(Utils.editedImage);

        // All asset lists are read in one try, so an IOException partway through leaves the later
        // arrays null.
        try {
            stickerId=getAssets().list("stickerlist");

            animalsId=getAssets().list("stickers/animals");
            beardsId=getAssets().list("stickers/beards");
            candyId=getAssets().list("stickers/candys");
            crownsId=getAssets().list("stickers/crowns");
            dogsId=getAssets().list("stickers/dogs");
            // The emoji folder is "aemojis", the same prefix that onDestroy restores as the
            // default.
            emojisId=getAssets().list("stickers/aemojis");
            eyesId=getAssets().list("stickers/eyes");
            foodsId=getAssets().list("stickers/foods");
            heartsId=getAssets().list("stickers/hearts");
            lovebirdsId=getAssets().list("stickers/lovebirds");
            messageId=getAssets().list("stickers/messages");
            rainbowsId=getAssets().list("stickers/rainbows");
            toysId=getAssets().list("stickers/toys");
            wigsId=getAssets().list("stickers/wigs");


        } catch (IOException e) {
            e.printStackTrace();
        }



        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // createBitmap flattens the base image together with every placed sticker into one
                // bitmap, which the share screen displays.
                Utils.outputBitmap = stickerview.createBitmap();
                // The file always has the fixed name Image.jpg, so each Done deletes and replaces
                // the previous one. The share screen deletes it again when it is left.
                File myDir = new File(Environment.getExternalStorageDirectory() +"/Android/data/"+ getPackageName() +File.separator + getString(R.string.app_name));
                if (!myDir.exists()) {
                    myDir.mkdirs();
                }

                String fname = "Image.jpg";
                File file = new File(myDir, fname);

                if (file.exists()) {
                    file.delete();
                }

                try {
                    FileOutputStream out = new FileOutputStream(file);
                    Utils.outputBitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
                    out.flush();
                    out.close();
                    // Set only after a successful write. On failure the screen stays, so the share
                    // screen never gets a missing file.
                    Utils.uri = Uri.fromFile(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(StickerActivity.this, "Photo not saved", Toast.LENGTH_SHORT).show();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(StickerActivity.this, "Photo not saved", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent=new Intent(StickerActivity.this,SharePhotoActivity.class);
                startActivity(intent);
                finish();
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btn_addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(getApplicationContext(),EditTextActivity.class);
                // Request code 100 is the value onActivityResult checks before building a text
                // sticker.
                startActivityForResult(intent,100);
            }
        });

        // The lower strip starts on emoji stickers, which matches the "aemojis/" prefix that
        // onDestroy resets.
        selectedStickerList(emojisId);

        final StickerListAdapter stickerListAdapter=new StickerListAdapter(StickerActivity.this,stickerId);
        stickerListView.setAdapter(stickerListAdapter);

        stickerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The tapped position is stored in Utils.selecetedItem before
                // notifyDataSetChanged, so the adapter reads the new value when the strip redraws.
                Utils.selecetedItem=i;
                stickerListAdapter.notifyDataSetChanged();

                // Positions map to folders in a fixed order: 0 is aemojis, 1 animals, through to
                // 13 wigs. Each branch sets the prefix before rebuilding the strip. A position
                // above 13 changes nothing.
                if (i==0)
                {
                    Utils.stickerId="aemojis/";
                    selectedStickerList(emojisId);
                }
                else if (i==1)
                {
                    Utils.stickerId="animals/";
                    selectedStickerList(animalsId);
                }
                else if (i==2)
                {
                    Utils.stickerId="beards/";
                    selectedStickerList(beardsId);
                }
                else if (i==3)
                {
                    Utils.stickerId="candys/";
                    selectedStickerList(candyId);
                }
                else if (i==4)
                {
                    Utils.stickerId="crowns/";
                    selectedStickerList(crownsId);
                }
                else if (i==5)
                {
                    Utils.stickerId="dogs/";
                    selectedStickerList(dogsId);
                }
                else if (i==6)
                {
                    Utils.stickerId="eyes/";
                    selectedStickerList(eyesId);
                }
                else if (i==7)
                {
                    Utils.stickerId="foods/";
                    selectedStickerList(foodsId);
                }
                else if (i==8)
                {
                    Utils.stickerId="hearts/";
                    selectedStickerList(heartsId);
                }
                else if (i==9)
                {
                    Utils.stickerId="lovebirds/";
                    selectedStickerList(lovebirdsId);
                }
                else if (i==10)
                {
                    Utils.stickerId="messages/";
                    selectedStickerList(messageId);
                }
                else if (i==11)
                {
                    Utils.stickerId="rainbows/";
                    selectedStickerList(rainbowsId);
                }
                else if (i==12)
                {
                    Utils.stickerId="toys/";
                    selectedStickerList(toysId);
                }
                else if (i==13)
                {
                    Utils.stickerId="wigs/";
                    selectedStickerList(wigsId);
                }

            }
        });
    }

    /**
     * The parameter hides the field of the same name. The listener captures the array passed in,
     * so a tap at i is resolved against the category that was current when this method was called.
     */
    public void selectedStickerList(final String[] stickerId)
    {
        SelectedStickerAdapter selectedStickerAdapter=new SelectedStickerAdapter(StickerActivity.this,stickerId);
        selectedStickerListView.setAdapter(selectedStickerAdapter);

        selectedStickerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                try {
                    // The path depends on Utils.stickerId having been set to the same category as
                    // the array. For example, prefix "hearts/" and entry "a.png" give
                    // "stickers/hearts/a.png".
                    InputStream in = getAssets().open("stickers/" + Utils.stickerId + stickerId[i]);
                    stickerview.addSticker(Drawable.createFromStream(in,null));
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode==100 && resultCode==RESULT_OK) {
            // Reads the text, colour, font asset path, shadow amount (sb_shadow) and shadow colour
            // that EditTextActivity left in Utils.
            Bitmap bitmap = createWarpBitmap(this, Utils.text, Utils.clr, Utils.typeface, Utils.sb_shadow, Utils.selectedColor);
            Drawable d = new BitmapDrawable(getResources(), bitmap);
            stickerview.addSticker(d);
        }
    }

    // Renders the (possibly multi-line) text centred into a bitmap used as a sticker
    public Bitmap createWarpBitmap(Context context, String string, int color, String fontPath,
                                   int progress, int shadowColor)
    {
        float scale = getResources().getDisplayMetrics().density;
        Paint paint = new Paint();

        // The text size scales with screen density: 26 times a density of 3 gives 78px.
        paint.setTextSize(26 * scale);

        paint.setFakeBoldText(true);

        if(Utils.isGradient ) {
            paint.setShader(new BitmapShader(Utils.gradient, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }
        // The pattern check runs after the gradient check, so when both flags are set the pattern
        // shader replaces the gradient.
        if (Utils.isPattern ) {
            paint.setShader(new BitmapShader(Utils.pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }

        // One value sets the shadow's blur radius and both offsets, so 5 gives a radius-5 shadow
        // shifted 5px right and 5px down.
        paint.setShadowLayer( progress, progress, progress,shadowColor);

        paint.setColor(color);
        Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
        paint.setTypeface(tf);

        paint.setAntiAlias(true);
        paint.setTextSkewX(0.0f);
        int padding_in_dp = 10;
        Rect bounds = new Rect();
        // The bounds are measured over the whole string, newlines included, and their height is
        // then used as the height of every line.
        paint.getTextBounds(string, 0, string.length(), bounds);
        String[] lines = string.split("\n");
        // The gap between lines is 20% of that measured height.
        float line_height = bounds.height() * 0.2f;

        // For 2 lines, a bounds height of 60 and a density of 3, the height is 2*60 + 1*12 +
        // 2*10*3 = 192px.
        float height = lines.length * bounds.height() + (lines.length - 1) * line_height + 2 * padding_in_dp * scale;

        // Picks the line with the most characters, not the widest measured line. When two lines
        // tie, the earlier one is kept.
        int w = 0;
        for ( int i = 0; i < lines.length - 1; i++) {
            if (lines[i + 1].length() > lines[w].length())
                w = i + 1;
        }

        int sideMargin = 50;

        // The density is cast to int before multiplying, so 2.625 becomes 2 and the side margin
        // adds 100px to the measured width.
        int width = (int) paint.measureText( lines[w]) + (int) scale * sideMargin;



        Bitmap bitmap = Bitmap.createBitmap( width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        for (int line = 0; line < lines.length; line++) {
            // Centre alignment makes x = width / 2 the middle of each drawn line.
            paint.setTextAlign( Paint.Align.CENTER);
            Paint.FontMetricsInt fmi = paint.getFontMetricsInt();

            int heightOfSingleLine = (int) (line * bounds.height() + padding_in_dp * scale + line * line_height);
            // This uses line * line_height rather than (line + 1), so the difference from the slot
            // top is exactly one bounds height.
            int heightOfNextLine = (int) ((line + 1) * bounds.height() + padding_in_dp * scale + line * line_height);

            // Gives the slack between the slot and the font's top-to-bottom span. With a bounds
            // height of 60, top -70 and bottom 20, it is 60 - 90 = -30.
            int heightOfOneLine = heightOfNextLine - heightOfSingleLine - fmi.bottom + fmi.top;

            int extraHeight = (int) ((heightOfOneLine) / 2.0f);

            // Shifting the baseline by -fmi.top plus half the slack centres the font box in the
            // slot. Continuing the example, 30 + 70 - 15 gives a baseline of 85.
            int baseline = (int) (heightOfSingleLine - fmi.top + extraHeight);
            canvas.drawText(lines[line], width / 2, baseline, paint);
        }
        // The save and restore pair leaves the canvas state as it was. The text is already drawn
        // into the bitmap.
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The reset means the next visit starts with the first category highlighted and the emoji
        // prefix, which matches the strip that onCreate builds.
        Utils.selecetedItem=0;
        Utils.stickerId="aemojis/";
    }
}
