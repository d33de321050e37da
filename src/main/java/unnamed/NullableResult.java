/*
 * Result base whose constructor always passes null to BaseResult, and Empty supplies one shared
 * instance of such a result.
 */
package unnamed;

public abstract class NullableResult extends BaseResult {
    public NullableResult() {
        super(null);
    }

    public static final class Empty extends NullableResult {
        public static final NullableResult.Empty instance = new NullableResult.Empty();

        public Empty() {
            super();
        }
    }
}
