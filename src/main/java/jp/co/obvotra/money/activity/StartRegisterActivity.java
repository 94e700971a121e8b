/*
 * Hosts the registration screens in the fr_start_registration container under a shared
 * NavigationBar, and picks the first fragment from the KEY_FROM extra. Fragments drive the bar
 * through setTitle, the icon setters and setNavOnClickListener. They can take over back handling
 * with setOnBackPressed, or receive focus changes through setWindowFocusChanged. A back press is
 * filtered first by the visible fragment's type, then by the registered handler, and otherwise
 * steps back through popBackStack. A RESULT_OK for request 1610 is passed on to the caller and
 * closes the activity.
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
import jp.co.obvotra.money.fragment.FirstTimeSettingCompletedFragment;
import jp.co.obvotra.money.fragment.StartRegisterFragment;
import jp.co.obvotra.money.utils.BaseAppCompatActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.ErrorDisplay;
import listener.NavigationListener;

public class StartRegisterActivity extends BaseAppCompatActivity {

    /**
     * Key under which onSaveInstanceState writes its marker; the else branch in onCreate declares
     * a local TAG that shadows it.
     */
    private static final String TAG = StartRegisterActivity.class.getSimpleName();

    /**
     * Extra key read in onCreate; its value is compared with the FROM_* constants, and an absent
     * or unmatched value leads to the StartRegisterFragment start.
     */
    public static final String KEY_FROM = "KEY_FROM";
    public static final String FROM_HOME = "FROM_HOME";
    public static final String FROM_ATM = "FROM_ATM";
    public static final String FROM_SETTING = "FROM_SETTING";
    public static final String FROM_MENU = "FROM_MENU";

    @BindView(R.id.linearLayout5)
    NavigationBar navBar;
    /**
     * Launch origin, read once in onCreate; onBackPressed also uses it to pick the exit animation.
     */
    private String from;

    /**
     * Back handler supplied by a fragment; onBackPressed decides when it is consulted and when it
     * is cleared.
     */
    private IOnBackPressed iOnBackPressed;

    /**
     * Optional receiver of window focus changes, registered by a fragment; while null, changes are
     * not forwarded.
     */
    private ErrorDisplay windowFocusChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_register);
        ButterKnife.bind(this);
        from = getIntent().getStringExtra(KEY_FROM);
        // Only on first creation: after recreation the fragment manager restores its own
        // fragments, so adding here again would stack a duplicate.
        if (savedInstanceState == null) {
            // The null check comes first, so a missing extra never reaches equals; e.g. FROM_HOME
            // or FROM_MENU shows the status fragment, while FROM_ATM, FROM_SETTING or null go to
            // StartRegisterFragment.
            if (from != null && (from.equals(StartRegisterActivity.FROM_HOME) || from.equals(StartRegisterActivity.FROM_MENU))) {
                // addFragment puts this first fragment on the back stack, so the count starts at
                // 1, and a later popBackStack with it on top finishes the activity.
                addFragment(RegistrastionStatusFragment.newInstance(from));
            } else {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                StartRegisterFragment fragment = StartRegisterFragment.newInstance("FROM_REGISTER");
                // This local shadows the class TAG; here it holds the fragment's full class name,
                // used as the fragment's tag.
                String TAG = StartRegisterFragment.class.getName();
                ObvoTraUtils.replaceFragmentSlide(transaction, fragment, TAG, R.id.fr_start_registration);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(TAG, "created");
        super.onSaveInstanceState(outState);
    }

    public void setLeftIcon(int res) {
        navBar.setIcon(res);
    }

    public void setRightIcon(int res) {
        navBar.setIconRight(res);
    }

    public void hideBarButtons() {
        navBar.hideAllIcons();
    }

    public void setNavOnClickListener(NavigationListener navOnClickListener) {
        navBar.setINavigationOnClick(navOnClickListener);
    }

    /**
     * Resets the bar: back_black on the left and resource 0 on the right. A left tap goes through
     * onBackPressed, so it obeys the same filters as the system back; a close tap does nothing.
     */
    public void setNavClickDefault() {
        setLeftIcon(R.drawable.back_black);
        setRightIcon(0);
        setNavOnClickListener(new NavigationListener() {
            @Override
            public void OnSlideClick() {
                onBackPressed();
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

    public void setWindowFocusChanged(ErrorDisplay windowFocusChanged) {
        this.windowFocusChanged = windowFocusChanged;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Forwards each focus change after super, but only when a receiver is registered.
        if (windowFocusChanged != null) {
            windowFocusChanged.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = ObvoTraUtils.findVisibleFragment(getSupportFragmentManager());
        // Checked before the handler: while either of these fragments is visible, back does
        // nothing at all, even if a handler is set.
        if (fragment != null && (fragment instanceof FirstTimeSettingCompletedFragment || fragment instanceof RegistrastionStatusFragment)) {
            return;
        }
        // Short-circuit: a handler that returns true has consumed the press and is dropped, so the
        // next press takes the default path; a false return, or no handler, falls through to
        // popBackStack.
        if (iOnBackPressed != null && iOnBackPressed.onClick()) {
            iOnBackPressed = null;
        } else {
            popBackStack();
            // Only launches from the menu get the in-right/out-left pair, which matters when
            // popBackStack has just finished the activity.
            if (from != null && from.equals(FROM_MENU)) {
                overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
            }
        }
    }

    /**
     * When the back stack holds more than one entry it is popped; at 1 or below the activity
     * finishes instead.
     */
    public void popBackStack() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    /**
     * The fragment's class name is its tag for both add() and addToBackStack(), so two fragments
     * of one class share a tag.
     */
    public void addFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fr_start_registration, fragment, fragment.getClass().getName());
        transaction.addToBackStack(fragment.getClass().getName());
        // commitAllowingStateLoss lets the add run even after state is saved, at the cost that the
        // add may not survive recreation.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Tags the fragment with its class name; this method makes no back stack call itself, so any
     * entry is left to ObvoTraUtils.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ObvoTraUtils.replaceFragmentSlideInContainer(transaction, fragment, fragment.getClass().getName(), R.id.fr_start_registration);
    }

    /**
     * Same container and tag as replaceFragment, but through the helper without the slide.
     */
    public void replaceFragmentNoAnim(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ObvoTraUtils.replaceFragmentInContainer(transaction, fragment, fragment.getClass().getName(), R.id.fr_start_registration);
    }

    /**
     * The visible fragment, if there is one, goes to hide() on the same transaction after the
     * slide-up add. With none visible, only the add is made.
     */
    public void addFragmentRightToLeftWithoutBackstack(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ObvoTraUtils.replaceFragmentSlide(transaction, fragment, fragment.getClass().getName(), R.id.fr_start_registration);
        Fragment fr = ObvoTraUtils.findVisibleFragment(getSupportFragmentManager());
        if (fr != null) {
            transaction.hide(fr);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1610 with RESULT_OK ends this flow too, passing RESULT_OK to whoever started
        // this activity; any other code or result only reaches super.
        if (requestCode == 1610 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
