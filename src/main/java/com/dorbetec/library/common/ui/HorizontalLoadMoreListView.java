/*
 * A horizontal list that shows a progress footer and calls a load-more listener when a scroll
 * reaches the last item. It registers itself as the base list's scroll listener and forwards every
 * event to an optional outside listener. The loading flag blocks further callbacks until
 * hideFooter runs, so callers should call hideFooter once new items are appended. scrollState,
 * updated in onScrollStateChanged, lets onScroll ignore calls made while the list is idle.
 */
package com.dorbetec.library.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dorbetec.garut.R;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.HListView;


/**
 * DIY LoadMoreListView
 */
public class HorizontalLoadMoreListView extends HListView implements AbsHListView.OnScrollListener {
    public OnLoadMoreListener           loadMoreListener;
    /**
     * Outside listener that receives every forwarded scroll event; it is stored here rather than
     * registered with the base list.
     */
    public AbsHListView.OnScrollListener onScrollListener;

    /**
     * Set when a load is triggered and cleared only by hideFooter, so one scroll to the end fires
     * at most one callback.
     */
    public boolean                      loading          = false;
    public int                          scrollState;

    public LayoutInflater               layoutInflater;
    public RelativeLayout               footerView;
    public ProgressBar                  progressBar;

    public HorizontalLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter(context);
    }

    public final void initFooter(Context context) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with this list as parent but not attached, so it gets list layout params while
        // addFooterView does the attaching.
        footerView = (RelativeLayout) layoutInflater.inflate(R.layout.horizontal_load_more_footer, this, false);
        progressBar = (ProgressBar) footerView.findViewById(R.id.load_more_progressBar);
        addFooterView(footerView);

        // This goes to super because the overridden setOnScrollListener only stores a delegate and
        // would never register this view.
        super.setOnScrollListener(this);
    }

    public void notifyLoadMore() {
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    public void hideFooter() {
        // Clearing the flag re-arms loading, so the next scroll to the end can fire again.
        loading = false;
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        if (loadMoreListener != null) {
            // When every item fits on screen there is nothing to scroll to, so the footer stays
            // hidden and no load is fired.
            if (visibleItemCount == totalItemCount) {
                progressBar.setVisibility(View.GONE);
            } else {
                // For example, first 10 + visible 5 >= total 15 means the end is showing; with a
                // total of 16 it does not.
                boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
                // 0 is the idle scroll state
                if (!loading && loadMore && scrollState != 0) {
                    progressBar.setVisibility(View.VISIBLE);

                    loading = true;
                    notifyLoadMore();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsHListView view, int scrollState) {
        if (scrollState == 0) {
            // Redraws the child views once scrolling stops.
            view.invalidateViews();
        }

        // Stored so that onScroll can skip loading while the list is idle.
        this.scrollState = scrollState;

        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void setOnScrollListener(AbsHListView.OnScrollListener onScrollListener) {
        // Storing rather than registering keeps this view as the base list's only listener, so
        // load-more detection keeps working whatever listener callers set.
        this.onScrollListener = onScrollListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
