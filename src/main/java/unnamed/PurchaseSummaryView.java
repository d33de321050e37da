package unnamed;

import androidx.appcompat.app.AppCompatActivity;

import com.dorbetec.garut.model.PaymentMethod;
import com.dorbetec.garut.model.Publication;
import com.dorbetec.garut.model.response.VoucherListResponse;

import java.util.List;

/**
 * The purchase summary screen as PurchaseSummaryPresenter2 drives it.
 */
public interface PurchaseSummaryView {
    AppCompatActivity getActivity();

    /** The payment method list is being fetched. */
    void setLoading(boolean isLoading);

    /** The transaction is being created and the payment page opened. */
    void setCheckoutLoading(boolean isLoading);

    void setSummaryEnabled(boolean isEnabled);

    void setPayButtonEnabled(boolean state);

    void showSummary(Publication book, PaymentMethod paymentMethod, VoucherListResponse.Voucher appliedVoucher);

    void showPaymentMethods(List<PaymentMethod> paymentMethods);

    void showPaymentMethodsLoading(boolean loading);

    void showPaymentMethodsFailed();

    void showProgressDialog(boolean loading);

    /** The payment method list did not arrive. */
    void showError();
}
