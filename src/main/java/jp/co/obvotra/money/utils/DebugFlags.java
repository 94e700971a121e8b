/*
 * Holds three static boolean flags that are not final, so any code in the process may read or
 * reassign them.
 */
package jp.co.obvotra.money.utils;

public class DebugFlags {
    public static boolean savedReceivedAmountIsInput = true;
    public static boolean receivedAmountIsInput = true;
    public static boolean fxNotifyBackPending = false;

}
