package jp.co.obvotra.money.activity;

/**
 * Runs after the toast delay once the identity upload succeeds.
 */
class Camera2IdentityUploadNavigateNext implements Runnable {
    final jp.co.obvotra.money.activity.Camera2IdentityUploadCallback identityCallback;

    Camera2IdentityUploadNavigateNext(jp.co.obvotra.money.activity.Camera2IdentityUploadCallback callback) {
        this.identityCallback = callback;
    }

    @Override
    public void run() {
        // Result 1111 is set only when finishing and always before navigateNext; navigation
        // happens either way.
        if (this.identityCallback.uploadCallback.isFinish) {
            this.identityCallback.uploadCallback.activity.setResult(1111);
        }
        jp.co.obvotra.money.activity.CameraActivityForCamera2.navigateNext(this.identityCallback.uploadCallback.activity, this.identityCallback.uploadCallback.activity);
    }
}
