/*
 * Connects each view field of PurchaseSummaryActivity to its view in the layout, then clears those
 * fields again. ButterKnife.bind in the activity finds this class by its "_ViewBinding" name and
 * calls the constructor, which looks up each id under source. The constructor fills every bound
 * field before onCreate goes on to attach listeners. unbind reverses this, nulling the fields and
 * the target, and may run only once.
 */
package com.dorbetec.garut.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.dorbetec.garut.R;

import butterknife.internal.Utils;

public class PurchaseSummaryActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null value is also what marks the binding as already cleared.
   */
  public PurchaseSummaryActivity target;

  @UiThread
  public PurchaseSummaryActivity_ViewBinding(PurchaseSummaryActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the exception message, to say which field could not be
    // bound.
    target.ivBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'ivBookCover'", ImageView.class);
    target.tvBookTitle = Utils.findRequiredViewAsType(source, R.id.tv_book_title, "field 'tvBookTitle'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvTotalPayment = Utils.findRequiredViewAsType(source, R.id.tv_total_payment, "field 'tvTotalPayment'", TextView.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", Button.class);
    // Fields declared as plain View are looked up without a type check; only the typed fields are
    // checked against their class.
    target.btnAllPaymentMethod = Utils.findRequiredView(source, R.id.btn_more_payment_method, "field 'btnAllPaymentMethod'");
    target.btnUseVoucher = Utils.findRequiredView(source, R.id.btn_use_voucher, "field 'btnUseVoucher'");
    target.tvBookPrice = Utils.findRequiredViewAsType(source, R.id.tv_book_price, "field 'tvBookPrice'", TextView.class);
    target.tvPaymentMethodFee = Utils.findRequiredViewAsType(source, R.id.tv_payment_method_fee, "field 'tvPaymentMethodFee'", TextView.class);
    target.clPaymentMethodFee = Utils.findRequiredView(source, R.id.cl_payment_method_fee, "field 'clPaymentMethodFee'");
    target.tvPaymentMethodFeeTitle = Utils.findRequiredViewAsType(source, R.id.tv_payment_method_fee_title, "field 'tvPaymentMethodFeeTitle'", TextView.class);
    target.tvVoucherDiscountAmount = Utils.findRequiredViewAsType(source, R.id.tv_voucher_discount_amount, "field 'tvVoucherDiscountAmount'", TextView.class);
    target.clVoucherDiscountAmount = Utils.findRequiredView(source, R.id.cl_voucher_discount_amount, "field 'clVoucherDiscountAmount'");
    target.tvVoucherDiscountAmountTitle = Utils.findRequiredViewAsType(source, R.id.tv_voucher_discount_amount_title, "field 'tvVoucherDiscountAmountTitle'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.tvAppliedVoucher = Utils.findRequiredViewAsType(source, R.id.tv_applied_voucher_amount, "field 'tvAppliedVoucher'", TextView.class);
    target.llVoucherEmpty = Utils.findRequiredView(source, R.id.ll_voucher_empty, "field 'llVoucherEmpty'");
    target.llVoucherApplied = Utils.findRequiredView(source, R.id.ll_voucher_applied, "field 'llVoucherApplied'");
    target.pbPaymentMethodsLoading = Utils.findRequiredView(source, R.id.pb_payment_methods_loading, "field 'pbPaymentMethodsLoading'");
    target.rvPaymentMethods = Utils.findRequiredViewAsType(source, R.id.rv_payment_methods, "field 'rvPaymentMethods'", RecyclerView.class);
    target.btnBookDetail = Utils.findRequiredView(source, R.id.btn_book_detail, "field 'btnBookDetail'");
    target.tvBtnUseVoucher = Utils.findRequiredViewAsType(source, R.id.tv_btn_use_voucher, "field 'tvBtnUseVoucher'", TextView.class);
    target.llPaymentMethodFailed = Utils.findRequiredView(source, R.id.ll_payment_method_failed, "field 'llPaymentMethodFailed'");
    target.btnRetryPaymentMethod = Utils.findRequiredViewAsType(source, R.id.btn_retry_payment_method, "field 'btnRetryPaymentMethod'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseSummaryActivity target = this.target;
    // A second call finds target already null and throws, so the bindings are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the stored target before touching the fields, so this binding counts as unbound as
    // soon as the clearing starts.
    this.target = null;

    target.ivBookCover = null;
    target.tvBookTitle = null;
    target.tvAuthor = null;
    target.tvPrice = null;
    target.tvTotalPayment = null;
    target.btnPay = null;
    target.btnAllPaymentMethod = null;
    target.btnUseVoucher = null;
    target.tvBookPrice = null;
    target.tvPaymentMethodFee = null;
    target.clPaymentMethodFee = null;
    target.tvPaymentMethodFeeTitle = null;
    target.tvVoucherDiscountAmount = null;
    target.clVoucherDiscountAmount = null;
    target.tvVoucherDiscountAmountTitle = null;
    target.tvDiscount = null;
    target.tvAppliedVoucher = null;
    target.llVoucherEmpty = null;
    target.llVoucherApplied = null;
    target.pbPaymentMethodsLoading = null;
    target.rvPaymentMethods = null;
    target.btnBookDetail = null;
    target.tvBtnUseVoucher = null;
    target.llPaymentMethodFailed = null;
    target.btnRetryPaymentMethod = null;
  }
}
