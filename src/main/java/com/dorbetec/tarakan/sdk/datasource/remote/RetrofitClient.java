/*
 * Builds and caches one Retrofit instance: an OkHttp client with the SBaasInterceptor added, a
 * Gson converter with a custom exclusion rule, and a base URL chosen from the deployment
 * environment stored in Preferences. Everything is fixed by the first call, including the context
 * given to the interceptor and the environment read at that moment. Later calls return the same
 * object, whatever context they pass and whatever the stored environment has become.
 */
package com.dorbetec.tarakan.sdk.datasource.remote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorbetec.tarakan.sdk.datasource.local.Preferences;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import unnamed.RestConfig;

class RetrofitClient {
    /**
     * Each base URL ends with "/", because Retrofit requires it for relative endpoint paths to
     * resolve under "apps/". Its host is sent to the app's one server setting (RestConfig.ENDPOINT).
     */
    private static final String SBAAS_URL_DEV = "http://pub.dev.example/apps/";
    private static final String SBAAS_URL_STG = "https://api-stg.example/apps/";
    private static final String SBAAS_URL_PROD = "https://api.example/apps/";

    private static final int READ_TIMEOUT = 10;
    private static final int CONNECT_TIMEOUT = 10;

    /**
     * Cached instance; it is null only until the first getClient call, which is the one place it
     * is assigned.
     */
    private static Retrofit retrofit = null;

    public static Retrofit getClient(Context context) {
        if (retrofit == null) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            // Both limits are 10 seconds; a slower connect or read fails the call with an
            // IOException from OkHttp.
            httpClient.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
            httpClient.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
            httpClient.addInterceptor(new SBaasInterceptor(context));

            // The strategy is registered for serialization only, so a field marked ExcludeOnJson
            // is left out of request bodies but is still filled when a response is parsed.
            Gson gson =
                    new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipField(FieldAttributes field) {
                            ExcludeOnJson annotation = field.getAnnotation(ExcludeOnJson.class);
                            return annotation != null;
                        }

                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            return false;
                        }
                    }).create();


            // default base url
            String baseUrl = SBAAS_URL_PROD;
            String deploymentEnv = Preferences.getInstance(context).getPrefDeploymentEnv();
            Log.d("OKHTTP", "getClient: " + deploymentEnv);
            // Any value other than the three names keeps the production default, and the value
            // must be non-null, since a switch on a null String throws NullPointerException.
            switch (deploymentEnv) {
                case "development":
                    baseUrl = SBAAS_URL_DEV;
                    break;
                case "staging":
                    baseUrl = SBAAS_URL_STG;
                    break;
                case "production":
                    baseUrl = SBAAS_URL_PROD;
                    break;
            }

            // Answers reach their callbacks on the main thread, which Retrofit picks by itself on
            // Android's own runtime only: the banner's callbacks touch its views.
            retrofit = new Retrofit.Builder()
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .client(httpClient.build())
                    .baseUrl(RestConfig.onServer(baseUrl))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }

        return retrofit;
    }
}
