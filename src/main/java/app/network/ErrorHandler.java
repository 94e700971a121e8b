package app.network;

/**
 * レスポンスとして返ってきた結果がエラーだった場合のハンドラです。
 */
public interface ErrorHandler {

    /**
     * レスポンスとして返ってきた結果がエラーだった場合に呼ばれます。
     */
    void handle(String requestUri, RequestStatus errorStatus);
}
