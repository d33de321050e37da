/*
 * Moves a view by a target offset measured from where layout last placed it. onViewLayout records
 * that position, and each setter stores its offset and reapplies it. A call to onViewLayout after
 * every layout pass keeps the recorded base in step with the view.
 */
package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

public class ViewOffsetHelper {
    public final View view;
    public int layoutTop;
    public int layoutLeft;
    public int topAndBottomOffset;
    public int leftAndRightOffset;
    public boolean topAndBottomEnabled = true;
    public boolean leftAndRightEnabled = true;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public void onViewLayout() {
        this.layoutTop = this.view.getTop();
        this.layoutLeft = this.view.getLeft();
    }

    public void updateOffsets() {
        // Subtracting the current displacement makes this idempotent. With layoutTop 100, current
        // top 110 and offset 30, the view moves by 20 and ends at top 130.
        ViewCompat.offsetTopAndBottom(this.view, this.topAndBottomOffset - (this.view.getTop() - this.layoutTop));
        ViewCompat.offsetLeftAndRight(this.view, this.leftAndRightOffset - (this.view.getLeft() - this.layoutLeft));
    }

    /**
     * Returns true only when the axis is enabled and the value changed. Otherwise the view is left
     * alone.
     */
    public boolean setTopAndBottomOffset(int offset) {
        if (this.topAndBottomEnabled && this.topAndBottomOffset != offset) {
            this.topAndBottomOffset = offset;
            this.updateOffsets();
            return true;
        } else {
            return false;
        }
    }

    public boolean setLeftAndRightOffset(int offset) {
        if (this.leftAndRightEnabled && this.leftAndRightOffset != offset) {
            this.leftAndRightOffset = offset;
            this.updateOffsets();
            return true;
        } else {
            return false;
        }
    }

    public int getTopAndBottomOffset() {
        return this.topAndBottomOffset;
    }
}
