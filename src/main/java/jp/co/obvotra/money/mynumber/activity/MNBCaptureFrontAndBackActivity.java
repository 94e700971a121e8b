/*
 * An Android screen that collects photos of one identity document, front and back or as a single
 * page, for a My Number flow. onCreate builds a MyNumberCardRenderer session and picks
 * documentType from intent extras. It then wires the views and sets the labels and sample images
 * for that type, and shows a guide dialog. Tapping a side or the single-document button opens a
 * camera activity with request code 909, asking for camera permission first if needed. onResume
 * redraws the labels into their done state and turns the next button on once the needed image
 * files exist. The static getCameraSlot maps the current document and the side last chosen to an
 * AccessKeyService.CaptureSlot, using the static session, documentTypeExtra and cameraSelection
 * that this activity sets.
 */
package jp.co.obvotra.money.mynumber.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import app.config.AccessKeyService;
import app.dialog.TwoButtonDialog;
import app.mynumber.DocumentImageStore;
import app.mynumber.DocumentImageStore.IdentifierDocumentType;
import app.mynumber.DocumentImageStore.MyNumberDocumentType;
import app.mynumber.MyNumberCardRenderer;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

import androidx.core.content.ContextCompat;

/**
 * The screen's view fields are valid only after initNavigationBar and initUI have run in onCreate.
 * initLanguage, onResume and onClick all assume they are set.
 */
public class MNBCaptureFrontAndBackActivity extends BaseActivity implements NavigationListener, View.OnClickListener {
    /**
     * Which capture was last started from this screen: the card's front, its back, or the
     * single-page document button. getCameraSlot uses it to pick a slot.
     */
    public enum CameraSelection {
        SelectCameraFrontCard,
        SelectCameraBackCard,
        SelectCameraDocument;
    }
    private CommonApplication commonApplication;
    private ParserJson parserJson;
    private NavigationBar navigationBar;
    private LinearLayout frontLayout;
    private LinearLayout backLayout;
    private ImageView frontImage;
    private TextView frontLabel;
    private ImageView backImage;
    private TextView backLabel;
    private Button btnOtherType;
    private Button btnNext;
    /**
     * Both document types are read from the session's DocumentImageStore once in onCreate.
     * documentType is then set to the code of one of them, or to 16.
     */
    private MyNumberDocumentType myNumberType;
    private IdentifierDocumentType identifierType;
    /**
     * Static, taken from the IS_MY_NUMBER_CARD extra with a default of false. Outside Ph2 mode it
     * decides whether documentType is the my-number code or the identifier code. It also picks the
     * next button's label.
     */
    private static boolean isMyNumberCard;
    /**
     * Static copy of the DOCUMENT_TYPE extra, defaulting to 0. In Ph2 mode 0, 1 and 2 pick the
     * my-number code, the identifier code and 16. getCameraSlot treats 0 as the my-number branch
     * and any other value as the identification branch.
     */
    private static int documentTypeExtra;
    /**
     * The int code that drives every per-type branch in this class. In Ph2 mode a DOCUMENT_TYPE
     * extra other than 0, 1 or 2 leaves it at the int default 0.
     */
    private int documentType;
    /**
     * Guards against launching the same next screen twice from repeated taps. Each flag is set
     * just before its startActivity call and cleared again in onResume.
     */
    private boolean transitionCustomerInfo = false;
    private boolean transitionFrontAndBack = false;
    private boolean transitionFront = false;
    private boolean transitionBack = false;
    private boolean transitionDocument = false;
    /**
     * Read once per instance and compared case-insensitively, together with the SDK level, to
     * choose between the two camera activities.
     */
    private String manufacturer = Build.MANUFACTURER;
    /**
     * Static, so the static getCameraSlot can reach it. Each onCreate replaces it with a new
     * renderer, so the most recently created instance of this screen decides what getCameraSlot
     * sees.
     */
    static private MyNumberCardRenderer mnbSession;
    /**
     * Static, written just before every camera launch in onClick and onRequestPermissionsResult.
     * It stays null until the first launch, so getCameraSlot only reflects a real choice after
     * one.
     */
    static private CameraSelection cameraSelection;

    /**
     * Sets both the selected and the enabled state so the button's look and its clickability
     * change together; enableNextButton reverses both. initUI calls this first so the button
     * starts off disabled until onResume checks the stored files.
     */
    private void disableNextButton() {
        this.btnNext.setSelected(true);
        this.btnNext.setEnabled(false);
    }

    private void enableNextButton() {
        this.btnNext.setSelected(false);
        this.btnNext.setEnabled(true);
    }

