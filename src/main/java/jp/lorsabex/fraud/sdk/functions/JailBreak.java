/*
 * Records whether the device can start an su process: a successful exec stores true, and an
 * IOException stores false. In both cases FUNCTION_ID is then reported to the listener from the
 * constructor.
 */
package jp.lorsabex.fraud.sdk.functions;

import android.content.Context;

import java.io.IOException;

import jp.lorsabex.fraud.sdk.LogUtil;
import jp.lorsabex.fraud.sdk.UserEnvEntityManager;

public class JailBreak extends Function {
    public final static String FUNCTION_ID = "JailBreak"; // 取得情報種類

    private OnGetDataListener mListener;


    // コンストラクタ
    public JailBreak(Context context, OnGetDataListener listener) {
        super(FUNCTION_ID);
        mListener = listener;
    }

    // データ取得
    @Override
    public void getData() {
        boolean isJailBreak = false;
        Process process = null;

        try {
            process = Runtime.getRuntime().exec("su");
            isJailBreak = true;

        }catch (IOException e) {
            LogUtil.d("JailBreak", "getData() error : " + e.toString());

        }finally {
            if(process != null) {
                // The started process is destroyed at once, because only whether it could be
                // started matters.
                process.destroy();
            }
        }

        UserEnvEntityManager.getUserEnvEntityInstance().setJailbreak(isJailBreak);
        mListener.onGetData(FUNCTION_ID);
    }

    // デフォルトデータ処理
    @Override
    public void setDefault() {
        // Null marks the check as not performed, as distinct from false.
        UserEnvEntityManager.getUserEnvEntityInstance().setJailbreak(null);
        mListener.onGetData(FUNCTION_ID);
    }
}
