/*
 * Unlocks the logged-in app by checking a typed passcode against the stored one, and counts wrong
 * entries so it can warn and then lock. onAttach keeps the host MainActivity, which the view
 * setup, the checks and the back navigation all use, so it must run first. confirm sends entries
 * of four or more characters to PassCodeManager. A match clears cookies, resets the error count,
 * refreshes the session and pops back to the main screen. A mismatch raises a stored error count
 * that drives the warning and lock dialogs. Leaving by the back area resets the static click flags
 * on CommonApplication and re-enables the main fragment on the home pager.
 */
package jp.co.obvotra.money.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.session2.PassCodeManager;

import java.net.URI;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.fragment.MainFragment;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.pincode.BlurLockView;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.BackStackHelper;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import app.adapter.RefreshablePagerAdapter;

import app.config.AzureLogonManager;

import app.network.ApiClient;
import app.network.HttpManager;
import app.network.LogonApi;
import app.network.ResponseCallback;
import app.network.ApiResult;

public class PassCodeLogonFragment extends Fragment implements View.OnClickListener, BlurLockView.OnPasswordInputListener {

    private static final String KEY_FROM = "KEY_FROM";
    /**
     * The caller's tag from newInstance; it is null when the fragment has no arguments.
     */
    private String mFrom;
    private BlurLockView blurLockView;
    private Button logon_passcode_help_button;
    private View view;
    public static final String KEY_LOGON = "KEY_LOGON";
    private AppPreferences2 sharePreferenceUtils;
    private TextView logon_passcode_label;
    private TextView logon_passcode_title;
    /**
     * Counts wrong entries since the last onResume. Unlike the stored count, it starts again at
     * zero each time the fragment resumes.
     */
    private int countError;
    private Dialog alertDialog;
    private ParserJson parserJson;
    private CommonApplication commonApplication;
    private RelativeLayout rlBack;
    private MainActivity main;
    private static final String TAG = PassCodeLogonFragment.class.getSimpleName();

