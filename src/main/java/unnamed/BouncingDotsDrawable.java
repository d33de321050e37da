/*
 * Lays out and animates a row of five dots. createAnimators builds one DotAnimation per dot, each
 * starting 100 later than the one before it. onBoundsChange then cuts the content rectangle into
 * equal slots and places one dot inside each slot.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Rect;

public class BouncingDotsDrawable extends BaseDotsDrawable {

    @Override
    public DotAnimationNode[] createAnimators() {
        // Delays come out as 600, 700, 800, 900 and 1000, so the dots rise one after another from
        // left to right.
        DotAnimation[] animators = new DotAnimation[5];
        for (int i = 0; i < animators.length; i++) {
            DotAnimation animator = new DotAnimation();
            animator.setDelay(i * 100 + 600);
            animators[i] = animator;
        }
        return animators;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        Rect contentRect = computeContentBounds(bounds);
        // getCount() must be nonzero or this division throws; with a width of 500 and 5 dots each
        // slot is 100 wide.
        int dotRootWidth = contentRect.width() / getCount();
        // With the same width of 500, dotWidth is 500/5*3/5 = 60 and the offset is 20, so 20 + 60
        // + 20 fills the 100-wide slot and centres the dot.
        int dotWidth = contentRect.width() / 5 * 3 / 5;
        int offset = dotRootWidth / 5;
        for (int i = 0; i < getCount(); i++) {
            DotAnimationNode animator = getNode(i);
            int left = contentRect.left + dotRootWidth * i + offset;
            animator.setBounds(left, contentRect.top, left + dotWidth, contentRect.bottom);
        }
    }

    public class DotAnimation extends BaseDotAnimation {

        public DotAnimation() {
            setStartFraction(0.4f);
        }

        @Override
        public ValueAnimator createAnimator() {
            // The same array serves as keyframe positions and key times. Over 1200 the value goes
            // 0.4, up to 1 at 240, back to 0.4 at 480, then holds at 0.4 until the end.
            float[] fractions = new float[]{0f, 0.2f, 0.4f, 1f};
            return new KeyframeAnimatorBuilder(this)
                    .setValues(fractions, new Float[]{0.4f, 1f, 0.4f, 0.4f})
                    .setDuration(1200L)
                    .setKeyTimes(fractions)
                    .build();
        }
    }
}
