/*
 * Holds everything gathered for one money transfer application: the account, romanized name,
 * address, birthday, phone, camera captures, signature, receivers, nationality, place of birth,
 * fund source, a chosen document and a twelve-part number. The constructor gives each part-object
 * field a fresh instance, so its getter returns a usable object until a setter replaces it.
 * getJsonBankTransfer reads those objects at call time, together with staff and top settings from
 * SBAAppSettings. It builds a flat "Reception" object of customer fields and places it next to the
 * image, OCR and "Receiver" entries in one outer object.
 */
package jp.co.obvotra.money.model.application;

import android.graphics.Bitmap;

import constants.AppConstants;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import jp.co.obvotra.money.model.other.SBAAccount;
import jp.co.obvotra.money.model.other.SBACountry;
import jp.co.obvotra.money.model.other.SBADate;
import jp.co.obvotra.money.model.other.SBAFinishSend;
import jp.co.obvotra.money.model.other.SBAName;
import jp.co.obvotra.money.model.other.SBAPhoneNumber;
import jp.co.obvotra.money.model.other.SBAProfileAddress;
import jp.co.obvotra.money.model.other.SBASender;
import jp.co.obvotra.money.model.other.SBAZip;
import jp.co.obvotra.money.model.view.SBACamera;
import jp.co.obvotra.money.model.view.SBAReceiverManager;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.ThemeColors;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SBAMoneyTransfer {
    private SBAAccount account;
    private SBAProfileAddress address;
    private SBADate birthday;
    private SBACamera camera;
    private SBAPhoneNumber phoneNumber;
    private SBAReceiverManager receiverManager;
    private SBAFinishSend finishSend;
    private SBACountry nationality;
    private SBACountry placeOfBirth;
    private SBASender profileSender;

    /**
     * Twelve separately entered pieces, public and written directly by callers; each stays null
     * until assigned, and both getMyNumberString and getMyNumberStringList read them in order 1 to
     * 12.
     */
    public String finishInputMyNumberNumber1, finishInputMyNumberNumber2, finishInputMyNumberNumber3, finishInputMyNumberNumber4, finishInputMyNumberNumber5, finishInputMyNumberNumber6, finishInputMyNumberNumber7, finishInputMyNumberNumber8, finishInputMyNumberNumber9, finishInputMyNumberNumber10, finishInputMyNumberNumber11, finishInputMyNumberNumber12;
    /**
     * Null until one of the two setFinishSelectDocument overloads is called.
     */
    private AppConstants.DocumentType finishSelectDocument;

    /**
     * Signature bitmap, null until setSign_img is called; the request body sends it rotated by 90
     * degrees.
     */
    private Bitmap sign_img = null;

    private SBAName romanjiName;
    private SBAZip zipCode;

    public String finishMyNumberSelectedMyNumber;

    /**
     * The signature, document choice and number pieces are not set here, so they start as null.
     */
    public SBAMoneyTransfer() {
        this.romanjiName = new SBAName();
        this.camera = new SBACamera();
        this.zipCode = new SBAZip();
        this.address = new SBAProfileAddress();
        this.birthday = new SBADate();
        this.phoneNumber = new SBAPhoneNumber();
        this.receiverManager = new SBAReceiverManager();
        this.account = new SBAAccount();
        this.nationality = new SBACountry();
        this.placeOfBirth = new SBACountry();
        this.profileSender = new SBASender();
        this.finishSend = new SBAFinishSend();
    }

    // Getters
    public SBAAccount getAccount() {
        return account;
    }

    public SBAProfileAddress getAddress() {
        return address;
    }

    public SBADate getBirthday() {
        return birthday;
    }

    public SBACamera getCamera() {
        return camera;
    }

    // Falls back to DocumentTypeNone when no document type has the given code
    private static AppConstants.DocumentType getDocumentType(Integer kb) {
        // The first constant whose getValue() equals the code wins; kb is unboxed on each pass, so
        // a null kb throws NullPointerException instead of reaching the fallback.
        for (AppConstants.DocumentType value : AppConstants.DocumentType.values()) {
            if (value.getValue() == kb.intValue()) {
                return value;
            }
        }
        return AppConstants.DocumentType.DocumentTypeNone;
    }

    public AppConstants.DocumentType getFinishSelectDocument() {
        return finishSelectDocument;
    }

    public SBAFinishSend getFinishSend() {
        return finishSend;
    }

    /**
     * Exceptions of the two caught types are logged and the object is returned as filled so far,
     * so a failure partway leaves out every key after it, including "Reception" and "Receiver";
     * other exceptions, such as a NumberFormatException from customer_kb, propagate to the caller.
     */
    public JSONObject getJsonBankTransfer() {
        JSONObject json = new JSONObject();
        JSONObject reception = new JSONObject();
        try {
            // Fixed at 3 for this request, while the receiver registration body sends 4.
            reception.put("receipt_type", 3); // Integer
            reception.put("receipt_channel_id", SBAAppSettings.getStaff().getReceptionLocation());
            reception.put("language_id", ObvoTraUtils.getLanguageId());
            reception.put("receipt_apl_flg", 1); // Integer
            reception.put("agree_flg", 1); // Integer
            reception.put("receipt_sales_name", SBAAppSettings.getStaff().getName());
            reception.put("branch_no", account.getNumberShop());
            reception.put("account_no", account.getNumberAccount());
            // The customer code is stored as text and parsed here; a null or non-numeric value
            // throws NumberFormatException, which the catch blocks below do not handle.
            reception.put("customer_kb", Integer.parseInt(SBAAppSettings.getTop().getCustomer_kb())); // Integer
            reception.put("last_name_alphabet", romanjiName.getLastName());
            reception.put("first_name_alphabet", romanjiName.getFirstName());
            reception.put("middle_name_alphabet", romanjiName.getMiddleName());
            reception.put("birth", birthday.getFullDateForAPI());
            // The code field is a fixed 99999 and the country itself travels only as a name in the
            // _nm key; nationality follows the same pattern.
            reception.put("place_of_birth", 99999); // Integer
            reception.put("place_of_birth_nm", placeOfBirth.getCountryName());
            reception.put("nationality", 99999); // Integer
            reception.put("nationality_nm", nationality.getCountryName());
            reception.put("source_of_fund_id", profileSender.getFundsCode());
            reception.put("source_of_amount", profileSender.getFundsFreeText());
            reception.put("zip_cd_1", zipCode.getZipCode1());
            reception.put("zip_cd_2", zipCode.getZipCode2());
            reception.put("prefecture_kanji", address.getPrefecture());
            // Only the kanji address fields carry data; the romanized prefecture and town are
            // always sent as empty strings.
            reception.put("prefecture_rome", ""); // String
            reception.put("city_kanji", address.getCity());
            reception.put("town_kanji", address.getStreet());
            reception.put("town_rome", ""); // String
            reception.put("house_number", address.getStreetNumber());
            reception.put("apartment_kanji", address.getBuilding());
            reception.put("phone_number_1", phoneNumber.getPhone1());
            reception.put("phone_number_2", phoneNumber.getPhone2());
            reception.put("phone_number_3", phoneNumber.getPhone3());

            json.put("identify_img_front", camera.getIdentify_img_front());
            json.put("identify_img_back", camera.getIdentify_img_back());
            // Name-mark images are added only when the Japanese setting is off. Each of the three
            // crops the resident card bitmap again, draws that name part's mark bitmap as a frame
            // in its own theme color, and encodes the result as Base64 JPEG.
            if (!SBAAppSettings.isJapanese()) {
                json.put("customer_name_img_f", ObvoTraUtils.bitmapToBase64Jpeg(ObvoTraUtils.drawFrameOverlay(ObvoTraUtils.cropCardArea(camera.getBmpResidentCard()), romanjiName.getFirstMarkBmp(), ThemeColors.greenPrimary)));
                json.put("customer_name_img_m", ObvoTraUtils.bitmapToBase64Jpeg(ObvoTraUtils.drawFrameOverlay(ObvoTraUtils.cropCardArea(camera.getBmpResidentCard()), romanjiName.getMiddleMarkBmp(), ThemeColors.greenSecondary)));
                json.put("customer_name_img_l", ObvoTraUtils.bitmapToBase64Jpeg(ObvoTraUtils.drawFrameOverlay(ObvoTraUtils.cropCardArea(camera.getBmpResidentCard()), romanjiName.getLastMarkBmp(), ThemeColors.greenTertiary)));
            }
            // getSign_img() is passed straight to the rotation, so this step relies on setSign_img
            // having been called first.
            json.put("sign_img", ObvoTraUtils.bitmapToBase64Jpeg(ObvoTraUtils.rotateBitmapByDegrees(getSign_img(), 90.0F)));
            json.put("ocr_result", camera.getOcrResult());

            // The receiver list is taken as the manager holds it at the moment of the call; its
            // entries are not rebuilt here.
            JSONArray jsonArrayReceivers = receiverManager.getJsonArrayReceivers();

            //THE MAIN JSON OBJECT
            json.put("Reception", reception);
            json.put("Receiver", jsonArrayReceivers);

        } catch (JSONException e) {
            AppLog.logError("SBAMoneyTransfer", e.getMessage());
        } catch (UnsupportedEncodingException e) {
            AppLog.logError("SBAMoneyTransfer", e.getMessage());
        }
        return json;
    }

    /**
     * Joins the twelve pieces in order with no separator; Java string concatenation writes any
     * unset piece as "null". For example, pieces "1" through "9", then "0", "1", "2" give
     * "123456789012".
     */
    public String getMyNumberString() {
        return finishInputMyNumberNumber1 + finishInputMyNumberNumber2 + finishInputMyNumberNumber3 + finishInputMyNumberNumber4 +
               finishInputMyNumberNumber5 + finishInputMyNumberNumber6 + finishInputMyNumberNumber7 + finishInputMyNumberNumber8 +
               finishInputMyNumberNumber9 + finishInputMyNumberNumber10 + finishInputMyNumberNumber11 + finishInputMyNumberNumber12;
    }

    /**
     * Always holds exactly twelve elements in the same order as getMyNumberString, keeping unset
     * pieces as null entries.
     */
    public ArrayList<String> getMyNumberStringList() {
        ArrayList<String> result = new ArrayList<>();
        result.add(finishInputMyNumberNumber1);
        result.add(finishInputMyNumberNumber2);
        result.add(finishInputMyNumberNumber3);
        result.add(finishInputMyNumberNumber4);
        result.add(finishInputMyNumberNumber5);
        result.add(finishInputMyNumberNumber6);
        result.add(finishInputMyNumberNumber7);
        result.add(finishInputMyNumberNumber8);
        result.add(finishInputMyNumberNumber9);
        result.add(finishInputMyNumberNumber10);
        result.add(finishInputMyNumberNumber11);
        result.add(finishInputMyNumberNumber12);
        return result;
    }

    public SBACountry getNationality() {
        return nationality;
    }

    public SBAPhoneNumber getPhoneNumber() {
        return phoneNumber;
    }

    public SBACountry getPlaceOfBirth() {
        return placeOfBirth;
    }

    public SBASender getProfileSender() {
        return profileSender;
    }

    public SBAReceiverManager getReceiverManager() {
        return receiverManager;
    }

    public SBAName getRomanjiName() {
        return romanjiName;
    }

    public Bitmap getSign_img() {
        return sign_img;
    }

    public SBAZip getZipCode() {
        return zipCode;
    }

    // Setters
    public void setAccount(SBAAccount account) {
        // Each setter replaces the object made by the constructor; getJsonBankTransfer
        // dereferences these fields without checks, so a null passed here makes that call throw
        // NullPointerException.
        this.account = account;
    }

    public void setAddress(SBAProfileAddress address) {
        this.address = address;
    }

    public void setBirthday(SBADate birthday) {
        this.birthday = birthday;
    }

    public void setCamera(SBACamera camera) {
        this.camera = camera;
    }

    /**
     * The code is mapped through getDocumentType, so an unknown code is stored as DocumentTypeNone
     * and a null code throws.
     */
    public void setFinishSelectDocument(Integer kb) {
        this.finishSelectDocument = getDocumentType(kb);
    }

    /**
     * Stores the value exactly as given, null included, with no lookup.
     */
    public void setFinishSelectDocument(AppConstants.DocumentType kb) {
        this.finishSelectDocument = kb;
    }

    public void setFinishSend(SBAFinishSend finishSend) {
        this.finishSend = finishSend;
    }

    public void setNationality(SBACountry nationality) {
        this.nationality = nationality;
    }

    public void setPhoneNumber(SBAPhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPlaceOfBirth(SBACountry placeOfBirth) {
        this.placeOfBirth = placeOfBirth;
    }

    public void setProfileSender(SBASender profileSender) {
        this.profileSender = profileSender;
    }

    public void setReceiverManager(SBAReceiverManager receiverManager) {
        this.receiverManager = receiverManager;
    }

    public void setRomanjiName(SBAName romanjiName) {
        this.romanjiName = romanjiName;
    }

    /**
     * The bitmap is kept by reference and only rotated and encoded when the request body is built.
     */
    public void setSign_img(Bitmap sign_img) {
        this.sign_img = sign_img;
    }

    public void setZipCode(SBAZip zipCode) {
        this.zipCode = zipCode;
    }
}
