/*
 * Builds the single Retrofit instance that every service interface is created from. Requests pass
 * through a signature interceptor and then a logging interceptor. Responses are decoded by a
 * Gson-based converter and returned as RxJava 2 types. The instance is built lazily on the first
 * getRetrofit call through a holder class.
 */
package com.zaltatro.cx.child.common.retrofit;

import com.zaltatro.cx.child.common.retrofit.converter.GsonConverterFactory;
import com.zaltatro.cx.child.common.retrofit.interceptor.SignatureInterceptor;
import com.zaltatro.cx.child.common.util.UrlManager;
import com.zaltatro.cx.common.log.LogUtils;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;

public class RetrofitClient {
    private Retrofit retrofit;
    private OkHttpClient okHttpClient;

    private RetrofitClient() {
        if (retrofit == null) {
            // Retrofit rejects a base URL whose path does not end in a slash, so one is appended
            // to the host.
            String baseUrl = UrlManager.getApiHost() + "/";
            // Application interceptors run in the order added, so the logger sees each request as
            // SignatureInterceptor passes it on.
            okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(new SignatureInterceptor())
                    .addInterceptor(createLoggingInterceptor())
                    .build();

            retrofit = new Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.createDefault())
                    .client(okHttpClient)
                    .baseUrl(baseUrl)
                    .build();
        }
    }

    public static Retrofit getRetrofit() {
        return SingletonHolder.INSTANCE.retrofit;
    }

    /**
     * Logs full headers and bodies only when LogUtils logging is enabled; otherwise level NONE
     * passes traffic through without logging.
     */
    private HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        if (LogUtils.isEnabled()) {
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }
        return interceptor;
    }

    private static class SingletonHolder {
        private static RetrofitClient INSTANCE = new RetrofitClient();
    }
}
