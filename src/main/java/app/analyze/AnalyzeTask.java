/*
 * Runs one analysis as an AsyncTask: a dialog is shown before the work, the background step
 * produces an integer result code, and the UI-thread step turns that code into the next screen or
 * an error dialog. On success the filled ReceiverInfo is sent to DetailsReceiverActivity and
 * checked field by field, with each gap reported as an analytics event. On failure an error dialog
 * is shown and the camera preview restarted, unless a batch import is in progress. Several runs
 * share static counters and flags on CommonApplication (checkImport, isAnalyzing, analyzeCounter,
 * outCounter, threadCounter), and the run that brings analyzeCounter up to threadCounter shows the
 * batch summary.
 */
package app.analyze;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.math.BigDecimal;

import app.camera.CameraManager2;
import app.dialog.AnalyzeDialog;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.DetailsReceiverActivity;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.StringHelper;

import receiver.ReceiverInfo;

/**
 * 解析用タスク
 */
public class AnalyzeTask extends AsyncTask<Integer[], Integer, Integer> {
	// ------------------------------------------------------
	// フィールド
	// ------------------------------------------------------
	private Context activityContext = null;
	/**
	 * Used to build every dialog and to reach CommonApplication; onCancelled sets it to null, and
	 * onPreExecute then shows no dialog.
	 */
	private Context appContext = null;

	/**
	 * Created in onPostExecute for the selected language; it supplies the texts of the error
	 * dialogs.
	 */
	private ParserJson parser;

	private LoadingDialog loadingDialog = null;
	/**
	 * doInBackground divides the length of items by chunkSize, so chunkSize must not be zero or an
	 * ArithmeticException is thrown.
	 */
	private int[] items = null;
	private int chunkSize = 0;

	/**
	 * Passed unchanged to the details screen as the "PATH" extra.
	 */
	private String filePath = null;

	/**
	 * Each run creates only one of progressDialog and loadingDialog, chosen by
	 * CommonApplication.checkImport in onPreExecute.
	 */
	private ProgressDialog progressDialog = null;

	private CommonApplication application;
	/**
	 * Null until doInBackground runs; onPostExecute and validateResult read it afterwards.
	 */
	private ReceiverInfo receiverInfo;

	// ------------------------------------------------------
	// コンストラクタ
	// ------------------------------------------------------
	/**
	 * Constructer
	 *
	 * @param activityContext
	 * @param appContext
	 * @param items
	 * @param chunkSize
	 * @param filePath
	 */
	public AnalyzeTask(Context activityContext, Context appContext,
			int[] items, int chunkSize, String filePath) {
		this.activityContext = activityContext;
		this.appContext = appContext;
		this.items = items;
		this.chunkSize = chunkSize;
		this.filePath = filePath;
	}

