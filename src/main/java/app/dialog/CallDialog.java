/*
 * Shows a non-cancelable call prompt that reads the customer-center phone number from a bundled
 * JSON asset and picks the entry for the app's current language. Title and button texts come from
 * a ParserJson built for the same language. The yes button first lets showMenuNotice take over the
 * action. If it does not, the dialog checks the call permission. When the permission is missing it
 * requests it and stays open; when granted it starts a direct call and closes. The no button and
 * the back key just dismiss. The context has to be an Activity, since it is cast to one for the
 * application, the permission request and the notice.
 */
package app.dialog;

import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CallDialog extends Dialog {
    private Context context;
    /**
     * Holds this dialog so the anonymous listeners below can dismiss it, because inside them this
     * refers to the listener.
     */
    private Dialog self;
    private ParserJson parser;
    private CommonApplication application;
	public CallDialog(Context context) {
		super(context);
		this.context = context;
	}
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.call_dialog);
		self = this;
		setCancelable(false);

		// Phone numberの取得
		JSONObject  mJsonObject = null;
		try {
			// The asset is read as an object keyed by language code, and each entry holds a tel
			// field.
			mJsonObject = new JSONObject(JsonUtil.readAssetText(context, "customer_center.json"));
		} catch (JSONException e) {
			AppLog.logError("CallDialog", e.getMessage());
		}
		AppLog.logInfo("CustomerCenterList", mJsonObject.toString());

        application =(CommonApplication) ((Activity)context).getApplication();
        String currentLang = application.getOptLanguage();
		// Narrows the full list to the entry for the current language before tel is read.
		mJsonObject = JsonUtil.getJsonObject(mJsonObject, currentLang);
		AppLog.logInfo("Object", mJsonObject.toString());
		final String phone = JsonUtil.getJsonString(mJsonObject, "tel");

		//Json Data
        parser = new ParserJson(context, application.getOptLanguage());
        // Title, yes and no captions all come from the parser loaded for the current language.
        String title = parser.getData().call_message.getText();
        String ok = parser.getData().yes.getText();
        String cancel = parser.getData().no.getText();

		TextView titleTextView = findViewById(R.id.callDialogTitle);
		titleTextView.setText(title);

        TextView phoneNumberTextView = findViewById(R.id.callDialogPhoneNumber);
        phoneNumberTextView.setText(phone);
        ObvoTraUtils.applyBebasNeueFont(findViewById(R.id.callDialogPhoneNumber));

        ObvoTraUtils.applyOverpassFontByLanguage(findViewById(R.id.callDialogTitle), ObvoTraUtils.getLanguageFile(context));


		Button okButton = findViewById(R.id.callDialogYes);
		okButton.setText(ok);

		ObvoTraUtils.applyOverpassFontByLanguage(okButton, ObvoTraUtils.getLanguageFile(context));

		okButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {

                // When showMenuNotice returns true for key "f15", the call flow stops and the
                // dialog stays open.
                if (!ObvoTraUtils.showMenuNotice(application, (Activity)context, parser, "f15")) {
                    int permissionCheck = ContextCompat.checkSelfPermission(context, "android.permission.CALL_PHONE");

                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        // The request uses code 102 and returns at once. No call is placed, so the
                        // user has to tap yes again after the Activity receives the result.
                        ActivityCompat.requestPermissions((Activity) context, new String[]{"android.permission.CALL_PHONE"}, 102);
                        return;
                    }

                    // ACTION_CALL dials without further confirmation, which is why the CALL_PHONE
                    // permission is checked first.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                    context.startActivity(intent);

                    self.dismiss();
                }
			}
		});

		Button cancelButton = findViewById(R.id.callDialogNo);
		cancelButton.setText(cancel);

		ObvoTraUtils.applyOverpassFontByLanguage(cancelButton, ObvoTraUtils.getLanguageFile(context));

		cancelButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				self.dismiss();
			}
		});
		// key listener
		setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back dismisses, and returning true consumes every key event, including keys
				// other than back.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					self.dismiss();
				}
				return true;
			}
		});
    }
}
