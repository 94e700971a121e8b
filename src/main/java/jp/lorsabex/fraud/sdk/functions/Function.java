/*
 * Base for each collector of device information: it holds the collector's ID, its start and end
 * timestamps, and the skip, finished and timeout flags that FunctionManager sets and reads. start
 * records the start time, clears isFinished and then calls the subclass's getData. end records the
 * end time and sets isFinished; FunctionManager calls it once a collector reports back.
 */
package jp.lorsabex.fraud.sdk.functions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class Function {
    private SimpleDateFormat mFormat;
    private String functionId = ""; // 取得情報種類

    public String startDateTime = "";
    public String endDateTime = "";
    public boolean isSkip = false;
    public boolean isFinished = false;
    public boolean isTimeout = false;

    // コンストラクタ
    public Function(String FUNCTION_ID) {
        this.functionId = FUNCTION_ID;
    }

    // ID取得
    public String getId() {
        return functionId;
    }

    // データ取得
    abstract public void getData();

    // デフォルトデータ処理
    abstract public void setDefault();

    //---------------------------------以下Functions用

    public void start() {
        // The start time is taken before getData, so it also covers any work getData does
        // synchronously.
        startLog();
        getData();
    }

    public void end(){
        endLog();
    }


    // 開始時間記録
    private void startLog() {
        // 日付フォーマット設定
        if (mFormat == null) {
            mFormat = new SimpleDateFormat("yyy/MM/dd HH:mm:ss.SSS", Locale.JAPAN);
        }

        // 時間取得
        Date now = new Date();
        startDateTime = mFormat.format(now);
        isFinished = false;
    }

    // 終了時間記録
    private void endLog(){
        // 日付フォーマット設定
        if (mFormat == null) {
            mFormat = new SimpleDateFormat("yyy/MM/dd HH:mm:ss.SSS", Locale.JAPAN);
        }

        // 時間取得
        Date now = new Date();
        endDateTime = mFormat.format(now);
        isFinished = true;
    }

    // リスナーインターフェース
    public interface OnGetDataListener {
        // onGetData
        void onGetData(String name);

        // onError
        void onError(String name, String message);
    }
}
