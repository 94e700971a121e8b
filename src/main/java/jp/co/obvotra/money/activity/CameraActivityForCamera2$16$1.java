package jp.co.obvotra.money.activity;

import android.os.Handler;

import jp.co.obvotra.money.utils.AppLog;

import app.config.VoidCallback;

/**
 * Handles the identity-image upload started by CameraActivityForCamera2$16's front-side branches.
 * The progress dialog stays open until one of these methods closes it.
 */
class CameraActivityForCamera2$16$1 implements VoidCallback {
    final CameraActivityForCamera2$16 outer;

    CameraActivityForCamera2$16$1(CameraActivityForCamera2$16 callback) {
        this.outer = callback;
    }

    @Override
    public void onSuccess() {
        AppLog.logError("onSuccess", "onSuccess");
        this.outer.activity.dialog.dismiss();
        this.outer.activity.showToastShutterComplete();
        // Both confirmation buttons are disabled before the 2200 ms wait, so the screen cannot be
        // confirmed again before navigating.
        this.outer.activity.mConfirmationRight.setEnabled(false);
        this.outer.activity.mConfirmationCancelRight.setEnabled(false);
        new Handler().postDelayed(new CameraActivityForCamera2$16$1$1(this), 2200);
    }

    @Override
    public void onError(String message) {
        // Both error overloads act the same. They close the dialog and defer to networkCheck, and
        // do not navigate.
        AppLog.logError("onError", "onError");
        this.outer.activity.dialog.dismiss();
        this.outer.activity.networkCheck();
    }

    @Override
    public void onError() {
        AppLog.logError("onError", "onError");
        this.outer.activity.dialog.dismiss();
        this.outer.activity.networkCheck();
    }
}
