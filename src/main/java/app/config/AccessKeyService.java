package app.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Base64;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import config.AppConfig;

import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.model.CommonObject;
import jp.co.obvotra.money.model.SBSpiralCommonParameter;
import jp.co.obvotra.money.model.SBSpiralOneTime;
import jp.co.obvotra.money.model.application.SBAAppSettings;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The document-collection service: one-time number check, identity document and signature
 * uploads, recognition results and account data for account opening, document collection and
 * My Number registration. Every request after the one-time number is signed with the
 * SBSpiralCommonParameter the service hands out for it. Callbacks run on the main thread.
 */
public class AccessKeyService {

    /** Which flow the service is used for; passed between screens as the MODE extra. */
    public enum ServiceMode {
        CreateAccount, DocCollection, MyNumberCollection
    }

    /** The kind of identity document being sent. */
    public enum IdentityType {
        IDCard, MyNumberCard, Supplement, Reference,
        Identity11, Identity12, Identity21, Identity22, Identity23, Identity24
    }

    /** The image slot a captured document goes into. */
    public enum CaptureSlot {
        IDCard, MyNumberCard, Supplement, Reference, Other1, Other2, Other3, Other4
    }

    /** Result of an image upload: error is true when it failed. */
    public interface UploadListener {
        void execute(boolean error, String message);
    }

    /** Result of a recognition request. */
    public interface ProcessCallback {
        void onProcessed(String cropPath, String cropName, String documentName, String issuedAt, String expiresAt);

        void onProcessedWithError(String errorMessage, boolean warning);

        void onProcessFailure(String errorMessage, boolean timeout);
    }

    /** Called when a dialog shown by this service is closed. */
    public interface DialogCallback {
        void onDialogCallback();
    }

    /** Path under config.AppConfig.serverUrl where the service answers. */
    public static final String PATH = "/spiral";
    /** The actions, each appended to PATH. */
    public static final String ACTION_ONE_TIME = "/onetime";
    public static final String ACTION_CHECK = "/check";
    public static final String ACTION_FIELDS = "/fields";
    public static final String ACTION_RECEIVERS = "/receivers";
    public static final String ACTION_IMAGE_FLAGS = "/imageflags";
    public static final String ACTION_UPLOAD = "/upload";
    public static final String ACTION_RECOGNIZE = "/recognize";
    public static final String ACTION_CLIENT_SECRET = "/secret";
    public static final String ACTION_HISTORY = "/history";
    /** The My Number registration: an access token for the client, then the registration forms. */
    public static final String ACTION_TOKEN = "/token";
    public static final String ACTION_FORMS = "/forms";
    /** Status of a successful answer. */
    public static final int STATUS_OK = 100;
    /** Recognition scores below this ask for the document to be taken again. */
    public static final double RETAKE_SCORE = 0.1;

    private static ServiceMode serviceMode;
    private static SBSpiralCommonParameter parameter;
    private static boolean accessKeyEnabled;
    private static String nationalityId;
    private static String receptionCode;

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    // -- flow state ------------------------------------------------------------------------

    public static boolean isCreateAccount() {
        return serviceMode == ServiceMode.CreateAccount;
    }

    public static boolean isDocumentCollectionMode() {
        return serviceMode == ServiceMode.DocCollection;
    }

    /** Nothing can be uploaded before a one-time number has been accepted. */
    public static boolean isUploadDisabled() {
        return parameter == null;
    }

    /** The access key handed out for the accepted one-time number, or null before that. */
    public static String getAccessKey() {
        return parameter == null ? null : parameter.getTemporaryID();
    }

    public static void setAccessKeyEnabled(boolean enabled) {
        accessKeyEnabled = enabled;
    }

    public static boolean isAccessKeyEnabled() {
        return accessKeyEnabled;
    }

    public static void setNationalityId(String id) {
        nationalityId = id;
    }

    public static void setReceptionCode(String code) {
        receptionCode = code;
    }

