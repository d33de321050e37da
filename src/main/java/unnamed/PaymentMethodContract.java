package unnamed;

import com.dorbetec.garut.model.Publication;

/**
 * The payment method presenter's calls.
 */
public interface PaymentMethodContract {
    /** Starts fetching the payment methods. */
    void onStart();

    /** The book being bought, or null when the screen got none. */
    Publication getPublication();
}
