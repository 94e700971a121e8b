/*
 * Clears captured identity-document images from app storage, together with the matching completion
 * flags in the shared SBAAppSettings.getSubMenu() state, so those documents must be captured
 * again. It also fills the capture and review screen labels with localised text from a ParserJson
 * response. resetDocumentState is the entry point that decides which of the three reset groups
 * run. Each group deletes its own fixed set of file names through ObvoTraUtils before it clears
 * flags. applyCaptureLabels only writes text into the views it is given and holds no state of its
 * own.
 */
package jp.co.obvotra.money.utils;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import jp.co.obvotra.money.customview.VerticalTextView;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.application.SBAAppSettings;

import app.config.AccessKeyService;

public class DocumentCaptureHelper {

    /**
     * Deletes every primary-document image, clears the overall identification flag and each
     * per-document completion flag, and drops the entry at 1 of the identification type
     * collection.
     */
    public static void resetIdentificationState(Context appContext) {
        ObvoTraUtils.deleteImageBitmap(appContext, "dl9ct01f.jpeg");
        ObvoTraUtils.deleteImageBitmap(appContext, "dl9ct01b.jpeg");
        ObvoTraUtils.deleteImageBitmap(appContext, "s8v3v87dl.jpeg");
        ObvoTraUtils.deleteImageBitmap(appContext, "h761yze1.jpeg");
        ObvoTraUtils.deleteImageBitmap(appContext, "zr960nj4.jpeg");
        ObvoTraUtils.deleteImageBitmap(appContext, "dl3o2k39.jpeg");
        ObvoTraUtils.deleteImageBitmap(appContext, "s8v3v87ic.jpeg");
        ObvoTraUtils.deleteImageBitmap(appContext, "hi9ct01f.jpeg");
        ObvoTraUtils.deleteImageBitmap(appContext, "hi9ct01b.jpeg");
        ObvoTraUtils.deleteImageBitmap(appContext, "hic43f1n.jpeg");
        ObvoTraUtils.deleteImageBitmap(appContext, "hic43f2n.jpeg");
        ObvoTraUtils.deleteImageBitmap(appContext, "pn9ct01f.jpeg");
        ObvoTraUtils.deleteImageBitmap(appContext, "pn9ct01f1.jpeg");
        ObvoTraUtils.deleteImageBitmap(appContext, "pn9ct01b.jpeg");
        ObvoTraUtils.deleteImageBitmap(appContext, "pn9ct01b1.jpeg");
        ObvoTraUtils.deleteImageBitmap(appContext, "s8v3v87nc.jpeg");
        ObvoTraUtils.deleteImageBitmap(appContext, "s8v3v87nc1.jpeg");
        ObvoTraUtils.deleteImageBitmap(appContext, "pp9ct01b1.jpeg");
        ObvoTraUtils.deleteImageBitmap(appContext, "pp9ct01b2.jpeg");
        ObvoTraUtils.deleteImageBitmap(appContext, "pp9ct01b3.jpeg");
        ObvoTraUtils.deleteImageBitmap(appContext, "nb9ct01b1.jpeg");
        ObvoTraUtils.deleteImageBitmap(appContext, "nb9ct01b2.jpeg");
        ObvoTraUtils.deleteImageBitmap(appContext, "rr9ct01f.jpeg");
        ObvoTraUtils.deleteImageBitmap(appContext, "rr9ct01b.jpeg");
        ObvoTraUtils.deleteImageBitmap(appContext, "s8v3v87rc.jpeg");
        ObvoTraUtils.deleteImageBitmap(appContext, "rdc43f1n.jpeg");
        ObvoTraUtils.deleteImageBitmap(appContext, "rdc43f2n.jpeg");
        ObvoTraUtils.deleteImageBitmap(appContext, "rdc43f3n.jpeg");
        ObvoTraUtils.deleteImageBitmap(appContext, "rdc43f4n.jpeg");
        ObvoTraUtils.deleteImageBitmap(appContext, "rcd9tf2n.jpeg");
        SBAAppSettings.getSubMenu().setCompleteIdentification(false);
        // The entry is removed only when get(1) returns non-null; otherwise the collection is left
        // as it is.
        if (SBAAppSettings.getSubMenu().getIdentificationType().get(1) != null) {
            SBAAppSettings.getSubMenu().getIdentificationType().remove(1);
        }
        SBAAppSettings.getSubMenu().setCompleteDriverLicense(false);
        SBAAppSettings.getSubMenu().setCompleteHealInsurance(false);
        SBAAppSettings.getSubMenu().setCompletePersonalNumber(false);
        SBAAppSettings.getSubMenu().setCompletePassport(false);
        SBAAppSettings.getSubMenu().setCompletePensionHandbook(false);
        SBAAppSettings.getSubMenu().setCompleteBasicResidentRegister(false);
        SBAAppSettings.getSubMenu().setCompleteResidentCard(false);
        SBAAppSettings.getSubMenu().setCompleteReceipt(false);
    }

