/*
 * Lists stored receipts filtered by currency, sender and year, and lets the user open one for
 * editing. The filters arrive as intent extras and are used to query ReceiptDatabase.
 * DetailsReceiverActivity can return new filter values, which replace the current ones. onBack
 * writes the current filters into the result, so every exit path reports them to the caller.
 */
package jp.co.obvotra.money.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.receipts.ReceiptDatabase;

import java.util.List;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.SBReceipt;
import jp.co.obvotra.money.utils.BaseFragmentActivity;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.AnalyticsHelper;

import app.adapter.ReceiptAllMemberAdapter;

public class ReceiptAllAcitivty extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView lvReceipt;
	private RelativeLayout rlBack;
	private ReceiptDatabase db;
	private AppPreferences2 sharePreferenceUtils;
	private String[] listColor;
	private ReceiptAllMemberAdapter receiptAllMemberAdapter;
	private List<SBReceipt> listReceipt;
	private String currency = "";
	private String sender = "";
	private int year = 0;
	private ParserJson parserJson;
	private CommonApplication application;
	private TextView tvTitle;
	private static final int UPDATE_REQUEST_CODE = 303;
	private static final int FILTER_MONEY_RECEIVED = 0;
	/**
	 * Display mode passed to the adapter. It is FILTER_MONEY_RECEIVED (0) unless the TYPE_FILTER
	 * extra says otherwise.
	 */
	private int typeFilter = 0;
	/**
	 * Set when a receipt is opened, so that onResume reloads the list once on return.
	 */
	private boolean isItemClicked = false;
	
	private void initUI() {
		db = new ReceiptDatabase(this);
		sharePreferenceUtils = new AppPreferences2(this);
		application = (CommonApplication) getApplication();
		parserJson = new ParserJson(this, application.getOptLanguage());
		Bundle bundle = getIntent().getExtras();
		// Without extras, all three filters keep their field defaults. With extras but no YEAR
		// key, the current year is used.
		if(bundle != null) {
			typeFilter = bundle.getInt("TYPE_FILTER", FILTER_MONEY_RECEIVED);
			year = bundle.getInt("YEAR", ObvoTraUtils.getCurrentYear());
			currency = bundle.getString("CURRENCY");
			sender = bundle.getString("SENDER");
		}
		listReceipt = db.getAllReceipts(currency, sender, year);
		// The stored colour setting is a comma-separated string; the split array goes to the
		// adapter as it is.
		listColor = sharePreferenceUtils.getListColor().split(",");
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		ObvoTraUtils.setViewText(tvTitle, parserJson.getData().management_total_list_title);
		lvReceipt = (ListView) findViewById(R.id.lvHistoryTransfer);
		rlBack = (RelativeLayout) findViewById(R.id.rlBack);
		rlBack.setOnClickListener(this);
		receiptAllMemberAdapter = new ReceiptAllMemberAdapter(this, listReceipt, listColor, typeFilter, parserJson);
		lvReceipt.setAdapter(receiptAllMemberAdapter);
		lvReceipt.setOnItemClickListener(this);
	}
	
	private void onBack() {
		Intent resultIntent = new Intent();
		resultIntent.putExtra("CURRENCY", currency);
		resultIntent.putExtra("SENDER", sender);
		resultIntent.putExtra("YEAR", year);
		// Only sets the result; each caller finishes the activity itself.
		setResult(RESULT_OK, resultIntent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The details screen returns possibly changed filters, with YEAR defaulting to 0 if
		// absent. They are adopted and sent back to this screen's caller, and the list closes
		// instead of reloading.
		if(requestCode == UPDATE_REQUEST_CODE && resultCode == RESULT_OK) {
			year = data.getIntExtra("YEAR", 0);
			sender = data.getStringExtra("SENDER");
			currency = data.getStringExtra("CURRENCY");
			onBack();
			finish();
			overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
		}
	}

	@Override
	public void onBackPressed() {
		// the result has to be set before the activity finishes
		onBack();
		super.onBackPressed();
		overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			onBack();
			finish();
			overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receipt_all);
		initUI();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		isItemClicked = true;
		// Static flag on the application class, set before the details screen opens.
		CommonApplication.changeReceiver = true;
		Intent detailSender = new Intent(this, DetailsReceiverActivity.class);
		// Position indexes listReceipt, which onResume keeps in step with the adapter's data.
		detailSender.putExtra("ID", listReceipt.get(position).getId());
		detailSender.putExtra("HISTORY", listReceipt.get(position));
		detailSender.putExtra("UPDATE", true);
		detailSender.putExtra("ISBACK", true);
		startActivityForResult(detailSender, UPDATE_REQUEST_CODE);
		overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.trackPageView("Management List Remittance");
		if(isItemClicked) {
			// Queries again with the current filters, so edits made in the details screen appear
			// in the list.
			listReceipt = db.getAllReceipts(currency, sender, year);
			receiptAllMemberAdapter.replaceData(listReceipt);
			isItemClicked = false;
		}
	}

}
