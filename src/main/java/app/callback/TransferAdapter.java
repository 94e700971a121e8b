/*
 * Implements TransferListener with empty bodies and adds empty hooks for save, body delete,
 * delete, refresh, publish, and task start or cancel, so a subclass overrides only what it
 * handles.
 */
package app.callback;

import com.brivelor.cloud.storage.KiiObject;

public abstract class TransferAdapter implements TransferListener{
	public void onTransferStart(final KiiObject object){}
	public void onTransferProgress(final KiiObject object,final long progress,final long target){}
	public void onTransferCompleted(final KiiObject object,final Exception e){}
	public void onSaveCompleted( final int taskId, final KiiObject object,final Exception e){}
	public void onTaskStart(final int taskId){}
	public void onTaskCancel(final int taskId){}
	public void onDeleteBodyCompleted(int taskId, KiiObject object,final Exception e){}
	public void onDeleteCompleted(int taskId,final Exception e){}
	public void onRefreshCompleted(int taskId,KiiObject object,final Exception e){}
	/**
	 * Unlike the task hooks, this one receives the published url instead of a task id.
	 */
	public void onPublishCompleted(String url ,KiiObject object,final Exception e){}
}
