/*
 * Base class with empty methods for the results of push tasks: installing and removing push,
 * subscribing to and unsubscribing from buckets or subscriptions, and checking a subscription.
 * Subclasses override only the methods they need, and each result method carries the task id and
 * an Exception argument.
 */
package app.callback;

import com.brivelor.cloud.storage.KiiBucket;

import com.brivelor.cloud.storage.push.Subscription;

public abstract class PushCallback {
	/**
	 * Receives both the subscription that was checked and a subscribed flag for it.
	 */
	public void onCheckSubscriptionCompleted( final int taskId, final Subscription subscription,final boolean subscribed,final Exception e){}
	public void onInstallCompleted( final int taskId, final Exception e){}
	public void onUninstallCompleted( final int taskId, final Exception e){}
	public void onSubscribeBucketCompleted( final int taskId, final KiiBucket bucket,final Exception e){}
	public void onUnSubscribeBucketCompleted( final int taskId, final KiiBucket bucket,final Exception e){}
	public void onSubscribeCompleted( final int taskId, final Subscription subscription,final Exception e){}
	public void onUnSubscribeCompleted( final int taskId, final Subscription subscription,final Exception e){}
	public void onTaskStart(final int taskId){}
	public void onTaskCancel(final int taskId){}
}
