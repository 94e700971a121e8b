package jp.co.obvotra.money.activity;

/**
 * Runs after the toast delay once the identity upload succeeds.
 */
class CameraIdentityUploadNavigateNext implements Runnable {
    final jp.co.obvotra.money.activity.CameraIdentityUploadCallback identityCallback;

    CameraIdentityUploadNavigateNext(jp.co.obvotra.money.activity.CameraIdentityUploadCallback callback) {
        this.identityCallback = callback;
    }

    @Override
    public void run() {
        // Result 1111 is set only when finishing, before navigateNext; navigation happens either
        // way.
        if (this.identityCallback.uploadCallback.isFinish) {
            this.identityCallback.uploadCallback.activity.setResult(1111);
        }
        jp.co.obvotra.money.activity.CameraActivity.navigateNext(this.identityCallback.uploadCallback.activity, this.identityCallback.uploadCallback.activity);
    }
}
