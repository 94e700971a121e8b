package app.network;

/**
 * Result of the transfer page (LogonApi.getTransfer): the customer's account information, and a
 * code (the APR number when the logon waits for approval from another app).
 */
public class AccountResponse extends ApiResult {
    private CustomerInfo accountInfo;
    private String code;

    public AccountResponse(boolean success, RequestStatus err) {
        super(success, err);
    }

    public AccountResponse(boolean success, RequestStatus err, String message) {
        super(success, err, message);
    }

    public AccountResponse(boolean success, RequestStatus err, CustomerInfo accountInfo) {
        super(success, err);
        this.accountInfo = accountInfo;
    }

    public CustomerInfo getAccountInfo() {
        return accountInfo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Whether the failed logon is the e-mail confirmation case (MainFragment passes it to
     * DialogUtil.showLogonPopup as isEmailError). The transfer page gives no such flag, so it is
     * false.
     */
    public boolean isConfirmed() {
        return false;
    }
}
