package listener;

/**
 * Receives the text a loader fetched (customer center, movies).
 */
public interface ResponseListener {
    void responseData(String result);
}
