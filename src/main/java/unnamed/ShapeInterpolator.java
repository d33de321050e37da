/*
 * Animates ColorGradient keyframes by interpolating into a single reused gradient that is sized
 * for the largest start value.
 */
package unnamed;

import java.util.List;

public class ShapeInterpolator extends BaseKeyframeAnimation<ColorGradient> {
   public final ColorGradient shape;

   public ShapeInterpolator(List<Keyframe<ColorGradient>> keyframes) {
      super(keyframes);
      // The shared gradient gets the largest start-value size among the keyframes, so sizes 3 and
      // 5 give 5 slots, and with no non-null start value it has 0 slots.
      int maxShapeCount = 0;

      for(int i = 0; i < keyframes.size(); ++i) {
         ColorGradient shapeData = keyframes.get(i).startValue;
         if (shapeData != null) {
            maxShapeCount = Math.max(maxShapeCount, shapeData.size());
         }
      }

      this.shape = new ColorGradient(new float[maxShapeCount], new int[maxShapeCount]);
   }

   @Override
   public ColorGradient interpolate(Keyframe<ColorGradient> keyframe, float progress) {
      // The same object is returned on every frame, so a caller that keeps it will see later
      // frames overwrite its contents.
      this.shape.interpolateBetween(keyframe.startValue, keyframe.endValue, progress);
      return this.shape;
   }
}
