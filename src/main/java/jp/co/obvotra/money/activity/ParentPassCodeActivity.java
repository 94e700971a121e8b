/*
 * Hosts a back-stacked fragment flow in frParent beneath a navigation bar. On fresh creation, the
 * BUNDLE_FROM int extra picks the first fragment: 4 or 7 opens the terms of use, and any other
 * value opens the account-info fragment with that value. Fragments call the public setters to
 * drive the bar's title, icons and click listener. Back pops the stack while more than one entry
 * remains; at the last entry it clears the logon flags and finishes.
 */
package jp.co.obvotra.money.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.fragment.TermsOfUseFragment;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.BaseAppCompatActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

public class ParentPassCodeActivity extends BaseAppCompatActivity {

    public static final String BUNDLE_FROM = "BUNDLE_FROM_LOGON";

	@BindView(R.id.nav_bar)
	NavigationBar navBar;

	@BindView(R.id.vLine)
	View vLine;
	
	/**
	 * Defaults to 0 when the extra is missing; it is echoed back in the result for request 1010.
	 */
	private int mFrom;

	public void addFragment(Fragment fragment) {
		addFragmentWithBackStack(fragment, R.id.frParent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// For request 1010 the result is passed on with mFrom as "FROM_ACTIVATION_MENU", then the
		// activity closes.
		if (1010 == requestCode){
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK, new Intent().putExtra("FROM_ACTIVATION_MENU",
						mFrom));
			} else {
				setResult(RESULT_CANCELED);
			}

			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// The first fragment is never popped. With one entry left, back clears both logon flags
		// and finishes the activity.
		if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
			hideHeader();
			getSupportFragmentManager().popBackStack();
		} else {
			CommonApplication.isClickLogon = false;
			new AppPreferences2(this).setAppLogon(false);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_parent_pass_code);
		ButterKnife.bind(this);

		mFrom = getIntent().getIntExtra(ParentPassCodeActivity.BUNDLE_FROM, 0);
		// Only on a fresh start: after recreation the fragment manager restores the stack itself,
		// so adding here would duplicate the fragment.
		if (savedInstanceState == null) {

			if (mFrom == 4
					|| mFrom == 7) {
				addFragment(TermsOfUseFragment.newInstance());
			} else {
				addFragment(AccountInforFragment.newInstance(mFrom));
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("ParentPassCodeActivity", "onCreate");
	}

	public void hideHeader() {
		vLine.setVisibility(View.GONE);
		navBar.setVisibility(View.GONE);
	}

	public void replaceFragment(Fragment f) {
		// Slides the fragment into frParent, tagged with its class name.
		ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction(), f, f
				.getClass()
				.getName(), R.id.frParent);
	}

	public void setLeftIcon(int id) {
		navBar.setIcon(id);
	}

	public void setNavOnClickListener(NavigationListener listener) {
		navBar.setINavigationOnClick(listener);
	}

	public void setRightIcon(int id) {
		navBar.setIconRight(id);
	}

	public void setTitle(String string) {

		navBar
				.getTextViewTiltle()
				.setText(string);

	}
	
	public TextView getTvTitle() {
		return navBar.getTextViewTiltle();
	}
}
