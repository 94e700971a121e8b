/*
 * Shows the terms document for the current language in a web view inside MainActivity.
 * onCreateView inflates the layout and hides its own navigation bar. Through setTitle, it points
 * the activity's shared navigation bar at this screen and stretches the web view over the hidden
 * agree area. Each onResume logs a page view and checks connectivity. With no active network it
 * shows a dialog; otherwise setCommonLayout loads the document URL and records that the terms were
 * seen.
 */
package jp.co.obvotra.money.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.dialog.TransferDialog;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.customview.CommonWebView;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppPreferences;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

public class DocumentAgreementWeb extends Fragment {
    public static String TAG = DocumentAgreementWeb.class.getName();
    private CommonApplication application;
    private ParserJson parserJson;
    private CommonWebView myWebView;
    private RelativeLayout rlAgree;
    private Activity activity;
    private MainActivity main;
    private View view;

    /**
     * Check network connectivity and set layout
     */
    private void networkCheck() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active. The dialog text comes from
        // main's parserJson, not this fragment's. Dismissing the dialog leaves the web view
        // unloaded until the next resume.
        if (null == activeNetwork) {
            final TransferDialog dialog = new TransferDialog(getActivity(), main.parserJson.getData().network_unreachable.getText());
            dialog.setOkListener(new TransferDialog.TransferOkListener() {
                @Override
                public void OnClickListener() {
                    dialog.dismiss();
                }
            });
            dialog.show();

        } else {
            setCommonLayout();
        }
    }


    private void setTitle(View view) {
        application = (CommonApplication) main.getApplication();
        parserJson = new ParserJson(main, application.getOptLanguage());
        // Replaces the listener on the activity's navigation bar: the slide action pops the back
        // stack, and the close action does nothing.
        main.getNavigationBar().setINavigationOnClick(new NavigationListener() {
            @Override
            public void OnSlideClick() {
                main.getSupportFragmentManager().popBackStack();
            }

            @Override
            public void OnCloseClick() {

            }
        });

        main.getNavigationBar().setIcon(R.drawable.back_black);
        ObvoTraUtils.setViewText(main.getNavigationBar().getTextViewTiltle(), parserJson.getData().term_title);
        ObvoTraUtils.applyOverpassFontByLanguage(main.getNavigationBar().getTextViewTiltle(), application.getOptLanguage());

        myWebView = view.findViewById(R.id.webView);
        rlAgree = view.findViewById(R.id.rlAgree);
        // Hides the agree bar and drops the web view's bottom margin so the view fills that space;
        // the cast needs the web view's parent to be a FrameLayout.
        rlAgree.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) myWebView.getLayoutParams();
        params.bottomMargin = 0;
        myWebView.setLayoutParams(params);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        main = (MainActivity) activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(
                R.layout.agreement_webview, container, false);
        // The layout's own bar is hidden because the activity's shared navigation bar is used
        // instead.
        view.findViewById(R.id.nvBar).setVisibility(View.GONE);
        setTitle(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackPageView("Term");
        // Runs on every resume, so the document reloads each time the fragment returns to the
        // foreground with a network.
        networkCheck();
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void setCommonLayout() {
        myWebView.setVisibility(View.VISIBLE);
        String file_url = CommonApplication.getDocumentUrl(application.getOptLanguage());
        // Sets the term2 preference once; later views find it already true and skip the write.
        if (!AppPreferences.isTerm2(getActivity())) {
            AppPreferences.setIsTerm2(getActivity(), true);
        }
        myWebView.setVisibility(View.VISIBLE);
        myWebView.setHideFooter(true);
        myWebView.setShowProgress(true);
        // The URL depends only on the chosen language, read from application, which setTitle
        // assigned during onCreateView.
        myWebView.setURLWebView(file_url);
    }

}
