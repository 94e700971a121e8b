/*
 * Shows a short message in a dialog with a transparent window background and closes it
 * automatically, like a toast. The message can be a plain string, or a CommonObject whose text and
 * style are applied together with the font for the current language.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.model.CommonObject;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class ToastDialog extends Dialog {

	private String message;
	private Context context;
	/**
	 * Null when the string constructor is used, which selects the plain-text branch in onCreate.
	 */
	private CommonObject textStyle;

	public ToastDialog(Context context, String message) {
		super(context);
		this.context = context;
		this.message = message;
	}

	public ToastDialog(Context context,CommonObject textStyle){
		super(context);
		this.context = context;

		this.textStyle = textStyle;
		this.message = textStyle.getText();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.toast_layout);

		// A null or empty message leaves the layout's own text in the message view.
		if(this.textStyle != null && message != null && message.length() > 0){
			TextView tvMessage = (TextView) findViewById(R.id.tvMessage);
			tvMessage.setText(message);
			ObvoTraUtils.setViewText(tvMessage, this.textStyle);

			String fontFile = ObvoTraUtils.getLanguageFile(context);
			ObvoTraUtils.applyOverpassFontByLanguage(tvMessage, fontFile);
		} else if(message != null && message.length() > 0){
			TextView tvMessage = (TextView) findViewById(R.id.tvMessage);
			tvMessage.setText(message);
		}

	}

	@Override
	public void show() {
		super.show();
		// closes itself after two seconds, like a toast
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		}, 2000);
	}
}
