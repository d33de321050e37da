package com.zalvivio.supertoasts;

/*
 * STAND-IN. The toast library whose activity toasts unnamed.ToastManager queues is neither in this
 * tree nor served by a registry. This plain stand-in is a toast inside one activity: a TextView
 * with the message, which the manager adds to the activity's content view, shows for the given
 * time with the given animation (null: a fade), and removes. Its toasts always time out and always
 * animate.
 */

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import unnamed.ToastAnimation;

public class SuperActivityToast {

    /** Hears that a toast's view has left the screen. */
    public interface OnDismissListener {
        void onDismiss(View view);
    }

    private final Activity activity;
    private final TextView view;
    private final int duration;
    private final ToastAnimation toastAnimation;
    private final OnDismissListener onDismissListener;

    /** duration is in milliseconds; onDismissListener may be null. */
    public SuperActivityToast(Activity activity, CharSequence text, int duration, ToastAnimation toastAnimation,
                              OnDismissListener onDismissListener) {
        this.activity = activity;
        this.view = new TextView(activity);
        this.view.setText(text);
        this.duration = duration;
        this.toastAnimation = toastAnimation;
        this.onDismissListener = onDismissListener;
    }

    public Activity getActivity() {
        return activity;
    }

    public ViewGroup getViewGroup() {
        return activity.findViewById(android.R.id.content);
    }

    public View getView() {
        return view;
    }

    public boolean isShowing() {
        return view.getParent() != null;
    }

    public boolean isAnimationSkipped() {
        return false;
    }

    public boolean isIndeterminate() {
        return false;
    }

    public int getDuration() {
        return duration;
    }

    public ToastAnimation getToastAnimation() {
        return toastAnimation;
    }

    public OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }
}
