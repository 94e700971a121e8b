/*
 * Holds the data gathered for a receiver registration and turns it into a request body in
 * getJsonBankReceiverRegistration. The constructor gives every part-object field a fresh instance,
 * and only the signature starts as null. The body has the same shape as the money transfer one,
 * with receipt_type 4. Its Reception object carries no romanized name, place of birth, nationality
 * or fund fields.
 */
package jp.co.obvotra.money.model.application;

import android.graphics.Bitmap;

import java.io.UnsupportedEncodingException;

import jp.co.obvotra.money.model.other.SBAAccount;
import jp.co.obvotra.money.model.other.SBADate;
import jp.co.obvotra.money.model.other.SBAName;
import jp.co.obvotra.money.model.other.SBAPhoneNumber;
import jp.co.obvotra.money.model.other.SBAProfileAddress;
import jp.co.obvotra.money.model.other.SBAZip;
import jp.co.obvotra.money.model.view.SBACamera;
import jp.co.obvotra.money.model.view.SBAReceiverManager;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.ThemeColors;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SBAReceiverRegistration {
    private SBAAccount account;
    private SBAProfileAddress address;
    private SBADate birthday;
    private SBACamera camera;
    private SBAPhoneNumber phoneNumber;
    private SBAReceiverManager receiverManager;
    private Bitmap sign_img = null;
    /**
     * Only this name's three mark bitmaps reach the request body, and no name text is sent in
     * Reception.
     */
    private SBAName sbaName;
    private SBAZip zipCode;

    public SBAReceiverRegistration() {
        this.camera = new SBACamera();
        this.sbaName = new SBAName();
        this.zipCode = new SBAZip();
        this.address = new SBAProfileAddress();
        this.birthday = new SBADate();
        this.phoneNumber = new SBAPhoneNumber();
        this.receiverManager = new SBAReceiverManager();
        this.account = new SBAAccount();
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

    /**
     * JSONException and UnsupportedEncodingException are logged and the partly filled object is
     * returned, so "Reception" and "Receiver" may be missing; runtime exceptions such as
     * NumberFormatException propagate.
     */
    public JSONObject getJsonBankReceiverRegistration() {
        JSONObject json = new JSONObject();
        JSONObject reception = new JSONObject();
        try {
            // Fixed at 4 here, while the money transfer body sends 3.
            reception.put("receipt_type", 4); // Integer
            reception.put("receipt_channel_id", SBAAppSettings.getStaff().getReceptionLocation());
            reception.put("language_id", ObvoTraUtils.getLanguageId());
            reception.put("receipt_apl_flg", 1); // Integer
            reception.put("agree_flg", 1); // Integer
            reception.put("receipt_sales_name", SBAAppSettings.getStaff().getName());
            reception.put("branch_no", account.getNumberShop());
            reception.put("account_no", account.getNumberAccount());
            // A null or non-numeric customer code throws NumberFormatException, which is not
            // caught below.
            reception.put("customer_kb", Integer.parseInt(SBAAppSettings.getTop().getCustomer_kb())); // Integer
            reception.put("birth", birthday.getFullDateForAPI());
            reception.put("zip_cd_1", zipCode.getZipCode1());
            reception.put("zip_cd_2", zipCode.getZipCode2());
            reception.put("prefecture_kanji", address.getPrefecture());
            // Romanized prefecture and town are always empty strings; only the kanji fields carry
            // the address.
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
            // Skipped under the Japanese setting; otherwise each name part's mark is framed in its
            // own color on a fresh crop of the resident card and encoded as Base64 JPEG.
            if (!SBAAppSettings.isJapanese()) {
                json.put("customer_name_img_f", ObvoTraUtils.bitmapToBase64Jpeg(ObvoTraUtils.drawFrameOverlay(ObvoTraUtils.cropCardArea(camera.getBmpResidentCard()), sbaName.getFirstMarkBmp(), ThemeColors.greenPrimary)));
                json.put("customer_name_img_m", ObvoTraUtils.bitmapToBase64Jpeg(ObvoTraUtils.drawFrameOverlay(ObvoTraUtils.cropCardArea(camera.getBmpResidentCard()), sbaName.getMiddleMarkBmp(), ThemeColors.greenSecondary)));
                json.put("customer_name_img_l", ObvoTraUtils.bitmapToBase64Jpeg(ObvoTraUtils.drawFrameOverlay(ObvoTraUtils.cropCardArea(camera.getBmpResidentCard()), sbaName.getLastMarkBmp(), ThemeColors.greenTertiary)));
            }
            // Requires setSign_img to have been called, because the stored bitmap is rotated by 90
            // degrees without a null check.
            json.put("sign_img", ObvoTraUtils.bitmapToBase64Jpeg(ObvoTraUtils.rotateBitmapByDegrees(getSign_img(), 90.0F)));
            json.put("ocr_result", camera.getOcrResult());

            // Read from the manager at call time, so receivers added after this call are not part
            // of the returned body.
            JSONArray jsonArrayReceivers = receiverManager.getJsonArrayReceivers();

            //THE MAIN JSON OBJECT
            json.put("Reception", reception);
            json.put("Receiver", jsonArrayReceivers);

        } catch (JSONException e) {
            AppLog.logError("SBAReceiverRegistration", e.getMessage());
        } catch (UnsupportedEncodingException e) {
            AppLog.logError("SBAReceiverRegistration", e.getMessage());
        }
        return json;
    }

    public SBAPhoneNumber getPhoneNumber() {
        return phoneNumber;
    }

    public SBAReceiverManager getReceiverManager() {
        return receiverManager;
    }

    public SBAName getSbaName() {
        return sbaName;
    }

    public Bitmap getSign_img() {
        return sign_img;
    }

    public SBAZip getZipCode() {
        return zipCode;
    }

    // Setters
    public void setAccount(SBAAccount account) {
        // Setters replace the objects made by the constructor; the request builder dereferences
        // these fields directly, so a null value makes it throw NullPointerException.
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

    public void setPhoneNumber(SBAPhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setReceiverManager(SBAReceiverManager receiverManager) {
        this.receiverManager = receiverManager;
    }

    public void setSbaName(SBAName sbaName) {
        this.sbaName = sbaName;
    }

    public void setSign_img(Bitmap sign_img) {
        this.sign_img = sign_img;
    }

    public void setZipCode(SBAZip zipCode) {
        this.zipCode = zipCode;
    }

}
