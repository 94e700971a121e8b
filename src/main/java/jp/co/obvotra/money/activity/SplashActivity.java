/*
 * Runs the app's startup screen and decides which screen comes next. onCreate resets logon flags,
 * clears stored card data, starts creating a key pair in the background and builds mainIntent.
 * onResume loads app info and then calls initData, which runs the root checks and either blocks
 * with a dialog or waits for a network. Once the FX list download finishes, a stored access token
 * is used to log in, or a new pseudo user is registered. saveToKii then refreshes and saves a
 * settings object, and its save callback calls startActivity, which moves PDF folders into
 * Downloads and opens the next screen. Fields set in onCreate's non-rooted branch (application,
 * mainIntent, lnSplash) are read by these later callbacks.
 */
package jp.co.obvotra.money.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.brivelor.cloud.storage.Kii;
import com.brivelor.cloud.storage.KiiBucket;
import com.brivelor.cloud.storage.KiiObject;
import com.brivelor.cloud.storage.KiiUser;
import com.brivelor.cloud.storage.UserFields;
import com.brivelor.cloud.storage.exception.IllegalKiiBaseObjectFormatException;
import com.brivelor.cloud.storage.exception.app.AppException;
import com.brivelor.cloud.storage.exception.app.UnauthorizedException;

import app.dialog.TransferDialog;
import app.callback.PushCallback;
import app.callback.RegisterListener;
import app.callback.TransferAdapter;
import app.callback.UserCallback;
import app.config.AccessKeyService;
import app.network.HttpManager;
import app.mynumber.MyNumberCardRenderer;

import config.AppConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.UpdateInfo;
import jp.co.obvotra.money.sao.AppInformationSAO;
import jp.co.obvotra.money.sao.CurrentFXListSAO;
import jp.co.obvotra.money.utils.KeystoreRsaUtil;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.LocationBroker;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.StringHelper;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.AnalyticsHelper;

import fraud.FraudAlertManager;

import listener.AppInfoLoader;
import listener.CurrentFXListDownloadListener;

import org.json.JSONArray;

import androidx.core.content.ContextCompat;

import com.brivelor.cloud.storage.GeoPoint;
import com.brivelor.cloud.storage.LocaleInfo;

import com.brivelor.cloud.storage.query.KiiQuery;

/**
 * Acts as both loader callback and download listener; the CurrentFXListSAO built in initialize
 * reports back through OnFinishCurrenFXListDownload.
 */
