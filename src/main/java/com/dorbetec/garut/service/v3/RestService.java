/*
 * Declares the app's REST API as a Retrofit interface. Each method maps to one HTTP call, and the
 * implementation built from it sends the request asynchronously and hands the parsed reply, or the
 * error, to the supplied Callback. Paths are relative to the endpoint given when that
 * implementation is created. @Path and @Query arguments fill the URL, @Body objects are serialized
 * by the configured converter, and most methods add JSON Content-Type and Accept headers. Catalog,
 * transaction, profile, inbox, banner, download, report, auth and voucher calls are gathered here
 * with no state shared between methods.
 */
package com.dorbetec.garut.service.v3;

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
import com.dorbetec.garut.model.response.CategoryModelResponse;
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

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

public interface RestService {


    /**
     * Sends no extra headers, unlike most methods below.
     */
    @GET("/version")
    void getLatestAppVersion(Callback<LatestAppVerResponse> cb);

    /**
     * categoryId fills the path segment and groupedLimitCount goes out as the groupLimit query
     * parameter, e.g. /catalog/category/7?groupLimit=5.
     */
    @GET("/catalog/category/{category_id}")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    void getProductByCategory(
            @Path("category_id") long categoryId, @Query("groupLimit") int groupedLimitCount,
            Callback<CategorizedProductsResponse> cb
    );

    /**
     * Both ids sit in the path, with page and count as query parameters, e.g.
     * /catalog/category/v2/7/12?page=1&count=20.
     */
    @GET("/catalog/category/v2/{category_id}/{child_category}")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    void getProductByCategoryAndChild(
            @Path("category_id") long categoryId,
            @Path("child_category") long childCategoryId, @Query("page") int page,
            @Query("count") int count,
            Callback<CategorizedProductsResponse> cb
    );


    /**
     * Uses the plural products path, unlike getProductDetail, and pages the result with page and
     * count.
     */
    @GET("/catalog/products/{product_id}")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    void getProductList(
            @Path("product_id") long productId,
            @Query("page") int page,
            @Query("count") int count,
            Callback<ProductsResponse> cb
    );

    @GET("/catalog/categories")
    void getCategoryList(
            Callback<CategoryModelResponse> cb
    );

    /**
     * categoryId is boxed so callers can pass null; Retrofit leaves a null query value out of the
     * URL.
     */
    @GET("/catalog/latest/v2")
    void getLatestByCategory(
            @Query("category") Integer categoryId,
            @Query("page") int page,
            @Query("count") int count,
            Callback<ProductsResponse> cb
    );

    /**
     * Takes the same collection id as getCollectionBookDetail, but uses a different path and
     * response type.
     */
    @GET("/catalog/collection/{collection_id}")
    void getCollectionBook(
            @Path("collection_id") long collectionId,
            Callback<CollectionResponse> cb
    );

    @GET("/catalog/collection_detail/{collection_id}")
    void getCollectionBookDetail(
            @Path("collection_id") long collectionId,
            Callback<CollectionDetailResponse> cb
    );

    @GET("/catalog/bookStore")
    void getBookStore(
            Callback<BookStoreResponse> cb
    );

    @GET("/catalog/product/{product_id}")
    void getProductDetail(
            @Path("product_id") long productId,
            Callback<ProductDetailResponse> cb
    );

    /**
     * The request object becomes the JSON body, so its field names must match what the server
     * expects.
     */
    @POST("/transaction/new-transaction")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    void initTransaction(
            @Body CreateTransactionRequest request,
            Callback<TransactionResponse> cb
    );

    @GET("/transaction/completed")
    void getCompletedTransaction(Callback<TransactionHistoryResponse> cb);

    @GET("/transaction/completed/book")
    void getCompletedBookTransaction(Callback<PurchasedBookResponse> cb);

    @GET("/transaction/pending")
    void getPendingTransaction(Callback<TransactionHistoryResponse> cb);

