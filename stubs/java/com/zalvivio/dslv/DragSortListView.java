package com.zalvivio.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * Stand-in for the drag-sort list view, which no registry serves and nothing in the app shows: a plain
 * ListView that holds the float-view callback type that FloatViewManager implements.
 */
public class DragSortListView extends ListView {

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Makes the view that floats under the finger while an item is dragged, and lets it go after.
     */
    public interface FloatViewCallbacks {
        View onCreateFloatView(int position);

        void onDestroyFloatView(View floatView);
    }
}
