/*
 * Passes a product request for a user, media and page to the data manager; the result arrives only
 * through the Retrofit callback.
 */
package unnamed;

import com.dorbetec.garut.model.response.ProductsResponse;

import retrofit.Callback;

public class ProductsLoader {

    public static void loadProducts(PublicationDataManager manager, long slimeUserId, int mediaId, int pageId, Callback<ProductsResponse> callback)
    {
        manager.fetchProducts(slimeUserId, mediaId, pageId, callback);
    }
}
