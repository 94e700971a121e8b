/*
 * Shows a non-cancelable single-button alert that fills one text view from a title object, an HTML
 * body object or a raw message string, depending on the constructor used. onCreate picks the
 * content. If there is neither a title nor a body object and the message is non-empty, it shows
 * the message left-aligned. Otherwise it renders the body as HTML or the title as plain text and
 * appends any non-empty message. The OK button only forwards the tap to ConfirmListener and does
 * not dismiss, so closing is left to the listener. setConfirmListener must be called before the
 * button can be tapped.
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
import jp.co.obvotra.money.model.CommonObject;
import jp.co.obvotra.money.utils.ObvoTraUtils;

/**
 * @desc Dialog popup
 */


public class AlertDialog2 extends Dialog implements android.view.View.OnClickListener {

	private TextView contentView;
	private Button okButton;

	public interface ConfirmListener{
		void onClick();
	}

	public void setConfirmListener(ConfirmListener paramConfirmListener) {
		this.confirmListener = paramConfirmListener;
	}

	/**
	 * Title-based variant with an extra message that onCreate shows after the title text on its
	 * own line.
	 */
	public AlertDialog2(Context context, CommonObject titleObject, CommonObject okButtonObject,String paramMessage) {
		super(context);
		this.titleObject = titleObject;
		this.okObject = okButtonObject;
		this.message=paramMessage;
	}

	public AlertDialog2(Context context, CommonObject titleObject, CommonObject okButtonObject) {
		super(context);
		this.titleObject = titleObject;
		this.okObject = okButtonObject;
	}

	/**
	 * HTML variant: the title stays null and isHtml selects setViewHtmlText for the body in
	 * onCreate.
	 */
	public AlertDialog2(Context context,boolean isHtml, CommonObject bodyObject, CommonObject okObject) {
		super(context);
		this.bodyObject = bodyObject;
		this.isHtmlContent = isHtml;
		this.okObject = okObject;
	}

	@Override
	public void onClick(View v) {
		// There is no null check here, so a tap reaches the listener that was set beforehand.
		if(v.getId()==R.id.btnDialogOK) confirmListener.onClick();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alert_dialog);
		setCancelable(false);

		// Find Views

		contentView = findViewById(R.id.tvContentDialog);
		okButton = findViewById(R.id.btnDialogOK);


		// Raw-message case. For example, the first constructor with a null title and message
		// "Timeout" shows only "Timeout", aligned to the start.
		if ((titleObject == null && bodyObject == null) && !message.isEmpty()) {
			contentView.setGravity(Gravity.START);
			contentView.setText(message);
		}
		else {
			if (isHtmlContent) {
				ObvoTraUtils.setViewHtmlText(contentView, bodyObject);

				// append message content
				if (this.message.length() > 0)
				{
					contentView.setText(contentView.getText() + "<br/>" + this.message);
				}
			}
			else {
				ObvoTraUtils.setViewText(contentView, titleObject);

				// append message content
				if (this.message.length() > 0)
				{
					contentView.setText(contentView.getText() + "\n" + this.message);
				}
			}
		}

		ObvoTraUtils.setViewText(okButton, okObject);

		okButton.setOnClickListener(this);
	}

	/**
	 * message defaults to empty, so the length checks in onCreate still hold for constructors that
	 * take no message.
	 */
	private boolean isHtmlContent = false;
	private CommonObject titleObject;
	private CommonObject bodyObject;
	private CommonObject okObject;
	private String message = "";
	private ConfirmListener confirmListener;
}
