/*
 * Finishes the upload path that ProcessCallback starts for a Japanese personal number card,
 * reading the camera, retake index and result flag from that ProcessCallback. On success it
 * dismisses the loading dialog, offers a retake when the index is above zero, then returns
 * RESULT_OK or closes the camera for the single-image document types. Either error method only
 * dismisses the loading dialog, leaving the camera open.
 */
package jp.co.obvotra.money.mynumber.activity;

import android.app.Activity;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.utils.AppLog;

import app.mynumber.DocumentImageStore.IdentifierDocumentType;
import app.mynumber.DocumentImageStore.MyNumberDocumentType;

import app.config.VoidCallback;

class VerificationCallback implements VoidCallback {
        /**
         * The ProcessCallback whose camera and flags this upload result applies to.
         */
        final ProcessCallback processCallback;
        VerificationCallback(ProcessCallback callback) {
            this.processCallback = callback;
        }

        @Override
        public void onError(final String error) {
            AppLog.logError("onError", "onError");
            processCallback.camera.loadingDialog.dismiss();
        }

        @Override
        public void onError() {
            AppLog.logError("onError", "onError");
            processCallback.camera.loadingDialog.dismiss();
        }

        @Override
        public void onSuccess() {
            if(processCallback.camera.documentType == IdentifierDocumentType.IdentifierDocumentPersonalNumberCard.getCode()) {
                processCallback.camera.documentSettings.isJapanese();
            }
            AppLog.logError("onSuccess", "onSuccess");
            processCallback.camera.loadingDialog.dismiss();
            // Same rule as in ProcessCallback: an index of zero or below shows no retake dialog.
            if (processCallback.takeAgainIndex > 0)
                processCallback.camera.showTakeAgainDialog(processCallback.takeAgainIndex);

            // A result request takes precedence over the document-type checks below.
            if (processCallback.returnResult) {
                processCallback.camera.setResult(Activity.RESULT_OK);
                processCallback.camera.finish();
                processCallback.camera.overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
            }
            else if (processCallback.camera.documentType == MyNumberDocumentType.MyNumberDocumentPersonalNumberCard.getCode()
                    || processCallback.camera.documentType == MyNumberDocumentType.MyNumberDocumentNotificationCard.getCode()
                    || processCallback.camera.documentType == IdentifierDocumentType.IdentifierDocumentDriverLicense.getCode()
                    || processCallback.camera.documentType == IdentifierDocumentType.IdentifierDocumentHealthInsurance.getCode()
                    || processCallback.camera.documentType == IdentifierDocumentType.IdentifierDocumentPersonalNumberCard.getCode()
                    || processCallback.camera.documentType == IdentifierDocumentType.IdentifierDocumentResidentRegisterCard.getCode()
                    || processCallback.camera.documentType == IdentifierDocumentType.IdentifierDocumentResidenceCard.getCode())
            {
                processCallback.camera.finish();
                processCallback.camera.overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
            }

        }
    }
