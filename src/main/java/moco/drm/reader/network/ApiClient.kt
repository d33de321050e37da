package moco.drm.reader.network

import moco.drm.reader.network.exception.NoInternetException
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import unnamed.RestConfig
import java.io.IOException

/**
 * The one place where the DRM module's HTTP client and ApiServices are built.
 */
object ApiClient {

    // Every ApiServices path is an absolute URL, so this base URL is never requested; Retrofit
    // only needs one.
    private const val BASE_URL = "https://api.service.example/"

    /** A request that cannot reach its server fails with NoInternetException. */
    private val connectionInterceptor = Interceptor { chain ->
        try {
            chain.proceed(chain.request())
        } catch (e: NoInternetException) {
            throw e
        } catch (e: IOException) {
            throw NoInternetException(e.message ?: e.javaClass.simpleName)
        }
    }

    /**
     * Sends the absolute *.service.example URLs of ApiServices to the app's one server setting,
     * RestConfig.ENDPOINT (scheme, host and port; the path is kept).
     */
    private val endpointInterceptor = Interceptor { chain ->
        val request = chain.request()
        if (!request.url.host.endsWith(".service.example")) return@Interceptor chain.proceed(request)
        val server = RestConfig.ENDPOINT.toHttpUrl()
        val url = request.url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build()
        chain.proceed(request.newBuilder().url(url).build())
    }

    /** Also used for the book file downloads. */
    val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(endpointInterceptor)
            .addInterceptor(connectionInterceptor)
            .build()
    }

    val services: ApiServices by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiServices::class.java)
    }
}
