/*
 * Runs the app's main screen: it hosts a HomeFragment pager, turns push payloads into a dialog
 * whose OK button opens the matching screen, and drives the customer-center call overlays. Push
 * data arrives two ways: as a launch extra read once in onCreate, and as a local broadcast that
 * goes through showDialogPush. Both paths build a TransferDialog and gate its display on the
 * payload type, logon state, language and version. The call overlays need a fixed order:
 * showInformation binds the views and requests customer-center text, responseData stores that
 * text, and initSupportCustomer turns it into customBase, holidayParser and isSupport before
 * showing one overlay. setLocationForParse asks for location permission and saves the location and
 * rate source to a stored cloud object, polling on a Timer.
 */
package jp.co.obvotra.money.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.brivelor.cloud.storage.GeoPoint;
import com.brivelor.cloud.storage.KiiObject;
import com.brivelor.cloud.storage.KiiUser;
import com.brivelor.cloud.storage.exception.app.UnauthorizedException;

import app.adapter.RefreshablePagerAdapter;
import app.callback.PushCallback;
import app.callback.TransferAdapter;

import constants.AppConstants;

import app.dialog.CallDialog;
import app.dialog.DisplayDialog2;
import app.dialog.SettlementErrorDialog;
import app.dialog.TransferDialog;
import app.dialog.ToastDialog;

import app.network.RequestStatus;

import listener.AppInfoCallback;
import listener.ResponseListener;

import app.model2.NetSettlementAlertManager;

import app.config.AccessKeyService;
import app.config.SessionCallback;
import app.config.AzureManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.fragment.FxRateSettingExchangeNotify;
import jp.co.obvotra.money.fragment.HomeFragment;
import jp.co.obvotra.money.fragment.MainFragment;
import jp.co.obvotra.money.fragment.MovieSupportFragment;
import jp.co.obvotra.money.fragment.PickUpFragment;
import jp.co.obvotra.money.fragment.SimulationFragmentChange;
import jp.co.obvotra.money.model.CommonObject;
import jp.co.obvotra.money.model.CustomBase;
import jp.co.obvotra.money.model.Data;
import jp.co.obvotra.money.model.DataPush;
import jp.co.obvotra.money.model.HolidayParser;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.PushObject;
import jp.co.obvotra.money.model.UpdateInfo;
import jp.co.obvotra.money.sao.AppInformationSAO;
import jp.co.obvotra.money.sao.CustomerCenterSAO;
import jp.co.obvotra.money.sao.SBExchangeRateManager;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.BaseFragmentActivity;
import jp.co.obvotra.money.utils.AppPreferences;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.DebugFlags;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener for the overlay close and call views, ResponseListener to receive raw
 * customer-center text, and AppInfoCallback for the app-info load started in onCreate.
 */
public class MainActivity extends BaseFragmentActivity implements OnClickListener, ResponseListener, AppInfoCallback {
	private static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * Compared with ObvoTraUtils.getVersionName() when deciding whether to show push dialogs.
	 */
	public static final String VERSION = "2.1.0";

	/**
	 * Each request code has its own branch in onRequestPermissionsResult, so a grant can resume
	 * the action that asked for it.
	 */
	public static final int MY_PERMISSIONS_REQUEST_LOCATION = 101;
	/**
	 * Kept apart from the code below so that a grant resumes callPhone1 and not callPhone2.
	 */
	private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE_1 = 102;
	/**
	 * Used by callPhone2, which is reached from the settlement alert dialog; a grant calls
	 * callPhone2 again.
	 */
	private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE_2 = 103;
	/**
	 * A denial under this code sets isPermissionNotificationGranted, and that stops
	 * checkPermissionNotification from asking again.
	 */
	public static final int MY_PERMISSIONS_REQUEST_NOTIFICATION = 104;

	/**
	 * Its toString is the fragment tag under which onCreate looks for an existing HomeFragment or
	 * adds a new one.
	 */
	public TABMODE mode = TABMODE.HOME;
	/**
	 * Push routes reach page 1 of this fragment's pager and cast it to MainFragment, so they need
	 * this reference to point at the fragment that is currently attached.
	 */
	public HomeFragment homeFragment;
	public NavigationBar navigationBar;
	/**
	 * Gets every click this activity handles, before onClick's own switch runs; a later call to
	 * setOnSendClickListener replaces it.
	 */
	private ClickListener listener;
	/**
	 * The single receiver of forwarded onActivityResult calls; setting a new one replaces the old
	 * one.
	 */
	private IActivityResult activityResult;

	/**
	 * Built again for each payload that reaches showDialogPush; onDestroy dismisses it if it is
	 * still showing.
	 */
	public TransferDialog commonDialog;
	/**
	 * Built only in onCreate, from the payload in the launch intent's KII_PUSH_DATA extra.
	 */
	public TransferDialog commonDialogFromBackground;// user pressed button to open app from background
	/**
	 * Dismissed by the btnCancel click and in onDestroy, which also clears the reference.
	 */
	private Dialog dialog;
	private LocalBroadcastManager mLocalBroadcastManager;
	/**
	 * Built once in onCreate with the language in effect at that moment; it supplies the OK label
	 * of push dialogs and is handed to the settlement alert manager.
	 */
	public ParserJson parserJsonFirst;
	/**
	 * Rebuilt in every onResume and in showInformation, so overlay texts and menu-notice checks
	 * follow the current language.
	 */
	public ParserJson parserJson;
	public static boolean canShowDialogTutorial = true;
	public static boolean isShowingDialogTutorial = false;
	/**
	 * Push routes f4 and f5 reset it to 0 before they start their tutorial activities.
	 */
	public static int flagLimitAtmChange = 0;
	public boolean isShowingDialogPush = false;
	/**
	 * Set as soon as a launch payload extra exists, even when the payload is empty; the background
	 * dialog's OK and cancel handlers clear it.
	 */
	public boolean isShowingDialogPushFromBackground = false;// user pressed button to open app from background
	public boolean isGetTransferTopData = false;
	public boolean isShowPush = false;
	public boolean isChangePassword = false;
	public boolean isResetPasscodeLogin = false;
	public boolean isFlowLogon = false;
	public boolean isClickTakeOverSetting = false;
	public boolean isAppLogonFromPassCode = false;
	public boolean isCallAuthentication = false;
	/**
	 * True from onPause until onResume; while it is true, clearFragmentBackStack pops nothing.
	 */
	public boolean isSaveInstanceState = false;//fix not allow perform fragment action after activity is saved
	public boolean isGobackFromDocument = false;
	/**
	 * Reset to false in both onPause and onDestroy; while true it lets showDialogPush's non-dialog
	 * path through its version gate.
	 */
	private boolean isShowDialogRenewal = false;
	private boolean isShowDialogUpdate = false;
	/**
	 * Starts true; the non-dialog path of showDialogPush shows nothing while it is false.
	 */
	private boolean isShowDialogPush = true;
	private ArrayList<PushObject> arr;
	private AppPreferences2 sharePreferenceUtils;
	private CustomBase customBase;
	/**
	 * The overlay views below are looked up in showInformation, with the two layouts also looked
	 * up in hideInformation; they stay null until one of those runs.
	 */
	public LinearLayout CallOpenLayout;
	public RelativeLayout CallSleepLayout;
	private TextView CallOpenClose;
	private ImageView call_sleep_close;
	private TextView tvCustomCenter;
	private ImageView CallOpenTouch;
	private TextView MainCallMessage1;
	private TextView MainCallMessage2;
	private TextView MainCallMessage3;
	private TextView MainCallMessage4;
	private TextView MainCallMessage5;
	private TextView MainCallMessage6;
	private TextView MainCallNumber;
	private TextView CallSleepClose;

	/**
	 * Built from the customer-center response; clickInavailable asks it for the next opening date,
	 * so it must exist before that call.
	 */
	private HolidayParser holidayParser;
	private TextView tvCustomerMessage10, tvCustomerMessage20,
			tvCustomerMessage30;

	private CommonApplication application;
	/**
	 * 0 lets push dialogs through the version gate even when getVersionName differs from VERSION.
	 */
	private int valid = 0;
	private int positionTab = 1;
	/**
	 * The last payload received through the KII_PUSH_DATA_ACTION broadcast.
	 */
	public String datajson = "";
	private boolean isBDO = false;
	private boolean isPHP = false;
	/**
	 * Despite its name, this is set to true when the location permission is denied; after that,
	 * setLocationForParse saves only the rate source and never requests the permission again.
	 */
	private boolean isPermissionLocationGranted = false;
	private boolean isPermissionNotificationGranted = false;
	public boolean isFromMenuMoneyTransfer = false;
	/**
	 * Whether the customer center was open at the moment initSupportCustomer or
	 * initSupportCustomerNew last ran; it decides which overlay opens and whether callPhone2
	 * places the call.
	 */
	private boolean isSupport = false;
	/**
	 * showInformation sets both this and isSleep to true; onBackPressed tests isOpen first, and
	 * the close view's click clears both.
	 */
	private boolean isOpen = false;
	private boolean isSleep = false;

	private BroadcastReceiver mBroadcastReceiver;
	private BroadcastReceiver mBroadcastLogoffAppReceiver;

	/**
	 * Counts the ticks of the location timer, including the tick that finds a location.
	 */
	private int mLocationCnt = 0;
	/**
	 * The fallback save runs once the counter passes 3, which is on the fourth tick.
	 */
	private static final int LIMIT_LOCATION_SEND = 3;
	/**
	 * Set by the f8 push route from whichever MainFragment rate tab is visible, and read back
	 * through getExchangeRateType.
	 */
	SBExchangeRateManager.SBExchangeRateType mExchangeRateType;
	/**
	 * Holds the payload URL when an f2 push moves the home pager to page 2.
	 */
	public String pushURL = "";
	/**
	 * Taken from the IS_FROM_CLICK extra; any nonzero value makes the next onResume jump to tab 0
	 * once and then resets it.
	 */
	public int isCheckChangeTab = 0;
	/**
	 * Filled by responseData and read by getAppInfo; it stays empty until a customer-center
	 * response has arrived.
	 */
	String responseCustomerCenter = "";
	/**
	 * Guards setLocationForParse so only one location timer runs at a time; it is cleared when the
	 * timer finishes.
	 */
	private boolean isSavingLocation = false;

