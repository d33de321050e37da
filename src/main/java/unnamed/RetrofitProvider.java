/*
 * Builds a Retrofit instance for a base URL whose OkHttp client runs one request at a time, allows
 * 60 seconds each to connect, read and write, passes every call through the given interceptor, and
 * converts bodies with Gson.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Interceptor;

public final class RetrofitProvider {
   public static final RetrofitProvider INSTANCE = new RetrofitProvider();

   public final Retrofit createRetrofit(String baseUrl, Interceptor interceptor) {
      // A null argument fails here with an exception naming the parameter, before any client is
      // built.
      Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
      Intrinsics.checkNotNullParameter(interceptor, "interceptor");
      Dispatcher dispatcher = new Dispatcher();
      // A new dispatcher is made on every call, so the one-request limit applies within each
      // returned Retrofit, not across instances.
      dispatcher.setMaxRequests(1);
      OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
      httpClient.connectTimeout(60L, TimeUnit.SECONDS);
      httpClient.readTimeout(60L, TimeUnit.SECONDS);
      httpClient.writeTimeout(60L, TimeUnit.SECONDS);
      httpClient.dispatcher(dispatcher);
      httpClient.addInterceptor(interceptor);
      Retrofit retrofit = (new Retrofit.Builder()).baseUrl(baseUrl).client(httpClient.build()).addConverterFactory(GsonConverterFactory.create()).build();
      Intrinsics.checkNotNullExpressionValue(retrofit, "build(...)");
      return retrofit;
   }
}
