/*
 * Builds one Retrofit instance for the CMS host when constructed and hands it out through
 * getRetrofit. Responses are parsed with the shared Gson from GsonAdapter, and calls can return
 * RxJava 3 types. Its OkHttp client runs only LogInterceptor, so CMS requests get the device
 * checks but not the token and common-header interceptors that RetrofitConfig adds.
 */
package com.belrerio.luna.network;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

public class CmsRetrofitConfig {


    /**
     * 20 * 1000 read in TIME_UNIT milliseconds gives 20 seconds, applied alike to the connect,
     * read and write limits.
     */
    private static final int TIMEOUT = 20 * 1000;//超时时间
    private static final TimeUnit TIME_UNIT = TimeUnit.MILLISECONDS;
    private Retrofit retrofit;

    public CmsRetrofitConfig() {
        retrofit = new Retrofit.Builder()
                .baseUrl("http://cms.sample-host.example/")
                .client(createOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(GsonAdapter.getGson()))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }


    private OkHttpClient createOkHttpClient() {
        OkHttpClient okhttpClient = new OkHttpClient.Builder()
                .addInterceptor(new LogInterceptor())
                .connectTimeout(TIMEOUT, TIME_UNIT)
                .readTimeout(TIMEOUT, TIME_UNIT)
                .writeTimeout(TIMEOUT, TIME_UNIT)
                .connectionPool(new ConnectionPool(32, 10, TimeUnit.SECONDS))
                .retryOnConnectionFailure(true)
                .build();
        return okhttpClient;
    }

}
