// Stand-in for the cloud SDK's page of query results, with the way to the next page.
package com.brivelor.cloud.storage.query;

import com.brivelor.cloud.storage.exception.app.AppException;

import java.io.IOException;
import java.util.List;

public class KiiQueryResult<T> {

    /** Runs the query for the page that follows. */
    public interface Pager<T> {
        KiiQueryResult<T> query(KiiQuery query) throws IOException, AppException;
    }

    private final List<T> result;
    private final KiiQuery query;
    private final String nextPaginationKey;
    private final Pager<T> pager;

    public KiiQueryResult(List<T> result, KiiQuery query, String nextPaginationKey, Pager<T> pager) {
        this.result = result;
        this.query = query;
        this.nextPaginationKey = nextPaginationKey;
        this.pager = pager;
    }

    public List<T> getResult() {
        return result;
    }

    public boolean hasNext() {
        return nextPaginationKey != null;
    }

    public KiiQueryResult<T> getNextQueryResult() throws IOException, AppException {
        if (!hasNext()) {
            return null;
        }
        return pager.query(query.next(nextPaginationKey));
    }
}
