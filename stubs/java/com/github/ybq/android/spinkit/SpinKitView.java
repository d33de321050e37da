/*
 * Stand-in for com.github.ybq.android.spinkit.SpinKitView of Android-SpinKit, which is not served
 * here. The library's view is a ProgressBar that draws one of its animated sprites; this one is a
 * plain indeterminate ProgressBar, the platform's spinning circle.
 */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
