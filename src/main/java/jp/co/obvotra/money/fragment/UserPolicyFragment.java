/*
 * Builds the screen in onCreateView, which binds three views, hides Agree in close mode and then
 * calls setLanguage to fill the texts and configure the host MainActivity's shared navigation bar.
 * The mode comes from isBack and isClose, which setBackClose must set before the view is created.
 * Close mode takes precedence over back mode, and when both are false the slide icon is shown.
 * onAttach must run first, because setLanguage and both click handlers use the stored activity.
 */
package jp.co.obvotra.money.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.DebugFlags;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

/**
 * Terms screen whose texts come from the set_push_rate_term_* entries. Agreeing stores the "agree"
 * flag in the "obvotra" preferences and then opens FxRateSettingExchangeNotify.
 */
public class UserPolicyFragment extends Fragment implements
		View.OnClickListener, NavigationListener{
	public static String TAG = UserPolicyFragment.class.getName();

	/**
	 * Set in onAttach. setLanguage and the preference writes in both click handlers depend on it.
	 */
	private Activity activity;

	private CommonApplication application;

	private View view;
	private Button btnAgree;
	private TextView tvTerm;
	private TextView tvDefault;
	private MainActivity main;
	private ParserJson parserJson;

	/**
	 * Changed only through setBackClose. Both flags default to false, which gives the slide-icon
	 * mode.
	 */
	private boolean isBack = false;
	private boolean isClose = false;

	/**
	 * OnCloseClick writes this key, with the value "animation", as true.
	 */
	public static final String KEY_POPBACKSTACK = "animation";
	public static final String KEY_ARGEE = "agree";

	public UserPolicyFragment() {
		super();

	}

	/**
	 * Must run after the views are bound, because it writes into tvTerm, tvDefault and btnAgree.
	 * The fragment registers as the bar's listener only in close or back mode; in slide mode this
	 * method sets no listener.
	 */
	private void setLanguage() {
		application = (CommonApplication) activity.getApplication();
		parserJson = new ParserJson(activity, application.getOptLanguage());
		NavigationBar navigation = ((MainActivity)activity).getNavigationBar();
		navigation.makeIconsInvisible();
		if (isClose) {
			navigation.setINavigationOnClick(this);
            navigation.setIconRight(R.drawable.close);
        }else if(isBack) {
            navigation.setINavigationOnClick(this);
            navigation.setIcon(R.drawable.back);
		} else {
			navigation.setIcon(R.drawable.ic_slide);
		}

		/*===========Title============*/
		ObvoTraUtils.setViewText(navigation.getTextViewTiltle(),
				parserJson.getData().set_push_rate_term_title);
		ObvoTraUtils.applyOverpassFontByLanguage(
				navigation.getTextViewTiltle(),
				application.getOptLanguage());

		ObvoTraUtils.setViewTextAndColor(tvTerm,
				parserJson.getData().set_push_rate_term_message);
		ObvoTraUtils.applyOverpassFontByLanguage(tvTerm, application
				.getOptLanguage());

		ObvoTraUtils.setViewTextAndColor(btnAgree,
				parserJson.getData().set_push_rate_agree_label);
		ObvoTraUtils.applyOverpassFontByLanguage(btnAgree, application
				.getOptLanguage());

		// Any language other than Japanese also shows the Japanese message below. For example,
		// with "en" both the English and the Japanese term texts appear. The comparison ignores
		// case, so "JA" counts as Japanese. The font is still chosen by the current language.
		if (!application.getOptLanguage().equalsIgnoreCase("ja")) {
			ParserJson parserJsonDefault = new ParserJson(activity, "ja");
			ObvoTraUtils.setViewTextAndColor(tvDefault,
					parserJsonDefault.getData().set_push_rate_term_message);
			ObvoTraUtils.applyOverpassFontByLanguage(tvDefault, application
					.getOptLanguage());
			tvDefault.setVisibility(View.VISIBLE);
		} else {
			tvDefault.setVisibility(View.GONE);
		}
	}

	@Override
	public void OnCloseClick() {
		SharedPreferences preferences = activity.getSharedPreferences(
				"obvotra", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(KEY_POPBACKSTACK, true);
		// commit writes synchronously, so the flag is stored before the back press below runs.
		editor.commit();
		getActivity().onBackPressed();
	}

	@Override
	public void OnSlideClick() {
		main.getSupportFragmentManager().popBackStack();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both fields hold the same object. The cast throws ClassCastException if the host is not
		// a MainActivity.
		this.activity = activity;
		main = (MainActivity) this.activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnAgree: {
			    AnalyticsHelper.sendButtonEvent(700, 0L);
				SharedPreferences preferences = activity.getSharedPreferences(
						"obvotra", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean(KEY_ARGEE, true);
				// Written synchronously, before the screen is replaced, so the agree flag is
				// stored first.
				editor.commit();

				FxRateSettingExchangeNotify fFxRateSettingExchangeNotify = new FxRateSettingExchangeNotify();
				// The branches differ only in setIsBack and in DebugFlags.fxNotifyBackPending, which is set
				// to true only when isBack.
				if(isBack) {
					DebugFlags.fxNotifyBackPending = true;
					// popBackStack only queues the pop. It runs when the fragment manager next
					// executes its pending operations.
					getFragmentManager().popBackStack();
					fFxRateSettingExchangeNotify.setIsBack(true);
					ObvoTraUtils.replaceFragment(getFragmentManager().beginTransaction(),fFxRateSettingExchangeNotify, FxRateSettingExchangeNotify.TAG);
				}else {
					getFragmentManager().popBackStack();
					fFxRateSettingExchangeNotify.setIsBack(false);
					ObvoTraUtils.replaceFragment(getFragmentManager().beginTransaction(),
							fFxRateSettingExchangeNotify, FxRateSettingExchangeNotify.TAG);
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false, so container only supplies layout parameters and the fragment
		// manager adds the view.
		view = inflater.inflate(R.layout.user_policy_fragment, container, false);
		tvTerm = (TextView) view.findViewById(R.id.tvTerm);
		tvDefault = (TextView) view.findViewById(R.id.tvDefault);
		btnAgree = (Button) view.findViewById(R.id.btnAgree);
		// In close mode the screen is read-only. The click listener is still set on the hidden
		// button.
		if(isClose){
			btnAgree.setVisibility(View.GONE);
		}else{
			btnAgree.setVisibility(View.VISIBLE);
		}
		btnAgree.setOnClickListener(this);
		// Called after the views are bound, and it reads isBack and isClose, so setBackClose has
		// to come earlier.
		setLanguage();
		return view;
	}

	@Override
	public void onResume() {
        super.onResume();
		// Runs on every resume, including a return to this screen from the back stack.
		AnalyticsHelper.trackPageView("Push Note");
	}
    /**
     * Takes effect only for a view created after the call. For example, (true, true) gives close
     * mode, because isClose is checked first.
     */
    public void setBackClose(boolean isBack, boolean isClose){
		this.isBack = isBack;
		this.isClose = isClose;
	}
}
