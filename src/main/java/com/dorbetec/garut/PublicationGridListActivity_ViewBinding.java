/*
 * Loads the four menu action labels (logout, login, profile and setting) of
 * PublicationGridListActivity from resources into its fields. The View constructor only takes the
 * view's context and delegates. Nothing else is bound, so unbind has nothing to release and can be
 * called any number of times.
 */
package com.dorbetec.garut;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

public class PublicationGridListActivity_ViewBinding implements Unbinder {
    @Deprecated
    @UiThread
    public PublicationGridListActivity_ViewBinding(PublicationGridListActivity target, View source) {
        this(target, source.getContext());
    }

    @UiThread
    public PublicationGridListActivity_ViewBinding(PublicationGridListActivity target, Context context) {
        Resources res = context.getResources();

        target.logoutString = res.getString(R.string.action_logout);
        target.loginString = res.getString(R.string.action_login);
        target.profileString = res.getString(R.string.action_profile);
        target.settingString = res.getString(R.string.action_setting);
    }

    @Override
    @CallSuper
    public void unbind() {}
}
