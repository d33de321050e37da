/*
 * Fills SettingActivity.settingTitle from the title_setting string resource; the View constructor
 * only delegates with the view's context, and unbind has nothing to clear because only a string is
 * bound.
 */
package com.dorbetec.garut;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

public class SettingActivity_ViewBinding implements Unbinder {
  @Deprecated
  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this(target, source.getContext());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, Context context) {
    target.settingTitle = context.getResources().getString(R.string.title_setting);
  }

  @Override
  @CallSuper
  public void unbind() {}
}
