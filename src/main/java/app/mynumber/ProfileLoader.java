package app.mynumber;

import android.app.Activity;

import app.dialog.TransferDialog;

import java.util.ArrayList;
import java.util.Collections;

import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.InputValidator;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.AccessKeyService;
import app.config.ObjectCallback;
import app.callback.ProfileCallback;

public class ProfileLoader {

    /**
     * The parse task reads every key listed here. Dropping one makes its read throw JSONException,
     * and the load fails.
     */
    public static void loadProfile(final Activity activity, final ParserJson json, final ProfileCallback callback) {
        String parameterKey[] = {"loginID", "myNumber", "myNumberCheckDoc", "BankId", "BankNm", "homeTelNo", "supplement", "priorityFlg", "jpNationalityFlg", "dfltInptFlg"};
        ArrayList<String> list = new ArrayList<>();
        Collections.addAll(list, parameterKey);
        AccessKeyService.requestAccountData(list, new ProfileLoadCallback(callback, activity, json));
    }

    /**
     * Errors are reported through onResult(true), validation failures through onResult(false), and
     * a completed store through onDone.
     */
    private static class ProfileLoadCallback implements ObjectCallback {
        final ProfileCallback callback;
        final Activity activity;
        final ParserJson json;

        ProfileLoadCallback(ProfileCallback callback, Activity activity, ParserJson json) {
            this.callback = callback;
            this.activity = activity;
            this.json = json;
        }

        @Override
        public void onError() { callback.onResult(true); }

        @Override
        public void onError(String s) { callback.onResult(true); }

        @Override
        public void onSuccess(final Object data) {
            // Parsing and preference writes run on a new worker thread. Every dialog raised from
            // there has to go through runOnUiThread, and the callback is invoked off the UI
            // thread.
            new Thread(new ProfileParseTask(this, data)).start();
        }

        private static class ProfileParseTask implements Runnable {
            final ProfileLoadCallback loadCallback;
            final Object data;

            ProfileParseTask(ProfileLoadCallback loadCallback, Object data) {
                this.loadCallback = loadCallback;
                this.data = data;
            }

