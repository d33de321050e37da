package unnamed;

import android.app.Activity;

import com.dorbetec.garut.R;
import com.dorbetec.garut.model.PublicationModel;
import com.dorbetec.garut.model.response.ProductsResponse;
import com.dorbetec.garut.utility.GlobalApplication;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;

/**
 * Searches the catalogue (/catalog/search/v2) or the publications stored on the device, and keeps
 * the download controller the result rows use.
 */
public class SearchPresenter extends PublicationDownloadController {
    /**
     * The results last handed to saveResults.
     */
    public List<PublicationModel> results;

    public SearchPresenter(Activity activity) {
        super(activity);
    }

    /**
     * The first page of catalogue matches, with no price range and no sort.
     */
    public void search(String query, Callback<ProductsResponse> callback) {
        getApiService().getSearchProduct2(query, 1, Config.LIMIT_PRODUCT_PER_PAGE, null, null, null, null, callback);
    }

    /**
     * Stored publications whose name is exactly query when strict, or contains it otherwise.
     */
    public void searchStrict(String query, boolean strict) {
        if (strict) {
            searchStored("name = ?", query);
        } else {
            searchStored("name LIKE ?", "%" + query + "%");
        }
    }

    /**
     * pattern is a LIKE pattern, already wrapped in '%' by the caller.
     */
    public void searchLocal(String pattern) {
        searchStored("name LIKE ?", pattern);
    }

    /**
     * Runs the query off the main thread and posts the answer on the bus: the list of matches,
     * or the no_result text when there is none.
     */
    public final void searchStored(final String selection, final String argument) {
        ExecutorProvider.getExecutor().execute(() -> {
            List<Object> stored = ModelRepository.getInstance().queryList(40, selection, new String[]{argument}, null);
            List<PublicationModel> found = new ArrayList<>();
            if (stored != null) {
                for (Object publication : stored) {
                    found.add((PublicationModel) publication);
                }
            }
            if (found.isEmpty()) {
                EventBus.getDefault().post(GlobalApplication.getResources2().getString(R.string.no_result));
            } else {
                EventBus.getDefault().post(found);
            }
        });
    }

    /**
     * Keeps the results and gives each the download state stored for it, so rows show what is
     * already on the device.
     */
    public void saveResults(List<PublicationModel> publications) {
        results = publications;
        restoreStatus(publications);
    }
}
