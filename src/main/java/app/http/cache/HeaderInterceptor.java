/*
 * Adds request headers supplied by a subclass to each outgoing OkHttp request. intercept asks the
 * abstract buildHeaders() for a name-to-value map on every call. A null or empty map lets the
 * request pass through unchanged. Otherwise the private helper merges the map into the existing
 * headers, and the rebuilt request proceeds down the chain.
 */
package app.http.cache;

import java.io.IOException;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public abstract class HeaderInterceptor implements Interceptor {

    private Headers buildHeaders(Request request, Map<String, String> apiHeader) {
        Headers headers = request.headers();
        if (null != headers) {
            Headers.Builder headerBuilder = headers.newBuilder();
            // add appends rather than replaces, so a name already on the request ends up with two
            // values: an existing Accept: a plus a map entry Accept=b sends both.
            for (String key : apiHeader.keySet()) {
                headerBuilder.add(key, apiHeader.get(key));
            }
            headers = headerBuilder.build();
        }
        return headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        Map<String, String> apiMap = buildHeaders();

        if (null == apiMap || apiMap.isEmpty()) {
            return chain.proceed(originRequest);
        }

        Headers headers = buildHeaders(originRequest, apiMap);
        Request request = originRequest.newBuilder().headers(headers).build();
        return chain.proceed(request);
    }

    public abstract Map<String, String> buildHeaders();
}
