package listener;

/**
 * Receives the date of the latest information (InformationSAO).
 */
public interface InformationListener {
    void getLastDate(String result);
}
