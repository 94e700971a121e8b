package app.network;

/**
 * Status of one request: the error code (-1 for a connection error), the message shown for it, and
 * the label, the error text scraped from the answered page (ApiResult copies its message into it).
 */
public class RequestStatus {
    private final int code;
    private final String message;
    private String label;
    private boolean enabled;

    public RequestStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** Set when no HTTP exchange finished at all (see AzureManager.postRemittance). */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
