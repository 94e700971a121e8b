/*
 * Receives the results of user tasks, such as login, registration, password, email and phone
 * changes, group lookups, user search and verification requests, each tagged with a task id. Only
 * onLoginCompleted is abstract, so every subclass must handle login, while the other methods have
 * empty defaults.
 */
package app.callback;

import com.brivelor.cloud.storage.CloudGroup;
import com.brivelor.cloud.storage.KiiUser;

import java.util.List;

public abstract class UserCallback {
	public abstract void onLoginCompleted( final int taskId, final KiiUser user,final Exception e);
	public void onRegisterCompleted( final int taskId, final KiiUser user,final Exception e){}
	@Deprecated
	public void onUpdateCompleted( final int taskId, final KiiUser user,final Exception e){}
	public void onRefreshCompleted( final int taskId,final Exception e){}
	public void onDeleteCompleted( final int taskId,final Exception e){}
	public void onTaskStart(final int taskId){}
	public void onTaskCancel(final int taskId){}
	public void onResetPasswordCompleted( final int taskId,final Exception e){}
	public void onChangePasswordCompleted( final int taskId,final Exception e){}
	/**
	 * The member and owner group lookups both pass the user that was queried along with the list
	 * of groups found.
	 */
	public void onMemberOfGroupsCompleted(final int taskId,final KiiUser user,final List<CloudGroup> groups,final Exception e){}
	public void onOwnerOfGroupsCompleted(final int taskId,final KiiUser user,final List<CloudGroup> groups,final Exception e){}
	/**
	 * Passes both the user who ran the search and otherUser, the user that was found.
	 */
	public void onFindCompleted(final int taskId,final KiiUser user,final KiiUser otherUser,final Exception e){}
	public void onChangeEmailCompleted( final int taskId,final Exception e){}
	public void onChangePhoneCompleted( final int taskId,final Exception e){}
	public void onVerifyPhoneCompleted(final int taskId,final Exception e){}
	public void onRequestResendPhoneVerificationCodeCompleted(final int taskId,final Exception e){}
	public void onRequestResendEmailVerificationCodeCompleted(final int taskId,final Exception e){}
}
