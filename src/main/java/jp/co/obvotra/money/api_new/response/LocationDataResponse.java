/*
 * Plain value holder without JSON annotations for two tokens, a code, two ids, an error text, a
 * state and a numeric status; all but status are fixed at construction.
 */
package jp.co.obvotra.money.api_new.response;

public class LocationDataResponse {

    private String idToken;

    private String code;

    private String cifNo;

    private String accessToken;

    private String ssnId;

    private String error;

    private int status;

    private String state;

    /**
     * status is not a parameter and stays 0 until setStatus is called; the no-arg constructor
     * leaves every string null as well.
     */
    public LocationDataResponse(String idToken, String code, String cifNo, String accessToken, String ssnId, String error, String state) {
        this.idToken = idToken;
        this.code = code;
        this.cifNo = cifNo;
        this.accessToken = accessToken;
        this.ssnId = ssnId;
        this.error = error;
        this.state = state;
    }

    public LocationDataResponse() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getCifNo() {
        return cifNo;
    }

    public String getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getSsnId() {
        return ssnId;
    }

    public String getState() {
        return state;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
