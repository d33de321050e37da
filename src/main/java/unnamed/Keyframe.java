/*
 * Keyframe stores a start and end value, the frames they span and optional interpolators. Given a
 * LottieComposition, it turns frames into progress fractions of the composition's length, and
 * containsProgress tests a progress against that half-open range. Progress and typed start and end
 * values are computed on first request and cached in public fields marked by sentinels, so later
 * changes to endFrame or endValue do not refresh a cached result. Keyframes built without a
 * composition always span progress 0 to 1.
 */
package unnamed;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;
import com.airbnb.lottie.LottieComposition;

/**
 * Start and end value pair of an animation, running from a start frame to an end frame.
 */
public class Keyframe<T> {
	@Nullable public final LottieComposition composition;

	@Nullable public final T startValue;
	@Nullable public T endValue;

	@Nullable public final Interpolator xInterpolator;
	@Nullable public final Interpolator yInterpolator;
	@Nullable public final Interpolator interpolator;
	@Nullable public PointF pathCp1 = null;
	@Nullable public PointF pathCp2 = null;
	/**
	 * Keeps all three interpolators as given; hasNoInterpolator is true only when every one is
	 * null.
	 */
	public Keyframe(
			LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
			@Nullable Interpolator interpolator, @Nullable Interpolator xInterpolator,
			@Nullable Interpolator yInterpolator, float startFrame, @Nullable Float endFrame) {
		this.composition = composition;
		this.startValue = startValue;
		this.endValue = endValue;
		this.xInterpolator = xInterpolator;
		this.yInterpolator = yInterpolator;
		this.interpolator = interpolator;
		this.startFrame = startFrame;
		this.endFrame = endFrame;
	}

	/**
	 * Create a keyframe with a single interpolator and no separate x and y interpolators.
	 */
	public Keyframe(LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
					 @Nullable Interpolator interpolator, float startFrame, @Nullable Float endFrame) {
		this.composition = composition;
		this.startValue = startValue;
		this.endValue = endValue;
		this.xInterpolator = null;
		this.yInterpolator = null;
		this.interpolator = interpolator;
		this.startFrame = startFrame;
		this.endFrame = endFrame;
	}

  /**
   * Static keyframe holding a single value, without composition or interpolators.
   */
  public Keyframe(@Nullable T value) {
    this.composition = null;
    this.startValue = value;
    this.endValue = value;
    this.xInterpolator = null;
    this.yInterpolator = null;
    this.interpolator = null;
    // Float.MIN_VALUE is the smallest positive float, not the most negative, so startFrame here
    // sits just above zero.
    this.startFrame = Float.MIN_VALUE;
    this.endFrame = Float.MAX_VALUE;
  }

  public Keyframe(T startValue, T endValue) {
    this.composition = null;
    this.startValue = startValue;
    this.endValue = endValue;
    this.xInterpolator = null;
    this.yInterpolator = null;
    this.interpolator = null;
    this.startFrame = Float.MIN_VALUE;
    this.endFrame = Float.MAX_VALUE;
  }

  public Keyframe(LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
           @Nullable Interpolator xInterpolator, @Nullable Interpolator yInterpolator, float startFrame,
           @Nullable Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.xInterpolator = xInterpolator;
    this.yInterpolator = yInterpolator;
    this.interpolator = null;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  public final float startFrame;
  @Nullable public Float endFrame;

  public boolean hasNoInterpolator() {
    return xInterpolator == null && yInterpolator == null && interpolator == null;
  }

  public boolean containsProgress(@FloatRange(from = 0, to = 1) float progress) {
    // Half-open range: with start 0.25 and end 0.5, progress 0.25 is inside and 0.5 is not, so
    // adjacent keyframes never both claim a boundary.
    return progress >= getStartProgress() && progress < getEndProgress();
  }

  /**
   * The copy has no composition, interpolators or control points, so its progress range is always
   * 0 to 1, whatever this keyframe's frames are.
   */
  public Keyframe<T> withValues(T startValue, T endValue) {
    return new Keyframe<>(startValue, endValue);
  }

  // Float.MIN_VALUE marks the progress caches as not yet computed.
  public float cachedEndProgress = Float.MIN_VALUE;

  public float getEndProgress() {
    if (composition == null) {
      return 1f;
    }
    if (cachedEndProgress == Float.MIN_VALUE) {
      if (endFrame == null) {
        // A missing end frame stretches the keyframe to the end of the composition.
        cachedEndProgress = 1f;
      } else {
        // Example: a composition starting at frame 0 and lasting 100 frames, with startFrame 20
        // and endFrame 50, gives 0.2 plus 30/100, so end progress is 0.5.
        float durationFrames = endFrame - startFrame;
        double durationProgress = (double) durationFrames / composition.getDurationFrames();
        cachedEndProgress = (float) (getStartProgress() + durationProgress);
      }
    }
    return cachedEndProgress;
  }

  public float cachedStartProgress = Float.MIN_VALUE;
  // Sentinel values mark the value caches as not yet computed.
  public float cachedStartFloat = -3987645.8f;
  public float cachedEndFloat = -3987645.8f;
  public int cachedStartInt = 784923401;
  public int cachedEndInt = 784923401;

  public float getStartProgress() {
    if (composition == null) {
      return 0f;
    }
    if (cachedStartProgress == Float.MIN_VALUE) {
      cachedStartProgress = (startFrame - composition.getStartFrame())
          / composition.getDurationFrames();
    }
    return cachedStartProgress;
  }

  public float getStartFloat() {
    if (cachedStartFloat == -3987645.8f) {
      // The cast throws ClassCastException when startValue is not a Float, and unboxing throws
      // NullPointerException when it is null.
      cachedStartFloat = (Float) startValue;
    }
    return cachedStartFloat;
  }

  public float getEndFloat() {
    if (cachedEndFloat == -3987645.8f) {
      cachedEndFloat = (Float) endValue;
    }
    return cachedEndFloat;
  }

  public int getStartInt() {
    if (cachedStartInt == 784923401) {
      // Same rule with Integer: a wrong type or a null value throws on the first call.
      cachedStartInt = (Integer) startValue;
    }
    return cachedStartInt;
  }

  public int getEndInt() {
    if (cachedEndInt == 784923401) {
      cachedEndInt = (Integer) endValue;
    }
    return cachedEndInt;
  }

  public String toString() {
    return "Keyframe{" + "startValue=" + startValue +
        ", endValue=" + endValue +
        ", startFrame=" + startFrame +
        ", endFrame=" + endFrame +
        ", interpolator=" + interpolator +
        '}';
  }
}
