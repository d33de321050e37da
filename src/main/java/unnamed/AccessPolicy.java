/*
 * Lets a policy classify a class as allowed, undecided or blocked.
 */
package unnamed;

public interface AccessPolicy {
   AccessPolicy.Decision decide(Class<?> type);

   public static enum Decision {
      ALLOW,
      INDECISIVE,
      BLOCK_INACCESSIBLE,
      BLOCK_ALL;
   }
}
