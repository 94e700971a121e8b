/*
 * Runs a screen where the user sets exchange-rate push notifications: a master switch, an
 * above/below direction, three time-slot toggles and a threshold amount typed on a custom keypad,
 * with the current rate shown in an animated header. onCreateView binds the views and applies
 * localized text from ParserJson; onResume fetches the rate, reattaches the time-slot listeners,
 * loads saved settings through setData and shows a tutorial dialog while the switch is off. The
 * rate comes from SBExchangeRateManager when the currency is in the PHP list and
 * CommonApplication.isBDO is set, and otherwise from the CurrentFXListSAO download-then-read-XML
 * callbacks. Done writes the settings to a remote KiiObject and, once the save succeeds, to
 * AppPreferences. The isDestroy flag stops late async callbacks from touching views after
 * destruction.
 */
package jp.co.obvotra.money.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import app.adapter.RefreshablePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.callback.TransferAdapter;
import app.dialog.FxRateTutorialDialog;
import app.dialog.ToastDialog;

import com.brivelor.cloud.storage.KiiObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.customview.CustomKeyboardFx;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.CommonObject;
import jp.co.obvotra.money.model.Fxrateinfo;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.sao.CurrentFXListSAO;
import jp.co.obvotra.money.sao.SBExchangeRate;
import jp.co.obvotra.money.sao.SBExchangeRateData;
import jp.co.obvotra.money.sao.SBExchangeRateManager;
import jp.co.obvotra.money.sao.SBExchangeRateManager.SBExchangeRateType;
import jp.co.obvotra.money.sao.SBExchangeRateManager.SBExchangeRateUpdateCompletion;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences;
import jp.co.obvotra.money.utils.JapaneseStringUtils;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.BackStackHelper;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.DebugFlags;

import listener.CurrentFXListDownloadListener;
import listener.KeyboardClickListener;
import listener.NavigationListener;
import listener.ReadXmlListener;

import org.json.JSONArray;

/**
 * Acts as its own listener for clicks, checks, touches, focus, the custom keypad, the navigation
 * bar and both FX-list callbacks, so each control's events arrive in the handlers below.
 */