    /**
     * transactionNumber is a String and is inserted into the path after URL encoding.
     */
    @GET("/transaction/{transactionNumber}")
    void getTransactionDetail(
            @Path("transactionNumber") String transactionNumber,
            Callback<TransactionDetailResponse> cb);

    /**
     * Sends an UpdateTransactionDataModel as the body, the same type that
     * UpdateTransactionResponse returns in its data field.
     */
    @POST("/transaction/update/payment-url")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    void updateTransaction(
            @Body UpdateTransactionDataModel request,
            Callback<UpdateTransactionResponse> cb);

    @GET("/subscription/info")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    void getSubscriptionStatus(Callback<UserSubscriptionResponse> cb);

    @GET("/user/me")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    void doGetProfile(Callback<UserProfileResponse> cb);

    /**
     * Uses the same path as doGetProfile; only the POST method and the body tell the two apart.
     */
    @POST("/user/me")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    void doUpdateProfile(@Body UserProfileRequest body, Callback<UserProfileResponse> cb);

    /**
     * Logout is a GET with no parameters or body.
     */
    @GET("/auth/logout")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    void doLogout(Callback<LogoutResponse> cb);

    /**
     * category may be null to drop the filter from the query string.
     */
    @GET("/catalog/recent")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    void getRecent(
            @Query("category") Integer category,
            @Query("page") int page,
            @Query("count") int count,
            Callback<ProductsResponse> cb
    );

    @GET("/catalog/recommended/v2")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    void getRecommended(
            @Query("page") int page,
            @Query("count") int count,
            Callback<ProductsResponse> cb
    );

    @GET("/catalog/download/history")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    void getDownloadHistory(
            @Query("page") int page,
            @Query("count") int count,
            Callback<ProductsResponse> cb
    );

    /**
     * Overload of the same path without page and count, so no paging parameters are sent.
     */
    @GET("/catalog/download/history")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    void getDownloadHistory(
            Callback<ProductsResponse> cb
    );

    @GET("/inbox")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    void getInbox(
            @Query("page") int page,
            @Query("count") int count,
            Callback<InboxResponse> cb
    );

    /**
     * Deletes one item by id through the path; deleteMultipleInbox handles several ids in a POST
     * body instead.
     */
    @DELETE("/inbox/{id}")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    void deleteInbox(
            @Path("id")String inboxId,
            Callback<InboxDeleteResponse> cb
    );

    @POST("/inbox/delete/multiple")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    void deleteMultipleInbox(
            @Body InboxDeleteRequest request,
            Callback<InboxMultipleDeleteResponse> cb
    );

    /**
     * Banner variants differ only by path suffix: none for this method, /2 for the _PHONE method,
     * /0 for _4_3 and /1 for _5_8. The vertical set below follows the same pattern.
     */
    @GET("/banners/horizontal-banner")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    void getBannersHorizontal(Callback<BannerResponse> cb);

    @GET("/banners/horizontal-banner/2")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    void getBannersHorizontal_PHONE(Callback<BannerResponse> cb);

    @GET("/banners/horizontal-banner/0")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    void getBannersHorizontal_4_3(Callback<BannerResponse> cb);

    @GET("/banners/horizontal-banner/1")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    void getBannersHorizontal_5_8(Callback<BannerResponse> cb);

    @GET("/banners/vertical-banner")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    void getBannersVertical(
            Callback<BannerResponse> cb
    );

    @GET("/banners/vertical-banner/2")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    void getBannersVertical_PHONE(
            Callback<BannerResponse> cb
    );

    @GET("/banners/vertical-banner/0")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    void getBannersVertical_4_3(
            Callback<BannerResponse> cb
    );

    @GET("/banners/vertical-banner/1")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    void getBannersVertical_5_8(
            Callback<BannerResponse> cb
    );

