/*
 * Returns a new ThreadLocal with no initial value on each call.
 */
package unnamed;

public final class ThreadLocalFactory {
   public static final <T> ThreadLocal<T> create(BracketedString block) {
      return new ThreadLocal<>();
   }
}
