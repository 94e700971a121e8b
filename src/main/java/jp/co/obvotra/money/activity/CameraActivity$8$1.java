package jp.co.obvotra.money.activity;

import android.os.Handler;

import jp.co.obvotra.money.utils.AppLog;

import app.config.VoidCallback;

/**
 * Handles the identity-image upload started by CameraActivity$8's front-side branches. The
 * progress dialog stays open until one of these methods closes it.
 */
class CameraActivity$8$1 implements VoidCallback {
    final CameraActivity$8 outer;

    CameraActivity$8$1(CameraActivity$8 callback) {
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
        new Handler().postDelayed(new CameraActivity$8$1$1(this), 2200);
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
