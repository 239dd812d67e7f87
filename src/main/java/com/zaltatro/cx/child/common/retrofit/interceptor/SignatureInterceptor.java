/*
 * OkHttp interceptor that signs requests and sets common headers. A GET or DELETE gets dateline
 * and token query parameters computed from its existing query. A POST with no body or an untyped
 * body gets a new JSON body holding only a dateline and its token. Other requests, such as POSTs
 * carrying a typed body like the one RequestBodyConverter builds, keep their body, and every
 * request gets the headers.
 */
package com.zaltatro.cx.child.common.retrofit.interceptor;

import com.google.gson.Gson;
import com.zaltatro.cx.child.common.util.HttpUtil;
import com.zaltatro.cx.common.util.JsonUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Description: 1.给url添加公共参数 2.签名
 */

public class SignatureInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String requestMethod = request.method();
        Request newRequest;
        if (requestMethod.equalsIgnoreCase("GET") || requestMethod.equalsIgnoreCase("DELETE")) {
            newRequest = addSignatureToQuery(request);
        } else if (requestMethod.equalsIgnoreCase("POST") &&
                (request.body() == null || request.body().contentType() == null)) {
            // Any existing untyped body content is discarded, not signed.
            newRequest = addSignatureToBody(request);
        } else {
            newRequest = request;
        }

        // 设置请求头
        Headers.Builder builder = chain.request().headers().newBuilder();
        // Starts from the original request's headers; HttpUtil.getHeaders entries override
        // same-named ones, and null values are skipped, leaving any existing header as it was.
        Map<String, String> headerMap = HttpUtil.getHeaders();
        Iterator<String> iterator = headerMap.keySet().iterator();
        while (iterator.hasNext()) {
            String keyStr = iterator.next();
            if (headerMap.get(keyStr) != null) {
                builder.set(keyStr, headerMap.get(keyStr));
            }
        }

        return chain.proceed(
                newRequest.newBuilder().headers(builder.build()).build());
    }

    private Request addSignatureToQuery(Request request) {
        HttpUrl oldHttpUrl = request.url();
        Map<String, String> paramMap = new HashMap<>();
        // Repeated query names collapse to their last value in the signed map, while the URL still
        // carries all of them.
        for (int i = 0; i < oldHttpUrl.querySize(); i++) {
            paramMap.put(oldHttpUrl.queryParameterName(i), oldHttpUrl.queryParameterValue(i));
        }
        // dateline
        String dateLine = String.valueOf(System.currentTimeMillis() / 1000);
        paramMap.put("dateline", dateLine);
        // token
        String sign = HttpUtil.sign(paramMap);
        // The token covers the existing parameters plus dateline but not itself.
        HttpUrl httpUrl = oldHttpUrl.newBuilder().addQueryParameter("dateline", dateLine).addQueryParameter("token", sign).build();

        // Replace the http url with add common params
        return request.newBuilder().url(httpUrl).build();
    }

    private Request addSignatureToBody(Request request) {
        Gson gson = JsonUtils.gson;
        Map<String, String> paramMap = new HashMap<>();
        // dateline
        String dateLine = String.valueOf(System.currentTimeMillis() / 1000);
        // Only the dateline is signed, so the body holds exactly the keys dateline and token.
        paramMap.put("dateline", dateLine);
        // token
        paramMap.put("token", HttpUtil.sign(paramMap));
        MediaType jsonType =
                MediaType.parse("application/json; charset=UTF-8");

        RequestBody body = RequestBody.create(jsonType, gson.toJson(paramMap));

        return request.newBuilder().post(body).build();
    }
}
