package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.dorbetec.garut.model.response.CollectionDetailResponse;
import com.dorbetec.garut.model.response.CollectionResponse;
import com.dorbetec.garut.model.response.ProductsResponse;

import retrofit.Callback;

/**
 * The catalogue requests of the collection list screen. Which collection is shown comes from the
 * screen's intent: SELECTED_COLLECTION_TYPE and, for a plain collection, SELECTED_COLLECTION_ID.
 */
public class CollectionRepository extends BaseController implements ProductListInteractor {
    public Activity activity;
    public Intent intent;

    public CollectionRepository(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    /**
     * The collection with its header (/catalog/collection_detail/{id}); its products come in the
     * same answer, so collectionCallback is not used.
     */
    @Override
    public void getCollection(Callback<CollectionResponse> collectionCallback, Callback<CollectionDetailResponse> collectionDetailCallback) {
        getApiService().getCollectionBookDetail2(getCollectionId(), collectionDetailCallback);
    }

    /**
     * One page of catalogue search results (/catalog/search/v2).
     */
    @Override
    public void getProducts(String title, int page, Long minPrice, Long maxPrice, String sortBy, String sortDir, Callback<ProductsResponse> callback) {
        getApiService().getSearchProduct2(title, page, Config.LIMIT_PRODUCT_PER_PAGE, minPrice, maxPrice, sortBy, sortDir, callback);
    }

    /**
     * The first page of the issues of the publication group productId, latest first
     * (/catalog/products/{id}).
     */
    @Override
    public void getProductsById(long productId, Callback<ProductsResponse> callback) {
        getApiService().getProductList2(productId, 1, Config.LIMIT_PRODUCT_PER_PAGE, callback);
    }

    @Override
    public void getNextCollectionPage(Callback<CollectionResponse> callback) {
        getGroupCollection(callback);
    }

    @Override
    public void refreshCollection(Callback<CollectionResponse> callback) {
        getGroupCollection(callback);
    }

    /**
     * GROUP_MAGAZINE reads /catalog/magazine; any other type /catalog/newspaper.
     */
    public final void getGroupCollection(Callback<CollectionResponse> callback) {
        if ("GROUP_MAGAZINE".equals(intent.getStringExtra("SELECTED_COLLECTION_TYPE"))) {
            getApiService().getCollectionMagazine2(callback);
        } else {
            getApiService().getCollectionNewspaper2(callback);
        }
    }

    /**
     * The id is put as a long by the home screen and by deep links; -1 when it is missing.
     */
    public final long getCollectionId() {
        return intent.getLongExtra("SELECTED_COLLECTION_ID", -1);
    }
}
