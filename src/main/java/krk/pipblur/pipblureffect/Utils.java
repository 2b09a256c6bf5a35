package krk.pipblur.pipblureffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

/**
 * State the screens hand to each other, and two small helpers.
 */
public class Utils {

    // Bitmaps passed from screen to screen
    public static Bitmap userImage, croppedImage, croptemp, editedImage, outputBitmap;
    // The composite StickerActivity wrote
    public static Uri uri;

    // "shape_1" to "shape_6", and the variant chosen in it, counted from 1
    public static String selectedShape;
    public static int selectedIdNumber;

    // Each family's variants: position i is variant i+1, shown by its frame
    public static String[] heartShape = {"shape_1/frame_1.png", "shape_1/frame_2.png"};
    public static String[] circleShape = {"shape_2/frame_1.png", "shape_2/frame_2.png"};
    public static String[] shieldShape = {"shape_3/frame_1.png", "shape_3/frame_2.png"};
    public static String[] flowerShape = {"shape_4/frame_1.png", "shape_4/frame_2.png"};
    public static String[] starShape = {"shape_5/frame_1.png", "shape_5/frame_2.png"};
    public static String[] geoShape = {"shape_6/frame_1.png", "shape_6/frame_2.png"};

    // Text style chosen in EditTextActivity
    public static String typeface = "font/DejaVuSans.ttf";
    public static int clr = Color.BLACK;
    public static String text;
    public static int sb_shadow;
    public static int selectedColor;
    public static boolean isGradient, isPattern;
    public static Bitmap gradient, pattern;
    // Font grid positions refused while the text holds a digit
    public static List<String> arr = Arrays.asList("1");

    // Sticker category shown in StickerActivity
    public static String stickerId = "aemojis/";
    public static int selecetedItem = 0;

    /** Scales the bitmap to fit inside maxWidth x maxHeight, keeping its aspect ratio. */
    public static Bitmap resizeBitmap(Bitmap image, int maxWidth, int maxHeight) {
        float scale = Math.min((float) maxWidth / image.getWidth(), (float) maxHeight / image.getHeight());
        int width = Math.max(1, Math.round(image.getWidth() * scale));
        int height = Math.max(1, Math.round(image.getHeight() * scale));
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
