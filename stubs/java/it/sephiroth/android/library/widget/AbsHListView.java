/*
 * Stand-in for it.sephiroth.android.library.widget.AbsHListView of the hlistview library
 * (it.sephiroth.android.library.hlistview), which is not served here. Only the members the app
 * calls: a horizontal strip of item views that reports its scroll as AbsListView does. Positions
 * count the items first and then the footers. It builds every item view (no recycling), which is
 * enough for the short strips the app shows.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public abstract class AbsHListView extends HorizontalScrollView {

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(AbsHListView view, int scrollState);

        void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    /**
     * The one child of the scroll view: item views, then footer views.
     */
    protected LinearLayout strip;
    private OnScrollListener scrollListener;
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
    private int lastScrollX;

    /**
     * After the finger lifts, the strip counts as flinging until its position stops changing.
     */
    private final Runnable settleCheck = new Runnable() {
        @Override
        public void run() {
            if (getScrollX() == lastScrollX) {
                setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
            } else {
                lastScrollX = getScrollX();
                postDelayed(this, 50);
            }
        }
    };

    public AbsHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
        reportScroll();
    }

    /**
     * Index of the last view shown, even in part, or -1 with none.
     */
    public int getLastVisiblePosition() {
        int right = getScrollX() + getWidth();
        for (int i = strip.getChildCount() - 1; i >= 0; i--) {
            View child = strip.getChildAt(i);
            if (child.getVisibility() != GONE && child.getLeft() < right) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds every item view again from the adapter.
     */
    public abstract void invalidateViews();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    setScrollState(OnScrollListener.SCROLL_STATE_FLING);
                    lastScrollX = getScrollX();
                    removeCallbacks(settleCheck);
                    postDelayed(settleCheck, 50);
                }
                break;
        }
        return handled;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        reportScroll();
    }

    /**
     * Called once the strip holds new views.
     */
    protected void onStripChanged() {
        post(this::reportScroll);
    }

    private void setScrollState(int state) {
        if (state != scrollState) {
            scrollState = state;
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(this, state);
            }
        }
    }

    private void reportScroll() {
        if (scrollListener == null) return;
        int total = strip.getChildCount();
        int left = getScrollX();
        int right = left + getWidth();
        int first = -1;
        int last = -1;
        for (int i = 0; i < total; i++) {
            View child = strip.getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (child.getRight() > left && child.getLeft() < right) {
                if (first < 0) first = i;
                last = i;
            }
        }
        int visible = first < 0 ? 0 : last - first + 1;
        scrollListener.onScroll(this, Math.max(first, 0), visible, total);
    }
}
