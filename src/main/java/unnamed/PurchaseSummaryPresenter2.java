/*
 * Coordinates the purchase summary for an e-book: it holds the chosen publication, payment method
 * and voucher, computes issuer fees with tax, and turns the selection into a transaction request.
 * A launcher registered in the constructor receives the payment method picked on another screen as
 * JSON and passes it to onPaymentMethodSelected. Choosing a method or voucher rechecks that the
 * discounted total stays at or above 10000, then refreshSummary re-reads the publication from the
 * interactor and redraws the view. Checkout reopens a stored invoice for a transaction not marked
 * failed, otherwise it submits a new request.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.dorbetec.garut.R;
import com.dorbetec.garut.model.EBookPrice;
import com.dorbetec.garut.model.PaymentMethod;
import com.dorbetec.garut.model.Publication;
import com.dorbetec.garut.model.request.CreateTransactionRequest;
import com.dorbetec.garut.model.response.VoucherListResponse;
import com.dorbetec.garut.view.BookDetailActivity;
import com.dorbetec.garut.view.PaymentMethodActivity;
import com.google.gson.Gson;

import java.util.List;

public class PurchaseSummaryPresenter2 {

    public PurchaseSummaryContract interactor;
    public PurchaseSummaryView view;
    public ActivityResultLauncher<Intent> paymentLauncher;

    public Publication publication;
    public PaymentMethod paymentMethod;
    public VoucherListResponse.Voucher voucher;

    public PurchaseSummaryPresenter2(PurchaseSummaryView view) {
        this.view = view;
        this.interactor = new PurchaseSummaryPresenter(this);
        // Activity-result launchers must be registered before the activity is started, so this
        // presenter has to be built early in the activity's lifecycle.
        paymentLauncher = view.getActivity().registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // This expects result data whenever the result is OK; a result without the
                        // payment_method extra leaves the current method unchanged.
                        if (result.getData().hasExtra("payment_method")) {
                            String dataJson = result.getData().getStringExtra("payment_method");
                            paymentMethod = new Gson().fromJson(dataJson, PaymentMethod.class);
                            onPaymentMethodSelected(paymentMethod);
                        }
                    }
                });
    }

    public AppCompatActivity getActivity() {
        return view.getActivity();
    }

    public Publication getPublication() {
        return publication;
    }

    public void reload() {
        view.setLoading(true);
        interactor.onStart();
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public VoucherListResponse.Voucher getVoucher() {
        return voucher;
    }

    // Perhitungkan semua pajak dan fee sebagai total
    public final boolean isTotalBelowMinimum(VoucherListResponse.Voucher voucher) {
        // The total is the sell price plus the fee with tax, minus any voucher discount, compared
        // against a floor of 10000. Example: price 12000, fee 500, discount 3000 gives 9500, which
        // is below the floor. publication must be set; a book with no price counts as 0.
        long bookPrice = publication.geteBookPrice() != null  ? publication.geteBookPrice().getSellPrice() : 0L;
        long issuanceFee = bookPrice + getPaymentFeeWithTax(publication);

        if (voucher != null) {
            issuanceFee -= voucher.getDiscountAmount();
        }

        return issuanceFee < 10000L;
    }

    public void refreshSummary() {
        // The publication is read again from the interactor each time, so the view always draws
        // the interactor's current copy.
        publication = interactor.getPublication();

        if (view != null) {
            view.showSummary(publication, paymentMethod, voucher);
        }
    }

    public void openPaymentMethodPicker() {
        Intent intent = new Intent(getActivity(), PaymentMethodActivity.class);
        // The current method's id is sent only once a method has been chosen.
        if (paymentMethod != null) {
            intent.putExtra("payment_method", paymentMethod.getPaymentId());
        }
        intent.putExtra("book_data", new Gson().toJson(interactor.getPublication()));
        paymentLauncher.launch(intent);

    }

    public void openBookDetail() {
        Intent intent = new Intent(getActivity(),BookDetailActivity.class);
        intent.putExtra("book_id", publication.getId());
        intent.putExtra("IS_FROM_PURCHASE_SUMMARY", true);
        getActivity().startActivity(intent);
    }

    public void checkout() {
        // Invoices are stored per book under "invoice" plus the publication id; an empty string
        // means none is stored.
        String invoice = PreferenceStore.getDefaultPrefs().getString("invoice" + getPublication().getId(), "");
        // An existing invoice is reopened only while the transaction status is set and not
        // "failed" (case ignored); otherwise a new transaction is created.
        if (invoice != null
                && !invoice.equals("")
                && publication.getTransactionStatus() != null
                && !publication.getTransactionStatus().equalsIgnoreCase("failed")) {
            if (view != null) {
                view.setCheckoutLoading(false);
            }
            boolean isSuccess = AppUtils.openCustomTab(getActivity(), invoice, true);
            // The activity closes only when the custom tab actually opened.
            if (isSuccess) {
                getActivity().finish();
            }
        } else {
            EBookPrice eBookPrice = publication.geteBookPrice();
            long sellPrice = eBookPrice != null ? eBookPrice.getSellPrice() : 0;
            long bookPriceId = eBookPrice != null ? eBookPrice.getPriceId() : 0;
            // A payment method must already be chosen here. The tax argument is the tax percentage
            // of the issuer fee, rounded up; for example, 10% of 2505 is 250.5, which becomes 251.
            CreateTransactionRequest request = new CreateTransactionRequest(
                    publication.getId(),
                    bookPriceId,
                    paymentMethod.getPaymentId(),
                    sellPrice,
                    getIssuerFee(publication),
                    0L,
                    paymentMethod.getPaymentType(),
                    paymentMethod.getPaymentName(),
                    (long) Math.ceil(paymentMethod.getTaxPercentage() * getIssuerFee(publication) / 100.0),
                    voucher != null ? voucher.getHashVoucherCode() : null,
                    voucher != null ? voucher.getDiscountAmount() : 0L
            );

            if (view != null) {
                view.setCheckoutLoading(true);
            }
            interactor.createTransaction(request);
        }
    }

    /**
     * Returns the issuer fee plus tax, both rounded up, or 0 when there is no method or
     * publication. Example: a price of 50000 at 2.5% gives a fee of 1250; 10% tax adds 125, for
     * 1375.
     */
    public long getPaymentFeeWithTax(Publication publication) {
        if (paymentMethod != null && publication != null) {
            long eBookPrice = publication.geteBookPrice() != null ? publication.geteBookPrice().getSellPrice() : 0;
            long flatRate = (long) paymentMethod.getIssuerFlatRate();
            long taxRate = (long) Math.ceil(paymentMethod.getTaxPercentage() * getIssuerFee(this.publication) / 100.0);
            long finalFlatRate = paymentMethod.getIssuerRateType().equalsIgnoreCase("PERCENTAGE")
                    ? (long) Math.ceil((eBookPrice / 100.0) * paymentMethod.getIssuerPercentRate()) : flatRate;
            return finalFlatRate + taxRate;
        }
        return 0;
    }

    public long getIssuerFee(Publication publication) {
        if (paymentMethod != null && publication != null) {
            long eBookPrice = publication.geteBookPrice() != null ? publication.geteBookPrice().getSellPrice() : 0;
            long flatRate = (long) paymentMethod.getIssuerFlatRate();
            // The rate type is compared ignoring case, and any value other than PERCENTAGE uses
            // the flat rate. Example: price 19999 at 1.5% gives 199.99 × 1.5 = 299.985, which
            // rounds up to 300.
            if (paymentMethod.getIssuerRateType().equalsIgnoreCase("PERCENTAGE")) {
                return (long) Math.ceil((eBookPrice / 100.0) * paymentMethod.getIssuerPercentRate());
            } else {
                return flatRate;
            }
        }
        return 0;
    }

    public void onPaymentMethodSelected(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;

        // A new method changes the fee, so an applied voucher can push the total under 10000; it
        // is then dropped, with a notice, before the summary refreshes.
        if (voucher != null && isTotalBelowMinimum(voucher)) {
            AppUtils.createCommonDialog(getActivity(),
                    "modeOK",
                    getActivity().getString(R.string.dialog_voucher_no_longer_applied_title),
                    getActivity().getString(R.string.dialog_voucher_no_longer_applied_final_price_below_minimum_text, PriceUtils.formatPrice(Long.valueOf(10000L))),
                    true
            ).show();
            this.voucher = null;
        }

        refreshSummary();
    }

    public void setProcessing(boolean isProcessing) {
        // Passing true enables the summary and turns checkout loading off; passing false does the
        // reverse.
        view.setSummaryEnabled(isProcessing);
        view.setCheckoutLoading(!isProcessing);
    }

    public void applyVoucher(VoucherListResponse.Voucher selectedVoucher) {
        // Passing null removes the voucher without any checks.
        if (selectedVoucher == null) {
            this.voucher = null;
        } else {
            // A voucher needs a method chosen first, because the minimum check includes that
            // method's fee.
            if (paymentMethod == null) {
                AppUtils.createCommonDialog(getActivity(),
                        "modeOK",
                        getActivity().getString(R.string.dialog_use_voucher_failed_title),
                        getActivity().getString(R.string.dialog_use_voucher_failed_no_method_selected_text),
                        true).show();
                return;
            }

            if (isTotalBelowMinimum(selectedVoucher)) {
                AppUtils.createCommonDialog(getActivity(),
                        "modeOK",
                        getActivity().getString(R.string.dialog_use_voucher_failed_title),
                        getActivity().getString(R.string.dialog_use_voucher_failed_final_price_below_minimum_text, PriceUtils.formatPrice(Long.valueOf(10000L))),
                        true
                ).show();
                return;
            }
            // The voucher is stored only after both checks pass; a failed check returns before
            // refreshSummary, so the view keeps its previous state.
            this.voucher = selectedVoucher;
        }

        refreshSummary();

    }

    public void showPaymentMethods(List<PaymentMethod> list) {
        view.showPaymentMethods(list);
    }

    public void showError() {
        view.showError();
    }
}
