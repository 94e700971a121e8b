/*
 * OkHttp interceptor that sets the User-Agent header of each outgoing request to the string given
 * at construction, replacing any earlier value, and then continues the chain.
 */
package app.network;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class UserAgentInterceptor implements Interceptor {

    private final String userAgent;
    public UserAgentInterceptor(String userAgentName) {
        userAgent = userAgentName;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .header("User-Agent", userAgent)
                .build());
    }
}
