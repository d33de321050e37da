/*
 * Binds CollectionListActivity's list, bottom-sheet buttons, divider and loading spinner to their
 * layout views, and clears them again in unbind, following the same bind-once, unbind-once pattern
 * as the other view bindings.
 */
package com.dorbetec.garut.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.github.ybq.android.spinkit.SpinKitView;
import com.dorbetec.garut.R;

import butterknife.internal.Utils;

public class CollectionListActivity_ViewBinding implements Unbinder {
  public CollectionListActivity activity;

  @UiThread
  public CollectionListActivity_ViewBinding(CollectionListActivity activity, View view) {
    this.activity = activity;
    // Every lookup is required: a missing id or a wrong view class throws during construction,
    // before the activity uses any field.
    activity.rvCollection = Utils.findRequiredViewAsType(view, R.id.rv_collection_list, "field 'rvCollection'", RecyclerView.class);
    activity.llBottomSheet = Utils.findRequiredViewAsType(view, R.id.ll_bottom_sheet, "field 'llBottomSheet'", LinearLayout.class);
    activity.llLeftButton = Utils.findRequiredViewAsType(view, R.id.ll_left_button, "field 'llLeftButton'", LinearLayout.class);
    activity.llRightButton = Utils.findRequiredViewAsType(view, R.id.ll_right_button, "field 'llRightButton'", LinearLayout.class);
    activity.rlLeftButton = Utils.findRequiredViewAsType(view, R.id.rl_left_button, "field 'rlLeftButton'", RelativeLayout.class);
    activity.rlRightButton = Utils.findRequiredViewAsType(view, R.id.rl_right_button, "field 'rlRightButton'", RelativeLayout.class);
    // The divider is kept as a plain View with no class check.
    activity.vDividerMid = Utils.findRequiredView(view, R.id.v_divider_mid, "field 'vDividerMid'");
    // The loading indicator uses the pbLoading id but is typed as SpinKitView, so the layout must
    // put that widget class at this id.
    activity.progressBar = Utils.findRequiredViewAsType(view, R.id.pbLoading, "field 'progressBar'", SpinKitView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionListActivity target = activity;
    // Repeat calls throw, because the first call already nulled the activity reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.rvCollection = null;
    target.llBottomSheet = null;
    target.llLeftButton = null;
    target.llRightButton = null;
    target.rlLeftButton = null;
    target.rlRightButton = null;
    target.vDividerMid = null;
    target.progressBar = null;
  }
}
