package app.network;

/**
 * Result of the registration OTP step: which screen comes next (mail address or transfer limit).
 */
public class LoginStatusResponse extends ApiResult {

    public enum ConfirmMode {
        Normal,
        MailConfirm
    }

    private ConfirmMode mode;

    public LoginStatusResponse(boolean success, RequestStatus err) {
        super(success, err);
    }

    public LoginStatusResponse(boolean success, RequestStatus err, String message) {
        super(success, err, message);
    }

    public LoginStatusResponse(boolean success, RequestStatus err, ConfirmMode mode) {
        super(success, err);
        this.mode = mode;
    }

    public ConfirmMode getMode() {
        return mode;
    }
}
