/*
 * Fills LoginActivity's two promo status strings from resources, and that is all ButterKnife.bind
 * does for that activity. The View constructor only takes the view's context and delegates, and
 * unbind has nothing to clear because only strings are set.
 */
package com.dorbetec.garut;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

public class LoginActivity_ViewBinding implements Unbinder {

    @Deprecated
    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this(target, source.getContext());
    }

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, Context context) {
        Resources res = context.getResources();
        target.txtPromoStatusOK = res.getString(R.string.promo_status_ok);
        target.txtPromoStatusNOK = res.getString(R.string.promo_status_not_ok);
    }

    @Override
    @CallSuper
    public void unbind() {}
}
