/*
 * Exposes LiveData for one HTTP transaction: the transaction itself, whether its body is
 * form-encoded, whether its formatted path differs between the two formatting modes, a toggle
 * flag, and a method-plus-path summary. The constructor builds each derived value by mapping the
 * repository's transaction LiveData or combining it with the toggle. The toggle starts as false
 * and changes only through setToggled or toggle.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.chuckerteam.chucker.internal.data.entity.HttpTransaction;
import com.chuckerteam.chucker.internal.support.LiveDataUtilsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TransactionViewModel extends ViewModel {
   public final LiveData<Boolean> formEncoded;
   public final LiveData<Boolean> pathChanged;
   public final MutableLiveData<Boolean> mutableToggled;
   public final LiveData<Boolean> toggled;
   public final LiveData<HttpTransaction> transaction;
   public final LiveData<Boolean> notFormAndToggled;
   public final LiveData<String> summary;

   public static final boolean isFormEncoded(HttpTransaction transaction) {
      if (transaction != null) {
         String contentType = transaction.getRequestContentType();
         if (contentType != null) {
            // The match ignores case, so "Application/X-WWW-Form-Urlencoded; charset=UTF-8"
            // counts, and a null transaction or content type gives false.
            return StringsKt.contains(contentType, "x-www-form-urlencoded", true);
         }
      }
      return false;
   }

   public static final boolean isPathChanged(HttpTransaction transaction) {
      // This is true only when the path formatted with true differs from the path formatted with
      // false, and a null transaction gives false.
      return transaction == null
         ? false
         : !Intrinsics.areEqual(transaction.getFormattedPath(true), transaction.getFormattedPath(false));
   }

   public static final boolean notBoth(boolean first, boolean second) {
      // Returns false only for (true, true), and every other pair of inputs gives true.
      return !first || !second;
   }

   public static final String formatSummary(HttpTransaction transaction, boolean toggled) {
      // Builds text such as "GET /users" with the path formatted according to toggled, and returns
      // an empty string while the transaction is null.
      if (transaction != null) {
         StringBuilder sb = new StringBuilder();
         sb.append(transaction.getMethod()).append(" ").append(transaction.getFormattedPath(toggled));
         return sb.toString();
      }

      return "";
   }

   public final void setToggled(boolean toggled) {
      this.mutableToggled.setValue(toggled);
   }

   public final LiveData<Boolean> getFormEncoded() {
      return this.formEncoded;
   }

   public final LiveData<Boolean> getPathChanged() {
      return this.pathChanged;
   }

   public final LiveData<Boolean> getToggled() {
      return this.toggled;
   }

   public final LiveData<Boolean> getNotFormAndToggled() {
      return this.notFormAndToggled;
   }

   public final LiveData<HttpTransaction> getTransaction() {
      return this.transaction;
   }

   public final LiveData<String> getSummary() {
      return this.summary;
   }

   public final void toggle() {
      Object value = this.toggled.getValue();
      // checkNotNull throws if the value were null, and the constructor seeds false so a value is
      // present from the start.
      Intrinsics.checkNotNull(value);
      this.setToggled(!(Boolean)value);
   }

   public TransactionViewModel(long transactionId) {
      TransactionRepositoryHolder holder = TransactionRepositoryHolder.INSTANCE;
      this.formEncoded = Transformations.map(holder.getRepository().getTransaction(transactionId),
            (Function1<HttpTransaction, Boolean>) it -> isFormEncoded(it));
      this.pathChanged = Transformations.map(holder.getRepository().getTransaction(transactionId),
            (Function1<HttpTransaction, Boolean>) it -> isPathChanged(it));
      // toggled is the same object as mutableToggled, exposed to readers only as LiveData so that
      // writes go through setToggled.
      this.mutableToggled = new MutableLiveData<>(false);
      this.toggled = this.mutableToggled;
      // The transaction source and the toggle go to combineLatest, with formatSummary as the
      // combiner.
      this.summary = LiveDataUtilsKt.combineLatest(holder.getRepository().getTransaction(transactionId), this.toggled,
            (it, toggledValue) -> formatSummary(it, (boolean) toggledValue));
      // Gives false only while the body is form-encoded and the toggle is on.
      this.notFormAndToggled = LiveDataUtilsKt.combineLatest(this.formEncoded, this.toggled,
            (formEncodedValue, toggledValue) -> notBoth((boolean) formEncodedValue, (boolean) toggledValue));
      this.transaction = holder.getRepository().getTransaction(transactionId);
   }
}
