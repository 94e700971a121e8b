/*
 * Shows a non-cancelable dialog with a title, a cancel button and two alternative OK buttons in
 * the layout. The event string decides which OK is visible. The plain OK button shows when the
 * event is "exchange" in any letter case or empty; otherwise the event button group shows. Both OK
 * buttons dismiss and then call TransferOkListener, while cancel calls CancelListener before
 * dismissing. Title, OK caption and title gravity are optional. Gravity is applied only in
 * onCreate, so setTitleGravity has to run before the first show.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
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


public class TransferDialog extends Dialog implements android.view.View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.transfer_dialog);
		setCancelable(false);


		// set ok button click listener
		findViewById(R.id.btnDialogOk2).setOnClickListener(this);
		findViewById(R.id.btnDialogCancel).setOnClickListener(this);
		findViewById(R.id.btnDialogOK).setOnClickListener(this);

		// hide/show ok buttons
		findViewById(R.id.eventButton).setVisibility(View.VISIBLE);
		findViewById(R.id.btnDialogOK).setVisibility(View.GONE);
		// For example, "EXCHANGE" or the default "" shows the plain OK button; any other value, or
		// an explicit null from a constructor, keeps the event button group.
		if (event != null && (event.equalsIgnoreCase("exchange") || event.equals("")))
		{
			findViewById(R.id.eventButton).setVisibility(View.GONE);
			findViewById(R.id.btnDialogOK).setVisibility(View.VISIBLE);
		}

		// set title text
		if (title != null && title.length() > 0) {
			TextView titleTextView = findViewById(R.id.tvTitle);
			// Center gravity unless setTitleGravity ran earlier.
			titleTextView.setGravity(titleGravity);
			titleTextView.setText(title);

			ObvoTraUtils.applyOverpassFontByLanguage(titleTextView, ObvoTraUtils.getLanguageFile(context));
		}

		// set ok button text
		if (okText != null && okText.length() > 0) {
			Button button = findViewById(R.id.btnDialogOk2);
			button.setText(okText);

			((Button) findViewById(R.id.btnDialogOK)).setText(okText);

			ObvoTraUtils.applyOverpassFontByLanguage(button, ObvoTraUtils.getLanguageFile(context));
		}
	}

	private Context context;

	/**
	 * Title only: the button keeps the layout's text.
	 */
	public TransferDialog(final Context paramContext, final String paramTitle) {
		this(paramContext, paramTitle, null);
	}

	public TransferDialog(final Context paramContext,  final String paramTitle, final String paramOkText) {
		super(paramContext);
		this.context = paramContext;
		title = paramTitle;
		okText = paramOkText;
	}

	/**
	 * An event passed here decides in onCreate which OK button is shown.
	 */
	public TransferDialog(final Context paramContext, final String paramTitle, final String paramOkText, final String paramEvent) {
		super(paramContext);
		this.context = paramContext;
		title = paramTitle;
		okText = paramOkText;
		event = paramEvent;
	}

	public TransferDialog(final Context paramContext, final String paramTitle, final String paramOkText, final String paramEvent, final String extra) {
		super(paramContext);
		this.context = paramContext;
		title = paramTitle;
		okText = paramOkText;
		event = paramEvent;
	}

	/**
	 * The listener can be passed here or later through setOkListener; the last assignment wins.
	 */
	public TransferDialog(final Context paramContext, final TransferOkListener paramListener, final String paramTitle, final String paramOkText) {
		super(paramContext);
		this.context = paramContext;
		okListener = paramListener;
		title = paramTitle;
		okText = paramOkText;
	}

	public interface CancelListener{
		void OnClickListener();
	}

	public interface TransferOkListener{
		void OnClickListener();
	}


	public void setCancelListener(CancelListener paramCancelListener) {
		cancelListener = paramCancelListener;
	}

	public void setOkListener(TransferOkListener paramOkListener) {
		okListener = paramOkListener;
	}


	public void setTitleGravity(int paramGravityFlag) {
		titleGravity = paramGravityFlag;
	}

	@Override
	public void onClick(final View v) {
		new PushObject().getUrl();
		// Cancel notifies before dismissing, while both OK ids dismiss first and then notify.
		switch (v.getId()) {
			case R.id.btnDialogCancel:
				// execute event
				if (cancelListener != null)
					cancelListener.OnClickListener();

				// dismiss dialog
				dismiss();
				break;

			case R.id.btnDialogOK:
				dismiss();

				if (okListener != null)
					okListener.OnClickListener();
				break;
			case R.id.btnDialogOk2:
				dismiss();

				if (okListener != null)
					okListener.OnClickListener();
				break;
		}
	}

	private CancelListener cancelListener;
	private TransferOkListener okListener;
	private String title;
	private String okText;
	/**
	 * Empty by default, which selects the plain OK button.
	 */
	private String event = "";
	private int titleGravity = Gravity.CENTER;

}
