/*
 * A full-screen voucher dialog: it lists the user's vouchers, redeems a typed code and hands a
 * chosen voucher back to the caller. show() starts loadVouchers(), whose result goes through
 * showVoucherList() into a VoucherAdapter that setupAdapter() builds the first time and reuses
 * afterwards. A successful submitVoucher() reloads the list. The loading, error, empty and list
 * views are switched by setLoadingVisible, setErrorVisible and showVoucherList, which callers run
 * in that order.
 */
package com.dorbetec.garut.ui.component;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbetec.garut.R;
import com.dorbetec.garut.model.response.RedeemVoucherResponse;
import com.dorbetec.garut.model.response.VoucherListResponse;
import com.dorbetec.garut.utility.ErrorNotificationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.Analytics;
import unnamed.AppUtils2;
import unnamed.VoucherAdapter;
import unnamed.VoucherPresenter;

public class VoucherDialog extends Dialog {

    /**
     * Makes the redeem and list requests; its callbacks drive all list and progress updates here.
     */
    public final VoucherPresenter presenter;

    public Activity activity;
    /**
     * When non-null, tapping a voucher passes it here and then closes the dialog; when null the
     * list only displays vouchers.
     */
    public VoucherAdapter.OnVoucherSelectedListener listener;

    @BindView(R.id.btn_cancel)
    View btnCancel;
    @BindView(R.id.edt_promo_code)
    EditText edtVoucherCode;
    @BindView(R.id.btn_apply)
    View btnApplyVoucher;
    @BindView(R.id.rv_vouchers)
    RecyclerView rvVouchers;
    @BindView(R.id.tv_voucher_empty)
    TextView tvVoucherEmpty;
    @BindView(R.id.pb_vouchers_loading)
    View pbVouchersLoading;
    @BindView(R.id.btn_retry_voucher_list)
    Button btnRetryVoucherList;
    @BindView(R.id.ll_voucher_list_error)
    View llVoucherListError;

    /**
     * Modal spinner shown while a redeem request is in flight; it is kept between requests and
     * rebuilt lazily if it is null.
     */
    public Dialog progressDialog;
    /**
     * Kept here so an adapter built later by setupAdapter still ticks the voucher chosen before
     * the list loaded.
     */
    public VoucherListResponse.Voucher selectedVoucher;


    public VoucherDialog(@NonNull Activity activity, VoucherAdapter.OnVoucherSelectedListener listener) {
        super(activity);
        this.listener = listener;
        this.activity = activity;

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_apply_voucher, null);

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        // Stretches the dialog window to fill the screen; the transparent background set next
        // leaves the layout to draw the visible panel.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.drawable_transparent));

        setCancelable(true);

        // Runs after setContentView so the bound ids exist in the window's view tree when
        // VoucherDialog_ViewBinding looks them up.
        ButterKnife.bind(this);
        presenter = new VoucherPresenter(activity);

        progressDialog = AppUtils2.createDialog(activity, R.layout.dialog_progress, false);
        ((TextView) progressDialog.findViewById(R.id.dialog_progress_title)).setText(R.string.claim_voucher_loading_message);

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A count above zero means characters were inserted, so Apply is enabled. Deleting
                // one character from "AB" gives count 0 and length 1, so the button stays as it
                // was; only an emptied field disables it.
                if (count > 0) {
                    btnApplyVoucher.setEnabled(true);
                } else if (s.length() == 0) {
                    btnApplyVoucher.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        edtVoucherCode.addTextChangedListener(watcher);

        // Sends whatever text is in the field at click time, without trimming.
        btnApplyVoucher.setOnClickListener(view1 -> submitVoucher(edtVoucherCode.getText().toString()));
        btnCancel.setOnClickListener(view1 -> dismiss());
        btnRetryVoucherList.setOnClickListener(view1 -> loadVouchers());
    }

    @Override
    public void dismiss() {
        // Clearing the field also fires the watcher, so the next opening starts with an empty code
        // and a disabled Apply button.
        edtVoucherCode.setText("");
        btnApplyVoucher.setEnabled(false);
        super.dismiss();
    }

    public final void submitVoucher(String code) {

        setProgressVisible(true);
        Analytics.logEventWithDefaults("VOUCHER_REDEEM_SUBMIT");
        // The progress dialog opened above is closed on both the success and the failure path.
        presenter.redeemVoucher(code, new Callback<RedeemVoucherResponse>() {
            @Override
            public void success(RedeemVoucherResponse redeemVoucherResponse, Response response) {
                setProgressVisible(false);
                edtVoucherCode.setText("");
                // Refreshes the list after a successful redeem so that it can show the result.
                loadVouchers();

                Map<String, String> params = new HashMap<>();
                params.put("hash_voucher_code", redeemVoucherResponse.getData().getHashVoucherCode());
                Analytics.logEvent("VOUCHER_REDEEM_SUCCESS", params);
            }

            @Override
            public void failure(RetrofitError error) {
                setProgressVisible(false);
                // The message is null when no error object is given, and is then logged as a null
                // reason.
                String message = error == null ? null : ErrorNotificationManager.buildErrorMessage(error);
                Map<String, String> params = new HashMap<>();
                params.put("reason", message);
                Analytics.logEvent("VOUCHER_REDEEM_FAILED", params);
            }
        });
    }

