package unnamed;

/** Wraps a string that is shown in angle brackets. */
public final class BracketedString {
    public final String value;

    /**
     * A null value prints as "<null>".
     */
    public BracketedString(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "<" + value + ">";
    }
}
