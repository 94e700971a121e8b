/*
 * Keeps a process-wide list of settlement error alerts and rewrites it through SettlementErrorLog
 * after every add or removal. For the newest entry it either schedules a delayed broadcast or
 * shows a full-screen error dialog. init must run first: it supplies the activity, the ParserJson
 * texts and the dialog listener, and it reloads the list from the log. showLatestAlert uses those
 * fields without null checks. The active flag, cleared only by init, lets addAlert schedule the
 * alarm only until an alert has been shown or scheduled.
 */
package app.model2;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Window;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.bdo.sbbdoNetSettlementError.SBBDONetSettlementAlarmManager;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.SharedPrefHelper;

import app.dialog.SettlementErrorDialog;
import settlement.SettlementErrorLog;

public class NetSettlementAlertManager {
    public static NetSettlementAlertManager instance;
    private Activity activity;
    private SettlementErrorDialog dialog;
    private ArrayList<TextPair> list = new ArrayList<>();
    private ParserJson parserJson;
    private SettlementErrorDialog.SettlementListener listener;
    /**
     * Set once the newest alert has been shown or scheduled; while true, addAlert only records and
     * persists new alerts.
     */
    private boolean active ;

    public static NetSettlementAlertManager getInstance(){
        if(instance == null){
            instance = new NetSettlementAlertManager();
        }
        return instance;
    }

    public void addAlert(TextPair textPair){
        list.add(textPair);
        // The whole list is written to the log on each change, so a later init can restore it.
        SettlementErrorLog.writeErrorLog(list, activity);
        if(active) return;
        showLatestAlert(true);
    }
    public void showAlertDialog(){
        showLatestAlert(false);
    }
    public void startTimer(){
        SharedPrefHelper.putLong("pfre_timer_log", System.currentTimeMillis());
        showLatestAlert(true);
    }
    public void removeLastAlert(){
        if(list!=null && list.size()>0) {
            list.remove(list.size()-1);
        }
        SettlementErrorLog.writeErrorLog(list, activity);
    }
    public void showLatestAlert(boolean showNotification) {
        if(list == null || list.size() == 0) return;
        // Only the last entry is used; e.g. with three queued alerts, only the third is announced
        // or formatted into the dialog.
        TextPair pair = list.get(list.size() - 1);
        if(pair == null) return;
        active = true;
        if(showNotification) {
            AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(activity, SBBDONetSettlementAlarmManager.class);
            intent.putExtra("alert_message", parserJson.getData().bdo_settlement_alert_message.getText());
            intent.putExtra("alert_message2", parserJson.getData().bdo_settlement_alert_message2.getText());
            PendingIntent sender;
            // Android 12 (API 31) and later require a PendingIntent to state its mutability
            // explicitly; older versions take flags 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                sender = PendingIntent.getBroadcast(activity, 11, intent, PendingIntent.FLAG_MUTABLE);
            } else {
                sender = PendingIntent.getBroadcast(activity, 11, intent, 0);
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.SECOND, 5);
            // the alert broadcast fires ten minutes from now
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10 * 60 * 1000, sender);
            // In notification mode no dialog is shown here; the broadcast receiver gets the two
            // alert texts as extras instead.
            return;
        }
        showErrorDialog(SettlementErrorLog.formatErrorMessage(pair,
                parserJson.getData().bdo_settlement_alert_message.getText(),
                parserJson.getData().bdo_settlement_alert_message2.getText()));
    }
    public void dismissDialog(){
        if(activity == null) return;
        if(dialog != null) dialog.dismiss();
    }

    public void init(Activity activity, CommonApplication app, ParserJson parser, SettlementErrorDialog.SettlementListener listener){
        this.activity = activity;
        this.parserJson = parser;
        this.listener = listener;
        active = false;
        list.clear();
        // The list is replaced by whatever the log returns, so alerts persisted in an earlier run
        // are available again.
        list=SettlementErrorLog.readErrorLog(activity);
    }

    public boolean isDialogShowing(){
        return dialog!=null && dialog.isShowing();
    }
    public boolean isTimerExpired(){
        long timer = SharedPrefHelper.getLong2("pfre_timer_log");
        // A stored time of 0 counts as not started; e.g. a timer stored at 1,000,000 ms expires
        // from 1,600,000 ms on, 600,000 ms (10 minutes) later.
        return (timer != 0) && (System.currentTimeMillis() - timer >= 10 * 60 * 1000);
    }
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void showErrorDialog(String message){
        if(activity!=null && !activity.isFinishing()) {
            dialog = new SettlementErrorDialog(activity, message, parserJson, listener);
            // ColorDrawable(0) is fully transparent, so only the layout's own drawing shows; the
            // title feature must be requested before setContentView or Android throws.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.bdo_net_settlement_error_dialog);
            // Stretches the dialog window to fill the screen in both directions.
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            dialog.show();
        }
    }

}