    public final VoucherAdapter getAdapter(){
        // Null until setupAdapter has run; the cast assumes nothing else sets an adapter on this
        // RecyclerView.
        RecyclerView.Adapter adapter = rvVouchers.getAdapter();
        return adapter != null ? (VoucherAdapter) adapter : null;
    }
    public final void loadVouchers() {
        // Hides the list, empty text and error panel while the spinner shows, so a retry starts
        // from a clean state.
        setLoadingVisible(true);
        presenter.loadVoucherList(new Callback<VoucherListResponse>() {
            @Override
            public void success(VoucherListResponse voucherListResponse, Response response) {
                setLoadingVisible(false);

                List<VoucherListResponse.Voucher> voucherList = voucherListResponse.getData();
                showVoucherList(voucherList);
            }

            @Override
            public void failure(RetrofitError error) {
                setLoadingVisible(false);
                // Shows the error panel, whose retry button calls loadVouchers again.
                setErrorVisible(true);
            }
        });
    }

    public final void setupAdapter(List<VoucherListResponse.Voucher> data) {
        VoucherAdapter adapter = new VoucherAdapter(activity, data);
        if (listener != null) {
            // Replaces the plain adapter with one whose selection callback forwards the voucher to
            // the listener and then closes the dialog.
            adapter = new VoucherAdapter(activity, data, (voucher) -> {
                listener.onVoucherSelected(voucher);
                dismiss();
            });
        }
        // Carries the current selection into each new adapter, so the tick is kept when the
        // adapter is rebuilt.
        adapter.selectedVoucher = selectedVoucher;
        rvVouchers.setAdapter(adapter);
    }

    /**
     * The voucher applied on the purchase summary, ticked in the list; null when none is.
     */
    public void setSelectedVoucher(VoucherListResponse.Voucher voucher) {
        // Stored first so the selection also applies if the adapter does not exist yet.
        selectedVoucher = voucher;
        if (getAdapter() != null) {
            getAdapter().setSelectedVoucher(voucher);
        }
    }

    public void addVoucher(VoucherListResponse.Voucher voucher) {
        VoucherAdapter adapter = getAdapter();
        // A voucher added before any list has loaded gets an empty adapter first, so addItem
        // always has a target.
        if (adapter==null){
            setupAdapter(new ArrayList<>());
            adapter = getAdapter();
        }
        adapter.addItem(voucher);
    }

    public void setVoucherCode(String voucherCode){
        edtVoucherCode.setText(voucherCode);
    }

    public final void setProgressVisible(boolean visible) {
        if (visible) {
            if (progressDialog == null) {
                progressDialog = AppUtils2.createDialog(activity, R.layout.dialog_progress, false);
                ((TextView) progressDialog.findViewById(R.id.dialog_progress_title)).setText(R.string.claim_voucher_loading_message);
            }

            // The isShowing check prevents a second show() call on the same progress dialog during
            // overlapping submits.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    public final void showVoucherList(List<VoucherListResponse.Voucher> voucherList) {
        setLoadingVisible(false);
        setErrorVisible(false);

        // A null list and an empty list both count as empty: the "no vouchers" text replaces the
        // RecyclerView, and the adapter is left unchanged.
        boolean listIsEmpty = voucherList == null || voucherList.isEmpty();
        rvVouchers.setVisibility(listIsEmpty ? View.GONE : View.VISIBLE);
        tvVoucherEmpty.setVisibility(listIsEmpty ? View.VISIBLE : View.GONE);

        if (!listIsEmpty){
            // Reuses the existing adapter so the selection and listener wiring stay in place; a
            // new adapter is built only on the first non-empty load.
            if (getAdapter()!=null)
                getAdapter().setItems(voucherList);
            else
                setupAdapter(voucherList);
        }
    }

    public final void setErrorVisible(boolean isErrorVisible) {
        llVoucherListError.setVisibility(isErrorVisible ? View.VISIBLE : View.GONE);
    }

    public final void setLoadingVisible(boolean isLoadingVisible) {
        // Passing false hides only the spinner; the caller then decides which of the list, empty
        // text or error panel to show.
        pbVouchersLoading.setVisibility(isLoadingVisible ? View.VISIBLE : View.GONE);

        if (isLoadingVisible) {
            rvVouchers.setVisibility(View.GONE);
            tvVoucherEmpty.setVisibility(View.GONE);
            llVoucherListError.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        Analytics.logEventWithDefaults("VOUCHER_REDEEM_OPEN");
        // The fetch starts before the window appears, so the spinner is already visible when the
        // dialog opens.
        loadVouchers();
        super.show();
    }
}
