package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.dorbetec.garut.R;
import com.dorbetec.garut.model.TransactionDetail;
import com.dorbetec.garut.model.TransactionHistory;
import com.dorbetec.garut.model.TransactionHistoryGroup;
import com.dorbetec.garut.model.response.TransactionDetailResponse;
import com.dorbetec.garut.model.response.TransactionHistoryResponse;
import com.dorbetec.garut.utility.ErrorNotificationManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Loads the detail of the transaction the screen was opened with (/transaction/{number}) and
 * hands it to the view together with its history entry.
 */
public class TransactionDetailPresenter extends BaseController {
    public final TransactionDetailView view;
    public final TransactionDetailArgs args;

    public TransactionDetailPresenter(TransactionDetailView view, TransactionDetailArgs args) {
        super();
        this.view = view;
        this.args = args;
    }

    public void start() {
        final TransactionHistory history = args.getTransactionHistory();
        if (history == null || history.getTransactionId() == null) {
            return;
        }

        getApiService().getTransactionDetail2(history.getTransactionId(), new Callback<TransactionDetailResponse>() {
            @Override
            public void success(TransactionDetailResponse detailResponse, Response response) {
                if (isFinishing()) {
                    return;
                }
                if (isValidResponse(detailResponse, response) && detailResponse.getResultCode() == 0
                        && detailResponse.getData() != null) {
                    // A notification sends only the number and status; the product part then
                    // comes from the done list.
                    if (history.getProductName() == null) {
                        showWithHistoryEntry(detailResponse.getData(), history.getTransactionId());
                    } else {
                        view.showTransactionDetail(detailResponse.getData(), history);
                    }
                } else if (detailResponse != null) {
                    ErrorNotificationManager.showErrorForCode(detailResponse.getResultCode(), args.getActivity());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isFinishing()) {
                    ErrorNotificationManager.showRetrofitError(error, args.getActivity());
                }
            }
        });
    }

    /**
     * Shows the detail with the done list's entry of the same number. Without one there is nothing
     * to show the product with, and an error toast appears.
     */
    public final void showWithHistoryEntry(final TransactionDetail detail, final String transactionId) {
        getApiService().getCompletedTransaction2(new Callback<TransactionHistoryResponse>() {
            @Override
            public void success(TransactionHistoryResponse historyResponse, Response response) {
                if (isFinishing()) {
                    return;
                }
                TransactionHistory entry = null;
                if (isValidResponse(historyResponse, response) && historyResponse.getData() != null) {
                    for (TransactionHistoryGroup group : historyResponse.getData()) {
                        if (group.getTransactionList() == null) {
                            continue;
                        }
                        for (TransactionHistory item : group.getTransactionList()) {
                            if (transactionId.equals(item.getTransactionId())) {
                                entry = item;
                            }
                        }
                    }
                }
                if (entry != null) {
                    view.showTransactionDetail(detail, entry);
                } else {
                    Toast.makeText(args.getActivity(), R.string.result_code_99999, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isFinishing()) {
                    ErrorNotificationManager.showRetrofitError(error, args.getActivity());
                }
            }
        });
    }

    /** An answer that arrives after the screen closed is dropped. */
    private boolean isFinishing() {
        Activity activity = args.getActivity();
        return activity == null || activity.isFinishing();
    }
}
