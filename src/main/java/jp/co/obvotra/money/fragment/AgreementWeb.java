/*
 * Shows the agreement page in a CommonWebView inside MainActivity, with a NavigationBar whose icon
 * depends on the flags from setBackClose. The user agrees either with the Agree button while the
 * checkbox is ticked or when the page loads a URL ending in agree/. Both paths store the agree and
 * rate-tutorial flags in the obvotra preferences, pop this fragment and replace it with
 * FxRateSettingExchangeNotify. Each resume checks connectivity and either shows a dialog or loads
 * the page. Leaving by close or slide makes the MainFragment at pager page 1 clickable again, and
 * onDestroy clears the install date when the tutorial is left without agreeing.
 */
package jp.co.obvotra.money.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.adapter.RefreshablePagerAdapter;

import app.dialog.TransferDialog;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.customview.CommonWebView;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AppPreferences;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.DebugFlags;

import listener.WebViewListener;
import listener.NavigationListener;

public class AgreementWeb extends Fragment implements NavigationListener, WebViewListener {
    /**
     * Used both as the stored preference key and as the query parameter appended while the terms
     * are not yet accepted.
     */
    public static final String KEY_ARGEE = "agree";
    /**
     * Preference key that OnCloseClick sets to true before leaving.
     */
    public static final String KEY_POPBACKSTACK = "animation";
    public static String TAG = AgreementWeb.class.getName();
    private View view;
    private Activity activity;

    private CommonWebView myWebView;
    private CheckBox ckCheck;
    private Button btnAgree;
    private RelativeLayout rlAgree;
    private CommonApplication application;
    private ParserJson parserJson;
    private MainActivity main;
    /**
     * When set, the agree bar is hidden and onDestroy leaves the install date alone.
     */
    private boolean isFromManual;
    /**
     * isBack and isClose come from setBackClose and must be set before onCreateView reads them.
     */
    private boolean isBack = false;
    private boolean isClose = false;
    /**
     * Set only by OnSlideClick, so that onDestroy skips its reset.
     */
    private boolean isActionBack = false;

