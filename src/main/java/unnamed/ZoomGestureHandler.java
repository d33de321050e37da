package unnamed;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * The zoom that PinchZoomHandler drives: it gets the raw touches outside a pinch and each scale
 * step of one, from the span at which the pinch started. A negative scale after endScale means
 * the zoom is over.
 */
public abstract class ZoomGestureHandler {
    public float startSpan;
    public float scale;

    public abstract void onTouchEvent(MotionEvent event);

    public abstract void onScale(ScaleGestureDetector detector);

    public abstract void endScale();

    public abstract void release();
}
