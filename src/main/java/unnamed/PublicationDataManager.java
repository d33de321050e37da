package unnamed;

import android.app.Activity;

import com.dorbetec.garut.model.response.ProductsResponse;

import retrofit.Callback;

/**
 * Loads the issues of a publication group (the back issues a detail screen lists).
 */
public class PublicationDataManager extends BaseController {
    public Activity activity;

    public PublicationDataManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * One page of count issues of the group (/catalog/products/{groupId}).
     */
    public void fetchProducts(long groupId, int page, int count, Callback<ProductsResponse> callback) {
        getApiService().getProductList2(groupId, page, count, callback);
    }
}
