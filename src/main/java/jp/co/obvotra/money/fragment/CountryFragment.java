/*
 * Shows nine language buttons so the user can pick the app's display language, and a small header
 * with the current exchange rate. onAttach stores the hosting MainActivity in main, onCreateView
 * inflates and binds the views, and each onResume fills the buttons through setValue and then
 * fetches a rate. The rate comes either from SBExchangeRateManager or from CurrentFXListSAO, whose
 * download and read callbacks end in OnFinishReadXML. Both rate paths reach setMinirateHeader. A
 * button click stores the language locally, may save it to a cloud object, then shows a toast
 * whose dismissal replaces the home fragment.
 */
package jp.co.obvotra.money.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivelor.cloud.storage.KiiObject;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.callback.TransferAdapter;
import app.dialog.ToastDialog;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;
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
import jp.co.obvotra.money.utils.LanguageCodeMapper;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.AnalyticsHelper;

import listener.AppInfoLoader;
import listener.CurrentFXListDownloadListener;
import listener.NavigationListener;
import listener.ReadXmlListener;

/**
 * The fragment is its own listener for button clicks, FX list download and XML read callbacks, and
 * navigation bar clicks.
 */
public class CountryFragment extends Fragment implements AppInfoLoader, View.OnClickListener, ReadXmlListener, CurrentFXListDownloadListener, NavigationListener {
	private View parentView;
	private MainActivity main;
	private View header;
	/**
	 * Holds exactly nine buttons; index i pairs with codeList.get(i) in setValue, so both loops
	 * depend on the two having the same length.
	 */
	private Button[] btnLanguage = new Button[9];
	private TextView dummyNum;
	private TextView afterNum;
	private TextView afterUnitName;
	private TextView hour;
	/**
	 * Parsed into 0.0 as the fallback rate when no usable data arrives.
	 */
	private static final String CHANGE_VALUE_ZERO = "0.000";
	private CurrentFXListSAO sao;
	private ArrayList<String> codeList = new ArrayList<String>();
	private CommonApplication application;
	private ParserJson parserJson;
	private LoadingDialog dialog;
	private FirebaseCrashlytics crashlytics;
	private BroadcastReceiver mBroadcastReceiver;
	private LocalBroadcastManager mLocalBroadcastManager;
	/**
	 * Set in onDestroy and checked by the asynchronous rate callbacks so they stop touching views
	 * once the fragment is gone.
	 */
	private boolean isDestroy = false;
	private double mExchangeRate;
	private String languageCode;
	/**
	 * Scales the per-unit rate for display, e.g. a rate of 0.00712 shows as 71.2, formatted as
	 * "71.20" or "71.200".
	 */
	private static final int MULTIPLE_UNIT = 10000;
	@Override
	public void onClick(View view) {
		// Resets all nine buttons to the disabled look first, so only the clicked one ends up
		// highlighted.
		refeshButton();
		// Every case does the same work; the tag holds the language code that setValue assigned to
		// the button.
		switch (view.getId()) {
		case R.id.btn1:
			application.setOptLanguage(view.getTag().toString());
			view.setBackgroundResource(R.drawable.bg_button_setting_exchange_enable);
			((Button)view).setTextColor(getResources().getColor(R.color.color_white));
			break;
		case R.id.btn2:
			application.setOptLanguage(view.getTag().toString());
			view.setBackgroundResource(R.drawable.bg_button_setting_exchange_enable);
			((Button)view).setTextColor(getResources().getColor(R.color.color_white));
			break;
		case R.id.btn3:
			application.setOptLanguage(view.getTag().toString());
			view.setBackgroundResource(R.drawable.bg_button_setting_exchange_enable);
			((Button)view).setTextColor(getResources().getColor(R.color.color_white));
			break;
		case R.id.btn4:
			application.setOptLanguage(view.getTag().toString());
			view.setBackgroundResource(R.drawable.bg_button_setting_exchange_enable);
			((Button)view).setTextColor(getResources().getColor(R.color.color_white));
			break;
		case R.id.btn5:
			application.setOptLanguage(view.getTag().toString());
			view.setBackgroundResource(R.drawable.bg_button_setting_exchange_enable);
			((Button)view).setTextColor(getResources().getColor(R.color.color_white));
			break;
		case R.id.btn6:
			application.setOptLanguage(view.getTag().toString());
			view.setBackgroundResource(R.drawable.bg_button_setting_exchange_enable);
			((Button)view).setTextColor(getResources().getColor(R.color.color_white));

			break;
		case R.id.btn7:
			application.setOptLanguage(view.getTag().toString());
			view.setBackgroundResource(R.drawable.bg_button_setting_exchange_enable);
			((Button)view).setTextColor(getResources().getColor(R.color.color_white));
			break;
		case R.id.btn8:
			application.setOptLanguage(view.getTag().toString());
			view.setBackgroundResource(R.drawable.bg_button_setting_exchange_enable);
			((Button)view).setTextColor(getResources().getColor(R.color.color_white));
			break;
		case R.id.btn9:
			application.setOptLanguage(view.getTag().toString());
			view.setBackgroundResource(R.drawable.bg_button_setting_exchange_enable);
			((Button)view).setTextColor(getResources().getColor(R.color.color_white));
			break;

		// For any other id the language is left unchanged, but the steps below still run with the
		// current value.
		default:
			break;
		}
		ObvoTraUtils.setLanguageFile(main, application.getOptLanguage());
		int from = LanguageCodeMapper.getLanguageCodeAlt(application.getOptLanguage());
		AnalyticsHelper.sendButtonEvent(from, 0L);
		// The language is saved to the cloud only when a settings object id has been stored;
		// otherwise the toast is shown straight away.
		if (!AppPreferences.getAppSettingsObjectId(main).isEmpty()) {
			KiiObject object = KiiObject.createByUri(Uri.parse(AppPreferences.getAppSettingsObjectId(main)));
			object.set("displayLanguage", application.getOptLanguage());
			// The loading dialog covers the save and is dismissed in the callback, whether it
			// succeeded or failed.
			if (!dialog.isShowing())
				dialog.show();
			object.save(new TransferAdapter() {
				@Override
				public void onSaveCompleted(int token, KiiObject object,Exception exception) {

					// A failed save is only recorded and logged; the language has already been
					// applied locally, so the toast still follows.
					if (exception != null) {
						// An unauthorized failure records an extra marker exception before the
						// original one.
						if (exception instanceof com.brivelor.cloud.storage.exception.app.UnauthorizedException) {
							crashlytics.recordException(new RuntimeException("UnauthorizedException at saveSelectedSource"));
						}
						crashlytics.recordException(exception);
						AppLog.logInfo("Kii", exception.getMessage());
					} else {
						AppLog.logInfo("Kii", "Success");
					}

					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					showMessage();
				}

			});
		} else
			showMessage();
	}