    /**
     * Builds the guide text by joining localized lines from parserJson with "\n", choosing the set
     * of lines by documentType. For example, a notification card gives three lines: the common
     * line, the my-number line and the back-side line. A type matching none of the branches keeps
     * msg as "", which tells alertDialogMNB to show nothing.
     */
    private String getPopupMessage() {
        String msg = "";
        if (this.documentType == MyNumberDocumentType.MyNumberDocumentNotificationCard.getCode()) {
            msg = this.parserJson.getData().mnb_photo_guide_common_1.getText().toString() + "\n"
                    + this.parserJson.getData().mnb_photo_guide_common_mynumber.getText().toString() + "\n"
                    + this.parserJson.getData().mnb_photo_guide_back.getText().toString();
        } else if (this.documentType == MyNumberDocumentType.MyNumberDocumentPersonalNumberCard.getCode()) {
            // Same three lines as the notification card, plus one line specific to the personal
            // number card.
            msg = this.parserJson.getData().mnb_photo_guide_common_1.getText().toString() + "\n"
                    + this.parserJson.getData().mnb_photo_guide_common_mynumber.getText().toString() + "\n"
                    + this.parserJson.getData().mnb_photo_guide_back.getText().toString() + "\n"
                    + this.parserJson.getData().mnb_photo_guide_mynumber_card.getText().toString();
        } else if (this.documentType == MyNumberDocumentType.MyNumberDocumentCertificateResidence.getCode()) {
            // Single-page my-number documents skip the back-side line and add an expiration line
            // and document-specific lines instead.
            msg = this.parserJson.getData().mnb_photo_guide_common_1.getText().toString() + "\n"
                    + this.parserJson.getData().mnb_photo_guide_common_mynumber.getText().toString() + "\n"
                    + this.parserJson.getData().mnb_photo_guide_expiration.getText().toString() + "\n"
                    + this.parserJson.getData().mnb_photo_guide_residence_1.getText().toString() + "\n"
                    + this.parserJson.getData().mnb_photo_guide_residence_2.getText().toString();
        } else if (this.documentType == MyNumberDocumentType.MyNumberDocumentRolloverCertificate.getCode()) {
            msg = this.parserJson.getData().mnb_photo_guide_common_1.getText().toString() + "\n"
                    + this.parserJson.getData().mnb_photo_guide_common_mynumber.getText().toString() + "\n"
                    + this.parserJson.getData().mnb_photo_guide_expiration.getText().toString() +"\n"
                    + this.parserJson.getData().mnb_photo_guide_rollover.getText().toString();
        } else if (this.documentType == IdentifierDocumentType.IdentifierDocumentDriverLicense.getCode()
                || this.documentType == IdentifierDocumentType.IdentifierDocumentResidentRegisterCard.getCode()
                || this.documentType == IdentifierDocumentType.IdentifierDocumentResidenceCard.getCode()) {
            // The three card-type identifiers share one message: common line, identification
            // expiration line, and back-side line.
            msg = this.parserJson.getData().mnb_photo_guide_common_1.getText().toString() + "\n"
                    + this.parserJson.getData().mnb_photo_guide_expiration_identification.getText().toString() + "\n"
                    + this.parserJson.getData().mnb_photo_guide_back.getText().toString();
        } else if (this.documentType == IdentifierDocumentType.IdentifierDocumentHealthInsurance.getCode()) {
            msg = this.parserJson.getData().mnb_photo_guide_common_1.getText().toString() + "\n"
                    + this.parserJson.getData().mnb_photo_guide_expiration_identification.getText().toString() + "\n"
                    + this.parserJson.getData().mnb_photo_guide_back.getText().toString() + "\n"
                    + this.parserJson.getData().mnb_photo_guide_insurance.getText().toString();
        } else if (this.documentType == IdentifierDocumentType.IdentifierDocumentPassport.getCode()) {
            // Passport has no back-side line because it is captured as a single page in
            // initLanguage.
            msg = this.parserJson.getData().mnb_photo_guide_common_1.getText().toString() + "\n"
                    + this.parserJson.getData().mnb_photo_guide_expiration_identification.getText().toString() + "\n"
                    + this.parserJson.getData().mnb_photo_guide_passport.getText().toString();
        } else if (this.documentType == IdentifierDocumentType.IdentifierDocumentHealthInsurancePension.getCode()) {
            // The health insurance variants all start with the plain health insurance lines and
            // then add the lines for their supplementary document.
            msg = this.parserJson.getData().mnb_photo_guide_common_1.getText().toString() + "\n"
                    + this.parserJson.getData().mnb_photo_guide_expiration_identification.getText().toString() + "\n"
                    + this.parserJson.getData().mnb_photo_guide_back.getText().toString() + "\n"
                    + this.parserJson.getData().mnb_photo_guide_insurance.getText().toString() + "\n"
                    + this.parserJson.getData().mnb_photo_guide_pension.getText().toString();
        } else if (this.documentType == IdentifierDocumentType.IdentifierDocumentHealthInsuranceResidence.getCode()) {
            msg = this.parserJson.getData().mnb_photo_guide_common_1.getText().toString() + "\n"
                    + this.parserJson.getData().mnb_photo_guide_expiration_identification.getText().toString() + "\n"
                    + this.parserJson.getData().mnb_photo_guide_back.getText().toString() + "\n"
                    + this.parserJson.getData().mnb_photo_guide_insurance.getText().toString() + "\n"
                    + this.parserJson.getData().mnb_photo_guide_expiration.getText().toString() + "\n"
                    + this.parserJson.getData().mnb_photo_guide_residence_2.getText().toString();
        } else if (this.documentType == IdentifierDocumentType.IdentifierDocumentHealthInsuranceStampSeal.getCode()) {
            msg = this.parserJson.getData().mnb_photo_guide_common_1.getText().toString() + "\n"
                    + this.parserJson.getData().mnb_photo_guide_expiration_identification.getText().toString() + "\n"
                    + this.parserJson.getData().mnb_photo_guide_back.getText().toString() + "\n"
                    + this.parserJson.getData().mnb_photo_guide_insurance.getText().toString() + "\n"
                    + this.parserJson.getData().mnb_photo_guide_expiration_stamp.getText().toString();
        }
        return msg;
    }

    private void alertDialogMNB() {
        // The dialog appears only when getPopupMessage found a matching type. onCreate calls this
        // once, after initLanguage.
        String msg = getPopupMessage();
        if (!msg.equals("")) {
            TwoButtonDialog dialog = new TwoButtonDialog(this,
                    3,
                    msg,
                    this.parserJson.getData().ok.getText().toString());
            dialog.show();
        }
    }

    /**
     * Static lookup of the capture slot for the current document. It reads mnbSession,
     * documentTypeExtra and cameraSelection, so onCreate must already have run. The index i
     * selects from a fixed array, so it must stay below that array's length: four entries or two,
     * depending on the branch. For example, a certificate of residence with a non-card identifier
     * and i = 2 gives Other3.
     */
    static public AccessKeyService.CaptureSlot getCameraSlot(int i) {
        // isIDCard is true for the driver license, personal number card, resident register card
        // and residence card, and for health insurance only when the session reports the card
        // form. Every other identifier type leaves it false.
        boolean isIDCard = false;
        DocumentImageStore docs = mnbSession.getDocumentInfo();
        MyNumberDocumentType myNumberDocType = docs.getMyNumberDocumentType();
        IdentifierDocumentType identifierDocType = docs.getIdentifierDocumentType();
        switch (identifierDocType) {
            case IdentifierDocumentDriverLicense:
                isIDCard = true;
                break;
            case IdentifierDocumentHealthInsurance:
                if (docs.isHealthInsuranceCardType()) {
                    isIDCard = true;
                }
                break;
            case IdentifierDocumentPersonalNumberCard:
                isIDCard = true;
                break;
            case IdentifierDocumentResidentRegisterCard:
                isIDCard = true;
                break;
            case IdentifierDocumentResidenceCard:
                isIDCard = true;
                break;
            default:
                break;
        }
        // documentTypeExtra 0 is the my-number branch. Here only the certificate of residence uses
        // the index; every other my-number document goes to MyNumberCard.
        if (documentTypeExtra == 0) { // my number documents
            if (myNumberDocType == MyNumberDocumentType.MyNumberDocumentCertificateResidence) {
                // Slot 0 is always MyNumberCard. The remaining three slots move down by one when
                // the identifier is not a card, so that Other1 stays free; the non-card health
                // insurance path below gives Other1 to the back side.
                AccessKeyService.CaptureSlot slots[] =
            isIDCard?(new AccessKeyService.CaptureSlot[]{
               AccessKeyService.CaptureSlot.MyNumberCard,
               AccessKeyService.CaptureSlot.Other1,
               AccessKeyService.CaptureSlot.Other2,
               AccessKeyService.CaptureSlot.Other3}):(new AccessKeyService.CaptureSlot[]{
               AccessKeyService.CaptureSlot.MyNumberCard,
               AccessKeyService.CaptureSlot.Other2,
               AccessKeyService.CaptureSlot.Other3,
               AccessKeyService.CaptureSlot.Other4});
                return (slots[i]);
            }
            else {
                return AccessKeyService.CaptureSlot.MyNumberCard;
            }
        }
        else { // other identification documents
            // In the identification branch a card identifier sends every capture, front, back or
            // document, to the single IDCard slot.
            if (isIDCard) {
                return AccessKeyService.CaptureSlot.IDCard;
            }
            else {
                AccessKeyService.CaptureSlot other[];
                // Non-card health insurance keeps Other1 for the back side. Its single-document
                // captures then start at Other2 and end at Supplement, so i = 3 gives Supplement.
                if(docs.isHealthInsuranceDocument()) {
                    if(docs.isHealthInsuranceCardType()) {
                        // The card form of health insurance is already handled by isIDCard above,
                        // so this array is reached only if isHealthInsuranceDocument and
                        // isHealthInsuranceCardType disagree with the switch.
                        other = new AccessKeyService.CaptureSlot[]{
                                AccessKeyService.CaptureSlot.Other1,
                                AccessKeyService.CaptureSlot.Other2,
                                AccessKeyService.CaptureSlot.Other3,
                                AccessKeyService.CaptureSlot.Other4
                        };
                    }
                    else {
                        if (cameraSelection == CameraSelection.SelectCameraBackCard) {
                            return AccessKeyService.CaptureSlot.Other1;
                        } else {
                            other = new AccessKeyService.CaptureSlot[]{
                                    AccessKeyService.CaptureSlot.Other2,
                                    AccessKeyService.CaptureSlot.Other3,
                                    AccessKeyService.CaptureSlot.Other4,
                                    AccessKeyService.CaptureSlot.Supplement
                            };
                        }
                    }
                }
                else {
                    // Non-health-insurance documents that are not cards, such as a passport, get a
                    // two-entry table. i = 0 gives IDCard and i = 1 gives Other1.
                    other = new AccessKeyService.CaptureSlot[]{
                            AccessKeyService.CaptureSlot.IDCard,
                            AccessKeyService.CaptureSlot.Other1
                    };

                }
                // The index applies only to the single-document button. A front capture reaches
                // the IDCard line below, and so does a back capture outside non-card health
                // insurance.
                if (cameraSelection == CameraSelection.SelectCameraDocument) {
                    return (other[i]);
                } else {
                    return AccessKeyService.CaptureSlot.IDCard;
                }
            }
        }
    }

