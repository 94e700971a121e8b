package app.network;

/**
 * Receives the result of one app.network API call (an ApiResult or one of its subclasses).
 */
public interface ResponseCallback<T extends ApiResult> {
    void onResponse(T result);
}
