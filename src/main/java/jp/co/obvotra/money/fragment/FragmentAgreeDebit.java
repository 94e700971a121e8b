/*
 * Shows the debit agreement text in a web view and checks a procedures request while the page is
 * open. onCreateView builds the language parser and renders the page through setTextForLanguage.
 * It then shows a loading dialog and calls DebitApi.loadVariousProcedures, whose callback logs out
 * on a connection error, does nothing on success and otherwise shows the error. The text is
 * nineteen message pieces joined in order, with the Japanese pieces appended when the chosen
 * language is not Japanese. onAttach must run before onCreateView because the dialog is built from
 * the stored activity, and link taps in the page open in another app through a view intent.
 */
package jp.co.obvotra.money.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.DebitChangeActivity;
import jp.co.obvotra.money.customview.CommonWebView;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.WebViewListener;

import app.network.ApiResult;
import app.network.DebitApi;
import app.network.ResponseCallback;

public class FragmentAgreeDebit extends Fragment implements WebViewListener {

    /**
     * Web view that renders the agreement HTML; it is looked up again from the layout on every
     * render.
     */
    public CommonWebView tvAgree;
    /**
     * HTML body built by setTextForLanguage; each call rebuilds it from scratch, so repeated
     * reloads do not stack text.
     */
    private String agree;

    private View view;
    private CommonApplication commonApplication;
    private ParserJson parserJson;
    private DebitChangeActivity activity;

    private LoadingDialog progressDialog;

    /**
     * Set to true when the procedures request ends in an error that is not a connection error.
     */
    private boolean hasHttpGetError = false;

    /**
     * Needs commonApplication and parserJson, so it can run only once onCreateView has built them.
     */
    private void setTextForLanguage(View _view) {
        tvAgree = _view.findViewById(R.id.tvAgree);
        String lang = commonApplication.getOptLanguage();

        agree = parserJson.getData().debit_agree_message_1.getText() + parserJson.getData().debit_agree_message_2.getText()
                + parserJson.getData().debit_agree_message_3.getText() + parserJson.getData().debit_agree_message_4.getText()
                + parserJson.getData().debit_agree_message_5.getText() + parserJson.getData().debit_agree_message_6.getText()
                + parserJson.getData().debit_agree_message_7.getText() + parserJson.getData().debit_agree_message_8.getText()
                + parserJson.getData().debit_agree_message_9.getText() + parserJson.getData().debit_agree_message_10.getText()
                + parserJson.getData().debit_agree_message_11.getText() + parserJson.getData().debit_agree_message_12.getText()
                + parserJson.getData().debit_agree_message_13.getText() + parserJson.getData().debit_agree_message_14.getText()
                + parserJson.getData().debit_agree_message_15.getText() + parserJson.getData().debit_agree_message_16.getText()
                + parserJson.getData().debit_agree_message_17.getText() + parserJson.getData().debit_agree_message_18.getText()
                + parserJson.getData().debit_agree_message_19.getText();

        // A second parser fixed to Japanese supplies the same nineteen keys for the appended
        // Japanese text.
        ParserJson parserjsonja = new ParserJson(getActivity(), "ja");

        // For other languages the Japanese text is appended below the translation.
        if (!lang.equalsIgnoreCase("ja")) {
            // Two line breaks separate the translated block from the Japanese block; for English
            // the page shows the English pieces, a blank line, then the Japanese pieces.
            agree += "<br/><br/>";

            agree +=    parserjsonja.getData().debit_agree_message_1.getText() + parserjsonja.getData().debit_agree_message_2.getText()
                    + parserjsonja.getData().debit_agree_message_3.getText() + parserjsonja.getData().debit_agree_message_4.getText()
                    + parserjsonja.getData().debit_agree_message_5.getText() + parserjsonja.getData().debit_agree_message_6.getText()
                    + parserjsonja.getData().debit_agree_message_7.getText() + parserjsonja.getData().debit_agree_message_8.getText()
                    + parserjsonja.getData().debit_agree_message_9.getText() + parserjsonja.getData().debit_agree_message_10.getText()
                    + parserjsonja.getData().debit_agree_message_11.getText() + parserjsonja.getData().debit_agree_message_12.getText()
                    + parserjsonja.getData().debit_agree_message_13.getText() + parserjsonja.getData().debit_agree_message_14.getText()
                    + parserjsonja.getData().debit_agree_message_15.getText() + parserjsonja.getData().debit_agree_message_16.getText()
                    + parserjsonja.getData().debit_agree_message_17.getText() + parserjsonja.getData().debit_agree_message_18.getText()
                    + parserjsonja.getData().debit_agree_message_19.getText();
        }

        // The pieces are inserted as they are, so any markup they contain is rendered as HTML.
        String html = "<html><head><style type=\"text/css\"></style></head><body>" + agree + "</body></html>";
        AppLog.logInfo("agree", "agree = " + html);
        tvAgree.setVisibility(View.VISIBLE);
        tvAgree.setHideFooter(true);
        tvAgree.setShowProgress(true);
        // Registering this fragment sends link taps in the page to shouldOverrideUrlLoading below.
        tvAgree.setWebViewListener(this);
        tvAgree.loadHtmlData(html, "text/html; charset=UTF-8", "UTF-8");
    }


    /**
     * Uses the stored root view, so calling this before onCreateView would pass null to
     * setTextForLanguage.
     */
    public void initLanguage() {
        setTextForLanguage(view);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a DebitChangeActivity.
        this.activity = (DebitChangeActivity)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_agree_debit, container, false);
        progressDialog = new LoadingDialog(activity);
        commonApplication = (CommonApplication) getActivity().getApplication();
        parserJson = new ParserJson(getActivity(), commonApplication.getOptLanguage());

        setTextForLanguage(view);

        // The callback dismisses the dialog before anything else, so the dialog closes on every
        // outcome.
        progressDialog.show();
        DebitApi.loadVariousProcedures(new ResponseCallback<ApiResult>() {
            @Override
            public void onResponse(ApiResult res) {
                progressDialog.dismiss();
                // A connection error logs the user out and returns to the main screen instead of
                // showing an error.
                if(res.isConnectionError()){
                    ObvoTraUtils.logoutAndReturnToMain(getActivity());
                    return;
                }

                if(res.isSuccess()) {
                    return;
                }

                hasHttpGetError = true;
                // The fragment may already be detached when the response arrives, and then the
                // error is neither shown nor logged.
                if(getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        res.showError(getActivity(), false);
                    });
                    AppLog.logError(FragmentAgreeDebit.class.getSimpleName(), "Error = " + res.getMessage());
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The agreement page shows the activity's check control, and the card name and confirm
        // pages hide it again.
        activity.ckCheck.setVisibility(View.VISIBLE);
        AnalyticsHelper.trackPageView("Debit Agree");
    }

    /**
     * Builds a fresh parser for the current language and renders the whole page again, with the
     * Japanese block when needed.
     */
    public void reLoadText() {
        parserJson = new ParserJson(getActivity(), commonApplication.getOptLanguage());
        initLanguage();
    }


    @Override
    public void shouldOverrideUrlLoading(WebView view, String url) {
        // Every URL the page navigates to is handed to another app through ACTION_VIEW.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    public void onShowPDF(WebView view, String url) {

    }

}
