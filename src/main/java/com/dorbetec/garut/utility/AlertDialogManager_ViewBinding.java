/*
 * Fills AlertDialogManager's lastreadTitle from string resources in ButterKnife's binder pattern;
 * the deprecated View constructor just delegates with the view's Context.
 */
package com.dorbetec.garut.utility;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.dorbetec.garut.R;

public class AlertDialogManager_ViewBinding implements Unbinder {
    @Deprecated
    @UiThread
    public AlertDialogManager_ViewBinding(AlertDialogManager target, View source) {
        this(target, source.getContext());
    }

    @UiThread
    public AlertDialogManager_ViewBinding(AlertDialogManager target, Context context) {
        Resources res = context.getResources();
        target.lastreadTitle = res.getString(R.string.title_lastread);
    }

    /**
     * Nothing to clear, since only a string was bound and no view references are held.
     */
    @CallSuper
    @Override
    public void unbind() {
    }
}