            @Override
            public void run() {
                try {
                    JSONObject response = (JSONObject) data;
                    if (response != null) {
                        // Checked before validation: "0" ends the load with onResult(true) and
                        // stores nothing.
                        if (response.getString("dfltInptFlg").equalsIgnoreCase("0")) {
                            loadCallback.callback.onResult(true);
                            return;
                        }

                        // This must run before the writes below. It guarantees myNumber has
                        // exactly 12 characters, which the substring calls rely on, and it ensures
                        // no partial profile is stored when validation fails.
                        if (!ProfileLoader.validateProfile(loadCallback.activity, loadCallback.json, response)) {
                            loadCallback.callback.onResult(false);
                            return;
                        }

                        // Store basic info
                        MyNumberCardRenderer renderer = new MyNumberCardRenderer(loadCallback.activity);
                        AccountInfoStore general = renderer.getBranchInfo();
                        general.setBranchCode(response.getString("BankId"));
                        general.setAccountNumber(response.getString("BankNm"));
                        general.setPhoneNumber(response.getString("homeTelNo"));

                        // Store staff login ID
                        StaffLoginStore clerk = renderer.getClerkInfo();
                        String loginID = response.getString("loginID");
                        clerk.setStaffLoginId(loginID);

                        // Store MyNumber
                        String myNumberStr = response.getString("myNumber");

                        MyNumberStore myNumber = renderer.getMyNumberStore();

                        // Splits the number into one character per digit slot; for example,
                        // "123456789018" stores "1" in the first slot and "8" in the twelfth.
                        if (myNumberStr.length() > 0) {
                            myNumber.setMyNumber1(myNumberStr.substring(0, 1));
                            myNumber.setMyNumber2(myNumberStr.substring(1, 2));
                            myNumber.setMyNumber3(myNumberStr.substring(2, 3));
                            myNumber.setMyNumber4(myNumberStr.substring(3, 4));
                            myNumber.setMyNumber5(myNumberStr.substring(4, 5));
                            myNumber.setMyNumber6(myNumberStr.substring(5, 6));
                            myNumber.setMyNumber7(myNumberStr.substring(6, 7));
                            myNumber.setMyNumber8(myNumberStr.substring(7, 8));
                            myNumber.setMyNumber9(myNumberStr.substring(8, 9));
                            myNumber.setMyNumber10(myNumberStr.substring(9, 10));
                            myNumber.setMyNumber11(myNumberStr.substring(10, 11));
                            myNumber.setMyNumber12(myNumberStr.substring(11, 12));
                        } else {
                            String empty = "";
                            myNumber.setMyNumber1(empty);
                            myNumber.setMyNumber2(empty);
                            myNumber.setMyNumber3(empty);
                            myNumber.setMyNumber4(empty);
                            myNumber.setMyNumber5(empty);
                            myNumber.setMyNumber6(empty);
                            myNumber.setMyNumber7(empty);
                            myNumber.setMyNumber8(empty);
                            myNumber.setMyNumber9(empty);
                            myNumber.setMyNumber10(empty);
                            myNumber.setMyNumber11(empty);
                            myNumber.setMyNumber12(empty);
                        }
                        myNumber.saveMyNumberList();

                        // Store Document
                        DocumentImageStore documentStore = renderer.getDocumentInfo();
                        int myNumberCheckDoc = response.getInt("myNumberCheckDoc");
                        // The response codes differ from the enum codes. 1 maps to the
                        // notification card (code 2), 2 to the personal number card (code 1), 3 to
                        // the certificate residence (code 4), and 4 to the rollover certificate
                        // (code 3). Any other value leaves the stored type unchanged.
                        if (myNumberCheckDoc == 1) {
                            documentStore.setMyNumberDocumentType(DocumentImageStore.MyNumberDocumentType.MyNumberDocumentNotificationCard);
                        }
                        else if (myNumberCheckDoc == 2) {
                            documentStore.setMyNumberDocumentType(DocumentImageStore.MyNumberDocumentType.MyNumberDocumentPersonalNumberCard);
                        }
                        else if (myNumberCheckDoc == 3) {
                            documentStore.setMyNumberDocumentType(DocumentImageStore.MyNumberDocumentType.MyNumberDocumentCertificateResidence);
                        }
                        else if (myNumberCheckDoc == 4) {
                            documentStore.setMyNumberDocumentType(DocumentImageStore.MyNumberDocumentType.MyNumberDocumentRolloverCertificate);
                        }

                        general.setSupplement(response.getString("supplement"));
                        general.setPriority(response.getInt("priorityFlg"));

                        // Any value other than 1 is stored as not Japanese.
                        if (response.getInt("jpNationalityFlg") == 1) {
                            renderer.setJapanese(true);
                        }
                        else {
                            renderer.setJapanese(false);
                        }
                    }

                    loadCallback.callback.onDone();
                } catch (JSONException exception) {
                    // A key that is missing after validation, such as supplement or
                    // jpNationalityFlg, ends here. The values written before it stay stored.
                    loadCallback.callback.onResult(true);
                }
            }
        }
    }