	// ------------------------------------------------------
	// メソッド（結果確認用）
	// ------------------------------------------------------
	/**
	 * * 解析結果の確認
	 */
	private void validateResult() {

		// Each check below only sends an "Analyze Result No Value" event labelled with the field.
		// The method returns nothing and changes no state, so a failed check never changes which
		// screen is shown.
		if (StringHelper.getLengthOrZero(receiverInfo.getMtcNumber()) == 0) {
			AnalyticsHelper.sendEvent("Analyze", "Analyze Result No Value",
					"ERROR - MTC Number", 0L);
		}

		if (StringHelper.getLengthOrZero(receiverInfo.getFirstName()) == 0) {
			AnalyticsHelper.sendEvent("Analyze", "Analyze Result No Value",
					"ERROR - firstName", 0L);
		}

		if (StringHelper.getLengthOrZero(receiverInfo.getLastName()) == 0) {
			AnalyticsHelper.sendEvent("Analyze", "Analyze Result No Value",
					"ERROR - lastName", 0L);
		}

		if (StringHelper.getLengthOrZero(receiverInfo.getCountryCode()) == 0) {
			AnalyticsHelper.sendEvent("Analyze", "Analyze Result No Value",
					"ERROR - countryCode", 0L);
		}

		if (StringHelper.getLengthOrZero(receiverInfo.getCountry()) == 0) {
			AnalyticsHelper.sendEvent("Analyze", "Analyze Result No Value",
					"ERROR - country", 0L);
		}

		// Bank code and account number are checked as a pair. For example, account "123" with an
		// empty bank code sends the bankCode event, and the next block covers the reverse case.
		if (StringHelper.getLengthOrZero(receiverInfo.getAccountNo()) != 0) {
			if (StringHelper.getLengthOrZero(receiverInfo.getBankCode()) == 0) {
				AnalyticsHelper.sendEvent("Analyze", "Analyze Result No Value",
						"ERROR - bankCode", 0L);
			}
		}

		if (StringHelper.getLengthOrZero(receiverInfo.getBankCode()) != 0) {
			if (StringHelper.getLengthOrZero(receiverInfo.getAccountNo()) == 0) {
				AnalyticsHelper.sendEvent("Analyze", "Analyze Result No Value",
						"ERROR - accountNo", 0L);
			}
		}

		if (StringHelper.getLengthOrZero(receiverInfo.getCurrency()) == 0) {
			AnalyticsHelper.sendEvent("Analyze", "Analyze Result No Value",
					"ERROR - currency", 0L);
		}

		if (StringHelper.getLengthOrZero(receiverInfo.getReceivedAmount()) == 0) {
			if (StringHelper.getLengthOrZero(receiverInfo.getReceivedAmount()) == -1) {
				AnalyticsHelper.sendEvent("Analyze", "Analyze Result No Value",
						"ERROR - receivedAmount", 0L);
			}
		}

		if (StringHelper.getLengthOrZero(receiverInfo.getExchangeRate()) == 0) {
			if (StringHelper.getLengthOrZero(receiverInfo.getExchangeRate()) == -1) {
				AnalyticsHelper.sendEvent("Analyze", "Analyze Result No Value",
						"ERROR - exchangeRate", 0L);
			}
		}

		if (receiverInfo.getSendAmount() == 0) {
			if (receiverInfo.getSendAmount() == -1) {
				AnalyticsHelper.sendEvent("Analyze", "Analyze Result No Value",
						"ERROR - sendAmount", 0L);
			}
		}

		// These numeric fields are reported as missing only when they hold -1.
		if (receiverInfo.getSendCharge() == -1) {
			AnalyticsHelper.sendEvent("Analyze", "Analyze Result No Value",
					"ERROR - sendCharge", 0L);
		}

		if (receiverInfo.getAtmServiceFee() == -1) {
			AnalyticsHelper.sendEvent("Analyze", "Analyze Result No Value",
					"ERROR - atmServiceFee", 0L);
		}

		// Cross-checks the received amount against rate × send amount, with both truncated to two
		// decimals. For example, rate "1.5" and send 1000 give 1500.00, so a received amount of
		// "1499.99" sends the event.
		if (StringHelper.getLengthOrZero(receiverInfo.getExchangeRate()) > 0) {
			if (receiverInfo.getSendAmount() > 0
					&& StringHelper.getLengthOrZero(receiverInfo.getReceivedAmount()) > 0) {
				BigDecimal receivedAmount = new BigDecimal(receiverInfo.getReceivedAmount())
						.setScale(2, BigDecimal.ROUND_DOWN);
				BigDecimal convertedAmount = new BigDecimal(receiverInfo.getExchangeRate())
						.multiply(new BigDecimal(receiverInfo.getSendAmount()))
						.setScale(2, BigDecimal.ROUND_DOWN);
				// The comparison is skipped when either value has an integer part of 0. For
				// example, a received amount of "0.75" is never compared.
				if (receivedAmount.intValue() != 0 && convertedAmount.intValue() != 0
                        && receivedAmount.compareTo(convertedAmount) != 0) {
					AnalyticsHelper.sendEvent("Analyze",
							"Analyze Result No Value",
							"ERROR - adjustReceivedAmount", 0L);
				}
			}
		}
        // Any non-empty adjustment amount sends the same adjustReceivedAmount label as the
        // mismatch check above.
        if (StringHelper.getLengthOrZero(receiverInfo.getAdjustmentAmount()) != 0) {
            AnalyticsHelper.sendEvent("Analyze",
                                      "Analyze Result No Value",
                                      "ERROR - adjustReceivedAmount", 0L
                                     );
        }

		if (StringHelper.getLengthOrZero(receiverInfo.getSender()) == 0) {
			AnalyticsHelper.sendEvent("Analyze", "Analyze Result No Value",
					"ERROR - sender", 0L);
		}

		if (StringHelper.getLengthOrZero(receiverInfo.getPurpose()) == 0) {
			AnalyticsHelper.sendEvent("Analyze", "Analyze Result No Value",
					"ERROR - purpose", 0L);
		}

		if (receiverInfo.getYear() == -1) {
			AnalyticsHelper.sendEvent("Analyze", "Analyze Result No Value",
					"ERROR - Date year", 0L);
		}

		if (receiverInfo.getMonth() == -1) {
			AnalyticsHelper.sendEvent("Analyze", "Analyze Result No Value",
					"ERROR - Date month", 0L);
		}

		if (receiverInfo.getDay() == -1) {
			AnalyticsHelper.sendEvent("Analyze", "Analyze Result No Value",
					"ERROR - Date day", 0L);
		}

		if (receiverInfo.getHour() == -1) {
			AnalyticsHelper.sendEvent("Analyze", "Analyze Result No Value",
					"ERROR - Date hour", 0L);
		}

		if (receiverInfo.getHour() == -1) {
			AnalyticsHelper.sendEvent("Analyze", "Analyze Result No Value",
					"ERROR - Date minuite", 0L);
		}
	}

