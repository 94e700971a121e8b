/*
 * Shows a non-cancelable error dialog with a given message and three actions: call, delete and
 * cancel. Their captions come from the ParserJson data. Every tap dismisses the dialog first and
 * then invokes the matching SettlementListener method, so a listener must be supplied.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.model.ParserJson;

public class SettlementErrorDialog extends Dialog implements View.OnClickListener{

    private TextView messageView;
    private Button callButton;
    private Button deleteButton;
    private Button cancelButton;
    private String message = "";
    private SettlementListener listener;
    private ParserJson parserJson;
    public interface SettlementListener {
        void onCall();
        void onCancel();
        void onDelete();
    }
    /**
     * The message is shown as given. parserJson must already hold its data, because onCreate reads
     * the button captions from it.
     */
    public SettlementErrorDialog(Context context, String message, ParserJson parserJson, SettlementListener listener) {
        super(context);
        this.message = message;
        this.parserJson = parserJson;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Dismissal is shared by all three buttons and happens before the switch picks a callback.
        dismiss();
        switch (view.getId()){
            case R.id.viewCall:
                listener.onCall();
                break;
            case R.id.viewCancel:
                listener.onCancel();
                break;
            case R.id.viewDelete:
                listener.onDelete();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bdo_net_settlement_error_dialog);
        setCancelable(false);
        messageView =  findViewById(R.id.tvContentDialog);
        messageView.setText(message);
        callButton = findViewById(R.id.viewCall);
        // Caption mapping: alert button1 labels call, button2 labels delete and button3 labels
        // cancel.
        callButton.setText(parserJson.getData().bdo_settlement_alert_button1.getText());
        callButton.setOnClickListener(this);
        deleteButton = findViewById(R.id.viewDelete);
        deleteButton.setText(parserJson.getData().bdo_settlement_alert_button2.getText());
        deleteButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.viewCancel);
        cancelButton.setText(parserJson.getData().bdo_settlement_alert_button3.getText());
        cancelButton.setOnClickListener(this);
    }

}
