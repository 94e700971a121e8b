/*
 * Shows a list of sender names from the receipt database and returns the tapped name to the
 * caller. initUI reads intent extras to choose the query, binds the resulting strings to a
 * ListView through an ArrayAdapter, and wires the close button and item taps. A tap sets RESULT_OK
 * with the name under SENDER before finishing. The title is localized through ParserJson.
 */
package jp.co.obvotra.money.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.receipts.ReceiptDatabase;

import java.util.List;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.BaseFragmentActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class SenderActivity
        extends BaseFragmentActivity
{
    private ImageView imgClose;
    /**
     * Set from CHECK_SENDER; when true, the list holds the senders for one user and year instead
     * of the general sender list.
     */
    private boolean isCheck = false;
    private List<String> listSender;
    private ListView lvSender;
    private AppPreferences2 sharePreferenceUtils;
    private TextView tvTitle;
    /**
     * From the YEAR extra, default 0; it is read only in check mode.
     */
    private int year;
    /**
     * Replaced by the USER_ID extra in check mode; getStringExtra gives null if that extra is
     * absent.
     */
    private String userId = "";

    private ReceiptDatabase db;


    private void initUI()
    {
        db = new ReceiptDatabase(this);
        sharePreferenceUtils = new AppPreferences2(this);
        this.year = getIntent().getIntExtra("YEAR", 0);
        this.isCheck = getIntent().getBooleanExtra("CHECK_SENDER", false);
        // Only matters on the PHP-with-passcode path: 2 selects getSenders(false) and any other
        // value, including the default 0, selects getSenders(true).
        int from = getIntent().getIntExtra("FROM", 0);
        this.lvSender = ((ListView)findViewById(R.id.lvSender));
        this.imgClose = ((ImageView)findViewById(R.id.imgClose));
        if (this.isCheck)
        {
            this.userId = getIntent().getStringExtra("USER_ID");
            this.listSender = db.getReceiverSenders(userId, this.year);
        }
        else if ((ObvoTraUtils.getCurrencyCode(this).equals("PHP")) && (this.sharePreferenceUtils.isAppPasscode())) {
            if (from == 2) {
                this.listSender = db.getSenders(false);
            } else {
                this.listSender = db.getSenders(true);
            }
        }
        else
        {
            this.listSender = db.getSenders(false);
        }

        // Each string fills tvSenderName in item_sender, and the list is passed directly, so an
        // item's position indexes listSender.
        this.lvSender.setAdapter(new ArrayAdapter(this, R.layout.item_sender, R.id.tvSenderName, this.listSender));
        this.imgClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Finishes without setResult, so the caller receives RESULT_CANCELED and no SENDER
                // extra.
                SenderActivity.this.finish();
            }
        });
        this.lvSender.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent();
                // The caller reads the chosen name from the SENDER extra.
                intent.putExtra("SENDER", SenderActivity.this.listSender.get(position));
                SenderActivity.this.setResult(RESULT_OK, intent);
                SenderActivity.this.finish();
            }
        });
        this.tvTitle = ((TextView)findViewById(R.id.tvTitle));

        CommonApplication commonApplication = (CommonApplication) getApplication();
        ParserJson parserJson = new ParserJson(this, commonApplication.getOptLanguage());
        // The title uses the app's current language option.
        ObvoTraUtils.setViewText(tvTitle, parserJson.getData().management_sender_list_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sender);
        // initUI calls findViewById, so it must run after setContentView.
        initUI();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        AnalyticsHelper.trackPageView("Management Select Sender");
    }
}
