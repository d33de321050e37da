package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.dorbetec.garut.model.TransactionHistory;
import com.google.gson.Gson;

/**
 * The transaction detail screen's input: the TransactionHistory sent as JSON under the
 * "TRANSACTION_DETAIL" extra.
 */
public class TransactionDetailArgs {
    public final Activity activity;
    public final TransactionHistory transactionHistory;

    public TransactionDetailArgs(Activity activity, Intent intent) {
        this.activity = activity;
        String json = intent != null ? intent.getStringExtra("TRANSACTION_DETAIL") : null;
        this.transactionHistory = json != null ? new Gson().fromJson(json, TransactionHistory.class) : null;
    }

    public Activity getActivity() {
        return activity;
    }

    /** Null when the screen was opened without a transaction. */
    public TransactionHistory getTransactionHistory() {
        return transactionHistory;
    }
}
