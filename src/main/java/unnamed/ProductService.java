/*
 * Issues product-list calls through getApiService and hands each answer to a caller's Retrofit
 * callback. Every call wraps its callback with track, which records requestGeneration when the
 * request is sent. cancelRequests raises that counter, so answers to earlier requests are dropped
 * without notice. Most success paths stamp the response with a request code (11, 12, 14, 15 or 0)
 * that tells which list it answers. Most failure paths show an error toast through context before
 * passing the error on.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.dorbetec.garut.model.response.CategorizedProductsResponse;
import com.dorbetec.garut.model.response.PackageRespond;
import com.dorbetec.garut.model.response.ProductsResponse;
import com.dorbetec.garut.utility.ErrorNotificationManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Client for the product listing calls; tags responses with request codes.
 */

public class ProductService extends PublicationDownloadController {
    /**
     * Set from the activity in the constructor; every log line and error toast in the callbacks
     * below uses it.
     */
    public Context context;

    /**
     * Raised by cancelRequests; an answer to a request made before that is dropped.
     */
    public int requestGeneration;

    /**
     * The activity is passed to the superclass and is also kept as context for toasts and logging.
     */
    public ProductService(Activity activity) {
        super(activity);
        this.context = activity;
    }

    /**
     * Gets products in the given order.
     */
    public void fetchProducts(int orderBy, int page, int limit,
                              final Callback<ProductsResponse> callback) {

        // The whole anonymous callback is wrapped by track. After cancelRequests, none of its
        // steps run for this request: no request code, no log, no toast and no call to the
        // caller's callback.
        getApiService().getLatestProductByCategory(orderBy, page, limit, track(new Callback<ProductsResponse>() {
            @Override
            public void success(ProductsResponse productsResponse, Response response) {
                // Sets the request code according to the requested order
                int requestCode;
                // orderBy picks the request code: 1 gives 11, 2 gives 12, any other value gives 0.
                // For example, orderBy 2 reaches the caller as a response whose request code is
                // 12.
                switch (orderBy) {
                    case 1:
                        requestCode = 11;
                        break;
                    case 2:
                        requestCode = 12;
                        break;
                    default:
                        requestCode = 0;
                }
                productsResponse.setRequestCode(requestCode);
                callback.success(productsResponse, response);
            }

            @Override
            public void failure(RetrofitError error) {
                DebugLog.errorWithClassTag(context, "Retrofit Failure");
                // A null error is still logged as a failure but is neither shown nor forwarded, so
                // the caller's callback gets no call at all.
                if (error != null) {
                    DebugLog.traceObject(context, "Retrofit error >> " + error.getMessage());
                    ErrorNotificationManager.showRetrofitErrorToast(context, error);
                    callback.failure(error);
                }
            }
        }));
    }

    /**
     * Gets products grouped by publication group.
     */
    public void fetchCategorizedProducts(long groupId, long exceptProductGroupId,
                                         int page, int limit,
                                         final Callback<CategorizedProductsResponse> callback) {

        getApiService().getProductByCategoryAndChild2(groupId, exceptProductGroupId, page, limit,
                track(new Callback<CategorizedProductsResponse>() {
                    @Override
                    public void success(CategorizedProductsResponse categorizedProductsResponse,
                                        Response response) {
                        // The result code is only logged here. Whatever isValidResponse and
                        // getResultCode report, the response still goes to callback.success below,
                        // so the caller must check it itself.
                        if (isValidResponse(categorizedProductsResponse, response)) {
                            if (categorizedProductsResponse.getResultCode() == 0) {
                                DebugLog.traceObject(context,
                                        "getListByPublicationGroups Result >> "
                                                + categorizedProductsResponse.getData().toString());
                            } else {
                                DebugLog.traceObject(context,
                                        "getListByPublicationGroups Result Code >> "
                                                + categorizedProductsResponse.getResultCode());
                            }
                        } else {
                            DebugLog.traceObject(context, "HTTP Response >> "
                                    + response.getStatus());
                        }
                        callback.success(categorizedProductsResponse, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        DebugLog.errorWithClassTag(context, "Retrofit Failure");
                        if (error != null) {
                            DebugLog.traceObject(context, "Retrofit error >> " + error.getMessage());
                            ErrorNotificationManager.showRetrofitErrorToast(context, error);
                            callback.failure(error);
                        }
                    }
                }));
    }

    public void fetchProductList(int page, int pageSize,
                                 final Callback<ProductsResponse> callback) {

        getApiService().getPromo2(page, pageSize,
                track(new Callback<ProductsResponse>() {
                    @Override
                    public void success(ProductsResponse productsResponse,
                                        Response response) {
                        // 14 is stamped on every getPromo2 answer. Unlike the two methods above,
                        // this failure path writes no log line before the toast.
                        int requestCode = 14;
                        productsResponse.setRequestCode(requestCode);
                        callback.success(productsResponse, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (error != null) {
                            ErrorNotificationManager.showRetrofitErrorToast(context, error);
                            callback.failure(error);
                        }
                    }
                }));
    }

    public void fetchProductSummaries(int page, int pageSize,
                                      final Callback<ProductsResponse> callback) {

        getApiService().getRecommended2(page, pageSize,
                track(new Callback<ProductsResponse>() {
                    @Override
                    public void success(ProductsResponse productsResponse,
                                        Response response) {
                        // 15 is stamped on every getRecommended2 answer. As in the other methods,
                        // a null error reaches no callback.
                        int requestCode = 15;
                        productsResponse.setRequestCode(requestCode);
                        callback.success(productsResponse, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (error != null) {
                            ErrorNotificationManager.showRetrofitErrorToast(context, error);
                            callback.failure(error);
                        }
                    }
                }));
    }

    /**
     * Gets the packages on sale (/catalog/package).
     */
    public void getPackages(int page, int count, final Callback<PackageRespond> callback) {
        // The caller's callback is tracked directly, so no request code is set, nothing is logged
        // and no toast is shown on failure.
        getApiService().getPackage2(page, count, track(callback));
    }

    /**
     * Drops the answers of the requests still under way: their callbacks are not called.
     */
    public void cancelRequests() {
        // Callbacks created by track before this call now hold a smaller generation and are
        // ignored. Requests sent afterwards are delivered normally.
        requestGeneration++;
    }

    /**
     * Returns a wrapper that passes on success or failure only while requestGeneration still
     * equals its value at the time track was called. Example: track runs at generation 3 and
     * cancelRequests then makes it 4. When the answer arrives, 3 != 4, so the wrapped callback is
     * skipped.
     */
    public final <T> Callback<T> track(final Callback<T> callback) {
        // Captured now, when the request is made, not when the answer arrives.
        final int generation = requestGeneration;
        return new Callback<T>() {
            @Override
            public void success(T t, Response response) {
                if (generation == requestGeneration) {
                    callback.success(t, response);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (generation == requestGeneration) {
                    callback.failure(error);
                }
            }
        };
    }
}
