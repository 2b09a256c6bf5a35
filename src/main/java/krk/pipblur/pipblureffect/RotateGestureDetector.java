package krk.pipblur.pipblureffect;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Reports how many degrees the line between the first two pointers turned since the last touch
 * event, counter-clockwise on screen being positive.
 */
public class RotateGestureDetector {

    public static class SimpleOnRotateGestureListener {
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }
    }

    private final SimpleOnRotateGestureListener listener;
    private float lastDegrees, rotationDelta;
    private boolean rotating;

    public RotateGestureDetector(Context context, SimpleOnRotateGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (event.getPointerCount() < 2 || action == MotionEvent.ACTION_POINTER_UP) {
            rotating = false;
            return true;
        }
        // Screen y grows downwards, so it is flipped to count counter-clockwise turns as positive.
        float degrees = (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(1) - event.getX(0)));
        boolean handled = true;
        if (rotating && action == MotionEvent.ACTION_MOVE) {
            rotationDelta = degrees - lastDegrees;
            // The shorter way round, so crossing +-180 is a small turn.
            if (rotationDelta > 180) {
                rotationDelta -= 360;
            } else if (rotationDelta < -180) {
                rotationDelta += 360;
            }
            handled = listener.onRotate(this);
        }
        lastDegrees = degrees;
        rotating = true;
        return handled;
    }

    public float getRotationDegreesDelta() {
        return rotationDelta;
    }
}
