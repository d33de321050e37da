/*
 * Binds a ServiceIntroActivity to its inflated views: the constructor looks up the pager and the
 * two text views, stores them in the activity's fields, and attaches click listeners that call
 * onLeftTapped for the left view and onEnter for the right one. The clicked views are also kept
 * here so unbind can detach their listeners, and after unbind the activity holds none of these
 * views.
 */
package com.dorbetec.garut;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ServiceIntroActivity_ViewBinding implements Unbinder {
  public ServiceIntroActivity target;

  public View viewTvRight;

  public View viewTvLeft;

  @UiThread
  public ServiceIntroActivity_ViewBinding(final ServiceIntroActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted text names the
    // field in that error.
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onLeftTapped'");
    target.tvLeft = Utils.castView(view, R.id.tv_left, "field 'tvLeft'", TextView.class);
    viewTvLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftTapped();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onEnter'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    viewTvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnter();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceIntroActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mPager = null;
    target.tvLeft = null;
    target.tvRight = null;

    viewTvLeft.setOnClickListener(null);
    viewTvLeft = null;
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
  }
}
