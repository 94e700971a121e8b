/*
 * Shows the receivers passed in through the intent together with the account balance. Tapping a
 * receiver first checks the logon state, then rejects receivers that have no address parts at all,
 * and otherwise opens SBAgreeReceiverActivity for a result. When that screen returns RESULT_OK,
 * this screen also sets RESULT_OK and finishes, passing the result up to its own caller.
 */
package jp.co.obvotra.money.bdo.selectreceiver.activity;

import receiver.ReceiverListData;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import b5.ReceiverListAdapter2;

import java.util.ArrayList;
import java.util.List;

import constants.AppConstants;

import app.dialog.TransferDialog;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.ActivityCallCenter;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.CommonObject;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.JapaneseStringUtils;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

import app.config.AzureLogonManager;

import app.model2.Beneficiary;

public class SBListSelectReceiverActivty extends BaseActivity implements NavigationListener {
	private NavigationBar navBar;
	private TextView balanceLabel, yenLabel, yenAmountView;
	private ListView receiverList;
	private List<Beneficiary> receivers;

	private CommonApplication app;
	private ParserJson parser;

	private ReceiverListAdapter2 receiverAdapter;

	/**
	 * Used both when starting SBAgreeReceiverActivity and when matching its result in
	 * onActivityResult.
	 */
	public static int requestCode = 20;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_receiver);

		// initData builds the adapter that initUI attaches; initUI assigns navBar, which
		// initNavigationBar and initLanguage both use.
		initData();
		initUI();
		initNavigationBar();

		initLanguage();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.trackPageView("BDO Receiver Selection");
	}

	private void initData() {
		app = (CommonApplication) getApplication();
		parser = new ParserJson(this, app.getOptLanguage());
		receivers = new ArrayList<>();
		Intent intent = getIntent();

		// The "data" extra must hold a ReceiverListData. Its list feeds the adapter, and item
		// clicks index into that same list.
		ReceiverListData serializable = (ReceiverListData) intent.getSerializableExtra("data");
		receivers = serializable.getReceivers();

		receiverAdapter = new ReceiverListAdapter2(receivers);


	}

	private void initLanguage() {
		CommonObject title = parser.getData().bdo_send_select_receiver_title;
		ObvoTraUtils.setViewText(navBar.getTextViewTiltle(), title);

		CommonObject balance = parser.getData().dbs_deposit_balance_label;
		ObvoTraUtils.setViewText(balanceLabel , balance);

		CommonObject yen = parser.getData().dbs_yen_label;
		ObvoTraUtils.setViewText(yenLabel , yen);
	}

	private void initNavigationBar() {
		navBar.makeIconsInvisible();
		navBar.setIcon(R.drawable.back_black);
		navBar.setINavigationOnClick(this);
		navBar.setIconRight(R.drawable.ic_question_green);
	}

	private void initUI() {
		navBar = (NavigationBar) findViewById(R.id.nvBar);
		balanceLabel = (TextView)findViewById(R.id.dbs_deposit_balance_label);
		yenAmountView = (TextView) findViewById(R.id.tvNumberYen);
		yenLabel = (TextView) findViewById(R.id.tvMoneyYen);
		receiverList = (ListView) findViewById(R.id.lsvReceiver);
		receiverList.setAdapter(receiverAdapter);
		receiverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				AnalyticsHelper.sendButtonEvent(4020, 0L);
				// Checked before any receiver is read. If it fails, the user is logged out and
				// taken back to the main screen.
				if (!AzureLogonManager.getInstance().canProceed()) {
					ObvoTraUtils.logoutAndReturnToMain(SBListSelectReceiverActivty.this);
					return;
				}

				Beneficiary receiver = receivers.get(i);
				// The error dialog appears only when all four address parts are null or empty.
				// Example: a receiver with just a city set goes on to the agree screen.
				if (JapaneseStringUtils.isNullOrEmpty(receiver.getRcvrAddrCountryName())
						&& JapaneseStringUtils.isNullOrEmpty(receiver.getRcvrAddrState())
						&& JapaneseStringUtils.isNullOrEmpty(receiver.getRcvrAddrCity())
						&& JapaneseStringUtils.isNullOrEmpty(receiver.getRcvrAddrStreet())) {
					new TransferDialog(
							SBListSelectReceiverActivty.this,
							parser.getData().bdo_common_error1_dialog.getText(),
							parser.getData().ok.getText()).show();
				} else {


					Intent agreeIntent = new Intent(SBListSelectReceiverActivty.this, SBAgreeReceiverActivity.class);
					agreeIntent.putExtra(AppConstants.EXTRA_RECEIVER, receiver);

					startActivityForResult(agreeIntent, requestCode);
					overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
				}
			}
		});

		// Outside production, tapping the title cycles the language; reLoadText then builds a new
		// parser for it and reapplies the texts.
		if(!"production".equalsIgnoreCase(AppConstants.ENVIRONMENT)) {
			navBar.getTextViewTiltle().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ObvoTraUtils.cycleOptLanguage(app);
					reLoadText();
				}
			});
		}

		// The stored balance string is parsed to a double and formatted again for display.
		String balance = CommonApplication.getAccountBalance();
		double balanceDouble = ObvoTraUtils.parseAmountToDouble(balance);
		yenAmountView.setText(ObvoTraUtils.formatDecimalNumber(balanceDouble));
	}
	private void reLoadText() {
		parser = new ParserJson(this, app.getOptLanguage());
		initLanguage();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK from the agree screen closes this list; any other result leaves it open
		// for another choice.
		if (requestCode == SBListSelectReceiverActivty.requestCode) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	@Override
	public void OnSlideClick() {
		// The left navigation icon, set to the back image, acts the same as the back key.
		onBackPressed();
	}

	@Override
	public void OnCloseClick() {
		Intent intent = new Intent(this, ActivityCallCenter.class);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
	}
}
