/*
 * Stores the display name of the default locale's language on the shared user-environment entity
 * and reports FUNCTION_ID; setDefault stores null and reports the same way.
 */
package jp.lorsabex.fraud.sdk.functions;

import android.content.Context;

import java.util.Locale;

import jp.lorsabex.fraud.sdk.UserEnvEntityManager;

public class Language extends Function {
    public final static String FUNCTION_ID = "Language"; // 取得情報種類

    private OnGetDataListener mListener;

    // コンストラクタ
    public Language(Context context, OnGetDataListener listener) {
        super(FUNCTION_ID);
        mListener = listener;
    }

    // データ取得
    @Override
    public void getData() {
        // The name is given in the default display locale, so a device set to Japanese yields
        // "日本語".
        UserEnvEntityManager.getUserEnvEntityInstance().setLanguage(Locale.getDefault().getDisplayLanguage());
        mListener.onGetData(FUNCTION_ID);
    }

    // デフォルトデータ処理
    @Override
    public void setDefault() {
        UserEnvEntityManager.getUserEnvEntityInstance().setLanguage(null);
        mListener.onGetData(FUNCTION_ID);
    }
}