    /**
     * The checks run in this order and stop at the first failure, which shows one dialog on the UI
     * thread and returns false. A missing or mistyped key shows the same wait dialog as
     * priorityFlg 0.
     */
    static boolean validateProfile(final Activity activity, final ParserJson json, JSONObject response) {
        boolean result = false;
        try {
            String bankID = response.getString("BankId");
            if (bankID.length() == 0) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showRequiredInputErrorMessage(activity, json, json.getData().sba_profile_bank_shop_number.getText());
                    }
                });
                return false;
            }

            String bankNm = response.getString("BankNm");
            if (bankNm.length() == 0) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showRequiredInputErrorMessage(activity, json, json.getData().sba_profile_bank_account_number.getText());
                    }
                });
                return false;
            }

            String homePhoneNo = response.getString("homeTelNo");
            // Needs at least three hyphen-separated parts, as in "03-1234-5678". Parts after the
            // third are not checked.
            String arrStr[] = homePhoneNo.split("-");

            if (arrStr.length < 3 || !InputValidator.isValidPhoneDigitCount(arrStr[0], arrStr[1], arrStr[2])) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showOtherErrorMessage(activity, json, json.getData().sba_profile_phone_sub.getText());
                    }
                });
                return false;
            }

            int priorityFlg = response.getInt("priorityFlg");
            // A value of 0 is refused with the wait dialog rather than an input error.
            if (priorityFlg == 0) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new TransferDialog(activity, new TransferDialog.TransferOkListener() {
                            @Override
                            public void OnClickListener() { }
                        }, json.getData().create_account_wait_dialog_message.getText(), json.getData().ok.getText()).show();
                    }
                });

                return false;
            }

            int myNumberCheckDoc = response.getInt("myNumberCheckDoc");
            if (myNumberCheckDoc == 0) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showRequiredInputErrorMessage(activity, json, json.getData().mnb_mynumber_document_label.getText());
                    }
                });
                return false;
            }

            String strMyNumber = response.getString("myNumber");

            boolean isValidMyNumber = ProfileLoader.isValidMyNumber(strMyNumber);
            if (!isValidMyNumber) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showInvalidValueErrorMessage(activity, json, json.getData().sba_mynumber_label_text.getText());
                    }
                });
                return false;
            }

            result = true;
        } catch (JSONException exception) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new TransferDialog(activity, new TransferDialog.TransferOkListener() {
                        @Override
                        public void OnClickListener() { }
                    }, json.getData().create_account_wait_dialog_message.getText(), json.getData().ok.getText()).show();
                }
            });

            return false;
        }
        return result;
    }

    /**
     * imgChk 1 ends with onResult(true). Any other value goes on to the nationality fetch when
     * validateAdvance is set, and otherwise straight to onDone.
     */
    public static void verifyImageCheck(final Activity activity, final boolean validateAdvance, final ProfileCallback callback) {
        String parameterKey[] = {"imgChk"};
        ArrayList<String> list = new ArrayList<>();
        Collections.addAll(list, parameterKey);
        AccessKeyService.requestAccountData(
                list,
                new ObjectCallback() {
                    @Override
                    public void onError() { callback.onResult(true); }

                    @Override
                    public void onError(String s) { callback.onResult(true); }

                    @Override
                    public void onSuccess(Object data) {
                        try {
                            JSONObject response = (JSONObject) data;
                            if (response != null) {
                                int checkFlag = response.getInt("imgChk");
                                if (checkFlag != 1) {
                                    if (validateAdvance) {
                                        ProfileLoader.checkJapaneseNationality(activity, callback);
                                    } else {
                                        callback.onDone();
                                    }
                                } else {
                                    callback.onResult(true);
                                }
                            }
                        } catch (JSONException e) {
                            callback.onResult(true);
                        }
                    }
                });
    }

    /**
     * Stores the nationality flag through a new renderer before onDone, so the caller sees the
     * updated value.
     */
    public static void checkJapaneseNationality(final Activity activity, final ProfileCallback callback) {
        String parameterKey[] = {"jpNationalityFlg"};
        ArrayList<String> list = new ArrayList<>();
        Collections.addAll(list, parameterKey);
        AccessKeyService.requestAccountData(
                list,
                new ObjectCallback() {
                    @Override
                    public void onError() { callback.onResult(true); }

                    @Override
                    public void onError(String s) { callback.onResult(true); }

                    @Override
                    public void onSuccess(Object data) {
                        try {
                            JSONObject response = (JSONObject) data;
                            if (response != null) {
                                int jpNationalityFlg = response.getInt("jpNationalityFlg");
                                MyNumberCardRenderer renderer = new MyNumberCardRenderer(activity);
                                if (jpNationalityFlg == 1) {
                                    renderer.setJapanese(true);
                                } else {
                                    renderer.setJapanese(false);
                                }
                                callback.onDone();
                            }
                        } catch (JSONException e) {
                            callback.onResult(true);
                        }
                    }
                });
    }

    // Check digit validation of a 12-digit my number
    private static boolean isValidMyNumber(String str) {
        boolean isValid = false;

        int weightedSum = 0;
        int weight[] = {
                6, 5, 4, 3, 2, 7, 6, 5, 4, 3, 2
        };

        // Any length other than 12 is invalid. Subtracting 48 turns an ASCII digit character into
        // its value.
        if (str.length() == 12) {
            int charAtDigit12 = str.charAt(11) - 48;

            // The weights 6,5,4,3,2,7,6,5,4,3,2 apply to digits 1 to 11, left to right.
            for (int i = 0; i < 11; i++) {
                int valueChar = str.charAt(i) - 48;
                int weightVal = weight[i];

                weightedSum += (valueChar * weightVal);
            }

            // Worked example: "12345678901" weights to 6+10+12+12+10+42+42+40+36+0+2 = 212. Since
            // 212 mod 11 = 3, the check digit is 11 - 3 = 8, so "123456789018" is valid. A
            // remainder of 0 or 1 requires a check digit of 0.
            int checkDigit = weightedSum % 11;
            if (checkDigit <= 1) {
                checkDigit = 0;
            } else {
                checkDigit = 11 - checkDigit;
            }

            if (checkDigit == charAtDigit12) {
                isValid = true;
            }
        }

        return isValid;
    }
}
