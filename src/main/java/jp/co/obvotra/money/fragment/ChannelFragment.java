/*
 * Hosts the page at index 2 of the home ViewPager: a CommonWebView that loads a pushed or
 * language-based URL, with a balance banner above it. On resume it loads the page only once and
 * only when a network is present. It then refreshes the banner from the stored account response
 * and registers two observers with CommonApplication, which onPause removes again. The account
 * observer re-checks logon and writes the balance on the UI thread, while the second observer
 * writes a balance string straight into the banner. main.pushURL is shared with MainActivity: it
 * overrides the start URL and is cleared once a page finishes loading.
 */
package jp.co.obvotra.money.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.dialog.TransferDialog;
import app.network.AccountResponse;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.customview.CommonWebView;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.AccountBdoObserver;
import listener.AccountObserver;
import listener.WebViewListener;

/**
 * 7チャンネルタップ画面
 * ChannelFragment
 */
public class ChannelFragment extends Fragment implements View.OnClickListener, WebViewListener {
    private static final String TAG = ChannelFragment.class.getSimpleName();

    /**
     * Host activity, set in onAttach; the cast throws ClassCastException if the fragment is
     * attached to any other activity type.
     */
    private MainActivity main;
    private CommonApplication application;
    /**
     * Created in onAttach so that checkAppLogon can read the logon flag from the first onResume
     * on.
     */
    private AppPreferences2 sharePreferenceUtils;
    // URL
    private String url;
    /**
     * Shown by onResume when networkCheck finds no network; its OK button only dismisses it.
     */
    private TransferDialog networkUnreachableDialog;

    // layout
    private LinearLayout lnLogin, lnLogined;
    private RelativeLayout lnLayoutDBS;

    private TextView tvDepositBalance, tvDepositBalancePlace,
            tvNumberYen, tvYen;
	// Webview
    private CommonWebView wvSevenChanel;

    private ParserJson parserJson;
    private Dialog alertDialog;

