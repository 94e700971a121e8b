package httpclient;

import org.apache.http.client.HttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

/**
 * Makes the HTTP clients that the analytics engine sends its uploads with.
 */
public class ClientFactory {
    public HttpClient createClient(ClientParams params) {
        // Plain http only: the platform's own org.apache.http.conn.ssl classes shadow the ones the
        // builder's default TLS socket factory needs, so that factory can't be loaded on Android.
        HttpClientBuilder builder = HttpClientBuilder.create().useSystemProperties().setConnectionManager(
                new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", PlainConnectionSocketFactory.getSocketFactory()).build()));
        if (!params.followRedirects) {
            builder.disableRedirectHandling();
        }
        return builder.build();
    }
}
