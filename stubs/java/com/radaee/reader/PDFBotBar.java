/*
 * Stand-in for com.radaee.reader.PDFBotBar of RadaeePDF, a commercial PDF renderer that is not served
 * here: a bar inflated from a layout at the bottom of a RelativeLayout, hidden until shown. Only the
 * members the app calls.
 */
package com.radaee.reader;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class PDFBotBar {
    private final View bar;

    /**
     * A bar built earlier in the same parent is replaced.
     */
    public PDFBotBar(RelativeLayout parent, int layoutId) {
        View previous = parent.findViewWithTag(PDFBotBar.class);
        if (previous != null) {
            parent.removeView(previous);
        }
        bar = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        bar.setTag(PDFBotBar.class);
        bar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        parent.addView(bar, params);
    }

    public View BarGetView() {
        return bar;
    }

    public void BarShow() {
        bar.setVisibility(View.VISIBLE);
    }

    public void BarHide() {
        bar.setVisibility(View.GONE);
    }
}
