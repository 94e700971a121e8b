/*
 * Empty base for query tasks; subclasses override the completion, start or cancel methods they
 * need, with results typed by T.
 */
package app.callback;

import com.brivelor.cloud.storage.query.KiiQueryResult;

public abstract class QueryCallback<T> {
	public void onQueryCompleted( final int taskId, final KiiQueryResult<T> queryResult,final Exception e){}
	public void onTaskStart(final int taskId){}
	public void onTaskCancel(final int taskId){}
}
