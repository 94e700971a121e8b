/*
 * Shows the result of a money transfer: a success layout with the reference number and a share
 * button, or an error layout whose message comes from the intent extras. onCreate restores the
 * shared sender profile, then initData reads the extras and shared models, initUI binds the views,
 * starts the customer-center load and picks the title, and setTextForLanguage fills the labels.
 * initData must run before initUI, because initUI reads isSuccess and networkErrorCode.
 * initNavigationBar must come after initUI, which assigns navBar. The customer-center reply comes
 * back through responseData into initSupportCustomer, which sets the call number view and the open
 * or closed state read by the call-icon click.
 */
package jp.co.obvotra.money.bdo.selectreceiver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import constants.AppConstants;

import java.util.Date;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.ActivityCallCenter;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.CommonObject;
import jp.co.obvotra.money.model.CustomBase;
import jp.co.obvotra.money.model.HolidayParser;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.sao.CustomerCenterSAO;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.ResourceUtil;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;
import listener.ResponseListener;

import app.network.ErrorDialogInfo;
import app.network.ErrorHandler2;

import app.model2.AccountSummary;
import app.model2.Beneficiary;
import app.model2.RemitConfirmation;
import app.model2.RemittanceProfile;

public class SBFinishActivity extends BaseActivity implements NavigationListener, View.OnClickListener, ResponseListener {
	/**
	 * Read from the "isSuccess" extra; it chooses the layout, the title, the label texts and the
	 * page name sent to analytics in onResume.
	 */
	private boolean isSuccess = false;
	private NavigationBar navBar;
	private LinearLayout successLayout;
	private LinearLayout callLayout;

	private TextView shareButton;
	private TextView okButton;

	private CommonObject title;

	private TextView info1Label, info2Label, info3Label, error1Label
			, error2Label, error3Label, error4Label;
	/**
	 * When this code is non-empty, it takes priority over messageId: setTextForLanguage builds the
	 * message from it, and the errorInfo lookup in initUI is skipped.
	 */
	private String networkErrorCode;
	private ErrorDialogInfo errorInfo;

	private CommonApplication app;

	private ParserJson parser;

	private String messageId = "";

	private String refNumber = "";
	private TextView refNoView;

	RemittanceProfile senderInfo;
	RemitConfirmation transferInfo;
	AccountSummary receiveLocation;
	Beneficiary receiverInfo;

