/*
 * Builds one TownApi implementation through Retrofit on a shared OkHttpClient and hands it out
 * from get(). Nothing is created until first use: get() reads mApiService, whose lazy initializer
 * reads mOkHttpClient, which in turn creates the two interceptors. Every request passes the
 * logging interceptor first and the header interceptor second, so the logged request does not yet
 * carry the train and Authorization headers.
 */
package com.lemon.town.provider

import android.text.TextUtils
import com.lemon.vine.component.AuthManager
import com.lemon.vine.component.http.VineConverterFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.IOException
import java.util.concurrent.TimeUnit

object TownApiService {
    /**
     * These values are in seconds and are used by mOkHttpClient: connecting may take 30 seconds,
     * and each read or write may take 15.
     */
    private const val CONNECT_TIMEOUT = 30L
    private const val READ_TIMEOUT = 15L
    private const val WRITE_TIMEOUT = 15L

    internal val rxJavaCallAdapterFactory: CallAdapter.Factory = RxJava2CallAdapterFactory.create()

    /**
     * Kotlin's default lazy is synchronized, so threads that ask for the client at the same moment
     * still share one instance.
     */
    internal val mOkHttpClient by lazy {
        OkHttpClient.Builder()
                .addInterceptor(getHttpLoggingInterceptor())
                .addInterceptor(addHeaderInterceptor())
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .build()
    }

    private val mApiService by lazy {
        // The base URL ends in a slash, which Retrofit requires. Endpoint paths resolve under
        // /api/. The system property town.api points the app at another server.
        Retrofit.Builder()
                .baseUrl(System.getProperty("town.api", "https://api.example/api/"))
                .client(mOkHttpClient)
                .addConverterFactory(VineConverterFactory.create())
                .addCallAdapterFactory(rxJavaCallAdapterFactory)
                .build()
                .create(TownApi::class.java)
    }

    /**
     * Returns the same instance on every call.
     */
    fun get(): TownApi = mApiService


    /**
     * 日志拦截器
     */
    internal fun getHttpLoggingInterceptor(): HttpLoggingInterceptor {
        val level: HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.BODY
        val interceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message ->
            TextUtils.isEmpty(message)
        })
        interceptor.level = level
        return interceptor
    }


    internal fun addHeaderInterceptor(): Interceptor {
        return object : Interceptor {
            @Throws(IOException::class, CloneNotSupportedException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                val original = chain.request()
                // header() replaces any header of the same name instead of adding a second one,
                // and the token is fetched on each request, so a changed token applies to the next
                // call without rebuilding the client.
                val newRequest = original.newBuilder()
                        .header("train", "1001")
                        .header("Authorization", AuthManager.getTok())
                        .build()
                return chain.proceed(newRequest)
            }

        }
    }
}
