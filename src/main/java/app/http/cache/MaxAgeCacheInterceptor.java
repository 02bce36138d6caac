/*
 * Rewrites the caching headers on responses fetched while NetworkUtils reports a connection, so
 * they can be cached for a fixed time; offline requests pass through unchanged.
 */
package app.http.cache;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import tools.NetworkUtils;

/**
 * 缓存拦截器
 */
public class MaxAgeCacheInterceptor implements Interceptor {
    private int maxAgeSeconds; //Max age in seconds

    public MaxAgeCacheInterceptor(int maxAgeSeconds) {
        super();
        this.maxAgeSeconds = maxAgeSeconds;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (NetworkUtils.isConnected()) {
            Response originalResponse = chain.proceed(request);
            CacheControl.Builder cacheBuilder = new CacheControl.Builder().maxAge(maxAgeSeconds, TimeUnit.SECONDS);
            return originalResponse.newBuilder()
                    .header("Cache-Control", cacheBuilder.build().toString())
                    .removeHeader("Pragma")
                    .build();
        } else {
            return chain.proceed(request);
        }
    }
}
