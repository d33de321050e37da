package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps for a list laid out in one direction (orientation 0 horizontal, 1 vertical, as
 * LinearLayoutManager numbers them). space separates neighbouring items. Along the orientation,
 * left/top go before the first item and right/bottom after the last one; across it, every item
 * gets them. Example: horizontal (0, 16, 0, 16, 8, 0) gives 16 px at both ends and 8 px between
 * cards.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public final int top;
    public final int left;
    public final int bottom;
    public final int right;
    public final int space;
    public final int orientation;

    public SpaceItemDecoration(int top, int left, int bottom, int right, int space, int orientation) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        this.space = space;
        this.orientation = orientation;
    }

    // No gap between items.
    public SpaceItemDecoration(int top, int left, int bottom, int right, int orientation) {
        this(top, left, bottom, right, 0, orientation);
    }

    // Only the two ends along the orientation, left before the first item and right after the last.
    public SpaceItemDecoration(int left, int right, int space, int orientation) {
        this(0, left, 0, right, space, orientation);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        int count = state.getItemCount();
        boolean first = position == 0;
        boolean last = position == count - 1;
        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.top = top;
            outRect.bottom = bottom;
            outRect.left = first ? left : 0;
            outRect.right = last ? right : space;
        } else {
            outRect.left = left;
            outRect.right = right;
            outRect.top = first ? top : 0;
            outRect.bottom = last ? bottom : space;
        }
    }
}
