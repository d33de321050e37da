/*
 * Types a Kotlin function with six typed parameters returning R, adding no methods.
 */
package unnamed;

import kotlin.Function;

public interface HexaFunction<P1, P2, P3, P4, P5, P6, R> extends Function<R> {
}
