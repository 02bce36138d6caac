/*
 * When NetworkUtils reports no connection, forces the request to be answered from the HTTP cache
 * and falls back to a network attempt if nothing cached can be served. Requests made while
 * connected pass through untouched.
 */
package app.http.cache;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import tools.NetworkUtils;

/**
 * 缓存拦截器
 */
public class OfflineCacheInterceptor implements Interceptor {

    private int maxStaleSeconds;// Max stale in seconds;

    public OfflineCacheInterceptor(int maxStaleSeconds) {
        super();
        this.maxStaleSeconds = maxStaleSeconds;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        if (!NetworkUtils.isConnected()) {
            //无网络情况下强制使用缓存
            CacheControl cacheControl = CacheControl.FORCE_CACHE;
            Request offlineRequest = request.newBuilder()
                    .cacheControl(cacheControl)
                    .build();
            Response response = chain.proceed(offlineRequest);
            // OkHttp answers a FORCE_CACHE request with 504 when no usable cached response exists,
            // so the request is retried with FORCE_NETWORK and that result is returned without
            // header changes.
            if (response.code() == 504) {
                //缓存不可用时返回504,改为请求网络
                request = offlineRequest.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build();
                return chain.proceed(request);
            }
            return response.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStaleSeconds)
                    .removeHeader("Pragma")
                    .build();
        } else {
            return chain.proceed(request);
        }
    }
}
