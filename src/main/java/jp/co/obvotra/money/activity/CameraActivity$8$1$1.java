package jp.co.obvotra.money.activity;

/**
 * Runs after the toast delay once the identity upload succeeds.
 */
class CameraActivity$8$1$1 implements Runnable {
    final jp.co.obvotra.money.activity.CameraActivity$8$1 outer;

    CameraActivity$8$1$1(jp.co.obvotra.money.activity.CameraActivity$8$1 callback) {
        this.outer = callback;
    }

    @Override
    public void run() {
        // Result 1111 is set only when finishing, before navigateNext; navigation happens either
        // way.
        if (this.outer.outer.val$isFinish) {
            this.outer.outer.activity.setResult(1111);
        }
        jp.co.obvotra.money.activity.CameraActivity.navigateNext(this.outer.outer.activity, this.outer.outer.activity);
    }
}
