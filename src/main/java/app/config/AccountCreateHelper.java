/*
 * Rebuilds the in-memory account, transfer and receiver state from two server requests, then
 * checks the loaded values before the create-account flow continues. loadCreateAccountData resets
 * the settings objects and the static flags below. It then starts an account-data request and a
 * receiver-data request, and their callbacks parse each reply on a worker thread. When each parse
 * task finishes, it checks the other side's loaded flag and, if that flag is set, posts
 * validateAccountFields to the UI thread, whose outcome goes to the AccountLoadCallback. The
 * smaller fetch methods each read one account key and report through the same callback, and
 * createNameBitmap renders the name images that the account parser stores.
 */
package app.config;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.Collections;

import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.SBBankMaster;
import jp.co.obvotra.money.model.application.SBAAppSettings;
import jp.co.obvotra.money.model.application.SBAMoneyTransfer;
import jp.co.obvotra.money.model.application.SBAObvoTraAccount;
import jp.co.obvotra.money.model.view.SBAReceiver;
import jp.co.obvotra.money.model.view.SBAStaff;
import jp.co.obvotra.money.model.view.SBATop;
import jp.co.obvotra.money.utils.InputValidator;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.MasterFileLoader;

import org.json.JSONException;
import org.json.JSONObject;

import listener.AccountLoadCallback;

/**
 * Loads the stored account and receiver data for account creation
 * and validates the loaded values.
 */
public class AccountCreateHelper {

    /**
     * Set by AccountParseTask only when the account reply has been parsed without a JSONException;
     * ReceiverParseTask reads it to decide whether to post validation.
     */
    static boolean accountLoaded;
    /**
     * Set by ReceiverParseTask after every element of the receiver reply has been parsed;
     * AccountParseTask reads it to decide whether to post validation.
     */
    static boolean receiversLoaded;
    /**
     * Set when the account reply has an empty lengthFlg for a non-Japanese applicant, or a request
     * flag other than 1 or 2; the finishing step then reports an error with false instead of
     * running validation.
     */
    static boolean validationSkipped;
    /**
     * Set once the receiver request or its parse has reported an error; it works with errorShown
     * so that only one loadDataCreateAccountOnError(true) reaches the callback across both
     * requests.
     */
    static boolean receiverErrorShown;
    /**
     * Set once the account request or its parse has reported an error; the receiver side checks it
     * before reporting its own error.
     */
    static boolean errorShown;

    // -- validateAccountFields ----------------------------------------

