/*
 * Lazily built singleton that wraps a Retrofit RestService and forwards each API call to it,
 * mostly with a DebugLog line before or after the call. The constructor wires the chain that
 * requests through this service pass: an interceptor that adds the stored session token and device
 * headers, an OkHttp client with 15-second timeouts that gives body-less POSTs an empty body, and
 * an error handler that rewrites session failures on download URLs. The token the interceptor
 * reads is kept in the static authToken, so getAuthToken returns the last value stored by the
 * interceptor or setAuthToken. Each call is asynchronous, and its results and errors arrive
 * through its Callback, not as return values.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Application;
import android.os.Build;

import com.squareup.okhttp.OkHttpClient;
import com.dorbetec.garut.controller.LoginController;
import com.dorbetec.garut.model.request.CreateTransactionRequest;
import com.dorbetec.garut.model.request.DeviceLogoutRequest;
import com.dorbetec.garut.model.request.GplusRequest;
import com.dorbetec.garut.model.request.InboxDeleteRequest;
import com.dorbetec.garut.model.request.MergeLoginRequest;
import com.dorbetec.garut.model.request.ProvisionRequest;
import com.dorbetec.garut.model.request.SamsungLoginRequest;
import com.dorbetec.garut.model.request.TransactionReportRequest;
import com.dorbetec.garut.model.request.UserProfileRequest;
import com.dorbetec.garut.model.response.AppUpdateResponse;
import com.dorbetec.garut.model.response.BannerResponse;
import com.dorbetec.garut.model.response.BookStoreResponse;
import com.dorbetec.garut.model.response.CategorizedProductsResponse;
import com.dorbetec.garut.model.response.CollectionDetailResponse;
import com.dorbetec.garut.model.response.CollectionResponse;
import com.dorbetec.garut.model.response.GplusResponse;
import com.dorbetec.garut.model.response.InboxDeleteResponse;
import com.dorbetec.garut.model.response.InboxMultipleDeleteResponse;
import com.dorbetec.garut.model.response.InboxResponse;
import com.dorbetec.garut.model.response.InterestListResponse;
import com.dorbetec.garut.model.response.LatestAppVerResponse;
import com.dorbetec.garut.model.response.LogoutResponse;
import com.dorbetec.garut.model.response.PackageRespond;
import com.dorbetec.garut.model.response.ProductDetailResponse;
import com.dorbetec.garut.model.response.ProductsResponse;
import com.dorbetec.garut.model.response.ProvisionResponse;
import com.dorbetec.garut.model.response.RestErrorResponse;
import com.dorbetec.garut.model.response.PurchasedBookResponse;
import com.dorbetec.garut.model.response.RedeemVoucherResponse;
import com.dorbetec.garut.model.response.TransactionDetailResponse;
import com.dorbetec.garut.model.response.TransactionHistoryResponse;
import com.dorbetec.garut.model.response.TransactionReportResponse;
import com.dorbetec.garut.model.response.TransactionResponse;
import com.dorbetec.garut.model.response.UpdateTransactionDataModel;
import com.dorbetec.garut.model.response.UpdateTransactionResponse;
import com.dorbetec.garut.model.response.UploadReportResponse;
import com.dorbetec.garut.model.response.UrlDownloadResponse;
import com.dorbetec.garut.model.response.UserProfileResponse;
import com.dorbetec.garut.model.response.UserSubscriptionResponse;
import com.dorbetec.garut.model.response.VoucherListResponse;
import com.dorbetec.garut.service.v3.RestService;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedFile;

public class RestProxy {
    /**
     * Null until the first getInstance call; nothing here resets it.
     */
    public static RestProxy instance = null;
    public static String TAG = "RestProxy";
    public RestService service;
    /**
     * Static, so shared by every instance. The interceptor rewrites it on each request that finds
     * a stored token; otherwise it keeps its last value.
     */
    public static String authToken = null;

    public static String getAuthToken() {
        return authToken;
    }

    /**
     * Returns the value it was given, so a caller can store the token and use it in one
     * expression.
     */
    public static String setAuthToken(String authToken) {
        RestProxy.authToken = authToken;
        return authToken;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public RestProxy(final Application application) {

        // Both constructor log lines go through DebugLog.info, so they appear only while DebugLog
        // is enabled.
        DebugLog.info(TAG, "RestProxy(Application application)");

        // Runs for every request before it is sent, so the headers reflect the token and
        // identifiers at call time rather than at construction.
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // Without a stored token neither the header is added nor authToken touched, so
                // authToken may still hold a token from an earlier session.
                if (SessionStore.hasToken()) {
                    String tokenz = SessionStore.getToken();
                    setAuthToken(tokenz);

                    // a stored token of "null" is treated as no token
                    if (authToken != null && !"null".equalsIgnoreCase(authToken)) {
                        // The stored token is sent after Basic exactly as stored; no encoding is
                        // applied here.
                        request.addHeader("Authorization", "Basic " + authToken);
                    }
                }

                // getUserIdentifier must return at least two elements, index 0 for the IMEI header
                // and index 1 for the id type; a shorter array throws inside the interceptor.
                String[] identifier = AppUtils2.getUserIdentifier(application.getBaseContext());

                String IMEI = identifier[0];
                String idType = identifier[1];

                request.addHeader("X-DeviceModel", Build.MODEL);
                request.addHeader("X-DeviceIMEI", IMEI);
                request.addHeader("X-DeviceIdType", idType);
                // The version header is the fixed literal 83; nothing here reads it from the
                // package.
                request.addHeader("X-AppVersion", String.valueOf(83));
            }
        };

        OkHttpClient okHttpClient = new OkHttpClient();
        // Read and connect timeouts are both 15 seconds; a slower server fails through the
        // callback's failure path.
        okHttpClient.setReadTimeout(15, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(15, TimeUnit.SECONDS);

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(RestConfig.ENDPOINT)
                .setLogLevel(RestConfig.LOG_RETROFIT)
                .setClient(new OkClient(okHttpClient) {
                    // OkHttp refuses a POST without a body, which the body-less POSTs of
                    // RestService (delete_user, claimVoucher) would be: they get an empty one.
                    @Override
                    public Response execute(Request request) throws IOException {
                        if ("POST".equals(request.getMethod()) && request.getBody() == null) {
                            // The copy keeps the URL and headers, so the interceptor's headers,
                            // already added, survive; only the body changes.
                            request = new Request("POST", request.getUrl(), request.getHeaders(),
                                    new TypedByteArray("application/json", new byte[0]));
                        }
                        return super.execute(request);
                    }
                })
                .setRequestInterceptor(requestInterceptor)
                // A download refused for the session (20004: the token is dead, 20010: none was
                // sent) reaches its readers (PublicationDownloadController, PageReaderActivity) as
                // the UNEXPECTED "INVALID SESSION" or "LOGIN REQUIRED" they handle, and a dead
                // token goes. Every other error keeps its response for the readers of its body.
                .setErrorHandler(cause -> {
                    // A network failure has no response, and any status but 401 or any URL other
                    // than a numeric catalog download path returns the cause unchanged. Example:
                    // .../catalog/download/512 qualifies, but .../catalog/download/512?v=2 does
                    // not, because matches needs the whole URL to fit the pattern.
                    Response response = cause.getResponse();
                    if (response == null || response.getStatus() != 401 || !cause.getUrl().matches(".*/catalog/download/\\d+")) {
                        return cause;
                    }
                    // getBodyAs yields null when there is no body; both null checks below then
                    // fall back to the original cause.
                    RestErrorResponse body = (RestErrorResponse) cause.getBodyAs(RestErrorResponse.class);
                    if (body != null && body.getResultCode() == 20004) {
                        // clearSession runs before the error reaches the callback.
                        LoginController.clearSession();
                        return new Exception("INVALID SESSION");
                    }
                    // Any other result code, such as 20001, keeps the original 401 cause.
                    return body != null && body.getResultCode() == 20010 ? new Exception("LOGIN REQUIRED") : cause;
                })
                .build();

        // Retrofit builds the RestService implementation from its annotations; every wrapper below
        // forwards to this one object.
        service = restAdapter.create(RestService.class);

        DebugLog.info(TAG, "retrofit service is created!");

    }

    /**
     * The first Application passed fixes the context used for device identifiers for as long as
     * the instance lives; later arguments are ignored.
     */
    public static RestProxy getInstance(Application application) {
        if (instance == null) {
            instance = new RestProxy(application);
        }

        return instance;
    }



    public void getVoucherList(Callback<VoucherListResponse> cb) {
        DebugLog.info(TAG , "getVoucherList");
        service.getVoucherList(cb);
    }

    /**
     * The voucher code goes into the debug log as plain text when logging is enabled.
     */
    public void redeemVoucher(String code, Callback<RedeemVoucherResponse> cb) {
        DebugLog.info(TAG , "redeemVoucher code: "+code);
        service.redeemVoucher(code, cb);
    }

    /**
     * Wrappers that log after the call only record that the request was queued; with an
     * asynchronous Callback the response may not have arrived yet.
     */
    public void doAppUpdate2(Callback<AppUpdateResponse> cb) {
        service.doAppUpdate(cb);
        // cb is concatenated, so the log shows the callback's toString.
        DebugLog.info(TAG, "doAppUpdate() using HTTP <= cb "+cb);
    }

    public void doGetProfile2(Callback<UserProfileResponse> cb) {
        service.doGetProfile(cb);
        DebugLog.info(TAG, "doGetProfile() using HTTP <= cb "+cb);
    }

    public void doRegisterDevice2(ProvisionRequest requestParams, Callback<ProvisionResponse> cb) {
        service.doRegisterDevice(requestParams, cb);
        DebugLog.info(TAG, "doRegisterDevice() using HTTP <= cb "+cb);
    }

    public void doUpdateProfile2(UserProfileRequest requestParams, Callback<UserProfileResponse> cb) {
        service.doUpdateProfile(requestParams, cb);
        DebugLog.info(TAG, "doUpdateProfile() using HTTP <= cb "+cb);
    }
    
    /**
     * The int cb goes to getDownload as its first argument, and cb2 receives the result.
     */
    public void getDownload2(int cb, Callback<UrlDownloadResponse> cb2) {
        service.getDownload(cb, cb2);
        DebugLog.info(TAG, "getDownload() using HTTP");
    }


    /**
     * page and count are forwarded as given, with no range checks, so zero or negative values
     * reach the server.
     */
    public void getDownloadHistoryPage(int page, int count, Callback<ProductsResponse> cb) {
        DebugLog.info(TAG, "getDownloadHistory() page <= "+page+" count <= "+count);
        service.getDownloadHistory(page, count, cb);

        DebugLog.info(TAG, "getDownloadHistory() using HTTP");
    }

    /**
     * Calls the overload of getDownloadHistory that takes no paging arguments.
     */
    public void getDownloadHistory2(Callback<ProductsResponse> cb) {
        DebugLog.info(TAG, "getDownloadHistory() no page no count");
        service.getDownloadHistory(cb);
        DebugLog.info(TAG, "getDownloadHistory() using HTTP");
    }

    /**
     * trxId is forwarded without any check.
     */
    public void getTransactionDetail2(String trxId, Callback<TransactionDetailResponse> callback) {
        DebugLog.info(TAG, "getTransactionDetail()");
        service.getTransactionDetail(trxId, callback);
    }

    public void getPendingTransaction2(Callback<TransactionHistoryResponse> callback) {
        DebugLog.info(TAG, "getPendingTransaction()");
        service.getPendingTransaction(callback);
    }

    public void getCompletedTransaction2(Callback<TransactionHistoryResponse> callback) {
        DebugLog.info(TAG, "getCompletedTransaction()");
        service.getCompletedTransaction(callback);
    }

    /**
     * Forwards to getCompletedBookTransaction, not to a method named getTransactionBook.
     */
    public void getTransactionBook2(Callback<PurchasedBookResponse> callback) {
        DebugLog.info(TAG, "getTransactionBook()");
        service.getCompletedBookTransaction(callback);
    }

    public void getSubscriptionStatus2(Callback<UserSubscriptionResponse> cb2) {
        service.getSubscriptionStatus(cb2);
        DebugLog.info(TAG, "getSubscriptionStatus() using HTTP <= cb "+cb2);
    }

    /**
     * Uses the same page and count pair as the other paged lists, logged before the call and again
     * once it is queued.
     */
    public void getPromo2(int page, int count, Callback<ProductsResponse> cb) {
        DebugLog.info(TAG, "getPromo() page <= "+page+" count <= "+count);
        service.getPromo(page, count, cb);
        DebugLog.info(TAG, "getPromo() using HTTP");
    }

    /**
     * The newspaper and magazine collections take no arguments, unlike the book collection below,
     * which needs a category id.
     */
    public void getCollectionNewspaper2(Callback<CollectionResponse> cb) {
        DebugLog.info(TAG, "getCollectionNewspaper()");
        service.getCollectionNewspaper(cb);
    }

    public void getCollectionMagazine2(Callback<CollectionResponse> cb) {
        DebugLog.info(TAG, "getCollectionMagazine()");
        service.getCollectionMagazine(cb);
    }

    public void getCollectionBook2(long catId, Callback<CollectionResponse> cb) {
        DebugLog.info(TAG, "getCollectionBook()");
        service.getCollectionBook(catId, cb);
    }

    public void getCollectionBookDetail2(long catId, Callback<CollectionDetailResponse> cb) {
        DebugLog.info(TAG, "getCollectionBookDetail()");
        service.getCollectionBookDetail(catId, cb);
    }

    public void getBookStore2(Callback<BookStoreResponse> cb) {
        DebugLog.info(TAG, "getBookStore()");
        service.getBookStore(cb);
    }

    //OAuth API
    public void doLoginGPlus2(GplusRequest requestParams, Callback<GplusResponse> cb) {
        // call_name only builds the log text; it has no effect on the request.
        String call_name = "doLoginGPlus()";
        DebugLog.info(TAG, call_name+" using HTTP");
        service.doLoginGplus(requestParams, cb);
    }

    //OAuth API
    public void doLoginSamsung2(SamsungLoginRequest requestParams, Callback<GplusResponse> cb) {
        String call_name ="doLoginSamsung()";
        DebugLog.info(TAG,call_name+" using HTTP");
        service.doLoginSamsung(requestParams, cb);
    }

    public void doAccountMerge2(MergeLoginRequest requestParams, Callback<GplusResponse> cb) {
        String call_name = "doAccountMerge()";
        DebugLog.info(TAG, call_name+" using HTTP");
        service.doAccountMerge(requestParams, cb);
    }

    /**
     * Passes both ids, then page and count, in the order getProductByCategoryAndChild takes them.
     */
    public void getProductByCategoryAndChild2(long categoryId, long collectionId, int page, int count, Callback<CategorizedProductsResponse> cb) {
        String call_name = "getProductByCategoryAndChild()";
        DebugLog.info(TAG , ""+call_name);
        service.getProductByCategoryAndChild(categoryId, collectionId, page, count, cb);
        DebugLog.info(TAG, call_name+" using HTTP");
    }

    public void getProductList2(long categoryId, int page, int count, Callback<ProductsResponse> cb) {
        String call_name = "getProductList()";
        DebugLog.info(TAG, call_name+" productID <= "+categoryId+" page <= "+page+" count <= "+count);
        service.getProductList(categoryId, page, count, cb);
        DebugLog.info(TAG, call_name+" using HTTP");
    }

    /**
     * minPrice and maxPrice are boxed Longs, so either may be null; both are forwarded as given,
     * and the log prints null for a missing bound.
     */
    public void getSearchProduct2(String keyword, int page, int count,
                                  Long minPrice, Long maxPrice,
                                  String field, String sort, Callback<ProductsResponse> cb) {
        String call_name = "getSearchProduct()";
        DebugLog.info(TAG, call_name + " keyword <= " + keyword + " page <= " + page + " count <= " + count+" minPrice <= "+minPrice+" maxPrice <= "+maxPrice+" sortType <= "+ field+" sortDirection <= "+sort);
        service.getSearchProduct(keyword, page, count, minPrice, maxPrice, field, sort, cb);
        DebugLog.info(TAG, call_name + " using HTTP");
    }

    public void getProductDetail2(long categoryId, Callback<ProductDetailResponse> cb) {
        String call_name = "getProductDetail()";
        DebugLog.info(TAG, call_name + "");
        service.getProductDetail(categoryId, cb);
    }

    /**
     * The one place the transaction report is sent; the two aliases below delegate here, so
     * logging and the service call change in one spot.
     */
    public void reportTransaction(TransactionReportRequest params, Callback<TransactionReportResponse> callback) {
        DebugLog.info(TAG, "reportTransaction()");
        service.transactionReport(params, callback);
    }

    /**
     * The transaction report under the names the transaction screens and the payment reminder use.
     */
    public void submitTransactionReport(TransactionReportRequest params, Callback<TransactionReportResponse> callback) {
        reportTransaction(params, callback);
    }

    /**
     * Another alias of reportTransaction with the same behaviour.
     */
    public void sendTransactionReport(TransactionReportRequest params, Callback<TransactionReportResponse> callback) {
        reportTransaction(params, callback);
    }

    public void getRecommended2(int page, int count, Callback<ProductsResponse> cb) {
        String call_name = "getRecommended()";
        DebugLog.info(TAG, call_name+" page <= "+page+" count <= "+count);
        service.getRecommended(page, count, cb);
        DebugLog.info(TAG, call_name+" using HTTP");
    }

    public void initTransaction2(CreateTransactionRequest requestParams, Callback<TransactionResponse> callback) {
        DebugLog.info(TAG, "initTransaction()");
        service.initTransaction(requestParams, callback);
    }

    /**
     * Logout and device logout share LogoutResponse; doLogoutDevice2 also sends a
     * DeviceLogoutRequest body.
     */
    public void doLogout2(Callback<LogoutResponse> callback) {
        DebugLog.info(TAG, "doLogout()");
        service.doLogout(callback);
        DebugLog.info(TAG, "doLogout() using HTTP");
    }

    public void doLogoutDevice2(DeviceLogoutRequest requestParams, Callback<LogoutResponse> callback) {
        DebugLog.info(TAG ,"doLogoutDevice()");
        service.doLogoutDevice(requestParams, callback);
    }

    /**
     * One of the two wrappers here, with updateTransaction, that write no debug line.
     */
    public void doDeleteUser(Callback<LogoutResponse> callback) {
        service.doDeleteUser(callback);
    }

    /**
     * categoryID is a boxed Integer and may be null; it is forwarded unchanged.
     */
    public void getLatestProductByCategory(Integer categoryID, int page, int count, Callback<ProductsResponse> callback) {
        DebugLog.info(TAG ,"getLatestProductBycategory() categoryId: "+categoryID);
        service.getLatestByCategory(categoryID, page, count, callback);
    }

    public void getLatestAppVersion2(Callback<LatestAppVerResponse> cb) {
        DebugLog.info(TAG,"getLatestAppVersion()");
        service.getLatestAppVersion(cb);
    }

    public void getInterestList2(Callback<InterestListResponse> cb) {
        DebugLog.info(TAG,"getInterestList()");
        service.getInterestList(cb);
    }

    /**
     * logFile must be non-null: its fileName() is read to build the log text before the upload, so
     * null throws here even with logging off.
     */
    public void
    uploadReport2(TypedFile logFile, String params, Callback<UploadReportResponse> cb) {
        DebugLog.info(TAG, "uploadReport() HTTP logFile <= "+ logFile.fileName());
        service.uploadReport(logFile, params, cb);
    }

    /**
     * Forwards to getBannersHorizontal_4_3; no other banner variant is reachable from here.
     */
    public void getBannersHorizontal2(Callback<BannerResponse> cb) {
        service.getBannersHorizontal_4_3(cb);
        DebugLog.info(TAG, "getBannersHorizontal() 4:3 using HTTP");
    }

    public void getPackage2(int page, int count, Callback<PackageRespond> cb) {
        DebugLog.info(TAG, "getPackage() page <= "+page+" count <= "+count);
        service.getPackage(page, count, cb);
        DebugLog.info(TAG, "getPackage() using HTTP");
    }

    /**
     * Paged like the product lists; entries are deleted through deleteInbox2 or
     * deleteMultipleInbox2.
     */
    public void getInbox2(int page, int count, Callback<InboxResponse> cb) {
        DebugLog.info(TAG, "getInbox() page <= "+page+" count <= "+count);
        service.getInbox(page, count, cb);
        DebugLog.info(TAG, "getInbox() using HTTP");
    }

    public void deleteInbox2(String inboxId, Callback<InboxDeleteResponse> cb) {
        service.deleteInbox(inboxId, cb);
        DebugLog.info(TAG, "deleteInbox() using HTTP");
    }

    /**
     * Deletes several inbox items in one request built by the caller, unlike the single id of
     * deleteInbox2.
     */
    public void deleteMultipleInbox2(InboxDeleteRequest requestParams, Callback<InboxMultipleDeleteResponse> cb) {
        service.deleteMultipleInbox(requestParams, cb);
        DebugLog.info(TAG, "deleteMultipleInbox() using HTTP");
    }

    /**
     * Forwards without logging; params go through exactly as the caller built them.
     */
    public void updateTransaction(UpdateTransactionDataModel params, Callback<UpdateTransactionResponse> cb) {
        service.updateTransaction(params, cb);
    }
}
