/*
 * Shows a screen that points the user to an authentication app and opens it when its image is
 * tapped. onAttach keeps the host SBSelectReceiverContainerActivity. onCreateView inflates the
 * layout, stores the application object and wires the views through initUI. onResume sets the
 * host's screen label, hides its deposit layout, scrolls to the top and records a page view. All
 * label text comes from a ParserJson built for the application's chosen language.
 */
package app.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.bdo.selectreceiver.activity.SBSelectReceiverContainerActivity;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class AuthApprovalFragment extends Fragment {

	/**
	 * Package that is checked for and launched when the image is tapped.
	 */
	private String				vipPackageName	= "com.verisign.mvip.main";
	private View				rootView;
	private CommonApplication	app;
	private ParserJson			parser;
	private SBSelectReceiverContainerActivity		activity;
	private ImageView	vipImage;
	private TextView	guideLabel;
	private TextView	sendText;
	private TextView	tapHereLabel;

	/**
	 * Asks the PackageManager for the package's info with no extra flags; a NameNotFoundException
	 * means the package is absent, so the method returns false instead of throwing.
	 */
	private boolean isPackageInstalled(String packageName, PackageManager pm) {
		try {
			pm.getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void initUI(View rootView) {
		vipImage = (ImageView) rootView.findViewById(R.id.imgVipAccess);
		vipImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The launch intent is looked up before the install check but is used only in the
				// installed branch; when the package is missing, only the analytics event is sent.
				PackageManager pm = getActivity().getPackageManager();
				Intent launchIntent = pm.getLaunchIntentForPackage(vipPackageName);
				if (isPackageInstalled(vipPackageName, pm)) {
					AnalyticsHelper.sendButtonEvent(4100, Long.valueOf(0));
					getActivity().startActivity(launchIntent);
				} else {
					AnalyticsHelper.sendButtonEvent(4101, Long.valueOf(0));
				}

			}
		});
		guideLabel = (TextView) rootView.findViewById(R.id.bdo_send_certification_guide_label);
		sendText = (TextView) rootView.findViewById(R.id.bdo_send_certification_text);
		tapHereLabel = (TextView) rootView.findViewById(R.id.bdo_send_certification_taphere);
		// Runs after the views above are found, since setTextForLanguage writes into them.
		setTextForLanguage();
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// The cast ties this fragment to SBSelectReceiverContainerActivity, so attaching to any
		// other activity throws ClassCastException; onResume depends on this field.
		this.activity = (SBSelectReceiverContainerActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_authentication_approval, container, false);
		// app must be set before initUI, because setTextForLanguage reads the language from it.
		app = (CommonApplication) getActivity().getApplication();
		initUI(rootView);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		activity.idScreenText.setText("BDO09");
		activity.hideDepositLayout();
		activity.scrollToTop();
		AnalyticsHelper.trackPageView("BDO Smartphone Authentication");
	}

	public void setTextForLanguage() {
		// A new parser is built on each call, so calling this again after the language changes
		// refreshes every label; the image gets its text only as a content description.
		parser = new ParserJson(getActivity(), app.getOptLanguage());
		vipImage.setContentDescription(parser.getData().bdo_send_certification_open_button.getText());
		ObvoTraUtils.setViewText(guideLabel, parser.getData().bdo_send_certification_guide_label);
		ObvoTraUtils.setViewText(sendText, parser.getData().bdo_send_certification_text);
		ObvoTraUtils.setViewText(tapHereLabel, parser.getData().bdo_send_certification_taphere);
	}

}
