/*
 * Two PulseKeyframe frames, each set to alpha 0x99, animate the values 0, 1, 0 at fractions 0, 0.5
 * and 1 with c(2000); N calls t(1000) on the second frame.
 */
package unnamed;

import android.animation.ValueAnimator;

public class PulseAnimation extends ye2 {

  public class PulseKeyframe extends nm {
    public PulseKeyframe() {
      setAlpha(0x99);

      this.C(0f);
    }

    @Override public ValueAnimator r() {

      float[] fractions = new float[] { 0f, 0.5f, 1f };

      return new xe2(this).l(fractions, new Float[] { 0f, 1f, 0f })
          .c(2000)
          .d(fractions)
          .b();
    }
  }

  @Override public void N(we2... frames) {
    super.N(frames);
    frames[1].t(1000);
  }

  @Override public we2[] O() {
    return new we2[] {new PulseKeyframe(), new PulseKeyframe()};
  }
}
