package jp.co.obvotra.money.activity;

import android.os.Handler;

import jp.co.obvotra.money.utils.AppLog;

import app.config.VoidCallback;

/**
 * Handles the identity-image upload started by Camera2UploadCallback's front-side branches.
 * The progress dialog stays open until one of these methods closes it.
 */
class Camera2IdentityUploadCallback implements VoidCallback {
    final Camera2UploadCallback uploadCallback;

    Camera2IdentityUploadCallback(Camera2UploadCallback callback) {
        this.uploadCallback = callback;
    }

    @Override
    public void onSuccess() {
        AppLog.logError("onSuccess", "onSuccess");
        this.uploadCallback.activity.dialog.dismiss();
        this.uploadCallback.activity.showToastShutterComplete();
        // Both confirmation buttons are disabled before the 2200 ms wait, so the screen cannot be
        // confirmed again before navigating.
        this.uploadCallback.activity.mConfirmationRight.setEnabled(false);
        this.uploadCallback.activity.mConfirmationCancelRight.setEnabled(false);
        new Handler().postDelayed(new Camera2IdentityUploadNavigateNext(this), 2200);
    }

    @Override
    public void onError(String message) {
        // Both error overloads act the same. They close the dialog and defer to networkCheck, and
        // do not navigate.
        AppLog.logError("onError", "onError");
        this.uploadCallback.activity.dialog.dismiss();
        this.uploadCallback.activity.networkCheck();
    }

    @Override
    public void onError() {
        AppLog.logError("onError", "onError");
        this.uploadCallback.activity.dialog.dismiss();
        this.uploadCallback.activity.networkCheck();
    }
}
