package unnamed;

/**
 * Paging settings of the catalogue lists.
 */
public final class Config {
    /**
     * Issues requested per page of back issues, the page size the other lists use too.
     */
    public final static int LIMIT_PRODUCT_PER_PAGE = 10;
}
