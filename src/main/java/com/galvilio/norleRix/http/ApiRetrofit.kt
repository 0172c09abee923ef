package com.galvilio.norleRix.http

import app.download.BasicAuthInterceptor
import com.galvilio.norleRix.utils.DomainUtils
import com.galvilio.norleRix.utils.LogHelper
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The Retrofit the services are created from (AppModule's apiRetrofit): base URL from the
 * sp_domain_url setting (DomainUtils.getBaseUrl), RetrofitUrlManager's domain switch first, then
 * the sign/token interceptor, then logging; JSON through Gson, calls as Rx Flowables.
 */
object ApiRetrofit {

    fun create(): Retrofit {
        val builder = RetrofitUrlManager.getInstance().with(OkHttpClient.Builder())
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(BasicAuthInterceptor())
            .addInterceptor(HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { LogHelper.logInfo("OkHttp", it) })
                .setLevel(HttpLoggingInterceptor.Level.BODY))
        return Retrofit.Builder()
            .baseUrl(DomainUtils.getBaseUrl())
            .client(builder.build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }
}
