/*
 * Shows the terms and manuals screen: a set of link labels and a list of manual entries.
 * onCreateView inflates the layout, then initUI finds the views and calls setTitle. setTitle sets
 * up the navigation bar, labels each link from the localized strings and starts an asynchronous
 * cloud bucket query that fills the RecyclerView. initEvent then wires the back button and the
 * taps that open web fragments or activities. A loading dialog is shown before the query and
 * dismissed as soon as it completes, whatever the outcome.
 */
package jp.co.obvotra.money.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivelor.cloud.storage.Kii;
import com.brivelor.cloud.storage.KiiBucket;
import com.brivelor.cloud.storage.KiiObject;

import app.dialog.TransferDialog;

import java.util.List;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.CommonWebViewActivity;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.activity.TermOfUseMoneyTransferActivity;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.AnalyticsHelper;

import listener.NavigationListener;

import app.adapter.ManualListAdapter;

import app.callback.QueryCallback;

import com.brivelor.cloud.storage.query.KiiClause;
import com.brivelor.cloud.storage.query.KiiQuery;
import com.brivelor.cloud.storage.query.KiiQueryResult;

/**
 * display Manual screen
 */
public class ManualFragment extends Fragment {
    public static String TAG = ManualFragment.class.getName();
    private MainActivity main;
    private View view;
    /**
     * Section headings and tappable links, all labelled from localized strings in setTitle.
     */
    private TextView tvTermOfUse, tvTermOfUseRate, tvSecsionTerm, tvSecsionManual, tvTermOfUseMoneyTranfer, tvAgreeBDO, tvTermOfUsePhase2;
    private RecyclerView lvPDF;
    private LoadingDialog dialog;
    private CommonApplication application;
    private ParserJson parserJson;

