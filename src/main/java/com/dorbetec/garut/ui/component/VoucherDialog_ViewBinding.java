/*
 * Binds VoucherDialog's eight view fields to their layout ids, and clears them again through
 * unbind(). ButterKnife.bind in the dialog's constructor creates this class with the dialog and
 * its view tree. Each lookup fails at once with the quoted field name if the id is missing or the
 * view has the wrong type.
 */
package com.dorbetec.garut.ui.component;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.dorbetec.garut.R;

import butterknife.internal.Utils;

public class VoucherDialog_ViewBinding implements Unbinder {
  public VoucherDialog target;

  @UiThread
  public VoucherDialog_ViewBinding(VoucherDialog target, View source) {
    // Kept only so unbind() knows which dialog to clear; a null value marks the bindings as
    // already cleared.
    this.target = target;

    target.btnCancel = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.edtVoucherCode = Utils.findRequiredViewAsType(source, R.id.edt_promo_code, "field 'edtVoucherCode'", EditText.class);
    target.btnApplyVoucher = Utils.findRequiredView(source, R.id.btn_apply, "field 'btnApplyVoucher'");
    target.rvVouchers = Utils.findRequiredViewAsType(source, R.id.rv_vouchers, "field 'rvVouchers'", RecyclerView.class);
    target.tvVoucherEmpty = Utils.findRequiredViewAsType(source, R.id.tv_voucher_empty, "field 'tvVoucherEmpty'", TextView.class);
    target.pbVouchersLoading = Utils.findRequiredView(source, R.id.pb_vouchers_loading, "field 'pbVouchersLoading'");
    target.btnRetryVoucherList = Utils.findRequiredViewAsType(source, R.id.btn_retry_voucher_list, "field 'btnRetryVoucherList'", Button.class);
    target.llVoucherListError = Utils.findRequiredView(source, R.id.ll_voucher_list_error, "field 'llVoucherListError'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VoucherDialog target = this.target;
    // A second unbind() call fails here instead of silently nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.edtVoucherCode = null;
    target.btnApplyVoucher = null;
    target.rvVouchers = null;
    target.tvVoucherEmpty = null;
    target.pbVouchersLoading = null;
    target.btnRetryVoucherList = null;
    target.llVoucherListError = null;
  }
}
