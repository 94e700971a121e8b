// Stand-in for the cloud SDK's query condition, sent to the cloud server as JSON.
package com.brivelor.cloud.storage.query;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KiiClause {

    private final JSONObject json;

    private KiiClause(JSONObject json) {
        this.json = json;
    }

    JSONObject toJson() {
        return json;
    }

    private static KiiClause of(String type, String field, String operator, Object value) {
        try {
            JSONObject json = new JSONObject().put("type", type);
            if (field != null) {
                json.put("field", field);
            }
            if (operator != null) {
                json.put(operator, value);
            }
            return new KiiClause(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static KiiClause equalTo(String field, Object value) {
        return of("eq", field, "value", value);
    }

    public static KiiClause greaterThan(String field, Object value) {
        return of("range", field, "lowerOpen", value);
    }

    public static KiiClause greaterThanOrEqual(String field, Object value) {
        return of("range", field, "lower", value);
    }

    public static KiiClause lessThanOrEqual(String field, Object value) {
        return of("range", field, "upper", value);
    }

    public static KiiClause and(KiiClause... clauses) {
        JSONArray list = new JSONArray();
        for (KiiClause clause : clauses) {
            list.put(clause.json);
        }
        return of("and", null, "clauses", list);
    }
}