	/**
	 * Bundle keys that showDialogVersion reads for the dialog text and for the URI the OK button
	 * opens.
	 */
	private static final String ALERT_MESSAGE = "message";
	private static final String ALERT_URL = "url";
	/**
	 * Match the values showDialogVersion switches on: 1 hides its cancel button and 2 shows it.
	 */
	private static final int ALERT_TYPE_FORCE_UPDATE = 1;
	private static final int ALERT_TYPE_ANY_UPDATE = 2;

	public boolean isErrorPasscode = false;
	private FirebaseCrashlytics crashlytics;

	/**
	 * Matches the minute-tick, time-set and time-zone-changed broadcast actions by their action
	 * strings, then reads the current minute from a new Calendar.
	 */
	private final BroadcastReceiver timeChange = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("android.intent.action.TIME_TICK") || action.equals("android.intent.action.TIME_SET")
					|| action.equals("android.intent.action.TIMEZONE_CHANGED")) {
				Calendar.getInstance().get(Calendar.MINUTE);
			}
		}
	};

	/**
	 * Calls super first, then forwards the result to the registered IActivityResult, if one is
	 * set.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (activityResult != null) {
			activityResult.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void setIActivityResult(IActivityResult activityResult) {
		this.activityResult = activityResult;
	}

	/**
	 * Reads the launch flags, decides BDO mode from the language file, starts the app-info load,
	 * and registers for push only when the FCM token has changed. It then registers the local
	 * receivers, attaches or reuses the HomeFragment, and turns any push payload in the launch
	 * intent into a dialog. Last, it wires the settlement alert manager.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);

		crashlytics = FirebaseCrashlytics.getInstance();
		application = (CommonApplication) getApplication();
		// Uses the application's language at creation time; parserJson is not built until
		// onResume, so the push handlers below read whichever parser exists when a button is
		// tapped.
		parserJsonFirst = new ParserJson(this, application.getOptLanguage());

		isShowPush = getIntent().getBooleanExtra("IS_PUSH_SHOW", false);
		isChangePassword = getIntent().getBooleanExtra("IS_CHANGE_PASSWORD", false);
		isResetPasscodeLogin = getIntent().getBooleanExtra("IS_APPROVAL_HISTORY", false);
		isFlowLogon = getIntent().getBooleanExtra("IS_FLOW_LOGON", false);
		isCheckChangeTab = getIntent().getIntExtra("IS_FROM_CLICK", 0);
		// The static CommonApplication.isBDO and the instance isBDO are set together, so code that
		// reads either one sees the same value at startup.
		if (ObvoTraUtils.isBdoLanguage(ObvoTraUtils.getLanguageFile(this))){
			CommonApplication.isBDO = true;
			isBDO = true;
		}else {
			CommonApplication.isBDO = false;
			isBDO = false;
		}

		//check version app
		checkAppInfo();

		sharePreferenceUtils = new AppPreferences2(this);

		// If the application has not been installed into kii cloud now.
		final String fcmToken = FirebaseInstanceId.getInstance().getToken();
		// Skips installation when there is no token or when the stored token already matches, so
		// an unchanged token is installed only once.
		AppPreferences2 appPreferences2 = new AppPreferences2(getApplicationContext());
		if (fcmToken != null && !fcmToken.equals(appPreferences2.getFcmToken())) {
			// Install GCM into Kii Cloud.
			try {
				// A package name that contains "qa" or "ent" selects the development push
				// installation.
				final boolean isDev = getPackageName().contains("qa") || getPackageName().contains("ent");
				KiiUser.pushInstallation(isDev).install(fcmToken,
						new PushCallback() {
							@Override
							public void onInstallCompleted(int i, Exception e) {
								super.onInstallCompleted(i, e);
								if (e != null) {
									AppLog.logError(TAG, e.getMessage());
									return;
								}
								// The token is stored only after the install succeeds, so a failed
								// install is tried again on the next launch.
								AppPreferences2 appPreferences2 = new AppPreferences2(getApplicationContext());
								appPreferences2.setFcmToken(fcmToken);
							}
						});
			} catch (Exception e) {
				AppLog.logError(TAG, e.getMessage());
			}
		}

		// Registration happens before any fragment work, so a broadcast that arrives during setup
		// still reaches showDialogPush.
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		registerReceiveGCM();
		initNavigationBar();
		// After a recreation the framework restores the fragment under the same tag; reusing it
		// avoids stacking a second HomeFragment.
		homeFragment = (HomeFragment) getSupportFragmentManager()
				.findFragmentByTag(mode.toString());
		if (homeFragment == null) {
			homeFragment = new HomeFragment();
			ObvoTraUtils.replaceFragment(getSupportFragmentManager().beginTransaction(), homeFragment,
					mode.toString());
		}

		// The three nested null checks keep a launch without extras from reaching the parser; any
		// NullPointerException inside the block is logged and setup continues.
		try {
			if (getIntent() != null)
				if (getIntent().getExtras() != null)
					if (getIntent().getExtras().getString("KII_PUSH_DATA") != null) {
						final String datajson = getIntent().getExtras().getString("KII_PUSH_DATA");
						AppLog.logInfo("PUSH", "JSON PUSHT = " + datajson);
						isShowingDialogPushFromBackground = true;
						if (!TextUtils.isEmpty(datajson)) {
							final Gson gson = new Gson();
							try {
								JSONObject jsonObject = new JSONObject(datajson);

								String messageAlert = jsonObject.getString("alert");
								final String url = jsonObject.optString("url", "");

								// A payload whose alert text contains "{" gets no dialog at all;
								// alert has to be a string key, or getString throws JSONException,
								// which is logged.
								if (!messageAlert.contains("{")) {
									final Data data = gson.fromJson(datajson, Data.class);
									if (data != null) {
										// An empty url picks the constructor without a URL; the OK
										// and cancel handlers also send a different analytics
										// event depending on this.
										if (url.equals("")) {
											commonDialogFromBackground = new TransferDialog(this, data.getAlert(), parserJsonFirst.getData().ok.getText(),
													data.getType());
										} else {
											commonDialogFromBackground = new TransferDialog(this, data.getAlert(), parserJsonFirst.getData().ok.getText(),
													data.getType(), url);
										}
										commonDialogFromBackground.setTitleGravity(Gravity.TOP | Gravity.LEFT);
										// The OK handler sends analytics events, clears the flag,
										// cancels notification id 1, and then switches on the
										// payload type to open the matching screen.
										commonDialogFromBackground.setOkListener(new TransferDialog.TransferOkListener() {
											@Override
											public void OnClickListener() {
												AnalyticsHelper.sendButtonEvent(1605, 0L);
												if (url.equalsIgnoreCase("")) {
													AnalyticsHelper.sendButtonEvent(1601, 0L);
												} else {
													AnalyticsHelper.sendButtonEvent(1603, 0L);
												}
												// Cancelling notification id 1 removes the system
												// notification for this push once the user acts on
												// it.
												isShowingDialogPushFromBackground = false;
												((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(1);

												if (data.getType() != null) {
													switch (data.getType()) {
														// Replaces the content with a new simulation
														// fragment unless one is already attached and
														// visible, so a repeated push does not rebuild the
														// screen.
														case "exchange":
															AnalyticsHelper.sendEvent("PushLaunch", "Rate", "", 0L);
															if (getSupportFragmentManager().findFragmentByTag(SimulationFragmentChange.TAG) != null) {
																if (!getSupportFragmentManager().findFragmentByTag(SimulationFragmentChange.TAG).isVisible()) {
																	ObvoTraUtils.replaceFragment(getSupportFragmentManager().beginTransaction(), new SimulationFragmentChange(), SimulationFragmentChange.TAG);
																}
															} else {
																ObvoTraUtils.replaceFragment(getSupportFragmentManager().beginTransaction(), new SimulationFragmentChange(), SimulationFragmentChange.TAG);

															}
															break;
														case "f1":
															AnalyticsHelper.sendEvent("PushLaunch", "openBrowser", "", 0L);
															Intent intent = new Intent(MainActivity.this, CommonWebViewActivity.class);
															intent.putExtra("URL", url);
															intent.putExtra("TITLE", "");
															startActivity(intent);
															overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
															break;
														case "f2":
															AnalyticsHelper.sendEvent("PushLaunch", "openBrowser", "", 0L);
															pushURL = url;
															homeFragment.viewPager.setCurrentItem(2);
															break;
														// showMenuNotice returning true means a notice took
														// over for that menu key, so the route stops without
														// opening its screen; the same check guards most
														// routes below.
														case "f3":
															if (ObvoTraUtils.showMenuNotice(application, MainActivity.this, parserJson, "f3")) {
																break;
															}
															AnalyticsHelper.sendEvent("PushLaunch", "createAccount", "", 0L);
															Intent createAccountIntent = new Intent(MainActivity.this, PreCreateAccountActivity.class);
															startActivity(createAccountIntent);
															overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);

															break;
														// Clears the shared click flags before starting the
														// tutorial, so a flow left from an earlier tap does
														// not carry into this one.
														case "f4":
															AnalyticsHelper.sendEvent("PushLaunch", "logonRegister", "", 0L);
															CommonApplication.isClickDebit = false;
															CommonApplication.isClickAddUser = false;
															CommonApplication.isClickSendMoney = false;
															CommonApplication.isClickMoneyTransfer = false;
															flagLimitAtmChange = 0;
															Intent moneyLogonRegisterTransferIntent = new Intent(MainActivity.this, ActivityTutotialCreate.class);
															startActivity(moneyLogonRegisterTransferIntent);
															overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
															break;
														case "f5":
															AnalyticsHelper.sendEvent("PushLaunch", "dbsRegister", "", 0L);
															CommonApplication.isClickDebit = false;
															CommonApplication.isClickAddUser = false;
															CommonApplication.isClickSendMoney = false;
															CommonApplication.isClickMoneyTransfer = false;
															flagLimitAtmChange = 0;
															Intent moneyDBSRegisterTransferIntent = new Intent(MainActivity.this, ActivityTutotialLogon.class);
															startActivity(moneyDBSRegisterTransferIntent);
															overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
															break;
														// Routes f6, f12, f13, f15 and f16 call into page 1
														// of the home pager, which must be a MainFragment or
														// the cast throws.
														case "f6":
															if (ObvoTraUtils.showMenuNotice(application, MainActivity.this, parserJson, "f6")) {
																break;
															}
															AnalyticsHelper.sendEvent("PushLaunch", "sendMoney", "", 0L);
															((MainFragment) ((RefreshablePagerAdapter) homeFragment.viewPager.getAdapter()).getFragment(1)).clickButtonSendMoney();
															break;
														case "f7":
															if (ObvoTraUtils.showMenuNotice(application, MainActivity.this, parserJson, "f7")) {
																break;
															}
															AnalyticsHelper.sendEvent("PushLaunch", "chart", "", 0L);
															Intent chartIntent = new Intent(MainActivity.this, ChartActivity.class);
														// The chart gets the isBDO extra only when both
														// isBDO and isPHP are true.
														if (isBDO() && isPHP()) {
															chartIntent.putExtra("isBDO", isBDO());
														}
														startActivity(chartIntent);
														overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
														break;
														case "f8":
															if (ObvoTraUtils.showMenuNotice(application, MainActivity.this, parserJson, "f8")) {
																break;
															}
															// The rate type follows the MainFragment tab that is
															// visible: BDO first, then WU, otherwise Other;
															// CommonApplication.isBDO is set to true only in the
															// BDO case.
															AnalyticsHelper.sendEvent("PushLaunch", "simulation", "", 0L);
															if (((MainFragment) ((RefreshablePagerAdapter) homeFragment.viewPager.getAdapter()).getFragment(1)).tabBDO.getVisibility() == View.VISIBLE) {
																CommonApplication.isBDO = true;
																setExchangeRateType(SBExchangeRateManager.SBExchangeRateType.SBExchangeRateTypeBDO);
															} else {
																if (((MainFragment) ((RefreshablePagerAdapter) homeFragment.viewPager.getAdapter()).getFragment(1)).tabWU.getVisibility() == View.VISIBLE) {
																	setExchangeRateType(SBExchangeRateManager.SBExchangeRateType.SBExchangeRateTypeWU);
																} else {
																	setExchangeRateType(SBExchangeRateManager.SBExchangeRateType.SBExchangeRateTypeOther);
																}
																CommonApplication.isBDO = false;
															}

															ObvoTraUtils.addFragmentFadeUp(getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), new SimulationFragmentChange(), SimulationFragmentChange.TAG);

															break;
														case "f9":
															if (ObvoTraUtils.showMenuNotice(application, MainActivity.this, parserJson, "f9")) {
																break;
															}
															AnalyticsHelper.sendEvent("PushLaunch", "moneyTransferOrganizer", "", 0L);
															// Users who have not accepted the money-transfer
															// terms see the terms screen first; otherwise the
															// management screen opens.
															AppPreferences2 appPreferences = new AppPreferences2(MainActivity.this);

															Intent moneyTransferIntent;
															if (appPreferences.isTermOfUseMoneyTransfer()) {
																moneyTransferIntent = new Intent(MainActivity.this, MoneyTransferManagementActivity.class);
															} else {
																moneyTransferIntent = new Intent(MainActivity.this, TermOfUseMoneyTransferActivity.class);
															}
															startActivity(moneyTransferIntent);
															overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);

															break;
														case "f10":
															if (ObvoTraUtils.showMenuNotice(application, MainActivity.this, parserJson, "f10")) {
																break;
															}
															AnalyticsHelper.sendEvent("PushLaunch", "pickup", "", 0L);
															PickUpFragment pickUpFragment = new PickUpFragment();
															Fragment fragment = pickUpFragment;
															String fragmentTag = PickUpFragment.TAG;
															// The BDO flag goes into the fragment arguments only
															// when the language is a BDO language and isBDO is
															// set; otherwise the bundle stays empty.
															Bundle bundle = new Bundle();
															if (ObvoTraUtils.isBdoLanguage(application.getOptLanguage())) {
																if (isBDO) {
																	bundle.putBoolean(AppConstants.KEY_IS_BDO, true);
																}
															}
															fragment.setArguments(bundle);
															ObvoTraUtils.addFragmentFadeUp(getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(),
																	fragment, fragmentTag);
															break;
														case "f11":
															if (ObvoTraUtils.showMenuNotice(application, MainActivity.this, parserJson, "f11")) {
																break;
															}
															AnalyticsHelper.sendEvent("PushLaunch", "video", "", 0L);
															Fragment movieFragment = new MovieSupportFragment();
															Bundle movieBundle = new Bundle();
															if (ObvoTraUtils.isBdoLanguage(application.getOptLanguage())) {
																if (isBDO) {
																	movieBundle.putBoolean(AppConstants.KEY_IS_BDO, true);
																}
															}
															movieFragment.setArguments(movieBundle);
															ObvoTraUtils.addFragmentFadeUp(getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(),
																	movieFragment, MovieSupportFragment.TAG);
															break;
														case "f12":
															if (ObvoTraUtils.showMenuNotice(application, MainActivity.this, parserJson, "f12")) {
																break;
															}
															AnalyticsHelper.sendEvent("PushLaunch", "debit", "", 0L);
															((MainFragment) ((RefreshablePagerAdapter) homeFragment.viewPager.getAdapter()).getFragment(1)).clickButtonDebit();
															break;
														case "f13":
															if (ObvoTraUtils.showMenuNotice(application, MainActivity.this, parserJson, "f13")) {
																break;
															}
															AnalyticsHelper.sendEvent("PushLaunch", "receiver", "", 0L);
															((MainFragment) ((RefreshablePagerAdapter) homeFragment.viewPager.getAdapter()).getFragment(1)).clickButtonAddUser();
															break;
														case "f14":
															AnalyticsHelper.sendEvent("PushLaunch", "sevenChannel", "", 0L);
															homeFragment.viewPager.setCurrentItem(2);
															break;
														case "f15":
															AnalyticsHelper.sendEvent("PushLaunch", "callCenter", "", 0L);
															((MainFragment) ((RefreshablePagerAdapter) homeFragment.viewPager.getAdapter()).getFragment(1)).actionCallBox(true);
															break;
														case "f16":
															if (ObvoTraUtils.showMenuNotice(application, MainActivity.this, parserJson, "f16")) {
																break;
															}
															AnalyticsHelper.sendEvent("PushLaunch", "myNumber", "", 0L);
															((MainFragment) ((RefreshablePagerAdapter) homeFragment.viewPager.getAdapter()).getFragment(1)).myNumberClick();
															break;
														// Parses the payload a second time as DataPush to
														// get its date, URL and alert, and hands them to the
														// detail screen as a PushObject.
														case "event":
															AnalyticsHelper.sendEvent("PushLaunch", "Event", "", 0L);
															DataPush dataPush = gson.fromJson(datajson, DataPush.class);
															PushObject pushObject = new PushObject();
															pushObject.setDate(ObvoTraUtils.convertIso8601ToDisplay(dataPush.getDate()));
															pushObject.setUrl(dataPush.getUrl());
															pushObject.setDescription(dataPush.getAlert());
															Intent it = new Intent(MainActivity.this, DetailPushActivity.class);
															it.putExtra("item", pushObject);
															it.putExtra("push", true);
															startActivity(it);
															overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
															break;
													}
												}
											}
										});
										// Cancel sends the same URL-dependent analytics event as
										// OK but opens no screen; it only clears the showing flag.
										commonDialogFromBackground.setCancelListener(new TransferDialog.CancelListener() {
											@Override
											public void OnClickListener() {
												if (url.equalsIgnoreCase("")) {
													AnalyticsHelper.sendButtonEvent(1601, 0L);
												} else {
													AnalyticsHelper.sendButtonEvent(1603, 0L);
												}
												isShowingDialogPushFromBackground = false;
											}
										});
  									// The dialog shows only when the installed version equals
  									// VERSION or valid is 0, and the payload has a type. f4 and f5
  									// map to 0 and 1 and show only when not logged on, f6 maps to
  									// 2, and any other type maps to -1 and always shows. Example:
  									// type "f6" shows only if showMenuNotice returns false and the
  									// language file is a BDO language.
  									if ((ObvoTraUtils.getVersionName().equals(VERSION) || getValid() == 0) && data.getType() != null) {
										int commandType =0;
										switch (data.getType()) {
											case "f4":
												commandType = 0;
												break;
											case "f5":
												commandType = 1;
												break;
											case "f6":
												commandType = 2;
												break;
											default:
												commandType = -1;
												break;
										}
										switch (commandType) {
											case 0:
												if(!sharePreferenceUtils.isAppLogon()){
													commonDialogFromBackground.show();
												}
												break;
											case 1:
												if(!sharePreferenceUtils.isAppLogon()){
													commonDialogFromBackground.show();
												}
												break;
											case 2:
												if (!ObvoTraUtils.showMenuNotice(application, this, parserJson, "f6")) {
													if (ObvoTraUtils.isBdoLanguage(ObvoTraUtils.getLanguageFile(this))) {
														commonDialogFromBackground.show();
													}
												}
												break;
											default:
												commonDialogFromBackground.show();
												break;
										}
									}
								}
							}
							} catch (JSONException e) {
								AppLog.logError(TAG, e.getMessage());
							}
						}
					}
		} catch (NullPointerException e) {
			AppLog.logError(TAG, e.getMessage());
		}
		// Runs after the push handling, so its customer-center request and alert-manager setup
		// happen on every launch, whether or not there is a payload.
		initSBBDONetSettlementErrorManager();
	}

	/**
	 * Does nothing unless CommonApplication.needOnResume is set. Otherwise, after 500 ms it calls
	 * onResume on every attached fragment except FxRateSettingExchangeNotify, unless
	 * needOnResumeSkip is set. The finally block clears both flags even if a fragment throws, so
	 * each request causes at most one pass.
	 */
	public void callOnResumeForFragment() {
		AppLog.logInfo("callOnResumeForFragment", "start");
		if (CommonApplication.needOnResume) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
						if (!CommonApplication.needOnResumeSkip) {
							for (Fragment fragment : fragmentList) {
								if (fragment != null && !(fragment instanceof FxRateSettingExchangeNotify)) {
									fragment.onResume();
								}
							}
						}
					} catch (Exception e) {
						AppLog.logInfo("callOnResumeForFragment", e.toString());
					} finally {
						CommonApplication.needOnResume = false;
						CommonApplication.needOnResumeSkip = false;
					}
				}
			}, 500);
		}
		AppLog.logInfo("callOnResumeForFragment", "end");
	}

	public void checkPermissionNotification() {
		// POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU); below that,
		// nothing is requested.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// Asks only while no earlier denial has been recorded and the permission is still
			// denied.
			if (!isPermissionNotificationGranted && ContextCompat.checkSelfPermission(this,
					Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.POST_NOTIFICATIONS}, MY_PERMISSIONS_REQUEST_NOTIFICATION);
			}
		}
	}

	/**
	 * An open overlay is closed first. Because showInformation sets both isOpen and isSleep, the
	 * first back press hides the open layout and clicks the sleep close view, whose onClick case
	 * clears both flags. Only when no overlay is marked does back pop fragments or finish.
	 */
	@Override
	public void onBackPressed() {
		if (isOpen) {
            isOpen = false;
			CallOpenLayout.setVisibility(View.GONE);
			call_sleep_close.performClick();
		}else if (isSleep){
			isSleep = false;
			CallSleepLayout.setVisibility(View.GONE);
			call_sleep_close.performClick();
		}else {
			// With more than one back-stack entry it pops; with exactly one it finishes the
			// activity; with zero it only re-enables page 1's clicks.
			int jsonCount = getSupportFragmentManager().getBackStackEntryCount();
			if (jsonCount > 1) {
                // When the simulation screen is showing, both received-amount input flags in
                // DebugFlags are set to true before the pop.
                if(SimulationFragmentChange.isShowSimulation){
					DebugFlags.receivedAmountIsInput = true;
					DebugFlags.savedReceivedAmountIsInput = true;
				}
                try {
                    // Treats the last entry of getFragments as the top fragment; if that is the
                    // rate-notify settings screen, the others are asked to resume after the pop,
                    // provided needOnResume is set.
                    List<Fragment> fragments = getSupportFragmentManager().getFragments();
                    Fragment currentFragment = fragments.get(fragments.size() - 1);
                    if (currentFragment instanceof FxRateSettingExchangeNotify) {
                        callOnResumeForFragment();
                    }
                } catch (Exception e) {
                    AppLog.logInfo("onBackPressed", e.toString());
                }

				getSupportFragmentManager().popBackStack();
			} else if (jsonCount == 1) {
				finish();
			}
			if (jsonCount != 0) {
				// This is the platform FragmentManager, not the support one used above, so it pops
				// a separate back stack.
				getFragmentManager().popBackStack();
			}
			// Runs after every back action that reaches here, so MainFragment is clickable again
			// once a screen closes.
			if ((((RefreshablePagerAdapter) homeFragment.viewPager.getAdapter()).getFragment(1) != null))
				((MainFragment) ((RefreshablePagerAdapter) homeFragment.viewPager.getAdapter()).getFragment(1)).clickAble(true);
		}
	}

	/**
	 * Making the bar visible is a side effect of getting it, so every caller shows the bar.
	 */
	public NavigationBar getNavigationBar() {
		navigationBar.setVisibility(View.VISIBLE);
		return navigationBar;
	}

	public void setOnSendClickListener(ClickListener listener) {
		this.listener = listener;
	}

	/**
	 * The registered ClickListener sees the click first; both close views then reset isOpen and
	 * isSleep, so onBackPressed stops treating an overlay as open.
	 */
	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onClickListener(v);
		}
		switch (v.getId()) {
			case R.id.btnCancel:
				dialog.dismiss();
				break;
			case R.id.call_open_close_text:
				isGobackFromDocument = false;
				CallOpenLayout.setVisibility(View.GONE);
                isOpen = false;
                isSleep = false;
				break;
			case R.id.call_sleep_close_view:
				isGobackFromDocument = false;
                CallSleepLayout.setVisibility(View.GONE);
                isOpen = false;
                isSleep = false;
				break;
			// Goes through callPhone1, which checks the menu notice and the phone permission
			// before it dials.
			case R.id.call_open_telephone:
				callPhone1();
				break;
			default:
				break;
		}
	}

	/**
	 * Set through setOnSendClickListener; it receives every view click that this activity handles.
	 */
	public interface ClickListener {
		void onClickListener(View view);
	}

	/**
	 * Lets a single other object receive this activity's onActivityResult calls; see
	 * setIActivityResult.
	 */
	public interface IActivityResult {
		void onActivityResult(int requestCode, int resultCode, Intent data);
	}

	/**
	 * Only HOME is used here, as the tag of the home fragment.
	 */
	public static enum TABMODE {
		HOME,
		CURRENCY_SETTINGS,
		RATE_NOTIFICATION_SETTINGS,
		EVENT_NOTIFICATION_SETTINGS,
		DISPLAY_LANGUAGE,
		CONDITION_OF_USE,
		GO_TO_WEBSITE_7BANK,
		GO_TO_LOGIN,
		NONE,
		MANUAL
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {

		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_LOCATION: {
				// A grant calls setLocationForParse again; the permission check now passes, so it
				// starts the location timer.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setLocationForParse();
				} else {
					// Recording the denial in this flag sends later setLocationForParse calls down
					// the path that saves only the rate source.
					isPermissionLocationGranted = true;
					// shouldShowRequestPermissionRationale is false after a denial marked as
					// permanent (or before any request), so the toast points the user to system
					// settings instead of asking again.
					boolean neverask =
							!ActivityCompat.shouldShowRequestPermissionRationale(
									this, Manifest.permission.ACCESS_FINE_LOCATION);
					if (neverask) {
						new ToastDialog(MainActivity.this, "Go to setting and enable location permission").show();
					}
				}
				return;
			}
			case MY_PERMISSIONS_REQUEST_CALL_PHONE_1: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					callPhone1();
				} else {
					boolean neverask =
							!ActivityCompat.shouldShowRequestPermissionRationale(
									this, Manifest.permission.CALL_PHONE);
					if (neverask) {
						new ToastDialog(MainActivity.this, "Go to setting and enable phone permission").show();
					}
				}
				return;
			}
			case MY_PERMISSIONS_REQUEST_CALL_PHONE_2: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					callPhone2();
				} else {
					boolean neverask =
							!ActivityCompat.shouldShowRequestPermissionRationale(
									this, Manifest.permission.CALL_PHONE);
					if (neverask) {
						new ToastDialog(MainActivity.this, "Go to setting and enable phone permission").show();
					}
				}
				return;
			}
			// Only a denial is recorded, which stops checkPermissionNotification from asking
			// again; a grant changes nothing here.
			case MY_PERMISSIONS_REQUEST_NOTIFICATION: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
					isPermissionNotificationGranted = true;
				}
			}
		}
	}

	public void clearFragmentBackStack() {
		clearFragmentBackStack(0);
	}

	/**
	 * Pops the current count minus retainNumStack entries, reading the count once. popBackStack is
	 * asynchronous, so the pops are queued and run later. Example: 4 entries with retainNumStack 1
	 * queues 3 pops; when retainNumStack is at least the count, nothing is popped.
	 */
	public void clearFragmentBackStack(int retainNumStack) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		int jsonCount = fragmentManager.getBackStackEntryCount();
		if (jsonCount >= 1 && !isSaveInstanceState) {
			for (int i = 0; i < jsonCount - retainNumStack; i++) {
				fragmentManager.popBackStack();
			}
		}
	}

	/**
	 * Tai lai HomeFragment va xoa het phan back stack
	 */
	public void forceReplaceHomeFragment() {
		// xoa het phan back stack
		clearFragmentBackStack();
		// The field is replaced as well, so push routes and back handling that go through
		// homeFragment.viewPager work on the new instance.
		homeFragment = new HomeFragment();
		ObvoTraUtils.replaceFragment(getSupportFragmentManager().beginTransaction(), homeFragment,
				TABMODE.HOME.toString());
	}

	/**
	 * Unregisters both local receivers and dismisses any open push or cancel dialog so none
	 * outlives the window.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiveGCM();
		setShowDialogRenewal(false);
		setShowDialogUpdate(false);

		if (commonDialog != null && commonDialog.isShowing()) {
			commonDialog.dismiss();
		}

		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Marks the state as saved so clearFragmentBackStack stops changing fragments after
	 * onSaveInstanceState.
	 */
	@Override
	public void onPause() {
		super.onPause();
		setShowDialogRenewal(false);
		setShowDialogUpdate(false);
		isSaveInstanceState = true;
	}

	/**
	 * Rebuilds parserJson so a language change made in another screen shows up here; the tab jump
	 * runs once per nonzero isCheckChangeTab.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isSaveInstanceState = false;
		parserJson = new ParserJson(this, application.getOptLanguage());
		try {
			if (isCheckChangeTab != 0) {
				isCheckChangeTab = 0;
				homeFragment.setCurrentTab(0);
				homeFragment.viewPager.setCurrentItem(0);
			}
		} catch (Exception e) {
			AppLog.logError(TAG, e.getMessage());
		}
	}

	public int getValid() {
		return valid;
	}

	public void setValid(int valid) {
		this.valid = valid;
	}

	/**
	 * Registers two receivers with the local broadcast manager: push payloads go to the
	 * application and then to showDialogPush with isDialog true, and LogoffApp moves the home
	 * pager to page 1. Calling it again replaces the stored receivers, so only the newest pair can
	 * be unregistered.
	 */
	public void registerReceiveGCM() {
		mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(
						"KII_PUSH_DATA_ACTION")) {
					datajson = intent.getExtras().getString(
							"KII_PUSH_DATA");
					// The payload is also stored in the application; the dialog's OK and cancel
					// handlers clear it again with an empty string.
					application.setDataPush(datajson);
					isShowingDialogPush = true;
					showDialogPush(datajson, true);
				}
			}
		};

		IntentFilter intentFilter = new IntentFilter("KII_PUSH_DATA_ACTION");
		mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);

		mBroadcastLogoffAppReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("LogoffApp")) {
					homeFragment.viewPager.setCurrentItem(1);
				}
			}
		};

		IntentFilter logoffIntentFilter = new IntentFilter("LogoffApp");
		mLocalBroadcastManager.registerReceiver(mBroadcastLogoffAppReceiver, logoffIntentFilter);
	}

	/**
	 * Both receivers are unregistered through the same manager, which stays null if onCreate never
	 * got that far.
	 */
	public void unregisterReceiveGCM() {
		if (mLocalBroadcastManager != null) {
			mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
		}

		if (mLocalBroadcastManager != null) {
			mLocalBroadcastManager.unregisterReceiver(mBroadcastLogoffAppReceiver);
		}
	}

	public void setPHP(boolean isPHP) {
		this.isPHP = isPHP;
	}

	public boolean isPHP() {
		return isPHP;
	}

	public boolean isBDO() {
		return isBDO;
	}

	public void setBDO(boolean BDO) {
		isBDO = BDO;
	}

	public int getPositionTab() {
		return positionTab;
	}

	public void setPositionTab(int positionTab) {
		this.positionTab = positionTab;
	}

	public boolean isShowDialogPush() {
		return isShowDialogPush;
	}

	public void setShowDialogPush(boolean showDialogPush) {
		isShowDialogPush = showDialogPush;
	}


	/**
	 * Works on a non-empty response (a null one would throw). It rebuilds holidayParser and
	 * customBase and sets isSupport from whether the center is open now, without touching any
	 * overlay views.
	 */
	private void initSupportCustomerNew(String responseCustomerCenter) {
		if (!responseCustomerCenter.equals("") || !responseCustomerCenter.isEmpty()) {
			holidayParser = new HolidayParser(responseCustomerCenter);
			if (application == null) {
				application = (CommonApplication) getApplication();
			}

			customBase = ObvoTraUtils.getCustomBaseForLanguage(responseCustomerCenter, application);
			Date now = new Date();
			if (holidayParser.isOpenCustomerCenter(customBase, now)) {
				isSupport = true;
			} else {
				isSupport = false;
			}
		}
	}

	/**
	 * Starts the app-info load with this activity as its context; getAppInfo below is this class's
	 * AppInfoCallback entry point.
	 */
	private void checkAppInfo() {
		AppInformationSAO appInformationSAO = new AppInformationSAO(this);
		appInformationSAO.loadAppInfo();
	}

	private void createCallDialog() {
		new CallDialog(this).show();
	}

    /**
     * The UpdateInfo argument is ignored; it re-evaluates the center's opening state from the last
     * stored response, which does nothing while that response is still empty.
     */
    @Override
	public void getAppInfo(UpdateInfo updateInfo) {
		initSupportCustomerNew(responseCustomerCenter);
	}

	public boolean isShowDialogRenewal() {
		return isShowDialogRenewal;
	}

	public void setShowDialogRenewal(boolean isShowDialogRenewal) {
		this.isShowDialogRenewal = isShowDialogRenewal;
	}

	public boolean isShowDialogUpdate() {
		return isShowDialogUpdate;
	}

	public void setShowDialogUpdate(boolean isShowDialogUpdate) {
		this.isShowDialogUpdate = isShowDialogUpdate;
	}

	/**
	 * Requests the exchange rate for the current currency code; on success it parses the response
	 * as JSON and compares its messageId with a fixed code, and malformed JSON or a service error
	 * is only logged.
	 */
	private void updateRateInRealTime() {
		AzureManager.getExchangeRate(ObvoTraUtils.getCurrencyCode(this), new SessionCallback() {
			@Override
			public void OnSuccess(String response) {
				try {
					new JSONObject(response).getString("messageId").equalsIgnoreCase("00000000");
				} catch (JSONException e) {
					AppLog.logInfo(TAG, e.getMessage());
				}
			}

			@Override
			public void onWSError(RequestStatus error) {
				AppLog.logError(TAG, "onWSError : " + error.getMessage());
			}
		});
	}

	/**
	 * Stops early if showMenuNotice handles the "f15" key. Without CALL_PHONE it requests the
	 * permission under code 102, so a grant re-enters here. With the permission it dials
	 * customBase's number directly through ACTION_CALL, which does nothing until
	 * initSupportCustomer or initSupportCustomerNew has set customBase.
	 */
	private void callPhone1() {
		if (!ObvoTraUtils.showMenuNotice(application, MainActivity.this, parserJson, "f15")) {
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				// Permission has not been granted
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE_1);
			} else {
				if (customBase != null) {
					AnalyticsHelper.sendButtonEvent(503, 0L);
					startActivity(new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + customBase.getTel())));
				}
			}
		}

	}

	/**
	 * Works only when the open layout is hidden. It shows the layout, then hides it again at once
	 * if the center is closed. Example: with isSupport false the layout flashes from GONE to
	 * VISIBLE and back to GONE, leaving only the telephone image visible.
	 */
	public void clickAvailbleCustomer() {
		CallOpenTouch.setVisibility(View.VISIBLE);
		if (CallOpenLayout.getVisibility() == View.GONE) {
			CallOpenLayout.setVisibility(View.VISIBLE);
			if (isSupport) {
				CallOpenTouch.setVisibility(View.VISIBLE);
			} else {
				CallOpenLayout.setVisibility(View.GONE);
			}
		}
	}

	public void clickInavailable() {
		if (CallSleepLayout.getVisibility() == View.GONE) {
			CallSleepLayout.setVisibility(View.VISIBLE);
		} else {
			CallSleepLayout.setVisibility(View.GONE);
		}
		// set text

		String nextDate = null;
		Date nextDay = holidayParser
				.nextOpenDateCustomerCenter(customBase);
		String pattern = parserJson.getData().customer_center_close_sub_message2.getText();
		// Languages not listed fall back to English; both ja and zh format with the Japanese
		// locale.
		Locale loc = Locale.ENGLISH;
		if (application.getOptLanguage().equalsIgnoreCase("ja")) {
			loc = Locale.JAPANESE;
		} else if (application.getOptLanguage().equalsIgnoreCase("zh")) {
			loc = Locale.JAPANESE;
		} else if (application.getOptLanguage().equalsIgnoreCase("th")) {
			loc = new Locale("th", "TH");
		} else if (application.getOptLanguage().equalsIgnoreCase("vi")) {
			loc = new Locale("vi", "VN");
		}
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, loc);
		TimeZone timeZone = TimeZone.getTimeZone("Asia/Tokyo");
		sdf.setTimeZone(timeZone);
		nextDate = sdf.format(nextDay);
		tvCustomerMessage20.setText(nextDate);
	}

	/**
	 * Finds the layouts again before hiding them, so it also works when showInformation has not
	 * run yet.
	 */
	public void hideInformation() {
		CallSleepLayout = (RelativeLayout) findViewById(R.id.call_sleep_layout);
		CallOpenLayout = (LinearLayout) findViewById(R.id.call_open_layout);
		CallOpenLayout.setVisibility(View.GONE);
		CallSleepLayout.setVisibility(View.GONE);
	}

	/**
	 * Must run before initSupportCustomer, because it binds every overlay view that
	 * initSupportCustomer fills. It marks both overlays as open for back handling and starts the
	 * customer-center request, whose text comes back through responseData.
	 */
	public void showInformation() {
		if (application == null) {
			application = (CommonApplication) getApplication();
		}
		parserJson = new ParserJson(getApplicationContext(), application.getOptLanguage());
        isOpen = true;
        isSleep = true;
		CallSleepLayout = (RelativeLayout) findViewById(R.id.call_sleep_layout);
		tvCustomerMessage10 = (TextView) findViewById(R.id.tvCustomerMessage10);
		tvCustomerMessage20 = (TextView) findViewById(R.id.tvCustomerMessage20);
		tvCustomerMessage30 = (TextView) findViewById(R.id.tvCustomerMessage30);

		CallOpenLayout = (LinearLayout) findViewById(R.id.call_open_layout);
		MainCallMessage1 = (TextView) findViewById(R.id.main_call_message1);
		MainCallMessage2 = (TextView) findViewById(R.id.main_call_message2);
		MainCallMessage3 = (TextView) findViewById(R.id.main_call_message3);
		MainCallMessage4 = (TextView) findViewById(R.id.main_call_message4);
		MainCallMessage5 = (TextView) findViewById(R.id.main_call_message5);
		MainCallMessage6 = (TextView) findViewById(R.id.main_call_message6);
		MainCallNumber = (TextView) findViewById(R.id.main_call_number);
		CallOpenClose = (TextView) findViewById(R.id.call_open_close_text);
		CallSleepClose = (TextView) findViewById(R.id.call_sleep_close_text);
		CallOpenTouch = (ImageView) findViewById(R.id.call_open_telephone);
		call_sleep_close = (ImageView) findViewById(R.id.call_sleep_close_view);
		CallOpenTouch.setOnClickListener(this);
		call_sleep_close.setOnClickListener(this);
		CallOpenClose.setOnClickListener(this);
		// Returning true consumes every touch on the overlay, so taps do not reach the views
		// underneath.
		CallSleepLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				AppLog.logInfo("onTouch", "action");
				return true;
			}
		});
		CallOpenLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				AppLog.logInfo("onTouch", "action");
				return true;
			}
		});

		//lay du lieu tu customs center
		new CustomerCenterSAO(this, this).loadDataResponse();

		// Clears any running animation so the overlay appears in its final state the next time it
		// is shown.
		CallSleepLayout.clearAnimation();
		CallOpenLayout.clearAnimation();

		// Setting isGobackFromDocument lets other code know the user left for the document flow;
		// either close view resets it.
		Button btnDocument = (Button) findViewById(R.id.btnCreateAccount);
		ObvoTraUtils.setViewText(btnDocument, parserJson.getData().customer_send_document_button);
		btnDocument.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// send document
                isGobackFromDocument = true;
				startActivity(new Intent(MainActivity.this,
						TemporaryActivity.class)
						.putExtra("MODE", AccessKeyService.ServiceMode.CreateAccount));
				overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
			}
		});
		// Both debit buttons, one on each overlay, open the same debit screen.
		findViewById(R.id.btnButton1).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, DebitActivity.class));
			}
		});
		findViewById(R.id.btnButton1Call).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, DebitActivity.class));
			}
		});
		// Same document flow as btnDocument but in DocCollection mode, with an analytics event and
		// a screen-id extra.
		Button btnDocumentCall = (Button) findViewById(R.id.btnCreateAccountCall);
		ObvoTraUtils.setViewText(btnDocumentCall, parserJson.getData().customer_send_document_button);
		btnDocumentCall.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// send document call ga
				AnalyticsHelper.sendButtonEvent(3000, 0L);
                isGobackFromDocument = true;
				// send document
				Intent sendDocumentIntent = new Intent(MainActivity.this,
						TemporaryActivity.class);
				sendDocumentIntent.putExtra("MODE",
						AccessKeyService.ServiceMode.DocCollection);
				sendDocumentIntent.putExtra("GA_ScreenID_Key", "Document Provisional Number");
				startActivity(sendDocumentIntent);
				overridePendingTransition(R.anim.fragment_in_left,
						R.anim.fragment_out_right);
			}
		});
	}

	/**
	 * Parses the response into holidayParser and customBase, fills the open or closed overlay
	 * texts and colors for the current state, and then shows the matching overlay. It needs the
	 * views from showInformation and a non-empty response; a null response throws.
	 */
	public void initSupportCustomer(String rs) {
		if (!rs.equals("") || !rs.isEmpty()) {
			holidayParser = new HolidayParser(rs);
			if (application == null) {
				application = (CommonApplication) getApplication();
			}
			customBase = ObvoTraUtils.getCustomBaseForLanguage(rs, application);
			Date now = new Date();
			if (holidayParser.isOpenCustomerCenter(customBase, now)) {
				isSupport = true;

				// Each line's text and its r, g, b color come from the same localized entry, so a
				// language file changes wording and color together.
				ObvoTraUtils.setViewText(MainCallMessage1, parserJson.getData().customer_call_center_open_message_line_1);
				ObvoTraUtils.applyFontByLanguage(MainCallMessage1, application.getOptLanguage());
				ObvoTraUtils.setViewText(MainCallMessage2, parserJson.getData().customer_call_center_open_message_line_2);
				ObvoTraUtils.applyFontByLanguage(MainCallMessage2, application.getOptLanguage());
				ObvoTraUtils.setViewText(MainCallMessage3, parserJson.getData().customer_call_center_open_message_line_3);
				ObvoTraUtils.applyFontByLanguage(MainCallMessage3, application.getOptLanguage());
				ObvoTraUtils.setViewText(MainCallMessage4, parserJson.getData().customer_call_center_open_message_line_4);
				ObvoTraUtils.applyFontByLanguage(MainCallMessage4, application.getOptLanguage());
				ObvoTraUtils.setViewText(MainCallMessage5, parserJson.getData().customer_call_center_open_message_line_5);
				ObvoTraUtils.applyFontByLanguage(MainCallMessage5, application.getOptLanguage());
				ObvoTraUtils.setViewText(MainCallMessage6, parserJson.getData().customer_call_center_open_message_line_6);
				ObvoTraUtils.applyFontByLanguage(MainCallMessage6, application.getOptLanguage());
				MainCallMessage6.setTextColor(Color.rgb(parserJson.getData().customer_call_center_open_message_line_6.getR(), parserJson.getData().customer_call_center_open_message_line_6.getG(), parserJson.getData().customer_call_center_open_message_line_6.getB()));
				MainCallMessage5.setTextColor(Color.rgb(parserJson.getData().customer_call_center_open_message_line_5.getR(), parserJson.getData().customer_call_center_open_message_line_5.getG(), parserJson.getData().customer_call_center_open_message_line_5.getB()));
				MainCallMessage4.setTextColor(Color.rgb(parserJson.getData().customer_call_center_open_message_line_4.getR(), parserJson.getData().customer_call_center_open_message_line_4.getG(), parserJson.getData().customer_call_center_open_message_line_4.getB()));
				MainCallMessage3.setTextColor(Color.rgb(parserJson.getData().customer_call_center_open_message_line_3.getR(), parserJson.getData().customer_call_center_open_message_line_3.getG(), parserJson.getData().customer_call_center_open_message_line_3.getB()));
				MainCallMessage2.setTextColor(Color.rgb(parserJson.getData().customer_call_center_open_message_line_2.getR(), parserJson.getData().customer_call_center_open_message_line_2.getG(), parserJson.getData().customer_call_center_open_message_line_2.getB()));
				MainCallMessage1.setTextColor(Color.rgb(parserJson.getData().customer_call_center_open_message_line_1.getR(), parserJson.getData().customer_call_center_open_message_line_1.getG(), parserJson.getData().customer_call_center_open_message_line_1.getB()));
				tvCustomerMessage10.setTextColor(Color.rgb(parserJson.getData().customer_center_close_sub_message1.getR(), parserJson.getData().customer_center_close_sub_message1.getG(), parserJson.getData().customer_center_close_sub_message1.getB()));

				// The number shown is the same customBase telephone that callPhone1 dials.
				MainCallNumber.setText(customBase.getTel());
				ObvoTraUtils.applyFontByLanguage(MainCallNumber, application.getOptLanguage());
				ObvoTraUtils.setViewText(CallOpenClose, parserJson.getData().customer_call_center_close_button);
				ObvoTraUtils.applyFontByLanguage(CallOpenClose, application.getOptLanguage());
			} else {
				isSupport = false;
				ObvoTraUtils.applyFontByLanguage(tvCustomerMessage10, application.getOptLanguage());
				ObvoTraUtils.setViewText(tvCustomerMessage10, parserJson.getData().customer_center_close_sub_message1);
				tvCustomerMessage10.setTextColor(Color.rgb(parserJson.getData().customer_center_close_sub_message1.getR(), parserJson.getData().customer_center_close_sub_message1.getG(), parserJson.getData().customer_center_close_sub_message1.getB()));

				ObvoTraUtils.applyFontByLanguage(tvCustomerMessage20, application.getOptLanguage());
				ObvoTraUtils.setViewText(tvCustomerMessage20, parserJson.getData().customer_center_close_sub_message2);
				tvCustomerMessage20.setTextColor(Color.rgb(parserJson.getData().customer_center_close_sub_message2.getR(), parserJson.getData().customer_center_close_sub_message2.getG(), parserJson.getData().customer_center_close_sub_message2.getB()));

				ObvoTraUtils.applyFontByLanguage(tvCustomerMessage30, application.getOptLanguage());
				ObvoTraUtils.setViewText(tvCustomerMessage30, parserJson.getData().customer_center_close_main_message);
				tvCustomerMessage30.setTextColor(Color.rgb(parserJson.getData().customer_center_close_main_message.getR(), parserJson.getData().customer_center_close_main_message.getG(), parserJson.getData().customer_center_close_main_message.getB()));
				ObvoTraUtils.setViewText(CallSleepClose, parserJson.getData().customer_call_center_close_button);
				ObvoTraUtils.applyFontByLanguage(CallSleepClose, application.getOptLanguage());
				// Formats the same date that clickInavailable, called just below, formats and
				// writes again.
				String nextDate = null;
				Date nextDay = holidayParser
						.nextOpenDateCustomerCenter(customBase);
				String pattern = parserJson.getData().customer_center_close_sub_message2.getText();
				Locale loc = Locale.ENGLISH;
				if (application.getOptLanguage().equalsIgnoreCase("ja")) {
					loc = Locale.JAPANESE;
				} else if (application.getOptLanguage().equalsIgnoreCase("zh")) {
					loc = Locale.JAPANESE;
				} else if (application.getOptLanguage().equalsIgnoreCase("th")) {
					loc = new Locale("th", "TH");
				} else if (application.getOptLanguage().equalsIgnoreCase("vi")) {
					loc = new Locale("vi", "VN");
				}
				SimpleDateFormat sdf = new SimpleDateFormat(pattern, loc);
				TimeZone timeZone = TimeZone.getTimeZone("Asia/Tokyo");
				sdf.setTimeZone(timeZone);
				nextDate = sdf.format(nextDay);
				tvCustomerMessage20.setText(nextDate);
			}
			//process show popop
			if (isSupport) {
				clickAvailbleCustomer();
			} else {
				clickInavailable();
			}
		}

	}

	/**
	 * Only stores the raw text; nothing is parsed or shown until getAppInfo or initSupportCustomer
	 * reads it.
	 */
	@Override
	public void responseData(String rs) {
		responseCustomerCenter = rs;
	}

	/**
	 * Builds commonDialog from a payload the same way onCreate does, but its OK and cancel
	 * handlers also clear the application's stored payload and the transfer flag. With isDialog
	 * true only the per-type gate applies; with false it first needs a renewal or update dialog
	 * flag, a matching version or valid 0, and isShowDialogPush.
	 */
	public void showDialogPush(String datajson, boolean isDialog) {
		if (!TextUtils.isEmpty(datajson)) {
			final Gson gson = new Gson();
			try {
				JSONObject jsonObject = new JSONObject(datajson);

				String messageAlert = jsonObject.getString("alert");
				final String url = jsonObject.optString("url", "");

				if (!messageAlert.contains("{")) {
					final Data data = gson.fromJson(datajson, Data.class);
					if (data != null) {
						if (url.equals("")) {
							commonDialog = new TransferDialog(this, data.getAlert(), parserJsonFirst.getData().ok.getText(),
									data.getType());
						} else {
							commonDialog = new TransferDialog(this, data.getAlert(), parserJsonFirst.getData().ok.getText(),
									data.getType(), url);
						}
						commonDialog.setTitleGravity(Gravity.TOP | Gravity.LEFT);
						commonDialog.setOkListener(new TransferDialog.TransferOkListener() {
							@Override
							public void OnClickListener() {
								// Clearing the stored payload first means the same push is not
								// offered again after it has been handled.
								application.setDataPush("");
								isShowingDialogPush = false;
								isGetTransferTopData = false;

								((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(1);

								AnalyticsHelper.sendButtonEvent(1605, 0L);
								if (url.equalsIgnoreCase("")) {
									AnalyticsHelper.sendButtonEvent(1601, 0L);
								} else {
									AnalyticsHelper.sendButtonEvent(1603, 0L);
								}
								if (data.getType() != null) {
									switch (data.getType()) {
										case "exchange":
											AnalyticsHelper.sendEvent("PushLaunch", "Rate", "", 0L);
											if (getSupportFragmentManager().findFragmentByTag(SimulationFragmentChange.TAG) != null) {
												if (!getSupportFragmentManager().findFragmentByTag(SimulationFragmentChange.TAG).isVisible()) {
													ObvoTraUtils.replaceFragment(getSupportFragmentManager().beginTransaction(), new SimulationFragmentChange(), SimulationFragmentChange.TAG);
												}
											} else {
												ObvoTraUtils.replaceFragment(getSupportFragmentManager().beginTransaction(), new SimulationFragmentChange(), SimulationFragmentChange.TAG);

											}
											break;
										case "f1":
											AnalyticsHelper.sendEvent("PushLaunch", "openBrowser", "", 0L);
											Intent intent = new Intent(MainActivity.this, CommonWebViewActivity.class);
											intent.putExtra("URL", url);
											intent.putExtra("TITLE", "");
											startActivity(intent);
											overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
											break;
										case "f2":
											AnalyticsHelper.sendEvent("PushLaunch", "openBrowser", "", 0L);
											pushURL = url;
											homeFragment.viewPager.setCurrentItem(2);
											break;
										case "f3":
											if (ObvoTraUtils.showMenuNotice(application, MainActivity.this, parserJson, "f3")) {
												break;
											}
											AnalyticsHelper.sendEvent("PushLaunch", "createAccount", "", 0L);
											Intent createAccountIntent = new Intent(MainActivity.this, PreCreateAccountActivity.class);
											startActivity(createAccountIntent);
											overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);

											break;
										case "f4":
											AnalyticsHelper.sendEvent("PushLaunch", "logonRegister", "", 0L);
											CommonApplication.isClickDebit = false;
											CommonApplication.isClickAddUser = false;
											CommonApplication.isClickSendMoney = false;
											CommonApplication.isClickMoneyTransfer = false;
											flagLimitAtmChange = 0;
											Intent moneyLogonRegisterTransferIntent = new Intent(MainActivity.this, ActivityTutotialCreate.class);
											startActivity(moneyLogonRegisterTransferIntent);
											overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
											break;
										case "f5":
											AnalyticsHelper.sendEvent("PushLaunch", "dbsRegister", "", 0L);
											CommonApplication.isClickDebit = false;
											CommonApplication.isClickAddUser = false;
											CommonApplication.isClickSendMoney = false;
											CommonApplication.isClickMoneyTransfer = false;
											flagLimitAtmChange = 0;
											Intent moneyDBSRegisterTransferIntent = new Intent(MainActivity.this, ActivityTutotialLogon.class);
											startActivity(moneyDBSRegisterTransferIntent);
											overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
											break;
										case "f6":
											if (ObvoTraUtils.showMenuNotice(application, MainActivity.this, parserJson, "f6")) {
												break;
											}
											AnalyticsHelper.sendEvent("PushLaunch", "sendMoney", "", 0L);
											((MainFragment) ((RefreshablePagerAdapter) homeFragment.viewPager.getAdapter()).getFragment(1)).clickButtonSendMoney();
											break;
										case "f7":
											if (ObvoTraUtils.showMenuNotice(application, MainActivity.this, parserJson, "f7")) {
												break;
											}
											AnalyticsHelper.sendEvent("PushLaunch", "chart", "", 0L);
											Intent chartIntent = new Intent(MainActivity.this, ChartActivity.class);
											if (isBDO() && isPHP()) {
												chartIntent.putExtra("isBDO", isBDO());
											}
											startActivity(chartIntent);
											overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
											break;
										case "f8":
											if (ObvoTraUtils.showMenuNotice(application, MainActivity.this, parserJson, "f8")) {
												break;
											}
											AnalyticsHelper.sendEvent("PushLaunch", "simulation", "", 0L);
											if (((MainFragment) ((RefreshablePagerAdapter) homeFragment.viewPager.getAdapter()).getFragment(1)).tabBDO.getVisibility() == View.VISIBLE) {
												CommonApplication.isBDO = true;
												setExchangeRateType(SBExchangeRateManager.SBExchangeRateType.SBExchangeRateTypeBDO);
											} else {
												if (((MainFragment) ((RefreshablePagerAdapter) homeFragment.viewPager.getAdapter()).getFragment(1)).tabWU.getVisibility() == View.VISIBLE) {
													setExchangeRateType(SBExchangeRateManager.SBExchangeRateType.SBExchangeRateTypeWU);
												} else {
													setExchangeRateType(SBExchangeRateManager.SBExchangeRateType.SBExchangeRateTypeOther);
												}
												CommonApplication.isBDO = false;
											}
											ObvoTraUtils.addFragmentFadeUp(getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), new SimulationFragmentChange(), SimulationFragmentChange.TAG);
											break;
										case "f9":
											if (ObvoTraUtils.showMenuNotice(application, MainActivity.this, parserJson, "f9")) {
												break;
											}
											AnalyticsHelper.sendEvent("PushLaunch", "moneyTransferOrganizer", "", 0L);
											AppPreferences2 appPreferences = new AppPreferences2(MainActivity.this);

											Intent moneyTransferIntent;
											if (appPreferences.isTermOfUseMoneyTransfer()) {
												moneyTransferIntent = new Intent(MainActivity.this, MoneyTransferManagementActivity.class);
											} else {
												moneyTransferIntent = new Intent(MainActivity.this, TermOfUseMoneyTransferActivity.class);
											}
											startActivity(moneyTransferIntent);
											overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);

											break;
										case "f10":
											if (ObvoTraUtils.showMenuNotice(application, MainActivity.this, parserJson, "f10")) {
												break;
											}
											AnalyticsHelper.sendEvent("PushLaunch", "pickup", "", 0L);
											PickUpFragment pickUpFragment = new PickUpFragment();
											Fragment fragment = pickUpFragment;
											String fragmentTag = PickUpFragment.TAG;
											Bundle bundle = new Bundle();
											if (ObvoTraUtils.isBdoLanguage(application.getOptLanguage())) {
												if (isBDO) {
													bundle.putBoolean(AppConstants.KEY_IS_BDO, true);
												}
											}
											fragment.setArguments(bundle);
											ObvoTraUtils.addFragmentFadeUp(getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(),
													fragment, fragmentTag);
											break;
										case "f11":
											if (ObvoTraUtils.showMenuNotice(application, MainActivity.this, parserJson, "f11")) {
												break;
											}
											AnalyticsHelper.sendEvent("PushLaunch", "video", "", 0L);
											Fragment movieFragment = new MovieSupportFragment();
											Bundle movieBundle = new Bundle();
											if (ObvoTraUtils.isBdoLanguage(application.getOptLanguage())) {
												if (isBDO) {
													movieBundle.putBoolean(AppConstants.KEY_IS_BDO, true);
												}
											}
											movieFragment.setArguments(movieBundle);
											ObvoTraUtils.addFragmentFadeUp(getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(),
													movieFragment, MovieSupportFragment.TAG);
											break;
										case "f12":
											if (ObvoTraUtils.showMenuNotice(application, MainActivity.this, parserJson, "f12")) {
												break;
											}
											AnalyticsHelper.sendEvent("PushLaunch", "debit", "", 0L);
											((MainFragment) ((RefreshablePagerAdapter) homeFragment.viewPager.getAdapter()).getFragment(1)).clickButtonDebit();
											break;
										case "f13":
											if (ObvoTraUtils.showMenuNotice(application, MainActivity.this, parserJson, "f13")) {
												break;
											}
											AnalyticsHelper.sendEvent("PushLaunch", "receiver", "", 0L);
											((MainFragment) ((RefreshablePagerAdapter) homeFragment.viewPager.getAdapter()).getFragment(1)).clickButtonAddUser();
											break;
										case "f14":
											AnalyticsHelper.sendEvent("PushLaunch", "sevenChannel", "", 0L);
											homeFragment.viewPager.setCurrentItem(2);
											break;
										case "f15":
											AnalyticsHelper.sendEvent("PushLaunch", "callCenter", "", 0L);
											((MainFragment) ((RefreshablePagerAdapter) homeFragment.viewPager.getAdapter()).getFragment(1)).actionCallBox(true);
											break;
										// Unlike the launch path, this route sends no analytics
										// event before it opens the number screen.
										case "f16":
											if (ObvoTraUtils.showMenuNotice(application, MainActivity.this, parserJson, "f16")) {
												break;
											}
											((MainFragment) ((RefreshablePagerAdapter) homeFragment.viewPager.getAdapter()).getFragment(1)).myNumberClick();
											break;
										case "event":
											AnalyticsHelper.sendEvent("PushLaunch", "Event", "", 0L);
											DataPush dataPush = gson.fromJson(datajson, DataPush.class);
											PushObject pushObject = new PushObject();
											pushObject.setDate(ObvoTraUtils.convertIso8601ToDisplay(dataPush.getDate()));
											pushObject.setUrl(dataPush.getUrl());
											pushObject.setDescription(dataPush.getAlert());
											Intent it = new Intent(MainActivity.this, DetailPushActivity.class);
											it.putExtra("item", pushObject);
											it.putExtra("push", true);
											startActivity(it);
											overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
											break;

									}
								}
							}
						});
						commonDialog.setCancelListener(new TransferDialog.CancelListener() {
							@Override
							public void OnClickListener() {
								if (url.equalsIgnoreCase("")) {
									AnalyticsHelper.sendButtonEvent(1601, 0L);
								} else {
									AnalyticsHelper.sendButtonEvent(1603, 0L);
								}
								application.setDataPush("");
								isShowingDialogPush = false;
								isGetTransferTopData = false;
							}
						});

						// Broadcast payloads use only the per-type gate: f4 and f5 show when not
						// logged on, f6 shows for a BDO language without a showMenuNotice check,
						// and others always show.
						if (isDialog) {
							if (data.getType() != null) {
								int commandType =0;
								switch (data.getType()) {
									case "f4":
										commandType = 0;
										break;
									case "f5":
										commandType = 1;
										break;
									case "f6":
										commandType = 2;
										break;
									default:
										commandType = -1;
										break;
								}
								switch (commandType) {
									case 0:
										if(!sharePreferenceUtils.isAppLogon()){
											commonDialog.show();
										}
										break;
									case 1:
										if(!sharePreferenceUtils.isAppLogon()){
											commonDialog.show();
										}
										break;
									case 2:
										if (ObvoTraUtils.isBdoLanguage(ObvoTraUtils.getLanguageFile(this))) {
											commonDialog.show();
										}
										break;
									default:
										commonDialog.show();
										break;
								}

							}
						} else {
							// Example: with valid 1 and a version that differs from VERSION, the
							// dialog is considered only while a renewal or update dialog flag is
							// set, and then only if isShowDialogPush is true.
							if (isShowDialogRenewal() || isShowDialogUpdate() || ObvoTraUtils.getVersionName().equals(VERSION) || getValid() == 0) {
								if (isShowDialogPush()) {
									if (data.getType() != null) {
										int commandType =0;
										switch (data.getType()) {
											case "f4":
												commandType = 0;
												break;
											case "f5":
												commandType = 1;
												break;
											case "f6":
												commandType = 2;
												break;
											default:
												commandType = -1;
												break;
										}
										switch (commandType) {
											case 0:
												if(!sharePreferenceUtils.isAppLogon()){
													commonDialog.show();
												}
												break;
											case 1:
												if(!sharePreferenceUtils.isAppLogon()){
													commonDialog.show();
												}
												break;
											case 2:
												if ( ObvoTraUtils.isBdoLanguage(ObvoTraUtils.getLanguageFile(this))) {
													commonDialog.show();
												}
												break;
											default:
												commonDialog.show();
												break;
										}
									}
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				AppLog.logInfo("MainActivity", e.toString());
			}
		}
	}

	/**
	 * Sets up the settlement alert dialog callbacks. Delete dismisses the dialog, drops the last
	 * alert and restarts the timer; cancel dismisses and restarts the timer but keeps the alert;
	 * call goes through callPhone2. It also starts a customer-center request so responseData can
	 * receive the text.
	 */
	private void initSBBDONetSettlementErrorManager() {
		SettlementErrorDialog.SettlementListener listener = new SettlementErrorDialog.SettlementListener() {
			@Override
			public void onDelete() {
				NetSettlementAlertManager.getInstance().dismissDialog();
				NetSettlementAlertManager.getInstance().removeLastAlert();
				NetSettlementAlertManager.getInstance().startTimer();
			}

			@Override
			public void onCall() {
				callPhone2();
			}

			@Override
			public void onCancel() {
				NetSettlementAlertManager.getInstance().dismissDialog();
				NetSettlementAlertManager.getInstance().startTimer();

			}
		};
		//lay du lieu tu customs center
		new CustomerCenterSAO(this, this).loadDataResponse();

		// Uses the parser built at creation time, so the alert texts keep the launch language.
		NetSettlementAlertManager.getInstance().init(this, application, parserJsonFirst, listener);
	}

	/**
	 * Same gate and permission flow as callPhone1, under request code 103. Once permitted it
	 * always dismisses the alert. With customBase set it dials and drops the last alert only while
	 * the center is open, and restarts the timer in both cases; without customBase the timer is
	 * not restarted.
	 */
	private void callPhone2() {
		if (!ObvoTraUtils.showMenuNotice(application, MainActivity.this, parserJson, "f15")) {
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				// Permission has not been granted
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE_2);
			} else {
				NetSettlementAlertManager.getInstance().dismissDialog();
				if (customBase != null) {
					if (isSupport) {
						startActivity(new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + customBase.getTel())));
						NetSettlementAlertManager.getInstance().removeLastAlert();
					}
					NetSettlementAlertManager.getInstance().startTimer();
				}
			}
		}
	}

	private void initNavigationBar() {
		navigationBar = (NavigationBar) findViewById(R.id.nvBar);
	}

	/**
	 * Shows a non-cancelable dialog with the alert message at size "13", the store label and a
	 * cancel entry. OK finishes this activity and then opens the bundle's URL. Type 1 hides the
	 * cancel button and type 2 shows it; any other value leaves the dialog's default.
	 */
	private void showDialogVersion(int type, final Bundle data) {
		ParserJson parser = new ParserJson(getApplicationContext(), application
				.getOptLanguage());
		CommonObject st = new CommonObject();
		st.setText(data.getString(ALERT_MESSAGE));
		st.setSize("13");
		List<CommonObject> list = new ArrayList<CommonObject>();
		list.add(st);
		list.add(parser.getData().versionup_store_label);
		list.add(parser.getData().cancel);

		DisplayDialog2 plzLoginDialog = new DisplayDialog2(this, list,
				"CheckVersion");
		plzLoginDialog.setCancelable(false);
		plzLoginDialog.setOkListener(new DisplayDialog2.OkListener() {
			@Override
			public void OnClickListener() {
				finish();
				//linked to store
				openUri(Uri.parse(data.getString(ALERT_URL)));

			}
		});

		plzLoginDialog.show();

		switch (type) {
			case 1: {
				//not enable cancel dialog
				plzLoginDialog.setCancelVisible(false);
				break;
			}
			case 2: {
				// enable cancel dialog
				plzLoginDialog.setCancelVisible(true);
				break;
			}
		}
	}

	/**
	 * Opens the URI in whatever activity handles ACTION_VIEW; if none does, startActivity throws
	 * ActivityNotFoundException.
	 */
	private void openUri(Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(uri);
		startActivity(intent);
	}


	public SBExchangeRateManager.SBExchangeRateType getExchangeRateType() {
		return mExchangeRateType;
	}

	public void setExchangeRateType(SBExchangeRateManager.SBExchangeRateType exchangeRateType) {
		mExchangeRateType = exchangeRateType;
	}

	/**
	 * Returns at once while a timer is already running. With neither location permission it only
	 * requests them, and a grant calls back in here. With permission it polls the application's
	 * location broker on a Timer thread, 1 s after the start and then every 20 s. After an earlier
	 * denial it saves only the rate source.
	 */
	public void setLocationForParse() {
		if (isSavingLocation) {
			return;
		}

		if (!isPermissionLocationGranted) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					// Permission has not been granted
					ActivityCompat.requestPermissions(this,
							new String[]{Manifest.permission.ACCESS_FINE_LOCATION
								, Manifest.permission.ACCESS_COARSE_LOCATION}
							, MY_PERMISSIONS_REQUEST_LOCATION);
			} else {
				isSavingLocation = true;
				mLocationCnt = 0;
				AppLog.logInfo("setLocationForParse", "before getLocation");
				Timer timerLocation = new Timer();
				timerLocation.schedule(new TimerTask() {
					@Override
					public void run() {
						// The first tick that gets a location saves it with the rate source, then
						// clears the guard and cancels the timer.
						Location l = application.mLocationBroker.getLastLocation();
						if (l != null) {
							AppLog.logInfo("setLocationForParse", l.toString());
							// The settings object's URI comes from preferences; if none is stored
							// the save is skipped, but the guard is still cleared and the timer
							// cancelled.
							if (!AppPreferences.getAppSettingsObjectId(MainActivity.this).isEmpty()) {
								KiiObject dataRate = KiiObject
										.createByUri(Uri.parse(AppPreferences.getAppSettingsObjectId(MainActivity.this)));
								dataRate.set("location", new GeoPoint(l.getLatitude(), l.getLongitude()));
								dataRate.set("rateSource", AppPreferences.getSelectedRateSource(MainActivity.this));
								dataRate.save(new TransferAdapter() {
									@Override
									public void onSaveCompleted(int token,
																KiiObject object, Exception exception) {
										if (exception != null) {
											/**
											 * Handle errors
											 */
											if (exception instanceof UnauthorizedException) {
												// An UnauthorizedException is recorded twice: once
												// wrapped in an exception that names where it
												// happened, and once as itself.
												crashlytics.recordException(new RuntimeException("UnauthorizedException at saveSelectedSource"));
											}
											crashlytics.recordException(exception);
											AppLog.logInfo("Kii", exception.getMessage());
										} else {
											AppLog.logInfo("Kii", "Success");
										}
									}
								});
							}
							isSavingLocation = false;
							cancel();
						}
						// TimerTask.cancel stops later runs but not the current one, so the count
						// still rises on the tick that saved. Ticks run at 1, 21, 41 and 61 s; on
						// the 61 s tick the count reaches 4, which passes 3 and triggers the
						// fallback save below.
						mLocationCnt++;
						if (LIMIT_LOCATION_SEND < mLocationCnt) {
							if (!AppPreferences.getAppSettingsObjectId(MainActivity.this).isEmpty()) {
								KiiObject dataRate = KiiObject
										.createByUri(Uri.parse(AppPreferences.getAppSettingsObjectId(MainActivity.this)));
								// A GeoPoint of 0, 0 is saved in place of a location when none was
								// found within four ticks.
								dataRate.set("location", new GeoPoint(0, 0));
								dataRate.set("rateSource", AppPreferences.getSelectedRateSource(MainActivity.this));
								dataRate.save(new TransferAdapter() {
									@Override
									public void onSaveCompleted(int token,
																KiiObject object, Exception exception) {
										if (exception != null) {
											/**
											 * Handle errors
											 */
											if (exception instanceof UnauthorizedException) {
												crashlytics.recordException(new RuntimeException("UnauthorizedException at saveSelectedSource"));
											}
											crashlytics.recordException(exception);
											AppLog.logInfo("Kii", exception.getMessage());
										} else {
											AppLog.logInfo("Kii", "Success");
										}
									}
								});
							}
							isSavingLocation = false;
							cancel();
						}
					}
				}, 1000, 20000);
			}
		}else{
			// Reached after the location permission was denied: the rate source is saved without
			// any location field.
			if (!AppPreferences.getAppSettingsObjectId(MainActivity.this).isEmpty()) {
				KiiObject dataRate = KiiObject
						.createByUri(Uri.parse(AppPreferences.getAppSettingsObjectId(MainActivity.this)));
				dataRate.set("rateSource", AppPreferences.getSelectedRateSource(MainActivity.this));
				dataRate.save(new TransferAdapter() {
					@Override
					public void onSaveCompleted(int token,
												KiiObject object, Exception exception) {
						if (exception != null) {
							/**
							 * Handle errors
							 */
							if (exception instanceof UnauthorizedException) {
								crashlytics.recordException(new RuntimeException("UnauthorizedException at saveSelectedSource"));
							}
							crashlytics.recordException(exception);
							AppLog.logInfo("Kii", exception.getMessage());
						} else {
							AppLog.logInfo("Kii", "Success");
						}
					}
				});
			}
		}
	}

}
