/*
 * Declares a single request call that takes a count as a long.
 */
package unnamed;

public interface Subscription {
   void request(long count);
}
