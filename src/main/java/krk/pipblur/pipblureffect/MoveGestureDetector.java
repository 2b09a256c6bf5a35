package krk.pipblur.pipblureffect;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Reports how far the focus (the mean of the pointers) moved since the last touch event.
 */
public class MoveGestureDetector {

    public static class SimpleOnMoveGestureListener {
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }
    }

    private final SimpleOnMoveGestureListener listener;
    private final PointF focusDelta = new PointF();
    private float lastFocusX, lastFocusY;

    public MoveGestureDetector(Context context, SimpleOnMoveGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // A lifting pointer leaves the focus, so the focus does not jump when it goes.
        int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float sumX = 0, sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != lifted) {
                sumX += event.getX(i);
                sumY += event.getY(i);
                count++;
            }
        }
        float focusX = sumX / count, focusY = sumY / count;
        boolean handled = true;
        if (action == MotionEvent.ACTION_MOVE) {
            focusDelta.set(focusX - lastFocusX, focusY - lastFocusY);
            handled = listener.onMove(this);
        }
        lastFocusX = focusX;
        lastFocusY = focusY;
        return handled;
    }

    public PointF getFocusDelta() {
        return focusDelta;
    }
}
