package unnamed;

import com.dorbetec.garut.model.TransactionHistory;
import com.dorbetec.garut.model.TransactionHistoryGroup;
import com.dorbetec.garut.model.response.TransactionHistoryResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Presenter of one transaction list tab: section 1 is the ongoing list, any other section the
 * done list.
 */
public class TransactionPresenter {
    public final TransactionHistoryCallback callback;
    public final TransactionInteractor interactor;

    public TransactionPresenter(TransactionHistoryCallback callback, TransactionInteractor interactor) {
        this.callback = callback;
        this.interactor = interactor;
    }

    public void loadTransactions(int sectionNumber) {
        Callback<TransactionHistoryResponse> listCallback = new Callback<TransactionHistoryResponse>() {
            @Override
            public void success(TransactionHistoryResponse historyResponse, Response response) {
                // Only HTTP 200 with a body and result code 0 is a list; a missing list is empty.
                if (interactor.isValidResponse(historyResponse, response) && historyResponse.getResultCode() == 0) {
                    List<TransactionHistoryGroup> groups = historyResponse.getData();
                    callback.onGroupsLoaded(groups != null ? groups : new ArrayList<>());
                } else {
                    callback.onError();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                callback.onError();
            }
        };

        if (sectionNumber == 1) {
            interactor.getPendingTransactions(listCallback);
        } else {
            interactor.getCompletedTransactions(listCallback);
        }
    }

    /** A tapped row opens its transaction. */
    public void selectTransaction(TransactionHistory transaction) {
        callback.onTransactionLoaded(transaction);
    }
}