    public static boolean isTablet() {
        return (CommonApplication.context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** 0 when the text is not a number. */
    public static double convertStringToDouble(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    public static Boolean isRetakeDocument(double score) {
        return score < RETAKE_SCORE;
    }

    // -- one-time number ---------------------------------------------------------------------

    /**
     * Sends the one-time number with its pass code. On success the signed parameters for the
     * following requests are kept and the flow's mode is set.
     */
    public static void submitOneTimeNumber(final SBSpiralOneTime oneTime, final ServiceMode mode, final VoidCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("temporaryNo", oneTime.getTemporaryNo());
            body.put("passCode", oneTime.getPassCode());
            body.put("mode", mode == null ? ServiceMode.CreateAccount.name() : mode.name());
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            return;
        }
        post(ACTION_ONE_TIME, body, new Answer(callback::onError, callback::onError) {
            @Override
            void onAnswer(JSONObject answer) throws JSONException {
                JSONObject provider = answer.getJSONObject("provider");
                HashMap<String, Object> values = new HashMap<String, Object>();
                Iterator<String> keys = provider.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    values.put(key, provider.getString(key));
                }
                parameter = new SBSpiralCommonParameter(values);
                serviceMode = mode == null ? ServiceMode.CreateAccount : mode;
                accessKeyEnabled = false;
                callback.onSuccess();
            }
        });
    }

    /** True once the reception of the access key has been taken up; false while it waits. */
    public static void checkOneTimeNumber(final BooleanCallback callback) {
        post(ACTION_CHECK, signed(), new Answer(callback::onError, callback::onError) {
            @Override
            void onAnswer(JSONObject answer) throws JSONException {
                callback.onSuccess(answer.getBoolean("accepted"));
            }
        });
    }

    // -- data of the reception ---------------------------------------------------------------

    /** The values of the reception's account for the given keys, as a JSONObject. */
    public static void requestAccountData(ArrayList<String> keys, final ObjectCallback callback) {
        JSONObject body = signed();
        try {
            body.put("keys", new JSONArray(keys));
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            return;
        }
        post(ACTION_FIELDS, body, objectAnswer(callback, "values"));
    }

    /** The reception's receivers with the given keys, as a JSONArray. */
    public static void requestReceiverData(ArrayList<String> keys, final ObjectCallback callback) {
        JSONObject body = signed();
        try {
            body.put("keys", new JSONArray(keys));
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            return;
        }
        post(ACTION_RECEIVERS, body, objectAnswer(callback, "receivers"));
    }

    /** Flags 21 to 24: 1 when an image of Identity21 … Identity24 has been sent. */
    public static void getSendImageFlag(final IntArrayCallback callback) {
        post(ACTION_IMAGE_FLAGS, signed(), new Answer(callback::onError, callback::onError) {
            @Override
            void onAnswer(JSONObject answer) throws JSONException {
                JSONArray flags = answer.getJSONArray("flags");
                int[] result = new int[flags.length()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = flags.getInt(i);
                }
                callback.onSuccess(result);
            }
        });
    }

    /** The client secret of the pairing; flag false when the reception has none. */
    public static void fetchClientSecret(final FlagResultCallback callback, boolean refresh) {
        JSONObject body = signed();
        try {
            body.put("refresh", refresh);
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            return;
        }
        post(ACTION_CLIENT_SECRET, body, new Answer(callback::onError, callback::onError) {
            @Override
            void onAnswer(JSONObject answer) throws JSONException {
                String secret = answer.optString("clientSecret", "");
                callback.onSuccess(secret.length() > 0, secret);
            }
        });
    }

    /**
     * Records the reception with its receipt number, date, comment and attachment; in account
     * opening, with the chosen cash card's code and PINs.
     */
    public static void registerReceptionHistory(String receiptNumber, String date, String comment, String attachment,
                                                VoidCallback callback) {
        JSONObject body = signed();
        try {
            body.put("receiptNumber", receiptNumber);
            body.put("date", date);
            body.put("comment", comment);
            body.put("attachment", attachment);
            body.put("receptionCode", receptionCode);
            body.put("nationalityId", nationalityId);
            if (isCreateAccount()) {
                body.put("cardCode", SBAAppSettings.getAccount().finishCardCardCode);
                body.put("pinNumberCashCard", SBAAppSettings.getAccount().finishPinNumberCashCard);
                body.put("pinNumberDebitCard", SBAAppSettings.getAccount().finishPinNumberDebitCard);
            }
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            return;
        }
        post(ACTION_HISTORY, body, voidAnswer(callback));
    }

    // -- images ------------------------------------------------------------------------------

    /** A captured identity document into the slot of its type. */
    public static void uploadImage(Bitmap bitmap, IdentityType type, final UploadListener listener) {
        post(ACTION_UPLOAD, imageBody(bitmap, type.name(), null), new Answer() {
            @Override
            void onAnswer(JSONObject answer) {
                listener.execute(false, null);
            }

            @Override
            void onFailure(String message) {
                listener.execute(true, message);
            }
        });
    }

    /** A collected document (document collection), added to the reception's documents. */
    public static void uploadImage(Bitmap bitmap, VoidCallback callback) {
        post(ACTION_UPLOAD, imageBody(bitmap, ServiceMode.DocCollection.name(), null), voidAnswer(callback));
    }

    /** A document image into the slot of its type. */
    public static void uploadDocument(Bitmap bitmap, IdentityType type, VoidCallback callback) {
        post(ACTION_UPLOAD, imageBody(bitmap, type.name(), null), voidAnswer(callback));
    }

    public static void uploadSignature(Bitmap bitmap, VoidCallback callback) {
        post(ACTION_UPLOAD, imageBody(bitmap, "Signature", null), voidAnswer(callback));
    }

    /** A My Number capture into its slot. */
    public static void upload(Bitmap bitmap, boolean japanese, CaptureSlot slot, VoidCallback callback) {
        post(ACTION_UPLOAD, imageBody(bitmap, slot.name(), japanese), voidAnswer(callback));
    }

    /**
     * Uploads a capture into its slot and reads the recognition result. The capture is kept on
     * the device under the crop name the service gives back.
     */
    public static void recognize(final Bitmap bitmap, boolean japanese, CaptureSlot slot, final ProcessCallback callback) {
        post(ACTION_RECOGNIZE, imageBody(bitmap, slot.name(), japanese), new Answer() {
            @Override
            void onAnswer(JSONObject answer) throws JSONException {
                String error = answer.optString("error", "");
                if (error.length() > 0) {
                    callback.onProcessedWithError(error, answer.optBoolean("warning"));
                    return;
                }
                String cropPath = ObvoTraUtils.saveImageBitmap(CommonApplication.context, bitmap,
                        answer.getString("cropPath"));
                callback.onProcessed(cropPath, answer.getString("score"), answer.getString("document"),
                        answer.optString("issuedAt"), answer.optString("expiresAt"));
            }

            @Override
            void onFailure(String message) {
                callback.onProcessFailure(message, message == null);
            }
        });
    }

    // -- dialogs -----------------------------------------------------------------------------

    public static void showWarningDialog(Activity activity, String message, boolean cancelable, final DialogCallback callback) {
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, closing(callback)).show();
    }

