/*
 * Shows a full-width, non-cancelable confirmation that summarizes a request above approve and
 * cancel buttons. The summary has three label/value rows: procedure, binding message and reception
 * date. The title, message, row labels, procedure value and buttons come from CommonObject values.
 * The binding and reception-date values are plain strings and show as empty when null. The
 * constructor only stores everything. onCreate inflates the layout, binds each row and wires both
 * buttons to this class. Either button dismisses the dialog and then reports through
 * ApprovalListener when one is set, and opening the dialog records an analytics page view.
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


public class ApprovingRequestDialog extends Dialog implements View.OnClickListener {

	/**
	 * Yes maps to the approve button and No to cancel; both are called after dismissal.
	 */
	public interface ApprovalListener {
		void OnClickYesListener();
		void OnClickNoListener();

	}




	/**
	 * Arguments arrive in display order as label/value pairs, and only the binding and
	 * reception-date values are Strings.
	 */
	public ApprovingRequestDialog(Context context,
								  CommonObject titleObject,
								  CommonObject textObject,
								  CommonObject procedureTitleObject,
								  CommonObject procedureContentObject,
								  CommonObject bindingTitleObject,
								  String bindingContent,
								  CommonObject receptionDateTitleObject,
								  String receptionDateContent,
								  CommonObject yesButtonObject,
								  CommonObject cancelButtonObject,
								  ApprovalListener listener) {
		super(context);
		this.listener = listener;

		this.titleObject = titleObject;
		this.textObject = textObject;
		this.procedureTitleObject = procedureTitleObject;
		this.procedureContentObject = procedureContentObject;
		this.bindingTitleObject = bindingTitleObject;
		this.bindingText = bindingContent;
		this.receptionDateObject = receptionDateTitleObject;
		this.receptionDateText = receptionDateContent;
		this.yesButtonObject = yesButtonObject;
		this.cancelButtonObject = cancelButtonObject;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The approve button's id is the yes case; its layout id differs from the other
			// dialogs' OK buttons.
			case R.id.applying_request_alert_check_button:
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

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not cancelable, so neither the back key nor an outside tap can skip the decision.
		setCancelable(false);
		setContentView(R.layout.applying_request_alert);
		Window window = getWindow();
		// Full screen width, with height wrapping the rows.
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		// TextViews
		TextView title = findViewById(R.id.applying_request_alert_title);
		TextView text = findViewById(R.id.applying_request_alert_text);
		TextView procedureTitle = findViewById(R.id.title_ah_detail_procedure_label);
		TextView procedureContent = findViewById(R.id.content_ah_detail_procedure_label);
		TextView bindingTitle = findViewById(R.id.title_ah_detail_binding_message_label);
		TextView bindingContent = findViewById(R.id.content_ah_detail_binding_message_label);
		TextView receptionDateTitle = findViewById(R.id.title_ah_detail_reception_date_label);
		TextView receptionDateContent = findViewById(R.id.content_ah_detail_reception_date_label);

		// Buttons
		Button okButton = findViewById(R.id.applying_request_alert_check_button);
		Button cancelButton = findViewById(R.id.btnCancel);


		// set click listeners
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		// apply data
		ObvoTraUtils.setViewText(title, titleObject);
		ObvoTraUtils.setViewText(text, textObject);
		ObvoTraUtils.setViewText(procedureTitle, procedureTitleObject);
		ObvoTraUtils.setViewText(procedureContent, procedureContentObject);
		ObvoTraUtils.setViewText(bindingTitle, bindingTitleObject);
		// A null value is shown as empty text rather than passed to setText. For example,
		// bindingText null gives a blank value cell under the binding label.
		bindingContent.setText(bindingText != null ? bindingText : "");
		ObvoTraUtils.setViewText(receptionDateTitle, receptionDateObject);
		receptionDateContent.setText(receptionDateText != null ? receptionDateText : "");
		ObvoTraUtils.setViewText(okButton, yesButtonObject);
		ObvoTraUtils.setViewText(cancelButton, cancelButtonObject);

		AnalyticsHelper.trackPageView("Approval Confirm Dialog");

	}

	private ApprovalListener listener;

	// screen title
	private CommonObject titleObject;
	private CommonObject textObject;

	// used in approve ui
	private CommonObject procedureTitleObject;
	private CommonObject procedureContentObject;
	private CommonObject bindingTitleObject;
	private CommonObject receptionDateObject;
	private CommonObject yesButtonObject;
	private CommonObject cancelButtonObject;

	/**
	 * Raw values shown beside the binding and reception-date labels; either may be null.
	 */
	private String bindingText;
	private String receptionDateText;
}
