/*
 * Static guards that throw IllegalStateException when a condition is false or a reference is null.
 */
package unnamed;

public class StateChecks {

    public static void checkState(boolean condition, String error) {
        if (!condition) {
            throw new IllegalStateException(error);
        }
    }

    public static void checkStateFormat(boolean condition, String error, Object value) {
        if (!condition) {
            // error is a format pattern with one argument, so "bad size %d" with 3 gives "bad size
            // 3".
            throw new IllegalStateException(String.format(error, value));
        }
    }

    public static void checkNotNull(Object o, String errorMsg) {
        if (o == null) {
            // The message is errorMsg followed by " is null".
            throw new IllegalStateException(errorMsg + " is null");
        }
    }
}
