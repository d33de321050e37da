package unnamed;

/**
 * Filter implementation that rejects all requests.
 */
public class NoOpFilter implements Filter {

    /**
     * Holds no state, so this one shared instance can serve every caller.
     */
    public static final NoOpFilter INSTANCE = new NoOpFilter();

    @Override
    public boolean accepts(bp0 request, AttributeStore context) {
        return false;
    }

}
