/*
 * Three levels, declared in the order LENIENT, LEGACY_STRICT, STRICT; their ordinals follow that
 * order.
 */
package unnamed;

public enum Strictness {
    LENIENT,
    LEGACY_STRICT,
    STRICT;
    private Strictness() {}
}
