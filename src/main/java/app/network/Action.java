package app.network;

/**
 * What the button of an error dialog does (see ErrorHandler2.showErrorDialog). Browser carries the
 * address it opens in value.
 */
public enum Action {
    Close,
    Support,
    TokenExpired,
    Browser,
    LogonSetting,
    RegisterLogonSetting;

    public String value;

    public Action withValue(String value) {
        this.value = value;
        return this;
    }
}