	/**
	 * Uses the cached BDO rate unless requireUpdateBDO asks for a refresh, in which case it
	 * requests rates for the last day and shows the newest one.
	 */
	private void getExchangeRateForBDO() {

		SBExchangeRateType selectedExchangeRateType = SBExchangeRateType.SBExchangeRateTypeBDO;
		final SBExchangeRateManager sbExchangeRateManager = new SBExchangeRateManager();
		Date endDate = new Date();
		// one day earlier
		Date startDate = new Date(endDate.getTime() - 86400000L);

		String currentCountryCodeStr = ObvoTraUtils.getCurrencyLanguageCode(main);
		String currentCountryCurrentCode = ObvoTraUtils.getCurrencyCode(main);

		if (sbExchangeRateManager.requireUpdateBDO()) {
			// Called before a new update request is started.
			SBExchangeRateManager.clearTime();
			SBExchangeRateManager.updateWithCountryCode(currentCountryCodeStr, currentCountryCurrentCode, startDate, endDate, selectedExchangeRateType, new SBExchangeRateUpdateCompletion() {
				@Override
				public void onSuccess(java.util.List<SBExchangeRateData> sbExchangeRateDatas) {
					// The completion can arrive after the fragment is destroyed, so it returns
					// early without touching any state.
					if (isDestroy) return;

					// Needs at least two entries and takes the last as the latest; with fewer, the
					// rate becomes 0 and the header stays hidden.
					if (sbExchangeRateDatas.size() >= 2) {
						SBExchangeRateData latestRateData = sbExchangeRateDatas.get(sbExchangeRateDatas.size() - 1);
						mExchangeRate = latestRateData.getFxRate();
						// The completion may arrive off the UI thread, so the view update is
						// posted to it.
						main.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// BDO shows two decimals and the other mode three, e.g. 0.00712
								// gives "71.20" against "71.200".
								if (main.isBDO()) {
									setMinirateHeader(String.format(Locale.ENGLISH, "%.2f", mExchangeRate * MULTIPLE_UNIT));
								} else {
									setMinirateHeader(String.format(Locale.ENGLISH, "%.3f", mExchangeRate * MULTIPLE_UNIT));
								}
							}
						});
					} else {
						mExchangeRate = Double.parseDouble(CHANGE_VALUE_ZERO);
					}

				}

				@Override
				public void onError() {
					// On error the rate falls back to 0 and the header is not shown.
					mExchangeRate = Double.parseDouble(CHANGE_VALUE_ZERO);
				}
			});
		} else {
			// The cached path runs synchronously, so the header updates within onResume itself.
			mExchangeRate = SBExchangeRateManager.currentRateValueByType(selectedExchangeRateType, true);
			if (main.isBDO())
				setMinirateHeader(String.format(Locale.ENGLISH, "%.2f", mExchangeRate * MULTIPLE_UNIT));
			else
				setMinirateHeader(String.format(Locale.ENGLISH, "%.3f", mExchangeRate * MULTIPLE_UNIT));
		}
	}

	private void getExchangeRateForWU() {
		// Passing this twice makes the fragment both the download listener and the XML listener.
		// Either branch below ends in OnFinishReadXML.
		sao = new CurrentFXListSAO(getActivity(), this, this);
		if (sao.requireUpdate()) {
			sao.DownloadCurrentFXList();
		} else
			sao.readXML();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isDestroy = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// setValue runs before the rate fetch, so the buttons and navigation bar are ready before
		// any header update.
		main.setShowDialogPush(false);
        AnalyticsHelper.trackPageView("Set Language From Side Menu");
		setValue();
        // The activity's rate type decides between the BDO manager and the FX list.
        if (main.getExchangeRateType() == SBExchangeRateType.SBExchangeRateTypeBDO) {
            getExchangeRateForBDO();
        } else {
            getExchangeRateForWU();
        }
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Every later method relies on this cast; the fragment can only be attached to a
		// MainActivity.
		main = (MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflates without a parent, so the layout's root parameters are not applied from
		// container.
		parentView = View.inflate(main, R.layout.country_fragment, null);
		application = (CommonApplication) main.getApplication();

		initialView(parentView);
		return parentView;
	}

	private void initialView(View view) {

		dialog = new LoadingDialog(main);

		new ProgressBar(main);
		crashlytics = FirebaseCrashlytics.getInstance();

		header = view.findViewById(R.id.currencyHeader);
		hour = (TextView) header.findViewById(R.id.movieSupportTextTime);
		dummyNum = (TextView) header.findViewById(R.id.movieSupportTextAfterDummyNumber);
		afterNum = (TextView) header.findViewById(R.id.movieSupportTextAfterNumber);
		afterUnitName = (TextView) header.findViewById(R.id.movieSupportTextAfterUnitName);

		btnLanguage[0] = (Button) parentView.findViewById(R.id.btn1);
		btnLanguage[1] = (Button) parentView.findViewById(R.id.btn2);
		btnLanguage[2] = (Button) parentView.findViewById(R.id.btn3);
		btnLanguage[3] = (Button) parentView.findViewById(R.id.btn4);
		btnLanguage[4] = (Button) parentView.findViewById(R.id.btn5);
		btnLanguage[5] = (Button) parentView.findViewById(R.id.btn6);
		btnLanguage[6] = (Button) parentView.findViewById(R.id.btn7);
		btnLanguage[7] = (Button) parentView.findViewById(R.id.btn8);
		btnLanguage[8] = (Button) parentView.findViewById(R.id.btn9);
		// The header stays invisible until setMinirateHeader receives a rate.
		header.setVisibility(View.INVISIBLE);

	}

	private void refeshButton() {

		for (int i = 0; i < btnLanguage.length; i++) {
			btnLanguage[i].setBackgroundResource(R.drawable.bg_button_setting_exchange_disable);
			btnLanguage[i].setTextColor(getResources().getColor(R.color.color_white_alpha));

		}

	}
	/**
	 * Writes the rate, then pads its integer part to six digits with zeros. For "71.20" the dot is
	 * at index 2, so dummyNum gets "0000". With no dot, the whole length is used. At six or more
	 * digits dummyNum keeps its previous text.
	 */
	private void setMinirateHeader(String rate) {
		upDateMiniRateAndTime(rate);
		int d = afterNum.getText().toString().indexOf(".");
		if (-1 == d) {
			d = afterNum.getText().toString().length();
		}
		// pad the integer part to six digits with dummy zeros
		if (d < 6) {
			String s = "";
			for (int i = d; 6 - i > 0; i++) {
				s += "0";
			}
			dummyNum.setText(s);
		}
		header.setVisibility(View.VISIBLE);
		// Slides the header down from -100 px to its place over one second, and replays on every
		// call.
		ObjectAnimator visibilityAnimator = ObjectAnimator.ofFloat(header, "translationY", -100, 0);
		visibilityAnimator.setDuration(1000);
		visibilityAnimator.start();
	}

	private void setValue() {

		// Cleared because onResume calls this each time the fragment resumes.
		codeList.clear();
		codeList.add("en");
		codeList.add("tl");
		codeList.add("zh");
		codeList.add("pt");
		codeList.add("es");
		codeList.add("th");
		codeList.add("vi");
		codeList.add("id");
		codeList.add("ja");

		// The saved language file code is compared case-insensitively to choose the button to
		// highlight.
		languageCode = ObvoTraUtils.getLanguageFile(main);

		for (int i = 0; i < btnLanguage.length; i++) {
			
			// Each label is read from that language's own data, so every language name appears in
			// its own language.
			ParserJson parserJson = new ParserJson(main, codeList.get(i));
			btnLanguage[i].setText(parserJson.getData().language_name.getText());
			btnLanguage[i].setTag(	codeList.get(i));
			btnLanguage[i].setOnClickListener(this);
			// Only the matching button receives the enabled background here; the others keep their
			// current background.
			if(languageCode.equalsIgnoreCase(codeList.get(i)))
				btnLanguage[i].setBackgroundResource(R.drawable.bg_button_setting_exchange_enable);
			
			btnLanguage[i].setTextColor(getResources().getColor(R.color.color_white));
			ObvoTraUtils.applyOverpassFontByLanguage(btnLanguage[i], codeList.get(i));

		}

		ObvoTraUtils.applyBebasNeueFont(parentView.findViewById(R.id.movieSupportTextAfterUnitName));
		ObvoTraUtils.applyBebasNeueFont(parentView.findViewById(R.id.movieSupportTextAfterDummyNumber));
		ObvoTraUtils.applyBebasNeueFont(parentView.findViewById(R.id.movieSupportTextAfterNumber));


		ObvoTraUtils.applyBebasNeueFont(parentView.findViewById(R.id.movieSupportTextBeforeUnitName));
		ObvoTraUtils.applyBebasNeueFont(parentView.findViewById(R.id.movieSupportTextBeforeNumber));

		application = (CommonApplication) main.getApplication();
		// The title uses the current option language, not the language of any single button.
		parserJson = new ParserJson(main, application.getOptLanguage());
		NavigationBar navigationBar = main.getNavigationBar();
		navigationBar.hideAllIcons();
		navigationBar.setIcon(R.drawable.back_black);
		// Navigation bar clicks come back to OnSlideClick, which pops the back stack.
		navigationBar.setINavigationOnClick(this);
		ObvoTraUtils.setViewText(navigationBar.getTextViewTiltle(), parserJson.getData().set_language_title);
		ObvoTraUtils.applyOverpassFontByLanguage(navigationBar.getTextViewTiltle(), application.getOptLanguage());
		ObvoTraUtils.applyOverpassFont(parentView.findViewById(R.id.movieSupportTextTime));
	}
	@Override
	public void OnStartCurrenFXListDownload() {

	}

	@Override
	public void OnFinishCurrenFXListDownload(boolean success) {
		// The XML is read whether or not the download succeeded.
		sao.readXML();
	}

	@Override
	public void OnStartReadXML() {

	}

	@Override
	public void OnFinishReadXML(Fxrateinfo fxrateinfo) {

        if (isDestroy) return;

		// Gets the display rate for the stored currency code and currency language code pair.
		setMinirateHeader(fxrateinfo.getFxRateForDisplay(ObvoTraUtils.getCurrencyCode(getActivity()), ObvoTraUtils.getCurrencyLanguageCode(getActivity())));
		// When the FX data has no entry for that pair, the user is sent to the currency screen.
		if (null == fxrateinfo.getCurrency(ObvoTraUtils.getCurrencyCode(main), 
				ObvoTraUtils.getCurrencyLanguageCode(main))) {
			ObvoTraUtils.showCurrencyFragment(main);
		}
	}

	@Override
	public void OnSlideClick() {
		main.getSupportFragmentManager().popBackStack();
	}

	@Override
	public void OnCloseClick() {

	}

    /**
     * Listens for exchange rate broadcasts and updates the mini rate header.
     */
    public void registerReceiveExchangeRate() {
        // The caller must pair this with unregisterReceiveExChangeRate; calling it twice replaces
        // the field and loses the first receiver reference.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter already limits the action, but it is checked again here.
                if (intent.getAction().equals("Action_ExchangeRate")) {
                    SBExchangeRate exchangeRate = (SBExchangeRate) intent.getSerializableExtra("ExchangeRate");
                    String rate = String.valueOf(exchangeRate.getRate());
                    if (main.isBDO()) {
                        // The broadcast rate is divided by 1E07 and then scaled by MULTIPLE_UNIT;
                        // a parsed value of 712000 gives 0.0712, shown as "712.000". Only the text
                        // changes, with no padding or animation, and only in BDO mode.
                        mExchangeRate = ObvoTraUtils.parseAmountToDouble(rate) / 1E07;
                        upDateMiniRateAndTime(String.format(Locale.ENGLISH, "%.3f", mExchangeRate * MULTIPLE_UNIT));
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("Action_ExchangeRate");
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(main);
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    public void unregisterReceiveExChangeRate() {
        // Guards against unregistering before registerReceiveExchangeRate has ever run.
        if (mLocalBroadcastManager != null)
            mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
    }

    public void showMessage(){
        // The completion message comes from the data of the newly chosen language.
        CommonObject commonObject = new ParserJson(main, application.getOptLanguage()).getData().set_language_completed_message;
        ToastDialog toastDialog = new ToastDialog(main, commonObject);
        // The toast can't be cancelled with back, so dismissal goes through its own flow.
        toastDialog.setCancelable(false);
        toastDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Skips the replacement once the activity has saved its instance state.
                if (main.isSaveInstanceState) return;
                // After a one-second delay, returns to a freshly replaced home fragment.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        main.forceReplaceHomeFragment();
                    }
                }, 1000);
            }
        });
        toastDialog.show();
    }

    /**
     * Fills in the time, the rate and the currency code in the header; it neither pads nor
     * animates.
     */
    private void upDateMiniRateAndTime(String rate) {
        if (main.isBDO()) {
            // BDO shows the manager's apply time in US 12-hour form, e.g. "3:05 PM"; other modes
            // use the stored currency hour string.
            SimpleDateFormat dateFormat = new SimpleDateFormat("h:mm a", Locale.US);
            String textDate = dateFormat.format(SBExchangeRateManager.currentApplyDateTime());
            hour.setText(textDate);
        } else
            hour.setText(ObvoTraUtils.getCurrencyHour(main));
        afterNum.setText(rate);
        afterUnitName.setText(ObvoTraUtils.getCurrencyCode(main));
    }

}
