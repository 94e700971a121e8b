/*
 * Pops the top fragment of the main activity's back stack, with a static flag guarding against
 * re-entry while a pop is in progress, and re-runs the fragment resume hook when the application's
 * needOnResume flag is set.
 */
package jp.co.obvotra.money.utils;

import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;

public class BackStackHelper {
    public static boolean isPopping=false;
    public static void popBackStack(MainActivity activity){

        if (isPopping){
            return;
        }
        isPopping =true;
        AppLog.logInfo("popBackStack", "start");

        activity.getSupportFragmentManager().popBackStack();

        if (CommonApplication.needOnResume) {
            activity.callOnResumeForFragment();
        }

        isPopping =false;
        AppLog.logInfo("popBackStack", "end");

    }
}
