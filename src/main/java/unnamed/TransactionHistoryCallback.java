/*
 * Callback for loading transaction history, with methods for a list of groups, for a single
 * transaction, and onError with no details.
 */
package unnamed;

import com.dorbetec.garut.model.TransactionHistory;
import com.dorbetec.garut.model.TransactionHistoryGroup;

import java.util.List;

public interface TransactionHistoryCallback {
    void onGroupsLoaded(List<TransactionHistoryGroup> transactionHistoryGroups);

    void onTransactionLoaded(TransactionHistory transaction);

    void onError();
}
