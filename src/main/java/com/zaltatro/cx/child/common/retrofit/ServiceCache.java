/*
 * Caches one Retrofit proxy per service interface. The proxy is created from RetrofitClient on the
 * first request, and later calls return the stored object cast back to the requested type.
 */
package com.zaltatro.cx.child.common.retrofit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceCache {
    private static final Map<Class, Object> services = new ConcurrentHashMap<>();

    public static <T> T getService(Class<T> service) {
        T t;
        Object cache = services.get(service);
        if (cache != null) {
            t = service.cast(cache);
        } else {
            t = RetrofitClient.getRetrofit().create(service);
            services.put(service, t);
        }
        return t;
    }
}