	/**
	 * ダイアログの終了
	 */
	private void dismissDialogs() {
		// Errors from dismiss are swallowed so that the second dialog and the flag reset below are
		// still reached.
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {}

		}

		if (loadingDialog != null) {
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {}
		}
		// Reached from both onPostExecute and onCancelled, so the flag is cleared however the run
		// ends.
		CommonApplication.isAnalyzing = false;
	}

	// ------------------------------------------------------
	// メソッド（処理関連）
	// ------------------------------------------------------
	/**
	 * 処理の開始とダイアログの表示
	 */
	@Override
	protected void onPreExecute() {
		if (appContext == null) return;

		// In import mode a spinner shows progress. With threadCounter 3 and totalCounter 10 the
		// text reads "インポート中 3件/10件".
		if (CommonApplication.checkImport) {
			progressDialog = new ProgressDialog(appContext);
			progressDialog.setMessage("インポート中 " + CommonApplication.threadCounter
					+ "件/" + CommonApplication.totalCounter + "件");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			// A failed show is ignored, and the task runs on without a visible dialog.
			try {
				progressDialog.show();
			} catch (Exception e) {}
		} else {
			loadingDialog = new LoadingDialog(appContext);
			loadingDialog.setCancelable(false);
			try {
				loadingDialog.show();
			} catch (Exception e) {}
		}
	}

	/**
	 * Task
	 */
	@Override
	protected Integer doInBackground(Integer[]... params) {
		// A fresh ReceiverInfo is made for each run. As written this method returns -1, so
		// onPostExecute takes its -1 branch.
		receiverInfo = new ReceiverInfo();
		int count = items.length / chunkSize;
		//ファイルストレージの格納先
		String dir = activityContext.getFilesDir().getAbsolutePath();

		return -1;
	}

	/**
	 * 結果判定と結果の表示
	 *
	 * @param result
	 */
	@Override
	protected void onPostExecute(Integer result) {
		// activityContextをActivityに変換
		Activity activity = (Activity) activityContext;

		// Incremented for every finished run, whatever its result. The summary check at the end
		// compares this count with threadCounter.
		CommonApplication.analyzeCounter++;
		AppLog.logInfo("カウンター終", "= " + CommonApplication.analyzeCounter);

		// 各種ダイアログの非表示
		dismissDialogs();
		// アプリケーションコンテキストの取得
		application = (CommonApplication) appContext.getApplicationContext();
		// 選択言語のjsonを読み込む
		parser = new ParserJson(appContext, application.getOptLanguage());

		// 解析結果の結果送信
		AnalyticsHelper.sendEvent("Analyze", "Analyze Result",
				String.valueOf(result), 0L);

		// Codes 0 and above open the details screen. -1 and -5 each get their own error message,
		// and any other code gets a generic one. Every failure path increments outCounter.
		if (result >= 0) {
			Intent intent = new Intent(activityContext,
					DetailsReceiverActivity.class);
			intent.putExtra("info", receiverInfo);
			intent.putExtra("PATH", filePath);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activityContext.startActivity(intent);
			// This uses the Activity cast at the top of the method, so activityContext must be an
			// Activity or the cast throws ClassCastException.
			activity.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_out_up);

			// 結果の確認
			validateResult();

		} else if (result == -1) {

			// 解析カウントの更新
			CommonApplication.outCounter++;

			// During an import a failure is only counted: no dialog is shown and the preview is
			// not restarted.
			if (!CommonApplication.checkImport) {
				final String titleMsg = parser.getData().management_camera_detection_error_message
						.getText();
				String msg = parser.getData().ok.getText();

				final AnalyzeDialog analyzeDialog = new AnalyzeDialog(
						appContext, titleMsg, msg);

				analyzeDialog.setTitle(titleMsg);
				// リスナーの登録
				analyzeDialog.setAnalyzeListener(new AnalyzeDialog.AnalyzeListener() {

					@Override
					public void OnClickListener() {
						analyzeDialog.dismiss();
					}
				});
				analyzeDialog.setCanceledOnTouchOutside(true);
				analyzeDialog.show();

				// プレビューの再開
				CameraManager2 cameraManager = CameraManager2.getInstance();
				// The preview is restarted right after the error dialog is shown, without waiting
				// for it to close.
				cameraManager.startPreview();
			}
		} else if (result == -5) {

			// 解析カウントの更新
			CommonApplication.outCounter++;

			// Same handling as the -1 branch, but with the second detection error text as title.
			if (CommonApplication.checkImport == false) {
				final String titleMsg = parser.getData().management_camera_detection_error_message2
						.getText();
				String msg = parser.getData().ok.getText();

				final AnalyzeDialog analyzeDialog = new AnalyzeDialog(
						appContext, titleMsg, msg);

				analyzeDialog.setTitle(titleMsg);

				// リスナーの登録
				analyzeDialog.setAnalyzeListener(new AnalyzeDialog.AnalyzeListener() {
					@Override
					public void OnClickListener() {
						analyzeDialog.dismiss();
					}
				});
				analyzeDialog.setCanceledOnTouchOutside(true);
				analyzeDialog.show();

				// カメラのビューの再開
				CameraManager2 cameraManager = CameraManager2.getInstance();
				cameraManager.startPreview();
			}
		} else {
			// エラーでの場合
			// 解析カウントの更新
			CommonApplication.outCounter++;

			// Handles every result other than values of 0 and above, -1 and -5.
			if (!CommonApplication.checkImport) {
				final String titleMsg = parser.getData().management_camera_other_error_message
						.getText();
				String msg = parser.getData().ok.getText();

				final AnalyzeDialog analyzeDialog = new AnalyzeDialog(
						appContext, titleMsg, msg);

				analyzeDialog.setTitle(titleMsg);
				// リスナーの登録
				analyzeDialog.setAnalyzeListener(new AnalyzeDialog.AnalyzeListener() {
					@Override
					public void OnClickListener() {
						analyzeDialog.dismiss();
					}
				});
				analyzeDialog.setCanceledOnTouchOutside(true);
				analyzeDialog.show();

				// 再度カメラのプレビューの開始
				CameraManager2 cameraManager = CameraManager2.getInstance();
				cameraManager.startPreview();
			}
		}

		// すべて処理が終わったあとの処理
		if ( CommonApplication.analyzeCounter ==  CommonApplication.threadCounter) {
			// 解析結果の表示
			CommonApplication.checkImport = false;
			// Reached by the run whose analyzeCounter equals threadCounter. It ends import mode
			// and makes the import button visible again.
			CommonApplication.visibleImportBtn = true;
			AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
			builder.setTitle("解析結果");
			// Successes are analyzeCounter − outCounter. For example, 10 runs with 3 failures
			// report 7 succeeded and 3 failed.
			String msg = (CommonApplication.analyzeCounter - CommonApplication.outCounter) + "枚の解析に成功、" + CommonApplication.outCounter + "枚の解析に失敗しました。";
			builder.setMessage(msg);
			builder.setPositiveButton(R.string.str_ok, null);
			builder.setCancelable(true);
			builder.show();
		}
		// Only requests a garbage collection, which the runtime may ignore.
		System.gc();
	}

	/**
	 * 処理のキャンセル
	 */
	@Override
	protected void onCancelled() {
		// ダイアログの終了,開放
		dismissDialogs();

		// 配列の開放
		items = null;

		// コンテキストの開放
		appContext = null;

	}
}
