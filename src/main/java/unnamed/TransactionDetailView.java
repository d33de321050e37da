package unnamed;

import com.dorbetec.garut.model.TransactionDetail;
import com.dorbetec.garut.model.TransactionHistory;

/**
 * The transaction detail screen.
 */
public interface TransactionDetailView {
    void showTransactionDetail(TransactionDetail transactionDetail, TransactionHistory transactionHistory);
}
