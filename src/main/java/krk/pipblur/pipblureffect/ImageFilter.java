/*
 * Maps a style number to a filtered version of one source bitmap. A few styles go through the
 * ImageFilters helper, and the rest go through BitmapFilter.changeStyle, with extra arguments that
 * vary by style. applyStyle stores the result in changeBitmap and returns it.
 */
package krk.pipblur.pipblureffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import cn.Ragnarok.BitmapFilter;

public class ImageFilter {

	/**
	 * Static, so constructing any ImageFilter replaces the source bitmap seen by every instance.
	 */
	static Bitmap originBitmap = null;
	Bitmap changeBitmap;
	Context context;
	ImageFilters imgFilter = new ImageFilters();
	
	public ImageFilter(Context context, Bitmap originBitmap) {
		ImageFilter.originBitmap = originBitmap;
		this.context=context;
	}
	
	public Bitmap applyStyle(int styleNo)
	{
		switch (styleNo) {
		
		case 0:
			// Returns the source bitmap object itself, with no filter applied.
			changeBitmap = originBitmap;
			break;
		case 2:
			changeBitmap=imgFilter.applyShadingFilter(originBitmap,Color.CYAN);
			break;
		case 4:
			changeBitmap=BitmapFilter.changeStyle(originBitmap, 4, 0x0F);
			break;
		case 7:
			changeBitmap=BitmapFilter.changeStyle(originBitmap, 7, 1.2);
			break;
		case 8:
			changeBitmap=BitmapFilter.changeStyle(originBitmap, 8, 0.6);
			break;
		case 9:
			changeBitmap=BitmapFilter.changeStyle(originBitmap, 9, 0x0f, 1);
			break;
		case 11:
			changeBitmap=BitmapFilter.changeStyle(originBitmap, 11, 10);
			break;
		
		case 15:
			changeBitmap=imgFilter.applyShadingFilter(originBitmap,Color.GREEN);
			break;
		case 14:
			changeBitmap=imgFilter.applyShadingFilter(originBitmap,Color.YELLOW);
			break;
		case 17:
			changeBitmap=imgFilter.applyContrastEffect(originBitmap, 70);
			break;
		case 18:
			changeBitmap=imgFilter.applyTintEffect(originBitmap,100);
			break;
		case 16:
			// Passes 95% of half the bitmap width; for a 400-pixel-wide bitmap that is 200 * 95 /
			// 100 = 190.
			changeBitmap=BitmapFilter.changeStyle(originBitmap, 16, originBitmap.getWidth() / 2.0 * 95.0 / 100.0);
			break;
		default:
			// Any style number without its own case goes to changeStyle with no extra arguments.
			changeBitmap=BitmapFilter.changeStyle(originBitmap, styleNo);
			break;
		}
		return changeBitmap;
	}
}
