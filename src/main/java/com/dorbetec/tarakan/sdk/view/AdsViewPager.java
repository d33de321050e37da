/*
 * A ViewPager that ignores touch input while it has no adapter or no pages. It catches any
 * exception thrown by the base touch handling and logs it instead of letting it propagate. It also
 * sets its own height to that of its tallest child.
 */
package com.dorbetec.tarakan.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class AdsViewPager extends ViewPager {
    private static final String TAG = "AdsViewPager";

    public AdsViewPager(@NonNull Context context) {
        super(context);
    }

    public AdsViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Returning false without dispatching means the pager does not handle the event while it
        // has no pages.
        if(getAdapter() == null || getAdapter().getCount() == 0){
            return false;
        }else {
            try {
                return super.dispatchTouchEvent(motionEvent);
            }catch (Exception e){
                Log.e(TAG, "dispatchTouchEvent: "+e.getMessage());
                return false;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if(getAdapter() == null || getAdapter().getCount() == 0){
            return false;
        }else {
            try {
                return super.onInterceptTouchEvent(motionEvent);
            }catch (Exception e){
                Log.e(TAG, "onInterceptTouchEvent: "+e.getMessage());
                return false;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if(getAdapter() == null || getAdapter().getCount() == 0){
            return false;
        }else {
            try {
                return super.onTouchEvent(motionEvent);
            }catch (Exception e){
                Log.e(TAG, "onTouchEvent: "+e.getMessage());
                return false;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap the pager's height to its tallest child
        int height = 0;
        for(int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An UNSPECIFIED height lets each child report its natural height, whatever the
            // pager's own height spec is.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if(h > height) height = h;
        }
        // With no children, or only children of height 0, the incoming spec is kept; for example,
        // children of 120 and 200 px give EXACTLY 200 px.
        if(height != 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
