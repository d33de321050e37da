/*
 * Declares Retrofit endpoints as Kotlin suspend functions: each trailing Continuation parameter
 * and Object return lets coroutine callers await a Response that wraps the parsed model. Every
 * path is an absolute URL, so these calls ignore the client's base URL and go to three separate
 * hosts.
 */
package moco.drm.reader.network;

import moco.drm.reader.model.BookCredentialModel;
import moco.drm.reader.model.BookItemListModel;
import moco.drm.reader.model.PaymentCreateTransactionModel;
import moco.drm.reader.model.PaymentInvoiceModel;
import moco.drm.reader.model.PaymentMethodListModel;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import kotlin.coroutines.Continuation;

import unnamed.ApiRequest;
import unnamed.PreviewUrlModel;

public interface ApiServices {
    /**
     * Paging is passed as query parameters, so the server decides the page size within whatever
     * limits it sets for per_page.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @GET("https://drm.service.example/items")
    Object getBookList(@Query("user") String user, @Query("page") int page, @Query("per_page") int per_page, Continuation<? super Response<BookItemListModel>> continuation);
    /**
     * The ApiRequest is serialized into the JSON body by the Retrofit converter.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("https://drm.service.example/read_mdrm")
    Object readMdrm(@Body() ApiRequest params, Continuation<? super Response<BookCredentialModel>> continuation);

    /**
     * Both sides stay raw: the caller builds the RequestBody itself, and the ResponseBody is
     * returned unparsed, so the caller must read and close it.
     */
    @Headers({"Accept: application/json", "Content-Type: text/plain"})
    @POST("https://storage.service.example/streamobject")
    Object getPreviewBook(@Body RequestBody params, Continuation<? super Response<ResponseBody>> continuation);

    /**
     * The app-id header is attached only to this transaction call.
     */
    @Headers({
            "Accept: application/json",
            "Content-Type: application/json",
            "app-id: YOUR_APP_ID"
    })
    @POST("https://api.service.example/api/payment-transaction")
    Object createTransaction(@Body ApiRequest body, Continuation<? super Response<PaymentCreateTransactionModel>> continuation);

    /**
     * Looks up one invoice's status by its id.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @GET("https://api.service.example/api/invoice/status")
    Object getPaymentInvoice(@Query("id") String id, Continuation<? super Response<PaymentInvoiceModel>> continuation);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @GET("https://api.service.example/api/payment-method-list")
    Object getPaymentMethodList(Continuation<? super Response<PaymentMethodListModel>> continuation);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @GET("https://api.service.example/api/preview-book")
    Object getPreviewUrl(@Query("id") String id, Continuation<? super Response<PreviewUrlModel>> continuation);
}
