package jp.co.obvotra.money.activity;

/**
 * Runs after the toast delay once the identity upload succeeds.
 */
class CameraActivityForCamera2$16$1$1 implements Runnable {
    final jp.co.obvotra.money.activity.CameraActivityForCamera2$16$1 outer;

    CameraActivityForCamera2$16$1$1(jp.co.obvotra.money.activity.CameraActivityForCamera2$16$1 callback) {
        this.outer = callback;
    }

    @Override
    public void run() {
        // Result 1111 is set only when finishing and always before navigateNext; navigation
        // happens either way.
        if (this.outer.outer.val$isFinish) {
            this.outer.outer.activity.setResult(1111);
        }
        jp.co.obvotra.money.activity.CameraActivityForCamera2.navigateNext(this.outer.outer.activity, this.outer.outer.activity);
    }
}
