// Stand-in for the cloud SDK's bucket query: a condition (all objects when none), the sort field
// and order, and the page size.
package com.brivelor.cloud.storage.query;

import org.json.JSONException;
import org.json.JSONObject;

public class KiiQuery {

    private final KiiClause clause;
    private String sortField;
    private boolean descending;
    private int limit;
    private String paginationKey;

    public KiiQuery() {
        this(null);
    }

    public KiiQuery(KiiClause clause) {
        this.clause = clause;
    }

    public void sortBy(String field) {
        sortField = field;
        descending = false;
    }

    public void sortByDesc(String field) {
        sortField = field;
        descending = true;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * The same query from where the server's last page ended.
     */
    KiiQuery next(String paginationKey) {
        KiiQuery next = new KiiQuery(clause);
        next.sortField = sortField;
        next.descending = descending;
        next.limit = limit;
        next.paginationKey = paginationKey;
        return next;
    }

    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("clause", clause == null ? new JSONObject().put("type", "all") : clause.toJson());
            if (sortField != null) {
                json.put("orderBy", sortField);
                json.put("descending", descending);
            }
            if (limit > 0) {
                json.put("limit", limit);
            }
            if (paginationKey != null) {
                json.put("paginationKey", paginationKey);
            }
            return json;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
