package com.dorbetec.tarakan.sdk.datasource.remote;

import com.dorbetec.tarakan.sdk.datasource.remote.data.AdResponse;
import com.dorbetec.tarakan.sdk.datasource.remote.data.CountlyReport;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit paths without a leading slash resolve against the base URL's path.
 */
public interface Endpoint {
    /**
     * All values go in the query string, and the date is formatted at call time.
     */
    @GET("tarakan/script/request_ad")
    Call<AdResponse> getAds(@Query("deviceId") String deviceId, @Query("adUnitId") String adUnitId,
                            @Query("appPackageId") String appPackageId,
                            @Query("date") String date,
                            @Query("width") int width,
                            @Query("height") int height);


    /**
     * Form-encoded POST carrying Countly's raw request string and response code.
     */
    @FormUrlEncoded
    @POST("tarakan/script/countly_client_report_on_hi_priority_connection_failed")
    Call<CountlyReport> reportOnHiPriorityConnectionFailed(@Field("request") String requestData, @Field("respCode") int respCode);

}
