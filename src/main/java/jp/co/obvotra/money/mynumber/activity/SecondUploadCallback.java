/*
 * Handles the second upload that CaptureUploadCallback starts for the personal number card, then
 * runs the closing steps that callback skipped. It reads remaining, finishAfter and the activity
 * through the wrapped callback. On success it dismisses the progress dialog, shows the take-again
 * dialog while pages remain, and closes the screen with RESULT_OK when finishAfter is set. Both
 * error paths only dismiss the dialog.
 */
package jp.co.obvotra.money.mynumber.activity;

import android.app.Activity;

import app.config.VoidCallback;
import app.mynumber.DocumentImageStore.IdentifierDocumentType;
import app.mynumber.DocumentImageStore.MyNumberDocumentType;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.utils.AppLog;

class SecondUploadCallback implements VoidCallback {
        /**
         * The first-upload callback, whose final fields carry the page state and the activity. It
         * is only read here.
         */
        final CaptureUploadCallback captureCallback;

        SecondUploadCallback(CaptureUploadCallback captureCallback) {
            this.captureCallback = captureCallback;
        }

        @Override
        public void onSuccess() {
            AppLog.logError("onSuccess", "onSuccess");
            captureCallback.activity.progressDialog.dismiss();
            if (captureCallback.remaining > 0) {
                captureCallback.activity.showDialogTakePictureAgain(captureCallback.remaining);
            }
            // With finishAfter false, the listed card types close the screen without an index
            // check. In the shown code this callback is created only for the personal number card
            // type, whose uploads always pass index 0.
            if (captureCallback.finishAfter) {
                captureCallback.activity.setResult(Activity.RESULT_OK);
                captureCallback.activity.finish();
                captureCallback.activity.overridePendingTransition(R.anim.fragment_in_right,
                        R.anim.fragment_out_left);
            } else if (captureCallback.activity
                    .documentType == MyNumberDocumentType.MyNumberDocumentPersonalNumberCard.getCode() || captureCallback.activity
                    .documentType == MyNumberDocumentType.MyNumberDocumentNotificationCard.getCode()
                    || captureCallback.activity.documentType == IdentifierDocumentType.IdentifierDocumentDriverLicense.getCode()
                    || captureCallback.activity.documentType == IdentifierDocumentType.IdentifierDocumentHealthInsurance.getCode()
                    || captureCallback.activity.documentType == IdentifierDocumentType.IdentifierDocumentPersonalNumberCard.getCode()
                    || captureCallback.activity.documentType == IdentifierDocumentType.IdentifierDocumentResidentRegisterCard.getCode()
                    || captureCallback.activity.documentType == IdentifierDocumentType.IdentifierDocumentResidenceCard.getCode()) {
                captureCallback.activity.finish();
                captureCallback.activity.overridePendingTransition(R.anim.fragment_in_right,
                        R.anim.fragment_out_left);
            }
        }

        /**
         * Errors dismiss only the progress dialog, and the screen stays on its confirmation
         * buttons.
         */
        @Override
        public void onError(String error) {
            AppLog.logError("onError", "onError");
            captureCallback.activity.progressDialog.dismiss();
        }

        @Override
        public void onError() {
            AppLog.logError("onError", "onError");
            captureCallback.activity.progressDialog.dismiss();
        }
    }
