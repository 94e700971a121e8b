package jp.co.obvotra.money.activity;

class CameraUploadNavigateNext implements Runnable {
    final CameraUploadCallback uploadCallback;

    CameraUploadNavigateNext(CameraUploadCallback callback) {
        this.uploadCallback = callback;
    }

    @Override
    public void run() {
        if (this.uploadCallback.isFinish) {
            this.uploadCallback.activity.setResult(1111);
        }
        // Result 1111 only when finishing, set before navigateNext; navigation happens regardless.
        jp.co.obvotra.money.activity.CameraActivity.navigateNext(this.uploadCallback.activity, this.uploadCallback.activity);
    }
}
