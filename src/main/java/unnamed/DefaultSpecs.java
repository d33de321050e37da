/*
 * Returns a new Spec on each call, built from the fixed arguments 2, 2 and 0.
 */
package unnamed;

public final class DefaultSpecs {
	public static final DefaultSpecs INSTANCE = new DefaultSpecs();

	public static Spec defaultSpec() {
		Spec sp = new Spec(
				2,
				2,
				0
		);

		return sp;
	}
}
