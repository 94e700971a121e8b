package app.network;

import app.model2.AccountSummary;

/**
 * Result of a logon page step (LogonApi): the registration flags read from the page (active,
 * read-only, registered), the account summary found on it, and the two image flags of the page.
 */
public class FlagResponse extends ApiResult {
    private AccountSummary accountSummary;
    private boolean active;
    private boolean readOnly;
    private boolean registered;
    private boolean jcbImage;
    private boolean cardChangeImage;

    public FlagResponse(boolean success, RequestStatus err) {
        super(success, err);
    }

    public FlagResponse(boolean success, RequestStatus err, String message) {
        super(success, err, message);
    }

    public FlagResponse(boolean success, RequestStatus err, AccountSummary accountSummary) {
        super(success, err);
        this.accountSummary = accountSummary;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    /** Whether the page shows the JCB image. */
    public void clearStatus(boolean jcbImage) {
        this.jcbImage = jcbImage;
    }

    /** Whether the page shows the card-change image. */
    public void resetStatus(boolean cardChangeImage) {
        this.cardChangeImage = cardChangeImage;
    }
}