    /**
     * keyword, minPrice, maxPrice, sortType and sortDirection are objects, so any of them may be
     * null and is then left out of the URL; page and count are always sent.
     */
    @GET("/catalog/search/v2")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    void getSearchProduct(
            @Query("keyword") String keyword,
            @Query("page") int page,
            @Query("count") int count,
            @Query("minPrice") Long minPrice,
            @Query("maxPrice") Long maxPrice,
            @Query("sortType") String sortType,
            @Query("sortDirection") String sortDirection,
            Callback<ProductsResponse> cb
    );

    @GET("/catalog/promo/v2")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    void getPromo(
            @Query("page") int page,
            @Query("count") int count,
            Callback<ProductsResponse> cb
    );

    @GET("/catalog/interest")
    void getInterestList(
            Callback<InterestListResponse> cb
    );

    /**
     * The magazine and newspaper lists reuse CollectionResponse, the same type as
     * getCollectionBook.
     */
    @GET("/catalog/magazine")
    void getCollectionMagazine(
            Callback<CollectionResponse> cb
    );

    @GET("/catalog/newspaper")
    void getCollectionNewspaper(
            Callback<CollectionResponse> cb
    );


    @GET("/catalog/package")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    void getPackage(
            @Query("page") int page,
            @Query("count") int count,
            Callback<PackageRespond> cb
    );

    /**
     * Takes an int product id, while other catalog methods use long, so ids above
     * Integer.MAX_VALUE cannot be passed here.
     */
    @GET("/catalog/download/{productId}")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    void getDownload(
            @Path("productId") int productId,
            Callback<UrlDownloadResponse> cb
    );

    /**
     * Multipart upload with the log file and the message as separate parts. No JSON headers are
     * set because the multipart body defines its own Content-Type.
     */
    @Multipart
    @POST("/report/problem")
    void uploadReport(
            @Part("log") TypedFile log,
            @Part("message") String message,
            Callback<UploadReportResponse> cb
    );

    @POST("/transaction-report")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    void transactionReport(
            @Body TransactionReportRequest request,
            Callback<TransactionReportResponse> cb
    );

    @POST("/auth/register_device")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    void doRegisterDevice(
            @Body ProvisionRequest body,
            Callback<ProvisionResponse> cb
    );

    /**
     * Sets only Content-Type, with no Accept header, unlike the other auth calls.
     */
    @POST("/auth/logout_device")
    @Headers({"Content-Type: application/json"})
    void doLogoutDevice(
            @Body DeviceLogoutRequest body,
            Callback<LogoutResponse> cb
    );

    @POST("/auth/login_gplus")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    void doLoginGplus(
            @Body GplusRequest body,
            Callback<GplusResponse> cb
    );

    @GET("/auth/app_startup")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    void doAppUpdate(
            Callback<AppUpdateResponse> cb
    );

    /**
     * Returns GplusResponse like the two login calls around it, so one callback type can handle
     * all three replies.
     */
    @POST("/auth/merge_account")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    void doAccountMerge(
            @Body MergeLoginRequest body,
            Callback<GplusResponse> cb
    );

    /**
     * A POST that declares no body parameter; only the callback is passed.
     */
    @POST("/auth/delete_user")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    void doDeleteUser(
            Callback<LogoutResponse> cb
    );

    @POST("/auth/login_samsung")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    void doLoginSamsung(
            @Body SamsungLoginRequest body,
            Callback<GplusResponse> cb
    );

    /**
     * Returns the claimed vouchers, whose expiry VoucherListResponse.Voucher works out locally
     * from endDate and currentTimestamp.
     */
    @GET("/voucher/getClaimedVoucher")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    void getVoucherList(Callback<VoucherListResponse> cb);

    /**
     * Sends the voucher code as a query parameter on a POST rather than in a body, so it appears
     * in the request URL.
     */
    @POST("/voucher/claimVoucher")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    void redeemVoucher(@Query("voucherCode") String voucherCode,
                       Callback<RedeemVoucherResponse> cb);

}
