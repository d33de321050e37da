/*
 * Casts an untyped object to Android's OutcomeReceiver, and any other object causes a
 * ClassCastException.
 */
package unnamed;

import android.os.OutcomeReceiver;

public final class OutcomeReceiverCompat {
   public static OutcomeReceiver asOutcomeReceiver(Object receiver) {
      return (OutcomeReceiver)receiver;
   }
}
