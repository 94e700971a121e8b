package jp.co.obvotra.money.activity;

class CameraActivityForCamera2$16$2 implements Runnable {
    final CameraActivityForCamera2$16 outer;

    CameraActivityForCamera2$16$2(CameraActivityForCamera2$16 callback) {
        this.outer = callback;
    }

    @Override
    public void run() {
        if (this.outer.val$isFinish) {
            this.outer.activity.setResult(1111);
        }
        // Result 1111 only when finishing, set before navigateNext; navigation happens regardless.
        jp.co.obvotra.money.activity.CameraActivityForCamera2.navigateNext(this.outer.activity, this.outer.activity);
    }
}