    /**
     * Stops the observers from being registered twice if onResume runs again without an onPause in
     * between; reset in onPause.
     */
    private boolean mObserberFlag = false;
    // Observe
    private AccountObserver mObserver = new AccountObserver() {
        @Override
        public void notifyResponse(final AccountResponse response) {
            // Posted to the UI thread so the view changes in checkAppLogon happen there, whatever
            // thread delivers the response.
            main.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AppLog.logInfo(TAG, "mObserver run");
                    // Responses are ignored unless the third page of the home pager is the one
                    // showing.
                    if (main.homeFragment.viewPager.getCurrentItem() == 2) {

                        checkAppLogon(response);
                    }

                }
            });
        }
    };

    private AccountBdoObserver mObserverBDO = new AccountBdoObserver() {
        @Override
        public void notifyResponseBDO(final String responseBDOBalance) {

            // Same page check as mObserver; the string is parsed to a double and reformatted
            // before display.
            if (main.homeFragment.viewPager.getCurrentItem() == 2) {

                tvNumberYen.setText(ObvoTraUtils.formatDecimalNumber(ObvoTraUtils.parseAmountToDouble(responseBDOBalance)));

            }

        }

    };
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        main = (MainActivity) context;
        sharePreferenceUtils = new AppPreferences2(main);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_channel, container, false);

        initUI(rootView);

        return rootView;
	}

    /**
     * Functions initUI
     */
    private void initUI(View rootView) {

        application = (CommonApplication) main.getApplication();
        parserJson = new ParserJson(main, application.getOptLanguage());

        // An empty pushURL means no pushed page is pending, so the language-specific channel URL
        // is used; otherwise the pushed URL wins.
        if (main.pushURL.equals("")) {
            url = CommonApplication.getSevenChannelUrl2(application.getOptLanguage());
        } else {
            url = main.pushURL;
        }

        wvSevenChanel = (CommonWebView) rootView.findViewById(R.id.commonWeb);


        // The dialog text comes from the language data created just above, so parserJson must
        // exist before this line.
        networkUnreachableDialog  = new TransferDialog(main,parserJson.getData().network_unreachable.getText());
        networkUnreachableDialog.setOkListener(new TransferDialog.TransferOkListener() {
            @Override
            public void OnClickListener() {
                networkUnreachableDialog.dismiss();
            }
        });

        lnLayoutDBS = (RelativeLayout) rootView.findViewById(R.id.lnLayoutDBS);

        lnLogin = (LinearLayout) rootView.findViewById(R.id.lnLogin);
        lnLogined = (LinearLayout) rootView.findViewById(R.id.lnLogined);

        tvDepositBalance = (TextView) rootView.findViewById(R.id.tvDepositBalance);
        tvDepositBalancePlace = (TextView) rootView.findViewById(R.id.tvDepositBalancePlace);
        tvNumberYen = (TextView) rootView.findViewById(R.id.tvNumberYen);
        tvYen = (TextView) rootView.findViewById(R.id.tvYen);

        ObvoTraUtils.setViewText(tvDepositBalance,parserJson.getData().seven_dbs_deposit_balance_label);
        ObvoTraUtils.setViewText(tvDepositBalancePlace,parserJson.getData().seven_dbs_deposit_balance_placeholder);
        ObvoTraUtils.setViewText(tvYen,parserJson.getData().dbs_yen_label);
	}

    @Override
    public void onResume() {
        super.onResume();
        // show WebView
        if (main.homeFragment.viewPager.getCurrentItem() == 2) {

            if (networkCheck()) {
                if (!main.pushURL.equals("")) {
                    // A newly pushed URL replaces the stored one, but setCommonLayout loads it
                    // only if the web view has no URL yet.
                    url = main.pushURL;
                }
                setCommonLayout(url);

            } else {
                networkUnreachableDialog.show();
            }
        }

        // clear balance
        tvNumberYen.setText("");
        // CommonApplication.srst is passed as the response; if it is null, updateAccountBalance
        // catches the resulting exception and the amount stays blank.
        checkAppLogon(CommonApplication.srst);

        // show balance banner
        lnLayoutDBS.setVisibility(View.VISIBLE);
        if(!mObserberFlag) {
            CommonApplication.addObserver(mObserver);
            CommonApplication.addIObserversBDO(mObserverBDO);
            mObserberFlag = true;
        }
    }

    /**
     * When the app is logged on, it shows lnLogin and hides lnLogined, and fills the amount from
     * the response unless main.isBDO() is true, in which case the balance comes through
     * mObserverBDO. When not logged on, the two layouts swap and the amount is left untouched.
     */
    private void checkAppLogon(AccountResponse response) {
        if (sharePreferenceUtils.isAppLogon()) {
            if (!main.isBDO()) {
                updateAccountBalance(response);
            }
            lnLogin.setVisibility(View.VISIBLE);
            lnLogined.setVisibility(View.GONE);
        } else {
            lnLogin.setVisibility(View.GONE);
            lnLogined.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {

        // Both observers are removed so no notification reaches the views while paused; clearing
        // the flag lets the next onResume register them again.
        CommonApplication.removeObserver(mObserver);
        CommonApplication.removeIObserversBDO();
        mObserberFlag = false;
        super.onPause();
    }

    /**
     * Function networkCheck
     *
     * @return true if there is an active network
     */
    private boolean networkCheck() {
        ConnectivityManager connectivityManager = (ConnectivityManager) main.getSystemService(main.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which is the only
        // case reported as false.
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetInfo != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Functions setCommonLayout
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void setCommonLayout(String sUrl) {

        // Setup and loading run only while the web view has no URL, so returning to the tab keeps
        // the current page instead of reloading it.
        if (wvSevenChanel.getURL() == null) {
            // Registering this fragment is what makes onPageFinished clear the push URL.
            wvSevenChanel.setWebViewListener(this);
            // Footer kept visible and a progress indicator shown while the page loads.
            wvSevenChanel.setHideFooter(false);
            wvSevenChanel.setShowProgress(true);
            wvSevenChanel.setURLWebView(sUrl);

        }

    }
    /**
     * Function updateAccountBalance
     */
    private void updateAccountBalance(AccountResponse response) {
        // Any exception, such as a null response or null account info, is logged and leaves the
        // amount text as it was.
        try {

            String accountBlance = response.getAccountInfo().getBalance();
            double amountDeposit = ObvoTraUtils.parseAmountToDouble(accountBlance);
            tvNumberYen.setText(ObvoTraUtils.formatDecimalNumber(amountDeposit));
        } catch (Exception e) {
            AppLog.logInfo("notifyResponse", e.toString());
        }
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
		
		switch (v.getId()) {
			default:
				break;
		}
	}

    /**
     * Function : shouldOverrideUrlLoading
     */
    @Override
    public void shouldOverrideUrlLoading(WebView webView, String url) {

    }

    /**
     * Function : onPageStarted
     */
    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {

    }

    /**
     * Function : onPageFinished
     */
    @Override
    public void onPageFinished(WebView wv, String url) {
        // Clearing the shared push URL after a page finishes means a later onResume keeps the
        // value already in url instead of applying the push again.
        main.pushURL = "";
    }

    @Override
    public void onShowPDF(WebView view, String url) {

    }

}
