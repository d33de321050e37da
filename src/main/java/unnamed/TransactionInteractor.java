package unnamed;

import com.dorbetec.garut.model.response.TransactionHistoryResponse;

import retrofit.Callback;

/**
 * Fetches the transaction history lists from the server.
 */
public class TransactionInteractor extends BaseController {

    public TransactionInteractor() {
        super();
    }

    /** Transactions still waiting for payment (/transaction/pending). */
    public void getPendingTransactions(Callback<TransactionHistoryResponse> callback) {
        getApiService().getPendingTransaction2(callback);
    }

    /** Finished transactions, paid or failed (/transaction/completed). */
    public void getCompletedTransactions(Callback<TransactionHistoryResponse> callback) {
        getApiService().getCompletedTransaction2(callback);
    }
}