    /**
     * Sets every label, title and sample image for documentType, choosing a plain or a done label
     * by whether the matching image is already stored. It uses views from initNavigationBar and
     * initUI, so it must run after them. It runs again in each onResume, so labels change to their
     * done state after a capture returns.
     */
    private void initLanguage() {
        // A Japanese session with the my-number personal number card uses the applicant label.
        // This matches the btnNext branch in onClick that goes straight to customer info in that
        // case.
        if (this.documentType == MyNumberDocumentType.MyNumberDocumentPersonalNumberCard.getCode() && mnbSession.isJapanese()) {
            ObvoTraUtils.setViewTextAndColor(this.btnNext, this.parserJson.getData().mnb_next_applicant_button);
        } else {
            if (this.isMyNumberCard) {
                ObvoTraUtils.setViewTextAndColor(this.btnNext, this.parserJson.getData().mnb_next_identification_button);
            } else {
                ObvoTraUtils.setViewTextAndColor(this.btnNext, this.parserJson.getData().mnb_next_applicant_button);
            }
        }

        // The branches form one else-if chain, so only the first matching code applies. Card types
        // show both side layouts and the two sample images; single-page types hide the layouts and
        // show btnOtherType instead.
        if (this.documentType == IdentifierDocumentType.IdentifierDocumentResidenceCard.getCode()) {
            ObvoTraUtils.setViewTextAndColor(this.navigationBar.getTextViewTiltle(),  this.parserJson.getData().create_account_identification_document_title);

            // Identifier documents check the identifier side images, while the notification and
            // personal number cards below check the my-number side images. A null result means the
            // side has not been captured yet.
            if (mnbSession.getDocumentInfo().getIdentifierFirstSideImage(this)== null) {
                ObvoTraUtils.setViewTextAndColor(this.frontLabel, this.parserJson.getData().mnb_resident_front_button);
            }
            else {
                ObvoTraUtils.setViewTextAndColor(this.frontLabel, this.parserJson.getData().mnb_resident_front_button_done);
            }

            if (mnbSession.getDocumentInfo().getIdentifierSecondSideImage(this)== null) {
                ObvoTraUtils.setViewTextAndColor(this.backLabel, this.parserJson.getData().mnb_resident_back_button);
            }
            else {
                ObvoTraUtils.setViewTextAndColor(this.backLabel, this.parserJson.getData().mnb_resident_back_button_done);
            }
            this.frontImage.setImageResource(R.drawable.residence_card_front);
            this.backImage.setImageResource(R.drawable.residence_card_back);
        } else if (this.documentType == MyNumberDocumentType.MyNumberDocumentNotificationCard.getCode()) {
            ObvoTraUtils.setViewTextAndColor(this.navigationBar.getTextViewTiltle(), this.parserJson.getData().create_account_mynumber_document_title);
            if (mnbSession.getDocumentInfo().getMyNumberFirstSideImage(this) == null) {
                ObvoTraUtils.setViewTextAndColor(this.frontLabel, this.parserJson.getData().mnb_notification_card_front_button);
            }
            else {
                ObvoTraUtils.setViewTextAndColor(this.frontLabel, this.parserJson.getData().mnb_notification_card_front_button_done);
            }
            if (mnbSession.getDocumentInfo().getMyNumberSecondSideImage(this)== null) {
                ObvoTraUtils.setViewTextAndColor(this.backLabel, this.parserJson.getData().mnb_notification_card_back_button);
            }
            else {
                ObvoTraUtils.setViewTextAndColor(this.backLabel, this.parserJson.getData().mnb_notification_card_back_button_done);
            }
            this.frontImage.setImageResource(R.drawable.mynumber_notification_card_front);
            this.backImage.setImageResource(R.drawable.mynumber_notification_card_back);
        } else if (this.documentType == MyNumberDocumentType.MyNumberDocumentPersonalNumberCard.getCode() || this.documentType == IdentifierDocumentType.IdentifierDocumentPersonalNumberCard.getCode()) {
            if (mnbSession.isPh2MyNumber()) {
                ObvoTraUtils.setViewTextAndColor(this.navigationBar.getTextViewTiltle(), this.parserJson.getData().create_account_identification_document_title);
            }
            else {
                ObvoTraUtils.setViewTextAndColor(this.navigationBar.getTextViewTiltle(), this.parserJson.getData().create_account_mynumber_document_title);
            }

            if (mnbSession.getDocumentInfo().getMyNumberFirstSideImage(this) == null) {
                ObvoTraUtils.setViewTextAndColor(this.frontLabel, this.parserJson.getData().mnb_personal_number_card_front_button);
            }
            else {
                ObvoTraUtils.setViewTextAndColor(this.frontLabel, this.parserJson.getData().mnb_personal_number_card_front_button_done);
            }

            if (mnbSession.getDocumentInfo().getMyNumberSecondSideImage(this) == null) {
                ObvoTraUtils.setViewTextAndColor(this.backLabel, this.parserJson.getData().mnb_personal_number_card_back_button);
            }
            else {
                ObvoTraUtils.setViewTextAndColor(this.backLabel, this.parserJson.getData().mnb_personal_number_card_back_button_done);
            }
            this.frontImage.setImageResource(R.drawable.personal_number_card_front);
            this.backImage.setImageResource(R.drawable.personal_number_card_back);
        } else if (this.documentType == IdentifierDocumentType.IdentifierDocumentDriverLicense.getCode()) {
            ObvoTraUtils.setViewTextAndColor(this.navigationBar.getTextViewTiltle(), this.parserJson.getData().create_account_identification_document_title);

            if (mnbSession.getDocumentInfo().getIdentifierFirstSideImage(this)== null) {
                ObvoTraUtils.setViewTextAndColor(this.frontLabel, this.parserJson.getData().mnb_driver_license_front_button);
            }
            else {
                ObvoTraUtils.setViewTextAndColor(this.frontLabel, this.parserJson.getData().mnb_driver_license_front_button_done);
            }

            if (mnbSession.getDocumentInfo().getIdentifierSecondSideImage(this)== null) {
                ObvoTraUtils.setViewTextAndColor(this.backLabel, this.parserJson.getData().mnb_driver_license_back_button);
            }
            else {
                ObvoTraUtils.setViewTextAndColor(this.backLabel, this.parserJson.getData().mnb_driver_license_back_button_done);
            }
            this.frontImage.setImageResource(R.drawable.driver_license_card_front);
            this.backImage.setImageResource(R.drawable.driver_license_card_back);
        } else if (this.documentType == IdentifierDocumentType.IdentifierDocumentHealthInsurance.getCode()) {
            ObvoTraUtils.setViewTextAndColor(this.navigationBar.getTextViewTiltle(), this.parserJson.getData().create_account_identification_document_title);

            // Plain health insurance picks between card and non-card labels with
            // isHealthInsuranceCardType. That gives four label choices per side, by form and by
            // whether the side is already stored.
            if (mnbSession.getDocumentInfo().getIdentifierFirstSideImage(this)== null) {
                if (mnbSession.getDocumentInfo().isHealthInsuranceCardType()) {
                    ObvoTraUtils.setViewTextAndColor(this.frontLabel, this.parserJson.getData().mnb_health_insurance_front_button);
                }
                else {
                    ObvoTraUtils.setViewTextAndColor(this.frontLabel, this.parserJson.getData().mnb_health_insurance_front_other_button);
                }
            }
            else {
                if (mnbSession.getDocumentInfo().isHealthInsuranceCardType()) {
                    ObvoTraUtils.setViewTextAndColor(this.frontLabel, this.parserJson.getData().mnb_health_insurance_front_button_done);
                }
                else {
                    ObvoTraUtils.setViewTextAndColor(this.frontLabel, this.parserJson.getData().mnb_health_insurance_front_other_button_done);
                }
            }

            if (mnbSession.getDocumentInfo().getIdentifierSecondSideImage(this)== null) {
                if (mnbSession.getDocumentInfo().isHealthInsuranceCardType()) {
                    ObvoTraUtils.setViewTextAndColor(this.backLabel, this.parserJson.getData().mnb_health_insurance_back_button);
                }
                else {
                    ObvoTraUtils.setViewTextAndColor(this.backLabel, this.parserJson.getData().mnb_health_insurance_back_other_button);
                }
            }
            else {
                if (mnbSession.getDocumentInfo().isHealthInsuranceCardType()) {
                    ObvoTraUtils.setViewTextAndColor(this.backLabel, this.parserJson.getData().mnb_health_insurance_back_button_done);
                }
                else {
                    ObvoTraUtils.setViewTextAndColor(this.backLabel, this.parserJson.getData().mnb_health_insurance_back_other_button_done);
                }
            }

            this.frontImage.setImageResource(R.drawable.heath_insurance_card_front);
            this.backImage.setImageResource(R.drawable.heath_insurance_card_back);
        } else if (this.documentType == IdentifierDocumentType.IdentifierDocumentResidentRegisterCard.getCode()) {
            ObvoTraUtils.setViewTextAndColor(this.navigationBar.getTextViewTiltle(), this.parserJson.getData().create_account_identification_document_title);

            if (mnbSession.getDocumentInfo().getIdentifierFirstSideImage(this)== null) {
                ObvoTraUtils.setViewTextAndColor(this.frontLabel, this.parserJson.getData().mnb_resident_card_front_button);
            }
            else {
                ObvoTraUtils.setViewTextAndColor(this.frontLabel, this.parserJson.getData().mnb_resident_card_front_button_done);
            }

            if (mnbSession.getDocumentInfo().getIdentifierSecondSideImage(this)== null) {
                ObvoTraUtils.setViewTextAndColor(this.backLabel, this.parserJson.getData().mnb_resident_card_back_button);
            }
            else {
                ObvoTraUtils.setViewTextAndColor(this.backLabel, this.parserJson.getData().mnb_resident_card_back_button_done);
            }
            this.frontImage.setImageResource(R.drawable.resident_register_card_front);
            this.backImage.setImageResource(R.drawable.resident_register_card_back);
        } else if (this.documentType == IdentifierDocumentType.IdentifierDocumentPassport.getCode()) {
            // Passport is a single capture. Its button label switches to done when loadImageBitmap
            // finds the stored file by the name below.
            this.frontLayout.setVisibility(View.GONE);
            this.backLayout.setVisibility(View.GONE);
            this.btnOtherType.setVisibility(View.VISIBLE);

            ObvoTraUtils.setViewTextAndColor(this.navigationBar.getTextViewTiltle(), this.parserJson.getData().create_account_identification_document_title);
            if (ObvoTraUtils.loadImageBitmap(this, "pp9ct01b1.jpeg") == null) {
                ObvoTraUtils.setViewTextAndColor(this.btnOtherType, this.parserJson.getData().mnb_passport_button);
            }
            else {
                ObvoTraUtils.setViewTextAndColor(this.btnOtherType, this.parserJson.getData().mnb_passport_button_done);
            }

        } else if (this.documentType == IdentifierDocumentType.IdentifierDocumentHealthInsuranceResidence.getCode()) {
            // The health insurance variants keep both side layouts visible and also show
            // btnOtherType for the supplementary document. That button's done state comes from a
            // file loaded by name, while the side labels use the session's identifier images.
            this.btnOtherType.setVisibility(View.VISIBLE);
            ObvoTraUtils.setViewTextAndColor(this.navigationBar.getTextViewTiltle(), this.parserJson.getData().create_account_identification_document_title);
            if (ObvoTraUtils.loadImageBitmap(this, "b659a8b2.jpeg") == null){
                ObvoTraUtils.setViewTextAndColor(this.btnOtherType, this.parserJson.getData().mnb_residence_button);
            }
            else {
                ObvoTraUtils.setViewTextAndColor(this.btnOtherType, this.parserJson.getData().mnb_residence_button_done);
            }

            // These side-label blocks match the plain health insurance branch, so a change to
            // those labels must be made in all four health insurance branches.
            if (mnbSession.getDocumentInfo().getIdentifierFirstSideImage(this)== null) {
                if (mnbSession.getDocumentInfo().isHealthInsuranceCardType()) {
                    ObvoTraUtils.setViewTextAndColor(this.frontLabel, this.parserJson.getData().mnb_health_insurance_front_button);
                }
                else {
                    ObvoTraUtils.setViewTextAndColor(this.frontLabel, this.parserJson.getData().mnb_health_insurance_front_other_button);
                }
            }
            else {
                if (mnbSession.getDocumentInfo().isHealthInsuranceCardType()) {
                    ObvoTraUtils.setViewTextAndColor(this.frontLabel, this.parserJson.getData().mnb_health_insurance_front_button_done);
                }
                else {
                    ObvoTraUtils.setViewTextAndColor(this.frontLabel, this.parserJson.getData().mnb_health_insurance_front_other_button_done);
                }
            }

            if (mnbSession.getDocumentInfo().getIdentifierSecondSideImage(this)== null) {
                if (mnbSession.getDocumentInfo().isHealthInsuranceCardType()) {
                    ObvoTraUtils.setViewTextAndColor(this.backLabel, this.parserJson.getData().mnb_health_insurance_back_button);
                }
                else {
                    ObvoTraUtils.setViewTextAndColor(this.backLabel, this.parserJson.getData().mnb_health_insurance_back_other_button);
                }
            }
            else {
                if (mnbSession.getDocumentInfo().isHealthInsuranceCardType()) {
                    ObvoTraUtils.setViewTextAndColor(this.backLabel, this.parserJson.getData().mnb_health_insurance_back_button_done);
                }
                else {
                    ObvoTraUtils.setViewTextAndColor(this.backLabel, this.parserJson.getData().mnb_health_insurance_back_other_button_done);
                }
            }

            this.frontImage.setImageResource(R.drawable.heath_insurance_card_front);
            this.backImage.setImageResource(R.drawable.heath_insurance_card_back);
        } else if (this.documentType == IdentifierDocumentType.IdentifierDocumentHealthInsuranceStampSeal.getCode()) {
            this.btnOtherType.setVisibility(View.VISIBLE);

            ObvoTraUtils.setViewTextAndColor(this.navigationBar.getTextViewTiltle(), this.parserJson.getData().create_account_identification_document_title);
            if (ObvoTraUtils.loadImageBitmap(this, "ss9ct01b1.jpeg") == null) {
                ObvoTraUtils.setViewTextAndColor(this.btnOtherType, this.parserJson.getData().mnb_stamp_seal_button);
            }
            else {
                ObvoTraUtils.setViewTextAndColor(this.btnOtherType, this.parserJson.getData().mnb_stamp_seal_button_done);
            }

            if (mnbSession.getDocumentInfo().getIdentifierFirstSideImage(this)== null) {
                if (mnbSession.getDocumentInfo().isHealthInsuranceCardType()) {
                    ObvoTraUtils.setViewTextAndColor(this.frontLabel, this.parserJson.getData().mnb_health_insurance_front_button);
                }
                else {
                    ObvoTraUtils.setViewTextAndColor(this.frontLabel, this.parserJson.getData().mnb_health_insurance_front_other_button);
                }
            }
            else {
                if (mnbSession.getDocumentInfo().isHealthInsuranceCardType()) {
                    ObvoTraUtils.setViewTextAndColor(this.frontLabel, this.parserJson.getData().mnb_health_insurance_front_button_done);
                }
                else {
                    ObvoTraUtils.setViewTextAndColor(this.frontLabel, this.parserJson.getData().mnb_health_insurance_front_other_button_done);
                }
            }

            if (mnbSession.getDocumentInfo().getIdentifierSecondSideImage(this)== null) {
                if (mnbSession.getDocumentInfo().isHealthInsuranceCardType()) {
                    ObvoTraUtils.setViewTextAndColor(this.backLabel, this.parserJson.getData().mnb_health_insurance_back_button);
                }
                else {
                    ObvoTraUtils.setViewTextAndColor(this.backLabel, this.parserJson.getData().mnb_health_insurance_back_other_button);
                }
            }
            else {
                if (mnbSession.getDocumentInfo().isHealthInsuranceCardType()) {
                    ObvoTraUtils.setViewTextAndColor(this.backLabel, this.parserJson.getData().mnb_health_insurance_back_button_done);
                }
                else {
                    ObvoTraUtils.setViewTextAndColor(this.backLabel, this.parserJson.getData().mnb_health_insurance_back_other_button_done);
                }
            }
            this.frontImage.setImageResource(R.drawable.heath_insurance_card_front);
            this.backImage.setImageResource(R.drawable.heath_insurance_card_back);
        } else if (this.documentType == IdentifierDocumentType.IdentifierDocumentHealthInsurancePension.getCode()) {
            this.btnOtherType.setVisibility(View.VISIBLE);

            ObvoTraUtils.setViewTextAndColor(this.navigationBar.getTextViewTiltle(), this.parserJson.getData().create_account_identification_document_title);
            if (ObvoTraUtils.loadImageBitmap(this, "nb9ct01b1.jpeg") == null) {
                ObvoTraUtils.setViewTextAndColor(this.btnOtherType, this.parserJson.getData().mnb_pension_button);
            }
            else {
                ObvoTraUtils.setViewTextAndColor(this.btnOtherType, this.parserJson.getData().mnb_pension_button_done);
            }

            if (mnbSession.getDocumentInfo().getIdentifierFirstSideImage(this)== null) {
                if (mnbSession.getDocumentInfo().isHealthInsuranceCardType()) {
                    ObvoTraUtils.setViewTextAndColor(this.frontLabel, this.parserJson.getData().mnb_health_insurance_front_button);
                }
                else {
                    ObvoTraUtils.setViewTextAndColor(this.frontLabel, this.parserJson.getData().mnb_health_insurance_front_other_button);
                }
            }
            else {
                if (mnbSession.getDocumentInfo().isHealthInsuranceCardType()) {
                    ObvoTraUtils.setViewTextAndColor(this.frontLabel, this.parserJson.getData().mnb_health_insurance_front_button_done);
                }
                else {
                    ObvoTraUtils.setViewTextAndColor(this.frontLabel, this.parserJson.getData().mnb_health_insurance_front_other_button_done);
                }
            }

            if (mnbSession.getDocumentInfo().getIdentifierSecondSideImage(this)== null) {
                if (mnbSession.getDocumentInfo().isHealthInsuranceCardType()) {
                    ObvoTraUtils.setViewTextAndColor(this.backLabel, this.parserJson.getData().mnb_health_insurance_back_button);
                }
                else {
                    ObvoTraUtils.setViewTextAndColor(this.backLabel, this.parserJson.getData().mnb_health_insurance_back_other_button);
                }
            }
            else {
                if (mnbSession.getDocumentInfo().isHealthInsuranceCardType()) {
                    ObvoTraUtils.setViewTextAndColor(this.backLabel, this.parserJson.getData().mnb_health_insurance_back_button_done);
                }
                else {
                    ObvoTraUtils.setViewTextAndColor(this.backLabel, this.parserJson.getData().mnb_health_insurance_back_other_button_done);
                }
            }

            this.frontImage.setImageResource(R.drawable.heath_insurance_card_front);
            this.backImage.setImageResource(R.drawable.heath_insurance_card_back);
        } else if (this.documentType == MyNumberDocumentType.MyNumberDocumentRolloverCertificate.getCode()) {
            // The rollover certificate and the certificate of residence are single-page my-number
            // documents. The certificate of residence checks the same file name as the health
            // insurance residence variant.
            this.frontLayout.setVisibility(View.GONE);
            this.backLayout.setVisibility(View.GONE);
            this.btnOtherType.setVisibility(View.VISIBLE);

            ObvoTraUtils.setViewTextAndColor(this.navigationBar.getTextViewTiltle(), this.parserJson.getData().create_account_mynumber_document_title);
            if (ObvoTraUtils.loadImageBitmap(this, "cf9ac07a.jpeg") == null) {
                ObvoTraUtils.setViewTextAndColor(btnOtherType, this.parserJson.getData().mnb_rollover_certificate_button);
            }
            else {
                ObvoTraUtils.setViewTextAndColor(this.btnOtherType, this.parserJson.getData().mnb_rollover_certificate_button_done);
            }
        } else if (this.documentType == MyNumberDocumentType.MyNumberDocumentCertificateResidence.getCode()) {
            this.frontLayout.setVisibility(View.GONE);
            this.backLayout.setVisibility(View.GONE);
            this.btnOtherType.setVisibility(View.VISIBLE);

            ObvoTraUtils.setViewTextAndColor(this.navigationBar.getTextViewTiltle(), this.parserJson.getData().create_account_mynumber_document_title);
            if (ObvoTraUtils.loadImageBitmap(this, "b659a8b2.jpeg") == null) {
                ObvoTraUtils.setViewTextAndColor(btnOtherType, this.parserJson.getData().mnb_residence_button);
            }
            else {
                ObvoTraUtils.setViewTextAndColor(this.btnOtherType, this.parserJson.getData().mnb_residence_button_done);
            }
        }
        else  if(this.documentType == 16) { // complementary documents
            this.frontLayout.setVisibility(View.GONE);
            this.backLayout.setVisibility(View.GONE);
            this.btnOtherType.setVisibility(View.VISIBLE);
            // The title here is set with setViewText, not setViewTextAndColor as in the other
            // branches.
            ObvoTraUtils.setViewText(this.navigationBar.getTextViewTiltle(), this.parserJson.getData().create_account_complementary_documents_title);
            ObvoTraUtils.setViewTextAndColor(this.btnOtherType, this.parserJson.getData().create_account_reference_document_button);

        }
    }

