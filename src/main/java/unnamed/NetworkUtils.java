/*
 * Reports whether the device has a connected active network by querying the connectivity system
 * service, which must exist or the null check throws.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import kotlin.jvm.internal.Intrinsics;

public final class NetworkUtils {
   public static final NetworkUtils instance = new NetworkUtils();

   public final boolean isConnected(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      Object cm = context.getSystemService("connectivity");
      Intrinsics.checkNotNull(cm);
      ConnectivityManager connectivityManager = (ConnectivityManager)cm;
      NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
      // With no active network the result is false rather than an exception.
      return activeNetwork != null && activeNetwork.isConnected();
   }
}