    /**
     * Clears the secondary identification images for the given camera flag by calling
     * clearIdentificationImages once with true and once with false. It then clears
     * completeIdentification2 and the entry at 2.
     */
    public static void resetSecondaryIdentification(Context appContext, int identificationCameraFlag) {
        ObvoTraUtils.clearIdentificationImages(appContext, true, identificationCameraFlag);
        ObvoTraUtils.clearIdentificationImages(appContext, false, identificationCameraFlag);
        SBAAppSettings.getSubMenu().setCompleteIdentification2(false);
        if (SBAAppSettings.getSubMenu().getIdentificationType().get(2) != null) {
            SBAAppSettings.getSubMenu().getIdentificationType().remove(2);
        }
    }

    /**
     * The secondary reset always runs. With resetMynumber true, the Mynumber group and the primary
     * group run first, whatever resetPersonalNumber is. With both flags false, only the primary
     * group joins in. With resetMynumber false and resetPersonalNumber true, only the secondary
     * reset runs.
     */
    public static void resetDocumentState(Context appContext, int identificationCameraFlag, boolean resetMynumber, boolean resetPersonalNumber) {
        if (resetMynumber) {
            resetMynumberState(appContext);
        }
        if (resetMynumber || !resetPersonalNumber) {
            resetIdentificationState(appContext);
        }
        resetSecondaryIdentification(appContext, identificationCameraFlag);
    }

    /**
     * Deletes the eight Mynumber-related images and clears four completion flags; unlike the other
     * resets, it leaves the identification type collection untouched.
     */
    public static void resetMynumberState(Context appContext) {
        ObvoTraUtils.deleteImageBitmap(appContext, "ed28c322.jpeg");
        ObvoTraUtils.deleteImageBitmap(appContext, "ed28c323.jpeg");
        ObvoTraUtils.deleteImageBitmap(appContext, "s8v3v87p1.jpeg");
        ObvoTraUtils.deleteImageBitmap(appContext, "q287mq3g.jpeg");
        ObvoTraUtils.deleteImageBitmap(appContext, "u0vm48e0.jpeg");
        ObvoTraUtils.deleteImageBitmap(appContext, "s8v3v87p.jpeg");
        ObvoTraUtils.deleteImageBitmap(appContext, "b659a8b2.jpeg");
        ObvoTraUtils.deleteImageBitmap(appContext, "cf9ac07a.jpeg");
        SBAAppSettings.getSubMenu().setCompleteMynumber(false);
        SBAAppSettings.getSubMenu().setCompleteNotification(false);
        SBAAppSettings.getSubMenu().setCompleteCertificateResidence(false);
        SBAAppSettings.getSubMenu().setCompleteCertificateRelocation(false);
    }

