package jp.co.obvotra.money.utils;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import jp.co.obvotra.money.customview.VerticalTextView;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.application.SBAAppSettings;

import app.config.AccessKeyService;

public class DocumentCaptureHelper {

    public static void resetIdentificationState(Context appContext) {
        AppUtils.deleteImageBitmap(appContext, "dl9ct01f.jpeg");
        AppUtils.deleteImageBitmap(appContext, "dl9ct01b.jpeg");
        AppUtils.deleteImageBitmap(appContext, "s8v3v87dl.jpeg");
        AppUtils.deleteImageBitmap(appContext, "h761yze1.jpeg");
        AppUtils.deleteImageBitmap(appContext, "zr960nj4.jpeg");
        AppUtils.deleteImageBitmap(appContext, "dl3o2k39.jpeg");
        AppUtils.deleteImageBitmap(appContext, "s8v3v87ic.jpeg");
        AppUtils.deleteImageBitmap(appContext, "hi9ct01f.jpeg");
        AppUtils.deleteImageBitmap(appContext, "hi9ct01b.jpeg");
        AppUtils.deleteImageBitmap(appContext, "hic43f1n.jpeg");
        AppUtils.deleteImageBitmap(appContext, "hic43f2n.jpeg");
        AppUtils.deleteImageBitmap(appContext, "pn9ct01f.jpeg");
        AppUtils.deleteImageBitmap(appContext, "pn9ct01f1.jpeg");
        AppUtils.deleteImageBitmap(appContext, "pn9ct01b.jpeg");
        AppUtils.deleteImageBitmap(appContext, "pn9ct01b1.jpeg");
        AppUtils.deleteImageBitmap(appContext, "s8v3v87nc.jpeg");
        AppUtils.deleteImageBitmap(appContext, "s8v3v87nc1.jpeg");
        AppUtils.deleteImageBitmap(appContext, "pp9ct01b1.jpeg");
        AppUtils.deleteImageBitmap(appContext, "pp9ct01b2.jpeg");
        AppUtils.deleteImageBitmap(appContext, "pp9ct01b3.jpeg");
        AppUtils.deleteImageBitmap(appContext, "nb9ct01b1.jpeg");
        AppUtils.deleteImageBitmap(appContext, "nb9ct01b2.jpeg");
        AppUtils.deleteImageBitmap(appContext, "rr9ct01f.jpeg");
        AppUtils.deleteImageBitmap(appContext, "rr9ct01b.jpeg");
        AppUtils.deleteImageBitmap(appContext, "s8v3v87rc.jpeg");
        AppUtils.deleteImageBitmap(appContext, "rdc43f1n.jpeg");
        AppUtils.deleteImageBitmap(appContext, "rdc43f2n.jpeg");
        AppUtils.deleteImageBitmap(appContext, "rdc43f3n.jpeg");
        AppUtils.deleteImageBitmap(appContext, "rdc43f4n.jpeg");
        AppUtils.deleteImageBitmap(appContext, "rcd9tf2n.jpeg");
        SBAAppSettings.getSubMenu().setCompleteIdentification(false);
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

    public static void resetSecondaryIdentification(Context appContext, int identificationCameraFlag) {
        AppUtils.clearIdentificationImages(appContext, true, identificationCameraFlag);
        AppUtils.clearIdentificationImages(appContext, false, identificationCameraFlag);
        SBAAppSettings.getSubMenu().setCompleteIdentification2(false);
        if (SBAAppSettings.getSubMenu().getIdentificationType().get(2) != null) {
            SBAAppSettings.getSubMenu().getIdentificationType().remove(2);
        }
    }

    public static void resetDocumentState(Context appContext, int identificationCameraFlag, boolean resetMynumber, boolean resetPersonalNumber) {
        if (resetMynumber) {
            resetMynumberState(appContext);
        }
        if (resetMynumber || !resetPersonalNumber) {
            resetIdentificationState(appContext);
        }
        resetSecondaryIdentification(appContext, identificationCameraFlag);
    }

    public static void resetMynumberState(Context appContext) {
        AppUtils.deleteImageBitmap(appContext, "ed28c322.jpeg");
        AppUtils.deleteImageBitmap(appContext, "ed28c323.jpeg");
        AppUtils.deleteImageBitmap(appContext, "s8v3v87p1.jpeg");
        AppUtils.deleteImageBitmap(appContext, "q287mq3g.jpeg");
        AppUtils.deleteImageBitmap(appContext, "u0vm48e0.jpeg");
        AppUtils.deleteImageBitmap(appContext, "s8v3v87p.jpeg");
        AppUtils.deleteImageBitmap(appContext, "b659a8b2.jpeg");
        AppUtils.deleteImageBitmap(appContext, "cf9ac07a.jpeg");
        SBAAppSettings.getSubMenu().setCompleteMynumber(false);
        SBAAppSettings.getSubMenu().setCompleteNotification(false);
        SBAAppSettings.getSubMenu().setCompleteCertificateResidence(false);
        SBAAppSettings.getSubMenu().setCompleteCertificateRelocation(false);
    }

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
        AppUtils.setViewText(btnReviewCancel, jsonResponse.getData().cancel);
        AppUtils.setViewText(btnReview_Skip, jsonResponse.getData().skip);
        AppUtils.setViewText(btnReviewSubmit, jsonResponse.getData().ok);
        AppUtils.setViewText(btnRecognizing, jsonResponse.getData().cancel);

        AppUtils.setViewText(cameraButtonCapture, jsonResponse.getData().cancel);
        AppUtils.setViewText(cameraButtonFlash, jsonResponse.getData().skip);
        AppUtils.setViewText(cameraButtonCamera, jsonResponse.getData().ok);
        AppUtils.setViewText(cameraButtonSapce, jsonResponse.getData().cancel);

        AppUtils.setViewText(txtRecognize, jsonResponse.getData().sba_document_now_recognizing);
        AppUtils.setViewText(txtMessage, jsonResponse.getData().sba_document_press_shutter);

        if (cameraType == 0
                || cameraType == 10
                || cameraType == 11
                || cameraType == 13) {
            if (AccessKeyService.isEnabled()) {
                if (cameraType != 0) {
                    AppUtils.setViewText(txtView, jsonResponse.getData().sba_camera_id_attention);
                    if (isFront) {
                        AppUtils.setViewText(txtSide, jsonResponse.getData().sba_camera_id_front);
                    } else {
                        AppUtils.setViewText(txtSide, jsonResponse.getData().sba_camera_id_back);
                    }
                } else {
                    AppUtils.setViewText(txtView, jsonResponse.getData().sba_camera_resident_attention);
                    if (isFront) {
                        AppUtils.setViewText(txtSide, jsonResponse.getData().sba_camera_resident_front);
                    } else {
                        AppUtils.setViewText(txtSide, jsonResponse.getData().sba_camera_resident_back);
                    }
                }
            } else {
                AppUtils.setViewText(txtView, jsonResponse.getData().sba_camera_resident_attention);
            }
        } else if (cameraType == 6) {
            if (AccessKeyService.isEnabled()) {
                if (isFront) {
                    AppUtils.setViewTextAndColor(txtSide, jsonResponse.getData().sba_document_front_text);
                } else {
                    AppUtils.setViewTextAndColor(txtSide, jsonResponse.getData().sba_document_back_text);
                }
            }
        } else if (cameraType == 7) {
            if (AccessKeyService.isEnabled()) {
                AppUtils.setViewTextAndColor(txtSide, jsonResponse.getData().sba_document_front_text2);
            }
        } else if (cameraType == 9) {
            if (AccessKeyService.isEnabled()) {
                AppUtils.setViewTextAndColor(txtSide, jsonResponse.getData().sba_document_front_reference);
            }
        } else if (cameraType == 8) {
            if (AccessKeyService.isEnabled()) {
                AppUtils.setViewTextAndColor(txtSide, jsonResponse.getData().sba_document_front_certificate);
            }
        } else if (cameraType == 4
                || cameraType == 1) {
            AppUtils.setViewText(txtView, jsonResponse.getData().sba_camera_mynumber_attention);
        }
    }
}
