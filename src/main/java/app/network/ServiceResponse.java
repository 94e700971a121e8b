package app.network;

import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * Result of a receiver service call (ReceiverApi): the payee rows of a list page, the parsed JSON of
 * a JSON reply, a page flag, and two texts of an accepted request (userId and token carry the
 * reception number and its date/time).
 */
public class ServiceResponse extends ApiResult {
    public ArrayList<DialogInfo> items;
    public String userId;
    public String token;
    private JsonObject json;
    private boolean succeeded;

    public ServiceResponse(boolean success, RequestStatus err) {
        super(success, err);
    }

    public ServiceResponse(boolean success, RequestStatus err, String message) {
        super(success, err, message);
    }

    public ServiceResponse(boolean success, RequestStatus err, ArrayList<DialogInfo> items) {
        super(success, err);
        this.items = items;
    }

    public ServiceResponse(boolean success, RequestStatus err, String userId, String token) {
        super(success, err);
        this.userId = userId;
        this.token = token;
    }

    public JsonObject getJson() {
        return json;
    }

    public void setJson(JsonObject json) {
        this.json = json;
    }

    public boolean isSucceeded() {
        return succeeded;
    }

    public void setSucceeded(boolean succeeded) {
        this.succeeded = succeeded;
    }
}
