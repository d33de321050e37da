/*
 * Connects PaymentMethodActivity's annotated fields to the views of its layout when
 * ButterKnife.bind runs in onCreate, and nulls them again on unbind.
 */
package com.dorbetec.garut.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.dorbetec.garut.R;

import butterknife.internal.Utils;

public class PaymentMethodActivity_ViewBinding implements Unbinder {
  public PaymentMethodActivity activity;

  @UiThread
  public PaymentMethodActivity_ViewBinding(PaymentMethodActivity activity, View view) {
    this.activity = activity;
    activity.rvPaymentMethod = Utils.findRequiredViewAsType(view, R.id.rv_payment_method, "field 'rvPaymentMethod'", RecyclerView.class);
    // The field tvPaymentName is filled from the description id, not from a name id; the id
    // decides which view it gets.
    activity.tvPaymentName = Utils.findRequiredViewAsType(view, R.id.tv_desc_payment_method, "field 'tvPaymentName'", TextView.class);
    activity.tvPaymentMethod = Utils.findRequiredViewAsType(view, R.id.tv_payment_method, "field 'tvPaymentMethod'", TextView.class);
    activity.btnNext = Utils.findRequiredViewAsType(view, R.id.btn_next, "field 'btnNext'", Button.class);
    // The failure panel and the loading view are bound as plain View, so any widget class at these
    // ids is accepted.
    activity.llFailed = Utils.findRequiredView(view, R.id.ll_failed, "field 'llFailed'");
    activity.pbLoading = Utils.findRequiredView(view, R.id.pb_loading, "field 'pbLoading'");
    activity.btnRetry = Utils.findRequiredViewAsType(view, R.id.btn_retry, "field 'btnRetry'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentMethodActivity target = activity;
    // Unbinding twice throws, because the first call cleared the activity reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    // Clearing the fields releases the activity's hold on the views.
    target.rvPaymentMethod = null;
    target.tvPaymentName = null;
    target.tvPaymentMethod = null;
    target.btnNext = null;
    target.llFailed = null;
    target.pbLoading = null;
    target.btnRetry = null;
  }
}
