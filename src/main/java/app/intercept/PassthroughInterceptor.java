/*
 * Forwards every request through the OkHttp chain untouched, adding nothing and letting any
 * IOException from proceed propagate.
 */
package app.intercept;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class PassthroughInterceptor implements Interceptor {


    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        return chain.proceed(chain.request());

    }
}
