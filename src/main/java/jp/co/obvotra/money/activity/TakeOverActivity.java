/*
 * Hosts the take-over flow in the fr_take_over container, starting with TakeOverFragment, under a
 * NavigationBar that fragments set up through the title and icon setters. A back press goes first
 * to a handler registered by a fragment, then to a special case for AccountInforFragment, and
 * otherwise to popBackStack. popBackStack pops while more than one entry exists and finishes the
 * activity otherwise. A RESULT_OK for request 1610 is passed to the caller and closes the
 * activity.
 */
package jp.co.obvotra.money.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.fragment.TakeOverFragment;
import jp.co.obvotra.money.utils.BaseAppCompatActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

public class TakeOverActivity extends BaseAppCompatActivity {

    /**
     * Back handler set by a fragment; unlike in StartRegisterActivity, a true return keeps it
     * installed and a false return removes it.
     */
    private IOnBackPressed iOnBackPressed;

    @BindView(R.id.nav_bar)
    NavigationBar navBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_over);
        ButterKnife.bind(this);
        // The first fragment and the default bar listener are both set only on first creation;
        // after recreation this method installs no listener on the bar.
        if (savedInstanceState == null) {
            ObvoTraUtils.replaceFragmentSlide(getSupportFragmentManager().beginTransaction(), TakeOverFragment.newInstance(), TakeOverFragment.class.getName(), R.id.fr_take_over);
            setNavClickDefault();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(TakeOverActivity.class.getSimpleName(), "Created");
    }

    public void setLeftIcon(int res) {
        navBar.setIcon(res);
    }

    public void setRightIcon(int res) {
        navBar.setIconRight(res);
    }

    public void setNavOnClickListener(NavigationListener navOnClickListener) {
        navBar.setINavigationOnClick(navOnClickListener);
    }

    public void setNavClickDefault() {
        // A left tap calls popBackStack directly, bypassing both the registered handler and the
        // AccountInforFragment case in onBackPressed; a close tap does nothing.
        setNavOnClickListener(new NavigationListener() {

            @Override
            public void OnSlideClick() {
                popBackStack();
            }

            @Override
            public void OnCloseClick() {

            }
        });
    }

    public TextView getTvTitle() {
        return navBar.getTextViewTiltle();
    }

    public void setTitle(String title) {
        navBar.getTextViewTiltle().setText(title);
    }

    public void setOnBackPressed(IOnBackPressed iOnBackPressed) {
        this.iOnBackPressed = iOnBackPressed;
    }

    public interface IOnBackPressed {

        boolean onClick();
    }

    @Override
    public void onBackPressed() {
        // While a handler is set, only the handler sees the press and nothing is popped; e.g.
        // TakeOverAuthCompleteFragment installs () -> true, so back is ignored for as long as that
        // handler stays.
        if (iOnBackPressed != null) {
            if (!iOnBackPressed.onClick()) {
                // A false return drops the handler, so the next press reaches the back stack
                // logic.
                iOnBackPressed = null;
            }
        } else {
            Fragment fr = ObvoTraUtils.findVisibleFragment(getSupportFragmentManager());
            // From AccountInforFragment, back only pops the back stack and skips both the
            // superclass and popBackStack.
            if (fr != null && fr instanceof AccountInforFragment) {
                getSupportFragmentManager().popBackStack();
                return;
            }
            // popBackStack alone takes the one step back, as the bar's left tap does.
            popBackStack();
        }
    }

    public void popBackStack() {
        // Example: with two entries one is popped; with one entry or none the activity finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Slides the new fragment into fr_take_over, tagged with its class name; any back stack
        // entry is left to ObvoTraUtils.
        ObvoTraUtils.replaceFragmentSlideInContainer(transaction, fragment, fragment.getClass().getName(), R.id.fr_take_over);
    }

    public void replaceFragmentNoAnim(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ObvoTraUtils.replaceFragmentInContainer(transaction, fragment, fragment.getClass().getName(), R.id.fr_take_over);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1610 with RESULT_OK passes RESULT_OK on to this activity's caller and finishes;
        // anything else only reaches super.
        if (requestCode == 1610 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
