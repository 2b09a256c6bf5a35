/*
 * A custom view that cuts a movable, scalable and rotatable mask shape out of a UI bitmap and
 * draws an optional frame over the hole. Touch events feed scale, move and rotate detectors, whose
 * listeners update shared fields for scale factor, rotation and focus point. onDraw rebuilds the
 * transform matrix from those fields on every draw. The UI image must be set before the mask,
 * because drawing starts as soon as a mask exists and reads the UI bitmap's size.
 */
package krk.pipblur.pipblureffect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class ImageViewTouch extends View {
	
	
	private ScaleGestureDetector mScaleDetector;
	private MoveGestureDetector mMoveDetector;
	private RotateGestureDetector mRotateDetector;
	EmbossMaskFilter embossMaskFilter;
	
	float ambientValue=0.5f;
	float specularValue=5.0f;
	float blurRadiusValue=5.0f;
	
	Bitmap bitmapFrame=null;
	Bitmap mask;
    Bitmap bitmapUi;
	
	private float mFocusX = 0.f;
	private float mFocusY = 0.f;
	/**
	 * Last dragged focus point, starting at 360,360; setposition copies it back into the focus
	 * fields.
	 */
	private float x = 360, y = 360;
	private final Matrix mMatrix = new Matrix();
	private float mRotationDegrees = 0.f;
	private float mScaleFactor = 1.f;
	Paint paint;
    
    public ImageViewTouch(Context context) {
        this(context, null);
    }
 
    @SuppressLint("NewApi")
	public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        embossMaskFilter=new EmbossMaskFilter(new float[]{1,1,1},ambientValue,specularValue,blurRadiusValue);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        mMoveDetector = new MoveGestureDetector(context, new MoveListener());
        mRotateDetector = new RotateGestureDetector(context, new RotateListener());
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
 
    @SuppressLint("DrawAllocation")
	@Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mask!=null)
        {
        	// Center of the scaled mask; for a 200x100 mask at scale 2 this is 200,100. It serves
        	// as the rotation pivot and as the offset subtracted in the translation.
        	float focusX = mask.getWidth() * mScaleFactor / 2.f;
        	float focusY = mask.getHeight() * mScaleFactor / 2.f;
        	
        	mMatrix.reset();
       
        	mMatrix.postScale(mScaleFactor, mScaleFactor);
        	mMatrix.postRotate(mRotationDegrees, focusX, focusY);
       
        	// Moves the scaled mask's center onto the current focus point.
        	mMatrix.postTranslate(mFocusX - focusX, mFocusY - focusY);
           	
        	// Cut the transformed mask out of the UI image, then draw the frame over it
        	Bitmap bitmap=Bitmap.createBitmap(bitmapUi.getWidth(),bitmapUi.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(bitmap); 
            // SRC_OUT keeps the UI image only where the mask left the bitmap transparent, so the
            // mask shape becomes a hole in it.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
            canvas2.drawBitmap(mask, mMatrix, null);
            canvas2.drawBitmap(bitmapUi, 0, 0, paint);
            
            if (bitmapFrame!=null) {
            	// The frame uses the same matrix, so it stays aligned with the hole.
            	canvas2.drawBitmap(bitmapFrame, mMatrix, null);
            }
    		
    		// Cleared so the composed bitmap is drawn onto the view without blending.
    		paint.setXfermode(null);
    		canvas.drawBitmap(bitmap, 0, 0, paint);
        }
    }
 
    @SuppressLint("ClickableViewAccessibility")
	@Override
    public boolean onTouchEvent(MotionEvent event) {
    	mScaleDetector.onTouchEvent(event);
    	mMoveDetector.onTouchEvent(event);
    	mRotateDetector.onTouchEvent(event);
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
        }

    
    public void setFrameImage(Bitmap bitmap)
    {
    	if(bitmap!=null)
    	{
    		this.bitmapFrame=bitmap;
    	}
    	else
    		this.bitmapFrame=null;
    }
    
    public void setMaskImage(Bitmap bitmap)
    {
    	this.mask=bitmap;
    }
    
    public void setUiImage(Bitmap bitmap)
    {
    	this.bitmapUi=bitmap;
    }
    
    public void setposition()
    {
    	mFocusX=x;
    	mFocusY=y;
    	invalidate();
    }
  
    private class ScaleListener extends
        ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaleFactor *= detector.getScaleFactor();
        	// Clamps the accumulated zoom to the range 0.1 through 20.
        	mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 20.0f));
            invalidate();
            return true;
            }
        }

        private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
	        @Override
	        public boolean onRotate(RotateGestureDetector detector) {
	        	mRotationDegrees -= detector.getRotationDegreesDelta();
	        	return true;
	        	}
        }
        private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        	@Override
        	public boolean onMove(MoveGestureDetector detector) {
        		PointF d = detector.getFocusDelta();
        		// Drag deltas accumulate into the focus point, which is also saved into x and y
        		// for setposition.
        		mFocusX += d.x;
        		mFocusY += d.y;
        		
        		x = mFocusX;
        		y = mFocusY;
        		invalidate();
        		return true;
       	     }
		}
}
