/*
 * Handles the result of a camera upload for CameraActivityForCamera2 and picks the screen's next
 * step. On success it either sends the same bitmap on as an identity document, with
 * Camera2IdentityUploadCallback taking over, or records completion in the shared SBAAppSettings
 * sub-menu and then asks for more shots or schedules Camera2UploadNavigateNext. Both error
 * callbacks close the progress dialog and run the activity's network check. The activity's type,
 * isFront and isIdentification2 fields must be set before the upload starts.
 */
package jp.co.obvotra.money.activity;

import android.graphics.Bitmap;
import android.os.Handler;

import jp.co.obvotra.money.model.application.SBAAppSettings;
import jp.co.obvotra.money.model.view.SBATop;
import jp.co.obvotra.money.utils.AppLog;

import app.config.AccessKeyService;
import app.config.VoidCallback;

class Camera2UploadCallback implements VoidCallback {
    final CameraActivityForCamera2 activity;
    final Bitmap bitmap;
    final boolean isFinish;
    final int numberLeft;

    Camera2UploadCallback(CameraActivityForCamera2 activity, Bitmap bitmap, boolean isFinish, int numberLeft) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.isFinish = isFinish;
        this.numberLeft = numberLeft;
    }

    @Override
    public void onSuccess() {
        // A front-side type 4 capture in the new-account menu is uploaded again as an identity
        // document: Identity11 when isJapanese() is true, Identity21 otherwise.
        if (SBAAppSettings.getTop().getMenuType() == SBATop.TopMenuType.TopMenuNewAccount && this.activity.type == 4 && this.activity.isFront) {
            AccessKeyService.uploadDocument(this.bitmap, SBAAppSettings.isJapanese() ? AccessKeyService.IdentityType.Identity11 : AccessKeyService.IdentityType.Identity21, new Camera2IdentityUploadCallback(this));
        } else if (SBAAppSettings.getTop().getMenuType() == SBATop.TopMenuType.TopMenuRegister && SBAAppSettings.isJapanese() && this.activity.type == 4 && this.activity.isFront) {
            // This branch is reached only when isJapanese() is true, so Identity11 is the type
            // passed.
            AccessKeyService.uploadDocument(this.bitmap, SBAAppSettings.isJapanese() ? AccessKeyService.IdentityType.Identity11 : AccessKeyService.IdentityType.Identity21, new Camera2IdentityUploadCallback(this));
        } else {
            AppLog.logError("onSuccess", "onSuccess");
            this.activity.dialog.dismiss();
            if (this.activity.type == 0) {
                SBAAppSettings.getSubMenu().getIdentificationType().put(Integer.valueOf(1), Integer.valueOf(0));
            }
            if (this.activity.type == 20) {
                SBAAppSettings.getSubMenu().setCompleteResidentCard(true);
                SBAAppSettings.getSubMenu().setCompleteIdentification2(true);
                // For type 20 the identification map gets key 2 when isIdentification2 is set and
                // key 1 otherwise, both mapped to 20.
                if (this.activity.isIdentification2) {
                    SBAAppSettings.getSubMenu().getIdentificationType().put(Integer.valueOf(2), Integer.valueOf(20));
                } else {
                    SBAAppSettings.getSubMenu().getIdentificationType().put(Integer.valueOf(1), Integer.valueOf(20));
                }
            }
            // With shots left, a type 11 capture whose health-insurance card type flag is false
            // returns to the NG result dialog. Every other case shows the retake dialog with the
            // count, so numberLeft 1 asks for one more picture.
            if (this.numberLeft > 0) {
                if (this.activity.type == 11 && !SBAAppSettings.getSubMenu().isHealthInsuranceCardType()) {
                    this.activity.modeChange(Boolean.valueOf(false));
                    this.activity.onPictureResultDialogNG();
                    return;
                }
                this.activity.showDialogTakePictureAgain(this.numberLeft);
                return;
            }
            // This is the wait before navigating, in milliseconds. Type 11 with the flag true
            // shows the toast and waits 2200 ms. Type 20, or a false flag, drops it to 0.
            long delay = 2200;
            if (this.activity.type == 20) {
                SBAAppSettings.getSubMenu().setCompleteResidentCard(true);
                SBAAppSettings.getSubMenu().setCompleteIdentification2(true);
            } else if (this.activity.type == 11 && !SBAAppSettings.getSubMenu().isHealthInsuranceCardType()) {
                SBAAppSettings.getSubMenu().setCompleteHealInsurance(true);
                if (this.activity.isIdentification2) {
                    SBAAppSettings.getSubMenu().setCompleteIdentification2(true);
                    SBAAppSettings.getSubMenu().getIdentificationType().put(Integer.valueOf(2), Integer.valueOf(11));
                } else {
                    SBAAppSettings.getSubMenu().getIdentificationType().put(Integer.valueOf(1), Integer.valueOf(11));
                }
            }
            if (this.activity.type == 20 || !SBAAppSettings.getSubMenu().isHealthInsuranceCardType()) {
                delay = 0;
            } else {
                this.activity.showToastShutterComplete();
            }
            this.activity.mConfirmationRight.setEnabled(false);
            this.activity.mConfirmationCancelRight.setEnabled(false);
            // The no-argument Handler binds to the calling thread's Looper, so this callback must
            // run on a thread that has one.
            new Handler().postDelayed(new Camera2UploadNavigateNext(this), delay);
        }
    }

    @Override
    public void onError(String message) {
        // Both error forms behave the same; the message text is not used.
        AppLog.logError("onError", "onError");
        this.activity.dialog.dismiss();
        this.activity.networkCheck();
    }

    @Override
    public void onError() {
        AppLog.logError("onError", "onError");
        this.activity.dialog.dismiss();
        this.activity.networkCheck();
    }
}
