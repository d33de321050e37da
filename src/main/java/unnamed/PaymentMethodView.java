package unnamed;

import androidx.appcompat.app.AppCompatActivity;

import com.dorbetec.garut.model.PaymentMethod;
import com.dorbetec.garut.model.PaymentMethodGroup;
import com.dorbetec.garut.model.Publication;

import java.util.List;

/**
 * The payment method screen as PaymentMethodPresenter drives it.
 */
public interface PaymentMethodView {
    AppCompatActivity getActivity();

    void showPaymentMethods(List<PaymentMethodGroup> groups);

    void showLoading(boolean loading);

    void showError();

    /** Hands the chosen method back to the caller; null cancels. */
    void onPaymentMethodResult(PaymentMethod paymentMethod);

    /** groupId is the group now selected, methodId the group whose row lost the selection or -1. */
    void onSelectionChanged(String paymentMethodName, int groupId, int methodId);

    void onSelectionCleared(String paymentMethodName, int groupId);

    void onPaymentSuccess(Publication publication, PaymentMethod paymentMethod);
}
