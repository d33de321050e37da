/*
 * A layer that draws nothing of its own. It wraps its model's shape list in one content group and
 * forwards bounds, drawing and key-path lookups to that group. When z() returns a value, a u60 is
 * built from it. That u60 receives the five property callbacks that g routes to it and supplies
 * the shadow value used when drawing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

/**
 * Layer that draws its shapes through a content group.
 */
public class ContainerLayer extends rd {

  public final du contents;
  public final dr parentLayer;
  @Nullable public u60 transform;

  public ContainerLayer(r41 lottieDrawable, tz0 layerModel, dr parentLayer,
      q31 composition) {
    super(lottieDrawable, layerModel);
    this.parentLayer = parentLayer;
    // Wrap the layer's shapes in a group so they run through the normal content pipeline.
    w92 implicitShapeGroup =
        new w92("__container", layerModel.o(), false);
    contents = new du(lottieDrawable, this, implicitShapeGroup, composition);
    // This runs in the constructor, so contents is ready before any bounds or draw call.
    List emptyContent = Collections.emptyList();
    contents.b(emptyContent, emptyContent);

    // transform stays null when z() is null, which is why every later use checks it first.
    if (z() != null) {
      transform = new u60(this, this, z());
    }
  }

  @Override
  public void I(
      vx0 keyPath, int depth, List<vx0> accumulator, vx0 currentPartialKeyPath) {
    contents.h(keyPath, depth, accumulator, currentPartialKeyPath);
  }

  @Override
  public void d(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
    super.d(outBounds, parentMatrix, applyParents);
    // Contents get the inherited o matrix rather than parentMatrix.
    contents.d(outBounds, o, applyParents);
  }

  @CallSuper
  @Override
  public <T> void g(T property, @Nullable k51<T> callback) {
    super.g(property, callback);
    // super.g runs first for every property. The five keys below are also sent to the transform;
    // with no transform they have no further effect here.
    if(property == c51.e) {
      if(transform != null) {
        transform.c((k51) callback);
        return;
      }
    }
    if(property == c51.G) {
      if(transform != null) {
        transform.f((k51) callback);
        return;
      }
    }
    if(property == c51.H) {
      if(transform != null) {
        transform.d((k51) callback);
        return;
      }
    }
    if(property == c51.I) {
      if(transform != null) {
        transform.e((k51) callback);
        return;
      }
    }
    if(property == c51.J) {
      if(transform != null) {
        transform.g((k51) callback);
      }
    }
  }

  @Override
  public void u(
      @NonNull Canvas canvas, Matrix parentMatrix, int parentAlpha, @Nullable r60 parentShadow) {
    // With a transform, its result replaces parentShadow for the whole content group.
    r60 dropShadow =
        transform != null
            ? transform.b(parentMatrix, parentAlpha)
            : parentShadow;
    contents.i(canvas, parentMatrix, parentAlpha, dropShadow);
  }

  @Nullable
  @Override
  public ag x() {
    ag blurEffect = super.x();
    // Falls back to the parent layer's value when this layer has none, so parentLayer must be
    // non-null whenever super.x() returns null.
    return blurEffect != null ? blurEffect : parentLayer.x();
  }
}
