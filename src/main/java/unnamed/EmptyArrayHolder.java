/*
 * Shares one zero-length KSerializer array for reuse instead of new allocations.
 */
package unnamed;

public final class EmptyArrayHolder {
    public static final KSerializer<?>[] emptyArray = new KSerializer[0];
}
