/*
 * Concrete subclass of BaseHolder that adds no members of its own.
 */
package unnamed;

public class DefaultHolder extends BaseHolder {
}
