package unnamed;

/**
 * What the collection list screen asks of its presenter. The answers come back through
 * CollectionListView.
 */
public interface CollectionPresenter {
    /**
     * The collection named in the screen's intent, with its header.
     */
    void loadCollection();

    /**
     * The newspaper or magazine list, loaded again (the screen uses it for newspapers).
     */
    void refreshCollection();

    /**
     * The newspaper or magazine list (the screen uses it for magazines).
     */
    void loadNextCollectionPage();

    /**
     * One page of search results for title, replacing the list; null bounds and sort leave them
     * out of the request.
     */
    void loadProducts(String title, int page, Long minPrice, Long maxPrice, String sortBy, String sortDir);

    /**
     * A further page of search results, appended to the list.
     */
    void loadMoreProducts(String title, int page, Long minPrice, Long maxPrice, String sortBy, String sortDir);

    /**
     * The back issues of a publication group, without its latest issue.
     */
    void removeProduct(long productId);

    void filterByPrice(Long minPrice, Long maxPrice);

    void sortBy(String sortBy, String sortDir);
}
