/*
 * Exposes one Object, created when the class loads, that callers can compare by identity.
 */
package unnamed;

public final class SentinelHolder {
   public static final Object sentinel = new Object();

   public SentinelHolder() {
   }

   public static final Object getSentinel() {
      return sentinel;
   }
}
