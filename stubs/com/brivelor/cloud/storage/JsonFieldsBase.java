// Stand-in for the cloud SDK's base of a set of named fields kept as JSON, with the changes not
// yet sent kept apart.
package com.brivelor.cloud.storage;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonFieldsBase {

    JSONObject json;
    JSONObject jsonPatch;

    JsonFieldsBase() {
        this(new JSONObject(), new JSONObject());
    }

    JsonFieldsBase(JSONObject json, JSONObject jsonPatch) {
        this.json = json;
        this.jsonPatch = jsonPatch;
    }

    /**
     * Whether a caller may set this field.
     */
    abstract boolean isFieldAllowed(String key);

    void setField(String key, Object value) {
        try {
            json.put(key, value);
            jsonPatch.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    String getString(String key, String fallback) {
        return json.optString(key, fallback);
    }
}
