/*
 * Shows a non-cancelable notice with an OK button and a call-center button. onCreate handles the
 * title, the body and the two buttons the same way. For each one it prefers a non-empty plain
 * string field and applies the language font to it. Otherwise it falls back to the matching
 * CommonObject through setViewText, and it keeps the layout's own text when both are absent. OK
 * dismisses the dialog and then calls OkListener, while the call-center button calls
 * CallCenterListener and leaves the dialog open. Both listeners are set separately and may stay
 * null.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.model.CommonObject;
import jp.co.obvotra.money.model.PushObject;
import jp.co.obvotra.money.utils.ObvoTraUtils;

/**
 * @desc Dialog popup
 */


public class AfterChangeDebitDialog extends Dialog implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.after_change_debit_dialog);
		setCancelable(false);

		findViewById(R.id.btnDialogCallCenter).setOnClickListener(this);
		findViewById(R.id.btnDialogOK).setOnClickListener(this);

		// A non-empty string wins over the object. For example, titleText "Done" is shown as is in
		// the language font, and titleObject is ignored.
		if (titleText != null && titleText.length() > 0) {
			TextView view = findViewById(R.id.tvTitle);
			view.setText(titleText);

			// Plain strings skip setViewText, so the language-specific font is applied here
			// explicitly after setText.
			ObvoTraUtils.applyOverpassFontByLanguage(view, ObvoTraUtils.getLanguageFile(context));
		}
		else if (titleObject != null) {
			TextView view = findViewById(R.id.tvTitle);
			ObvoTraUtils.setViewText(view, titleObject);
		}


		if (bodyText != null && bodyText.length() > 0) {
			TextView view = findViewById(R.id.tvText);
			view.setText(bodyText);

			ObvoTraUtils.applyOverpassFontByLanguage(view, ObvoTraUtils.getLanguageFile(context));
		}
		else if (bodyObject != null) {
			TextView view = findViewById(R.id.tvText);
			ObvoTraUtils.setViewText(view, bodyObject);
		}


		if (okButtonText != null && okButtonText.length() > 0) {
			Button button = findViewById(R.id.btnDialogOK);
			button.setText(okButtonText);

			ObvoTraUtils.applyOverpassFontByLanguage(button, ObvoTraUtils.getLanguageFile(context));
		}
		else if (okButtonObject != null) {
			Button button = findViewById(R.id.btnDialogOK);
			ObvoTraUtils.setViewText(button, okButtonObject);
		}

		if (callCenterButtonText != null && callCenterButtonText.length() > 0) {
			Button button = findViewById(R.id.btnDialogCallCenter);
			button.setText(callCenterButtonText);

			ObvoTraUtils.applyOverpassFontByLanguage(button, ObvoTraUtils.getLanguageFile(context));
		}
		else if (callCenterButtonObject != null) {
			Button button = findViewById(R.id.btnDialogCallCenter);
			ObvoTraUtils.setViewText(button, callCenterButtonObject);
		}


	}

	public interface OkListener{
		void OnClickListener();
	}
	public interface CallCenterListener {
		void OnClickListener();
	}

	/**
	 * Keeps the context for font lookups in onCreate. This constructor leaves the plain-text
	 * fields null, so every view is filled from the CommonObjects or kept from the layout.
	 */
	public AfterChangeDebitDialog(Context context, CommonObject paramTitleObject, CommonObject paramBodyObject, CommonObject paramOkButtonObject, CommonObject paramCallCenterButtonObject) {
		super(context);
		this.context = context;

		titleObject = paramTitleObject;
		bodyObject = paramBodyObject;
		okButtonObject = paramOkButtonObject;
		callCenterButtonObject = paramCallCenterButtonObject;
	}


	public void setCallCenterListener(CallCenterListener listener) {
		this.callCenterListener = listener;
	}
	public void setOkListener(OkListener listener) {
		this.okListener = listener;
	}

	@Override
	public void onClick(View v) {
		// The returned value is not used; the call is made before the button is identified.
		new PushObject().getUrl();
		switch (v.getId()) {
			// This branch does not dismiss, so the dialog stays up after the call-center listener
			// runs. The OK branch below dismisses before it notifies.
			case R.id.btnDialogCallCenter:
				if (callCenterListener != null)
					callCenterListener.OnClickListener();
				break;

			case R.id.btnDialogOK:
				dismiss();
				if (okListener != null)
					okListener.OnClickListener();
				break;
		}
	}




	/**
	 * Used to look up the language file when fonts are applied to plain strings.
	 */
	private Context context;
	private OkListener okListener;
	private CallCenterListener callCenterListener;

	private CommonObject titleObject;
	private CommonObject bodyObject;
	private CommonObject okButtonObject;
	private CommonObject callCenterButtonObject;

	/**
	 * Optional plain strings; in onCreate, each non-empty one overrides its CommonObject
	 * counterpart.
	 */
	private String titleText;
	private String bodyText;
	private String okButtonText;
	private String callCenterButtonText;


}
