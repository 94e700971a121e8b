package app.network;

import app.model2.AccountSummary;

/**
 * Result of a logon, register or payment step that carries one extra text: the approval (APR)
 * number or registration number read from the answered page.
 */
public class ExtendedResponse extends ApiResult {
    private String extra;
    private AccountSummary accountSummary;
    private boolean active;
    private boolean registered;

    public ExtendedResponse(boolean success, RequestStatus err) {
        super(success, err);
    }

    public ExtendedResponse(boolean success, RequestStatus err, String message) {
        super(success, err, message);
    }

    public ExtendedResponse(boolean success, RequestStatus err, String message, String extra) {
        super(success, err, message);
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void applyAccountSummary(AccountSummary accountSummary) {
        this.accountSummary = accountSummary;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }
}
