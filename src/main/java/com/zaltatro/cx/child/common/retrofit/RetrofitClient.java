package com.zaltatro.cx.child.common.retrofit;

import com.zaltatro.cx.child.common.retrofit.converter.ApiConverterFactory;
import com.zaltatro.cx.child.common.retrofit.interceptor.SignatureInterceptor;
import com.zaltatro.cx.child.common.util.UrlManager;
import com.zaltatro.cx.common.log.LogUtils;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.adapter.rxjava2.g;
import retrofit2.j;

/**
 * Holds the single Retrofit instance that every API interface in ServiceCache is created from.
 */
public class RetrofitClient {
    private j retrofit;
    private OkHttpClient okHttpClient;

    private RetrofitClient() {
        if (retrofit == null) {
            // The trailing "/" lets relative paths such as "kid/v1/..." resolve under the API
            // host.
            String baseUrl = UrlManager.getApiHost() + "/";
            // Interceptors run in the order they are added, so logging sees the request after
            // SignatureInterceptor has handled it.
            okHttpClient = new OkHttpClient.a()
                    .a(new SignatureInterceptor())
                    .a(createLoggingInterceptor())
                    .a();

            retrofit = new j.a()
                    .a(g.a())
                    .a(ApiConverterFactory.createDefault())
                    .a(okHttpClient)
                    .a(baseUrl)
                    .a();
        }
    }

    public static j getRetrofit() {
        return SingletonHolder.INSTANCE.retrofit;
    }

    private HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Full request and response bodies are logged only when LogUtils is enabled.
        if (LogUtils.isEnabled()) {
            interceptor.a(HttpLoggingInterceptor.Level.BODY);
        } else {
            interceptor.a(HttpLoggingInterceptor.Level.NONE);
        }
        return interceptor;
    }

    private static class SingletonHolder {
        private static RetrofitClient INSTANCE = new RetrofitClient();
    }
}
