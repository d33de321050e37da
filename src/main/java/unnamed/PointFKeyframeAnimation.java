/*
 * Keyframe animation over PointF values; its animatable value is a new PointValueAnimation built
 * from the same keyframe list.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

public class PointFKeyframeAnimation extends KeyframeAnimation<PointF, PointF> {

  public PointFKeyframeAnimation(List<Keyframe<PointF>> keyframes) {
    super(keyframes);
  }

  @Override public BaseKeyframeAnimation<PointF, PointF> createAnimatableValue() {
    return new PointValueAnimation(this.keyframes);
  }
}
