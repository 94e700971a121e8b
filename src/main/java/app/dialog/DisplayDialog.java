/*
 * Shows a non-cancelable yes/no dialog whose title and button captions are optional CommonObject
 * values. onCreate applies each object, with the language font, only when it is non-null and has
 * non-empty text; otherwise the layout's own text stays. Each button dismisses the dialog,
 * notifies the optional DisplayListener and then sends an analytics button event. That event is 1
 * for yes and 0 for no under the same event id.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.model.CommonObject;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.AnalyticsHelper;

/**
 * @desc Dialog popup
 */


public class DisplayDialog extends Dialog implements View.OnClickListener {

	public interface DisplayListener {
		void OnClickYesListener();
		void OnClickNoListener();
	}

	/**
	 * Stores the listener and captions only; a null listener still lets both buttons close the
	 * dialog and send the event.
	 */
	public DisplayDialog(Context context, DisplayListener listener, CommonObject titleObject, CommonObject okObject, CommonObject cancelObject) {
		super(context);
		this.context = context;
		this.listener = listener;

		this.titleObject = titleObject;
		this.okObject = okObject;
		this.cancelObject = cancelObject;
	}

	@Override
	public void onClick(View v) {

		// Both branches run in the order dismiss, listener, analytics, so the event is sent even
		// when no listener is set.
		switch (v.getId()) {
			case R.id.btnOk:
				dismiss();
				if (listener != null)
					listener.OnClickYesListener();
				AnalyticsHelper.sendButtonEvent(510, 1L);
				break;
			case R.id.btnCancel:
				dismiss();
				if (listener != null)
					listener.OnClickNoListener();
				AnalyticsHelper.sendButtonEvent(510, 0L);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.display_dialog);
		setCancelable(false);

		// set click listeners
		findViewById(R.id.btnOk).setOnClickListener(this);
		findViewById(R.id.btnCancel).setOnClickListener(this);

		// set title text
		if (titleObject != null && titleObject.getText().length() > 0) {
			TextView textView = findViewById(R.id.tvTitileDialog);
			ObvoTraUtils.setViewText(textView, titleObject);

			ObvoTraUtils.applyOverpassFontByLanguage(textView, ObvoTraUtils.getLanguageFile(context));
		}

		if (okObject != null && okObject.getText().length() > 0) {
			Button button = findViewById(R.id.btnOk);
			ObvoTraUtils.setViewText(button, okObject);

			ObvoTraUtils.applyOverpassFontByLanguage(button, ObvoTraUtils.getLanguageFile(context));
		}

		if (cancelObject != null && cancelObject.getText().length() > 0) {
			Button button = findViewById(R.id.btnCancel);
			ObvoTraUtils.setViewText(button, cancelObject);

			ObvoTraUtils.applyOverpassFontByLanguage(button, ObvoTraUtils.getLanguageFile(context));
		}
	}

	private DisplayListener listener;
	/**
	 * Kept for the language-file lookup when fonts are applied.
	 */
	private Context context;

	private CommonObject titleObject;
	private CommonObject okObject;
	private CommonObject cancelObject;
}