public class SplashActivity extends BaseActivity implements AppInfoLoader,
		CurrentFXListDownloadListener {

	private LinearLayout lnSplash;
	private Animation animFadein;
	/**
	 * Built once in onCreate and launched by startActivity only when a language and a country code
	 * are stored.
	 */
	private Intent mainIntent = null;
	private String provider;
	/**
	 * Created in onCreate and replaced in startActivity; the getDomain background thread also
	 * writes through it.
	 */
	private AppPreferences2 sharePreferenceUtils;
	/**
	 * Assigned only in onCreate's non-rooted branch; networkCheck, OnFinishCurrenFXListDownload,
	 * startActivity and the onResume callback all read it.
	 */
	private CommonApplication application;
	/**
	 * Kept so onBackPressed can cancel a download that is still running.
	 */
	private CurrentFXListSAO sao;
	public LocationBroker mLocationBroker;

	private FirebaseCrashlytics crashlytics;

	/**
	 * Created in onCreate and wiped on every launch by clearDataMyNumber.
	 */
	private MyNumberCardRenderer myNumberApplication;

	/**
	 * Root check 1 is true when the build tags contain "test-keys"; null tags count as not rooted.
	 */
	private static boolean checkRootMethod1() {
		String buildTags = android.os.Build.TAGS;
		return buildTags != null && buildTags.contains("test-keys");
	}

	private static boolean checkRootMethod2() {
		// Any one of these paths existing is enough to report the device as rooted.
		String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
				"/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
				"/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
		for (String path : paths) {
			if (new File(path).exists()) return true;
		}
		return false;
	}

	/**
	 * Runs "which su", and any output line means su is on the PATH; any failure, including the
	 * command itself being missing, returns false, and the process is destroyed on every branch.
	 */
	private static boolean checkRootMethod3() {
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(new String[]{"which", "su"});
			BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
			if (in.readLine() != null) {
				return true;
			} else {
				return false;
			}
		} catch (Throwable t) {
			return false;
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
	}

	/**
	 * Tries to start su itself and returns true as soon as it starts, without reading its output;
	 * a start failure throws and gives false.
	 */
	private static boolean checkRootMethod4() {
		Process process = null;
		try {
			ProcessBuilder builder = new ProcessBuilder("su"); //テストしたい文字列を入れて引数に設定
			builder.redirectErrorStream(true);
			process = builder.start();
			process.getInputStream().close();
			return true;

		} catch (Throwable t) {
			return false;
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
	}

	/**
	 * マイナンバーを削除する
	 */
	private void clearDataMyNumber() {
		// Clears the renderer's data before deleting the files under its storage path.
		myNumberApplication.clearAll();
		ObvoTraUtils.deleteMyNumberData(SplashActivity.this,
				myNumberApplication.getStorage().getPath());
	}

	/**
	 * Registers a new pseudo user; on failure the exception is recorded and nothing else runs from
	 * this callback.
	 */
	private void createPseudoUserForKii() {
		UserFields userFields = new UserFields();
		userFields.setDisplayName("Android User");
		userFields.setLocale(new LocaleInfo(Locale.getDefault()));
		KiiUser.registerAsPseudoUser(userFields,
				new RegisterListener() {
					@Override
					public void onRegisterCompleted(KiiUser user,
					                                Exception e) {
						if (e != null) {
							crashlytics.recordException(e);
							return;
						}
						AppLog.logInfo("UserID", user.getUserID());
						String token = user.getAccessToken();

						// This local shadows the field; storing the token makes the next launch
						// take the login path in usePseudoUserForKii.
						AppPreferences2 sharePreferenceUtils = new AppPreferences2(
								getApplicationContext());
						sharePreferenceUtils.setKiiAccessToken(token);

						// register for Cloud Storage
						KiiBucket appSettings = Kii.bucket("appSettings");

						// With a stored settings object URI, that object is saved first and the
						// stored id is cleared if the save fails; saveToKii runs in both cases.
						// Without one, a new object in the "appSettings" bucket is used.
						String obj = AppPreferences.getAppSettingsObjectId(SplashActivity.this.getApplicationContext());
						if (!StringHelper.isBlank(obj)) {
							final KiiObject appSettingsKii = KiiObject.createByUri(Uri.parse(obj));
							appSettingsKii.save(new TransferAdapter() {
								@Override
								public void onSaveCompleted(int token, KiiObject object, Exception e) {
									if (e != null) {
										crashlytics.recordException(e);
										AppPreferences.setAppSettingsObjectId(SplashActivity.this.getApplicationContext(),null);
									}
									saveToKii(appSettingsKii);
								}
							});
						}else{
							saveToKii(appSettings.object());
						}

						// Both start right after the settings save is requested and do not wait
						// for its callback.
						getDomain();
						setUpFirebase();
					}
				});
	}

	/**
	 * Copies one byte at a time until read returns -1. Both streams are closed in finally on every
	 * path, so the caller must not use them afterwards. Any IOException gives false; a failure
	 * while closing is only logged and does not change the result.
	 */
	private boolean copy(InputStream is, OutputStream os) {

		try {
			while (true) {
				int res = is.read();
				if (res != -1) {
					os.write(res);
				} else {
					break;
				}
			}

			return true;

		} catch (FileNotFoundException e) {

			AppLog.logInfo("PDF", e.toString());

			return false;
		} catch (IOException e) {

			AppLog.logInfo("PDF", e.toString());

			return false;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {

				AppLog.logInfo("PDF", e.toString());
			}
		}
	}

	/**
	 * Returns the reason for the first root check that matches, or null when none match or
	 * AppConfig.CHECK_ROOTED_DEVICE is false. For example, a device with ordinary build tags but
	 * an existing /sbin/su gives "Detected rooted device because ret2", and checks 3 and 4 never
	 * run.
	 */
	private String forceExit() {
		if (!AppConfig.CHECK_ROOTED_DEVICE) {
			return null;
		}

		if (checkRootMethod1()) {
			return "Detected rooted device because ret1";
		}
		if (checkRootMethod2()) {
			return "Detected rooted device because ret2";
		}
		if (checkRootMethod3()) {
			return "Detected rooted device because ret3";
		}
		if (checkRootMethod4()) {
			return "Detected rooted device because ret4";
		}

		return null;
	}

	/**
	 * bucket.query blocks, so it runs on a new thread. The URL of every object is collected but
	 * only the first is stored; an empty result leaves the stored value unchanged.
	 */
	private void getDomain() {
		final KiiBucket bucket = Kii.bucket("excludedDomain");

		// Query matching all objects
		final KiiQuery query = new KiiQuery();

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<KiiObject> allResults = bucket.query(query)
							.getResult();
					List<String> listDomain = new ArrayList<String>();
					for (KiiObject obj : allResults) {
						listDomain.add(obj.getString("URL"));
					}
					if (!listDomain.isEmpty()) {
						sharePreferenceUtils.setExcludedDomain(listDomain.get(0));
					}
				} catch (IOException e) {
					crashlytics.recordException(e);
				} catch (AppException e) {
					crashlytics.recordException(e);
				}
			}
		}).start();
	}

	/**
	 * Runs from the onResume callback, so on every resume. On a rooted device the dialog's OK
	 * finishes the activity and the network check never starts.
	 */
	private void initData() {
		String forceExitReason = forceExit();
		if (forceExitReason != null) {
			crashlytics.recordException(new RuntimeException(forceExitReason));
			// Reads the language from ObvoTraUtils rather than application, which onCreate does
			// not set when a root check matches.
			String languageFile = ObvoTraUtils.getLanguageFile(this);
			ParserJson parser = new ParserJson(getApplicationContext(), languageFile);
			TransferDialog dialog = new TransferDialog(this, parser.getData().dialog_jailbreak.getText(),
					parser.getData().ok.getText());
			dialog.setOkListener(new TransferDialog.TransferOkListener() {
				@Override
				public void OnClickListener() {
					finish();
				}
			});
			dialog.show();
		} else {

			// Fade-in is applied before the network check, which may leave the user on a dialog.
			lnSplash.setAnimation(animFadein);
			AnalyticsHelper.trackPageView("Splash");
			networkCheck();

		}
	}

	/**
	 * initialize the SAO and start downloading the FX list
	 */
	private void initialize() {
		// This activity is both the context and the listener, so the download's result comes back
		// to OnFinishCurrenFXListDownload.
		sao = new CurrentFXListSAO(this, this);
		sao.DownloadCurrentFXListNonSerial();
	}

	private void moveDirectoryForPdfFiles() {

		// Runs only on API 29 and above, and there only on API 33 exactly or when write permission
		// to external storage is granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				// Only the top level of external storage is scanned.
				File outFile = Environment.getExternalStorageDirectory();

				File docFiles = outFile.getAbsoluteFile();

				if (docFiles.listFiles() != null) {

					for (File docFolder : docFiles.listFiles()) {

						// Each folder whose path contains "/ObvoTra_" is copied into Downloads
						// under the same name. For example, ".../ObvoTra_abc" gives folder_name
						// "ObvoTra_abc" and the relative path "Download/ObvoTra_abc".
						if (docFolder.isDirectory() && docFolder.getAbsolutePath().contains("/ObvoTra_")) {

							String folder_name = docFolder.getAbsolutePath().substring(docFolder.getAbsolutePath().lastIndexOf("/") + 1);

							if (docFolder.listFiles() != null) {

								// Cleared only when a copy fails; files whose MediaStore insert
								// returns null, or whose input file cannot be opened, leave it
								// unchanged.
								boolean isSuccess = true;

								for (File docFile : docFolder.listFiles()) {

									String file_name = docFile.getAbsolutePath().substring(docFile.getAbsolutePath().lastIndexOf("/") + 1);

									AppLog.logInfo("PDF", file_name);

									String relativeLocation = Environment.DIRECTORY_DOWNLOADS + File.separator + folder_name;

									final ContentValues values = new ContentValues();
									values.put(MediaStore.MediaColumns.DISPLAY_NAME, file_name);
									values.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
									values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);

									final ContentResolver resolver = getContentResolver();
									Uri uri = null;
									// Creates the Downloads entry with the name, MIME type and
									// relative path set above; a null uri skips this file.
									uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);

									if (uri != null) {
										AppLog.logInfo("PDF", uri.toString());

										try {
											InputStream is = new FileInputStream(docFile);
											OutputStream os = resolver.openOutputStream(uri);
											boolean successCopied = copy(is, os);
											if (successCopied) {
												// The source file is deleted only after a full copy.
												docFile.delete();
											}
											isSuccess = isSuccess && successCopied;
										} catch (FileNotFoundException e) {

											AppLog.logInfo("PDF", e.toString());
										}
									}
								}

								if (isSuccess) {
									// File.delete removes a directory only when it is empty, so a
									// folder with files still in it stays.
									docFolder.delete();
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * A null active network means no connection at all. The dialog's OK calls this method again,
	 * so the user stays on the splash screen until a network appears.
	 */
	private void networkCheck() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			ParserJson parser = new ParserJson(getApplicationContext(), application.getOptLanguage());
			TransferDialog dialog = new TransferDialog(this, parser.getData().network_unreachable.getText(),
					parser.getData().ok.getText());
			dialog.setOkListener(new TransferDialog.TransferOkListener() {
				@Override
				public void OnClickListener() {
					networkCheck();
				}
			});
			dialog.show();
		} else {
			/** Main Process **/
			initialize();
		}
	}

	@Override
	public void OnFinishCurrenFXListDownload(boolean aIsSucceed) {

		String languageFile = application.getOptLanguage();
		ParserJson parser = new ParserJson(this, languageFile);

		// After a failed download, the flow continues only if an earlier CurrentFXList.xml is in
		// the files directory; otherwise it only logs and the splash screen stays.
		if(!aIsSucceed) {
			File fileDir = getFilesDir();
			if (new File(fileDir, "CurrentFXList.xml").exists()) {
				usePseudoUserForKii();
			} else {
				AppLog.logInfo("OnFinishCurrenFXListDownload", "dialog");
			}
		}else{
			usePseudoUserForKii();
		}

		AppLog.logInfo("OnFinishCurrenFXListDownload", "dialog");

	}

	@Override
	public void OnStartCurrenFXListDownload() {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// sao is null when back is pressed before the network check has reached initialize.
		if (this.sao != null) {
			this.sao.cancleDownload();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		crashlytics = FirebaseCrashlytics.getInstance();

		// When launched with FLAG_ACTIVITY_BROUGHT_TO_FRONT, the activity finishes at once and
		// skips all setup.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {

			finish();
			return;
		}

		// Key server
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The key pair is created at most once, on API 18 and above, in the background;
				// the rest of startup does not wait for it.
				if (18 <= Build.VERSION.SDK_INT) {
					if (!KeystoreRsaUtil.hasKeyPair()) {
						KeystoreRsaUtil.createKeyPair(SplashActivity.this, null);
					}
				}
			}
		}).start();

		FraudAlertManager.getInstance().init(this);

		/**
		 * clear cookies for the app.
		 */
		HttpManager.clearAllCookies();
		myNumberApplication = new MyNumberCardRenderer(this);

		sharePreferenceUtils = new AppPreferences2(SplashActivity.this);
		// Both logon flags are reset on every launch, before any login.
		sharePreferenceUtils.setAppLogon(false);
		sharePreferenceUtils.setDbsLogon(false);

		this.clearDataMyNumber();

		setContentView(R.layout.splash_activity);

		// forceExit runs again in initData; when a check matches here, the views, location broker,
		// mainIntent and application all stay unset.
		if (forceExit() == null) {

			mLocationBroker = new LocationBroker();
			LocationBroker.setEnabled(true);
			LocationBroker.init(getApplicationContext());

			ObvoTraUtils.createSaveDirectory(this);

			lnSplash = (LinearLayout) findViewById(R.id.lnSplash);
			animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
					R.anim.fade_in);
			// A launch URI whose scheme contains "sbkmoney" routes to TemporaryActivity in
			// DocCollection mode with SPLASH set; any other launch goes to MainActivity.
			if ((getIntent().getData() != null)
					&& getIntent().getData().getScheme().contains("sbkmoney")) {

				AnalyticsHelper.sendButtonEvent(
						3001,
						0L);

				mainIntent = new Intent(this, TemporaryActivity.class).putExtra(
						"SPLASH", true).putExtra(
						"MODE",
						AccessKeyService.ServiceMode.DocCollection);
			} else {

				mainIntent = new Intent(this, MainActivity.class);
				mainIntent.putExtra(
						"normal_launch_app", true);
			}

			try {
				Intent intent = getIntent();
				if ((intent != null) && (getIntent().getExtras() != null)) {

					// A launch carrying KII_PUSH_DATA has all its extras copied onto mainIntent,
					// so the next screen gets the push payload.
					String pushDataString = getIntent().getExtras().getString(
							"KII_PUSH_DATA");
					if (pushDataString != null) {

						AnalyticsHelper.sendEvent("PushLaunch",
								"Rate", "",
								0L);
						mainIntent.putExtras(getIntent());
					}
				}
			} catch (NullPointerException e) {
				AppLog.logError("SplashActivity", e.getMessage());
			}

			application = (CommonApplication) getApplication();

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// If showMenuNoticeForM1 returns false, initData runs at once; otherwise it runs when the
		// notice is clicked. The language falls back to "ja" when none is stored.
		new AppInformationSAO((UpdateInfo info) -> {
			SharedPreferences preferences = getSharedPreferences("obvotra", Context.MODE_PRIVATE);
			String languageFile = preferences.getString("language_file", "ja");
			ParserJson parser = new ParserJson(SplashActivity.this, languageFile);
			if (!ObvoTraUtils.showMenuNoticeForM1(application, SplashActivity.this, parser, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					initData();
				}
			})) {
				initData();
			}
		}).loadAppInfo();

		/**
		 * Reset flag check maintenance
		 */
		sharePreferenceUtils.setMaintenanceCheck(0);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Refreshes the object, then fills in the user's settings only when no settings object id is
	 * stored and both language and country are non-empty. versionCode and deviceType are set every
	 * time. On success the object URI is stored for later launches; startActivity runs after the
	 * save whether it succeeds or fails.
	 */
	void saveToKii(final KiiObject appSettingsKii){
		// prepare user data object
		appSettingsKii.refresh(new TransferAdapter() {
			@Override
			public void onRefreshCompleted(int token, KiiObject object, Exception e) {
				super.onRefreshCompleted(token, object, e);

				if (AppPreferences.getAppSettingsObjectId(SplashActivity.this).equals("")) {

					if(!ObvoTraUtils.getLanguageFile(SplashActivity.this).equals("") && !ObvoTraUtils.getCountryCode(SplashActivity.this).equals("")) {

						object.set("displayLanguage", ObvoTraUtils.getLanguageFile(SplashActivity.this));
						object.set("countryCode", ObvoTraUtils.getCountryCode(SplashActivity.this));
						object.set("currencyCode", ObvoTraUtils.getCurrencyCode(SplashActivity.this));

						// セット情報

						List<String> pickup = new ArrayList<String>();

						if (AppPreferences.isGetExchangeInfo1(SplashActivity.this)) {
							pickup.add("GetExchangeInfo1");
						}

						if (AppPreferences.isGetExchangeInfo2(SplashActivity.this)) {
							pickup.add("GetExchangeInfo2");
						}

						if (AppPreferences.isGetExchangeInfo3(SplashActivity.this)) {
							pickup.add("GetExchangeInfo3");
						}

						if (AppPreferences.isGetEventInfo(SplashActivity.this)) {
							pickup.add("GetEventInfo");
						}

						// Put string list object.
						object.set("channels",
								new JSONArray(pickup));

						object.set(
								"rateNoticeFlag",
								AppPreferences.isRateNoticeFlag(SplashActivity.this));
						// The stored value is scaled by 1000; for example "1.5" gives 1500.0, and
						// an empty string gives 0.0.
						object.set("rateThreshold",
								(AppPreferences.getTransferNotification2(SplashActivity.this).length() > 0 ? new BigDecimal(AppPreferences.getTransferNotification2(SplashActivity.this)).multiply(new BigDecimal(1000)) : new BigDecimal(0)
								).doubleValue()
						);


						object.set(
								"noticeRateaboveFlag",
								AppPreferences.isNoticeRateAboveFlag(SplashActivity.this));
						// "WU" is used when no rate source has been selected.
						if (!AppPreferences.getSelectedRateSource(SplashActivity.this).isEmpty())
							object.set(
									"rateSource",
									AppPreferences.getSelectedRateSource(SplashActivity.this));
						else
							object.set(
									"rateSource",
									"WU");

						// Location is optional; any failure here is logged and the save still goes
						// ahead.
						try {
							Location loc = LocationBroker.getLastLocation();
							if (loc != null) {
								object.set("location",
										new GeoPoint(loc.getLatitude(), loc
												.getLongitude()));
							}
						}catch (Exception ex){
							AppLog.logError("SplashActivity",ex.getMessage());
						}

					}

				}
				object.set("versionCode", 123);
				object.set("deviceType", "android");

				// getJSONArray throws when the field is missing, so an empty array is set, and
				// "channels" is always present when the object is saved.
				try {
					object.getJSONArray("channels");
				} catch (IllegalKiiBaseObjectFormatException notFoundException) {

					object.set("channels", new JSONArray());
				}
				// save the settings object
				object.save(new TransferAdapter() {

					@Override
					public void onSaveCompleted(int token, KiiObject object, Exception e) {

						if (e != null) {
							// An unauthorized error is recorded twice: once as a marker exception
							// and once as the original.
							if (e instanceof UnauthorizedException)
								crashlytics.recordException(new RuntimeException("UnauthorizedException at saveSelectedSource"));

							crashlytics.recordException(e);
							AppLog.logInfo("Kii", e.getMessage());
							startActivity();
						} else {
							AppLog.logInfo("Kii", "Success");
							AppPreferences.setAppSettingsObjectId(getApplicationContext(), object.toUri().toString());
							startActivity();
						}
					}
				});
			}
		} );
	}


	/**
	 * A blank token means no pseudo user exists yet, so the current renewal version is stored and
	 * a new user is registered; otherwise the stored token is used to log in.
	 */
	private void usePseudoUserForKii() {
		String accessToken = new AppPreferences2(getApplicationContext())
				.getKiiAccessToken();

		int currentRenewalVersion = CommonApplication.CURRENT_UI_RENEWAL_VERSION;

		if (StringHelper.isBlank(accessToken)) {

			sharePreferenceUtils.setRenewalVersion(currentRenewalVersion);

			createPseudoUserForKii();
		} else {
			loginPseudoUserForKii();
		}
	}

	private void loginPseudoUserForKii() {

		String accessToken = new AppPreferences2(getApplicationContext())
				.getKiiAccessToken();

		KiiUser.loginWithToken(new UserCallback() {

			@Override
			public void onLoginCompleted(int token, KiiUser user,
			                             Exception e) {
				// On an unauthorized error the stored token is cleared and a new pseudo user is
				// created. Any other error moves on to the next screen.
				if (e != null) {
					crashlytics.recordException(e);
					if (e instanceof UnauthorizedException) {
						new AppPreferences2(getApplicationContext()).setKiiAccessToken("");
						// The token has just been cleared, so this call registers a new pseudo
						// user instead of trying to log in again.
						usePseudoUserForKii();
					} else {
						startActivity();
					}
					return;
				}
				// register for Cloud Storage
				KiiBucket appSettings = Kii.bucket("appSettings");

				String obj = AppPreferences.getAppSettingsObjectId(SplashActivity.this.getApplicationContext());
				if (!StringHelper.isBlank(obj)) {
					final KiiObject appSettingsKii = KiiObject.createByUri(Uri.parse(obj));
					appSettingsKii.save(new TransferAdapter() {
						@Override
						public void onSaveCompleted(int token, KiiObject object, Exception e) {
							if (e != null) {
								if (e instanceof UnauthorizedException)
									crashlytics.recordException(new RuntimeException("UnauthorizedException at saveSelectedSource"));

								crashlytics.recordException(e);
								AppPreferences.setAppSettingsObjectId(getApplicationContext(),null);
							}
							saveToKii(appSettingsKii);
						}
					});
				}else{
					saveToKii(appSettings.object());
				}

				// As in createPseudoUserForKii, these start without waiting for the settings save.
				getDomain();
				setUpFirebase();
			}
		}, accessToken);
	}

	/**
	 * With no Firebase token available yet, the push installation is skipped for this launch.
	 */
	private void setUpFirebase() {
		String mToken = FirebaseInstanceId.getInstance().getToken();

		if (mToken == null)
			return;

		if (!ObvoTraUtils.getLanguageFile(SplashActivity.this).equals("") && !ObvoTraUtils.getCountryCode(SplashActivity.this).equals("")) {
			AnalyticsHelper.setUserLanguage(ObvoTraUtils.getLanguageFile(SplashActivity.this));
			AnalyticsHelper.setUserCountry(ObvoTraUtils.getCountryCode(SplashActivity.this));
			AnalyticsHelper.setUserCurrency(ObvoTraUtils.getCurrencyCode(SplashActivity.this));
		}

		// Passes true when the package name contains "qa" or "ent". The result is only logged, and
		// the startup flow does not wait for it.
		KiiUser.pushInstallation(
				getPackageName().contains("qa") || getPackageName().contains("ent")
		).install(mToken, new PushCallback() {
			/**
			 * This method will be called when Push installation has done.
			 *
			 * @param token
			 * @param e     the exception from the server
			 */
			@Override
			public void onInstallCompleted(int token, Exception e) {
				if (e != null) {
					if (e instanceof UnauthorizedException)
						crashlytics.recordException(new RuntimeException("UnauthorizedException at saveSelectedSource"));

					crashlytics.recordException(e);
					AppLog.logInfo("KiiUser", e.getMessage());
				} else {
					AppLog.logInfo("KiiUser", "Success");
				}
			}
		});
	}

	/**
	 * start the MainActivity or SettingLanguageActivity depending on
	 * whether registration is completed
	 */
	private void startActivity() {

		//Move files to download directory
		moveDirectoryForPdfFiles();

		// The next screen is opened only when a language is set and the country code is non-empty;
		// otherwise the language settings screen opens.
		if (ObvoTraUtils.isLanguageSet(SplashActivity.this)
				&& (ObvoTraUtils.getCountryCode(
				SplashActivity.this).length() > 0)) {
			sharePreferenceUtils = new AppPreferences2(
					SplashActivity.this);
			sharePreferenceUtils.setAppLogon(false);

			application.setOptLanguage(ObvoTraUtils.getLanguageFile(SplashActivity.this));

			// mainIntent is built in onCreate, so this path needs onCreate's non-rooted branch to
			// have run.
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			SplashActivity.this.startActivity(mainIntent);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			SplashActivity.this.finish();

		} else {

			//save data when SAO downloaded
			SharedPreferences.Editor edit = getPreferences(0).edit();
			edit.putBoolean("SAO_DOWNLOADED", true);
			edit.commit();

			SplashActivity.this.startActivity(new Intent(SplashActivity.this,
					SettingLanguageActivity.class));
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			// The language flag is set only on the language-settings path.
			ObvoTraUtils.setLanguageFlag(this, true);
			SplashActivity.this.finish();
		}
	}
}
