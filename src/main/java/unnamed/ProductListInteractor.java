package unnamed;

import com.dorbetec.garut.model.response.CollectionDetailResponse;
import com.dorbetec.garut.model.response.CollectionResponse;
import com.dorbetec.garut.model.response.ProductsResponse;

import retrofit.Callback;

/**
 * The catalogue requests behind a product list presenter. Each answer goes to the callback
 * passed.
 */
public interface ProductListInteractor {
    void getCollection(Callback<CollectionResponse> collectionCallback, Callback<CollectionDetailResponse> collectionDetailCallback);

    void getProducts(String title, int page, Long minPrice, Long maxPrice, String sortBy, String sortDir, Callback<ProductsResponse> callback);

    void getProductsById(long productId, Callback<ProductsResponse> callback);

    void getNextCollectionPage(Callback<CollectionResponse> callback);

    void refreshCollection(Callback<CollectionResponse> callback);
}
