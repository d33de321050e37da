/*
 * Process-wide holder for an HTTP transaction repository backed by Chucker's Room database. init
 * must run before getRepository.
 */
package unnamed;

import android.content.Context;

import com.chuckerteam.chucker.internal.data.room.ChuckerDatabase;
import com.chuckerteam.chucker.internal.data.repository.HttpTransactionDatabaseRepository;
import com.chuckerteam.chucker.internal.data.repository.HttpTransactionRepository;
import kotlin.jvm.internal.Intrinsics;

public final class TransactionRepositoryHolder {

    public static HttpTransactionRepository repository;

    public static final TransactionRepositoryHolder INSTANCE = new TransactionRepositoryHolder();

    public final void init(Context applicationContext) {
        Intrinsics.checkNotNullParameter(applicationContext, "applicationContext");
        // Only the first init creates the database. Later calls, even with another context, keep
        // the existing repository.
        if (repository == null) {
            ChuckerDatabase db = ChuckerDatabase.Companion.create(applicationContext);
            HttpTransactionRepository repo = new HttpTransactionDatabaseRepository(db);
            repository = repo;
        }

    }

    public final HttpTransactionRepository getRepository() {
        // Throws instead of returning null when init has not run yet.
        if (repository == null) {
            String message = "You can't access the transaction repository if you don't initialize it!";
            throw new IllegalStateException(message);
        } else {
            return repository;
        }
    }
}
