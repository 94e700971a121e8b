/*
 * Stores the enabled input methods as a list of strings on the shared user-environment entity and
 * reports FUNCTION_ID to the listener from the constructor. If the input method service is
 * unavailable, it stores null instead.
 */
package jp.lorsabex.fraud.sdk.functions;

import android.content.Context;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

import jp.lorsabex.fraud.sdk.UserEnvEntityManager;

public class KeyboardList extends Function {
    public final static String FUNCTION_ID = "KeyboardList"; // 取得情報種類

    private Context mContext;
    private OnGetDataListener mListener;

    // コンストラクタ
    public KeyboardList(Context context, OnGetDataListener listener) {
        super(FUNCTION_ID);
        mContext = context;
        mListener = listener;
    }

    // データ取得
    @Override
    public void getData() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm == null) {
            setDefault();
            return;
        }

        // 利用可能入力
        List<InputMethodInfo> imis = imm.getEnabledInputMethodList();
        List<String> list = new ArrayList<>();
        // Each entry joins package name and label with a colon, such as "com.example.ime:Example
        // Keyboard"; the label is loaded through the package manager.
        for (InputMethodInfo imi : imis) {
            // パッケージ（アプリ）名とIME名
            list.add(imi.getPackageName() + ":" + imi.loadLabel(mContext.getPackageManager()));
        }
        // An empty list is stored when no input method is enabled.
        UserEnvEntityManager.getUserEnvEntityInstance().setKeyboardList(list);
        mListener.onGetData(FUNCTION_ID);
    }

    // デフォルトデータ処理
    @Override
    public void setDefault() {
        UserEnvEntityManager.getUserEnvEntityInstance().setKeyboardList(null);
        mListener.onGetData(FUNCTION_ID);
    }
}