    public static void showErrorDialog(Activity activity, CommonObject title, CommonObject message, CommonObject button,
                                       boolean cancelable, final DialogCallback callback, final DialogCallback cancelCallback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setCancelable(cancelable)
                .setTitle(title == null ? "" : title.getText())
                .setMessage(message == null ? "" : message.getText())
                .setPositiveButton(button == null ? activity.getString(android.R.string.ok) : button.getText(), closing(callback));
        if (cancelCallback != null) {
            builder.setNegativeButton(android.R.string.cancel, closing(cancelCallback));
        }
        builder.show();
    }

    private static DialogInterface.OnClickListener closing(final DialogCallback callback) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onDialogCallback();
                }
            }
        };
    }

    // -- requests ----------------------------------------------------------------------------

    /** One answer of the service; onFailure gets null when the service could not be reached. */
    private abstract static class Answer {
        private final Runnable failed;
        private final FailedWith failedWith;

        /** For an answer that overrides onFailure itself. */
        Answer() {
            this(null, null);
        }

        /** Failures go to the callback's onError(), or to onError(message) when the service said why. */
        Answer(Runnable failed, FailedWith failedWith) {
            this.failed = failed;
            this.failedWith = failedWith;
        }

        abstract void onAnswer(JSONObject answer) throws JSONException;

        void onFailure(String message) {
            if (message == null) {
                failed.run();
            } else {
                failedWith.onError(message);
            }
        }
    }

    /** The callbacks' onError(String), which each callback interface declares on its own. */
    private interface FailedWith {
        void onError(String message);
    }

    private static Answer voidAnswer(final VoidCallback callback) {
        return new Answer(callback::onError, callback::onError) {
            @Override
            void onAnswer(JSONObject answer) {
                callback.onSuccess();
            }
        };
    }

    private static Answer objectAnswer(final ObjectCallback callback, final String name) {
        return new Answer(callback::onError, callback::onError) {
            @Override
            void onAnswer(JSONObject answer) throws JSONException {
                callback.onSuccess(answer.get(name));
            }
        };
    }

    /** The signed parameters of the accepted one-time number, empty before that. */
    private static JSONObject signed() {
        try {
            return parameter == null ? new JSONObject() : parameter.toJsonParam();
        } catch (JSONException e) {
            AppLog.logError("AccessKeyService", e.getMessage());
            return new JSONObject();
        }
    }

    private static JSONObject imageBody(Bitmap bitmap, String slot, Boolean japanese) {
        JSONObject body = signed();
        try {
            body.put("slot", slot);
            body.put("mode", serviceMode == null ? "" : serviceMode.name());
            if (japanese != null) {
                body.put("japanese", japanese.booleanValue());
            }
            body.put("image", Base64.encodeToString(ObvoTraUtils.getBytesFromImage(bitmap), Base64.NO_WRAP));
        } catch (JSONException e) {
            AppLog.logError("AccessKeyService", e.getMessage());
        }
        return body;
    }

    /** Posts the body to the action and hands the answer to the main thread. */
    private static void post(final String action, final JSONObject body, final Answer answer) {
        new AsyncTask<Void, Void, JSONObject>() {
            private String failure;

            @Override
            protected JSONObject doInBackground(Void... params) {
                try {
                    OkHttpClient client = new OkHttpClient();
                    client.setConnectTimeout(30, TimeUnit.SECONDS);
                    client.setReadTimeout(30, TimeUnit.SECONDS);
                    client.setWriteTimeout(30, TimeUnit.SECONDS);
                    Request request = new Request.Builder()
                            .url(AppConfig.serverUrl + PATH + action)
                            .header("User-Agent", ObvoTraUtils.getUserAgentString2())
                            .post(RequestBody.create(JSON, body.toString()))
                            .build();
                    Response response = client.newCall(request).execute();
                    JSONObject json = new JSONObject(response.body().string());
                    if (json.optInt("status") != STATUS_OK) {
                        failure = json.optString("error_msg", "status " + json.optInt("status"));
                        return null;
                    }
                    return json;
                } catch (Exception e) {
                    AppLog.logError("AccessKeyService", action + ": " + e.getMessage());
                    return null;
                }
            }

            @Override
            protected void onPostExecute(JSONObject json) {
                if (json == null) {
                    answer.onFailure(failure);
                    return;
                }
                try {
                    answer.onAnswer(json);
                } catch (JSONException e) {
                    answer.onFailure(e.getMessage());
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