    @Override
    public void OnCloseClick() {
        // commit writes synchronously, so the flag is stored before the back press starts removing
        // this fragment.
        SharedPreferences preferences = activity.getSharedPreferences("obvotra", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editorShow = preferences.edit();
        editorShow.putBoolean(KEY_POPBACKSTACK, true);
        editorShow.commit();

        // main is cached in onAttach, and page 1 of the home pager is expected to hold a
        // MainFragment, which is made clickable again.
        if (main != null) {
            RefreshablePagerAdapter adapter =
                    (RefreshablePagerAdapter) main.homeFragment.viewPager.getAdapter();

            MainFragment mainFragment = (MainFragment) adapter
                    .getFragment(1);
            if (mainFragment != null) {
                mainFragment.clickAble(true);
            }
        }
        getActivity().onBackPressed();
    }

    @Override
    public void OnSlideClick() {
        // Set before popping so that onDestroy, which follows the pop, skips clearing the install
        // date.
        isActionBack = true;
        getMain().getSupportFragmentManager().popBackStack();
        if (main != null) {
            RefreshablePagerAdapter adapter =
                    (RefreshablePagerAdapter) main.homeFragment.viewPager.getAdapter();

            MainFragment mainFragment = (MainFragment) adapter
                    .getFragment(1);
            if (mainFragment != null) {
                mainFragment.clickAble(true);
            }
        }
    }

    public void isFromManual(boolean isFromManual) {
        this.isFromManual = isFromManual;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // getMain is a cast, so the host must be a MainActivity.
        main = getMain();
    }

    private MainActivity getMain() {
        return (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.agreement_webview, container, false);

        // isClose takes priority: close alone or with back shows the bar, back alone hides it, and
        // neither shows it.
        if (isClose) {
            view.findViewById(R.id.nvBar)
                    .setVisibility(
                            View.VISIBLE);
        } else if (isBack) {
            view.findViewById(R.id.nvBar)
                    .setVisibility(
                            View.GONE);
        } else {
            view.findViewById(R.id.nvBar)
                    .setVisibility(
                            View.VISIBLE);
        }
        setCommonLayout(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SharedPreferences pref = getActivity().getSharedPreferences("obvotra", Context.MODE_PRIVATE);
        // All four conditions must hold: not left by slide, not yet agreed, not opened from the
        // manual, and the tutorial dialog showing. Then the install date is overwritten with an
        // empty string and the tutorial flag is cleared.
        if (!isActionBack && !pref.getBoolean(KEY_ARGEE, false) && !isFromManual && MainActivity.isShowingDialogTutorial) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(MainFragment.KEY_DATE_INSTALL, "");
            editor.commit();
            MainActivity.isShowingDialogTutorial = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the page reloads each time the fragment comes back with a
        // network.
        getMain().setShowDialogPush(false);
        networkCheck();
        AnalyticsHelper.trackPageView("Push Note");
    }

    private void networkCheck() {
        ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // With no active network, the dialog only dismisses itself and the page is not loaded on
        // this resume.
        if (networkInfo == null) {
            final TransferDialog dialog = new TransferDialog(getActivity(),
                    getMain().parserJson.getData().network_unreachable.getText());
            dialog.setOkListener(new TransferDialog.TransferOkListener() {
                @Override
                public void OnClickListener() {
                    dialog.dismiss();
                }
            });
            dialog.show();

        } else {
            setTitle();
        }
    }

    private void setTitle() {
        // Despite the name, this builds the agreement URL for the current language and loads it.
        myWebView.setVisibility(View.VISIBLE);
        String url = CommonApplication.getAgreementUrl(application.getOptLanguage());

        // If the terms are already accepted or the screen was opened from the manual, the agree
        // bar is hidden and the web view's bottom margin is dropped so it fills the space.
        // Otherwise the URL gets ?agree=false, so U becomes U?agree=false.
        if (AppPreferences.isTerm(getActivity()) || isFromManual) {
            rlAgree.setVisibility(View.GONE);
            // The cast assumes the web view's parent is a FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) myWebView.getLayoutParams();
            params.bottomMargin = 0;
            myWebView.setLayoutParams(params);
        } else {
            url += "?" + KEY_ARGEE + "=false";
        }
        myWebView.setHideFooter(true);
        myWebView.setShowProgress(true);
        myWebView.setWebViewListener(this);
        myWebView.setURLWebView(url);
    }

    /**
     * Call before the view is created, because onCreateView and setCommonLayout read both flags;
     * close takes priority over back.
     */
    public void setBackClose(boolean back, boolean close) {
        isBack = back;
        isClose = close;
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void setCommonLayout(View view) {
        // An empty click listener makes the root clickable, so taps are consumed here instead of
        // reaching views under this fragment.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        myWebView = (CommonWebView) view.findViewById(R.id.webView);
        ckCheck = (CheckBox) view.findViewById(R.id.ckCheck);
        btnAgree = (Button) view.findViewById(R.id.btnAgree);

        rlAgree = (RelativeLayout) view.findViewById(R.id.rlAgree);

        application = (CommonApplication) activity.getApplication();
        // A new ParserJson is built on each view creation for the current language and supplies
        // all the texts below.
        parserJson = new ParserJson(activity, application.getOptLanguage());

        NavigationBar navigationBar = (NavigationBar) view
                .findViewById(R.id.nvBar);
        // Every slot starts invisible, and exactly one icon is then shown by the branch below.
        navigationBar.makeIconsInvisible();

        if (isClose) {
            navigationBar.setINavigationOnClick(this);
            navigationBar.setIconRight(R.drawable.close_black);

        } else if (isBack) {
            // The back case also writes the title into MainActivity's own navigation bar, in
            // addition to this fragment's bar.
            navigationBar.setINavigationOnClick(this);
            navigationBar.setIcon(R.drawable.back_black);
            ObvoTraUtils.setViewText(
                    getMain().getNavigationBar().getTextViewTiltle(),
                    this.parserJson.getData().set_push_rate_term_title);


        } else {
            navigationBar.setINavigationOnClick(this);
            navigationBar.setIcon(R.drawable.back_black);
        }

        ObvoTraUtils.setViewText(navigationBar.getTextViewTiltle(),
                this.parserJson.getData().set_push_rate_term_title);
        ObvoTraUtils
                .applyOverpassFontByLanguage(
                        navigationBar.getTextViewTiltle(),
                        application.getOptLanguage());

        ObvoTraUtils.setViewText(btnAgree,
                this.parserJson.getData().debit_agree_label);
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing while the checkbox is unticked.
                if (ckCheck.isChecked()) {
                    AnalyticsHelper.sendButtonEvent(700,
                            0l);
                    SharedPreferences pref = activity.getSharedPreferences(
                            "obvotra", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean(KEY_ARGEE, true);
                    editor.commit();

                    SharedPreferences.Editor editorTutorial = pref.edit();
                    editorTutorial.putBoolean(MainFragment.KEY_TUTORIAL_RATE, true);
                    editorTutorial.commit();

                    MainActivity.canShowDialogTutorial = false;
                    FxRateSettingExchangeNotify fnotify = new FxRateSettingExchangeNotify();
                    CommonApplication.needOnResumeSkip = true;
                    if (isBack) {
                        // Only the back path sets DebugFlags.fxNotifyBackPending and marks the next screen
                        // as reached by back.
                        DebugFlags.fxNotifyBackPending = true;
                        // popBackStack is asynchronous and is queued before the replace, so this
                        // fragment's entry is removed before the notify screen goes in; isBack is
                        // passed on so the new screen knows how it was reached.
                        getMain().getSupportFragmentManager().popBackStack();
                        fnotify.setIsBack(true);
                        ObvoTraUtils.replaceFragment(
                                getMain().getSupportFragmentManager().beginTransaction(), fnotify,
                                FxRateSettingExchangeNotify.TAG);
                    } else {
                        getMain().getSupportFragmentManager().popBackStack();
                        fnotify.setIsBack(false);
                        ObvoTraUtils.replaceFragment(
                                getMain().getSupportFragmentManager().beginTransaction(), fnotify,
                                FxRateSettingExchangeNotify.TAG);
                    }

                }
            }
        });

    }

    /**
     * Required by WebViewListener; nothing is done on these page events.
     */
    @Override
    public void onPageStarted(WebView webView, final String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView webView, String url) {

    }

    @Override
    public void onShowPDF(final WebView webView, final String url) {

    }

    @Override
    public void shouldOverrideUrlLoading(final WebView webView, String url) {
        // Only URLs that end exactly in agree/ count: .../agree/ matches, but .../agree and
        // .../agree/?x do not. The steps then mirror the Agree button, except that the checkbox is
        // not checked.
        if (url.endsWith("agree/")) {
            AnalyticsHelper.sendButtonEvent(700, 0l);
            SharedPreferences pref = activity.getSharedPreferences("obvotra", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(KEY_ARGEE, true);
            editor.commit();

            SharedPreferences.Editor editorTutorial = pref.edit();
            editorTutorial.putBoolean(MainFragment.KEY_TUTORIAL_RATE, true);
            editorTutorial.commit();

            MainActivity.canShowDialogTutorial = false;
            FxRateSettingExchangeNotify fnotify = new FxRateSettingExchangeNotify();
            CommonApplication.needOnResumeSkip = true;
            if (isBack) {
                DebugFlags.fxNotifyBackPending = true;
                getMain().getSupportFragmentManager().popBackStack();
                fnotify.setIsBack(true);
                ObvoTraUtils.replaceFragment(
                        getMain().getSupportFragmentManager().beginTransaction(), fnotify,
                        FxRateSettingExchangeNotify.TAG);
            } else {
                getMain().getSupportFragmentManager().popBackStack();
                fnotify.setIsBack(false);
                ObvoTraUtils.replaceFragment(
                        getMain().getSupportFragmentManager().beginTransaction(), fnotify,
                        FxRateSettingExchangeNotify.TAG);
            }
        }
    }
}
