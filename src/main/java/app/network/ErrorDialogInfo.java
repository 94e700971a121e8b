package app.network;

/**
 * One entry of the error catalogue (ErrorCatalog): the error code it answers, the dialog id shown
 * as a note under the message, a text pattern, the message, the button action and the button text.
 */
public class ErrorDialogInfo {
    public String code;
    public String note;
    public String pattern;
    public String message;
    public Action action;
    public String callCenterText;

    public ErrorDialogInfo(String code, String note, String pattern, String message, Action action, String callCenterText) {
        this.code = code;
        this.note = note;
        this.pattern = pattern;
        this.message = message;
        this.action = action;
        this.callCenterText = callCenterText;
    }
}
