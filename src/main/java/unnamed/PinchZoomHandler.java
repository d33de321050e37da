/*
 * Sends touch events to a platform ScaleGestureDetector for pinch zoom and, when no pinch is in
 * progress, to an attached ZoomGestureHandler. The scaling flag is shared by the touch entry point
 * and the detector callbacks. Two pointers or any scale callback set it, and a single pointer
 * going up or down clears it. Scale callbacks pass the detector and its starting span on to the
 * handler.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.core.view.ScaleGestureDetectorCompat;

public class PinchZoomHandler implements ScaleGestureDetector.OnScaleGestureListener {
    public ScaleGestureDetector scaleDetector;

    public boolean scaling = false;

    public Context context;

    public ZoomGestureHandler gestureHandler;

    public PinchZoomHandler(Context context) {
        this.context = context;
        this.scaleDetector = new ScaleGestureDetector(context, this);
        // Quick scale (double-tap then drag) is turned off, so only two-finger pinches start a
        // scale gesture.
        ScaleGestureDetectorCompat.setQuickScaleEnabled(this.scaleDetector, false);
    }

    public boolean hasHandler() {
        return gestureHandler != null;
    }

    /**
     * Events are taken while a handler is attached, or for any event with two or more pointers.
     */
    public boolean shouldIntercept(MotionEvent event) {
        if (hasHandler()) return true;
        return event.getPointerCount() >= 2;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (!shouldIntercept(event)) return false;

        // A lone pointer lifting or touching down ends the pinch, so later single-finger events
        // reach the handler again.
        if (scaling && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_DOWN)
            && event.getPointerCount() == 1) {
            scaling = false;
        }

        if (event.getPointerCount() == 2) {
            scaling = true;
        }

        scaleDetector.onTouchEvent(event);

        if (hasHandler() && !scaling) {
            gestureHandler.onTouchEvent(event);
        }

        return true;
    }

    public void startZoom(float focusX, float focusY) {
        throw null;
    }

    public void releaseHandler() {
        if (hasHandler()) {
            gestureHandler.release();
            gestureHandler = null;
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        scaling = true;
        if (!hasHandler()) return false;

        gestureHandler.onScale(scaleGestureDetector);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        scaling = true;
        if (!hasHandler()) {
            startZoom(scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
        }

        gestureHandler.startSpan = scaleGestureDetector.getCurrentSpan();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        scaling = true;
        if (hasHandler()) {
            gestureHandler.endScale();
            // A negative scale after endScale releases and clears the handler, so later
            // single-pointer events are no longer intercepted.
            if (gestureHandler.scale < 0) releaseHandler();
        }
    }
}
