/*
 * Connects RedeemVoucherActivity to its layout for ButterKnife. The constructor looks up the four
 * status and input TextViews under the source view and loads the underline color and title string.
 * unbind may run once and then nulls the view fields. A second call throws.
 */
package com.dorbetec.garut;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class RedeemVoucherActivity_ViewBinding implements Unbinder {
  public RedeemVoucherActivity target;

  @UiThread
  public RedeemVoucherActivity_ViewBinding(RedeemVoucherActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if a view is missing or has another type, and it
    // names the field in its message.
    target.voucherValidTV = Utils.findRequiredViewAsType(source, R.id.voucher_valid, "field 'voucherValidTV'", TextView.class);
    target.voucherInvalidTV = Utils.findRequiredViewAsType(source, R.id.voucher_invalid, "field 'voucherInvalidTV'", TextView.class);
    target.voucherRedeemedTV = Utils.findRequiredViewAsType(source, R.id.voucher_redeemed, "field 'voucherRedeemedTV'", TextView.class);
    target.voucherText = Utils.findRequiredViewAsType(source, R.id.voucher_body, "field 'voucherText'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.underlineColor = ContextCompat.getColor(context, R.color.blue_primary);
    target.voucherTitle = res.getString(R.string.title_voucher);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedeemVoucherActivity target = this.target;
    // Clearing target first makes any later unbind call hit this exception. The color and title
    // fields are left as they are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voucherValidTV = null;
    target.voucherInvalidTV = null;
    target.voucherRedeemedTV = null;
    target.voucherText = null;
  }
}
