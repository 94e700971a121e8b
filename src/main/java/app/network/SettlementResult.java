/*
 * Holds the result of a settlement step: ApiResult's success, error and message, plus detail,
 * which carries text read from the final page, and failed, which requestOtp sets only when the
 * request itself failed.
 */
package app.network;

public class SettlementResult extends ApiResult {
    public boolean failed;
    public String detail;

    public SettlementResult(boolean success, RequestStatus err) {
        super(success, err);
    }

    public SettlementResult(boolean success, RequestStatus err, String message) {
        super(success, err, message);
    }

    public SettlementResult(boolean success, RequestStatus err, String message, String detail) {
        super(success, err, message);
        this.detail = detail;
    }
}
