/*
 * Shows a full-width, non-cancelable yes/no prompt whose title, message and button captions come
 * from CommonObject values passed to the constructor. The constructor only stores those values and
 * the listener. onCreate inflates the layout, binds the texts and makes this dialog the click
 * handler for both buttons. A tap on either button dismisses the dialog first and then reports the
 * choice through AccessTokenListener when one was given. Opening the dialog also records an
 * analytics page view.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.model.CommonObject;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.AnalyticsHelper;

/**
 * @desc Dialog popup
 */


public class AccessTokenDialog extends Dialog implements View.OnClickListener {

	/**
	 * Receives the user's choice; each method runs after the dialog has already been dismissed.
	 */
	public interface AccessTokenListener {
		void OnClickYesListener();
		void OnClickNoListener();

	}




	/**
	 * Only stores its arguments, because no view exists until onCreate runs on first show; a null
	 * listener is allowed and makes the buttons just close the dialog.
	 */
	public AccessTokenDialog(Context context,
							 CommonObject titleObject,
							 CommonObject textObject,
							 CommonObject yesButtonObject,
							 CommonObject cancelButtonObject,
							 AccessTokenListener listener) {
		super(context);
		this.listener = listener;

		this.titleObject = titleObject;
		this.messageObject = textObject;
		this.yesButtonObject = yesButtonObject;
		this.cancelButtonObject = cancelButtonObject;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_goto_logon:
				dismiss();
				if (listener != null)
					listener.OnClickYesListener();
				break;
			case R.id.btnCancel:
				dismiss();
				if (listener != null)
					listener.OnClickNoListener();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The no-title feature has to be requested before setContentView, or the window throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The back key and outside taps cannot close it, so the user leaves through one of the two
		// buttons.
		setCancelable(false);
		setContentView(R.layout.dialog_notification_access_token);
		Window window = getWindow();
		// The window takes the full screen width, and its height follows the layout content.
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		// TextViews
		TextView title = findViewById(R.id.tv_title);
		TextView text = findViewById(R.id.continue_internet_banking_message);


		// Buttons
		Button okButton = findViewById(R.id.btn_goto_logon);
		Button cancelButton = findViewById(R.id.btnCancel);


		// set click listeners
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		// apply data
		ObvoTraUtils.setViewText(title, titleObject);
		ObvoTraUtils.setViewText(text, messageObject);


		ObvoTraUtils.setViewText(text, messageObject);
		ObvoTraUtils.setViewText(okButton, yesButtonObject);
		ObvoTraUtils.setViewText(cancelButton, cancelButtonObject);

		AnalyticsHelper.trackPageView("ATM Restart Dialog");

	}

	private AccessTokenListener listener;

	// screen title
	private CommonObject titleObject;
	private CommonObject messageObject;

	// used in approve ui
	private CommonObject yesButtonObject;
	private CommonObject cancelButtonObject;
}
