/*
 * Shows a list of pick-up locations and a small exchange-rate header, in one of two modes. The
 * isBDO argument decides which list and which click handling apply. The host activity's rate type
 * decides, on each resume, whether the rate comes from SBExchangeRateManager or from an XML feed
 * read through CurrentFXListSAO. Both rate paths end in setMinirateHeader, which fills the header
 * views, pads the number with dummy zeros and slides the header in. Tapping a row opens a
 * DisplayDialog2 built from localized ParserJson strings, and the back icon pops the fragment and
 * re-enables the pager page at index 1.
 */
package jp.co.obvotra.money.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import constants.AppConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.adapter.CountryAdapter;
import app.adapter.PickUpAdapter;
import app.adapter.RefreshablePagerAdapter;
import app.dialog.DisplayDialog2;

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
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.CurrentFXListDownloadListener;
import listener.NavigationListener;
import listener.ReadXmlListener;

public class PickUpFragment extends Fragment implements NavigationListener,
		View.OnClickListener, ReadXmlListener,
		CurrentFXListDownloadListener {
	public static String TAG = PickUpFragment.class.getName();

	private MainActivity main;
	/**
	 * Row labels for the non-BDO list, matched by index with buttonTags; the row labelled other
	 * opens its dialog under the title OtherCountries instead of its label.
	 */
	private String[] namePickUp = { "Philippines", "China", "Thailand",
			"Indonesia", "Viet Nam", "other" };

	/**
	 * Titles for the BDO list; their order must match listCommon built in initData, because one
	 * click position indexes listCommon, this array and buttonTagsBDO.
	 */
	private String[] namePickUpBDO = { AppConstants.BDO_ANYWHERE,
			AppConstants.BDO_CEBUANA_LHUILLER, AppConstants.BDO_MLHUILLER };

	/**
	 * Flags passed to CountryAdapter alongside namePickUp; it has five entries against six names,
	 * so the final other row has no flag here.
	 */
	private int[] imagePickUp = { R.drawable.flag_philippines,
			R.drawable.flag_china, R.drawable.flag_thailand,
			R.drawable.flag_indonesia, R.drawable.flag_viet_nam };

	/**
	 * Analytics ids sent on a non-BDO row click, one per namePickUp entry at the same position.
	 */
	private int[] buttonTags = { 1100, 1101, 1102, 1103, 1104, 1106 };

	private int[] buttonTagsBDO = { 4190, 4191, 4192 };

	private ListView pickUpListView;
	private CountryAdapter pickUpAdapter;
	private PickUpAdapter pickUpBDOAdapter;

	private TextView hour;
	private TextView dummyNum;
	private TextView afterNum;
	private TextView afterUnitName;

	/**
	 * The displayed rate is the fetched rate times this factor, e.g. 0.0052 × 10000 = 52.00.
	 */
	private final static int MULTIPLE_UNIT = 10000;
	/**
	 * Parsed to 0.0 as the rate when the BDO fetch errors or returns fewer than two points.
	 */
	private final static String CHANGE_VALUE_ZERO = "0.000";

	/**
	 * Latest BDO rate; written in the manager callback and read inside the posted UI runnable, so
	 * the runnable formats whatever value was stored just before it ran.
	 */
	private double mExchangeRate;

	private CurrentFXListSAO sao;

	// BDO
	private CommonApplication application;
	private ParserJson parserJson;
	private List<CommonObject> listCommon;
	/**
	 * Set in onDestroy; the asynchronous rate callbacks return early when it is true, so they do
	 * not touch views of a destroyed fragment.
	 */
	private boolean isDestroy = false;
	/**
	 * Read from the KEY_IS_BDO argument; it selects the adapter and the click handling,
	 * independently of the rate source chosen in onResume.
	 */
	private boolean isBDO = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be MainActivity or this cast throws; main is used later for rate loading,
		// currency lookups and navigation.
		main = (MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.pick_up_fragment, container,
				false);
		// initData must run first: the BDO adapter needs listCommon and setLanguage needs
		// parserJson.
		initData();
		initializeMovieSupportFragment(rootView);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isDestroy = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		main.setShowDialogPush(false);

		// The rate source is chosen from the activity's current rate type on every resume, so
		// returning to this screen reloads the header.
		if (main.getExchangeRateType() == SBExchangeRateManager.SBExchangeRateType.SBExchangeRateTypeBDO) {
			AnalyticsHelper.trackPageView("Pick Up At BDO");
			getExchangeRateForBDO();
		} else {
			AnalyticsHelper.trackPageView("Pick Up At");
			getExchangeRateForWU();
		}
	}

	private void getExchangeRateForWU() {
		// A fresh SAO on each call; this fragment is both its download and its read listener, so
		// either branch ends in OnFinishReadXML.
		sao = new CurrentFXListSAO(getActivity(), this, this);
		if (sao.requireUpdate()) {
			sao.DownloadCurrentFXList();
		} else {
			sao.readXML();
		}
	}

	private void initData() {
		Activity act = (MainActivity) getActivity();
		application = (CommonApplication) act.getApplication();
		parserJson = new ParserJson(act, application.getOptLanguage());

		// The three BDO location entries go in the same order as namePickUpBDO, so a row position
		// maps to the matching title.
		listCommon = new ArrayList<CommonObject>();
		listCommon.add(parserJson.getData().bdo_location_Anywhere);
		listCommon.add(parserJson.getData().bdo_location_CebuanaLhuiller);
		listCommon.add(parserJson.getData().bdo_location_MLhuiller);
	}

	private void initializeMovieSupportFragment(View v) {
		// getArguments() is not null-checked, so the fragment must be created with an arguments
		// bundle; a missing key yields false.
		isBDO = getArguments().getBoolean(
				AppConstants.KEY_IS_BDO, false);

		// Setting a listener makes the root clickable, so taps on empty space are consumed by this
		// view rather than reaching views beneath it.
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});

		pickUpAdapter = new CountryAdapter(getActivity(), namePickUp,
				imagePickUp);
		pickUpBDOAdapter = new PickUpAdapter(getActivity(), listCommon);

		pickUpListView = (ListView) v.findViewById(R.id.pickUpListView);
		pickUpListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any state other than 0 (SCROLL_STATE_IDLE) switches item animation off on
				// whichever adapter is in use.
				if (scrollState != 0) {
					if (isBDO) {
						pickUpBDOAdapter.setAnimationDisabled(true);
					} else {
						pickUpAdapter.setAnimationDisabled(true);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		if (isBDO) {
			pickUpListView.setAdapter(pickUpBDOAdapter);
		} else {
			pickUpListView.setAdapter(pickUpAdapter);
		}

		setLanguage(v);

		pickUpListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				String strTitle;
				List<CommonObject> listText = new ArrayList<CommonObject>();
				// BDO rows: the position indexes buttonTagsBDO and namePickUpBDO, and the title
				// selects which localized label goes into the dialog; a title matching none of the
				// three adds no label.
				if (isBDO) {
					AnalyticsHelper.sendButtonEvent(buttonTagsBDO[position], 0L);
					strTitle = namePickUpBDO[position];

					if (strTitle.equalsIgnoreCase(AppConstants.BDO_ANYWHERE)) {
						listText.add(parserJson.getData().pickupat_bdo_label_Anywhere);

					} else if (strTitle.equalsIgnoreCase(AppConstants.BDO_MLHUILLER)) {
						listText.add(parserJson.getData().pickupat_bdo_label_MLhuiller);

					} else if (strTitle.equalsIgnoreCase(AppConstants.BDO_CEBUANA_LHUILLER)) {
						listText.add(parserJson.getData().pickupat_bdo_label_CebuanaLhuiller);
					}
				} else {
					// Non-BDO rows all share one label and differ only in title, e.g. position 5
					// (other) sends tag 1106 and uses the title OtherCountries.
					listText.add(parserJson.getData().pickupat_safari_label);
					if (!namePickUp[position].equalsIgnoreCase("other")) {
						if (position < buttonTags.length) {
							AnalyticsHelper.sendButtonEvent(buttonTags[position], 0L);
						}
						strTitle = namePickUp[position];
					} else {
						AnalyticsHelper.sendButtonEvent(buttonTags[position], 0L);
						strTitle = "OtherCountries";
					}
				}

				// The dialog receives its texts in the order label, OK, Cancel.
				listText.add(parserJson.getData().ok);
				listText.add(parserJson.getData().cancel);
				DisplayDialog2 dialog = new DisplayDialog2(getActivity(), listText, strTitle);
				dialog.show();
			}
		});

		// The header stays hidden until setMinirateHeader has a rate to show.
		v.findViewById(R.id.pickUpSupportHeader).setVisibility(View.INVISIBLE);

		ObvoTraUtils.applyBebasNeueFont(v
				.findViewById(R.id.movieSupportTextAfterUnitName));
		ObvoTraUtils.applyBebasNeueFont(v
				.findViewById(R.id.movieSupportTextAfterDummyNumber));
		ObvoTraUtils.applyBebasNeueFont(v
				.findViewById(R.id.movieSupportTextAfterNumber));

		ObvoTraUtils.applyOverpassFont(v
				.findViewById(R.id.movieSupportTextBeforeUnitName));

		ObvoTraUtils.applyBebasNeueFont(v
				.findViewById(R.id.movieSupportTextBeforeNumber));
		ObvoTraUtils.applyBebasNeueFont(v
				.findViewById(R.id.movieSupportTextAfterDummyNumber));
		ObvoTraUtils.applyOverpassFont(v
				.findViewById(R.id.movieSupportTextTime));
	}

	private void setLanguage(View v) {
		NavigationBar nvBar = (NavigationBar) v.findViewById(R.id.nvBar);
		nvBar.makeIconsInvisible();
		nvBar.setINavigationOnClick(this);
		nvBar.setIcon(R.drawable.back_black);
		ObvoTraUtils.setViewText(nvBar.getTextViewTiltle(),
				parserJson.getData().location_button_label);
		ObvoTraUtils.applyOverpassFontByLanguage(nvBar.getTextViewTiltle(),
				application.getOptLanguage());
	}

	private void setMinirateHeader(String exchangeRate) {

		// Views are looked up through the activity rather than this fragment's root, so the
		// fragment's view must already be attached to the activity.
		View v = getActivity().findViewById(R.id.pickUpSupportHeader);
		hour = (TextView) v.findViewById(R.id.movieSupportTextTime);
		dummyNum = (TextView) v
				.findViewById(R.id.movieSupportTextAfterDummyNumber);
		afterNum = (TextView) v.findViewById(R.id.movieSupportTextAfterNumber);
		afterUnitName = (TextView) v
				.findViewById(R.id.movieSupportTextAfterUnitName);
		// A NullPointerException while filling the views is only logged; the padding and the
		// slide-in still run.
		try {
			upDateMiniRateAndTime(exchangeRate);
		} catch (NullPointerException e) {
			AppLog.logError(TAG, e.getMessage());
		}
		// Pads the integer part to six digits with leading zeros shown in dummyNum: for 52.000 the
		// dot is at index 2, giving four zeros; with no dot the whole length counts, and six or
		// more digits leave dummyNum as it was.
		int location = afterNum.getText().toString().indexOf(".");
		if (-1 == location) {
			location = afterNum.getText().toString().length();
		}
		if (6 > location) {
			int diff = 6 - location;
			String dummyZero = "";
			while (diff > 0) {
				dummyZero += "0";
				diff--;
			}
			dummyNum.setText(dummyZero);
		}
		v.setVisibility(View.VISIBLE);

		// Slides the header down from 100 pixels above its resting place over one second.
		ObjectAnimator anim = ObjectAnimator.ofFloat(v, "translationY",
				new float[] { -100.0F, 0.0F });
		anim.setDuration(1000);
		anim.start();
	}

	@Override
	public void OnStartCurrenFXListDownload() {
	}

	@Override
	public void OnFinishCurrenFXListDownload(boolean success) {
		// Reads the XML whether or not the download succeeded; the result arrives in
		// OnFinishReadXML.
		sao.readXML();
	}

	@Override
	public void OnStartReadXML() {
	}

	@Override
	public void OnFinishReadXML(Fxrateinfo fxinfo) {
		if (isDestroy) {
			return;
		}

		// selected currency is missing from the rate info
		if (fxinfo.getCurrency(ObvoTraUtils.getCurrencyCode(main),
				ObvoTraUtils.getCurrencyLanguageCode(main)) == null) {
			// If the selected currency has no entry in the feed, the user is sent to currency
			// selection and the header stays hidden.
			ObvoTraUtils.showCurrencyFragment(main);
			return;
		}

		// Currency code and language are looked up on every read, so a newly selected currency
		// shows on the next resume.
		setMinirateHeader(fxinfo.getFxRateForDisplay(
				ObvoTraUtils.getCurrencyCode(getActivity()),
				ObvoTraUtils.getCurrencyLanguageCode(getActivity())));
	}

	private void upDateMiniRateAndTime(final String exchangeRate) {
		// In BDO mode the manager's current apply time is shown in US format, like 3:05 PM;
		// otherwise the stored hour string for the currency is used.
		if (main.isBDO()) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("h:mm a",
					Locale.US);
			String date = dateFormat.format(SBExchangeRateManager.currentApplyDateTime());
			hour.setText(date);
		} else {
			hour.setText(ObvoTraUtils.getCurrencyHour(main));
		}
		afterNum.setText(exchangeRate);
		afterUnitName.setText(ObvoTraUtils.getCurrencyCode(main));
	}

	@Override
	public void OnCloseClick() {

	}

	@Override
	public void OnSlideClick() {
		// Shows the pending push dialog only when it has not yet been shown, one is flagged as
		// showing and its JSON is non-empty; the flag then marks it shown so it appears once.
		if (!main.isShowDialogPush()) {
			if (main.isShowingDialogPush) {
				if (!main.datajson.equals("")) {
					main.showDialogPush(main.datajson, true);
					main.setShowDialogPush(true);
				}
			}
		}

		// Pops this fragment, then re-enables clicks on the pager page at index 1, which is cast
		// to MainFragment and may be null.
		getActivity().getSupportFragmentManager().popBackStack();
		MainFragment movieFragment = (MainFragment) ((RefreshablePagerAdapter) main.homeFragment.viewPager
				.getAdapter()).getFragment(1);
		if (movieFragment != null) {
			movieFragment.clickAble(true);
		}
	}

	private void getExchangeRateForBDO() {
		SBExchangeRateManager.SBExchangeRateType exchangeRateType = SBExchangeRateManager.SBExchangeRateType.SBExchangeRateTypeBDO;
		SBExchangeRateManager sbExchangeRateManager = new SBExchangeRateManager();
		Date currentDate = new Date();
		// one day before now
		Date from = new Date(currentDate.getTime() - 86400000L);
		String languageCode = ObvoTraUtils.getCurrencyLanguageCode(main);
		String currencyCode = ObvoTraUtils.getCurrencyCode(main);
		// Fetches only when the manager reports an update is needed, over the last 24 hours;
		// otherwise the stored rate is shown at once on the calling thread.
		if (sbExchangeRateManager.requireUpdateBDO()) {
			SBExchangeRateManager.clearTime();
			SBExchangeRateManager.updateWithCountryCode(languageCode, currencyCode, from, currentDate,
                    exchangeRateType, new SBExchangeRateManager.SBExchangeRateUpdateCompletion() {
                        @Override
                        public void onSuccess(List<SBExchangeRateData> data) {
                            if (isDestroy) {
                                return;
                            }

                            // At least two points are needed and the last one supplies the rate;
                            // with fewer, or on error, the rate becomes 0 and the header is left
                            // untouched.
                            if (data.size() >= 2) {
                                SBExchangeRateData exchangeRateData = data
                                        .get(data.size() - 1);
                                mExchangeRate = exchangeRateData.getFxRate();
                                // Posted to the UI thread because setMinirateHeader changes views.
                                main.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // main.isBDO() picks two decimals, otherwise three, e.g.
                                        // 0.00523 gives 52.30 or 52.300.
                                        if (main.isBDO()) {
                                            setMinirateHeader(String.format(
                                                    Locale.ENGLISH, "%.2f",
                                                    mExchangeRate * MULTIPLE_UNIT));
                                        } else {
                                            setMinirateHeader(String.format(
                                                    Locale.ENGLISH, "%.3f",
                                                    mExchangeRate * MULTIPLE_UNIT));
                                        }
                                    }
                                });

                            } else {
                                mExchangeRate = Double
                                        .parseDouble(CHANGE_VALUE_ZERO);
                            }
                        }

                        @Override
                        public void onError() {
                            mExchangeRate = Double
                                    .parseDouble(CHANGE_VALUE_ZERO);
                        }
                    });
		} else {
			mExchangeRate = SBExchangeRateManager.currentRateValueByType(exchangeRateType, true);
			if (main.isBDO()) {
				setMinirateHeader(String.format(Locale.ENGLISH, "%.2f", mExchangeRate * MULTIPLE_UNIT));
			} else {
				setMinirateHeader(String.format(Locale.ENGLISH, "%.3f",
						mExchangeRate * MULTIPLE_UNIT));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	private BroadcastReceiver mBroadcastReceiver;
	private LocalBroadcastManager mLocalBroadcastManager;

	/**
	 * Registers a local receiver for Action_ExchangeRate; each such broadcast with an ExchangeRate
	 * extra updates the time and rate texts when main.isBDO(), skipping the padding and animation
	 * done by setMinirateHeader.
	 */
	public void registerReceiveExchangeRate() {
		mBroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equals("Action_ExchangeRate")) {
					SBExchangeRate exchangeRate = (SBExchangeRate) intent
							.getSerializableExtra("ExchangeRate");
					String rate = String.valueOf(exchangeRate.getRate());

					if (main.isBDO()) {
						// The parsed rate is divided by 1E07, then shown times 10000 with three
						// decimals, e.g. a parsed 52000 gives 0.0052 and 52.000.
						mExchangeRate = ObvoTraUtils.parseAmountToDouble(rate) / 1E07;
						upDateMiniRateAndTime(String.format(Locale.ENGLISH,
								"%.3f", mExchangeRate * MULTIPLE_UNIT));
					}
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter("Action_ExchangeRate");
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(main);
		mLocalBroadcastManager.registerReceiver(mBroadcastReceiver,
				intentFilter);
	}

	/**
	 * Does nothing when registerReceiveExchangeRate was never called, since the manager is still
	 * null then.
	 */
	public void unregisterReceiveExChangeRate() {
		if (mLocalBroadcastManager != null) {
			mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
		}
	}
}
