package httpclient;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * Makes the HTTP clients that the analytics engine sends its uploads with.
 */
public class ClientFactory {
    public HttpClient createClient(ClientParams params) {
        HttpClientBuilder builder = HttpClientBuilder.create().useSystemProperties();
        if (!params.followRedirects) {
            builder.disableRedirectHandling();
        }
        return builder.build();
    }
}
