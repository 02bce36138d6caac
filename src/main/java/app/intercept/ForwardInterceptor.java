/*
 * Passes each OkHttp request down the chain unchanged and returns the downstream response as it
 * is.
 */
package app.intercept;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ForwardInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {

        return chain.proceed(chain.request());
    }
}
