/*
 * Shows the guide text for the smartphone authentication step inside the host
 * SBSelectReceiverContainerActivity. onAttach keeps the host, and onCreateView inflates the
 * layout, stores the application object and fills both labels through initUI. onResume makes the
 * host's screen label visible and sets it, hides the deposit layout, scrolls to the top and
 * records a page view.
 */
package app.receiver;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.bdo.selectreceiver.activity.SBSelectReceiverContainerActivity;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class SmartphoneVerifyFragment extends Fragment {

    private View rootView;
    private CommonApplication app;
    private ParserJson parser;
    private SBSelectReceiverContainerActivity activity;
    private TextView guideLabel;
    private TextView smartphoneText;

    private void initUI(View rootView) {
        guideLabel = (TextView) rootView.findViewById(R.id.bdo_send_smartphone_guide_label);
        smartphoneText = (TextView) rootView.findViewById(R.id.bdo_send_smartphone_text);
        // Both views must be found before setTextForLanguage writes into them.
        setTextForLanguage();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The cast ties this fragment to that host, and attaching to any other activity throws
        // ClassCastException; onResume depends on this field.
        this.activity = (SBSelectReceiverContainerActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_authentication_verify, container, false);
        // app is set before initUI because setTextForLanguage reads the language from it.
        app = (CommonApplication) getActivity().getApplication();
        initUI(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        activity.idScreenText.setVisibility(View.VISIBLE);
        activity.hideDepositLayout();
        activity.scrollToTop();
        activity.idScreenText.setText("BDO08");
        AnalyticsHelper.trackPageView("BDO Confirm Smartphone Authentication");
    }

    public void setTextForLanguage() {
        // A new parser is built on each call, so calling this again refreshes both labels in the
        // current language.
        parser = new ParserJson(getActivity(), app.getOptLanguage());
        ObvoTraUtils.setViewText(guideLabel, parser.getData().bdo_send_smartphone_guide_label);
        ObvoTraUtils.setViewText(smartphoneText, parser.getData().bdo_send_smartphone_text);
    }
}
