/*
 * Shows a fixed list of six remittance purposes and returns the tapped one to the caller. The
 * purpose strings come from app resources, while the title comes from the language-specific
 * ParserJson. A tap returns the chosen text in the PURPOSE extra with RESULT_OK. The back button
 * closes the screen without setting a result.
 */
package jp.co.obvotra.money.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.AnalyticsHelper;

import app.adapter.PurposeAdapter;

public class ReceiverRemittancePurposesActivity extends BaseActivity implements View.OnClickListener {
    private ListView lsvPurpose;
    private RelativeLayout rlBack;
    private PurposeAdapter purposeAdapter;
    private List<String> listStringNumber;
    private TextView tvTitle;

    private CommonApplication application;

    private ParserJson parserJson;

    /*
     * language
     * */
    private void setLanguages() {
        ObvoTraUtils.setViewText(tvTitle, parserJson.getData().sba_receiver_purpose_title);

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rlBack:
                // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
                finish();
                overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiver_remittance_purposes);

        application = ((CommonApplication) getApplication());

        parserJson = new ParserJson(this, application.getOptLanguage());

        listStringNumber = new ArrayList<>();
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        lsvPurpose = (ListView) findViewById(R.id.lsvPurpose);
        rlBack = (RelativeLayout) findViewById(R.id.rlBack);

        rlBack.setOnClickListener(this);

        // List order fixes the row positions that onItemClick reads. Adding or reordering entries
        // changes what each row returns.
        listStringNumber.add(getResources().getString(R.string.purpose_migrant_remittance));
        listStringNumber.add(getResources().getString(R.string.purpose_tuition_free));
        listStringNumber.add(getResources().getString(R.string.purpose_medical_free));
        listStringNumber.add(getResources().getString(R.string.purpose_living_expens));
        listStringNumber.add(getResources().getString(R.string.purpose_travel_expense));
        listStringNumber.add(getResources().getString(R.string.purpose_gift));

        purposeAdapter = new PurposeAdapter(this, application, listStringNumber);
        lsvPurpose.setAdapter(purposeAdapter);

        lsvPurpose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View list, int position, long arg3) {
                Intent resultIntent = new Intent();
                // The returned value is the resource string itself, resolved from app resources
                // rather than from ParserJson.
                resultIntent.putExtra("PURPOSE", listStringNumber.get(position));
                setResult(RESULT_OK, resultIntent);
                finish();
                overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
            }
        });
        // Only the title is localized through ParserJson; the rows are filled by PurposeAdapter.
        setLanguages();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackPageView("Management Remittance Purpose");
    }
}
