package unnamed;

import com.dorbetec.garut.model.Publication;
import com.dorbetec.garut.model.request.CreateTransactionRequest;

/**
 * What PurchaseSummaryPresenter2 asks of its interactor.
 */
public interface PurchaseSummaryContract {
    /** Starts fetching the payment methods. */
    void onStart();

    /** The book being bought, or null when the screen got none. */
    Publication getPublication();

    void createTransaction(CreateTransactionRequest transactionRequest);
}
