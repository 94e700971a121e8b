/*
 * A variant of ApiResult that carries either a detail string or a sent flag. Each is set only by
 * its own constructor and keeps Java's default (null or false) otherwise.
 */
package app.network;

public class SettlementResultExt extends ApiResult {
    public String detail;
    public boolean sent;

    public SettlementResultExt(boolean success, RequestStatus err) {
        super(success, err);
    }

    public SettlementResultExt(boolean success, RequestStatus err, String html, String message) {
        super(success, err, message);
        this.detail = html;
    }

    public SettlementResultExt(boolean success, RequestStatus err, boolean sent) {
        super(success, err);
        this.sent = sent;
    }
}