    /**
     * The caller tag goes into the arguments bundle, which the fragment framework keeps when it
     * re-creates the fragment.
     */
    public static PassCodeLogonFragment newInstance(String from) {
        Bundle args = new Bundle();
        PassCodeLogonFragment fragment = new PassCodeLogonFragment();
        args.putString(KEY_FROM, from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mFrom = getArguments().getString(KEY_FROM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each time the view is built, this resets the static state shared through BackStackHelper
        // and CommonApplication, and the host's flag that marks a passcode logon.
        BackStackHelper.isPopping = false;
        CommonApplication.needOnResume = true;
        this.main.isAppLogonFromPassCode = false;
        view = inflater.inflate(R.layout.activity_passcode_logon, container, false);
        sharePreferenceUtils = new AppPreferences2(getActivity());
        commonApplication = (CommonApplication) getActivity().getApplication();
        parserJson = new ParserJson(getActivity(), commonApplication.getOptLanguage());

        blurLockView = (BlurLockView) view.findViewById(R.id.blurlockview);
        // This matches PassCodeActivity's take-over flow, where confirm() is the method that
        // checks the stored passcode.
        blurLockView.setOtherConfirmProcess(true);
        blurLockView.setOnPasswordInputListener(this);
        logon_passcode_help_button = (Button) view.findViewById(R.id.logon_passcode_help_button);
        logon_passcode_help_button.setOnClickListener(this);

        logon_passcode_label = (TextView) view.findViewById(R.id.logon_passcode_label);
        logon_passcode_title = (TextView) view.findViewById(R.id.logon_passcode_title);
        rlBack = (RelativeLayout) view.findViewById(R.id.rlBack);
        rlBack.setOnClickListener(this);

        setTextForLanguage();
        return view;
    }

    private void setTextForLanguage() {
        ObvoTraUtils.setViewText(logon_passcode_label, parserJson.getData().logon_passcode_label);
        ObvoTraUtils.setViewText(logon_passcode_title, parserJson.getData().logon_passcode_title);
        ObvoTraUtils.setViewText(logon_passcode_help_button, parserJson.getData().logon_passcode_help_button);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity; any other activity makes this cast throw
        // ClassCastException.
        this.main = (MainActivity) activity;
    }

    @Override
    public void input(String passcode) {

    }

    @Override
    public void confirm(String passcode) {
        // Entries shorter than four characters go to input(), which does nothing, so neither the
        // count nor any dialog changes until four are typed.
        if (4 > passcode.length()) {
            input(passcode);
        } else if (PassCodeManager.checkPassCode(main, passcode)) {
            correct(passcode);
        } else {
            incorrect(passcode);
        }
    }

    @Override
    public void correct(String passcode) {
        HttpManager.clearCookies(URI.create(ApiClient.apiBase()));

        // A match resets the stored wrong-entry count, so the thresholds in incorrect() count only
        // wrong entries since the last success.
        sharePreferenceUtils.setErrorPassCodeCount(0);
        this.main.isAppLogonFromPassCode = true;
        PassCodeManager.setPassCodeIfAbsent(this.main, passcode);
        this.main.getAppApiManager().refreshSession();
        backToMain();
    }

    @Override
    public void incorrect(String passcode) {
        blurLockView.showIncorrect();
        // The stored count is read, incremented and written back before any dialog is chosen.
        // Example: with 2 stored, this entry writes 3 and shows the warning. Counts of 4 and 5
        // only show the error state, and 6 and every later wrong entry show the lock dialog.
        int errorPassCode = sharePreferenceUtils.getErrorPassCodeCount();
        sharePreferenceUtils.setErrorPassCodeCount(++errorPassCode);
        countError++;
        if (errorPassCode == 3) {
            // With the count at exactly 3, the first listener marks the host as passcode-failed
            // and pops the back stack. The second listener only closes the dialog so the user can
            // try again.
            alertDialog = DialogUtil.createPasscodeErrorDialog(
                    main,
                    parserJson.getData().passcode_lock_warning,
                    parserJson.getData().passcode_lock_btn,
                    parserJson.getData().logon_help_close_button,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            PassCodeLogonFragment.this.main.isErrorPasscode = true;
                            BackStackHelper.popBackStack(PassCodeLogonFragment.this.main);
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    }
            );
            alertDialog.show();
        } else if (errorPassCode >= 6) {
            // From 6 on, every wrong entry shows the lock dialog. Its first listener behaves as at
            // 3, while its second logs the user out.
            alertDialog = DialogUtil.createPasscodeErrorDialog(
                    main,
                    parserJson.getData().passcode_lock_error,
                    parserJson.getData().passcode_lock_btn,
                    parserJson.getData().logon_help_close_button,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            PassCodeLogonFragment.this.main.isErrorPasscode = true;
                            BackStackHelper.popBackStack(PassCodeLogonFragment.this.main);
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            // Logout goes through the API first, and local state is cleared only
                            // in the response callback.
                            LogonApi.getLogout(new ResponseCallback<ApiResult>() {
                                @Override
                                public void onResponse(ApiResult object) {
                                    // runOnUiThread puts the preference write, the session
                                    // clearing and the back-stack pop on the main thread,
                                    // whichever thread delivers the response.
                                    main.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            sharePreferenceUtils.setAppLogon(false);
                                            LogonApi.clearLocalSession();
                                            AzureLogonManager.logOff();
                                            // The static click flags are cleared along with the
                                            // logon state.
                                            CommonApplication.isClickBDOLimitAmt = false;
                                            CommonApplication.isClickAddUser = false;
                                            CommonApplication.isClickSendMoney = false;
                                            CommonApplication.isClickDebit = false;
                                            CommonApplication.isClickMoneyTransfer = false;

                                            BackStackHelper.popBackStack(PassCodeLogonFragment.this.main);
                                        }
                                    });

                                }
                            });

                        }
                    }
            );
            alertDialog.show();
        } else if (countError > 5) {
            getFragmentManager().popBackStack();
            MainFragment mainFragment = (MainFragment) ((RefreshablePagerAdapter) this.main.homeFragment.viewPager.getAdapter()).getFragment(1);
            if (mainFragment != null) {
                mainFragment.clickAble(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logon_passcode_help_button:
                startActivity(new Intent(getActivity(), ActivityForgotPassword.class));
                break;
            case R.id.rlBack:
                // Only when isShowDialogPush() is false, isShowingDialogPush is true and datajson
                // is non-empty is the stored push dialog shown and marked with
                // setShowDialogPush(true).
                if (!main.isShowDialogPush()) {
                    if (((main.isShowingDialogPush))) {
                        if (!((main.datajson.equals("")))) {
                            main.showDialogPush(main.datajson, true);
                            main.setShowDialogPush(true);
                        }
                    }
                }
                // Leaving by back clears every static click flag and sets the export PDF counter
                // to zero, so none of them carries over.
                CommonApplication.intClickExportPDF = 0;
                CommonApplication.isClickSendMoney = false;
                CommonApplication.isClickAddUser = false;
                CommonApplication.isClickDebit = false;
                CommonApplication.isClickExportPDF = false;
                CommonApplication.isClickLogon = false;
                CommonApplication.isClickBDOLimitAmt = false;
                CommonApplication.isClickMoneyTransfer = false;

                getFragmentManager().popBackStack();
                // Index 1 of the home pager's adapter is taken to be the MainFragment. If
                // getFragment returns null, nothing is re-enabled.
                MainFragment mainFragment = (MainFragment) ((RefreshablePagerAdapter) main.homeFragment.viewPager.getAdapter()).getFragment(1);
                if (mainFragment != null) {
                    mainFragment.clickAble(true);
                }
                break;
        }
    }

    /**
     * Pops through BackStackHelper rather than the fragment manager, then re-enables the same
     * MainFragment that the back path does.
     */
    private void backToMain() {
        BackStackHelper.popBackStack(this.main);

        MainFragment mainFragment = (MainFragment) ((RefreshablePagerAdapter) this.main.homeFragment.viewPager.getAdapter()).getFragment(1);
        if (mainFragment != null) {
            mainFragment.clickAble(true);
        }
    }

    @Override
    public void onDestroy() {
        // Reset here as well as in onCreateView, so the static flag is false however the fragment
        // leaves.
        BackStackHelper.isPopping = false;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming clears the host's push-dialog flag and restarts the per-visit error count; the
        // stored count is left unchanged.
        this.main.setShowDialogPush(false);
        countError = 0;
        AnalyticsHelper.trackPageView("Logon App Pin Validate");
    }

}
