/*
 * Lists the account numbers stored for one remittee and returns the one the user taps. The
 * accounts list is created empty in initData, shared with the adapter, attached to the
 * RecyclerView in initUI, and filled in place by loadAccountHistory, which then notifies the
 * adapter. A selection sends the chosen account number back as the "bank_account" extra with
 * RESULT_OK and closes the screen with a slide-down animation.
 */
package jp.co.obvotra.money.bdo.selectreceiver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b5.AccountHistoryAdapter;

import d5.AccountHistoryItem;

import app.session2.RemitteeAccountStore;

import java.util.ArrayList;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class SBHistoryBankAccountActivity extends BaseActivity implements View.OnClickListener
		, AccountHistoryAdapter.OnAccountSelectListener {
	private static final String TAG = SBHistoryBankAccountActivity.class.getSimpleName();
	private RelativeLayout closeLayout;
	private TextView titleView;

	private RecyclerView historyList;
	private RecyclerView.LayoutManager layoutManager;
	private AccountHistoryAdapter adapter;
	/**
	 * The same list instance is given to the adapter, so loadAccountHistory must change it in
	 * place; assigning a new list would leave the adapter showing the old one.
	 */
	private ArrayList<AccountHistoryItem> accounts;

	private CommonApplication app;
	private ParserJson parser;

	private String remitteeNo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_bank_account);

		// initData creates the list and adapter that initUI attaches and that loadAccountHistory
		// fills.
		initData();
		initUI();
		initNavigationBar();
		loadAccountHistory();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.trackPageView("BDO Account Number History");
	}

	private void loadAccountHistory() {
		accounts.clear();

		// A null array from the store leaves the list empty. On a JSONException, the items parsed
		// before the failing index stay in the list, and the adapter is still notified.
		try {
			JSONArray historyAccounts = RemitteeAccountStore.getAccounts(remitteeNo);
			if (historyAccounts != null) {
				for (int i = 0; i < historyAccounts.length() ; i++) {
					String json = historyAccounts.getString(i);
					AccountHistoryItem accountInfo = new AccountHistoryItem(json);
					accounts.add(accountInfo);
				}
			}
		} catch (JSONException e) {
			AppLog.logError(TAG, e.getMessage());
		}
		adapter.notifyDataSetChanged();
	}

	private void initData() {
		accounts = new ArrayList<>();

		// The store lookup key comes from the "key_remitteeNo" extra.
		remitteeNo = getIntent().getStringExtra("key_remitteeNo");
		app = (CommonApplication) getApplication();

		parser = new ParserJson(this, app.getOptLanguage());

		layoutManager = new LinearLayoutManager(this);
		adapter = new AccountHistoryAdapter(this, accounts);
		adapter.setOnAccountSelectListener(this);
	}

	private void initNavigationBar() {
		closeLayout = (RelativeLayout) findViewById(R.id.rlClose);

		titleView = (TextView) findViewById(R.id.tvTitle);
		ObvoTraUtils.setViewText(titleView, parser.getData().bdo_send_bank_account_history_title);

		closeLayout.setOnClickListener(this);
	}

	private void initUI() {
		historyList = (RecyclerView) findViewById(R.id.rvHistoryAccountList);
		historyList.setLayoutManager(layoutManager);
		historyList.setHasFixedSize(true);
		historyList.setNestedScrollingEnabled(false);
		historyList.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rlClose:
				onBackPressed();
				break;
		}
	}

	@Override
	public void onAccountSelected(int position) {
		AnalyticsHelper.sendButtonEvent(4050, 0L);
		Intent data = new Intent();
		// The position indexes the same accounts list the adapter shows.
		data.putExtra("bank_account", accounts.get(position).getAccountNumber());
		setResult(RESULT_OK, data);
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Only the exit animation is set; 0 means no animation for the screen that reappears.
		overridePendingTransition(0, R.anim.fragment_in_down);
	}
}
