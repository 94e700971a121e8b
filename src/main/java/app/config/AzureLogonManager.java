/*
 * Holds the signed-in customer's account details in one shared instance and decides what the UI
 * does when an action needs a logon. logOn sends the current cloud user's access token and the
 * stored FCM token for authentication. It then fills the name, branch and account fields from the
 * response's data object before calling the listener. canProceed, logOffIfLoggedOn and logOff
 * share the stored logon flag and the AzureManager session, and both logoff paths broadcast the
 * "LogoffApp" action locally. ensureLogon either runs the caller's callback or sends the user to
 * activation, the top logon screen or the passcode screen.
 */
package app.config;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brivelor.cloud.storage.KiiUser;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.ActivityTopLogon;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.activity.PassCodeLogonFragment;
import jp.co.obvotra.money.fragment.MainFragment;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import app.adapter.RefreshablePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.model2.AuthRequest;
import app.network.LogonApi;
import app.network.RequestStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class AzureLogonManager {

	private String accountBalance;
	private String accountNumber;
	private String kanjiName;
	private String kanaName;
	/**
	 * Remittance amounts and the balance are set only through their setters and hold whatever
	 * strings the caller passes.
	 */
	private String remittanceAmountMonth;
	private String branchNumber;
	private String displayKanaName;

	/**
	 * Stores the app logon flag and the passcode error count that canProceed, logOffIfLoggedOn and
	 * ensureLogon read and write.
	 */
	private AppPreferences2 settings;
	private String remittanceAmountYear;

	/**
	 * getInstance and the public constructor both assign this, so a later new AzureLogonManager()
	 * becomes the instance getInstance returns.
	 */
	private static AzureLogonManager instance;

	public static AzureLogonManager getInstance() {
		if (instance == null) {
			// Created on first use, and the constructor reads CommonApplication.context, so that
			// context must already be set by then.
			instance = new AzureLogonManager();
		}
		return instance;
	}
	
	public AzureLogonManager() {
		settings = new AppPreferences2(CommonApplication.context);
		AzureLogonManager.instance = this;
	}
	
	public void setAccountBalance(String accountBalance) {
		this.accountBalance = accountBalance;
	}

	public void setRemittanceAmountYear(String remittanceAmountYear) {
		this.remittanceAmountYear = remittanceAmountYear;
	}
	
	public void setRemittanceAmountMonth(String remittanceAmountMonth) {
		this.remittanceAmountMonth = remittanceAmountMonth;
	}
	
	/**
	 * Drops the balance, kana name and monthly and yearly amounts, and clears the AzureManager session.
	 * Account, branch, kanji and display names are kept.
	 */
	public void clearSession() {
		accountBalance = null;
		kanaName = null;
		accountBalance = null;
		remittanceAmountMonth = null;
		remittanceAmountYear = null;
		AzureManager.getInstance().clearSession();
	}

	/**
	 * Logs off when the session has expired.
	 * @return Whether we had to do a logoff or not.
	 */
	static public boolean logOffIfLoggedOn() {
		boolean ret = false;
		
    	// Only an expired AzureManager session triggers the logoff, and the stored logon flag is
    	// not checked here.
    	if ((AzureManager.getInstance().isSessionExpired())) {
	    	// The local session, the logon flag and the cached fields are all cleared before the
	    	// broadcast, so receivers already see a logged-off state.
	    	LogonApi.clearLocalSession();
			getInstance().settings.setAppLogon(false);
			getInstance().clearSession();

			LocalBroadcastManager localBroadcastRegistry = LocalBroadcastManager.getInstance(CommonApplication.context);
			Intent intentBroadcast = new Intent();
			intentBroadcast.setAction("LogoffApp");
			if (localBroadcastRegistry != null)
				localBroadcastRegistry.sendBroadcast(intentBroadcast);

			ret = true;
		}
		return ret;
    }
	
	/**
	 * Whether or not we can actually proceed with a REST account call.
	 * @return flag
	 */
	public boolean canProceed() {
		// not logon
		if (settings.isAppLogon() == false)	{
			return false;
		}

		// try to logoff if needed
		if (logOffIfLoggedOn()) {
			// An expired session is logged off as a side effect and counts as not logged on.
			return false;
		}
		
		// ok still logged on
		return true;
	}
	
	/**
	 * Each logOn ends in exactly one of these two calls, which receive this manager back.
	 */
	public interface LogonListener {
		public void azureLogonManagerDidLogOnSuccess(AzureLogonManager instance);
		public void azureLogonManagerDidLogOnAuthFail(AzureLogonManager instance, RequestStatus responseStatus);
	}
	
	public void logOn(Context context, final LogonListener listener) {
		// A current KiiUser must exist, and both tokens are read before the old session is
		// cleared.
		AuthRequest request = new AuthRequest(KiiUser.getCurrentUser().getAccessToken(), new AppPreferences2(context).getFcmToken());
		// The balance and monthly and yearly amounts then stay null until their setters are called
		// again.
		clearSession();
		AzureManager.remittanceAuthentication(request, new SessionCallback() {
			@Override
			public void OnSuccess(String response) {
				try {
					// A missing data object or any missing key throws JSONException, which is
					// reported as an auth failure from AzureManager.makeError(0). Fields assigned
					// before the failing key keep their new values.
					JSONObject object = new JSONObject(response);
					JSONObject jData = object.getJSONObject("data");
					kanaName = jData.getString("custKanaNm");
					kanjiName = jData.getString("custKanjiNm");
					branchNumber = jData.getString("brnchNo");
					accountNumber = jData.getString("acntNo");
					// Starts as a copy of custKanaNm, but unlike kanaName it is kept by
					// clearSession.
					displayKanaName = jData.getString("custKanaNm");
					listener.azureLogonManagerDidLogOnSuccess(AzureLogonManager.this);
				} catch (JSONException e) {
					RequestStatus responseStatus = AzureManager.makeError(0);
					listener.azureLogonManagerDidLogOnAuthFail(AzureLogonManager.this, responseStatus);
					AppLog.logInfo("", e.getMessage());
				}
			}

			@Override
			public void onWSError(RequestStatus responseStatus) {
				// Web service errors go to the listener unchanged.
				listener.azureLogonManagerDidLogOnAuthFail(AzureLogonManager.this, responseStatus);
			}
		});
	}
	
	public String getAccountBalance() {
		return accountBalance;
	}
	
	public String getAccountNumber() {
		return accountNumber;
	}
	
	public String getBranchNumber() {
		return branchNumber;
	}
	
	public String getDisplayKanaName() {
		return displayKanaName;
	}
	
	public String getKanjiName() {
		return kanjiName;
	}

	public String getKanaName() {
		return kanaName;
	}

	public String getRemittanceAmountMonth() {
		return remittanceAmountMonth;
	}

	public String getRemittanceAmountYear() {
		return remittanceAmountYear;
	}

	/**
	 * Clears the local session and broadcasts the logoff.
	 */
	public static void logOff() {
		// Clear local session data
		getInstance().clearSession();
		// Broadcast the logoff
		LocalBroadcastManager localBroadcastRegistry = LocalBroadcastManager.getInstance(CommonApplication.context);
		// Unlike logOffIfLoggedOn, this skips the expiry check and neither clears LogonApi's local
		// session nor resets the logon flag.
		Intent intentBroadcast = new Intent();
		intentBroadcast.setAction("LogoffApp");
		if (localBroadcastRegistry != null) {
			localBroadcastRegistry.sendBroadcast(intentBroadcast);
		}
	}

	/**
	 * Callback interface for ensureLogon().
	 */
	public interface SuccessCallback {
		void onSuccess();
	}

	/**
	 * Calls onSuccess when the user is logged on and activated. Otherwise shows the
	 * activation dialog, the top logon screen or the passcode screen.
	 *
	 * @param activity  The MainActivity instance
	 * @param fromMainPage True from the main page's buttons; selects the transition animation and the top logon screen's extra
	 * @param onSuccess Called when user is authenticated
	 */
	public static void ensureLogon(MainActivity activity, boolean fromMainPage, SuccessCallback onSuccess) {
		AppPreferences2 settings = getInstance().settings;
		// Going straight to onSuccess needs all three of a ready device, the logon flag and a
		// session. onSuccess is called at most once and never on the other paths.
		if (activity.getAppApiManager().isDeviceReady() && settings.isAppLogon()
				&& activity.getAppApiManager().hasSession()) {
			onSuccess.onSuccess();
			return;
		}

		// With a ready device but no session, the dialog's first handler opens activation and the
		// second only re-enables the main fragment. This path skips the animation override.
		if (activity.getAppApiManager().isDeviceReady()
				&& !activity.getAppApiManager().hasSession()) {
			DialogUtil.showActivationRequired(activity,
					view -> openActivation(activity, view),
					view -> dismissLockPrompt(activity, view));
			return;
		} else if (!activity.getAppApiManager().isDeviceReady()
				&& !activity.getAppApiManager().hasSession()) {
			// With neither a ready device nor a session, the user is sent to the top logon screen.
			Intent intent = new Intent(activity, ActivityTopLogon.class);
			// FROM_MENU is put only when not opened from the main page.
			if (!fromMainPage) {
				intent.putExtra("FROM_MENU", true);
			}
			activity.startActivity(intent);
		} else {
			// Check if account is locked (max passcode errors reached)
			if (settings.getErrorPassCodeCount() >= 6
					&& ((MainFragment) ((RefreshablePagerAdapter) activity.homeFragment.viewPager.getAdapter()).getFragment(1)) != null) {
				((MainFragment) ((RefreshablePagerAdapter) activity.homeFragment.viewPager.getAdapter()).getFragment(1)).clickAble(true);
				((MainFragment) ((RefreshablePagerAdapter) activity.homeFragment.viewPager.getAdapter()).getFragment(1)).showDialogLockPassCode();
				// The lock path needs six or more stored passcode errors and a MainFragment at
				// pager position 1, and it skips the animation override below.
				return;
			} else {
				// The remaining cases have a session but lack a ready device or the logon flag.
				// This branch is also taken when the error count is six or more but pager position
				// 1 has no fragment.
				PassCodeLogonFragment passCodeLogonFragment = PassCodeLogonFragment.newInstance("KEY_LOGON");
				ObvoTraUtils.addFragmentFadeUp(activity.getSupportFragmentManager(),
						activity.getSupportFragmentManager().beginTransaction(), passCodeLogonFragment,
						PassCodeLogonFragment.class.getName());
			}
		}
		// Only the top logon and passcode paths reach here. For example, fromMainPage true slides
		// the new screen up over a still one, while false slides it in from the left.
		if (fromMainPage) {
			activity.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
		} else {
			activity.overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
		}
	}

	private static void openActivation(MainActivity activity, View view) {
		// Does nothing when the pager has no fragment at position 1. Otherwise it re-enables that
		// fragment and opens activation with 1010.
		if (((MainFragment) ((RefreshablePagerAdapter) activity.homeFragment.viewPager.getAdapter()).getFragment(1)) != null) {
			((MainFragment) ((RefreshablePagerAdapter) activity.homeFragment.viewPager.getAdapter()).getFragment(1)).clickAble(true);
			((MainFragment) ((RefreshablePagerAdapter) activity.homeFragment.viewPager.getAdapter()).getFragment(1)).openCheckActivation(1010);
		}
	}

	private static void dismissLockPrompt(MainActivity activity, View view) {
		// Only re-enables the MainFragment at pager position 1, and only if it exists.
		if (((MainFragment) ((RefreshablePagerAdapter) activity.homeFragment.viewPager.getAdapter()).getFragment(1)) != null) {
			((MainFragment) ((RefreshablePagerAdapter) activity.homeFragment.viewPager.getAdapter()).getFragment(1)).clickAble(true);
		}
	}
}
