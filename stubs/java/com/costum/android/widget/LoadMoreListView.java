/*
 * Stand-in for com.costum.android.widget.LoadMoreListView of Android-LoadMoreListView, which is not
 * served here: a ListView that calls its OnLoadMoreListener when the last row scrolls into view,
 * showing a progress footer until onLoadMoreComplete() (c() in the minified copy the app was built
 * against).
 */
package com.costum.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;
    private FrameLayout footer;
    private ProgressBar progressBar;
    private boolean isLoadingMore = false;

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        footer = new FrameLayout(context);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        footer.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addFooterView(footer, null, false);
        super.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onLoadMoreListener == null || isLoadingMore) return;
        // The footer counts as an item, so a list without rows never asks for more.
        boolean lastVisible = firstVisibleItem + visibleItemCount >= totalItemCount;
        if (visibleItemCount > 0 && totalItemCount > getFooterViewsCount() && lastVisible) {
            isLoadingMore = true;
            progressBar.setVisibility(VISIBLE);
            onLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onLoadMoreComplete() {
        isLoadingMore = false;
        progressBar.setVisibility(GONE);
    }
}
