package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a linear list, in dp: spacing between items, startEdge before the first item and
 * endEdge after the last, along the orientation (LinearLayoutManager.VERTICAL or HORIZONTAL).
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public final int startEdge;
    public final int endEdge;
    public final int orientation;

    /**
     * The same edge before the first item and after the last.
     */
    public ItemSpacingDecoration(int spacing, int edge, int orientation) {
        this(spacing, edge, edge, orientation);
    }

    public ItemSpacingDecoration(int spacing, int startEdge, int endEdge, int orientation) {
        this.spacing = spacing;
        this.startEdge = startEdge;
        this.endEdge = endEdge;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        float density = view.getResources().getDisplayMetrics().density;
        int before = Math.round((position == 0 ? startEdge : spacing) * density);
        // The last item gets the end edge; the others leave the gap to the next item's start.
        int after = position == state.getItemCount() - 1 ? Math.round(endEdge * density) : 0;
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.left = before;
            outRect.right = after;
        } else {
            outRect.top = before;
            outRect.bottom = after;
        }
    }
}
