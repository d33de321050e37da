/*
 * Fills SearchActivity's settingTitle from the title_setting string when ButterKnife.bind runs; it
 * binds no views, so unbind has nothing to release.
 */
package com.dorbetec.garut;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

public class SearchActivity_ViewBinding implements Unbinder {
    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target, Context context) {
        target.settingTitle = context.getResources().getString(R.string.title_setting);
    }

    @Deprecated
    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        // Delegates to the Context constructor using the source view's context.
        this(target, source.getContext());
    }

    @CallSuper
    @Override
    public void unbind() {

    }
}
