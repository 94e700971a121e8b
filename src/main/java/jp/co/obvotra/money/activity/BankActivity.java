/*
 * Hosts the bank selection screen. It reads INTENT_FROM and a serialized COUNTRY from the intent,
 * sets a localized header through ParserJson, and routes the back area to onBackPressed with a
 * slide animation. On each resume the INTENT_FROM value chooses only the analytics page name.
 */
package jp.co.obvotra.money.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.SBCountryMaster;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseFragmentActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class BankActivity extends BaseFragmentActivity implements View.OnClickListener {

    // textview
    private TextView tvTitle;
    // relativelayout
    private RelativeLayout rlBack;

    private CommonApplication application;
    private ParserJson parserJson;

    public int intentFrom = 0;
    public SBCountryMaster countryMaster;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the extra is absent, which falls into the last page-name branch in
        // onResume.
        intentFrom = this.getIntent().getIntExtra("INTENT_FROM", 0);
        countryMaster = (SBCountryMaster) this.getIntent()
                .getSerializableExtra("COUNTRY");
        setContentView(R.layout.bank_activity);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        application = (CommonApplication) getApplication();
        parserJson = new ParserJson(this, application.getOptLanguage());
        ObvoTraUtils.setViewText(tvTitle, parserJson.getData().sba_header_selection_bank);

        ObvoTraUtils.applyOverpassFontByLanguage(tvTitle, application.getOptLanguage());

        rlBack = (RelativeLayout) this.findViewById(R.id.rlBack);
        rlBack.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 1101 and 1 each map to their own page name; any other value, including the default 0,
        // reports the receiver address bank list.
        if (intentFrom == 1101) {
            AnalyticsHelper.trackPageView("Management Select Bank");
        } else if (intentFrom == 1) {
            AnalyticsHelper.trackPageView("ManageReceiver Bank List");
        } else {
            AnalyticsHelper.trackPageView("Management Receiver Address Bank List");
        }
    }

    public TextView getTextViewTitle() {
        return tvTitle;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        // The slide animation is applied right after finishing, so it plays for this exit.
        overridePendingTransition(R.anim.fragment_in_right,
                R.anim.fragment_out_left);
    }

    @Override
    public void onClick(View v) {
        // Only rlBack is registered with this listener, so taps on other ids do nothing.
        switch (v.getId()) {
            case R.id.rlBack:
                onBackPressed();
                break;
        }
    }

}
