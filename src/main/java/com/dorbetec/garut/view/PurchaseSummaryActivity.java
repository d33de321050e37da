/*
 * Shows a checkout summary for one publication: cover, title, authors, price, the chosen payment
 * method's fee, any applied voucher discount and the resulting total, above a short list of
 * payment methods to choose from. The activity serves as the view for a presenter. It creates the
 * presenter in onCreate and forwards every tap (pay, method picker, voucher, book detail, retry)
 * to it. The presenter calls back through the view methods to switch loading, error and summary
 * states. The presenter owns the selected method and voucher; they go into the saved state as JSON
 * and are handed back to the presenter when the activity is recreated. The nested adapter draws
 * the method rows and reports row taps to that same presenter.
 */
package com.dorbetec.garut.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbetec.garut.R;
import com.dorbetec.garut.model.Author;
import com.dorbetec.garut.model.PaymentMethod;
import com.dorbetec.garut.model.Publication;
import com.dorbetec.garut.model.response.VoucherListResponse;
import com.dorbetec.garut.ui.component.VoucherDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.CurrencyUtils;
import com.google.gson.Gson;
import unnamed.PurchaseSummaryPresenter2;
import unnamed.PurchaseSummaryView;

public class PurchaseSummaryActivity extends AppCompatActivity implements PurchaseSummaryView {

    public Dialog progressDialog;
    /**
     * Bundle keys under which the selected method and voucher are stored as JSON strings.
     * onSaveInstanceState writes them and onCreate reads them, so both must use these same fields.
     */
    public final String selectedMethodKey = "KEY_SELECTED_METHOD";
    public final String selectedVoucherKey = "KEY_SELECTED_VOUCHER";
    public View actionBarView;
    public VoucherDialog voucherDialog;

    public PurchaseSummaryPresenter2 presenter;

