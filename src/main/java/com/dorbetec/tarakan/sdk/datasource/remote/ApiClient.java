package com.dorbetec.tarakan.sdk.datasource.remote;

import android.content.Context;
import android.util.Log;

import com.dorbetec.tarakan.sdk.datasource.local.Preferences;
import com.dorbetec.tarakan.sdk.datasource.remote.data.AdRequest;
import com.dorbetec.tarakan.sdk.datasource.remote.data.AdResponse;
import com.dorbetec.tarakan.sdk.datasource.remote.data.CountlyReport;
import com.dorbetec.tarakan.sdk.exception.AdRequestException;
import com.dorbetec.tarakan.sdk.interfaces.IMobileAdFetchListener;
import com.dorbetec.tarakan.sdk.util.Logger;
import com.dorbetec.tarakan.sdk.util.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Singleton ad client that fetches ads through Retrofit and falls back to the cached response
 * stored in Preferences.
 */
public class ApiClient extends CountlyApiClient {
    private static ApiClient sInstance = null;
    private String TAG = getClass().getName();
    private Endpoint endpoint;



    private ApiClient(Context context) {
        super(context);
        init();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. Only the context from
     * the first call is kept, and later contexts are ignored.
     */
    public static synchronized ApiClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ApiClient(context);
        }
        return sInstance;
    }

    private void init(){
        endpoint =  RetrofitClient.getClient(getContext()).create(Endpoint.class);
    }

    /**
     * Calls the listener exactly once. It gets the cached ads when a cached response with a
     * non-null ad list exists, and a no-fill error otherwise.
     */
    private void loadFromCache(IMobileAdFetchListener listener,AdRequest adRequest){
        AdResponse cache = Preferences.getInstance(getContext()).getRequestAdsCache(adRequest);
        if(cache!=null && cache.getData() != null && cache.getData().getAds() != null) {
            listener.onSuccessFetch(cache.getData().getAds());
            Log.d(TAG, "local cache ads " + cache.getData().getAds().size());
        } else {
            listener.onFailedFetch(new AdRequestException(AdRequestException.ErrorCode.ERROR_CODE_NO_FILL));
            Log.d(TAG, "cache not found");
        }
    }

    /**
     * Reports a failed Countly request and its response code to the backend. The result is only
     * logged, and exceptions thrown while building the call are caught and logged.
     */
    public void reportOnfailedHipriorityConnection(String request,int respCode){
        try  {
            Call<CountlyReport> call =  endpoint.reportOnHiPriorityConnectionFailed(request,respCode);
            Logger.getInstance(getContext()).d(TAG,"Report OnCountlyFailed call: "+call.request());
            call.enqueue(new Callback<CountlyReport>() {
                @Override
                public void onFailure(Call<CountlyReport> call, Throwable t) {
                    Logger.getInstance(getContext()).d(TAG,"Report OnCountlyFailed onFailure msg:"+t.getMessage());
                }

                @Override
                public void onResponse(Call<CountlyReport> call, Response<CountlyReport> response) {
                    Logger.getInstance(getContext()).d(TAG,"Report OnCountlyFailed onResponse msg:"+response.message()+" code: "+response.code());
                }
            });
        } catch (Exception e) {
            Logger.getInstance(getContext()).d(TAG,"Report countly Exception msg:"+e.getMessage());
        }
    }

    public void requestAd(final IMobileAdFetchListener listener, final AdRequest request) {
        if(request != null){
            request.isTestDevice(Preferences.getInstance(getContext()).isTestDevice());
        }

        // Saved so it can be restored on every exit: cache hit, success, empty body and network
        // failure.
        String currAdUnitId  = request.getAdUnitId();


        // The ad unit id is blanked for the request and restored afterwards
        request.setAdUnitId("");


        {
            // If less than the update period has passed since the last stored fetch, this answers
            // from cache with no network call. Example: last 10,000 ms, now 40,000 ms, period
            // 60,000 ms gives 30,000 < 60,000, so the cache is used.
            long last = Preferences.getInstance(getContext()).getLastReqAds(request);
            long now = System.currentTimeMillis();
            long updTime = Preferences.getInstance(getContext()).getReqAdsUpdatePeriod(request);

            Log.d(TAG,"lastUpdMs "+last);
            Log.d(TAG,"currentMs "+now);
            Log.d(TAG,"diff "+(now-last)/1000);
            Log.d(TAG,"updPeriodMs "+(updTime)/1000);


            if(now - last < updTime){
                loadFromCache(listener,request);
                request.setAdUnitId(currAdUnitId);
                return;
            }
        }



        // At this point getAdUnitId() returns the blanked value set above.
        final Call<AdResponse> call =  endpoint.getAds(request.getDeviceId(),request.getAdUnitId(),request.getAppPackageId(),
                StringUtils.millisToDateFormat(System.currentTimeMillis()),request.getAdSize().getWidth(),request.getAdSize().getHeight());
        Logger.getInstance(getContext()).d(TAG,"requestAd call: "+call.request());
        call.enqueue(new Callback<AdResponse>() {
            @Override
            public void onResponse(Call<AdResponse> call, Response<AdResponse> response) {
                AdResponse adResponse = response.body();
                Logger.getInstance(getContext()).d(TAG,"requestAd onResponse msg:"+response.message()+" code: "+response.code());
                // success request
                if(adResponse!=null && adResponse.getData()!=null && adResponse.getData().getAds()!=null){
                    // Timestamp, period and cache are stored only for a response that carries an
                    // ad list, and only after the listener is called.
                    listener.onSuccessFetch(adResponse.getData().getAds());
                    Preferences.getInstance(getContext()).setLastReqAds(request,System.currentTimeMillis());
                    // The server gives the period in seconds and it is stored in milliseconds: 300
                    // s becomes 300,000 ms. The 1000L keeps the product in long arithmetic.
                    Preferences.getInstance(getContext()).setReqAdsUpdatePeriod(request,adResponse.getData().getClientUpdatePeriodSecond()*1000L);
                    Preferences.getInstance(getContext()).setRequestAdsCache(request,adResponse);
                } else {
                    // A missing body or ad list falls back to cache. For non-2xx responses
                    // Retrofit's body() is null.
                    loadFromCache(listener,request);
                }
                // Runs only when the callback fires, so until then the caller's request object
                // holds the blank id.
                request.setAdUnitId(currAdUnitId);
            }

            @Override
            public void onFailure(Call<AdResponse> call, Throwable t) {
                Logger.getInstance(getContext()).d(TAG,"requestAd onfailed msg:"+t.getMessage());
                loadFromCache(listener,request);
                request.setAdUnitId(currAdUnitId);
            }
        });
    }
}
