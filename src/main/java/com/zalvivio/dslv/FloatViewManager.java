package com.zalvivio.dslv;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * Implementation of DragSortListView.FloatViewCallbacks that shows a bitmap copy
 * of the picked list item as the floating view.
 */
public class FloatViewManager implements DragSortListView.FloatViewCallbacks {

    public ListView listView;
    public Bitmap floatBitmap;
    public ImageView floatView;

    public int backgroundColor = Color.BLACK;

    public FloatViewManager(ListView listView) {
        this.listView = listView;
    }

    /**
     * This simple implementation creates a Bitmap copy of
     * the list item currently shown at ListView <code>position</code>.
     */
    @Override
    public View onCreateFloatView(int position) {
        // Maps an adapter position to a child index. For example, position 10 with 1 header and
        // first visible 8 gives child 3. Off-screen items give null.
        View v = listView.getChildAt(position + listView.getHeaderViewsCount() -
                listView.getFirstVisiblePosition());

        if (v == null) {
            return null;
        }

        // Clears the pressed state so the copy does not show the pressed highlight.
        v.setPressed(false);

        // Copy the drawing cache into a bitmap of its own
        v.setDrawingCacheEnabled(true);
        // Copies the cache because disabling the cache afterwards may free that bitmap.
        floatBitmap = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);

        // One ImageView is reused across drags; only its bitmap and size change.
        if (floatView == null) {
            floatView = new ImageView(listView.getContext());
        }
        floatView.setBackgroundColor(backgroundColor);
        floatView.setPadding(0, 0, 0, 0);
        floatView.setImageBitmap(floatBitmap);
        floatView.setLayoutParams(new ViewGroup.LayoutParams(v.getWidth(), v.getHeight()));

        return floatView;
    }

    /**
     * Removes the Bitmap from the ImageView created in
     * onCreateFloatView() and tells the system to recycle it.
     */
    @Override
    public void onDestroyFloatView(View floatView) {
        ((ImageView) floatView).setImageDrawable(null);

        // Requires a prior successful onCreateFloatView; otherwise floatBitmap is null and this
        // throws.
        floatBitmap.recycle();
        floatBitmap = null;
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }
}
