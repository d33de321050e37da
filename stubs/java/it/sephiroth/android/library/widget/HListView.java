/*
 * Stand-in for it.sephiroth.android.library.widget.HListView of the hlistview library
 * (it.sephiroth.android.library.hlistview), which is not served here. Only the members the app
 * calls: an adapter's item views laid out side by side, followed by the footer views, rebuilt when
 * the adapter reports a change.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class HListView extends AbsHListView {

    private ListAdapter adapter;
    private final List<View> footerViews = new ArrayList<>();
    private final List<View> itemViews = new ArrayList<>();

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateViews();
        }

        @Override
        public void onInvalidated() {
            invalidateViews();
        }
    };

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        itemViews.clear();
        invalidateViews();
    }

    /**
     * Footers stay after the items, in the order added.
     */
    public void addFooterView(View view) {
        footerViews.add(view);
        strip.addView(view);
        onStripChanged();
    }

    /**
     * The view last built for a position is handed back to the adapter as its convertView.
     */
    @Override
    public void invalidateViews() {
        List<View> old = new ArrayList<>(itemViews);
        itemViews.clear();
        strip.removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View convertView = i < old.size() ? old.get(i) : null;
            View view = adapter.getView(i, convertView, strip);
            itemViews.add(view);
            strip.addView(view);
        }
        for (View footer : footerViews) {
            strip.addView(footer);
        }
        onStripChanged();
    }
}
