package unnamed;

import com.dorbetec.garut.R;
import com.dorbetec.garut.model.Publication;
import com.dorbetec.garut.model.response.ProductDetailResponse;
import com.dorbetec.garut.model.response.RestErrorResponse;
import com.dorbetec.garut.utility.ErrorNotificationManager;
import com.dorbetec.garut.utility.GlobalApplication;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fetches one publication (an issue) by id from the catalogue (/catalog/product/{id}).
 */
public class PublicationRepository extends BaseController {
    public static PublicationRepository instance = null;

    public interface PublicationCallback {
        /**
         * isNoConnection is true when the request never reached the server; code is the server's
         * result code, or 0 when there is none.
         */
        void onError(boolean isNoConnection, int code, String message);

        /**
         * Not called by fetchPublication, which answers with onSuccess or onError only.
         */
        void onPaused(boolean paused);

        void onSuccess(Publication publication);
    }

    public static PublicationRepository getInstance() {
        if (instance == null) {
            instance = new PublicationRepository();
        }
        return instance;
    }

    /**
     * Success needs HTTP 200, a body and result code 0; the publication handed on may still be
     * null. Every other answer goes to onError with the server's result code.
     */
    public void fetchPublication(long publicationId, final PublicationCallback callback) {
        getApiService().getProductDetail2(publicationId, new Callback<ProductDetailResponse>() {
            @Override
            public void success(ProductDetailResponse productDetailResponse, Response response) {
                if (isValidResponse(productDetailResponse, response) && productDetailResponse.getResultCode() == 0) {
                    callback.onSuccess(productDetailResponse.getData());
                } else {
                    int code = productDetailResponse != null ? productDetailResponse.getResultCode() : 0;
                    callback.onError(false, code, GlobalApplication.getResources2().getString(R.string.result_code_99999)
                            + ErrorNotificationManager.formatResultCodeSuffix(code));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (error.getKind() == RetrofitError.Kind.NETWORK) {
                    callback.onError(true, 0, ErrorNotificationManager.buildErrorMessage(error));
                    return;
                }
                // The result code comes from the error body when it has one.
                int code = 0;
                try {
                    RestErrorResponse errorResponse = (RestErrorResponse) error.getBodyAs(RestErrorResponse.class);
                    if (errorResponse != null) {
                        code = errorResponse.getResultCode();
                    }
                } catch (RuntimeException e) {
                    DebugLog.error("PublicationRepository", "Unreadable error body: " + e.getMessage());
                }
                callback.onError(false, code, ErrorNotificationManager.buildErrorMessage(error));
            }
        });
    }
}