    @BindView(R.id.iv_book_cover)
    ImageView ivBookCover;
    @BindView(R.id.tv_book_title)
    TextView tvBookTitle;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_total_payment)
    TextView tvTotalPayment;
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.btn_more_payment_method)
    View btnAllPaymentMethod;
    @BindView(R.id.btn_use_voucher)
    View btnUseVoucher;

    @BindView(R.id.tv_book_price)
    TextView tvBookPrice;
    @BindView(R.id.tv_payment_method_fee)
    TextView tvPaymentMethodFee;

    @BindView(R.id.cl_payment_method_fee)
    View clPaymentMethodFee;

    @BindView(R.id.tv_payment_method_fee_title)
    TextView tvPaymentMethodFeeTitle;
    @BindView(R.id.tv_voucher_discount_amount)
    TextView tvVoucherDiscountAmount;
    @BindView(R.id.cl_voucher_discount_amount)
    View clVoucherDiscountAmount;

    @BindView(R.id.tv_voucher_discount_amount_title)
    TextView tvVoucherDiscountAmountTitle;

    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    @BindView(R.id.tv_applied_voucher_amount)
    TextView tvAppliedVoucher;
    @BindView(R.id.ll_voucher_empty)
    View llVoucherEmpty;
    @BindView(R.id.ll_voucher_applied)
    View llVoucherApplied;
    @BindView(R.id.pb_payment_methods_loading)
    View pbPaymentMethodsLoading;
    @BindView(R.id.rv_payment_methods)
    RecyclerView rvPaymentMethods;
    @BindView(R.id.btn_book_detail)
    View btnBookDetail;

    @BindView(R.id.tv_btn_use_voucher)
    TextView tvBtnUseVoucher;

    @BindView(R.id.ll_payment_method_failed)
    View llPaymentMethodFailed;

    @BindView(R.id.btn_retry_payment_method)
    Button btnRetryPaymentMethod;


    /**
     * Keeps the payment-method rows. The list passed in is stored as is, not copied, and
     * updatePaymentMethods may replace it outright. selectedMethod decides which row's checkbox is
     * ticked on bind.
     */
    public static class PaymentMethodAdapter extends RecyclerView.Adapter<PaymentMethodAdapter.PaymentMethodViewHolder> {
        public List<PaymentMethod> paymentMethods;
        public PaymentMethod selectedMethod;
        public final PurchaseSummaryPresenter2 presenter;

        public PaymentMethodAdapter(List<PaymentMethod> paymentMethods, PurchaseSummaryPresenter2 presenter) {
            this.paymentMethods = paymentMethods;
            this.presenter = presenter;
        }

        @NonNull
        @Override
        public PaymentMethodViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_payment_method, parent, false);
            return new PaymentMethodViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PaymentMethodViewHolder holder, int position) {
            PaymentMethod method = paymentMethods.get(position);
            holder.bind(method, position);
        }

        @Override
        public int getItemCount() {
            // Treats a null list as zero rows rather than failing, because updatePaymentMethods
            // assigns whatever list it receives.
            return paymentMethods == null ? 0 : paymentMethods.size();
        }

        /**
         * Makes sure the chosen method is in the list and marks it as selected. A method matches
         * when its payment id is equal ignoring case. If it is not found, an empty list gets it
         * appended; otherwise it takes the place of the row at index 0, so the row count stays the
         * same. For example, [A, B, C] with D selected becomes [D, B, C]. The list must accept add
         * and remove.
         */
        public void selectPaymentMethod(PaymentMethod method) {
            int size = paymentMethods.size();
            boolean isMethodExist = false;
            for (int i = 0; i < size; i++) {
                if (paymentMethods.get(i).getPaymentId().equalsIgnoreCase(method.getPaymentId())) {
                    isMethodExist = true;
                    break;
                }
            }
            if (!isMethodExist) {
                if (size == 0) {
                    paymentMethods.add(method);
                } else {
                    paymentMethods.remove(0);
                    paymentMethods.add(0, method);
                }
            }

            selectedMethod = method;
            // Redraws every row, because both the list contents and the ticked row may have
            // changed.
            notifyDataSetChanged();
        }


        public class PaymentMethodViewHolder extends RecyclerView.ViewHolder {
            public CheckBox checkBox;
            public TextView paymentName;
            public ImageView icon;
            public View divider;

            public PaymentMethodViewHolder(@NonNull View itemView) {
                super(itemView);
                checkBox = itemView.findViewById(R.id.cb_payment);
                paymentName = itemView.findViewById(R.id.tv_payment_name);
                icon = itemView.findViewById(R.id.iv_payment);
                divider = itemView.findViewById(R.id.divider);
                // The checkbox only shows the state; the row's click listener below is the single
                // way to select. Ticking it in the listener gives immediate feedback before the
                // next bind sets the final state.
                checkBox.setClickable(false);
                itemView.setOnClickListener(view -> {
                    checkBox.setChecked(true);
                    // getAdapterPosition returns -1 while the holder has no position, for example
                    // during a data change. Indexing the list with it would fail, so the tap is
                    // dropped.
                    if (presenter != null && getAdapterPosition() != -1) {
                        presenter.onPaymentMethodSelected(paymentMethods.get(getAdapterPosition()));
                    }
                });
            }

            public void bind(PaymentMethod paymentMethod, int position) {
                // Sets the tick explicitly in both branches, so a recycled holder never keeps a
                // tick from the row it showed before.
                if (selectedMethod != null && selectedMethod.getPaymentId() != null && paymentMethod.getPaymentId().equals(selectedMethod.getPaymentId())) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }

                paymentName.setText(paymentMethod.getPaymentName());
                AppUtils.loadImageWithPlaceholder(itemView.getContext(), paymentMethod.getIconUrl(), R.drawable.ic_launcher, icon);
                // Hides the divider under the last row only.
                divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            }
        }

        /**
         * With nothing selected, the new list is adopted as is (by reference). With a selection,
         * recommended methods whose id differs from the selection are appended while the list
         * holds fewer than 3 rows. For example, [S] with recommendations [S, X, Y, Z] skips S,
         * adds X and Y, and refuses Z, giving [S, X, Y].
         */
        public void updatePaymentMethods(List<PaymentMethod> recommendPaymentMethods) {
            if (selectedMethod != null) {
                for (int i = 0; i < recommendPaymentMethods.size(); i++) {
                    if (!selectedMethod.getPaymentId().equalsIgnoreCase(recommendPaymentMethods.get(i).getPaymentId()) && paymentMethods.size() < 3) {
                        paymentMethods.add(recommendPaymentMethods.get(i));
                    }
                }
            } else {
                paymentMethods = recommendPaymentMethods;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Order matters here. The content view must be set before ButterKnife.bind, so the bound views
     * exist, and the presenter must exist before reload and before any listener can fire. Saved
     * selections are restored last, after reload has started.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setEdgeToEdgeLight(this);
        setContentView(R.layout.activity_purchase_summary);
        final PurchaseSummaryActivity me = this;

        // Applies the left, right and top system-bar and cutout insets as margins on the root. The
        // bottom inset becomes padding on the bottom bar, so the pay button clears the navigation
        // bar. Returning CONSUMED stops child views from applying the same insets again.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.cl_purchase_summary), (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            mlp.leftMargin = insets.left;
            mlp.rightMargin = insets.right;
            mlp.topMargin = insets.top;
            v.setLayoutParams(mlp);

            findViewById(R.id.ll_bottom).setPadding(0, 0, 0, insets.bottom);
            return WindowInsetsCompat.CONSUMED;
        });

        ButterKnife.bind(this);
        actionBarView = AppUtils.setupSupportActionBar(this, "SubMenu", getResources().getString(R.string.app_name));
        // The lambda reads me.presenter when a voucher is picked, not when the dialog is built, so
        // assigning the presenter on the next line is early enough.
        voucherDialog = new VoucherDialog(this, object -> me.presenter.applyVoucher(object));
        presenter = new PurchaseSummaryPresenter2(this);

        ImageButton backButton = actionBarView.findViewById(R.id.back_button);
        backButton.setOnClickListener(view -> me.onBackPressed());

        btnPay.setOnClickListener(view -> {
            Map<String, String> attributes = new HashMap<>();
            attributes.put("deeplink", "false");
            Analytics.logEvent("PAY_BOOK", attributes);
            // Disables the button before checkout so a second tap cannot start another one.
            // setPayButtonEnabled or setSummaryEnabled turns it back on.
            me.btnPay.setEnabled(false);
            me.presenter.checkout();
        });
        btnAllPaymentMethod.setOnClickListener(view -> me.presenter.openPaymentMethodPicker());
        btnUseVoucher.setOnClickListener(view -> me.voucherDialog.show());
        btnBookDetail.setOnClickListener(view -> me.presenter.openBookDetail());
        presenter.reload();
        // Retry runs the same reload as the first load, after showPaymentMethodsFailed has shown
        // the error state.
        btnRetryPaymentMethod.setOnClickListener(view -> presenter.reload());


        //call from savedInstance
        if (savedInstanceState != null) {
            // Gson writes a null object as the text "null" and reads that text back as null. A
            // screen saved with nothing selected therefore passes null to the presenter here.
            Gson jsonParser = new Gson();
            if (savedInstanceState.containsKey(selectedMethodKey)) {
                presenter.onPaymentMethodSelected(jsonParser.fromJson(savedInstanceState.getString(selectedMethodKey), PaymentMethod.class));
            }
            if (savedInstanceState.containsKey(selectedVoucherKey)) {
                presenter.applyVoucher(jsonParser.fromJson(savedInstanceState.getString(selectedVoucherKey), VoucherListResponse.Voucher.class));
            }
        }

    }

    @Override
    public void onResume() {
        // Runs each time the screen comes to the foreground, including right after onCreate, so
        // the summary is recomputed from the presenter's current state.
        presenter.refreshSummary();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Gson jsonParser = new Gson();
        // The presenter is the single source of the selection; the adapter's selectedMethod is not
        // saved.
        VoucherListResponse.Voucher appliedVoucher = presenter.getVoucher();
        outState.putString(selectedMethodKey, jsonParser.toJson(presenter.getPaymentMethod()));
        outState.putString(selectedVoucherKey, jsonParser.toJson(appliedVoucher));
    }

    @Override
    public void setPayButtonEnabled(boolean state) {
        btnPay.setEnabled(state);
    }

    @Override
    public void showPaymentMethodsFailed() {
        // Error state: the spinner and the list are hidden and only the retry panel shows.
        showPaymentMethodsLoading(false);
        llPaymentMethodFailed.setVisibility(View.VISIBLE);
        rvPaymentMethods.setVisibility(View.GONE);
    }

    @Override
    public void showPaymentMethodsLoading(boolean loading) {
        // Showing the spinner hides both the list and the error. Hiding it touches only the
        // spinner; showPaymentMethods or showPaymentMethodsFailed then decides what appears.
        if (loading) {
            pbPaymentMethodsLoading.setVisibility(View.VISIBLE);
            llPaymentMethodFailed.setVisibility(View.GONE);
            rvPaymentMethods.setVisibility(View.GONE);
        } else {
            pbPaymentMethodsLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPaymentMethods(List<PaymentMethod> paymentMethods) {
        showPaymentMethodsLoading(false);
        llPaymentMethodFailed.setVisibility(View.GONE);
        rvPaymentMethods.setVisibility(View.VISIBLE);
        // The first result creates the adapter. Later results are merged through
        // updatePaymentMethods, which keeps the current selection. showSummary may already have
        // created an adapter holding only the selected method, in which case this call merges into
        // it.
        if (rvPaymentMethods.getAdapter() == null) {
            rvPaymentMethods.setAdapter(new PaymentMethodAdapter(paymentMethods, presenter));
        } else {
            ((PaymentMethodAdapter) rvPaymentMethods.getAdapter()).updatePaymentMethods(paymentMethods);
        }
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    /**
     * Builds the total as sell price (0 when the publication has no eBook price), plus the fee
     * with tax when a method is chosen, plus the negated voucher discount. For example, 50000 +
     * 2500 fee − 10000 discount gives 42500. Pay and voucher buttons are enabled only when a
     * method is chosen.
     */
    @Override
    public void showSummary(Publication book, PaymentMethod paymentMethod, VoucherListResponse.Voucher appliedVoucher) {
        String token;
        setActionBarTitle();
        long totalPrice = 0;

        if (book.geteBookPrice() != null) {
            totalPrice = book.geteBookPrice().getSellPrice();
        }
        String finalUrl = book.getCover().getUrl();
        AppUtils.loadRoundedImageDefault(this, finalUrl, 10, ivBookCover);
        tvBookTitle.setText(book.getName());
        tvAuthor.setText(Author.concatAuthorName(book.getAuthors()));
        tvPrice.setText(CurrencyUtils.formatPrice(Long.valueOf(totalPrice)));
        tvBookPrice.setText(CurrencyUtils.formatPrice(Long.valueOf(totalPrice)));

        if (paymentMethod != null) {
            long totalFee = presenter.getPaymentFeeWithTax(book);
            clPaymentMethodFee.setVisibility(View.VISIBLE);
            tvPaymentMethodFee.setText(CurrencyUtils.formatPrice(Long.valueOf(totalFee)));
            tvPaymentMethodFeeTitle.setText(getString(R.string.purchase_summary_payment_fee_title, paymentMethod.getPaymentName()));
            totalPrice += totalFee;
            // Creates the adapter on demand with a mutable empty list, so selectPaymentMethod can
            // add the method even before the method list has loaded.
            if (rvPaymentMethods.getAdapter() == null) {
                rvPaymentMethods.setAdapter(new PaymentMethodAdapter(new ArrayList<>(), presenter));
            }
            ((PaymentMethodAdapter) rvPaymentMethods.getAdapter()).selectPaymentMethod(paymentMethod);

            btnPay.setEnabled(true);
            btnUseVoucher.setEnabled(true);
        } else {
            clPaymentMethodFee.setVisibility(View.GONE);
            btnPay.setEnabled(false);
            btnUseVoucher.setEnabled(false);
        }

        if (appliedVoucher != null) {
            // Negates the discount so it is added to the total and shown as a minus amount, while
            // tvDiscount below uses the positive value.
            long discountAmount = appliedVoucher.getDiscountAmount() * -1L;
            token = appliedVoucher.getPromoName();
            tvDiscount.setVisibility(View.VISIBLE);
            tvDiscount.setText(getString(R.string.total_price_discount_text, CurrencyUtils.formatPrice(Integer.valueOf(appliedVoucher.getDiscountAmount()))));
            clVoucherDiscountAmount.setVisibility(View.VISIBLE);
            tvVoucherDiscountAmount.setText(CurrencyUtils.formatPrice(Long.valueOf(discountAmount), true));
            tvVoucherDiscountAmountTitle.setText(getString(R.string.purchase_summary_voucher_title, appliedVoucher.getPromoName()));
            llVoucherApplied.setVisibility(View.VISIBLE);
            llVoucherEmpty.setVisibility(View.GONE);
            tvAppliedVoucher.setText(token);
            totalPrice += discountAmount;
            tvBtnUseVoucher.setText(R.string.button_change_voucher_text);
        } else {
            llVoucherApplied.setVisibility(View.GONE);
            llVoucherEmpty.setVisibility(View.VISIBLE);
            tvDiscount.setVisibility(View.GONE);
            clVoucherDiscountAmount.setVisibility(View.GONE);
            tvBtnUseVoucher.setText(R.string.button_use_voucher_text);
        }

        // Keeps the dialog's marked voucher in step with the summary, clearing it when no voucher
        // is applied.
        voucherDialog.setSelectedVoucher(appliedVoucher);
        tvTotalPayment.setText(CurrencyUtils.formatPrice(Long.valueOf(totalPrice)));
    }

    public final void setActionBarTitle() {
        TextView actionBarTitle = actionBarView.findViewById(R.id.tv_action_bar_title);
        // The custom action bar may lack a title view; in that case the title is simply left
        // unchanged.
        if (actionBarTitle != null) {
            actionBarTitle.setText(getResources().getString(R.string.payment_summary));
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Loading of the summary uses the list spinner; checkout loading uses the modal dialog
        // instead.
        showPaymentMethodsLoading(isLoading);
    }

    @Override
    public void setCheckoutLoading(boolean isLoading) {
        showProgressDialog(isLoading);
    }

    /**
     * Checkout has ended without leaving the screen, so its buttons take taps again.
     */
    @Override
    public void setSummaryEnabled(boolean isEnabled) {
        // Pay and voucher also need a selected method, matching showSummary; the method picker
        // needs only isEnabled.
        btnPay.setEnabled(isEnabled && presenter.getPaymentMethod() != null);
        btnAllPaymentMethod.setEnabled(isEnabled);
        btnUseVoucher.setEnabled(isEnabled && presenter.getPaymentMethod() != null);
    }

    @Override
    public void showError() {
        showPaymentMethodsFailed();
    }

    @Override
    public void showProgressDialog(boolean loading) {
        // The dialog is built and titled once, then reused for every later show. Hiding before it
        // was ever created does nothing.
        if (loading) {
            if (progressDialog == null) {
                progressDialog = AppUtils.createDialog(this, R.layout.dialog_progress, false);
                TextView rdProgressTitle = progressDialog.findViewById(R.id.dialog_progress_title);
                rdProgressTitle.setText(getString(R.string.open_payment));
            }
            progressDialog.show();
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}
