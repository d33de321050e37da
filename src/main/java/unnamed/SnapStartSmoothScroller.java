/*
 * Smooth scroller whose vertical snap preference is start, so the target item's top lines up with
 * the list's top.
 */
package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class SnapStartSmoothScroller extends LinearSmoothScroller {

    public SnapStartSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}