    static Boolean validateAccountFields(final Activity activity, final ParserJson json) {
        // Runs the checks in a fixed order and returns false at the first failure, true only when
        // all of them pass. Checks written inline post their own dialog through runOnUiThread, and
        // the InputValidator calls receive the activity, json and a field label. Before any check,
        // the Japanese flag is recomputed from the loaded nationality's country code, so the flag
        // set during parsing is overwritten here.
        Boolean bJapan = SBAAppSettings.getProfileNationality().getCountryCode().equalsIgnoreCase("JP");
        SBAAppSettings.getTop().setIsJapanese(bJapan);

        // First and last name lengths are checked only when the Japanese flag is set, with limits
        // of 25 and 55.
        if (SBAAppSettings.getTop().isJapanese()) {
            if (!InputValidator.validateMaxLength(activity, json,
                    SBAAppSettings.getProfileName().getFirstName(), 25, true,
                    json.getData().sba_profile_firstname_title.getText())) {
                return false;
            }
        }

        // The middle name is checked for every nationality, against a limit of 55.
        if (!InputValidator.validateMaxLength(activity, json, SBAAppSettings.getProfileName().getMiddleName(),
                55, false,
                json.getData().sba_profile_middlename_title.getText())) {
            return false;
        }

        if (SBAAppSettings.getTop().isJapanese()) {
            if (!InputValidator.validateMaxLength(activity, json,
                    SBAAppSettings.getProfileName().getLastName(), 55, true,
                    json.getData().sba_profile_familyname_title.getText())) {
                return false;
            }
        }

        // Under the new-account menu, the kana name is cut to 30 characters and written back
        // before the 30-character check runs. For example, a 35-character value is stored and
        // checked as its first 30 characters, so an over-long value is shortened rather than
        // rejected.
        if (SBAAppSettings.isNewAccountMenu()) {
            String kanaName = SBAAppSettings.getProfileName().getFullNameKana();
            if (kanaName.length() > 30) {
                kanaName = kanaName.substring(0, 30);
            }
            SBAAppSettings.getProfileName().setFullNameKana(kanaName);
            if (!InputValidator.validateMaxLength(activity, json, kanaName, 30, true,
                    json.getData().sba_profile_fullnamekana_title.getText())) {
                return false;
            }
        }

        // The address parts are limited to 24, 24, 40, 14 and 40 characters for prefecture, city,
        // street, street number and building, in that order, so the first part that is too long
        // decides which label is shown.
        if (!InputValidator.validateMaxLength(activity, json,
                SBAAppSettings.getProfileAddress().getPrefecture(), 24, false,
                json.getData().sba_profile_address_prefecture.getText())) {
            return false;
        }

        if (!InputValidator.validateMaxLength(activity, json,
                SBAAppSettings.getProfileAddress().getCity(), 24, false,
                json.getData().sba_profile_address_city.getText())) {
            return false;
        }

        if (!InputValidator.validateMaxLength(activity, json,
                SBAAppSettings.getProfileAddress().getStreet(), 40, false,
                json.getData().sba_profile_address_street.getText())) {
            return false;
        }

        if (!InputValidator.validateMaxLength(activity, json,
                SBAAppSettings.getProfileAddress().getStreetNumber(), 14, false,
                json.getData().sba_profile_address_street_number.getText())) {
            return false;
        }

        if (!InputValidator.validateMaxLength(activity, json,
                SBAAppSettings.getProfileAddress().getBuilding(), 40, false,
                json.getData().sba_profile_address_building.getText())) {
            return false;
        }

        // The kana address parts have their own limits of 7, 29, 30 and 20, but their error
        // messages reuse the plain address labels; there is no kana street-number check.
        if (SBAAppSettings.isNewAccountMenu()) {
            if (!InputValidator.validateMaxLength(activity, json,
                    SBAAppSettings.getProfileAddressKana().getPrefecture(), 7, false,
                    json.getData().sba_profile_address_prefecture.getText())) {
                return false;
            }

            if (!InputValidator.validateMaxLength(activity, json,
                    SBAAppSettings.getProfileAddressKana().getCity(), 29, false,
                    json.getData().sba_profile_address_city.getText())) {
                return false;
            }

            if (!InputValidator.validateMaxLength(activity, json,
                    SBAAppSettings.getProfileAddressKana().getStreet(), 30, false,
                    json.getData().sba_profile_address_street.getText())) {
                return false;
            }

            if (!InputValidator.validateMaxLength(activity, json,
                    SBAAppSettings.getProfileAddressKana().getBuilding(), 20, false,
                    json.getData().sba_profile_address_building.getText())) {
                return false;
            }
        }

        // Sex is checked only for a new account with the Japanese flag set; a value below 1 counts
        // as not selected.
        if (SBAAppSettings.isNewAccountMenu() && SBAAppSettings.getTop().isJapanese() && SBAAppSettings.getAccount().getSex() < 1
        ) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.showRequiredSelectErrorMessage(activity, json, json.getData().sba_profile_sex_title.getText());
                }
            });
            return false;
        }

        // The last argument tells the date check whether this is a new account.
        if (!InputValidator.validateDateDefault(activity, json,
                SBAAppSettings.getProfileBirthday().getYear(), SBAAppSettings.getProfileBirthday().getMonth(), SBAAppSettings.getProfileBirthday().getDay(),
                SBAAppSettings.isNewAccountMenu())) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.showOtherErrorMessage(activity, json, json.getData().sba_profile_birthday_title.getText());
                }
            });
            return false;
        }

        // The three mobile parts are validated only when the first mobile part held on the account
        // is non-empty.
        if (SBAAppSettings.getAccount().getPhoneNumber().getmPhone1().length() > 0) {
            if (!InputValidator.isValidMobileNumber(SBAAppSettings.getProfilePhone().getmPhone1(), SBAAppSettings.getProfilePhone().getmPhone2(),
                    SBAAppSettings.getProfilePhone().getmPhone3())) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showOtherErrorMessage(activity, json, json.getData().sba_profile_phone_title.getText());
                    }
                });
                return false;
            }
        }

        // In the same way, the landline parts are checked for digit count only when the first
        // landline part is non-empty.
        if (SBAAppSettings.getProfilePhone().getPhone1().length() > 0) {
            if (!InputValidator.isValidPhoneDigitCount(SBAAppSettings.getProfilePhone().getPhone1(), SBAAppSettings.getProfilePhone().getPhone2(),
                    SBAAppSettings.getProfilePhone().getPhone3())) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showOtherErrorMessage(activity, json, json.getData().sba_profile_phone_sub.getText());
                    }
                });
                return false;
            }
        }

        // At least one full number must be longer than two characters; if the full mobile and the
        // full landline are both two characters or fewer, the check fails with the phone label.
        if (SBAAppSettings.getProfilePhone().getFullMobilePhoneNumber().length() <= 2
                && SBAAppSettings.getProfilePhone().getFullPhoneNumber().length() <= 2) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.showOtherErrorMessage(activity, json, json.getData().sba_profile_phone_title.getText());
                }
            });
            return false;
        }

        // A job id below 1 means no job was picked, and that passes only if a job detail text
        // exists. The detail is then range-checked with minimum -1 and maximum 20 whether or not
        // an id was chosen. The id must be a numeric string for parseInt.
        if (SBAAppSettings.isNewAccountMenu()) {
            if (Integer.parseInt(SBAAppSettings.getAccount().getmJobId()) < 1) {
                if (SBAAppSettings.getAccount().getmJobDetail().length() == 0) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.showRequiredSelectErrorMessage(activity, json, json.getData().sba_profile_job_title.getText());
                        }
                    });

                    return false;
                }
            }

            if (!InputValidator.validateLengthRange(activity, json,
                    SBAAppSettings.getAccount().getmJobDetail(), -1, 20, false, true,
                    json.getData().sba_profile_job_title.getText())) {
                return false;
            }
        }

        // The purpose of use follows the same rule: a code below 1 needs a detail text, and the
        // detail is checked against a maximum of 20 in either case.
        if (SBAAppSettings.isNewAccountMenu()) {
            if (Integer.parseInt(SBAAppSettings.getAccount().getPurpose().getCodePurpose()) < 1) {
                if (SBAAppSettings.getAccount().getPurpose().getDetailPurpose().length() == 0) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.showRequiredSelectErrorMessage(activity, json, json.getData().sba_profile_purpose_title.getText());
                        }
                    });

                    return false;
                }
            }

            if (!InputValidator.validateLengthRange(activity, json,
                    SBAAppSettings.getAccount().getPurpose().getDetailPurpose(), -1, 20, false, true,
                    json.getData().sba_profile_purpose_title.getText())) {
                return false;
            }
        }

        // The office name is limited to 46 characters, with the flag argument taken from the
        // training setting, and a name containing special marks is rejected. The office phone is
        // validated only if any of its three parts is filled, so a blank office phone passes.
        if (SBAAppSettings.isNewAccountMenu()) {
            if (!InputValidator.validateMaxLength(activity, json,
                    SBAAppSettings.getAccount().getOffice().getOfficeName(), 46, SBAAppSettings.isTraining(),
                    json.getData().sba_profile_office_title.getText())) {
                return false;
            }
            if (ObvoTraUtils.isSpecialMarkText(SBAAppSettings.getAccount().getOffice().getOfficeName())) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showInvalidValueErrorMessage(activity, json, json.getData().sba_profile_office_title.getText());
                    }
                });
                return false;
            }
            if (SBAAppSettings.getAccount().getOffice().getOfficePhone1().length() != 0
                    || SBAAppSettings.getAccount().getOffice().getOfficePhone2().length() != 0
                    || SBAAppSettings.getAccount().getOffice().getOfficePhone3().length() != 0) {
                if (!InputValidator.validatePhoneNumber(activity, json,
                        SBAAppSettings.getAccount().getOffice().getOfficePhone1(), SBAAppSettings.getAccount().getOffice().getOfficePhone2(), SBAAppSettings.getAccount().getOffice().getOfficePhone3(),
                        json.getData().sba_profile_office_phone.getText())) {
                    return false;
                }
            }
        }

        // The source-of-funds code must parse to at least 1; code "4" also limits the free text to
        // 50 characters.
        if (SBAAppSettings.isNewAccountMenu()) {
            if (Integer.parseInt(SBAAppSettings.getAccount().getProfileSender().getFundsCode()) < 1) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showRequiredSelectErrorMessage(activity, json, json.getData().sba_profile_funds_title.getText());
                    }
                });

                return false;
            } else if (SBAAppSettings.getAccount().getProfileSender().getFundsCode().equalsIgnoreCase("4")) {
                if (!InputValidator.validateMaxLength(activity, json,
                        SBAAppSettings.getAccount().getProfileSender().getFundsFreeText(), 50, true,
                        json.getData().sba_profile_funds_title.getText())) {
                    return false;
                }
            }
        }

        // For remittance, the bank shop number must be exactly three characters long, and the
        // account number is checked against a length range of 7 to 7.
        if (SBAAppSettings.isRemittanceMenu()) {
            if (SBAAppSettings.getTransfer().getAccount().getNumberShop().length() != 3) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showRequiredInputErrorMessage(activity, json,
                                json.getData().sba_profile_bank_shop_number.getText());
                    }
                });

                return false;
            }
            if (!InputValidator.validateLengthRangeDefault(activity, json,
                    SBAAppSettings.getTransfer().getAccount().getNumberAccount(), 7, 7, true,
                    json.getData().sba_profile_bank_account_number.getText())) {
                return false;
            }
        }

        // Receivers are checked in list order. sTitle adds a newline, the step-one receiver header
        // and a 1-based index to each label, for example " - 2" at the end for the second
        // receiver.
        ArrayList<SBAReceiver> receivers = SBAAppSettings.getReceiverManager().getReceivers();
        int i = 1;
        String sHeader = "\n" + json.getData().receiver_header_step1_label.getText() + " - ";
        for (final SBAReceiver receiver : receivers) {

            String sTitle = sHeader + i;

            // The middle and last name limits are 27, raised to 55 under the new-account menu; the
            // first name limit stays at 25.
            Integer cName = 27;
            Integer cAddress = 27;

            if (SBAAppSettings.getTop().getMenuType() == SBATop.TopMenuType.TopMenuNewAccount) {
                cName = 55;
                cAddress = 55;
            }

            if (!InputValidator.validateMaxLength(activity, json,
                    receiver.getName().getFirstName(), 25, true,
                    json.getData().sba_receiver_name_first.getText() + sTitle)) {
                return false;
            }

            if (!InputValidator.validateMaxLength(activity, json,
                    receiver.getName().getMiddleName(), cName, false,
                    json.getData().sba_receiver_name_middle.getText() + sTitle)) {
                return false;
            }

            if (!InputValidator.validateMaxLength(activity, json,
                    receiver.getName().getLastName(), cAddress, false,
                    json.getData().sba_receiver_name_last.getText() + sTitle)) {
                return false;
            }

            // Relationship "0" counts as not selected. Relationship "5" checks the detail text
            // against 20 characters, or 30 under the new-account menu.
            if (receiver.getRelationshipID().equalsIgnoreCase("0")) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showRequiredSelectErrorMessage(activity, json, json.getData().sba_receiver_relationship_title.getText() + sTitle);
                    }
                });
                return false;

            } else if (receiver.getRelationshipID().equalsIgnoreCase("5")) {

                Integer cRelationship = 20;

                if (SBAAppSettings.getTop().getMenuType() == SBATop.TopMenuType.TopMenuNewAccount) {
                    cRelationship = 30;
                }

                if (!InputValidator.validateMaxLength(activity, json,
                        receiver.getRelationshipDetail(), cRelationship, true,
                        json.getData().sba_receiver_relationship_title.getText() + sTitle)) {
                    return false;
                }
            }

            // The state and city name limits are 24, or 50 under the new-account menu; the street
            // limit is always 40.
            Integer cStateName = 24;
            Integer cCityName = 24;

            if (SBAAppSettings.getTop().getMenuType() == SBATop.TopMenuType.TopMenuNewAccount) {
                cStateName = 50;
                cCityName = 50;
            }

            if (!InputValidator.validateMaxLength(activity, json,
                    receiver.getResidenceAddress().getStateName(), cStateName, true,
                    json.getData().sba_receiver_address_state.getText() + sTitle)) {
                return false;
            }

            if (!InputValidator.validateMaxLength(activity, json,
                    receiver.getResidenceAddress().getCityName(), cCityName, true,
                    json.getData().sba_receiver_address_city.getText() + sTitle)) {
                return false;
            }

            if (!InputValidator.validateMaxLength(activity, json,
                    receiver.getResidenceAddress().getStreetName(), 40, false,
                    json.getData().sba_receiver_address_street.getText() + sTitle)) {
                return false;
            }

            // For MX and US receivers, the receiver-level city name is checked against a range of
            // 1 to 24 characters. That value is loaded from CtryCity only when the state lookup
            // succeeded, and the error uses the state label.
            String nationCode = receiver.getReceiverCountry().getCountryCode();
            if ((nationCode.equalsIgnoreCase("MX") ||
                    nationCode.equalsIgnoreCase("US"))
                    && !InputValidator.validateLengthRangeDefault(activity, json,
                    receiver.getCityName(), 1, 24, true,
                    json.getData().sba_receiver_address_state.getText() + sTitle)) {
                return false;
            }

            // Bank-account checks run only for remittance method "2" to CN or PH. The bounds come
            // from the bank master found by bank code and currency country, and a bound that does
            // not parse as a number stays 0.
            if ((receiver.getReceiverCurrency().getRemittanceMethodCode().equalsIgnoreCase("2"))) {
                if (nationCode.equalsIgnoreCase("CN") || nationCode.equalsIgnoreCase("PH")) {
                    // The currency's country code used here is copied from the receiver country by
                    // ReceiverParseTask.
                    SBBankMaster ba = MasterFileLoader.findBankByCode(activity, receiver.getBankCode(), receiver.getReceiverCurrency().getCountryCode());
                    int maxAccount = 0;
                    int minAccount = 0;

                    try {
                        maxAccount = Integer.parseInt(ba.getMaxAccountNum());
                    } catch (NumberFormatException nfe) {
                    }

                    try {
                        minAccount = Integer.parseInt(ba.getMinAccountNum());
                    } catch (NumberFormatException nfe) {
                    }

                    // For CN, the account number must start with "62" and fit the master's bounds,
                    // and the phone must start with "1" and be exactly 11 characters long, such as
                    // "1" followed by ten digits. PH only checks the account length range.
                    if (nationCode.equalsIgnoreCase("CN")) {
                        if (!receiver.getAccountNumber().startsWith("62")) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtil.showOtherErrorMessage(activity, json, json.getData().sba_receiver_bank_account_number.getText() + sTitle);
                                }
                            });

                            return false;
                        } else if (!InputValidator.validateLengthRangeDefault(activity, json,
                                receiver.getAccountNumber(), minAccount, maxAccount, true,
                                json.getData().sba_receiver_bank_account_number.getText() + sTitle)) {
                            return false;
                        } else if (!receiver.getPhone().startsWith("1")) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtil.showOtherErrorMessage(activity, json, json.getData().sba_receiver_bank_phone.getText() + sTitle);
                                }
                            });
                            return false;
                        } else if (receiver.getPhone().length() != 11) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtil.showOtherErrorMessage(activity, json, json.getData().sba_receiver_bank_phone.getText() + sTitle);
                                }
                            });
                            return false;
                        }
                    } else {
                        if (!InputValidator.validateLengthRangeDefault(activity, json,
                                receiver.getAccountNumber(), minAccount, maxAccount, true,
                                json.getData().sba_receiver_bank_account_number.getText() + sTitle)) {
                            return false;
                        }
                    }
                }
            }

            // At least one purpose code must be selected, and the purpose detail must hold 1 to
            // 100 characters.
            if (receiver.getPurposeCodes().size() == 0) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showRequiredSelectErrorMessage(activity, json, json.getData().sba_receiver_purpose_title.getText() + sTitle);
                    }
                });

                return false;
            } else if (receiver.getPurposeFreeText().length() == 0) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showRequiredInputErrorMessage(activity, json,
                                json.getData().sba_receiver_purpose_detail_title.getText() + sTitle);
                    }
                });
                return false;
            } else if (receiver.getPurposeFreeText().length() > 100) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showNumberOverErrorMessage(activity, json,
                                json.getData().sba_receiver_purpose_detail_title.getText() + sTitle);
                    }
                });
                return false;
            }

            // Zero is caught here first, and any other amount below 1000 fails on the next check;
            // both show the same transaction label.
            if (receiver.getTransactionAmount() == 0) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showOtherErrorMessage(activity, json, json.getData().sba_receiver_transaction_title.getText() + sTitle);
                    }
                });

                return false;
            }

            if (receiver.getTransactionAmount() < 1000) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showOtherErrorMessage(activity, json, json.getData().sba_receiver_transaction_title.getText() + sTitle);
                    }
                });

                // The upper limit depends on frequency: 50000 for "4", 250000 for "3", and 1000000
                // for "1" or "2", with no upper limit for any other frequency. For example,
                // frequency "3" with 300000 fails, while frequency "1" with 300000 passes.
                return false;
            } else if (receiver.getFrequency().equalsIgnoreCase("4") && receiver.getTransactionAmount() > 50000) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showOtherErrorMessage(activity, json, json.getData().sba_receiver_transaction_title.getText() + sTitle);
                    }
                });

                return false;
            } else if (receiver.getFrequency().equalsIgnoreCase("3") && receiver.getTransactionAmount() > 250000) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showOtherErrorMessage(activity, json, json.getData().sba_receiver_transaction_title.getText() + sTitle);
                    }
                });

                return false;
            } else if ((receiver.getFrequency().equalsIgnoreCase("1") || receiver.getFrequency().equalsIgnoreCase("2")) &&
                    receiver.getTransactionAmount() > 1000000) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showOtherErrorMessage(activity, json, json.getData().sba_receiver_transaction_title.getText() + sTitle);
                    }
                });

                return false;
            }

            // The index moves on only after a receiver has passed every check.
            i++;
        }

        // Debit-card fields are checked only for a new account that chose a debit card. When a
        // tied card number is selected, each of its four groups is checked against a length range
        // of 4 to 4, and the print name is limited to 20 characters.
        if (SBAAppSettings.isNewAccountMenu()) {
            if (SBAAppSettings.isDebitCard()) {
                if (SBAAppSettings.getAccount().isSelectedNanacoTied()) {
                    if (!InputValidator.validateLengthRangeDefault(activity, json,
                            SBAAppSettings.getAccount().finishNanacoNumber1, 4, 4, true,
                            json.getData().sba_nanaco_number_label.getText())) {
                        return false;
                    }

                    if (!InputValidator.validateLengthRangeDefault(activity, json,
                            SBAAppSettings.getAccount().finishNanacoNumber2, 4, 4, true,
                            json.getData().sba_nanaco_number_label.getText())) {
                        return false;
                    }

                    if (!InputValidator.validateLengthRangeDefault(activity, json,
                            SBAAppSettings.getAccount().finishNanacoNumber3, 4, 4, true,
                            json.getData().sba_nanaco_number_label.getText())) {
                        return false;
                    }

                    if (!InputValidator.validateLengthRangeDefault(activity, json,
                            SBAAppSettings.getAccount().finishNanacoNumber4, 4, 4, true,
                            json.getData().sba_nanaco_number_label.getText())) {
                        return false;
                    }
                }

                if (!InputValidator.validateMaxLength(activity, json,
                        SBAAppSettings.getAccount().finishDebitCardCardPrintName, 20, true,
                        json.getData().sba_debitcard_print_name_text.getText())) {
                    return false;
                }
            }
        }
        // The My Number string comes from the account for a new account and from the transfer
        // otherwise, so every other menu uses the transfer's value.
        String myNumber = "";
        if (SBAAppSettings.isNewAccountMenu()) {
            myNumber = SBAAppSettings.getAccount().getMyNumberString();

        } else {
            myNumber = SBAAppSettings.getTransfer().getMyNumberString();

        }

        // isValidMyNumber also rejects any value that is not exactly 12 characters long, including
        // an empty one.
        if (!isValidMyNumber(myNumber)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.showInvalidValueErrorMessage(activity, json, json.getData().sba_mynumber_label_text.getText());
                }
            });

            return false;
        }
        // Reached only when every check has passed; an empty receiver list skips the per-receiver
        // loop.
        return true;
    }

    // -- createNameBitmap ------------------------------------------

    static Bitmap createNameBitmap(String str, CommonApplication application) {
        // Draws str as centred black text, at text size 120, on a white 2447 by 355 bitmap, using
        // the typeface returned by getOverpassTypeface. The StaticLayout wraps at the bitmap
        // width, so a long name moves onto further lines, and any line below the 355-pixel height
        // falls outside the image. RGB_565 has no alpha, so the white background is part of the
        // result.
        Bitmap bmp = Bitmap.createBitmap(2447, 355, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);

        Typeface robotoType = ObvoTraUtils.getOverpassTypeface(application);

        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(120);
        textPaint.setTypeface(robotoType);

        // The line spacing multiplier is 1.0, with no extra spacing and no font padding; drawing
        // starts at the canvas origin.
        StaticLayout sl = new StaticLayout(str, textPaint, 2447,
                Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
        sl.draw(canvas);

        return bmp;
    }

    // -- loadCreateAccountData -------------------------------------

    public static void loadCreateAccountData(final Activity activity,
                                             final CommonApplication application,
                                             final ParserJson json,
                                             final AccountLoadCallback callback) {

        // Keys for reading account data
        String[] itemkeysKey = {
                "opName",
                "custKanaName",
                "sexCd",
                "bthDy",
                "pref",
                "city",
                "town",
                "address",
                "aptmnsName",
                "homeTelNo",
                "mblTelNo",
                "bizCd",
                "bizOther",
                "cmpnyName",
                "cmpnyTelNo",
                "tradPurposesCd",
                "tradPurposesOtr",
                "AlphabetName",
                "pntCdNo",
                "stmtDlvMthd",
                "langType",
                "alphabetFName",
                "middleName",
                "alphabetLastName",
                "nationalityId",
                "nationalityOther",
                "birthCountryId",
                "birthCountryOtr",
                "remitFundFrom",
                "remitFundFromOtr",
                "myNumber",
                "myNumberCheckDoc",
                "myNumberCUser",
                "BankId",
                "BankNm",
                "residenceCardNo",
                "supplement",
                "jpNationalityFlg",
                "lengthFlg",
                "requestFlg",
                "debitCardFlg",
                "loginID",
                "addressStorage",
        };

        // Keys for reading receiver data
        String[] receiversKey = {
                "FirstName",
                "MiddleName",
                "LastName",
                "AddrCtryId",
                "AddrCtryNmOther",
                "AddrPref",
                "AddrCity",
                "AddrDist",
                "Relationship",
                "RelOther",
                "CtryId",
                "stateID",
                "CtryCity",
                "CcyId",
                "CcyNm",
                "receiveType",
                "remitPurpose",
                "PurposeDetailReq",
                "remitFreq",
                "remitAmount",
                "BankId",
                "AccountNum",
                "PhoneNum",
        };

        // The Japanese flag and menu type are read before a fresh SBATop replaces the old one, and
        // then copied onto it. Staff, account and transfer are replaced outright, so the parse
        // tasks fill new objects.
        boolean isJapanese = SBAAppSettings.isJapanese();
        SBATop.TopMenuType menuType = SBAAppSettings.getTop().getMenuType();

        SBAAppSettings.setTop(new SBATop());
        SBAAppSettings.getTop().setIsJapanese(isJapanese);
        SBAAppSettings.getTop().setMenuType(menuType);
        SBAAppSettings.setStaff(new SBAStaff());
        SBAAppSettings.setAccount(new SBAObvoTraAccount());
        SBAAppSettings.setTransfer(new SBAMoneyTransfer());

        // The flags must be cleared before either request starts, because both reply paths read
        // them to decide whether to report errors and whether to post validation.
        accountLoaded = false;
        receiversLoaded = false;
        validationSkipped = false;
        receiverErrorShown = false;
        errorShown = false;

        // Request account data
        final ArrayList<String> itemkeys = new ArrayList<String>();
        Collections.addAll(itemkeys, itemkeysKey);
        AccountDataCallback accountDataCallback = new AccountDataCallback(callback, application, activity, json);
        // The callback keeps the activity and json so that its parse task can later post dialogs
        // and validation on this activity.
        AccessKeyService.requestAccountData(itemkeys, accountDataCallback);

        // Request receiver data
        final ArrayList<String> receivers = new ArrayList<String>();
        Collections.addAll(receivers, receiversKey);
        ReceiverDataCallback receiverDataCallback = new ReceiverDataCallback(callback, activity, json);
        // The receiver callback carries no application, since ReceiverParseTask renders no bitmaps
        // and needs none.
        AccessKeyService.requestReceiverData(receivers, receiverDataCallback);
    }

    /**
     * Reads only requestFlg and passes its integer value to loadDataRequestFlg. Both error
     * callbacks, and a requestFlg that is missing or not an integer, report
     * loadDataCreateAccountOnError(true).
     */
    public static void fetchRequestFlg(final AccountLoadCallback callback) {
        String[] flgKeys = {"requestFlg"};
        ArrayList<String> flgList = new ArrayList<String>();
        Collections.addAll(flgList, flgKeys);
        AccessKeyService.requestAccountData(flgList, new ObjectCallback() {
            public void onError() {
                callback.loadDataCreateAccountOnError(true);
            }

            public void onSuccess(Object parser) {
                try {
                    // getInt throws JSONException for a missing or non-integer requestFlg, and
                    // that exception lands in the catch below.
                    JSONObject obj = (JSONObject) parser;
                    int requestFlt = obj.getInt("requestFlg");
                    callback.loadDataRequestFlg(requestFlt);
                } catch (JSONException e) {
                    callback.loadDataCreateAccountOnError(true);
                }
            }

            public void onError(String str) {
                callback.loadDataCreateAccountOnError(true);
            }
        });
    }

    /**
     * Validate My Number check digit using a weighted sum.
     * Weights: [6,5,4,3,2,7,6,5,4,3,2], multiply each of first 11 digits,
     * sum, remainder mod 11, check digit = 0 if remainder <= 1 else 11 - remainder.
     */
    private static boolean isValidMyNumber(String line) {
        int[] weightValues = {6, 5, 4, 3, 2, 7, 6, 5, 4, 3, 2};
        if (line.length() != 12) {
            return false;
        }
        // Worked example: for 123456789018, the weighted sum of the first eleven digits is 212,
        // and 212 mod 11 is 3. The expected check digit is therefore 11 minus 3, which is 8, and
        // it matches the last character.
        int checkDigitValue = line.charAt(11) - '0';
        int sum = 0;
        for (int i = 0; i < 11; i++) {
            sum += (line.charAt(i) - '0') * weightValues[i];
        }
        int remainder = sum % 11;
        int checkDigit;
        if (remainder <= 1) {
            checkDigit = 0;
        } else {
            checkDigit = 11 - remainder;
        }

        if (checkDigit == checkDigitValue) {
            return true;
        }
        return false;
    }

    /**
     * Reads only imgChk: a value of 1 is reported as an error and any other integer as success.
     * Errors, and an imgChk that is missing or not an integer, also go to
     * loadDataCreateAccountOnError(true).
     */
    public static void fetchImageCheck(final AccountLoadCallback callback) {

        String[] imgKeys = { "imgChk" };
        ArrayList<String> imgList = new ArrayList<String>();
        Collections.addAll(imgList, imgKeys);
        AccessKeyService.requestAccountData(imgList, new ObjectCallback() {
            @Override
            public void onError() {
                callback.loadDataCreateAccountOnError(true);
            }

            @Override
            public void onSuccess(Object parser) {
                try {
                    JSONObject obj = (JSONObject) parser;
                    int imgChk = obj.getInt("imgChk");
                    if(imgChk != 1){
                        callback.loadDataCreateAccountOnSuccess();
                    }else{
                        callback.loadDataCreateAccountOnError(true);
                    }
                } catch (JSONException e) {
                    callback.loadDataCreateAccountOnError(true);
                }
            }

            @Override
            public void onError(String str) {
                callback.loadDataCreateAccountOnError(true);
            }
        });
    }

    /**
     * Reads only jpNationalityFlg, sets the Japanese flag to whether it equals 1, and then reports
     * success. If getTop() returns null, the reply is dropped and neither callback method runs.
     */
    public static void fetchJapaneseNationality(final AccountLoadCallback callback) {

        String[] imgKeys = { "jpNationalityFlg" };
        ArrayList<String> imgList = new ArrayList<String>();
        Collections.addAll(imgList, imgKeys);
        AccessKeyService.requestAccountData(imgList, new ObjectCallback() {
            @Override
            public void onError() {
                callback.loadDataCreateAccountOnError(true);
            }

            @Override
            public void onSuccess(Object parser) {
                try {
                    JSONObject obj = (JSONObject) parser;
                    if (SBAAppSettings.getTop() != null) {
                        if (obj.getInt("jpNationalityFlg") == 1) {
                            SBAAppSettings.getTop().setIsJapanese(true);
                        } else {
                            SBAAppSettings.getTop().setIsJapanese(false);
                        }

                        callback.loadDataCreateAccountOnSuccess();
                    }
                } catch (JSONException e) {
                    callback.loadDataCreateAccountOnError(true);
                }
            }

            @Override
            public void onError(String str) {
                callback.loadDataCreateAccountOnError(true);
            }
        });
    }

}
