/*
 * Draws an indeterminate progress indicator. A painter draws the track and the indicator segments,
 * and it reads each segment's start and end fractions from the animator's segments list. draw()
 * stops early on empty bounds, invisibility or an empty clip. When the system animator duration
 * scale is zero and a static drawable is set, draw() only tints and draws that drawable.
 * changeVisibility keeps the animator in step with visibility changes.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.android.material.progressindicator.CircularProgressIndicatorSpec;

public final class IndeterminateProgressDrawable<S extends IndicatorSpec> extends AnimatedVisibilityDrawable {
  public IndicatorPainter<S> drawingDelegate;
  public IndicatorAnimator<ObjectAnimator> indicatorAnimator;
  public Drawable staticIndicator;

  public IndeterminateProgressDrawable(
      @NonNull Context context,
      @NonNull IndicatorSpec spec,
      @NonNull IndicatorPainter<S> drawingDelegate,
      @NonNull IndicatorAnimator<ObjectAnimator> indicatorAnimator) {
    super(context, spec);
    setDrawingDelegate(drawingDelegate);
    setIndicatorAnimator(indicatorAnimator);
  }

  @NonNull
  public static IndeterminateProgressDrawable<CircularProgressIndicatorSpec> create(
      @NonNull Context context,
      @NonNull CircularProgressIndicatorSpec spec,
      @NonNull CircularIndicatorPainter painter) {
    // Pairs the painter with a CircularIndicatorAnimator built from the same spec, and loads the
    // vector drawable shown when animations are off.
    IndeterminateProgressDrawable<CircularProgressIndicatorSpec> d =
        new IndeterminateProgressDrawable<>(context, spec, painter, new CircularIndicatorAnimator(spec));
    d.setStaticIndicator(
        VectorDrawableCompat.create(
            context.getResources(), DrawableIds.indeterminate_static, null));
    return d;
  }

  @Override
  public void draw(@NonNull Canvas canvas) {

    // getClipBounds fills rect and returns false when the clip is empty, in which case nothing
    // drawn would show.
    Rect rect = new Rect();
    //noinspection ConstantValue
    if (getBounds().isEmpty() || !isVisible() || !canvas.getClipBounds(rect)) {
      // Escape if bounds are empty, clip bounds couldn't be retrieved, or if the drawable is
      // invisible.
      return;
    }

    if (shouldDrawStatic() && staticIndicator != null) {
      staticIndicator.setBounds(getBounds());
      // The static drawable is tinted with the first indicator color only.
      DrawableCompat.setTint(staticIndicator, baseSpec.indicatorColors[0]);
      staticIndicator.draw(canvas);
      return;
    }

    // This save is paired with the restore at the end, which undoes whatever prepareCanvas changes
    // on the canvas.
    canvas.save();
    drawingDelegate.prepareCanvas(canvas, getBounds(), getGrowFraction(), isShowing(), isHiding());

    // The gap size picks how the track is drawn. Zero draws one whole track from 0 to 1 at the
    // current alpha. A positive gap draws track pieces only between segments.
    int trackShape = baseSpec.indicatorTrackGapSize;
    int indicatorColor = baseSpec.trackColor;

    if (trackShape == 0) {
      drawingDelegate.drawTrack(canvas, paint, 0, 1, indicatorColor, getAlpha(), trackShape);
    } else {
      // The wrap-around piece runs from the last segment's end past 1 to 1 plus the first
      // segment's start. Example: the last segment ends at 0.8 and the first starts at 0.1, so the
      // track spans 0.8 to 1.1. This branch assumes the list holds at least one segment.
      IndicatorPainter.Segment firstSegment = indicatorAnimator.segments.get(0);
      IndicatorPainter.Segment lastSegment = indicatorAnimator.segments.get(indicatorAnimator.segments.size() - 1);
      drawingDelegate.drawTrack(
          canvas,
          paint,
          lastSegment.endFraction,
          1 + firstSegment.startFraction,
          indicatorColor,
          0,
          trackShape);
    }

    for (int i = 0; i < indicatorAnimator.segments.size(); i++) {
      IndicatorPainter.Segment segment = indicatorAnimator.segments.get(i);
      drawingDelegate.drawIndicator(canvas, paint, segment, getAlpha());
      // If there are multiple segments and a track gap is set, draw the track between the
      // previous segment and this one.
      if (i > 0 && trackShape > 0) {
        // Example: the previous segment ends at 0.3 and this one starts at 0.5, so a track piece
        // is drawn from 0.3 to 0.5.
        IndicatorPainter.Segment previousSegment = indicatorAnimator.segments.get(i - 1);
        drawingDelegate.drawTrack(
            canvas,
            paint,
            previousSegment.endFraction,
            segment.startFraction,
            indicatorColor,
            0,
            trackShape);
      }
    }
    canvas.restore();
  }

  @Override
  public int getIntrinsicHeight() {
    return drawingDelegate.getPreferredHeight();
  }

  @Override
  public int getIntrinsicWidth() {
    return drawingDelegate.getPreferredWidth();
  }

  @Override
  public boolean changeVisibility(boolean visible, boolean restart, boolean animate) {
    // In the static case, the static drawable's own setVisible result is returned instead of
    // super's flag, and the animator is left untouched.
    boolean changed = super.changeVisibility(visible, restart, animate);
    if (shouldDrawStatic() && staticIndicator != null) {
      return staticIndicator.setVisible(visible, restart);
    }

    // When isRunning reports false, the indicator animation is cancelled at once. A visible,
    // animated change then starts it again.
    if (!isRunning()) {
      indicatorAnimator.cancelImmediately();
    }
    if (visible && animate) {
      indicatorAnimator.start();
    }
    return changed;
  }

  /** Returns the {@link IndicatorAnimator} used to drive the indeterminate drawable's animation. */
  @NonNull
  public IndicatorAnimator<ObjectAnimator> getIndicatorAnimator() {
    return indicatorAnimator;
  }

  /** Returns the {@link IndicatorPainter} that handles drawing the indicator. */
  @NonNull
  public IndicatorPainter<S> getDrawingDelegate() {
    return drawingDelegate;
  }

  public final boolean shouldDrawStatic() {
    // Static drawing applies only when a scale provider exists and the system animator duration
    // scale is exactly 0.
    return animatorDurationScaleProvider != null
        && animatorDurationScaleProvider.getSystemAnimatorDurationScale(context.getContentResolver()) == 0f;
  }

  // Setter methods
  public void setIndicatorAnimator(@NonNull IndicatorAnimator<ObjectAnimator> animator) {
    this.indicatorAnimator = animator;
    // Every animator set here, including the one from the constructor, is handed this drawable
    // through registerDrawable.
    this.indicatorAnimator.registerDrawable(this);
  }

  public void setDrawingDelegate(@NonNull IndicatorPainter<S> drawingDelegate) {
    this.drawingDelegate = drawingDelegate;
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  @VisibleForTesting
  public void setStaticIndicator(@Nullable Drawable drawable) {
    this.staticIndicator = drawable;
  }
}
