package unnamed;

/**
 * A cookie spec that is made only from the handlers passed in.
 */
public class Rfc6265LaxSpec extends BaseCookieSpec {

    public Rfc6265LaxSpec(final CookieHandler... handlers) {
        super(handlers);
    }

    @Override
    public String toString() {
        return "rfc6265-lax";
    }
}
