/*
 * Receives the result of one capture upload started by MNBCameraActivity.uploadImage and decides
 * what the camera screen does next. On success for the personal number card type, when
 * appState.isJapanese() is true, it uploads the same bitmap again to the IDCard slot and hands the
 * remaining steps to SecondUploadCallback, which reads this object's fields. In every other
 * success case it dismisses the shared progress dialog, asks for the next page while pages remain,
 * and closes the screen once the document is complete. Both error paths only dismiss the dialog
 * and leave the screen as it is.
 */
package jp.co.obvotra.money.mynumber.activity;

import android.app.Activity;
import android.graphics.Bitmap;

import app.config.AccessKeyService;
import app.config.VoidCallback;
import app.mynumber.DocumentImageStore.IdentifierDocumentType;
import app.mynumber.DocumentImageStore.MyNumberDocumentType;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.utils.AppLog;

class CaptureUploadCallback implements VoidCallback {
        /**
         * The screen whose progressDialog, documentType and page lists are read here;
         * SecondUploadCallback reaches the screen through this field as well.
         */
        final MNBCameraActivity activity;
        /**
         * The image that was uploaded; in the personal number card case it is uploaded a second
         * time to the IDCard slot.
         */
        final Bitmap bitmap;
        /**
         * The number of pages still to shoot. In the shown callers a positive value only ever
         * comes with finishAfter false.
         */
        final int remaining;
        final boolean finishAfter;
        /**
         * The position of the uploaded page in its file list. It is compared with size - 1 to
         * recognise the last page of a multi-page document.
         */
        final int index;

        CaptureUploadCallback(MNBCameraActivity activity, Bitmap bitmap, int remaining,
                              boolean finishAfter, int index) {
            this.activity = activity;
            this.bitmap = bitmap;
            this.remaining = remaining;
            this.finishAfter = finishAfter;
            this.index = index;
        }

        @Override
        public void onSuccess() {
            // The early return skips every closing step below for this case; SecondUploadCallback
            // runs them after the second upload instead.
            if (activity.documentType == MyNumberDocumentType.MyNumberDocumentPersonalNumberCard.getCode()
                    && activity.appState.isJapanese()) {
                AccessKeyService.upload(bitmap,
                        activity.appState.isJapanese(),
                        AccessKeyService.CaptureSlot.IDCard,
                        new SecondUploadCallback(this));
                return;
            }
            AppLog.logError("onSuccess", "onSuccess");
            activity.progressDialog.dismiss();
            if (remaining > 0) {
                activity.showDialogTakePictureAgain(remaining);
            }
            // When finishAfter is false, the screen still closes for single-capture types and for
            // the last page of a page list. Example: with the four-entry residence list, index 3
            // closes the screen, while index 1 leaves it open behind the take-again dialog shown
            // above.
            if (finishAfter) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                activity.overridePendingTransition(R.anim.fragment_in_right,
                        R.anim.fragment_out_left);
            } else if (activity.documentType == MyNumberDocumentType.MyNumberDocumentPersonalNumberCard.getCode()
                    || activity.documentType == MyNumberDocumentType.MyNumberDocumentNotificationCard.getCode()
                    || activity.documentType == IdentifierDocumentType.IdentifierDocumentDriverLicense.getCode()
                    || activity.documentType == IdentifierDocumentType.IdentifierDocumentHealthInsurance.getCode()
                    || activity.documentType == IdentifierDocumentType.IdentifierDocumentPersonalNumberCard.getCode()
                    || activity.documentType == IdentifierDocumentType.IdentifierDocumentResidentRegisterCard.getCode()
                    || activity.documentType == IdentifierDocumentType.IdentifierDocumentResidenceCard.getCode()
                    || (activity.documentType == IdentifierDocumentType.IdentifierDocumentHealthInsuranceResidence.getCode()
                        && index == activity.residenceFiles.size() - 1)
                    || (activity.documentType == IdentifierDocumentType.IdentifierDocumentHealthInsurancePension.getCode()
                        && index == activity.pensionFiles.size() - 1)
                    || (activity.documentType == IdentifierDocumentType.IdentifierDocumentHealthInsuranceStampSeal.getCode()
                        && index == activity.stampSealFiles.size() - 1)) {
                activity.finish();
                activity.overridePendingTransition(R.anim.fragment_in_right,
                        R.anim.fragment_out_left);
            }
        }

        /**
         * An error dismisses only the progress dialog. The screen stays on its confirmation
         * buttons and its processing flag is left unchanged.
         */
        @Override
        public void onError(String error) {
            AppLog.logError("onError", "onError");
            activity.progressDialog.dismiss();
        }

        @Override
        public void onError() {
            AppLog.logError("onError", "onError");
            activity.progressDialog.dismiss();
        }
    }
