package jp.co.obvotra.money.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.callback.TransferAdapter;
import app.config.AzureLogonManager;
import app.config.AzureManager;
import app.config.ExchangeRateFetcher;
import app.config.RequestParams;
import app.config.SessionCallback;
import app.constants.AppConstants;
import app.dialog.DisplayDialog;
import app.listener.AppInfoCallback;
import app.listener.AppInfoLoader;
import app.listener.CurrentFXListDownloadListener;
import app.listener.InformationListener;
import app.listener.NavigationListener;
import app.listener.RateCallback;
import app.listener.ReadXmlListener;
import app.listener.ResponseListener;
import app.model2.Beneficiary;
import app.model2.RemittanceProfile;
import app.network.CallbackHolder;
import app.network.DebitCardForm;
import app.network.DebitFirstLoginCallback;
import app.network.ErrorHandler2;
import app.network.RequestStatus;
import app.query.CloudQuery;
import app.receipts.DataAccess;
import app.session2.PassCodeManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivelor.cloud.storage.Kii;
import com.brivelor.cloud.storage.KiiBucket;
import com.brivelor.cloud.storage.KiiObject;
import com.brivelor.cloud.storage.exception.app.AppException;
import com.brivelor.cloud.storage.exception.app.UnauthorizedException;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.activity.PassCodeLogonFragment;
import jp.co.obvotra.money.bdo.SBBDOAgreeActivity;
import jp.co.obvotra.money.bdo.SBBDOMenuActivity;
import jp.co.obvotra.money.bdo.selectreceiver.activity.PassCodeLogonActivity;
import jp.co.obvotra.money.model.Chart;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.sao.CustomerCenterSAO;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import me.grantland.widget.AutofitTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends Fragment
		implements AppInfoLoader, View.OnClickListener, NavigationListener, DisplayDialog.DisplayListener, InformationListener, AppInfoCallback, ResponseListener, DebitFirstLoginCallback, ReadXmlListener, CurrentFXListDownloadListener, SimulationFragmentChange.IBackFragment {

	public static String TAG = MainFragment.class.getSimpleName();

	private MainActivity main;

	private TextView tvCurrencyUnit, tvDepositBalanceTitle, tvDepositBalanceUnit, tvOff, tvDBSLogon;
	private ImageView imgAccount, ivNotificationSetting, imgDBSLogon;
	private AutofitTextView tvCustomerName, tvDepositBalance;
	private ArrayList<Chart> arrRate;

	private boolean isShowDropDownList = false;

	private ParserJson parserJson;
	private boolean isSupportBDO = false;
	public boolean isBDO = true;

	private FirebaseCrashlytics crashlytics;
	private ImageView imgDBSLoginHide;
	private boolean isDebitMenuClick = false;

	private List<Beneficiary> receiverList;
	private AppPreferences2 sharePreferenceUtils;
	private boolean isBdologon = false;

	/**
	 * Opens the BDO send-money flow. If the terms were never accepted, or the server has a newer
	 * terms date, the agreement screen is shown. Otherwise the remittee list is loaded (isBDO) or
	 * the BDO menu is opened.
	 */
	private void openFlowBDO() {
		if (sharePreferenceUtils.isTermOfUseBdo()) {
			final KiiBucket bdo = Kii.bucket("bdoAgreement");
			final CloudQuery query = new CloudQuery();

			// The bucket query blocks, so it runs on a worker thread. Every exit path either opens
			// a screen or re-enables clicks.
			new Thread(new Runnable() {
				public void run() {
					try {
						List<KiiObject> listUpdate = bdo.query(query).getResult();
						Intent mIntent = null;
						// A null or empty result means no agreement record exists, so the user is
						// sent to the agreement screen and nothing else in this run executes.
						if (listUpdate == null || 1 > listUpdate.size()) {
							mIntent = new Intent(main, SBBDOAgreeActivity.class);
							mIntent.putExtra("AGREE_BDO", "SEND_MONEY");
							main.startActivity(mIntent);
							main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
							return;
						}
						// Both dates are parsed as yyyyMMdd. Only a server date strictly later
						// than the stored one forces a new agreement; equal dates go through to
						// the remittance flow.
						String serverUpdate = listUpdate.get(0).getString("updateDate");
						String appUpdate = sharePreferenceUtils.getDateTermOfUseBdo();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
						if (sdf.parse(serverUpdate).after(sdf.parse(appUpdate))) {
							// The stored agreement flag is cleared first, so the agreement screen
							// is shown again on the next entry even if the user leaves this screen
							// without agreeing.
							sharePreferenceUtils.setTermOfUseBdo(false);
							mIntent = new Intent(main, SBBDOAgreeActivity.class);
							mIntent.putExtra("AGREE_BDO", "SEND_MONEY");
							main.startActivity(mIntent);
							main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
						} else {
							if (isBDO) {
								requestGetListRemittee();
							} else {
								mIntent = new Intent(main, SBBDOMenuActivity.class);
								mIntent.putExtra("isMain", true);
								main.startActivity(mIntent);
								main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
							}
						}
					} catch (IOException e) {
						crashlytics.recordException(e);
						AppLog.logInfo("setTitle", e.toString());
						clickAble(true);
					} catch (AppException e) {
						crashlytics.recordException(e);
						AppLog.logInfo("setTitle", e.toString());
						clickAble(true);
					} catch (ParseException e) {
						clickAble(true);
					}
				}

			}).start();
		} else {
			Intent mIntent = new Intent(main, SBBDOAgreeActivity.class);
			mIntent.putExtra("AGREE_BDO", "SEND_MONEY");
			main.startActivity(mIntent);
			main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
		}
	}

	/**
	 * Hands the URI to whatever activity handles ACTION_VIEW.
	 */
	private void openUri(Uri uri) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(uri);
		main.startActivity(i);
	}

	/**
	 * getResources() needs an attached fragment, so the reset is skipped once the fragment has no
	 * activity.
	 */
	private void refreshBalanceAccount() {
		if (getActivity() != null) {
			ObvoTraUtils.setViewText(tvCustomerName, parserJson.getData().dbs_account_placeholder);
			ObvoTraUtils.setViewText(tvDepositBalanceTitle, parserJson.getData().dbs_deposit_balance_placeholder);
			tvDepositBalance.setText("000,000,000");
			ObvoTraUtils.setViewText(tvDepositBalanceUnit, parserJson.getData().dbs_yen_placeholder);

			imgAccount.setImageResource(R.drawable.icon_user);

			tvCustomerName.setTextColor(getResources().getColor(R.color.gray));
			tvDepositBalanceTitle.setTextColor(getResources().getColor(R.color.gray));
			tvDepositBalance.setTextColor(getResources().getColor(R.color.gray));
			tvDepositBalanceUnit.setTextColor(getResources().getColor(R.color.gray));
		}
	}

	/*
	 * Fetches the receiver list, then validates the transfer limit
	 */
	private void requestGetListRemittee() {
		if (AzureLogonManager.getInstance().canProceed()) {
			// This method can be called from the worker thread in openFlowBDO, so the loading
			// indicator and request are started on the UI thread.
			main.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					main.showLoading();
					AzureManager.getRemittanceData(new SessionCallback() {
						@Override
						public void OnSuccess(String responseString) {
							try {
								// The list is cleared before parsing so repeated fetches do not
								// pile up duplicates. A JSON error partway through leaves only the
								// items parsed before it.
								receiverList.clear();
								JSONObject jsonObjectData = new JSONObject(responseString);
								JSONObject jsonObjectData1 = jsonObjectData.getJSONObject(AppConstants.DATA);
								RemittanceProfile.obtain().populateFromJson(jsonObjectData1);
								JSONArray receiverJsonArray = jsonObjectData.getJSONObject(AppConstants.DATA).getJSONArray(AppConstants.LIST);

								for (int i = 0; i < receiverJsonArray.length(); i++) {
									JSONObject item = (JSONObject) receiverJsonArray.get(i);
									Beneficiary receiver = new Beneficiary(item);
									receiverList.add(receiver);
								}
								// The limit check runs only after every receiver has been added.
								validateTransferLimit();
							} catch (JSONException e) {
								clickAble(true);
								AppLog.logInfo(TAG, e.getMessage());
							}
							// The loading indicator is hidden on both parse success and parse
							// failure.
							main.hideLoading();
						}

						@Override
						public void onWSError(RequestStatus requestStatus) {
							main.hideLoading();
							// Code -1 is handled as a lost session. The user re-enters the
							// passcode unless checkCountErrorPassword() returns true, in which
							// case only clicks are re-enabled.
							if (requestStatus.getCode() == -1) {
								if (checkCountErrorPassword()) {
									clickAble(true);
								} else {
									Intent mIntent = new Intent(main, PassCodeLogonActivity.class);
									mIntent.putExtra("FROM", "CONFIRM_NET_LOGIN");
									main.startActivity(mIntent);
									main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
								}

							} else {
								clickAble(true);
								ErrorHandler2.processError(requestStatus, main, false);
							}

						}
					});
				}
			});
		} else {
			if (checkCountErrorPassword()) {
				clickAble(true);
			} else {
				Intent mIntent = new Intent(main, PassCodeLogonActivity.class);
				mIntent.putExtra("FROM", "CONFIRM_NET_LOGIN");
				main.startActivity(mIntent);
				main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
			}
		}
	}

	private void saveSelectedSource(String keySource) {
		// The remote object is updated only when a settings object id is stored. The local
		// preference below is written in every case, before the asynchronous save finishes and
		// whatever its outcome.
		if (!AppPreferences.getAppSettingsObjectId(main).isEmpty()) {
			KiiObject object = KiiObject.createByUri(Uri.parse(AppPreferences.getAppSettingsObjectId(main)));
			object.set("rateSource", keySource);
			object.save(new TransferAdapter() {
				@Override
				public void onSaveCompleted(int token, KiiObject object, Exception e) {
					if (e != null) {
						if (e instanceof UnauthorizedException) {
							// An unauthorized failure is recorded twice: once as a tagged
							// RuntimeException and once as the original exception.
							crashlytics.recordException(new RuntimeException("UnauthorizedException at saveSelectedSource"));
						}
						crashlytics.recordException(e);
						AppLog.logInfo("Kii", e.getMessage());
					} else {
						AppLog.logInfo("Kii", "Success");
					}
				}
			});
		}

		AppPreferences.setSelectedRateSource(main, keySource);
	}

	/**
	 * Shows the change between the two latest rates for the pair, from stored charts or a remote
	 * fetch.
	 */
	private void setChangeRate(String mCurrencyCode, String mCurrencyCodeTo) {
		AppLog.logInfo(TAG, mCurrencyCode + " -> " + mCurrencyCodeTo);
		arrRate = null;
		HashMap params = RequestParams.buildParams(ObvoTraUtils.getCurrencyLanguageCode(main), ObvoTraUtils.getCurrencyCode(main), mCurrencyCode, mCurrencyCodeTo);

		if (arrRate == null) {
			// Locally stored charts are tried first; the network is used only when they yield
			// fewer than two points.
			arrRate = DataAccess.getCharts(main, mCurrencyCode, mCurrencyCodeTo);

			if (arrRate != null && arrRate.size() >= 2) {

				// The shown change is the newest rate minus the one before it, e.g. 150.5 - 150.25
				// gives "0.25". This needs at least two points.
				String fxData = String.valueOf(arrRate.get(arrRate.size() - 1).getFxRate() - arrRate.get(arrRate.size() - 2).getFxRate());

				animateChange(fxData);
			} else {
				// The shared change value is cleared before the remote fetch so a stale value is
				// not shown while it is pending.
				CommonApplication.sChangeValue = "";
				ExchangeRateFetcher.fetchExchangeRates("yyyy-MM-dd'T'HH:mm:ss.000Z", params, new RateCallback() {
					@Override
					public void OnSuccess(ArrayList<Chart> response) {
						arrRate = response;
						if (arrRate.size() >= 2) {
							animateChange(String.valueOf(arrRate.get(arrRate.size() - 1).getFxRate() - arrRate.get(arrRate.size() - 2).getFxRate()));
						} else {
							// Fewer than two points cannot give a difference, so a zero change is
							// shown.
							animateChange("0.000");
						}

					}

					@Override
					public void onWSError() {
						AppLog.logInfo(TAG, "onWSError");
						animateChange("0.000");
					}
				}, main.isBDO());
			}
		} else {
			if (arrRate.size() >= 2) {
				String fxData = String.valueOf(arrRate.get(arrRate.size() - 1).getFxRate() - arrRate.get(arrRate.size() - 2).getFxRate());

				animateChange(fxData);
			} else {
				CommonApplication.sChangeValue = "";
				ExchangeRateFetcher.fetchExchangeRates("yyyy-MM-dd'T'HH:mm:ss.000Z", params, new RateCallback() {

					@Override
					public void OnSuccess(ArrayList<Chart> response) {
						arrRate = response;
						if (arrRate.size() >= 2) {
							animateChange(String.valueOf(arrRate.get(arrRate.size() - 1).getFxRate() - arrRate.get(arrRate.size() - 2).getFxRate()));
						} else {
							animateChange("0.000");
						}

					}

					@Override
					public void onWSError() {
						AppLog.logInfo(TAG, "onWSError");
						animateChange("0.000");
					}
				}, main.isBDO());
			}
		}
	}

	/**
	 * The text logon button shows when no app passcode is set or the user is logged off. When
	 * logged on, the icon shows instead, swapped for the hide icon while the dropdown is open.
	 */
	private void setLogonButton() {
		if (!sharePreferenceUtils.isAppPasscode()) {
			tvDBSLogon.setVisibility(View.VISIBLE);
			imgDBSLogon.setVisibility(View.GONE);
		} else {
			if (sharePreferenceUtils.isAppLogon()) {
				tvDBSLogon.setVisibility(View.GONE);
				imgDBSLogon.setVisibility(View.VISIBLE);
				if (isShowDropDownList) {
					imgDBSLogon.setVisibility(View.GONE);
					imgDBSLoginHide.setVisibility(View.VISIBLE);
				} else {
					imgDBSLogon.setVisibility(View.VISIBLE);
					imgDBSLoginHide.setVisibility(View.GONE);
				}
			} else {
				tvDBSLogon.setVisibility(View.VISIBLE);
				imgDBSLogon.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Refreshes the notification icons, runs any pending logon flow signalled by flags on
	 * MainActivity, then updates currency, tutorial, rate source and ads.
	 */
	private void setValue() {
		if (AppPreferences.isRateNoticeFlag(main)) {
			if (AppPreferences.isGetExchangeInfo1(main) || AppPreferences.isGetExchangeInfo2(main) || AppPreferences.isGetExchangeInfo3(main)) {
				ivNotificationSetting.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_tification_green2));
				Drawable topDrawable = getResources().getDrawable(R.drawable.ic_no_tification_green);
				topDrawable.getIntrinsicHeight();
				tvOff.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_speaker_off_inactive), null, null, null);
				tvOff.setTextColor(getResources().getColor(R.color.speaker_inactive));
			} else {
				ivNotificationSetting.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_tification_red2));
				tvOff.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_speaker_off_active), null, null, null);
				tvOff.setTextColor(getResources().getColor(R.color.speaker_off_active));
			}
		} else {
			ivNotificationSetting.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_tification_red2));
			tvOff.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_speaker_off_active), null, null, null);
			tvOff.setTextColor(getResources().getColor(R.color.speaker_off_active));
		}

		HomeFragment homeFragment = (HomeFragment) getParentFragment();

		// On the first page the logon flow below runs only until isDebitMenuClick is set, which
		// happens further down.
		if ((homeFragment != null && homeFragment.viewPager.getCurrentItem() != 0) || (homeFragment.viewPager.getCurrentItem() == 0 && !isDebitMenuClick)) {
			// Each one-shot flag is cleared before it is acted on so the same flow does not repeat
			// on the next setValue().
			if (main.isChangePassword) {
				main.isChangePassword = false;
				checkPHP();

				if (main.getAppApiManager().hasApplicationId()) {
					// The last argument depends on whether this follows a passcode reset login.
					callApiApplicationIDCheck(main.getAppApiManager().getApplicationId(), main.getAppApiManager().getApplicationKey(), main.getAppApiManager().getApplicationSecret(), main.isResetPasscodeLogin ? 1004 : 2);
					main.isResetPasscodeLogin = false;
				} else {
					startParentPassCode(4);
					main.overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
				}
				// Returning here skips the currency unit, customer center load, tutorial, rate
				// source and ads for this pass.
				return;
			} else if (main.isAppLogonFromPassCode) {
				main.isAppLogonFromPassCode = false;
				checkPHP();

				// An application id without an access token needs a token check before logon;
				// every other case logs on directly.
				if (main.getAppApiManager().hasApplicationId() && !main.getAppApiManager().hasAccessToken()) {
					checkAccessToken();
				} else {
					callLogon(false);
				}
				return;
			} else {
				if (main.isFlowLogon) {
					main.isFlowLogon = false;
					checkPHP();
					main.showLoading();
					callApiApplicationIDCheck(main.getAppApiManager().getApplicationId(), main.getAppApiManager().getApplicationKey(), main.getAppApiManager().getApplicationSecret(), 1);
				}
				isDebitMenuClick = true;
				if (sharePreferenceUtils.isAppLogon()) {
					// The holder is created lazily, and this fragment is then registered to
					// receive debit card callbacks.
					if (DebitCardForm.getInstance().callback == null) {
						DebitCardForm.getInstance().callback = new CallbackHolder();
					}
					DebitCardForm.getInstance().callback.setCallback(this);
					// neu click vao limit
					if (CommonApplication.isClickBDOLimitAmt) {
						dbsLogon();
					} else {
						if (isSupportBDO) {
							if (AzureLogonManager.getInstance().canProceed()) {
								// With an auth token present the remittance data is fetched
								// directly. Otherwise empty passcode parts force a passcode
								// re-entry, and non-empty parts start a BDO logon.
								if (AzureManager.getAuthToken() != null) {
									getBDORemittanceData();
									AppLog.logInfo("BDO LOGON", " GET BDO REMITTENCE");
								} else if (PassCodeManager.getParts().length() == 0) {
									// Empty passcode parts mean the logged-on state can't be used,
									// so the flag is cleared before asking for the passcode.
									sharePreferenceUtils.setAppLogon(false);
									if (checkCountErrorPassword()) {
										clickAble(true);
									} else {
										Fragment fragment = new PassCodeLogonFragment();
										ObvoTraUtils.addFragmentFadeUp(main.getSupportFragmentManager(), main.getSupportFragmentManager().i(), fragment, PassCodeLogonFragment.class.getName());
									}

								} else {
									bdoLogon();
									// This flag suppresses getAds() at the end of setValue().
									isBdologon = true;
								}
							} else if (PassCodeManager.getParts().length() == 0) {
								sharePreferenceUtils.setAppLogon(false);
								if (checkCountErrorPassword()) {
									clickAble(true);
								} else {
									Fragment fragment = new PassCodeLogonFragment();
									ObvoTraUtils.addFragmentFadeUp(main.getSupportFragmentManager(), main.getSupportFragmentManager().i(), fragment, PassCodeLogonFragment.class.getName());
								}
							} else {
								bdoLogon();
								isBdologon = true;
							}
						} else {

							if (PassCodeManager.getParts().length() == 0) {
								sharePreferenceUtils.setAppLogon(false);
								if (checkCountErrorPassword()) {
									clickAble(true);
								} else {
									Fragment fragment = new PassCodeLogonFragment();
									ObvoTraUtils.addFragmentFadeUp(main.getSupportFragmentManager(), main.getSupportFragmentManager().i(), fragment, PassCodeLogonFragment.class.getName());
								}
							} else {
								clickAble(true);
								if (CommonApplication.intClickExportPDF == 1) {
									bdoLogonNotPHP();
								} else if (CommonApplication.intClickExportPDF == 2) {
									// Value 2 is reset to 0 here so this branch is taken only once
									// per setting.
									CommonApplication.intClickExportPDF = 0;
									if (CommonApplication.isLoginDBS) {
										getInforUser(true);
									} else {
										sharePreferenceUtils.setAppLogon(false);
										setLogonButton();
									}
								} else {
									if (CommonApplication.isClickLogon) {
										CommonApplication.isClickLogon = false;
									}
									dbsLogon();
								}
							}
						}
					}
				} else {

					// When logged off, any Azure session is cleared and the account views fall
					// back to grey placeholders.
					if (isSupportBDO) {
						AzureLogonManager.getInstance().clearSession();
					}

					setLogonButton();

					ObvoTraUtils.setViewText(tvCustomerName, parserJson.getData().dbs_account_placeholder);
					ObvoTraUtils.setViewText(tvDepositBalanceTitle, parserJson.getData().dbs_deposit_balance_placeholder);
					tvDepositBalance.setText("000,000,000");
					ObvoTraUtils.setViewText(tvDepositBalanceUnit, parserJson.getData().dbs_yen_placeholder);

					imgAccount.setImageResource(R.drawable.icon_user);

					tvCustomerName.setTextColor(getResources().getColor(R.color.gray));
					tvDepositBalanceTitle.setTextColor(getResources().getColor(R.color.gray));
					tvDepositBalance.setTextColor(getResources().getColor(R.color.gray));
					tvDepositBalanceUnit.setTextColor(getResources().getColor(R.color.gray));
				}
			}
		}

		tvCurrencyUnit.setText(ObvoTraUtils.getCurrencyCode(main));

		new CustomerCenterSAO(this, this.main).loadDataResponse();

		if (!main.isGobackFromDocument) {
			showDialogTutorial();
		}

		checkPHP();

		// The BDO rate source is chosen only when BDO is both supported and selected; every other
		// case uses WU.
		if (isSupportBDO && isBDO) {
			AppPreferences.setSelectedRateSource(main, "BDO");
		} else {
			AppPreferences.setSelectedRateSource(main, "WU");
		}

		if (!isBdologon) getAds();
	}

}
