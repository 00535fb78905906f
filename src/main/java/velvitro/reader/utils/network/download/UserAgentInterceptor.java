/*
 * OkHttp interceptor that sets the app's User-Agent on every request and wraps each response body
 * in ProgressResponseBody, so that reading the body reports progress to the listener.
 */
package velvitro.reader.utils.network.download;

import java.io.IOException;

import velvitro.reader.utils.AppUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {

    private final ProgressListener progressListener;

    public UserAgentInterceptor(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();
        // header() replaces any existing User-Agent value instead of adding a second one.
        requestBuilder.header("User-Agent", AppUtils.getUserAgent());
        Response originalResponse = chain.proceed(requestBuilder.build());
        // Only the body is swapped; the status and headers are copied unchanged from the original
        // response.
        return originalResponse.newBuilder().body(
                new ProgressResponseBody(originalResponse.body(), progressListener)).build();
    }
}
