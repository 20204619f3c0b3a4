package com.ql.shor.qlive_net;

import com.ql.shor.qlive_util.UrlManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of {@link APIService}. It follows {@link UrlManager#getBaseUrl()}: when the
 * splash switches the base URL after a failed config request, the next getApi() builds a new client.
 */
public class QLiveRetrofitClient {
    private static QLiveRetrofitClient instance;
    private final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    private String baseUrl;
    private APIService api;

    public static synchronized QLiveRetrofitClient getInstance() {
        if (instance == null) {
            instance = new QLiveRetrofitClient();
        }
        return instance;
    }

    public synchronized APIService getApi() {
        String url = UrlManager.getBaseUrl();
        if (api == null || !url.equals(baseUrl)) {
            baseUrl = url;
            api = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(APIService.class);
        }
        return api;
    }
}
