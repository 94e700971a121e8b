/*
 * Sends a registered My Number card to the server from a confirmation screen. Pressing confirm
 * shows a progress dialog that cannot be cancelled and, when the renderer reports the second-phase
 * flow, fetches a client secret through AccessKeyService. It then posts credentials to get an
 * access token and posts the reception data with the card page images as Base64 JSON. The two
 * network steps are AsyncTasks on the thread pool, chained through onPostExecute, so each starts
 * only after the previous response is parsed on the UI thread. The progressDialog, sending,
 * receiptNumber and receptionDate fields are shared across these callbacks, and failures are
 * reported through showErrorFinishDialog.
 */
package jp.co.obvotra.money.mynumber.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import app.dialog.TransferDialog;
import app.dialog.TransferDialog.TransferOkListener;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.JapaneseStringUtils;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

import config.AppConfig;

import app.config.AccessKeyService;
import app.config.FlagResultCallback;
import app.config.VoidCallback;

import app.mynumber.MyNumberCardRenderer;

import app.network.UserAgentInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * MNBConfirmRegisterActivityクラスはマイナンバー登録確認の為のクラス
 * </p>
 *
 */

public class MNBConfirmRegisterActivity extends BaseActivity implements NavigationListener,
        View.OnClickListener {

    private NavigationBar navigationBar;
    // 確定ボタン
    private Button confirmButton;
    // [戻る]ボタン
    private Button backButton;
    // 説明文
    private TextView descriptionText;
    private CommonApplication commonApplication;
    /**
     * Source of localized text for every label and dialog, built in onCreate with the
     * application's language, so it must exist before initLanguage or any dialog is shown.
     */
    private ParserJson parserJson;
    /**
     * Created anew on each confirm press and dismissed by whichever callback ends the flow; on the
     * second-phase success path it is dismissed before the reception history is registered.
     */
    private ProgressDialog progressDialog;
    //マイナンバーカード
    private MyNumberCardRenderer mynumberCapture;
    // 受付番号
    private String receiptNumber;
    //受付日
    private Date receptionDate;
    // 連打防止
    private boolean sending = false;
    private FirebaseCrashlytics crashlytics;

    /**
     * The views are looked up in initNavigationBar and initUI before initLanguage writes text into
     * them, so this call order must be kept.
     */
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mnb_confirm_register);
        commonApplication = (CommonApplication) getApplication();
        parserJson = new ParserJson(this, commonApplication.getOptLanguage());
        mynumberCapture = new MyNumberCardRenderer(this);
        crashlytics = FirebaseCrashlytics.getInstance();
        initNavigationBar();
        initUI();
        initLanguage();
    }

    @Override
    protected void onResume () {
        super.onResume();
        // Runs on every resume, so returning to this screen records another page view.
        AnalyticsHelper.trackPageView("MyNumberCollect Finish Send");
    }

    /**
     * <p>
     * [戻る]ボタン
     * </p>
     */
    @Override
    public void OnSlideClick () {
        onBackPressed();
    }

    @Override
    public void OnCloseClick () {
    }

    @Override
    public void onClick (View v) {
        switch (v.getId()) {
            case R.id.btnConfirm:
                // The sending flag turns repeated taps on confirm into no-ops until
                // showErrorFinishDialog clears it; on success it stays set, so the button stays
                // blocked until the screen is left.
                if (!sending) {
                    AnalyticsHelper.sendButtonEvent(3806, 0);
                    sending = true;
                } else {
                    break;
                }
                // onClick already runs on the UI thread, so runOnUiThread executes this at once
                // and progressDialog is assigned before any network callback below can dismiss it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run () {
                        progressDialog = new ProgressDialog(MNBConfirmRegisterActivity.this);
                        progressDialog.setMessage(parserJson.getData().sba_finish_sign_processing.getText()
                                .toString());
                        progressDialog.setCancelable(false);
                        if (!progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                    }
                });
                // Only the second-phase flow fetches a client secret; if AccessKeyService reports
                // flg as false, the wait message is shown instead of continuing.
                if (mynumberCapture.isPh2MyNumber()) {
                    AccessKeyService.fetchClientSecret(new FlagResultCallback() {
                        @Override
                        public void onSuccess (boolean flg, String clientSecret) {

                            if (flg) {
                                requestAccessToken(clientSecret);
                            } else {
                                showErrorFinishDialog(parserJson.getData().create_account_wait_dialog_message.getText());
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onError(String text) {
                            showErrorFinishDialog(parserJson.getData().network_unreachable.getText());
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onError() {
                            showErrorFinishDialog(parserJson.getData().network_unreachable.getText());
                            progressDialog.dismiss();
                        }
                    }, false);

                } else {
                    // Without a fetched secret, the token request is sent straight away with the
                    // value built here.
                    requestAccessToken(new String(new char[] {}));
                }
                break;
            case R.id.btnBack:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Applies the slide animation after the default back handling; OnSlideClick and the back
     * button both route here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
    }

    /**
     * <p>
     * 設定フラグに応じたアクセストークン取得先
     * </p>
     */
    private static String kAPIToken () {
        // Suffix appended to the token endpoint URL in requestAccessToken, chosen by
        // AppConfig.isProduction.
        if (AppConfig.isProduction) {
            return new String(new char[] {});
        } else {
            return new String(new char[] {});
        }
    }

    /**
     * <p>
     * 設定フラグに応じたデータ送信先
     * </p>
     */
    private static String getApiUrl () {
        // Suffix appended to the forms endpoint URL in postMynumberData, chosen by
        // AppConfig.isProduction.
        if (AppConfig.isProduction) {
            return new String(new char[] {});
        } else {
            return new String(new char[] {});
        }
    }

    /**
     *  Rest AccessToken リクエスト
     */
    private void requestAccessToken (final String clientSecret) {
        // The service's host is this machine's server (AppConfig.serverUrl).
        final String url = AppConfig.serverUrl + AccessKeyService.PATH + AccessKeyService.ACTION_TOKEN + kAPIToken();
        //リクエスト送信
        new AsyncTask <Void, Void, String>() {

            // Set by doInBackground on any failure and read by onPostExecute, which runs after it
            // on the UI thread; null there means result holds the response body text.
            private Exception exception;

            @Override
            protected String doInBackground (Void... params) {
                OkHttpClient client = getHttpClient();
                MediaType mediaType = MediaType.parse("application/json");
                String responseBody = null;
                // The credential body is JSON with client_id and client_secret; a JSONException
                // from put stops the task before any request is built.
                JSONObject objJson = new JSONObject();
                try {
                   objJson.put("client_id", new String(new char[] {}));
                   objJson.put("client_secret", clientSecret);
                } catch (JSONException e) {
                    exception = e;
                    // ログ出力
                    AnalyticsHelper.sendEvent("API", "SpiralPostRemittanceToken",  e.getLocalizedMessage(), 0);
                    crashlytics.recordException(new RuntimeException("MNBConfirmRegisterPostRemittanceToken:"
                            + exception.getLocalizedMessage()));
                    return null;
                }
                RequestBody requestBody = RequestBody.create(mediaType, objJson.toString());

                Request request = new Request.Builder()
                        .addHeader("Content-Type", "application/json")
                        .header("User-Agent", ObvoTraUtils.getUserAgentString2())
                        .url(url)
                        .post(requestBody)
                        .build();

                Response response = null;
                try {
                    // execute blocks this worker thread; a network failure lands in the
                    // IOException branch and onPostExecute reports it with the fatal-error text.
                    response = client.newCall(request).execute();
                } catch (IOException e) {
                    exception = e;
                    // ログ出力
                    AnalyticsHelper.sendEvent("API", "SpiralPostRemittanceToken",  e.getLocalizedMessage(), 0);
                    crashlytics.recordException(new RuntimeException("MNBConfirmRegisterPostRemittanceToken:"
                            + exception.getLocalizedMessage()));
                    AppLog.logInfo("APIUtils.post", e.toString());
                    return null;
                }
                if (response == null) {
                    exception = new RuntimeException("MNBConfirmRegisterPostRemittanceToken:response is null");
                    AnalyticsHelper.sendEvent("API", "SpiralPostRemittanceToken",  "response is null", 0);
                    crashlytics.recordException(exception);
                    return null;
                }
                try {
                    // If reading the body fails, exception is still set, so the null result
                    // returned below is never parsed.
                    responseBody = response.body().string();
                } catch (IOException e) {
                    exception = e;
                    AnalyticsHelper.sendEvent("API", "SpiralPostRemittanceToken", e.getMessage(), 0);
                    crashlytics.recordException(new RuntimeException("MNBConfirmRegisterPostRemittanceToken:"
                            + e.getMessage()));
                }

                return responseBody;
            }

            @Override
            protected void onPostExecute (String result) {
                //判定
                if (exception != null) {
                    // JSON and IO failures show the fatal-error text; the null-response
                    // RuntimeException, the only other case set above, shows the
                    // network-unreachable text.
                    if (exception instanceof JSONException || exception instanceof IOException) {
                        showErrorFinishDialog(parserJson.getData().create_account_finish_send_fatal_error.getText());
                    } else {
                        showErrorFinishDialog(parserJson.getData().network_unreachable.getText());
                    }
                    progressDialog.dismiss();
                } else {
                    try {
                        // A body that is not JSON or has no access_token throws JSONException and
                        // is reported as a fatal error; on success the progress dialog stays up
                        // because postMynumberData continues the flow.
                        JSONObject jsonObj = new JSONObject(result);
                        String accessToken = jsonObj.getString("access_token");
                        // Runs on the UI thread, so the form payload, including encoding every
                        // page image, is built there before the second AsyncTask starts.
                        postMynumberData(accessToken);
                    } catch (JSONException e) {
                        // ログ出力
                        AnalyticsHelper.sendEvent("API", "SpiralPostRemittanceToken",  e.getMessage(), 0);
                        crashlytics.recordException(new RuntimeException("MNBConfirmRegisterPostRemittanceToken:"
                                + e.getMessage()));
                        //通信エラー表示
                        showErrorFinishDialog(parserJson.getData().create_account_finish_send_fatal_error.getText());
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            protected void onCancelled () {
                // A cancelled task is logged and reported with the fatal-error text, which also
                // clears sending through showErrorFinishDialog.
                progressDialog.dismiss();
                // ログ出力
                AnalyticsHelper.sendEvent("API", "SpiralPostRemittanceToken", "CANCELLED", 0);
                crashlytics.recordException(new RuntimeException("MNBConfirmRegisterPostRemittanceToken:onCancelled"));
                //通信エラー表示
                showErrorFinishDialog(parserJson.getData().create_account_finish_send_fatal_error.getText());
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     *  マイナンバーデータ送信
     */
    private void postMynumberData (final String accessToken) {
        // The payload holds access_token, Reception and Form; checkRequiredParams reads the last
        // two back out of this map before anything is sent.
        Map <String, Object> params = new LinkedHashMap <>();
        JSONObject reception = new JSONObject();
        try {
            params.put("access_token", accessToken);
            //Reception
            reception.put("receipt_type", 5);
            reception.put("form_type", 3);
            reception.put("receipt_channel_id", 16);
            reception.put("language_id", ObvoTraUtils.languageIdOf(commonApplication.getOptLanguage()));
            reception.put("phone_number",mynumberCapture.getBranchInfo().getPhoneNumber());

            params.put("Reception", reception);
            //Form
            JSONArray formsJsonArray = new JSONArray();
            // Stamped here and later shown in the completion dialog; the second-phase path
            // overwrites it in postReceptionResult.
            receptionDate = new Date();
            int indexForm = 0;
            JSONObject f = new JSONObject();
            // Must be called before the nextPage loop below, with the same date just stored in
            // receptionDate.
            mynumberCapture.begin(receptionDate);
            // 表面/裏面の切替
            boolean bFrontFlag = true;
            // nextPage returns pages until it gives null. Pages alternate front and back, and a
            // form object joins the array only after its back page. For example, four pages give
            // two forms titled mynumber_0/mynumber_1 and mynumber_2/mynumber_3. With three pages,
            // the third page's front-only object is not added.
            while (true) {
                Bitmap bmp;
                bmp = mynumberCapture.nextPage(this);
                if (bmp != null) {
                    if (bFrontFlag) {
                        // Always written as 0, which checkRequiredParams accepts because only -1
                        // counts as missing.
                        f.put("file_size", 0);
                        f.put("file_title_front",  "" + "mynumber_" + indexForm);
                        f.put("file_front", Base64.encodeToString(ObvoTraUtils.getBytesFromImage(bmp), Base64.NO_WRAP));
                        f.put("secret_flg", 1);
                        bFrontFlag = false;
                    } else {
                        f.put("file_title_back",  "" + "mynumber_" + indexForm);
                        f.put("file_back", Base64.encodeToString(ObvoTraUtils.getBytesFromImage(bmp), Base64.NO_WRAP));
                        formsJsonArray.put(f);
                        f = new JSONObject();
                        bFrontFlag = true;
                    }
                    // インデックス
                    indexForm++;
                } else {
                    break;
                }
            }
            params.put("Form", formsJsonArray);
            // An empty Form array fails this check, because reading its first element throws.
            if (!checkRequiredParams(params)) {
                progressDialog.dismiss();
                AnalyticsHelper.sendEvent("API", "SpiralPostMynumberDataPh1",  "パラメータエラー", 0);
                crashlytics.recordException(new RuntimeException("MNBConfirmRegisterPostMyNumber:checkRequiredParam=false"));
                showErrorFinishDialog(parserJson.getData().create_account_finish_send_fatal_error.getText());
                return;
            }
        } catch (JSONException e) {
            progressDialog.dismiss();
            // ログ出力
            AnalyticsHelper.sendEvent("API", "SpiralPostMynumberDataPh1", e.getMessage(), 0);
            crashlytics.recordException(new RuntimeException("MNBConfirmRegisterPostMyNumber" + e.getLocalizedMessage()));
            //通信エラー表示
            showErrorFinishDialog(parserJson.getData().create_account_finish_send_fatal_error.getText());
            return;
        }

        //リクエスト送信
        new AsyncTask <Void, Void, String>() {

            private Exception exception;

            @Override
            protected String doInBackground (Void... voids) {
                // The URL is built from AppConfig.serverUrl and the forms action path. Each
                // request gets a fresh client with its own cookie store, so cookies from the token
                // call are not carried over.
                final String apiUrl = AppConfig.serverUrl + AccessKeyService.PATH + AccessKeyService.ACTION_FORMS + getApiUrl();
                OkHttpClient client = getHttpClient();
                MediaType mediaType = MediaType.parse("application/json");
                // The map is turned into a JSONObject here, so the Reception object and the Form
                // array are nested as JSON values in the request body.
                RequestBody requestBody = RequestBody.create(mediaType, new JSONObject(params).toString().toString());

                Request request = new Request.Builder().addHeader("Content-Type", "application/json")
                        .header("User-Agent", ObvoTraUtils.getUserAgentString2()).url(apiUrl).post(requestBody).build();
                Response response = null;
                String responseBody = null;
                try {
                    response = client.newCall(request).execute();
                } catch (IOException e) {
                    exception = e;
                    AppLog.logInfo("APIUtils.post", e.toString());
                    // ログ出力
                    AnalyticsHelper.sendEvent("API", "SpiralPostMynumberDataPh1", e.getLocalizedMessage(), 0);
                    crashlytics.recordException(new RuntimeException("MNBConfirmRegisterPostMyNumber"
                            + e.getLocalizedMessage()));
                    return null;
                }
                if (response == null) {
                    exception = new RuntimeException("MNBConfirmRegisterPostMyNumber:response is null");
                    AnalyticsHelper.sendEvent("API", "SpiralPostMynumberDataPh1", "response is null", 0);
                    crashlytics.recordException(exception);
                    return null;
                }
                try {
                    responseBody = response.body().string();
                } catch (IOException e) {
                    exception = e;
                    // ログ出力
                    AnalyticsHelper.sendEvent("API", "SpiralPostMynumberDataPh1", e.getLocalizedMessage(), 0);
                    crashlytics.recordException(new RuntimeException("MNBConfirmRegisterPostMyNumber"
                            + e.getLocalizedMessage()));
                }
                return responseBody;
            }

            @Override
            protected void onPostExecute (String result) {
                if (exception != null) {
                    // IO failures show the fatal-error text; the null-response RuntimeException
                    // shows the network-unreachable text.
                    if (exception instanceof IOException) {
                        //通信エラー表示
                        showErrorFinishDialog(parserJson.getData().create_account_finish_send_fatal_error.getText());
                    } else {
                        showErrorFinishDialog(parserJson.getData().network_unreachable.getText());
                    }
                    progressDialog.dismiss();
                } else {
                    int status = -1;
                    String errMsg = "";
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        status = jsonObj.getInt("status");
                        // error_msg is read before status is tested, so a response without it
                        // takes the JSONException branch even when status is 100.
                        errMsg = jsonObj.getString("error_msg");
                        // 100 is the only status treated as success; any other status shows the
                        // server's own error_msg to the user.
                        if (status == 100) {
                            JSONArray jsonArrayReceptNo = jsonObj.getJSONArray("receipt_no");
                            // 取出し
                            receiptNumber = "";
                            // Receipt numbers are joined with commas, so ["A1","B2"] becomes
                            // "A1,B2"; an empty array leaves receiptNumber as the empty string.
                            for (int i = 0; i < jsonArrayReceptNo.length(); i++) {
                                String recNo = jsonArrayReceptNo.getString(i);
                                if (receiptNumber.length() == 0) {
                                    receiptNumber = recNo;
                                } else {
                                    receiptNumber = receiptNumber + "," + recNo;                                }
                            }
                            AnalyticsHelper.sendEvent("API", "SpiralPostMynumberDataPh1", "", 0);
                            progressDialog.dismiss();
                            // Second-phase registrations must first record the reception history;
                            // success is then stored from postReceptionResult's onSuccess
                            // callback.
                            if (mynumberCapture.isPh2MyNumber()) {
                              postReceptionResult();
                            } else {
                                // Stores the account number as registered and clears the captured
                                // card data before the completion dialog; sending is left set.
                                ObvoTraUtils.saveRegisteredValue(MNBConfirmRegisterActivity.this, mynumberCapture.getBranchInfo().getAccountNumber());
                                if (mynumberCapture.isPh2MyNumber()) {
                                    ObvoTraUtils.savePairingValue(MNBConfirmRegisterActivity.this, "");
                                }
                                mynumberCapture.clearAll();
                                showFinishDialog();
                            }
                        } else {
                            progressDialog.dismiss();
                            // ログ出力
                            AnalyticsHelper.sendEvent("API", "SpiralPostMynumberDataPh1", "STATUS " + status, 0);
                            crashlytics.recordException(new RuntimeException("MNBConfirmRegisterPostMyNumber:STATUS["
                                    + status + "]"));
                            showErrorFinishDialog(errMsg);
                        }
                    } catch (JSONException e) {
                        progressDialog.dismiss();
                        // ログ出力
                        AnalyticsHelper.sendEvent("API", "SpiralPostMynumberDataPh1", e.getLocalizedMessage(), 0);
                        crashlytics.recordException(new RuntimeException("MNBConfirmRegisterPostMyNumber"
                                + e.getLocalizedMessage()));
                        //通信エラー表示
                        showErrorFinishDialog(parserJson.getData().create_account_finish_send_fatal_error.getText());
                    }
                }
            }

            @Override
            protected void onCancelled () {
                progressDialog.dismiss();
                // ログ出力
                AnalyticsHelper.sendEvent("API", "SpiralPostMynumberDataPh1", "CANCELLED", 0);
                crashlytics.recordException(new RuntimeException("MNBConfirmRegisterPostMyNumber:onCancelled"));
                showErrorFinishDialog(parserJson.getData().create_account_finish_send_fatal_error.getText());
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     *  受付履歴の登録
     */
    private void postReceptionResult () {
        AccessKeyService.setReceptionCode("99999");
        String attachValue = mynumberCapture.getBranchInfo().getSupplement();
        receptionDate = new Date();
        // The history timestamp is formatted as yyyy/MM/dd HH:mm:ss in Japan time, the same zone
        // showFinishDialog uses for the displayed date.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        String dateString = dateFormat.format(receptionDate.getTime());
        // Sends the receipt numbers joined in postMynumberData, so this must run only after a
        // status-100 response has set receiptNumber.
        AccessKeyService.registerReceptionHistory(receiptNumber, dateString, "", attachValue, new VoidCallback() {
            @Override
            public void onError(String code) {
                progressDialog.dismiss();
                // The message carries the fixed value 100 and the callback's code, so code E5
                // gives "[100]-[E5]"; the no-argument onError uses -1 instead.
                showErrorFinishDialog("受付履歴の登録に失敗しました"
                        + "\n" + "[" + 100 + "]" + "-" + "[" + code + "]");
            }

            @Override
            public void onSuccess() {
                // Same success steps as the first-phase branch in postMynumberData, done only once
                // the history is registered.
                ObvoTraUtils.saveRegisteredValue(MNBConfirmRegisterActivity.this, mynumberCapture.getBranchInfo().getAccountNumber());
                if (mynumberCapture.isPh2MyNumber()) {
                    ObvoTraUtils.savePairingValue(MNBConfirmRegisterActivity.this, "");
                }
                mynumberCapture.clearAll();
                showFinishDialog();
            }

            @Override
            public void onError() {
                progressDialog.dismiss();
                showErrorFinishDialog("受付履歴の登録に失敗しました"
                + "\n" + "[" + 100 + "]" + "-" + "[" + -1 + "]");
            }
        });
    }

    /**
     * <p>
     * 受付オプションパラメータチェック
     * </p>
     *
     * @param map
     * @return true -> 正常、false -> ERROR
     */
    private boolean checkRequiredParams(Map <String, Object> map) {
        // The casts assume postMynumberData stored a JSONObject under Reception and a JSONArray
        // under Form.
        JSONObject reception = (JSONObject) map.get("Reception");
        int result = getIntOrMinusOne(reception, "receipt_type");
        if (-1 == result) {
            return false;
        }
        result = getIntOrMinusOne(reception, "form_type");
        if (-1 == result) {
            return false;
        }
        JSONObject form;
        try {
            // Only the first form is validated; an empty array throws JSONException here and the
            // check fails.
            form = (JSONObject) ((JSONArray) map.get("Form")).get(0);
        } catch (JSONException e) {
            return false;
        }
        result = getIntOrMinusOne(form, "file_size");
        if (-1 == result) {
            return false;
        }
        String key = "file_title_front";
        String value = getStringFromJsonOrNull(form, key);
        // A missing key maps to null and is rejected just like an empty string.
        if (JapaneseStringUtils.isNullOrEmpty(value)) {
            return false;
        }
        key = "file_front";
        value = getStringFromJsonOrNull(form, key);
        if (JapaneseStringUtils.isNullOrEmpty(value)) {
            return false;
        }
        key = "secret_flg";
        result = getIntOrMinusOne(form, key);
        if (-1 == result) {
            return false;
        }
        return true;
    }

    /**
     * A stored value of -1 cannot be told apart from a missing key, since both return -1.
     */
    private int getIntOrMinusOne(JSONObject jsonObject, String key) {
        try {
            return jsonObject.getInt(key);
        } catch (JSONException e) {
            return -1;
        }
    }

    private String getStringFromJsonOrNull(JSONObject jsonObject, String key) {
        try {
            return jsonObject.getString(key);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * <p>
     * 初期化処理.
     * </p>
     */
    private void initLanguage () {
        // Each label's text comes from parserJson in the application's chosen language.
        ObvoTraUtils.setViewText(navigationBar.getTextViewTiltle(), parserJson.getData().mnb_header_finish);
        ObvoTraUtils.setViewText(descriptionText, parserJson.getData().mnb_finish_description_label);
        ObvoTraUtils.setViewText(confirmButton, parserJson.getData().mnb_finish_send_button);
        ObvoTraUtils.setViewText(backButton, parserJson.getData().sba_global_back);
    }

    /**
     * <p>
     * NavigationBarのレイアウト設定
     * </p>
     */
    private void initNavigationBar () {
        // 操作バーの初期化
        navigationBar = (NavigationBar) findViewById(R.id.nvBar);
        // 操作バーのアイコンを設置します
        navigationBar.makeIconsInvisible();
        navigationBar.setIcon(R.drawable.back_black);
        // インターフェースをナビバーに設置します
        navigationBar.setINavigationOnClick(this);
    }


    /**
     * <p>
     * UI initialization
     * </p>
     */
    private void initUI () {
        // 確定ボタン
        confirmButton = (Button) findViewById(R.id.btnConfirm);
        // 戻るボタン
        backButton = (Button) findViewById(R.id.btnBack);
        // 説明文
        descriptionText = (TextView) findViewById(R.id.tvDescription);
        //ボタンON
        confirmButton.setOnClickListener(this);
        // Both buttons share onClick, which chooses the action by view id.
        backButton.setOnClickListener(this);
    }

    /**
     * ダイアログ作成処理.
     */
    private void showFinishDialog() {
        // The %@ placeholder in the completion text is replaced by the comma-joined receipt
        // numbers.
        String messageStr = parserJson.getData().sba_finish_sign_complete.getText().replace("%@", receiptNumber);
        // Date parts are read in Japan time, the same zone used for the history timestamp.
        Calendar receptionCal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
        receptionCal.setTime(receptionDate);
        int year = receptionCal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added: index 0 becomes month 1.
        int month = receptionCal.get(Calendar.MONTH) + 1;
        int day = receptionCal.get(Calendar.DAY_OF_MONTH);
        int hour = receptionCal.get(Calendar.HOUR_OF_DAY);
        int minute = receptionCal.get(Calendar.MINUTE);
        String dateStr = parserJson.getData().sba_finish_sign_complete_append1.getText().replaceFirst("%@", String.format("", year))
                .replaceFirst("%@", String.format("", month))
                .replaceFirst("%@", String.format("", day))
                .replaceFirst("%@", String.format("", hour))
                .replaceFirst("%@", String.format("", minute));
        messageStr = messageStr + "\n" + dateStr;
        new TransferDialog(MNBConfirmRegisterActivity.this,
                new TransferOkListener() {
                    @Override
                    public void OnClickListener () {
                        AnalyticsHelper.sendButtonEvent(3807, 0);
                        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
                        // MainActivity, and finish closes this screen.
                        Intent intent = new Intent(MNBConfirmRegisterActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
                    }

                }, messageStr, parserJson.getData().sba_finish_sign_top.getText()).show();
    }

    private void showErrorFinishDialog(String message) {
        // Clearing sending lets the user tap confirm again after any reported failure; the empty
        // OK listener leaves the user on this screen.
        sending = false;
        // 失敗
        new TransferDialog(MNBConfirmRegisterActivity.this, new TransferOkListener() {

            @Override
            public void OnClickListener () {
            }

        }, message,
                parserJson.getData().ok.getText()).show();
    }

    /**
     * <p>
     * HttpClient作成
     * </p>
     *
     * @return HttpClient instance for http connection
     */
    private OkHttpClient getHttpClient () {
        // A new client is made for each request, with 30-second connect, read and write timeouts
        // and HTTP/1.1 only.
        OkHttpClient client = new OkHttpClient();
        enableCookie(client);

        // The interceptor sets the same User-Agent string that each request builder also sets as a
        // header.
        client.interceptors().add(new UserAgentInterceptor(ObvoTraUtils.getUserAgentString2()));
        client.setConnectTimeout(30, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
        client.setWriteTimeout(30, TimeUnit.SECONDS);

        List <Protocol> protocols = Arrays.asList(Protocol.HTTP_1_1);
        client.setProtocols(protocols);

        return client;
    }

    /**
     * <p>
     * Cookieを有効にする
     * </p>
     *
     * @param client access client
     */
    private static void enableCookie (OkHttpClient client) {
        // Each client gets its own CookieManager accepting all cookies, so cookies last only
        // within that one client.
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        client.setCookieHandler(cookieManager);
    }
}