	private CustomBase customBase;
	private HolidayParser holidayParser;
	/**
	 * Set only by initSupportCustomer. It only chooses which analytics event the call icon sends;
	 * both cases open ActivityCallCenter.
	 */
	private boolean isCustomerCenterOpen = false;
	private ImageView callIcon;
	private TextView callNumberView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finish_receiver);
		// Hands the parcel stored by onSaveInstanceState to RemittanceProfile.copyFrom before
		// initData reads RemittanceProfile.getInstance() for the share text.
		if (savedInstanceState != null) {
			RemittanceProfile s = savedInstanceState.getParcelable("BDORemitteeSenderInfo");
			RemittanceProfile.copyFrom(s);
		}

		initData();
		initUI();
		initNavigationBar();
	}

	private void initData() {
		app = (CommonApplication) getApplication();
		parser = new ParserJson(this, app.getOptLanguage());

		// A missing extra defaults to false, so the error layout is shown.
		isSuccess = getIntent().getBooleanExtra("isSuccess", false);
		if (!isSuccess) {
			messageId = getIntent().getStringExtra("messageId");
			networkErrorCode = getIntent().getStringExtra("networkErrorCode");
			refNumber = "";
		} else {
			messageId = "";
			// These four models are loaded only on success; on error they stay null, and only the
			// share handler, reachable from the success layout, reads them.
			receiverInfo = (Beneficiary) getIntent().getSerializableExtra(AppConstants.EXTRA_RECEIVER);

			senderInfo = RemittanceProfile.getInstance();
			transferInfo = RemitConfirmation.getInstance();
			receiveLocation = AccountSummary.getInstance();

			refNumber = getIntent().getStringExtra("rcvNumKey");
		}
	}

	private void initNavigationBar() {
		navBar.makeIconsInvisible();
		navBar.setINavigationOnClick(this);
		navBar.setIconRight(R.drawable.ic_question_green);
	}

	private void initUI() {

		navBar = (NavigationBar) findViewById(R.id.nvBar);
		successLayout = (LinearLayout) findViewById(R.id.lnSuccess);
		callLayout = (LinearLayout) findViewById(R.id.lnCall);

		info1Label = (TextView) findViewById(R.id.bdo_send_finish_info1_label);
		info2Label = (TextView) findViewById(R.id.bdo_send_finish_info2_label);
		info3Label = (TextView) findViewById(R.id.bdo_send_finish_info3_label);

		error1Label = (TextView) findViewById(R.id.bdo_send_finish_error1_label);
		error2Label = (TextView) findViewById(R.id.bdo_send_finish_error2_label);
		error3Label = (TextView) findViewById(R.id.bdo_send_finish_error3_label);
		error4Label = (TextView) findViewById(R.id.bdo_send_finish_error4_label);

		shareButton = (TextView) findViewById(R.id.tvShare);
		okButton = (TextView) findViewById(R.id.tvOk);

		refNoView = (TextView) findViewById(R.id.tvRefsNo);

		okButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);

		callIcon = (ImageView)findViewById(R.id.call_open_telephone);
		callIcon.setOnClickListener(this);
		callNumberView = (TextView) findViewById(R.id.main_call_number);
		// The activity is passed as the listener, so the reply reaches responseData and then
		// initSupportCustomer, which writes callNumberView and callIcon, both bound just above.
		CustomerCenterSAO customerCenterSAO = new CustomerCenterSAO(this, this);
		customerCenterSAO.loadDataResponse();

		// Outside production, tapping the title cycles the app language and reruns
		// setTextForLanguage with the same parser and title object.
		if(!"production".equalsIgnoreCase(AppConstants.ENVIRONMENT)) {
			navBar.getTextViewTiltle().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ObvoTraUtils.cycleOptLanguage(app);
					setTextForLanguage();
				}
			});
		}

		if (isSuccess) {
			successLayout.setVisibility(View.VISIBLE);
			callLayout.setVisibility(View.GONE);

			refNoView.setText(refNumber);

			title = parser.getData().bdo_send_finish_title;
		} else {
			if (networkErrorCode == null || networkErrorCode.length() == 0) {
				// Look up errorInfo only when no network error code was passed. Its note is
				// then shown in error4Label, with "ERROR_050" as the fallback.
				errorInfo = ErrorHandler2.findSevenError(getApplicationContext(), messageId);
			}

			successLayout.setVisibility(View.GONE);
			callLayout.setVisibility(View.VISIBLE);

			title = parser.getData().bdo_send_finish_title_error;
		}

		setTextForLanguage();
	}

	/**
	 * Called from initUI and from the language toggle. On the error path it either maps a network
	 * code to a fixed message, or hides error3Label and shows errorInfo's note, with "ERROR_050"
	 * when no note was found.
	 */
	private void setTextForLanguage() {
		final TextView labDown = navBar.getTextViewTiltle();
		ObvoTraUtils.setViewText(labDown,title);

		if (isSuccess) {
			ObvoTraUtils.setViewText(info1Label,parser.getData().bdo_send_finish_info1_label);
			ObvoTraUtils.setViewText(info2Label,parser.getData().bdo_send_finish_info2_label);
			ObvoTraUtils.setViewText(info3Label,parser.getData().bdo_send_finish_info3_label);

			ObvoTraUtils.setViewText(shareButton,parser.getData().bdo_send_finish_share_button);

		} else {
			ObvoTraUtils.setViewText(error1Label,parser.getData().bdo_send_finish_error1_label);
			ObvoTraUtils.setViewText(error2Label,parser.getData().bdo_send_finish_error2_label);
			ObvoTraUtils.setViewText(error3Label,parser.getData().bdo_send_finish_error2_label);
			ObvoTraUtils.setViewText(error4Label,parser.getData().bdo_send_finish_error2_label);

			// Example: "ERROR_222" selects key bdoError_NetSettlementPay; the message goes into
			// error1Label, error2Label and error3Label are hidden, and error4Label shows
			// "ERROR_222" itself.
			if (networkErrorCode != null && networkErrorCode.length() > 0) {
				String key="";
				if (networkErrorCode.equalsIgnoreCase("ERROR_222")) {
					key = "bdoError_NetSettlementPay";
				} else if (networkErrorCode.equalsIgnoreCase("ERROR_1000")) {
					key = "bdoError_NetSettlementPayAPI";
				}

				String msg = ResourceUtil.getFixedString(key);
				// Turns the two-character sequence backslash-n in the stored text into real line
				// breaks.
				msg = msg.replace("\\n", "\n");

				error1Label.setText(msg);

				error2Label.setVisibility(View.GONE);
				error3Label.setVisibility(View.GONE);
				error4Label.setText(networkErrorCode);
			} else {
				error3Label.setVisibility(View.GONE);
				if (errorInfo != null) {
					error4Label.setText(errorInfo.note);
				} else {
					error4Label.setText("ERROR_050");
				}
			}
		}

		ObvoTraUtils.setViewText(okButton,parser.getData().bdo_send_back_to_top_button);

	}

	@Override
	public void OnSlideClick() {
	}

	@Override
	public void OnCloseClick() {
		Intent intent = new Intent(this, ActivityCallCenter.class);
		startActivity(intent);
	}

	/**
	 * An empty response leaves the call number text and icon exactly as the layout defines them.
	 */
	public void initSupportCustomer(String responseObject) {
		if(responseObject.equals("") || responseObject.isEmpty()) {

		}else {
			holidayParser = new HolidayParser(responseObject);
			// Assigns app here if it is still null, since both getCustomBaseForLanguage and the
			// font call below need it.
			if (app == null) {
				app = (CommonApplication) getApplication();
			}
			customBase = ObvoTraUtils.getCustomBaseForLanguage(responseObject, app);

			Date currentDate = new Date();
			// Opening hours are checked against the device's current time for the
			// language-specific entry.
			if (holidayParser.isOpenCustomerCenter(customBase, currentDate)) {
				isCustomerCenterOpen = true;
			} else {
				isCustomerCenterOpen = false;
			}
			if (isCustomerCenterOpen) {
				customBase = ObvoTraUtils.getCustomBaseForLanguage(responseObject, app);
				callNumberView.setText(customBase.getTel());
				callNumberView.setEnabled(true);
			} else {
				// When the center is closed, the view shows the closed label instead of a number
				// and the icon switches to its disabled image; the view itself stays enabled.
				ObvoTraUtils.setViewText(callNumberView, parser.getData().bdo_send_finish_close_label);
				callNumberView.setEnabled(true);
				callIcon.setImageResource(R.drawable.ic_call_disable);
			}
			ObvoTraUtils.applyOverpassFontByLanguage(callNumberView,app.getOptLanguage());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvOk:
				AnalyticsHelper.sendButtonEvent(4123, 0L);
				setResult(RESULT_OK);
				finish();
				break;
			case R.id.tvShare:
				AnalyticsHelper.sendButtonEvent(4120, 0L);
				String text = "";
				// The receive-method code is parsed as an int; only 1 uses the template that also
				// has a %%receiveMethod%% placeholder.
				int locKey = Integer.parseInt(receiverInfo.getWaysToRcvCd());

				if (locKey == 1) {
					String locText = "";
					String str = parser.getData().bdo_send_finish_share_message_money.getText();
					// locText stays "" when the branch code is null or matches none of the three
					// location constants, so the placeholder is just removed.
					if (receiveLocation.getBranchCode() != null) {
						String locationDB = receiveLocation.getBranchCode();
						if (locationDB != null) {
							if (locationDB.equalsIgnoreCase(AppConstants.LOCATION_ANYWHERE)) {
								locText = parser.getData().bdo_send_money_location_Anywhere.getText();
							} else if (locationDB.equalsIgnoreCase(AppConstants.LOCATION_CEBUANA)) {
								locText = parser.getData().bdo_send_location_CebuanaLhuiller.getText();
							} else if (locationDB.equalsIgnoreCase(AppConstants.LOCATION_M_LHUILLIER)) {
								locText = parser.getData().bdo_send_location_MLhuiller.getText();
							}
						}
					}

					// The receive-method placeholder is filled first; the other replacements are
					// the same as in the else branch. Example: a refNumber of "123" turns
					// "%%refNo%%" into "123".
					str = str.replace("%%receiveMethod%%", locText);
					String msg = str.replace("%%sndrFirstNm%%", senderInfo.getSenderFirstName())
							.replace("%%sndrLastNm%%", senderInfo.getSenderLastName())
							.replace("%%rcvrFirstNm%%", receiverInfo.getRcvrFirstName())
							.replace("%%rcvrLastNm%%", receiverInfo.getRcvrLastName())
							.replace("%%refNo%%", refNumber)
							.replace("%%landedAmt%%", transferInfo.getLandedAmt());

					text = msg;
				} else {
					String str = parser.getData().bdo_send_finish_share_message.getText();
					String msg = str.replace("%%sndrFirstNm%%", senderInfo.getSenderFirstName())
							.replace("%%sndrLastNm%%", senderInfo.getSenderLastName())
							.replace("%%rcvrFirstNm%%", receiverInfo.getRcvrFirstName())
							.replace("%%rcvrLastNm%%", receiverInfo.getRcvrLastName())
							.replace("%%refNo%%", refNumber)
							.replace("%%landedAmt%%", transferInfo.getLandedAmt());

					text = msg;
				}

				// An ACTION_SEND with type text/plain lets the system offer any app that accepts
				// plain text.
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_TEXT, text);

				startActivity(share);
				break;
			case R.id.call_open_telephone:
				if (isCustomerCenterOpen) {
					AnalyticsHelper.sendButtonEvent(4121, 0L);
				} else {
					AnalyticsHelper.sendButtonEvent(4122, 0L);
				}
				Intent intent = new Intent(this, ActivityCallCenter.class);
				startActivity(intent);
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isSuccess) {
			AnalyticsHelper.trackPageView("BDO Finish Money Transfer Success");
		} else {
			AnalyticsHelper.trackPageView("BDO Finish Money Transfer Error");
		}
	}

	/**
	 * Back is ignored, so the screen can only be closed with the OK button, which sets RESULT_OK.
	 */
	@Override
	public void onBackPressed() {
		// do nothing;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the shared sender profile under the key that onCreate reads when the activity is
		// recreated.
		outState.putParcelable("BDORemitteeSenderInfo", RemittanceProfile.getInstance());
	}

	@Override
	public void responseData(String responseObject) {
		initSupportCustomer(responseObject);
	}
}
