/*
 * doNothing has an empty body, so calling it has no effect.
 */
package unnamed;

public final class Placeholder {	public static void doNothing() { }}
