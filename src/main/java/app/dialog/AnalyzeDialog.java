/*
 * Shows a non-cancelable dialog with a title and a single OK button, both given as plain strings
 * to the constructor. onCreate always sets the button text but sets the title only when it is
 * non-empty, so otherwise the layout's title stays. Tapping OK dismisses the dialog and then calls
 * the optional AnalyzeListener.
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
import jp.co.obvotra.money.model.PushObject;
import jp.co.obvotra.money.utils.ObvoTraUtils;

/**
 * @desc Dialog popup
 */


public class AnalyzeDialog extends Dialog implements View.OnClickListener {

	public interface AnalyzeListener {
		void OnClickListener();
	}
	/**
	 * Used here only to look up the language file for the title font.
	 */
	private Context context;

	public AnalyzeDialog(Context context,String title,String okText) {
		super(context);
		this.context = context;
		this.title = title;
		this.okText=okText;
	}

	public void setAnalyzeListener(AnalyzeListener analyzeListener) {
		this.listener = analyzeListener;
	}

	@Override
	public void onClick(View v) {
		// The result of this call is discarded before the button id is checked.
		new PushObject().getUrl();
		switch (v.getId()) {
			case R.id.btnAnalyzeOk:
				dismiss();
				if (listener != null)
					listener.OnClickListener();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.analyze_dialog);
		setCancelable(false);

		// set ok button
		Button okButton = findViewById(R.id.btnAnalyzeOk);
		// okText is applied without a check, so it replaces the layout caption even when it is
		// empty.
		okButton.setText(okText);
		okButton.setOnClickListener(this);

		// set title text
		if (title != null && title.length() > 0) {
			TextView titleTextView = findViewById(R.id.tvTitle);
			titleTextView.setText(title);

			ObvoTraUtils.applyOverpassFontByLanguage(titleTextView, ObvoTraUtils.getLanguageFile(context));
		}

	}

	private String title;
	private String okText;
	private AnalyzeListener listener;

}
