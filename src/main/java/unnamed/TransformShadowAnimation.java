/*
 * Animates a layer's drop shadow from five keyframe animations: color, opacity, direction,
 * distance and radius. The constructor registers this object on each animation and adds each one
 * to the layer, and any change is forwarded to the outer listener. getDropShadow turns the current
 * values into a DropShadow offset, blur and color. It then maps the shadow through the parent
 * matrix and the inverse of the layer's own transform. Value callbacks may override each property,
 * and opacity callbacks are rescaled first.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Matrix;

import androidx.annotation.Nullable;

public class TransformShadowAnimation implements BaseKeyframeAnimation.AnimationListener {
    public final BaseKeyframeAnimation.AnimationListener listener;
    public final BaseLayer layer;
    public final BaseKeyframeAnimation<Integer, Integer> shadowColor;
    public final FloatKeyframeAnimation shadowOpacity;
    public final FloatKeyframeAnimation shadowDirection;
    public final FloatKeyframeAnimation shadowDistance;
    public final FloatKeyframeAnimation shadowRadius;
    @Nullable public Matrix matrix;

    public TransformShadowAnimation(BaseKeyframeAnimation.AnimationListener listener, BaseLayer layer, ShadowProperties shadowProperties) {
        this.listener = listener;
        this.layer = layer;
        // Each animation is added to the layer and listened to here, so its changes reach
        // onValueChanged.
        shadowColor = shadowProperties.getColor().createAnimation();
        shadowColor.addUpdateListener(this);
        layer.addAnimation(shadowColor);

        shadowOpacity = shadowProperties.getOpacity().createAnimation();
        shadowOpacity.addUpdateListener(this);
        layer.addAnimation(shadowOpacity);

        shadowDirection = shadowProperties.getDirection().createAnimation();
        shadowDirection.addUpdateListener(this);
        layer.addAnimation(shadowDirection);

        shadowDistance = shadowProperties.getDistance().createAnimation();
        shadowDistance.addUpdateListener(this);
        layer.addAnimation(shadowDistance);

        shadowRadius = shadowProperties.getRadius().createAnimation();
        shadowRadius.addUpdateListener(this);
        layer.addAnimation(shadowRadius);
    }

    @Override
    public void onValueChanged() {
        listener.onValueChanged();
    }


    public DropShadow getDropShadow(Matrix parentMatrix, int parentAlpha) {
        // Multiplying by about π/180 turns degrees into radians; direction 90 with distance 10
        // gives tx = 10 and ty ≈ 0, while direction 0 gives tx = 0 and ty = -10, an upward offset.
        float direction = shadowDirection.getFloatValue() * 0.017453292F;
        float distance = shadowDistance.getValue();
        float tx = (float) Math.sin(direction) * distance;
        float ty = (float) Math.cos(direction + Math.PI) * distance;
        float radius = shadowRadius.getValue();
        int argb = shadowColor.getValue();
        float opacity = shadowOpacity.getValue();
        // Opacity is on a 0-255 scale here: opacity 255 with parentAlpha 128 gives alpha 128, and
        // 127.5 with parentAlpha 255 gives round(127.5) = 128.
        int color = Color.argb(
                Math.round((opacity * parentAlpha) / 255.0f),
                Color.red(argb),
                Color.green(argb),
                Color.blue(argb)
        );

        // The radius is scaled by 0.33 before use, so a radius of 30 yields 9.9.
        DropShadow shadow = new DropShadow(radius * 0.33f, tx, ty, color);
        shadow.transform(parentMatrix);

        // Apply the inverse of the layer's transform matrix.
        if (matrix == null) {
            // Allocated on first use and reused, so later calls overwrite the same instance.
            matrix = new Matrix();
        }
        layer.transform.getMatrix().invert(matrix);
        shadow.transform(matrix);

        return shadow;
    }

    public void setColorCallback(@Nullable ValueCallback<Integer> callback) {
        shadowColor.setValueCallback(callback);
    }

    public void setDirectionCallback(@Nullable ValueCallback<Float> callback) {
        shadowDirection.setValueCallback(callback);
    }

    public void setDistanceCallback(@Nullable ValueCallback<Float> callback) {
        shadowDistance.setValueCallback(callback);
    }

    /**
     * A value of 100 becomes 255 and 50 becomes 127.5, matching the 0-255 range getDropShadow
     * divides by; a null callback clears the override, and a null value from the callback passes
     * through unchanged.
     */
    public void setOpacityCallback(@Nullable ValueCallback<Float> callback) {
        if (callback == null) {
            shadowOpacity.setValueCallback(null);
        } else {
            // Scale the callback's value by 2.55 before it is used as opacity.
            shadowOpacity.setValueCallback(new ValueCallback<Float>() {
                @Nullable
                @Override
                public Float getValue(FrameInfo<Float> frameInfo) {
                    Float result = callback.getValue(frameInfo);
                    if (result == null) {
                        return null;
                    }
                    return result * 2.55f;
                }
            });
        }
    }

    public void setRadiusCallback(@Nullable ValueCallback<Float> callback) {
        shadowRadius.setValueCallback(callback);
    }
}