    private void initNavigationBar() {
        // Sets this activity as the bar's listener, so its slide callback leads to OnSlideClick
        // and onBackPressed.
        this.navigationBar = (NavigationBar) findViewById(R.id.nvBar);
        this.navigationBar.makeIconsInvisible();
        this.navigationBar.setIcon(R.drawable.back_black);
        this.navigationBar.setINavigationOnClick(this);
    }

    /**
     * Finds the views and sets the starting state: btnOtherType hidden and next disabled.
     * initLanguage later shows btnOtherType for the types that need it, and onResume decides
     * whether next is enabled.
     */
    private void initUI() {
        this.frontLayout = (LinearLayout) findViewById(R.id.lnFront);
        this.backLayout = (LinearLayout) findViewById(R.id.lnBack);
        this.frontLabel = (TextView) findViewById(R.id.tvFront);
        this.backLabel = (TextView) findViewById(R.id.tvBack);
        this.backImage = (ImageView) findViewById(R.id.ivBack);
        this.frontImage = (ImageView) findViewById(R.id.ivFront);
        this.btnOtherType = (Button) findViewById(R.id.btnOtherType);
        this.btnNext = (Button) findViewById(R.id.btnNext);
        this.btnOtherType.setVisibility(View.GONE);
        disableNextButton();

        // Health insurance and its three variants show the sample card images only in the card
        // form. Otherwise the images are hidden and the labels centred so the rows read as plain
        // buttons.
        if (this.documentType == IdentifierDocumentType.IdentifierDocumentHealthInsurance.getCode() ||
        this.documentType == IdentifierDocumentType.IdentifierDocumentHealthInsuranceResidence.getCode() ||
        this.documentType == IdentifierDocumentType.IdentifierDocumentHealthInsuranceStampSeal.getCode() ||
        this.documentType == IdentifierDocumentType.IdentifierDocumentHealthInsurancePension.getCode()
        ) {
            if(mnbSession.getDocumentInfo().isHealthInsuranceCardType()) {
                this.frontImage.setVisibility(View.VISIBLE);
                this.backImage.setVisibility(View.VISIBLE);
                this.frontLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                this.backLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
            else {
                this.frontImage.setVisibility(View.GONE);
                this.backImage.setVisibility(View.GONE);
                this.frontLabel.setGravity(Gravity.CENTER);
                this.backLabel.setGravity(Gravity.CENTER);
            }
        }

        // In Ph2 mode there is no next button. The screen is left through onActivityResult
        // instead, and onResume skips its next-button checks.
        if(mnbSession.isPh2MyNumber())
            this.btnNext.setVisibility(View.GONE);
        else
            this.btnNext.setVisibility(View.VISIBLE);

        // All four views share the onClick below, which branches on the view id.
        this.frontLayout.setOnClickListener(this);
        this.backLayout.setOnClickListener(this);
        this.btnOtherType.setOnClickListener(this);
        this.btnNext.setOnClickListener(this);
    }

    @Override
    public void OnSlideClick() {
        // Uses the same onBackPressed as the system back key, so the exit animation is the same.
        onBackPressed();
    }

    @Override
    public void OnCloseClick() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 909 is the request code for every camera launch from this class. In Ph2 mode a
        // successful capture closes this screen right away; otherwise the screen stays and
        // onResume refreshes it.
        if (requestCode == 909 && resultCode == RESULT_OK) {
            if(mnbSession.isPh2MyNumber())
                this.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // The slide animation is applied after super, covering the transition to the previous
        // screen.
        super.onBackPressed();
        overridePendingTransition(R.anim.fragment_in_right,
                R.anim.fragment_out_left);
    }

    @Override
    public void onClick(View v) {

        Intent intent;
        // On API level 21 and above the Camera2 activity is used, unless the device manufacturer
        // matches the string below. In that case, and on older levels, the older camera activity
        // is used. onRequestPermissionsResult repeats the same choice.
        if ((Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) &&
                !manufacturer.equalsIgnoreCase("asus")) {
            intent =  new Intent(this, MNBCameraActivityForCamera2.class);
        }
        else {
            intent = new Intent(this, MNBCameraActivity.class);
        }

        switch (v.getId()) {
            case R.id.lnFront:
                // Without camera permission the tap only requests it. Codes 108, 109 and 110 tell
                // onRequestPermissionsResult which of the three captures to start once permission
                // is granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 108);
                }
                else {
                    // The transition flag stops a double tap from starting two camera activities
                    // before onResume clears it.
                    if (!this.transitionFront) {
                        this.transitionFront = true;
                        int docType = this.documentType;
                        // The three health insurance variants send the plain health insurance code
                        // as TYPE for the card sides, so the camera screen gets one TYPE for every
                        // health insurance card.
                        if (
                                docType == IdentifierDocumentType.IdentifierDocumentHealthInsuranceResidence.getCode() ||
                                        docType == IdentifierDocumentType.IdentifierDocumentHealthInsuranceStampSeal.getCode() ||
                                        docType == IdentifierDocumentType.IdentifierDocumentHealthInsurancePension.getCode()
                                        )
                            docType = IdentifierDocumentType.IdentifierDocumentHealthInsurance.getCode();
                        // cameraSelection must be set before the launch so that getCameraSlot,
                        // which reads the static, maps this capture to a slot.
                        cameraSelection = CameraSelection.SelectCameraFrontCard;
                        intent.putExtra("TYPE", docType);
                        intent.putExtra("IS_FRONT", true);
                        // The result comes back to onActivityResult under 909, and onResume then
                        // redraws the done labels.
                        startActivityForResult(intent, 909);
                        overridePendingTransition(R.anim.fragment_in_left,
                                R.anim.fragment_out_right);
                    }
                }
                break;
            case R.id.lnBack:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 109);
                }
                else {
                    if (!this.transitionBack) {
                        this.transitionBack = true;
                        int docType = this.documentType;
                        if (
                                (
                                docType == IdentifierDocumentType.IdentifierDocumentHealthInsuranceResidence.getCode() ||
                                docType == IdentifierDocumentType.IdentifierDocumentHealthInsuranceStampSeal.getCode() ||
                                docType == IdentifierDocumentType.IdentifierDocumentHealthInsurancePension.getCode()
                                )
                            )
                            docType = IdentifierDocumentType.IdentifierDocumentHealthInsurance.getCode();
                        cameraSelection = CameraSelection.SelectCameraBackCard;
                        intent.putExtra("TYPE", docType);
                        intent.putExtra("IS_FRONT", false);
                        startActivityForResult(intent, 909);
                        overridePendingTransition(R.anim.fragment_in_left,
                                R.anim.fragment_out_right);
                    }
                }
                break;
            case R.id.btnOtherType:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 110);
                }
                else {
                    // The single-document button sends the unmapped documentType and no IS_FRONT
                    // extra. For a health insurance variant this is the variant's own code.
                    if (!this.transitionDocument) {
                        this.transitionDocument = true;
                        cameraSelection = CameraSelection.SelectCameraDocument;
                        intent.putExtra("TYPE", this.documentType);
                        startActivityForResult(intent, 909);
                        overridePendingTransition(R.anim.fragment_in_left,
                                R.anim.fragment_out_right);
                    }
                }
                break;
            case R.id.btnNext:
                // The step ends at customer info when this screen shows the identifier, or when a
                // Japanese session shows the personal number card. Otherwise it is the my-number
                // step, and a new instance of this screen is started for the identifier.
                boolean checkTypeMyNumber = mnbSession.isJapanese() &&
                        this.documentType == MyNumberDocumentType.MyNumberDocumentPersonalNumberCard.getCode();
                if (this.documentType == this.identifierType.getCode() || checkTypeMyNumber) {
                    if (!this.transitionCustomerInfo) {
                        this.transitionCustomerInfo = true;
                        // The document images are refreshed from storage before the customer info
                        // screen opens.
                        mnbSession.getDocumentInfo().refreshDocumentImages(this);
                        Intent nextIntent = new Intent(this, MNBInputCustomerInfoActivity.class);
                        startActivity(nextIntent);
                        overridePendingTransition(R.anim.fragment_in_left,
                                R.anim.fragment_out_right);
                    }
                }
                else {
                    if (!this.transitionFrontAndBack) {
                        this.transitionFrontAndBack = true;
                        // The new instance gets no extras, so IS_MY_NUMBER_CARD is false and
                        // DOCUMENT_TYPE is 0. Outside Ph2 mode its onCreate then picks the
                        // identifier code. It also replaces the static mnbSession and
                        // documentTypeExtra.
                        Intent nextIntent = new Intent(this, MNBCaptureFrontAndBackActivity.class);
                        startActivity(nextIntent);
                        overridePendingTransition(R.anim.fragment_in_left,
                                R.anim.fragment_out_right);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mnb_capture_front_and_back);

        this.commonApplication = ((CommonApplication) getApplication());
        // parserJson supplies every localized string used by initLanguage and getPopupMessage. It
        // is built with the application's language option before those calls.
        this.parserJson = new ParserJson(this, this.commonApplication.getOptLanguage());

        // A new session is created on each onCreate and stored in the static field. The two
        // document types are then read from its DocumentImageStore.
        mnbSession = new MyNumberCardRenderer(this);
        this.myNumberType = mnbSession.getDocumentInfo().getMyNumberDocumentType();
        this.identifierType = mnbSession.getDocumentInfo().getIdentifierDocumentType();
        this.isMyNumberCard = getIntent().getBooleanExtra("IS_MY_NUMBER_CARD",
                false);
        documentTypeExtra = getIntent().getIntExtra("DOCUMENT_TYPE", 0);
        // In Ph2 mode DOCUMENT_TYPE picks the type: 0 is the my-number document, 1 the identifier
        // and 2 the value 16. Outside Ph2 mode only IS_MY_NUMBER_CARD decides, choosing between
        // the my-number and identifier codes.
        if (mnbSession.isPh2MyNumber()) {
            if (documentTypeExtra == 0)
                this.documentType = this.myNumberType.getCode();
            else if (documentTypeExtra == 1)
                this.documentType = this.identifierType.getCode();
            else if (documentTypeExtra == 2)
                this.documentType = 16;
        }
        else {
            if (this.isMyNumberCard)
                this.documentType = this.myNumberType.getCode();
            else
                this.documentType = this.identifierType.getCode();

        }

        // Order matters: initLanguage writes to the navigation bar title and to the views found by
        // initUI, and initUI reads documentType set above. The dialog comes last so it shows over
        // a screen that is already filled in.
        this.initNavigationBar();
        this.initUI();
        this.initLanguage();
        this.alertDialogMNB();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 108: {
                // Permission is treated as granted only when the first result is
                // PERMISSION_GRANTED; an empty result array, as on a cancelled request, falls to
                // the else branch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Intent intent;
                    if ((Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) &&
                            !manufacturer.equalsIgnoreCase("asus")) {
                        intent =  new Intent(this, MNBCameraActivityForCamera2.class);
                    }
                    else {
                        intent = new Intent(this, MNBCameraActivity.class);
                    }

                    // The same variant-to-plain health insurance mapping as the front-side tap in
                    // onClick, so the camera gets the same TYPE either way.
                    int docType = this.documentType;
                    if (
                            docType == IdentifierDocumentType.IdentifierDocumentHealthInsuranceResidence.getCode() ||
                                    docType == IdentifierDocumentType.IdentifierDocumentHealthInsuranceStampSeal.getCode() ||
                                    docType == IdentifierDocumentType.IdentifierDocumentHealthInsurancePension.getCode()
                                    )
                        docType = IdentifierDocumentType.IdentifierDocumentHealthInsurance.getCode();

                    cameraSelection = CameraSelection.SelectCameraFrontCard;
                    intent.putExtra("TYPE", docType);
                    intent.putExtra("IS_FRONT", true);
                    startActivityForResult(intent, 909);
                    overridePendingTransition(R.anim.fragment_in_left,
                            R.anim.fragment_out_right);


                } else {
                    // shouldShowRequestPermissionRationale returns false after the user has
                    // refused with "don't ask again". Only then does the dialog point to settings,
                    // since the app can no longer ask.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CAMERA)) {
                        ObvoTraUtils.showPermissionDialog(this, "Go to setting and enable camera permission");
                    }
                }
                break;

            }
            // Back-side counterpart of 108, with IS_FRONT false and the back selection.
            case 109: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Intent intent;
                    if ((Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) &&
                            !manufacturer.equalsIgnoreCase("asus")) {
                        intent =  new Intent(this, MNBCameraActivityForCamera2.class);
                    }
                    else {
                        intent = new Intent(this, MNBCameraActivity.class);
                    }

                    int docType = this.documentType;
                    if (
                            docType == IdentifierDocumentType.IdentifierDocumentHealthInsuranceResidence.getCode() ||
                                    docType == IdentifierDocumentType.IdentifierDocumentHealthInsuranceStampSeal.getCode() ||
                                    docType == IdentifierDocumentType.IdentifierDocumentHealthInsurancePension.getCode()
                                    )
                        docType = IdentifierDocumentType.IdentifierDocumentHealthInsurance.getCode();

                    cameraSelection = CameraSelection.SelectCameraBackCard;
                    intent.putExtra("TYPE", docType);
                    intent.putExtra("IS_FRONT", false);
                    startActivityForResult(intent, 909);
                    overridePendingTransition(R.anim.fragment_in_left,
                            R.anim.fragment_out_right);

                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CAMERA)) {
                        ObvoTraUtils.showPermissionDialog(this, "Go to setting and enable camera permission");
                    }
                }
                break;
            }
            // Single-document counterpart. As in onClick it sends the unmapped documentType and no
            // IS_FRONT extra.
            case 110: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent;
                    if ((Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) &&
                            !manufacturer.equalsIgnoreCase("asus")) {
                        intent =  new Intent(this, MNBCameraActivityForCamera2.class);
                    }
                    else {
                        intent = new Intent(this, MNBCameraActivity.class);
                    }
                    cameraSelection = CameraSelection.SelectCameraDocument;
                    intent.putExtra("TYPE", this.documentType);
                    startActivityForResult(intent, 909);
                    overridePendingTransition(R.anim.fragment_in_left,
                            R.anim.fragment_out_right);

                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CAMERA)) {
                        ObvoTraUtils.showPermissionDialog(this, "Go to setting and enable camera permission");
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the guards set in onClick so taps work again after returning from a camera or
        // next screen.
        this.transitionFront = false;
        this.transitionBack = false;
        this.transitionDocument = false;

        // Page-view tracking: 16 is reported as reference. Otherwise the my-number or self event
        // is chosen by comparing documentType with the my-number code, and nothing is sent when
        // myNumberType is null.
        if(this.documentType == 16) {
            AnalyticsHelper.trackPageView("MyNumberCollect Select Camera Reference");
        }
        else {
            if(this.myNumberType != null) {
                if (this.documentType == this.myNumberType.getCode()) {
                    AnalyticsHelper.trackPageView("MyNumberCollect Select Camera MyNumber");
                } else {
                    AnalyticsHelper.trackPageView("MyNumberCollect Select Camera Self");
                }
            }
        }

        // Re-running initLanguage after a capture changes labels to their done variants and
        // re-applies visibility for the current type.
        this.initLanguage();
        this.transitionFrontAndBack = false;
        this.transitionCustomerInfo = false;

        // Next-button checks run only outside Ph2 mode, where the button is visible. They test for
        // stored image files by name rather than reading the session images.
        if (!mnbSession.isPh2MyNumber()) {
            if (this.myNumberType != null && this.identifierType != null) {
                if (this.documentType == this.myNumberType.getCode()) {
                    // For the my-number step, any one of three files enables next. Two of them are
                    // the files whose presence marks the certificate of residence and rollover
                    // certificate buttons as done in initLanguage.
                    if (ObvoTraUtils.hasImageFile(this, "fn9ct01d.jpeg")
                    || ObvoTraUtils.hasImageFile(this, "b659a8b2.jpeg")
                    || ObvoTraUtils.hasImageFile(this, "cf9ac07a.jpeg")
                    ) {
                        this.enableNextButton();
                    } else {
                        this.disableNextButton();
                    }
                } else if (this.documentType == this.identifierType.getCode()) {
                    // The health insurance variants need both the card images and the
                    // supplementary file. Any one of the three supplementary files, the same ones
                    // initLanguage checks for the residence, stamp seal and pension buttons,
                    // satisfies the second condition.
                    if(this.documentType == IdentifierDocumentType.IdentifierDocumentHealthInsuranceResidence.getCode() ||
                            this.documentType == IdentifierDocumentType.IdentifierDocumentHealthInsurancePension.getCode() ||
                            this.documentType == IdentifierDocumentType.IdentifierDocumentHealthInsuranceStampSeal.getCode()
                            ) {
                        if(mnbSession.getDocumentInfo().isHealthInsuranceCardType()) {
                            // The card form needs a single card file; the non-card form below
                            // needs two separate files.
                            if(ObvoTraUtils.hasImageFile(this, "id9ct0fn.jpeg") &&
                                    (ObvoTraUtils.hasImageFile(this, "b659a8b2.jpeg") ||
                                    ObvoTraUtils.hasImageFile(this, "ss9ct01b1.jpeg") ||
                                    ObvoTraUtils.hasImageFile(this, "nb9ct01b1.jpeg")))
                                this.enableNextButton();
                            else
                                this.disableNextButton();
                        }
                        else {
                            if((ObvoTraUtils.hasImageFile(this, "id9ct01f.jpeg") &&
                                    ObvoTraUtils.hasImageFile(this, "id9ct01b.jpeg"))  &&
                                    ((ObvoTraUtils.hasImageFile(this, "b659a8b2.jpeg")) ||
                                    (ObvoTraUtils.hasImageFile(this, "ss9ct01b1.jpeg")) ||
                                    (ObvoTraUtils.hasImageFile(this, "nb9ct01b1.jpeg"))))
                                this.enableNextButton();
                            else
                                this.disableNextButton();
                        }
                    }
                    else {
                        // All other identifiers enable next when either of two files exists. The
                        // second is the passport file that initLanguage checks.
                        if (ObvoTraUtils.hasImageFile(this, "id9ct0fn.jpeg")
                        || ObvoTraUtils.hasImageFile(this, "pp9ct01b1.jpeg")
                        ) {
                            this.enableNextButton();
                        }
                        else {
                            this.disableNextButton();
                        }
                    }

                }
            }
        }
    }
}
