/*
 * Copies six string resources into HomeActivity fields, read from a Context. No views or listeners
 * are bound, so unbind has nothing to clear.
 */
package com.dorbetec.garut;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

public class HomeActivity_ViewBinding implements Unbinder {
  @Deprecated
  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    // The view form only takes the view's context, so both constructors fill the same six fields.
    this(target, source.getContext());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, Context context) {
    Resources res = context.getResources();
    target.homeTitle = res.getString(R.string.title_home);
    target.logoutString = res.getString(R.string.action_logout);
    target.loginString = res.getString(R.string.action_login);
    target.profileString = res.getString(R.string.action_profile);
    target.settingString = res.getString(R.string.action_setting);
    target.voucherString = res.getString(R.string.action_voucher);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
