package httpclient;

/**
 * Settings for one HTTP client made by ClientFactory.
 */
public class ClientParams {
    final boolean followRedirects;

    public ClientParams(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }
}
