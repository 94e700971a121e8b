package app.network;

import java.io.IOException;

public class UserAgentInterceptor implements e3.s_2 {

    private final String userAgent;
    public UserAgentInterceptor(String userAgentName) {
        userAgent = userAgentName;
    }

    @Override
    public e3.z_2 intercept(e3.s_2.a_2 chain) throws IOException {
        // Pairs the header name User-Agent with the value fixed at construction on every call.
        return chain.c(chain.a().m()
                .i("User-Agent", userAgent)
                .g());
    }
}
