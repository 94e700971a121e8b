/*
 * Shows the terms of use in a WebView inside ParentPassCodeActivity and keeps the agree button
 * disabled until the user scrolls near the end of the page. The host is cast in onCreate. The
 * views are bound, and the navigation bar and texts set, in onCreateView; the page load, the
 * disabled state and the scroll listener are set in onViewCreated. Agreeing opens
 * StartRegisterActivity for a result delivered to the host activity. Going back clears shared
 * click flags in CommonApplication and cancels the host.
 */
package jp.co.obvotra.money.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.ParentPassCodeActivity;
import jp.co.obvotra.money.activity.StartRegisterActivity;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseFragment;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

public class TermsOfUseFragment extends BaseFragment implements View.OnScrollChangeListener {

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.btnAgree)
    Button btnAgree;

    @BindView(R.id.force_update_agree_header_title)
    TextView force_update_agree_header_title;

    private CommonApplication application;
    /**
     * Set in onCreate by a cast, so any host other than ParentPassCodeActivity fails there with
     * ClassCastException.
     */
    private ParentPassCodeActivity activity;
    private Unbinder unbinder;


    public TermsOfUseFragment() {
    }

    private void initNav(){
        activity.setRightIcon(0);
        activity.setLeftIcon(R.drawable.back_black);
        activity.setNavOnClickListener(new NavigationListener() {

            @Override
            public void OnSlideClick() {
                // These static flags in CommonApplication are reset to false, and the menu index
                // to 0, before the host closes.
                CommonApplication.isClickBDOLimitAmt = false;
                CommonApplication.isClickAddUser = false;
                CommonApplication.isClickSendMoney = false;
                CommonApplication.isClickDebit = false;
                CommonApplication.isClickMoneyTransfer = false;
                CommonApplication.isClickLogon = false;
                CommonApplication.isClickButtonMenu = 0;
                // The caller of the host receives RESULT_CANCELED.
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
            }

            @Override
            public void OnCloseClick() {
            }

        });
    }

    public static TermsOfUseFragment newInstance(){
        Bundle args = new Bundle();
        TermsOfUseFragment fragment = new TermsOfUseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setTextForLanguage(){
        ObvoTraUtils.setViewText(activity.getTvTitle(), getParserJson().getData().logon_force_update_agree_title);
        ObvoTraUtils.setViewText(force_update_agree_header_title, getParserJson().getData().force_update_agree_header_title);
        ObvoTraUtils.setViewText(btnAgree, getParserJson().getData().sba_mynumber_application_agree);
    }

    @OnClick(R.id.btnAgree)
    public void onAgreeButtonClick(){
        AnalyticsHelper.sendButtonEvent(5008, 0L);
        Intent intent = new Intent(activity, StartRegisterActivity.class);
        // Started from the activity, not the fragment, so the result for request code 1010 arrives
        // in the host's onActivityResult.
        activity.startActivityForResult(intent, 1010);
        activity.overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (ParentPassCodeActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_terms_of_use, container, false);

        unbinder = ButterKnife.bind(this, v);
        // Runs after binding because setTextForLanguage writes to the bound views; both calls also
        // need activity, which onCreate has already set.
        initNav();
        setTextForLanguage();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackPageView("Authentication Term");
    }

    // The agree button becomes usable once the terms are scrolled to (nearly) the bottom.
    @Override
    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // getContentHeight is in CSS pixels, so it is scaled to screen pixels before being
        // compared with the view height; for example, 2000 at scale 1.5 gives 3000.
        int webViewContentHeight = (int) Math.floor(webView.getContentHeight()*webView.getScale());
        // Bottom edge of the visible area in content coordinates: the measured view height plus
        // how far the page is scrolled.
        int cumulated = webView.getMeasuredHeight()+ scrollY;
        // Allows a 50 pixel margin: with content 3000 and view height 1200, the button is enabled
        // once scrollY reaches 1750. Nothing here disables it again.
        if (cumulated >= webViewContentHeight-50) {
            btnAgree.setEnabled(true);
            btnAgree.setBackgroundResource(R.color.button_blue);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        application = (CommonApplication) activity.getApplication();
        // The terms URL is chosen by the application's selected language.
        String contentTerms = CommonApplication.getTermsOfUse(application.getOptLanguage());
        webView.loadUrl(contentTerms);
        // Starts disabled, so agreeing requires reaching the end of the page, which onScrollChange
        // detects.
        btnAgree.setEnabled(false);
        webView.setOnScrollChangeListener(this);
    }
}