    /**
     * The host must be a MainActivity, or this cast throws ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        main = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.manual_fragment, container, false);
        // initUI must run before initEvent, since the click handlers are attached to views that
        // initUI looks up.
        initUI();
        initEvent();
        return view;
    }

    private void initUI() {
        // The dialog is created before setTitle runs, because setTitle shows it before querying.
        dialog = new LoadingDialog(main);
        lvPDF = (RecyclerView) view.findViewById(R.id.lvPDF);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(main);
        lvPDF.setLayoutManager(mLinearLayoutManager);
        lvPDF.setHasFixedSize(true);
        // With nested scrolling off, the list does not scroll on its own and moves with its
        // scrolling parent.
        lvPDF.setNestedScrollingEnabled(false);
        tvTermOfUse = (TextView) view.findViewById(R.id.tvTermOfUse);
        tvTermOfUseRate = (TextView) view.findViewById(R.id.tvTermOfUseRate);
        tvSecsionTerm = (TextView) view.findViewById(R.id.tvSecsionTerm);
        tvSecsionManual = (TextView) view.findViewById(R.id.tvSecsionManual);
        tvTermOfUseMoneyTranfer = (TextView) view.findViewById(R.id.tvTermOfUseMoneyTranfer);
        tvTermOfUsePhase2 = (TextView) view.findViewById(R.id.tvTermOfUsePhase2);
        tvAgreeBDO = (TextView) view.findViewById(R.id.tvAgreeBDO);
        // Called last so every view above is found before it is labelled.
        setTitle();
    }

    private void initEvent() {
        // The back icon pops the fragment back stack; the close action does nothing on this
        // screen.
        main.getNavigationBar().setINavigationOnClick(new NavigationListener() {
            @Override
            public void OnSlideClick() {
                main.getSupportFragmentManager().popBackStack();
            }

            @Override
            public void OnCloseClick() {
            }
        });
        tvTermOfUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DocumentAgreementWeb documentAgreementWeb = new DocumentAgreementWeb();
                // Uses the activity's fragment manager with a slide-down replacement.
                ObvoTraUtils.replaceFragmentSlideDown(main.getSupportFragmentManager().beginTransaction(), documentAgreementWeb, DocumentAgreementWeb.TAG);
            }
        });
        tvTermOfUseRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgreementWeb agreementWeb = new AgreementWeb();
                agreementWeb.isFromManual(true);
                agreementWeb.setBackClose(true, false);
                // Uses this fragment's manager and registers the page under UserPolicyFragment's
                // tag, not AgreementWeb's.
                ObvoTraUtils.replaceFragmentSlideDown(getFragmentManager().beginTransaction(), agreementWeb, UserPolicyFragment.TAG);
            }
        });

        tvTermOfUseMoneyTranfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isMenu extra is set to true when the terms activity is opened from this menu
                // screen.
                startActivity(new Intent(getActivity(), TermOfUseMoneyTransferActivity.class).putExtra("isMenu", true));
                main.overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
            }
        });
        tvTermOfUsePhase2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
                // The URL depends on the app language, and the page title comes from the same
                // localized string as the link label.
                intent.putExtra("URL", regulationUrlFromLanguage(application.getOptLanguage()));
                intent.putExtra("TITLE", parserJson.getData().sba_agree_linkbutton_1.getText());
                intent.putExtra("isNotModal", true);
                startActivity(intent);
                main.overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_stay);
            }
        });
        tvAgreeBDO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
                // Follows the same pattern as the link above, using the privacy-policy URL and the
                // second agreement label.
                intent.putExtra("URL", privacyPolicyUrlFromLanguage(application.getOptLanguage()));
                intent.putExtra("TITLE", parserJson.getData().sba_agree_linkbutton_2.getText());
                intent.putExtra("isNotModal", true);
                startActivity(intent);
                main.overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_stay);
            }
        });
    }

    private String regulationUrlFromLanguage(String language) {
        String url = "https://www.bank.example/policy/rules/";
        // Japanese and Chinese, matched case-insensitively, keep the default URL; every other
        // language gets the English one. For example, "JA" keeps the default and "en" switches.
        if (!language.equalsIgnoreCase("ja") && !language.equalsIgnoreCase("zh")) {
            url = "https://www.bank.example/english/policy/rules/";
        }
        return url;
    }

    private String privacyPolicyUrlFromLanguage(String language) {
        String url = "https://www.bank.example/support/privacy.html";
        // Uses the same language rule as regulationUrlFromLanguage.
        if (!language.equalsIgnoreCase("ja") && !language.equalsIgnoreCase("zh")) {
            url = "https://www.bank.example/english/support/privacy.html";
        }

        return url;
    }

    //get Data
    private void setTitle() {
        application = (CommonApplication) main.getApplication();
        parserJson = new ParserJson(main, application.getOptLanguage());
        NavigationBar navibar = main.getNavigationBar();
        navibar.makeIconsInvisible();
        navibar.setIcon(R.drawable.back_black);
        ObvoTraUtils.setViewText(navibar.getTextViewTiltle(), parserJson.getData().menu_term);
        ObvoTraUtils.applyOverpassFontByLanguage(navibar.getTextViewTiltle(), application.getOptLanguage());
        // The dialog stays up until the query callback runs.
        dialog.show();
        KiiBucket bucket = Kii.bucket("manuals");
        // Matches manual records whose language field equals the device's language-file value and
        // orders them by their dispOrder field.
        KiiQuery query = new KiiQuery(KiiClause.and(KiiClause.equalTo("language", ObvoTraUtils.getLanguageFile(main))));
        query.sortBy("dispOrder");
        bucket.query(new QueryCallback<KiiObject>() {
            @Override
            public void onQueryCompleted(int i, KiiQueryResult<KiiObject> result, Exception e) {
                // The dialog is dismissed before any checks, so it also closes when the query
                // fails.
                super.onQueryCompleted(i, result, e);
                dialog.dismiss();
                // On an error, a null result list or an empty one, no adapter is set and the list
                // stays empty.
                if (e != null) {
                    return;
                }
                List<KiiObject> objects = result.getResult();
                if (objects == null) {
                    return;
                }
                if (objects.size() == 0) {
                    return;
                }
                ManualListAdapter adapter = new ManualListAdapter(main, objects);
                lvPDF.setAdapter(adapter);
            }
        }, query);

        // Labels are set while the query is still running, because the query returns
        // asynchronously.
        ObvoTraUtils.setViewText(tvTermOfUse, parserJson.getData().term_title);
        ObvoTraUtils.applyOverpassFontByLanguage(tvTermOfUse, application.getOptLanguage());
        ObvoTraUtils.setViewText(tvTermOfUseRate, parserJson.getData().term_label);
        ObvoTraUtils.applyOverpassFontByLanguage(tvTermOfUseRate, application.getOptLanguage());
        ObvoTraUtils.setViewText(tvSecsionTerm, parserJson.getData().section_title_term);
        ObvoTraUtils.applyOverpassFontByLanguage(tvSecsionTerm, application.getOptLanguage());
        ObvoTraUtils.setViewText(tvSecsionManual, parserJson.getData().section_title_manual);
        ObvoTraUtils.applyOverpassFontByLanguage(tvSecsionManual, application.getOptLanguage());
        ObvoTraUtils.setViewText(tvTermOfUseMoneyTranfer, parserJson.getData().management_term_title);
        ObvoTraUtils.applyOverpassFontByLanguage(tvTermOfUseMoneyTranfer, application.getOptLanguage());
        // The term title's size string is parsed as an integer and reused for both agreement
        // links; a non-integer value throws NumberFormatException.
        Integer typeface = Integer.parseInt(parserJson.getData().term_title.getSize());
        ObvoTraUtils.setViewText(tvTermOfUsePhase2, parserJson.getData().sba_agree_linkbutton_1);
        tvTermOfUsePhase2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, typeface);
        ObvoTraUtils.applyOverpassFontByLanguage(tvTermOfUsePhase2, application.getOptLanguage());
        ObvoTraUtils.setViewText(tvAgreeBDO, parserJson.getData().sba_agree_linkbutton_2);
        tvAgreeBDO.setTextSize(TypedValue.COMPLEX_UNIT_DIP, typeface);
        ObvoTraUtils.applyOverpassFontByLanguage(tvAgreeBDO, application.getOptLanguage());
    }

    private void networkCheck() {
        ConnectivityManager conMgr = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means there is no connection; only then is a dialog shown with the
        // localized unreachable message.
        if (conMgr.getActiveNetworkInfo() == null) {
            final TransferDialog dialog = new TransferDialog(getActivity(), main.parserJson
                    .getData().network_unreachable.getText());
            dialog.setOkListener(new TransferDialog.TransferOkListener() {
                @Override
                public void OnClickListener() {
                    // The OK button only dismisses the dialog.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume suppresses the push dialog and records a page view for this screen.
        main.setShowDialogPush(false);
        AnalyticsHelper.trackPageView("TermManual");

    }
}
