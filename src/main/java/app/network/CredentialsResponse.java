package app.network;

/**
 * Result of the first registration step (RegisterApi): locked when the page asks for the twelve
 * password numbers, enabled when it shows the terms to agree to, and the images of the two
 * confirmation numbers the page asks for.
 */
public class CredentialsResponse extends ApiResult {
    private boolean locked;
    private boolean enabled;
    private String confirmImageUrl1;
    private String confirmImageUrl2;

    public CredentialsResponse(boolean success, RequestStatus err) {
        super(success, err);
    }

    public CredentialsResponse(boolean success, RequestStatus err, String message) {
        super(success, err, message);
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Address of the image of the first confirmation number the page asks for. */
    public String getConfirmImageUrl1() {
        return confirmImageUrl1;
    }

    /** Address of the image of the second confirmation number the page asks for. */
    public String getConfirmImageUrl2() {
        return confirmImageUrl2;
    }

    public void setConfirmImageUrls(String confirmImageUrl1, String confirmImageUrl2) {
        this.confirmImageUrl1 = confirmImageUrl1;
        this.confirmImageUrl2 = confirmImageUrl2;
    }
}