    /**
     * Sets the common labels on every call, then picks the attention text for txtView and the side
     * text for txtSide from cameraType, isFront and whether an account is being created. Views
     * that no branch chooses keep their previous text, and a cameraType outside the listed values
     * gets only the common labels.
     */
    public static void applyCaptureLabels(int cameraType,
                                          boolean isFront,
                                          ParserJson jsonResponse,
                                          Button btnReviewCancel,
                                          Button btnReview_Skip,
                                          Button btnReviewSubmit,
                                          Button btnRecognizing,
                                          Button cameraButtonCapture,
                                          Button cameraButtonFlash,
                                          Button cameraButtonCamera,
                                          Button cameraButtonSapce,
                                          TextView txtRecognize,
                                          TextView txtMessage,
                                          VerticalTextView txtView,
                                          TextView txtSide) {
        // The review buttons and the camera buttons receive the same four strings in the same
        // order: cancel, skip, ok, cancel.
        ObvoTraUtils.setViewText(btnReviewCancel, jsonResponse.getData().cancel);
        ObvoTraUtils.setViewText(btnReview_Skip, jsonResponse.getData().skip);
        ObvoTraUtils.setViewText(btnReviewSubmit, jsonResponse.getData().ok);
        ObvoTraUtils.setViewText(btnRecognizing, jsonResponse.getData().cancel);

        ObvoTraUtils.setViewText(cameraButtonCapture, jsonResponse.getData().cancel);
        ObvoTraUtils.setViewText(cameraButtonFlash, jsonResponse.getData().skip);
        ObvoTraUtils.setViewText(cameraButtonCamera, jsonResponse.getData().ok);
        ObvoTraUtils.setViewText(cameraButtonSapce, jsonResponse.getData().cancel);

        ObvoTraUtils.setViewText(txtRecognize, jsonResponse.getData().sba_document_now_recognizing);
        ObvoTraUtils.setViewText(txtMessage, jsonResponse.getData().sba_document_press_shutter);

        // For types 0, 10, 11 and 13 during account creation, type 0 takes the resident texts and
        // the other three take the id texts, with isFront choosing front or back. For example,
        // type 11 with isFront false shows sba_camera_id_attention and sba_camera_id_back. Outside
        // account creation, only the resident attention is set and txtSide is left alone.
        if (cameraType == 0
                || cameraType == 10
                || cameraType == 11
                || cameraType == 13) {
            if (AccessKeyService.isCreateAccount()) {
                if (cameraType != 0) {
                    ObvoTraUtils.setViewText(txtView, jsonResponse.getData().sba_camera_id_attention);
                    if (isFront) {
                        ObvoTraUtils.setViewText(txtSide, jsonResponse.getData().sba_camera_id_front);
                    } else {
                        ObvoTraUtils.setViewText(txtSide, jsonResponse.getData().sba_camera_id_back);
                    }
                } else {
                    ObvoTraUtils.setViewText(txtView, jsonResponse.getData().sba_camera_resident_attention);
                    if (isFront) {
                        ObvoTraUtils.setViewText(txtSide, jsonResponse.getData().sba_camera_resident_front);
                    } else {
                        ObvoTraUtils.setViewText(txtSide, jsonResponse.getData().sba_camera_resident_back);
                    }
                }
            } else {
                ObvoTraUtils.setViewText(txtView, jsonResponse.getData().sba_camera_resident_attention);
            }
        } else if (cameraType == 6) {
            if (AccessKeyService.isCreateAccount()) {
                if (isFront) {
                    ObvoTraUtils.setViewTextAndColor(txtSide, jsonResponse.getData().sba_document_front_text);
                } else {
                    ObvoTraUtils.setViewTextAndColor(txtSide, jsonResponse.getData().sba_document_back_text);
                }
            }
        } else if (cameraType == 7) {
            if (AccessKeyService.isCreateAccount()) {
                ObvoTraUtils.setViewTextAndColor(txtSide, jsonResponse.getData().sba_document_front_text2);
            }
        } else if (cameraType == 9) {
            if (AccessKeyService.isCreateAccount()) {
                ObvoTraUtils.setViewTextAndColor(txtSide, jsonResponse.getData().sba_document_front_reference);
            }
        } else if (cameraType == 8) {
            if (AccessKeyService.isCreateAccount()) {
                ObvoTraUtils.setViewTextAndColor(txtSide, jsonResponse.getData().sba_document_front_certificate);
            }
        } else if (cameraType == 4
                || cameraType == 1) {
            // Types 4 and 1 set the Mynumber attention whether or not an account is being created,
            // and leave txtSide unchanged.
            ObvoTraUtils.setViewText(txtView, jsonResponse.getData().sba_camera_mynumber_attention);
        }
    }
}
