/*
 * Hosts the approval screens in the R.id.frame_main_history container under a NavigationBar.
 * onCreate opens ApprovalRequestFragment, built from the data, status and from entries, when the
 * intent carries a BUNDLE_EXTRA bundle, and otherwise opens the history list. Fragments push
 * further screens through addFragment and change the bar through the setters. Back, from either
 * the bar or the system key, goes through popBackStack, which closes the activity once a single
 * back-stack entry remains.
 */
package jp.co.obvotra.money.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.api_new.response.AuthenticationDetailResponse;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.fragment.ApprovalHistoryFragment;
import jp.co.obvotra.money.fragment.ApprovalRequestFragment;
import jp.co.obvotra.money.utils.BaseAppCompatActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

public class ApprovalHistoryActivity extends BaseAppCompatActivity {

    /**
     * BUNDLE_EXTRA names the nested bundle; the other BUNDLE_ keys are read from inside that
     * bundle.
     */
    public static final String BUNDLE_EXTRA = "BUNDLE_EXTRA";
    public static final String BUNDLE_DATA = "BUNDLE_DATA";
    public static final String BUNDLE_STATUS = "BUNDLE_STATUS";
    public static final String BUNDLE_FROM = "BUNDLE_FROM";
    public static final String FROM_MENU = "FROM_MENU";
    public static final String FROM_TOP = "FROM_TOP";
    @BindView(R.id.navigationBar)
    NavigationBar navBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_history);
        ButterKnife.bind(this);
        Bundle mBundle = getIntent().getBundleExtra(BUNDLE_EXTRA);
        setNavClickDefault();
        // Runs only on a first creation: after recreation the fragment manager restores the shown
        // fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            if (mBundle != null) {
                AuthenticationDetailResponse data = mBundle.getParcelable(BUNDLE_DATA);
                String from = mBundle.getString(BUNDLE_FROM);
                String status = mBundle.getString(BUNDLE_STATUS);
                ObvoTraUtils.replaceFragmentSlide(getSupportFragmentManager().beginTransaction(), ApprovalRequestFragment.newInstance(data, status, from), ApprovalRequestFragment.class.getName(), R.id.frame_main_history);
            } else {
                addFragment(ApprovalHistoryFragment.newInstance());
            }
        }
    }

    //set cac event nho default
    private void setNavClickDefault() {
        // OnSlideClick pops the back stack, while OnCloseClick opens ActivityCallCenter.
        navBar.setIcon(R.drawable.back_black);
        navBar.setIconRight(R.drawable.ic_question_green);
        setNavOnClickListener(new NavigationListener() {
            @Override
            public void OnCloseClick() {
                startActivity(new Intent(ApprovalHistoryActivity.this, ActivityCallCenter.class));
            }

            @Override
            public void OnSlideClick() {
                popBackStack();
            }
        });
    }

    //use when need add new fragment
    public void addFragment(Fragment fragment) {
        ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction(), fragment, fragment.getClass().getName(), R.id.frame_main_history);
    }

    //use when back to previous fragment
    public void popBackStack() {
        // Counts above one pop a screen; with one entry or none, the activity finishes instead of
        // leaving the container empty.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    //set title NavigationbBar
    public void setTitle(String title) {
        navBar.getTextViewTiltle().setText(title);
    }

    //return title TextView of Navigationbar
    public TextView getTvTitle() {
        return navBar.getTextViewTiltle();
    }

    public void setNavOnClickListener(NavigationListener listener) {
        navBar.setINavigationOnClick(listener);
    }

    public void setLeftIcon(int resId) {
        navBar.setIcon(resId);
    }

    public void setRightIcon(int resId) {
        navBar.setIconRight(resId);
    }

    @Override
    public void onBackPressed() {
        popBackStack();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes a marker entry keyed by the simple class name; nothing in this class reads it
        // back.
        outState.putString(ApprovalHistoryActivity.class.getSimpleName(), "onCreate");
    }

}
