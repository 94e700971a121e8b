package jp.co.obvotra.money.activity;

class CameraActivity$8$2 implements Runnable {
    final CameraActivity$8 outer;

    CameraActivity$8$2(CameraActivity$8 callback) {
        this.outer = callback;
    }

    @Override
    public void run() {
        if (this.outer.val$isFinish) {
            this.outer.activity.setResult(1111);
        }
        // Result 1111 only when finishing, set before navigateNext; navigation happens regardless.
        jp.co.obvotra.money.activity.CameraActivity.navigateNext(this.outer.activity, this.outer.activity);
    }
}