public class FxRateSettingExchangeNotify extends Fragment implements NavigationListener, OnClickListener,
		OnCheckedChangeListener, OnTouchListener, OnFocusChangeListener, KeyboardClickListener, ReadXmlListener, CurrentFXListDownloadListener {

	public static String TAG = FxRateSettingExchangeNotify.class.getName();
	/**
	 * Preference key string exposed for other screens; onDestroy here clears
	 * MainFragment.KEY_DATE_INSTALL instead.
	 */
	public static String KEY_DATE_INSTALL = "KEY_DATE_INSTALL1FX";
	
	/**
	 * Static, so it outlives this instance: onPause or onDestroy sets it when they dismiss a
	 * visible tutorial, and onResume clears it when the dialog is shown again.
	 */
	private static boolean isPauseDismiss = false;
	/**
	 * Empty threshold value for the keypad; OnAc, OnClear and OnNomarlButton compare against this
	 * exact text, so "0.000" is treated as "nothing typed yet".
	 */
	private static final String CHANGE_VALUE_ZERO ="0.000";
	/**
	 * Scales the raw rate for display, e.g. a rate of 0.0123 × 10000 is shown as "123.00".
	 */
	private static final int MULTIPLE_UNIT = 10000;
	private MainActivity main;

	private ToggleButton btnUp, btnDown, btnToggle, btnTime1, btnTime2, btnTime3;
	private Button btnDone;

	private EditText edtTransfer;

	private Animation animationTab;
	private View view;
	private NavigationBar navigationBar;

	private TextView tvTaphere, tvMaskedMessage, tvExchangeRate, tvHours, tvCurrencyCodeHead, tvChangeLabel,
			tvCurrencyCode, numberExchangeTitle, tvPushRate, tvTerms, tvMessage, tvAmountTransfer, tvPushTime,
			tvDisableNumber;

	private RelativeLayout rlnOverlay;

	/**
	 * isback chooses between closing with a pop and returning home after a save; isDestroy gates
	 * async callbacks; isConnecting suppresses time-slot analytics while a save is in flight;
	 * isActionBack marks that the screen was left through the slide-back action.
	 */
	private boolean isback = false, isDestroy = false, isConnecting = false, showmenu = true,isActionBack = false;

	private FxRateTutorialDialog tutorialFXRateDialog;

	private ParserJson parserJson;
	private TextView imgDown;
	private ScrollView scMain;
	private CustomKeyboardFx keyboard;

	private float downXValue;
	private float downYValue;
	private float downX;
	private float distance;
	/**
	 * Non-cancelable transparent progress spinner shown by sendParse while the remote save runs.
	 */
	private Dialog dialog;
	private CurrentFXListSAO sao;
	/**
	 * Threshold text restored from saved instance state; setData uses it only when no threshold is
	 * stored in preferences.
	 */
	private String _edtTransfer;
	/**
	 * Latest raw rate, written by the BDO fetch path and by the local broadcast receiver, then
	 * scaled by MULTIPLE_UNIT for display.
	 */
	private double mExchangeRate;
	private BroadcastReceiver mBroadcastReceiver;
	private LocalBroadcastManager mLocalBroadcastManager;
	/**
	 * Last threshold text written to preferences after a save; setData also reuses it as a scratch
	 * holder for the formatted stored value.
	 */
	private String transferText = "";
	private CommonApplication application;
	private ImageView ivLogo;
	/**
	 * Loads the BDO rate into the header, either fresh from the network or from
	 * SBExchangeRateManager's cached value when requireUpdateBDO says no refresh is needed.
	 */
	private void getExchangeRateForBDO(){

		final SBExchangeRateType type = SBExchangeRateType.SBExchangeRateTypeBDO;
		SBExchangeRateManager manager = new SBExchangeRateManager();

		Date endDate = new Date();
		Date startDate = new Date(endDate.getTime() - 1*24*60*60*1000); // one day earlier
		String fromCountryCode = ObvoTraUtils.getCountryCode(main);
		String toCountryCode = ObvoTraUtils.getCurrencyCode(main);

		// On the refresh path the header is updated only on success with at least two data points;
		// with fewer points or on error, mExchangeRate becomes 0 and the header stays hidden.
		boolean requireUpdatePL = manager.requireUpdateBDO();
		if(requireUpdatePL){
			// The cached update time is cleared before requesting a day's worth of rates from
			// yesterday to now.
			SBExchangeRateManager.clearTime();
			SBExchangeRateManager.updateWithCountryCode(fromCountryCode, toCountryCode, startDate, endDate, type, new SBExchangeRateUpdateCompletion() {
				
				@Override
				public void onSuccess(final List<SBExchangeRateData> arrayData) {
					// The fragment may have been destroyed while the request ran; returning here
					// keeps the callback away from detached views.
					if (isDestroy)
						return;
					if (arrayData.size()>=2){
						// The last element is taken as the current rate, e.g. for three daily
						// points the third one is shown.
						SBExchangeRateData rateData = arrayData.get(arrayData.size()-1);
						mExchangeRate = rateData.getFxRate();
						// The header change is posted to the UI thread because it touches views
						// and starts an animation.
						main.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								setMinirateHeader(String.format(Locale.ENGLISH, "%.2f",mExchangeRate*MULTIPLE_UNIT));
							}
						});
					}else{
						mExchangeRate = Double.parseDouble(CHANGE_VALUE_ZERO);
					}
				}
				
				@Override
				public void onError() {
					mExchangeRate =  Double.parseDouble(CHANGE_VALUE_ZERO);
				}
			});
		}else{
			mExchangeRate = SBExchangeRateManager.currentRateValueByType(type, true);
			// The cached path formats with 2 decimals for a BDO activity and 3 otherwise, e.g.
			// 0.01234 × 10000 gives "123.40" or "123.400".
			if(main.isBDO()){
				setMinirateHeader(String.format(Locale.ENGLISH, "%.2f", mExchangeRate*MULTIPLE_UNIT));
			}else{
				setMinirateHeader(String.format(Locale.ENGLISH, "%.3f", mExchangeRate*MULTIPLE_UNIT));
			}
		}
	}
	/**
	 * Non-BDO path: downloads the FX list when it is stale, otherwise reads the local XML
	 * directly; either way the rate reaches the header through OnFinishReadXML.
	 */
	private void getExchangeRateForWU(){

		// This fragment is passed as both the download listener and the XML-read listener, so both
		// completion callbacks land here.
		sao = new CurrentFXListSAO(getActivity(), this, this);

		if (sao.requireUpdate()) {
			sao.DownloadCurrentFXList();
		} else {
			sao.readXML();
		}
	}
	private void hideDefaultKeyboard() {

		// Keeps the system soft keyboard hidden so that only the custom keypad edits the
		// threshold.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

	/**
	 * Binds every view, builds the progress dialog, applies fonts and restores the time-slot
	 * states from preferences; it does not attach the time-slot check listeners, which onResume
	 * does.
	 */
	@SuppressLint("ResourceAsColor")
	@SuppressWarnings("deprecation")
	private void initialView(View root) {

		// An empty click listener makes the root clickable, so taps on blank areas are consumed by
		// this view instead of reaching views beneath it.
		root.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		showmenu = true;
		MainActivity rootAc = (MainActivity) getActivity();
		application = (CommonApplication) rootAc.getApplication();
		// Bare progress spinner with no title and a transparent background; it cannot be
		// cancelled, so only the save callback dismisses it.
		dialog = new Dialog(rootAc);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		ProgressBar pb = new ProgressBar(rootAc);
		dialog.setContentView(pb);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setCancelable(false);
		tvHours = (TextView) root.findViewById(R.id.movieSupportTextTime);
		tvCurrencyCodeHead = (TextView) root.findViewById(R.id.movieSupportTextAfterUnitName);
		tvDisableNumber = (TextView) root.findViewById(R.id.movieSupportTextAfterDummyNumber);
		tvExchangeRate = (TextView) root.findViewById(R.id.movieSupportTextAfterNumber);
		tvMaskedMessage = (TextView) root.findViewById(R.id.tvMaskedMessage);
		edtTransfer = (EditText) root.findViewById(R.id.edtTransfer);
		tvCurrencyCode = (TextView) root.findViewById(R.id.tvCurrencyCode);
		numberExchangeTitle = (TextView) root.findViewById(R.id.numberExchangeTitle);
		tvPushRate = (TextView) root.findViewById(R.id.tvPushRate);
		tvTerms = (TextView) root.findViewById(R.id.tvTerms);
		tvMessage = (TextView) root.findViewById(R.id.tvMessage);
		tvAmountTransfer = (TextView) root.findViewById(R.id.tvAmountTransfer);
		tvChangeLabel = (TextView) root.findViewById(R.id.tvChangeLabel);
		tvPushTime = (TextView) root.findViewById(R.id.tvPushTime);
		scMain = (ScrollView) root.findViewById(R.id.scMain);
		rlnOverlay = (RelativeLayout) root.findViewById(R.id.rln_Overlay);
		imgDown = (TextView) root.findViewById(R.id.imgDown);
		animationTab = AnimationUtils.loadAnimation(main, R.anim.animation_tab);
		tvTaphere = (TextView) root.findViewById(R.id.tvTaphere);
		btnToggle = (ToggleButton) root.findViewById(R.id.toggBtn);
		ivLogo = (ImageView) root.findViewById(R.id.ivLogo);
		// The master switch listener is attached here, so every later setChecked that changes its
		// state runs onCheckedChanged and triggers a remote save.
		btnToggle.setOnCheckedChangeListener(this);
		btnTime1 = (ToggleButton) root.findViewById(R.id.btnTime1);
		// Time-slot toggles are set from preferences before their listeners exist, so restoring
		// them sends no analytics event.
		btnTime1.setChecked(AppPreferences.isGetExchangeInfo1(getActivity()));
		btnTime2 = (ToggleButton) root.findViewById(R.id.btnTime2);
		btnTime2.setChecked(AppPreferences.isGetExchangeInfo2(getActivity()));
		btnTime3 = (ToggleButton) root.findViewById(R.id.btnTime3);
		btnTime3.setChecked(AppPreferences.isGetExchangeInfo3(getActivity()));
		btnUp = (ToggleButton) root.findViewById(R.id.btnUp);

		btnUp.setOnClickListener(this);

		btnDown = (ToggleButton) root.findViewById(R.id.btnDown);

		btnDown.setOnClickListener(this);
		btnDone = (Button) root.findViewById(R.id.btnDone);

		btnDone.setOnClickListener(this);
		keyboard = (CustomKeyboardFx) root.findViewById(R.id.keyboard);
		// Keypad keys are routed to the KeyboardClickListener methods below (OnNomarlButton,
		// OnDot, OnClear, OnAc, OnOk).
		keyboard.setIKeyboardClick(this);
		// The touch listener stops the system keyboard from opening and shows the custom keypad
		// instead; long-click is disabled so the text cannot be edited through the selection menu.
		edtTransfer.setOnTouchListener(this);

		edtTransfer.setOnFocusChangeListener(this);
		edtTransfer.setLongClickable(false);

		tvPushRate.setOnClickListener(this);
		tvTerms.setOnClickListener(this);
		// The rate header stays invisible until setMinirateHeader has a value to show and slides
		// it in.
		root.findViewById(R.id.currencyHeader).setVisibility(View.INVISIBLE);


		ObvoTraUtils.applyBebasNeueFont(numberExchangeTitle);
		ObvoTraUtils.applyBebasNeueFont(tvCurrencyCodeHead);
		ObvoTraUtils.applyBebasNeueFont(tvExchangeRate);
		ObvoTraUtils.applyOverpassFont(root.findViewById(R.id.movieSupportTextBeforeUnitName));
		ObvoTraUtils.applyBebasNeueFont(root.findViewById(R.id.movieSupportTextAfterDummyNumber));
		ObvoTraUtils.applyBebasNeueFont(root.findViewById(R.id.movieSupportTextBeforeNumber));

		ObvoTraUtils.applyOverpassFont(btnTime1);
		ObvoTraUtils.applyOverpassFont(btnTime2);
		ObvoTraUtils.applyOverpassFont(btnTime3);
		ObvoTraUtils.applyOverpassFont(tvCurrencyCode);
		ObvoTraUtils.applyOverpassFont(root.findViewById(R.id.movieSupportTextTime));

	}

	/**
	 * Saves the push rate settings remotely; when isOk, also stores them locally
	 * and shows the result message.
	 */
	private void sendParse(final boolean isOk) {
		boolean istoggle =btnToggle.isChecked();
		boolean b1 = btnTime1.isChecked();
		boolean b2 = btnTime2.isChecked();
		boolean b3 = btnTime3.isChecked();
		boolean up = btnUp.isChecked();

		BigDecimal rate;
		if (edtTransfer.getText().length() > 0) {
			// The typed threshold is scaled by 1000 before being sent, e.g. "12.345" becomes
			// 12345; an empty field sends 0. Non-numeric text would make the BigDecimal
			// constructor throw NumberFormatException.
			rate = new BigDecimal(edtTransfer.getText().toString()).multiply(new BigDecimal(1000));
		} else {
			rate = new BigDecimal(0);
		}

		if (!AppPreferences.getAppSettingsObjectId(main).isEmpty()) {
			// The settings object is addressed by the URI kept in preferences, and only the fields
			// set below are written on save.
			KiiObject installation = KiiObject.createByUri(Uri.parse(AppPreferences.getAppSettingsObjectId(main)));
			 if (!dialog.isShowing()){
			     dialog.show();
			 }
			// With the switch on, the selected time slots plus the event channel (when enabled in
			// preferences) become the subscribed channels along with threshold, direction,
			// language, country and currency; with it off, only rateNoticeFlag is cleared and the
			// other remote fields keep their values.
			if(istoggle){
				List<String> names = new ArrayList<String>();
				if (b1) {
					names.add("GetExchangeInfo1");

				}
				if (b2) {
					names.add("GetExchangeInfo2");

				}
				if (b3) {
					names.add("GetExchangeInfo3");
				}

				if (AppPreferences.isGetEventInfo(getActivity())) {
					names.add("GetEventInfo");
				}
				JSONArray jsonArray = new JSONArray(names);
				installation.set("channels", jsonArray);
				installation.set("rateThreshold", rate.doubleValue());
				installation.set("noticeRateaboveFlag", up);
				installation.set("displayLanguage", application.getOptLanguage());
				installation.set("countryCode",ObvoTraUtils.getCountryCode(getActivity()));
				installation.set("currencyCode", ObvoTraUtils.getCurrencyCode(getActivity()));
				installation.set("rateNoticeFlag", true);
			}else{
				installation.set("rateNoticeFlag", false);
			}
			// update installation after all the fields are set
			isConnecting = true;
			installation.save(new TransferAdapter() {

				@Override
				public void onSaveCompleted(int token, KiiObject object, Exception exception) {
					// Local preferences are written only for a successful save started from Done
					// (isOk); a save triggered by the master switch passes false and leaves them
					// alone.
					if (isOk && exception == null) {
						if (parserJson.getData().set_push_rate_completed_message != null)
							showMessage(parserJson.getData().set_push_rate_completed_message, true);
                    	// Control states are read again at completion time, so any changes made
                    	// while the save was running are what get stored.
                    	boolean istoggle =btnToggle.isChecked();
                    	boolean b1 = btnTime1.isChecked();
                    	boolean b2 = btnTime2.isChecked();
                    	boolean b3 = btnTime3.isChecked();
                    	boolean up = btnUp.isChecked();
                    	AppPreferences.setRateNoticeFlag(main, istoggle);
                    	AppPreferences.setGetExchangeInfo1(main, b1);
                    	AppPreferences.setGetExchangeInfo2(main, b2);
                    	AppPreferences.setGetExchangeInfo3(main, b3);
                    	AppPreferences.setNoticeRateAboveFlag(main, up);
                    	isConnecting = false;
                        transferText = edtTransfer.getText().toString();
                        if (transferText.length()>0) {
                            AppPreferences.setTransferNotification2(main, transferText);
                        }else{
                            AppPreferences.setTransferNotification2(main, "");
                        }
					}

					// The spinner is dismissed on every outcome, and failure shows the failed
					// message whatever isOk was.
					if (dialog.isShowing()) {
						dialog.dismiss();
					}

					if (exception != null) {
						if (parserJson.getData().set_push_rate_failed_message != null)
							showMessage(parserJson.getData().set_push_rate_failed_message, false);
					}
				}

			});

		}

	}



	/**
	 * Same field set as sendParse but with BDO-prefixed names and channel names; it writes
	 * preferences right away without showing the spinner or waiting for a save result, and isOk is
	 * not read.
	 */
	private void sendParseBDO(final boolean isOk) {
		boolean istoggle =btnToggle.isChecked();
		boolean b1 = btnTime1.isChecked();
		boolean b2 = btnTime2.isChecked();
		boolean b3 = btnTime3.isChecked();
		boolean up = btnUp.isChecked();

		BigDecimal rate;
		if (edtTransfer.getText().length() > 0) {
			rate = new BigDecimal(edtTransfer.getText().toString()).multiply(new BigDecimal(1000));
		} else {
			rate = new BigDecimal(0);
		}

		if (!AppPreferences.getAppSettingsObjectId(main).isEmpty()) {
			KiiObject installation = KiiObject.createByUri(Uri.parse(AppPreferences.getAppSettingsObjectId(main)));
			if(istoggle){
				List<String> names = new ArrayList<String>();
				if (b1) {
					names.add("BDOGetExchangeInfo1");

				}
				if (b2) {
					names.add("BDOGetExchangeInfo2");

				}
				if (b3) {
					names.add("BDOGetExchangeInfo3");
				}

				if (AppPreferences.isGetEventInfo(getActivity())) {
					names.add("BDOGetEventInfo");
				}
				JSONArray jsonArray = new JSONArray(names);
				installation.set("BDOchannels", jsonArray);
				installation.set("BDOrateThreshold", rate.doubleValue());
				installation.set("BDOnoticeRateaboveFlag", up);
				installation.set("DBOdisplayLanguage", application.getOptLanguage());
				installation.set("BDOcountryCode",ObvoTraUtils.getCountryCode(getActivity()));
				installation.set("BDOcurrencyCode", ObvoTraUtils.getCurrencyCode(getActivity()));
				installation.set("BDOrateNoticeFlag", true);
			}else{
				installation.set("BDOrateNoticeFlag", false);
			}
			isConnecting = true;
					istoggle =btnToggle.isChecked();
					AppPreferences.setBdoRateNoticeFlag(main, istoggle);
					AppPreferences.setBdoGetExchangeInfo1(main, b1);
					AppPreferences.setBdoGetExchangeInfo2(main, b2);
					AppPreferences.setBdoGetExchangeInfo3(main, b3);
					AppPreferences.setBdoNoticeRateAboveFlag(main, up);
					isConnecting = false;
					transferText = edtTransfer.getText().toString();
					if (transferText.length()>0) {
						AppPreferences.setBdoTransferNotification2(main, transferText);
					}else{
						AppPreferences.setBdoTransferNotification2(main, "");
					}
			}
	}

	/**
	 * WU-prefixed counterpart of sendParseBDO: it fills the fields and writes WU preferences
	 * straight away with no spinner and no result handling.
	 */
	private void sendParseWU(final boolean isOk) {
		boolean istoggle =btnToggle.isChecked();
		boolean b1 = btnTime1.isChecked();
		boolean b2 = btnTime2.isChecked();
		boolean b3 = btnTime3.isChecked();
		boolean up = btnUp.isChecked();

		BigDecimal rate;
		if (edtTransfer.getText().length() > 0) {
			rate = new BigDecimal(edtTransfer.getText().toString()).multiply(new BigDecimal(1000));
		} else {
			rate = new BigDecimal(0);
		}

		if (!AppPreferences.getAppSettingsObjectId(main).isEmpty()) {
			KiiObject installation = KiiObject.createByUri(Uri.parse(AppPreferences.getAppSettingsObjectId(main)));
			if(istoggle){
				List<String> names = new ArrayList<String>();
				if (b1) {
					names.add("WUGetExchangeInfo1");

				}
				if (b2) {
					names.add("WUGetExchangeInfo2");

				}
				if (b3) {
					names.add("WUGetExchangeInfo3");
				}

				if (AppPreferences.isGetEventInfo(getActivity())) {
					names.add("GetEventInfo");
				}
				JSONArray jsonArray = new JSONArray(names);
				installation.set("WUchannels", jsonArray);
				installation.set("WUrateThreshold", rate.doubleValue());
				installation.set("WUnoticeRateaboveFlag", up);
				installation.set("WUdisplayLanguage", application.getOptLanguage());
				installation.set("WUcountryCode",ObvoTraUtils.getCountryCode(getActivity()));
				installation.set("WUcurrencyCode", ObvoTraUtils.getCurrencyCode(getActivity()));
				installation.set("WUrateNoticeFlag", true);
			}else{
				installation.set("WUrateNoticeFlag", false);
			}
			isConnecting = true;
			AppPreferences.setWuRateNoticeFlag(main, istoggle);
			AppPreferences.setWuGetExchangeInfo1(main, b1);
			AppPreferences.setWuGetExchangeInfo2(main, b2);
			AppPreferences.setWuGetExchangeInfo3(main, b3);
			AppPreferences.setWuNoticeRateAboveFlag(main, up);
			isConnecting = false;
			transferText = edtTransfer.getText().toString();
			if (transferText.length()>0) {
				AppPreferences.setWuTransferNotification2(main, transferText);
			}else{
				AppPreferences.setWuTransferNotification2(main, "");
			}
		}
	}

	/**
	 * Pushes stored settings into the controls, attaches the custom drag/tap handling for the
	 * master switch and enables or disables the editing controls to match it; onResume calls it on
	 * every resume.
	 */
	private void setData() {
		tvCurrencyCode.setText("" + ObvoTraUtils.getCurrencyCode(getActivity()));

		setNoticeRateAbove(AppPreferences.isNoticeRateAboveFlag(main));


		// A stored threshold is reformatted to 2 decimals for BDO PHP currencies and 3 otherwise,
		// e.g. "12.5" becomes "12.500"; the comma is replaced because String.format follows the
		// default locale, which may use a comma as the decimal separator.
		if (!AppPreferences.getTransferNotification2(main).equals("")) {

			if(ObvoTraUtils.isInPhpList(ObvoTraUtils.getCurrencyCode(getActivity())) && CommonApplication.isBDO){
				transferText = String.format("%.2f",Double.valueOf(AppPreferences.getTransferNotification2(main))).replace(',', '.');
			}else{
				transferText = String.format("%.3f",Double.valueOf(AppPreferences.getTransferNotification2(main))).replace(',', '.');
			}

			edtTransfer.setText(transferText);

			
		} else {
              String unitAmount;
			if(ObvoTraUtils.isInPhpList(ObvoTraUtils.getCurrencyCode(getActivity())) && CommonApplication.isBDO){
				unitAmount = "0.00";
			}else{
				unitAmount = "0.000";
			}
			// With nothing stored, the value saved across recreation takes priority over the zero
			// placeholder.
			if(!JapaneseStringUtils.isNullOrEmpty(_edtTransfer)){
                  edtTransfer.setText(_edtTransfer);
			}
            else{
            	  edtTransfer.setText(unitAmount);
			}
		}

		btnTime1.setChecked(AppPreferences.isGetExchangeInfo1(getActivity()));
		btnTime2.setChecked(AppPreferences.isGetExchangeInfo2(getActivity()));
		btnTime3.setChecked(AppPreferences.isGetExchangeInfo3(getActivity()));
		// If this changes the switch state it fires onCheckedChanged, which saves the settings
		// remotely.
		btnToggle.setChecked(AppPreferences.isRateNoticeFlag(getActivity()));
		// toggle by dragging or tapping the push rate switch
		btnToggle.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch, so the ToggleButton never flips itself; the
				// state is set here from the horizontal movement between press and release.
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// current position X
						downX = event.getRawX();
						break;
					case MotionEvent.ACTION_UP:
						// A rightward drag (distance > 0) turns the switch on, a tap with no
						// movement flips it, and a leftward drag turns it off; dragging toward the
						// state it already has changes nothing.
						distance = event.getRawX() - downX;
						// if distance > 0 allow toggle on
						if (distance > 0) {
							if (!btnToggle.isChecked()) {
								btnToggle.setChecked(true);
								rlnOverlay.setVisibility(View.GONE);
								imgDown.clearAnimation();
								btnDown.setEnabled(true);
								btnUp.setEnabled(true);
								btnDone.setEnabled(true);
                            	btnTime1.setEnabled(true);
	                        	btnTime2.setEnabled(true);
	                        	btnTime3.setEnabled(true);
	                        	edtTransfer.setEnabled(true);
							}
						} else if (distance == 0) {
							if (btnToggle.isChecked()) {
								btnToggle.setChecked(false);
								rlnOverlay.setVisibility(View.VISIBLE);
								imgDown.setAnimation(animationTab);
								btnDown.setEnabled(false);
								btnUp.setEnabled(false);
								btnDone.setEnabled(false);
                            	btnTime1.setEnabled(false);
	                        	btnTime2.setEnabled(false);
	                        	btnTime3.setEnabled(false);
	                        	edtTransfer.setEnabled(false);
							} else {
								btnToggle.setChecked(true);
								rlnOverlay.setVisibility(View.GONE);
								imgDown.clearAnimation();
								btnDown.setEnabled(true);
								btnUp.setEnabled(true);
								btnDone.setEnabled(true);
                            	btnTime1.setEnabled(true);
	                        	btnTime2.setEnabled(true);
	                        	btnTime3.setEnabled(true);
	                        	edtTransfer.setEnabled(true);
							}
						} else {
							if (btnToggle.isChecked()) {
								btnToggle.setChecked(false);
								rlnOverlay.setVisibility(View.VISIBLE);
								imgDown.setAnimation(animationTab);
								btnDown.setEnabled(false);
								btnUp.setEnabled(false);
								btnDone.setEnabled(false);
                            	btnTime1.setEnabled(false);
	                        	btnTime2.setEnabled(false);
	                        	btnTime3.setEnabled(false);
	                        	edtTransfer.setEnabled(false);
							}
						}
						break;
				}
				return true;
			}
		});

		// toggle on hides the overlay and enables the controls, toggle off shows it and disables them
		if (btnToggle.isChecked()) {
			rlnOverlay.setVisibility(View.GONE);
			imgDown.clearAnimation();
			btnDown.setEnabled(true);
			btnUp.setEnabled(true);
			btnDone.setEnabled(true);
        	btnTime1.setEnabled(true);
        	btnTime2.setEnabled(true);
        	btnTime3.setEnabled(true);
        	edtTransfer.setEnabled(true);
		} else {
			rlnOverlay.setVisibility(View.VISIBLE);
			imgDown.setAnimation(animationTab);
			btnDown.setEnabled(false);
			btnUp.setEnabled(false);
			btnDone.setEnabled(false);
        	btnTime1.setEnabled(false);
        	btnTime2.setEnabled(false);
        	btnTime3.setEnabled(false);
        	edtTransfer.setEnabled(false);
		}
		// While the tutorial is showing, the overlay and its arrow animation are hidden so they
		// don't stack on top of the dialog.
		if (tutorialFXRateDialog!=null&&tutorialFXRateDialog.isShowing()) {
			rlnOverlay.setVisibility(View.GONE);
			imgDown.clearAnimation();
		}

	}

	/**
	 * Creates the ParserJson that sendParse's save callback and the tutorial later read,
	 * configures this fragment's own navigation bar (the activity's bar is hidden) and fills every
	 * label with localized text, size and font.
	 */
	private void setLanguage(View root) {

		parserJson = new ParserJson(main, application.getOptLanguage());
		navigationBar = (NavigationBar) root.findViewById(R.id.nvBar);
		main.findViewById(R.id.nvBar).setVisibility(View.GONE);
		if (application.getOptLanguage().equalsIgnoreCase(new Locale("pt").getLanguage())) {
			navigationBar.resetIconsInvisible();
		}else{
			navigationBar.makeIconsInvisible();
		}
		// Copies isback into CommonApplication.needOnResume and branches on that value: a close
		// icon when the screen was opened with a back target, a back arrow otherwise.
		if (CommonApplication.needOnResume = isback) {
			navigationBar.setINavigationOnClick(this);
			navigationBar.setIconRight(R.drawable.close_black);
		} else {
			navigationBar.setIcon(R.drawable.back_black);
			navigationBar.setINavigationOnClick(this);
		}

		// set text
		ObvoTraUtils.setViewText(navigationBar.getTextViewTiltle(), parserJson.getData().set_push_rate_title);
		ObvoTraUtils.applyOverpassFontByLanguage(navigationBar.getTextViewTiltle(), application.getOptLanguage());
		ObvoTraUtils.setViewText(tvMessage, parserJson.getData().set_push_rate_message);
		ObvoTraUtils.applyOverpassFontByLanguage(tvMessage, application.getOptLanguage());
		// Runs once after layout, because the line count exists only once the text has been
		// measured; the listener removes itself first so later layouts don't rerun it.
		tvMessage.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				tvMessage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				AppLog.logInfo("FxRateSettingExchangeNotify", ": " + tvMessage.getLineCount());

				String space = "";
				// A message that fits on one line gets two trailing newlines added to pad its
				// height.
				if (tvMessage.getLineCount() == 1) {
					space = "\n\n";
				} else if (tvMessage.getLineCount() == 1) {
					space = "\n";
				} else {
					space = "";
				}

				tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						Integer.parseInt(parserJson.getData().set_push_rate_message.getSize()));
				tvMessage.setText(parserJson.getData().set_push_rate_message.getText() == null ? "" : parserJson.getData().set_push_rate_message.getText()
						+ space);

				// The check runs at layout time, so it picks up a tutorial dialog that showDialog
				// created in onResume if layout happens after that.
				if (tutorialFXRateDialog!=null&&(tutorialFXRateDialog.getMessage()!=null)) {
					ObvoTraUtils.setViewText(tutorialFXRateDialog.getMessage(), parserJson.getData().set_push_rate_message);
					ObvoTraUtils.applyOverpassFontByLanguage(tutorialFXRateDialog.getMessage(), application.getOptLanguage());
					tutorialFXRateDialog.getMessage().setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							Integer.parseInt(parserJson.getData().set_push_rate_message.getSize()));
					tutorialFXRateDialog.getMessage().setText(
							parserJson.getData().set_push_rate_message.getText() != null ? parserJson.getData().set_push_rate_message.getText()
									+ space : "");
					// On dismissal the overlay is matched to the switch again, the message text is
					// restored and MainActivity is told another tutorial may be shown.
					tutorialFXRateDialog.setOnDismissListener(new OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
		                    if (btnToggle.isChecked()) {
		                        rlnOverlay.setVisibility(View.GONE);
		                        imgDown.clearAnimation();
		                    }else{
		                        rlnOverlay.setVisibility(View.VISIBLE);
		                        imgDown.setAnimation(animationTab);
		                    }

		                    ObvoTraUtils.setViewText(tvMessage,parserJson.getData().set_push_rate_message);
		                    ObvoTraUtils.applyOverpassFontByLanguage(tvMessage, application.getOptLanguage());
		                    MainActivity.canShowDialogTutorial = true;
						}
					});
				}
			}
		});

		if (tutorialFXRateDialog!=null&&(tutorialFXRateDialog.getMessage()!=null)) {
            ObvoTraUtils.setViewText(tutorialFXRateDialog.getMessage(), parserJson.getData().set_push_rate_message);
            ObvoTraUtils.applyOverpassFontByLanguage(tutorialFXRateDialog.getMessage(), application.getOptLanguage());
		}
		ObvoTraUtils.setViewText(tvAmountTransfer, parserJson.getData().rate_label);
		ObvoTraUtils.applyOverpassFontByLanguage(tvAmountTransfer, application.getOptLanguage());
		ObvoTraUtils.setViewText(tvChangeLabel, parserJson.getData().change_label);
		ObvoTraUtils.applyOverpassFontByLanguage(tvChangeLabel, application.getOptLanguage());
		ObvoTraUtils.setViewText(tvPushTime, parserJson.getData().push_time_label);
		ObvoTraUtils.applyOverpassFontByLanguage(tvPushTime, application.getOptLanguage());
		ObvoTraUtils.setViewText(tvPushRate, parserJson.getData().set_push_rate_currency_label);
		ObvoTraUtils.applyOverpassFontByLanguage(tvPushRate, application.getOptLanguage());
		ObvoTraUtils.setViewText(tvTerms, parserJson.getData().term_label);
		ObvoTraUtils.applyOverpassFontByLanguage(tvTerms, application.getOptLanguage());
		ObvoTraUtils.setViewText(btnDone, parserJson.getData().set_push_rate_ok_label);
		ObvoTraUtils.applyOverpassFontByLanguage(btnDone, application.getOptLanguage());
		ObvoTraUtils.setViewText(tvMaskedMessage, parserJson.getData().set_push_rate_masked_message);
		ObvoTraUtils.applyOverpassFontByLanguage(tvMaskedMessage, application.getOptLanguage());
		tvMaskedMessage.setTextColor(Color.rgb(parserJson.getData().set_push_rate_masked_message.getR(), parserJson.getData().set_push_rate_masked_message
				.getG(), parserJson.getData().set_push_rate_masked_message.getB()));
		ObvoTraUtils.setViewText(btnUp, parserJson.getData().up_label);
		// Both the on and off texts get the same label, so the direction buttons read the same
		// whether checked or not.
		btnUp.setTextOn(parserJson.getData().up_label.getText());
		btnUp.setTextOff(parserJson.getData().up_label.getText());
		ObvoTraUtils.setViewText(btnDown, parserJson.getData().down_label);
		btnDown.setTextOn(parserJson.getData().down_label.getText());
		btnDown.setTextOff(parserJson.getData().down_label.getText());

		ObvoTraUtils.setViewText(tvTaphere, parserJson.getData().rate_tutorial_taphere);
		ObvoTraUtils.applyOverpassFontByLanguage(tvTaphere, application.getOptLanguage());

	}

	/**
	 * Fills the header's rate and time, pads with leading dummy zeros up to six integer digits and
	 * slides the header down into view over one second.
	 */
	private void setMinirateHeader(String _rateValue) {
		final View currencyHeader = view.findViewById(R.id.currencyHeader);

		upDateMiniRateAndTime(_rateValue);

		// Counts integer digits as the position of the decimal point, or the full length when
		// there is none; e.g. "123.45" has 3, so "000" fills the remaining 3 of 6 places, while 6
		// or more digits leave the dummy text unchanged.
		int i = tvExchangeRate.getText().toString().indexOf(".");
		if (-1 == i)
			i = tvExchangeRate.getText().toString().length();
		if (i < 6) {
			int j = i;
			String str = "";
			while (6 - j > 0) {
				str += "0";
				j++;
			}
			tvDisableNumber.setText(str);
		}
		currencyHeader.setVisibility(View.VISIBLE);
		ObjectAnimator _objectAnimator = ObjectAnimator.ofFloat(currencyHeader, "translationY", -100, 0);
		_objectAnimator.setDuration(1000);
		_objectAnimator.start();
	}

	/**
	 * set up layout
	 * 
	 * @param isUp
	 *            - set up or down for button
	 */
	private void setNoticeRateAbove(boolean isUp) {
		// Up and down act as a radio pair: checking one always unchecks the other.
		if (isUp) {
			btnUp.setChecked(true);
			btnDown.setChecked(false);
		} else {
			btnUp.setChecked(false);
			btnDown.setChecked(true);
		}

	}

	/**
	 * The tutorial appears only while notifications are off; a new dialog is created on each call.
	 */
	private void showDialog() {
		if (!btnToggle.isChecked()) {
			tutorialFXRateDialog = new FxRateTutorialDialog(main, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			tutorialFXRateDialog.getWindow().getAttributes().windowAnimations = R.style.DialogFadeAnimation;

			tutorialFXRateDialog.show();
			
		}
	}

	/**
	 * Shows a non-cancelable toast dialog; when done is true, dismissing it leaves the screen.
	 */
	private void showMessage(CommonObject messageObj, final boolean done) {
		ToastDialog toast = new ToastDialog(main, messageObj);
		toast.setCancelable(false);
		toast.show();
		toast.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Leaves by popping the back stack when opened with a back target (skipped while
				// main.isSaveInstanceState is set), otherwise by replacing with the home fragment.
				if (done)
					if (isback) {
						if (!main.isSaveInstanceState)
							BackStackHelper.popBackStack(main);
					} else {
						main.forceReplaceHomeFragment();
					}
			}
		});
	}

	private void upDateMiniRateAndTime(String rateString) {
		// The BDO header time comes from SBExchangeRateManager's apply time in 12-hour US format,
		// e.g. "3:05 PM"; other sources use ObvoTraUtils' stored currency hour.
		if (main.isBDO()) {
			String pattern = "h:mm a";
			Date currentTime =  SBExchangeRateManager.currentApplyDateTime();
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
			String timeString = format.format(currentTime);
			tvHours.setText(timeString);
		}else{
			tvHours.setText(ObvoTraUtils.getCurrencyHour(main));
		}
			tvExchangeRate.setText(rateString);
			tvCurrencyCodeHead.setText(ObvoTraUtils.getCurrencyCode(main));
	}
	
	@Override
	public void OnAc() {
		edtTransfer.setText(CHANGE_VALUE_ZERO);
		
	}

	@Override
	public void OnClear() {
		String editSting = edtTransfer.getText().toString();
		if (editSting.length()==1) {
			edtTransfer.setText(CHANGE_VALUE_ZERO);
		}else if (editSting.length()>0&&!editSting.equals(CHANGE_VALUE_ZERO)) {
			edtTransfer.setText(editSting.substring(0, editSting.length()-1));
			edtTransfer.setSelection(edtTransfer.getText().toString().length());
		}
		
	}

	@Override
	public void OnCloseClick() {
		BackStackHelper.popBackStack(main);
		
		if (((MainFragment) ((RefreshablePagerAdapter)main.homeFragment.viewPager.getAdapter()).getFragment(1)) != null)
			((MainFragment) ((RefreshablePagerAdapter)main.homeFragment.viewPager.getAdapter()).getFragment(1)).clickAble(true);
		
	}


	@Override
	public void OnDot(String string) {
		if (!edtTransfer.getText().toString().contains(string)) {
			edtTransfer.setText(edtTransfer.getText() + string);
			edtTransfer.setSelection(edtTransfer.getText().length());
		}
		
	}

	@Override
	public void OnFinishCurrenFXListDownload(boolean isdownloaded) {
		
		sao.readXML();
	}

	@Override
	public void OnFinishReadXML(Fxrateinfo fxrateinfo) {
		// Ignored after destruction, because the header views may no longer be valid.
		if (isDestroy)
			return;
		
		setMinirateHeader(fxrateinfo.getFxRateForDisplay(ObvoTraUtils.getCurrencyCode(main), ObvoTraUtils.getCountryCode(main),false));
	}

	@Override
	public void OnNomarlButton(String string) {
		if (edtTransfer.getText().toString().equals(CHANGE_VALUE_ZERO)) {
			if(string.equals("00")){
				edtTransfer.setText("0");
			}else{
				edtTransfer.setText(string);
			}
		}else if (edtTransfer.getText().toString().equals("0.00") && CommonApplication.isBDO && ObvoTraUtils.isInPhpList(ObvoTraUtils.getCurrencyCode(getActivity()))) {
			if(string.equals("00")){
				edtTransfer.setText("0");
			}else{
				edtTransfer.setText(string);
			}
		} else if (edtTransfer.getText().toString().contains(".")) {
			// Splitting "12." gives a single part because trailing empty strings are dropped, so
			// that case goes to the plain append in the else branch.
			String[] strings = edtTransfer.getText().toString().split(Pattern.quote("."));
			if (strings.length == 2) {
				if(ObvoTraUtils.isInPhpList(ObvoTraUtils.getCurrencyCode(getActivity()))&& CommonApplication.isBDO){
					// Two-decimal case: with "12." plus nothing after it the key is appended; with
					// one decimal one more digit is allowed and "00" adds a single "0"; with two
					// decimals nothing is appended.
					if(strings[1].length() < 1){
						edtTransfer.setText(edtTransfer.getText() + string);
					}else if(strings[1].length() == 1){
						if(string.equalsIgnoreCase("00")){
							edtTransfer.setText(edtTransfer.getText() + "0");
						}else{
							edtTransfer.setText(edtTransfer.getText() + string);
						}
					}
				}else{
					// Three-decimal case: with "12.3" a key is appended, giving "12.34"; with
					// "12.34" one more digit is allowed and "00" adds a single "0"; with three
					// decimals nothing is appended.
					if (strings[1].length() < 2) {
						edtTransfer.setText(edtTransfer.getText() + string);
					} else if (strings[1].length() == 2) {
						if(string.equalsIgnoreCase("00")){
							edtTransfer.setText(edtTransfer.getText() + "0");
						}else{
							edtTransfer.setText(edtTransfer.getText() + string);
						}
					}
				}
			} else {
				edtTransfer.setText(edtTransfer.getText() + string);
				edtTransfer.setSelection(edtTransfer.getText().length());
			}
		} else if (edtTransfer.getText().toString().equals("0")) {
			if(string.equals("0") || string.equals("00")){
				edtTransfer.setText("0");
			}else{
				edtTransfer.setText(string);
			}
		} else {
			edtTransfer.setText(edtTransfer.getText() + string);
		}
		// The cursor is moved to the end after every key so the next key appends visually.
		edtTransfer.setSelection(edtTransfer.getText().length());
		
	}

	@Override
	public void OnOk() {
		if (keyboard.getVisibility() == View.VISIBLE) {
			keyboard.setVisibility(View.GONE);
		}
	}

	@Override
	public void OnSlideClick() {
		isActionBack = true;
		BackStackHelper.popBackStack(main);
		
		if (((MainFragment) ((RefreshablePagerAdapter)main.homeFragment.viewPager.getAdapter()).getFragment(1)) != null)
			((MainFragment) ((RefreshablePagerAdapter)main.homeFragment.viewPager.getAdapter()).getFragment(1)).clickAble(true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MainActivity; any other host makes this cast throw.
		main = (MainActivity) activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		AppLog.logInfo(TAG, " " + isChecked);
		long ischeck = isChecked ? 1 : 0;
		switch (buttonView.getId()) {
    	case R.id.toggBtn:
    		if (isChecked) {
    			// Checking the switch through this path stores the flag and starts a remote save
    			// with isOk false, so no message is shown and the other preferences are not
    			// rewritten.
    			rlnOverlay.setVisibility(View.VISIBLE);
    		} else {
    			rlnOverlay.setVisibility(View.GONE);
    		}
    		AnalyticsHelper.sendButtonEvent(701, ischeck);
    		AppPreferences.setRateNoticeFlag(main, btnToggle.isChecked());
    		sendParse(false);
    		break;
    	case R.id.btnTime1:
    		// Time-slot analytics are skipped while isConnecting is set, so state changes made
    		// during a save are not reported.
    		if (!isConnecting)
    			AnalyticsHelper.sendButtonEvent(704, ischeck);
    		break;
    	case R.id.btnTime2:
    		if (!isConnecting)
    			AnalyticsHelper.sendButtonEvent(705, ischeck);
    		break;
    	case R.id.btnTime3:
    		if (!isConnecting)
    			AnalyticsHelper.sendButtonEvent(706, ischeck);
    		break;
    	}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The direction buttons are ToggleButtons, so a click flips the clicked one;
		// setNoticeRateAbove then forces the pair back into a single selection.
		case R.id.btnUp:
			AnalyticsHelper.sendButtonEvent(702,(long) 0);
			setNoticeRateAbove(true);
			break;
		case R.id.btnDown:
			AnalyticsHelper.sendButtonEvent(703,(long) 0);
			setNoticeRateAbove(false);
			break;
		// Done is the only caller that passes isOk true, so only it stores the settings locally
		// and shows the completed message.
		case R.id.btnDone:
			AnalyticsHelper.sendButtonEvent(707,(long) 0);
			sendParse(true);
			break;
		case R.id.tvPushRate:
			AnalyticsHelper.sendButtonEvent(708,(long) 0);
			// The custom keypad is hidden before sliding up the currency picker so it doesn't stay
			// over the new screen.
			if(getActivity().findViewById(R.id.keyboard)!=null)
				getActivity().findViewById(R.id.keyboard).setVisibility(View.GONE);
			CurrencyFragment currencyFragment = new CurrencyFragment();
			currencyFragment.setClose(true);
			currencyFragment.setFXShow(true);
			ObvoTraUtils.replaceFragmentSlideUp(getFragmentManager().beginTransaction(), currencyFragment, CurrencyFragment.TAG);
			break;
		case R.id.tvTerms:
			AnalyticsHelper.sendButtonEvent(709,(long) 0);
			// Records the terms flag before opening the agreement page, which is added under
			// UserPolicyFragment's tag.
			AppPreferences.setTerm(getActivity(), true);
			if(getActivity().findViewById(R.id.keyboard)!=null)
				getActivity().findViewById(R.id.keyboard).setVisibility(View.GONE);
		    AgreementWeb web = new AgreementWeb();
	    	web.setBackClose(false, true);
	    	ObvoTraUtils.replaceFragmentSlideUp(getFragmentManager().beginTransaction(), web, UserPolicyFragment.TAG);
			break;

		default:
			break;
		}
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Restores the typed threshold after recreation; setData applies it once onResume runs.
		if (savedInstanceState!= null) {
			_edtTransfer = savedInstanceState.getString("_edtTransfer","");
		}
		view = View.inflate(getActivity(), R.layout.fx_rate_notify_fragment, null);
		BackStackHelper.isPopping = false;
		initialView(view);
		// setLanguage must run after initialView because it writes text into the views bound
		// there.
		setLanguage(view);

		DebugFlags.fxNotifyBackPending = false;
		return view;
	}

	@Override
	public void onDestroy() {
		BackStackHelper.isPopping = false;
		// Listeners are removed before destruction so that changes during teardown send no
		// analytics.
		if (btnTime1!=null) {
			btnTime1.setOnCheckedChangeListener(null);
		}
		if (btnTime2!=null) {
			btnTime2.setOnCheckedChangeListener(null);
		}
		if (btnTime3!=null) {
			btnTime3.setOnCheckedChangeListener(null);
		}
		// A visible tutorial is dismissed and the static isPauseDismiss flag is set.
		if (tutorialFXRateDialog!=null&&(tutorialFXRateDialog.isShowing())) {
			isPauseDismiss = true;
			tutorialFXRateDialog.dismiss();
		}
		
		super.onDestroy();
		// Set after super.onDestroy so that any rate callbacks still pending return early.
		isDestroy = true;
		SharedPreferences prefs = getActivity().getSharedPreferences("obvotra", 0);
        // If the tutorial flag is set and the user did not leave through the back action,
        // MainFragment's install date is cleared and the flag reset.
        if (!isActionBack&&MainActivity.isShowingDialogTutorial) {
        	SharedPreferences.Editor editor = prefs.edit();
            editor.putString(MainFragment.KEY_DATE_INSTALL, "");
            editor.commit();
            MainActivity.isShowingDialogTutorial = false;   
        }
        
	}

	@Override
	public void onDestroyView() {
		showmenu = false;
		super.onDestroyView();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {

		case R.id.edtTransfer:
			edtTransfer.setSelection(edtTransfer.getText().length());
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();

		// Stores "animation" as false in the shared preferences file on each pause.
		SharedPreferences settings = getActivity().getSharedPreferences("obvotra", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("animation", false);
		editor.commit();
		// Mirrors onResume: the time-slot listeners are detached here and reattached there, so
		// restoring states in setData happens with listeners attached again.
		if (btnTime1!=null) {
			btnTime1.setOnCheckedChangeListener(null);
		}
		if (btnTime2!=null) {
			btnTime2.setOnCheckedChangeListener(null);
		}
		if (btnTime3!=null) {
			btnTime3.setOnCheckedChangeListener(null);
		}
		// A visible tutorial is dismissed with isPauseDismiss set, so onResume can show it again.
		if (tutorialFXRateDialog!=null&&(tutorialFXRateDialog.isShowing())) {
			isPauseDismiss = true;
			tutorialFXRateDialog.dismiss();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the rate on every resume, picking the BDO path only for PHP-list currencies
		// when CommonApplication.isBDO is set.
		main.setShowDialogPush(false);
		AnalyticsHelper.trackPageView("Set Push Rate");
		if(ObvoTraUtils.isInPhpList(ObvoTraUtils.getCurrencyCode(getActivity()))&& CommonApplication.isBDO){
			getExchangeRateForBDO();
		}else{
			getExchangeRateForWU();
		}
		// The BDO logo needs the activity's rate type, the BDO flag and a PHP-list currency; the
		// WU logo needs only the WU type and a PHP-list currency; otherwise the logo is hidden.
		if((main.getExchangeRateType() == SBExchangeRateType.SBExchangeRateTypeBDO)
				&& CommonApplication.isBDO
				&& ObvoTraUtils.isInPhpList(ObvoTraUtils.getCurrencyCode(getActivity()))){
			ivLogo.setImageResource(R.drawable.bdo_logo);
		}else if( (main.getExchangeRateType() == SBExchangeRateType.SBExchangeRateTypeWU)
				&& ObvoTraUtils.isInPhpList(ObvoTraUtils.getCurrencyCode(getActivity()))){
			ivLogo.setImageResource(R.drawable.wu_logo);
		}else {
			ivLogo.setVisibility(View.GONE);
		}
		btnTime1.setOnCheckedChangeListener(this);
		btnTime2.setOnCheckedChangeListener(this);
		btnTime3.setOnCheckedChangeListener(this);
		// setData runs after the time-slot listeners are attached, so a toggle whose stored state
		// differs fires an analytics event.
		setData();
		showDialog();
		if (tutorialFXRateDialog!=null) {
			// The tutorial from before the pause is shown again only while the switch is still
			// off.
			if (!btnToggle.isChecked()&&isPauseDismiss) {
				isPauseDismiss = false;
				if (!tutorialFXRateDialog.isShowing()) {
					tutorialFXRateDialog.show();
				}
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (edtTransfer!=null) {
			// Saves the threshold text so onCreateView can restore it into _edtTransfer.
			outState.putString("_edtTransfer", edtTransfer.getText().toString());
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// For the threshold field, the input type is set to TYPE_NULL while the touch is passed
		// on, so the cursor moves without the system keyboard opening; the original type is then
		// restored and the custom keypad shown.
		if (v instanceof EditText) {
			hideDefaultKeyboard();
			EditText edittext = (EditText) v;
			int inType = edittext.getInputType();
			edittext.setInputType(InputType.TYPE_NULL);
			edittext.onTouchEvent(event);
			edittext.setInputType(inType);
			edittext.setSelection(edittext.getText().length());
			edittext.setSelected(true);
			
			if (keyboard.getVisibility()==View.GONE) {
				keyboard.setVisibility(View.VISIBLE);
			}
			
			return true;
		}
		// Touches on other views are not consumed.
		return false;
	}

	/**
	 * Listens on the local broadcast channel for "Action_ExchangeRate" and refreshes the header
	 * rate and time from the serialized SBExchangeRate, but only for a BDO activity;
	 * unregisterReceiveExChangeRate undoes it.
	 */
	public void registerReceiveExchangeRate() {
		mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				if (intent.getAction().equals("Action_ExchangeRate")) {

					SBExchangeRate exchangeRate = (SBExchangeRate)intent.getSerializableExtra("ExchangeRate");
					String _ExchangeRate = String.valueOf(exchangeRate.getRate());
					if (main.isBDO()) {
						mExchangeRate =ObvoTraUtils.parseAmountToDouble(_ExchangeRate) / 1E07;
						// The broadcast value is shown with 3 decimals after scaling by
						// MULTIPLE_UNIT, and only the text is refreshed without the header
						// slide-in animation.
						upDateMiniRateAndTime(String.format(Locale.ENGLISH, "%.3f", mExchangeRate*MULTIPLE_UNIT));
					}
				}

			}
		};

		IntentFilter filter = new IntentFilter("Action_ExchangeRate");
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(main);
		mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, filter);

	}


	/**
	 * Chooses how the screen closes after a save and which navigation icon setLanguage shows, so
	 * it should be set before the view is created.
	 */
	public void setIsBack(boolean _isback) {
		isback = _isback;
	}

	public void unregisterReceiveExChangeRate() {
		// Safe to call when nothing was registered, since the manager is null until
		// registerReceiveExchangeRate runs.
		if (mLocalBroadcastManager != null) {
			mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
		}
	}
	@Override
	public void OnStartCurrenFXListDownload() {
		
	}
	@Override
	public void OnStartReadXML() {
		
	}
}
