package jp.co.obvotra.money.activity;

class Camera2UploadNavigateNext implements Runnable {
    final Camera2UploadCallback uploadCallback;

    Camera2UploadNavigateNext(Camera2UploadCallback callback) {
        this.uploadCallback = callback;
    }

    @Override
    public void run() {
        if (this.uploadCallback.isFinish) {
            this.uploadCallback.activity.setResult(1111);
        }
        // Result 1111 only when finishing, set before navigateNext; navigation happens regardless.
        jp.co.obvotra.money.activity.CameraActivityForCamera2.navigateNext(this.uploadCallback.activity, this.uploadCallback.activity);
    }
}
