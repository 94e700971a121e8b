/*
 * Handles the outcome of an image step in MNBCameraActivityForCamera2, reading the camera's
 * dialog, document type, settings and image name lists. On success for a Japanese personal number
 * card, it uploads the bitmap to the IDCard slot and hands the finishing to a VerificationCallback
 * built on itself. In every other case it dismisses the loading dialog, offers a retake when
 * takeAgainIndex is above zero, and either returns RESULT_OK or closes the camera for single-image
 * types or the last image of a multi-image type. Both error methods only dismiss the loading
 * dialog, so the camera stays open.
 */
package jp.co.obvotra.money.mynumber.activity;

import android.app.Activity;
import android.graphics.Bitmap;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.utils.AppLog;

import app.mynumber.DocumentImageStore.IdentifierDocumentType;
import app.mynumber.DocumentImageStore.MyNumberDocumentType;

import app.config.AccessKeyService;
import app.config.VoidCallback;

class ProcessCallback implements VoidCallback {
  final MNBCameraActivityForCamera2 camera;
  final Bitmap bitmap;
  final int takeAgainIndex;
  /**
   * When true, success always ends the camera with RESULT_OK, ahead of the document-type checks.
   */
  final boolean returnResult;
  /**
   * Index of the current image within a multi-image document, compared with the last index of the
   * matching name list.
   */
  final int position;

  ProcessCallback(MNBCameraActivityForCamera2 camera, Bitmap bitmap, int imageIndex, boolean needResult, int position) {
    this.camera = camera;
    this.bitmap = bitmap;
    this.takeAgainIndex = imageIndex;
    this.returnResult = needResult;
    this.position = position;
  }

    @Override
    public void onError(final String error) {
        AppLog.logError("onError", "onError");
        camera.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess() {
        if (camera.documentType == MyNumberDocumentType.MyNumberDocumentPersonalNumberCard.getCode() && camera.documentSettings.isJapanese()) {
           // Passing this lets VerificationCallback reach the same camera, retake index and result
           // flag after the upload.
           AccessKeyService.upload(bitmap, camera.documentSettings.isJapanese(), AccessKeyService.CaptureSlot.IDCard,new VerificationCallback(this));
        }else {
            AppLog.logError("onSuccess", "onSuccess");
            camera.loadingDialog.dismiss();

            // Zero or a negative index means no retake dialog.
            if (takeAgainIndex > 0)
                camera.showTakeAgainDialog(takeAgainIndex);

            if (returnResult) {
                camera.setResult(Activity.RESULT_OK);
                camera.finish();
                camera.overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
            }
            else if (camera.documentType == MyNumberDocumentType.MyNumberDocumentPersonalNumberCard.getCode()
                    || camera.documentType == MyNumberDocumentType.MyNumberDocumentNotificationCard.getCode()
                    || camera.documentType == IdentifierDocumentType.IdentifierDocumentDriverLicense.getCode()
                    || camera.documentType == IdentifierDocumentType.IdentifierDocumentHealthInsurance.getCode()
                    || camera.documentType == IdentifierDocumentType.IdentifierDocumentPersonalNumberCard.getCode()
                    || camera.documentType == IdentifierDocumentType.IdentifierDocumentResidentRegisterCard.getCode()
                    || camera.documentType == IdentifierDocumentType.IdentifierDocumentResidenceCard.getCode()
                    || (camera.documentType == IdentifierDocumentType.IdentifierDocumentHealthInsuranceResidence.getCode() && position == camera.certificateImageNames.size()-1)
                    || (camera.documentType == IdentifierDocumentType.IdentifierDocumentHealthInsurancePension.getCode() && position == camera.pensionImageNames.size()-1)
                    || (camera.documentType == IdentifierDocumentType.IdentifierDocumentHealthInsuranceStampSeal.getCode() && position == camera.stampImageNames.size()-1))
            {
                camera.finish();
                camera.overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
            }

        }
    }

    @Override
    public void onError() {
        AppLog.logError("onError", "onError");
        camera.loadingDialog.dismiss();
    }
}
