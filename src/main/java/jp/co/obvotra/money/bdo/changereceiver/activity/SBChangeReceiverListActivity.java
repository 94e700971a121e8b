/*
 * Lists the user's receivers with the account balance and starts the add and delete flows. Each
 * resume fetches the list through ReceiverApi.getReceiverList and refills the receivers list the
 * adapter shows, except the resume right after the passcode screen returns. Tapping a named entry
 * asks the server to confirm deletion and, on success, opens SBDeleteReceiverActivity. A
 * connection error in either call shows a timeout dialog that leads to PassCodeLogonActivity under
 * request 1006. Success there re-checks transfer status and reloads, while any failure clears the
 * logon flag and restarts MainActivity in a fresh task. The isClickAddUser extra switches icons
 * and exit animation.
 */
package jp.co.obvotra.money.bdo.changereceiver.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import b5.ReceiverListAdapter;

import app.dialog.AlertDialog2;
import app.dialog.TransferDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.ActivityCallCenter;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.bdo.selectreceiver.activity.PassCodeLogonActivity;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.CommonObject;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

import app.api.TransferFlow;

import jp.co.obvotra.money.utils.BaseActivity;

import app.network.AccountResponse;
import app.network.ApiResult;
import app.network.DialogInfo;
import app.network.ReceiverApi;
import app.network.ResponseCallback;
import app.network.ServiceResponse;

import constants.AppConstants;

public class SBChangeReceiverListActivity extends BaseActivity implements NavigationListener, View.OnClickListener {

    private CommonApplication commonApp;
    private ParserJson parser;

    /**
     * Updated from every successful list load; while true, the add button shows the limit dialog
     * instead of opening the add flow. Starting false lets the add flow open before the first load
     * returns.
     */
    private boolean limitReached;
    /**
     * Set when the passcode screen returns so the next onResume skips its reload. Android delivers
     * onActivityResult before onResume, and performLogon reloads on its own after a successful
     * logon.
     */
    private boolean resultReturned = false;
    /**
     * Taken from the launching intent and false when the extra is absent; it selects the
     * close-style navigation and the slide-down exit.
     */
    private boolean isClickAddUser;

    private NavigationBar navigationBar;
    private LoadingDialog loadingDialog;

    private Button addButton;
    private TextView depositBalanceLabel, yenLabel;
    private TextView balanceValueLabel;

    private ListView receiverListView;
    private ReceiverListAdapter receiverAdapter;
    /**
     * The adapter is built with this instance, and loadReceivers refills it with clear and addAll
     * rather than assigning a new list before calling notifyDataSetChanged.
     */
    private List<DialogInfo> receivers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_receiver_list);

        // Re-assign params for the ReceiverApi
        if (savedInstanceState != null) {
            // ReceiverApi keeps its params statically, so they are gone when the process is
            // recreated. The copy written in onSaveInstanceState under the same key is restored
            // here before onResume sends any request.
            ReceiverApi.setParams((HashMap) savedInstanceState.getSerializable("logOnParam"));
        }

        initState();
        setupNavigationBar();
        setupViews();
        bindText();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resultReturned) {
            // The flag is consumed once, so later resumes reload as usual.
            resultReturned = false;
        } else {
            loadReceivers();
            AnalyticsHelper.trackPageView("ManageReceiver Receiver List");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("logOnParam", ReceiverApi.getParamsCopy());
    }

    private void initState() {
        commonApp = (CommonApplication) getApplication();
        parser = new ParserJson(this, commonApp.getOptLanguage());

        limitReached = false;
        receivers = new ArrayList<>();
        isClickAddUser = getIntent().getBooleanExtra("isClickAddUser", false);
    }

    private void bindText() {
        ObvoTraUtils.setViewText(navigationBar.getTextViewTiltle(), parser.getData().sba_receiver_list_title);
        ObvoTraUtils.setViewText(addButton, parser.getData().receiver_add_button);
        ObvoTraUtils.setViewText(depositBalanceLabel, parser.getData().dbs_deposit_balance_label);
        ObvoTraUtils.setViewText(yenLabel, parser.getData().dbs_yen_label);
    }

    private void setupNavigationBar() {
        navigationBar = (NavigationBar) findViewById(R.id.nvBar);
        navigationBar.makeIconsInvisible();

        if (isClickAddUser) {
            // In add-user mode no back icon is set and the right icon closes the screen, which
            // OnCloseClick maps to back.
            navigationBar.setIconRight(R.drawable.close_black);
        } else {
            navigationBar.setIcon(R.drawable.back_black);
            navigationBar.setIconRight(R.drawable.ic_logon_call_center2);
        }
        navigationBar.setINavigationOnClick(this);
    }

    private void setupViews() {
        loadingDialog = new LoadingDialog(this);

        // Add receiver button
        addButton = (Button) findViewById(R.id.btnSubmit);

        depositBalanceLabel = (TextView) findViewById(R.id.dbs_deposit_balance_label);
        yenLabel = (TextView) findViewById(R.id.tvMoneyYen);
        balanceValueLabel = (TextView) findViewById(R.id.tvNumberYen);

        // Set up the list view with the adapter
        receiverAdapter = new ReceiverListAdapter(this, receivers);
        receiverAdapter.setEditable(true);
        receiverListView = (ListView) findViewById(R.id.lsvReceiver);
        receiverListView.setAdapter(receiverAdapter);
        receiverListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Click on an item from list view button
                final DialogInfo receiver = receivers.get(i);
                // Entries without a name send no request when tapped.
                if (receiver.getName() == null)
                    return;

                // Shown before the request and dismissed first in the callback, whatever the
                // outcome.
                loadingDialog.show();
                ReceiverApi.postReceiverDeleteConfirm2(receiver, new ResponseCallback() {
                    @Override
                    public void onResponse(final ApiResult apiResult) {
                        loadingDialog.dismiss();

                        if (apiResult.isConnectionError()) {
                            // showTimeoutDialog posts itself to the UI thread, so it can be called
                            // straight from the callback.
                            showTimeoutDialog();
                            return;
                        }

                        if (apiResult.isSuccess()) {
                            // Starting the screen and showing errors go through runOnUiThread,
                            // which runs at once on the UI thread and posts otherwise, so they
                            // work on whichever thread the callback uses.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(SBChangeReceiverListActivity.this, SBDeleteReceiverActivity.class);
                                    intent.putExtra(AppConstants.EXTRA_RECEIVER, receiver);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    apiResult.showError(SBChangeReceiverListActivity.this, false);
                                }
                            });
                        }
                    }
                });
            }
        });

        addButton.setOnClickListener(this);

        // Test only -- supports changing language
        if (!"production".equalsIgnoreCase(AppConstants.ENVIRONMENT)) {
            // Outside production, tapping the title cycles the app language, and reloadParser
            // rebinds only the texts set in bindText.
            navigationBar.getTextViewTiltle().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObvoTraUtils.cycleOptLanguage(commonApp);
                    reloadParser();
                }
            });
        }
    }

    // Start passcode logon after the session timed out
    private void startPassCodeLogon(AlertDialog2 dialog) {
        // The dialog is closed first so it does not stay open when this screen comes back.
        dialog.dismiss();
        Intent intent = new Intent(this, PassCodeLogonActivity.class);
        intent.putExtra("FROM", "CHANGE_RECEIVER_LIST");
        // The FROM extra identifies this screen to the passcode screen; the result comes back in
        // onActivityResult under 1006.
        startActivityForResult(intent, 1006);
    }

    // Add button clicked
    private void onAddClick() {

        if (limitReached) {
            // onAddClick runs from onClick on the UI thread, so the runnable executes immediately.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AnalyticsHelper.sendButtonEvent(3705, 0L);
                    String receiver_limit_message = parser.getData().receiver_add_limit_dialog.getText();
                    // The OK listener is empty, so confirming only closes the dialog.
                    new TransferDialog(SBChangeReceiverListActivity.this, new TransferDialog.TransferOkListener() {
                        @Override
                        public void OnClickListener() {
                        }
                    }, receiver_limit_message, parser.getData().ok.getText()).show();
                }
            });
        }

        // Open add receiver confirmation screen
        else {
            startActivity(new Intent(SBChangeReceiverListActivity.this, SBChangeReceiverConfirmActivity.class));
            overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
        }
    }

    private void returnToMain() {
        // The logon flag is cleared first. NEW_TASK with CLEAR_TASK then discards the whole back
        // stack, this screen included, and MainActivity starts with IS_PUSH_SHOW set.
        new AppPreferences2(this).setAppLogon(false);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("IS_PUSH_SHOW", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.fragment_out_down, R.anim.fragment_in_down);
        CommonApplication.clearObserver();
    }

    /* Action Implements */

    @Override
    public void OnCloseClick() {
        // In add-user mode the right icon is a close icon and acts as back; otherwise it opens the
        // call center.
        if (isClickAddUser)
            onBackPressed();
        else
            startActivity(new Intent(SBChangeReceiverListActivity.this, ActivityCallCenter.class));
    }

    @Override
    public void OnSlideClick() {
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultReturned is set for any result from the passcode screen. On RESULT_OK performLogon
        // reloads the list itself; otherwise returnToMain leaves this screen.
        if (requestCode == 1006) {
            resultReturned = true;
            if (resultCode == Activity.RESULT_OK)
                performLogon();

                // Get back to MainActivity
            else
                returnToMain();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Add-user mode exits with no enter animation and the slide-down exit; the normal mode
        // slides back sideways.
        if (isClickAddUser)
            overridePendingTransition(0, R.anim.fragment_in_down);
        else
            overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnSubmit) {
            onAddClick();
        }
    }

    private void performLogon() {

        TransferFlow mTransferFlow;

        // Only transferResponseIsOk keeps the user here, hiding the shared loading dialog and
        // reloading the list. Timeout, null and error responses all go to returnToMain, and the
        // other three callbacks do nothing.
        mTransferFlow = new TransferFlow(this, new TransferFlow.TransferListener() {

            @Override
            public void pollingStatusMyNumberError() {

            }

            @Override
            public void isGetTransferTopData() {
            }

            @Override
            public void transferIsMyNumberError() {

            }

            @Override
            public void transferTimeOut() {
                returnToMain();
            }

            @Override
            public void transferResponseIsOk(AccountResponse response) {
                DialogUtil.dismissLoading();
                loadReceivers();
            }

            @Override
            public void transferResponseIsNull() {
                returnToMain();
            }

            @Override
            public void transferResponseIsError(AccountResponse response) {
                returnToMain();
            }
        });

        // The outcome arrives later through the listener above.
        mTransferFlow.checkTransferStatus();
    }

    private void loadReceivers() {
        loadingDialog.show();

        ReceiverApi.getReceiverList(new ResponseCallback() {
            @Override
            public void onResponse(final ApiResult apiResult) {
                loadingDialog.dismiss();

                if (apiResult.isConnectionError()) {
                    showTimeoutDialog();
                    return;
                }

                if (apiResult.isSuccess()) {
                    final ServiceResponse receiverList = (ServiceResponse) apiResult;
                    // limitReached is written outside the UI runnable, straight from the
                    // response's isSucceeded() flag, so onAddClick sees the value from the latest
                    // successful load.
                    limitReached = receiverList.isSucceeded();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list is refilled in place so the instance the adapter was built
                            // with holds the new items. The balance shown comes from
                            // CommonApplication, not from this response.
                            receivers.clear();
                            receivers.addAll(receiverList.items);

                            // Update the balance
                            balanceValueLabel.setText(ObvoTraUtils.formatDecimalNumber(ObvoTraUtils.parseAmountToDouble(CommonApplication.getAccountDbsBalance())));

                            // Update the list
                            receiverAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Non-success results other than connection errors are shown by the
                            // result itself, on the UI thread.
                            apiResult.showError(SBChangeReceiverListActivity.this, false);
                        }
                    });

                }
            }
        });
    }

    private void reloadParser() {
        // Rebuilding the parser and rerunning bindText refreshes the title, add button and balance
        // labels in the new language.
        parser = new ParserJson(this, commonApp.getOptLanguage());
        bindText();
    }

    private void showTimeoutDialog() {
        // Called from network callbacks, so the dialog is built on the UI thread. Its message is
        // the timeout text, and confirming starts the passcode logon.
        runOnUiThread(() -> {
            CommonObject common = parser.getData().receiver_timeout_message;
            final AlertDialog2 dialog = new AlertDialog2(this, common, parser.getData().ok);
            dialog.setConfirmListener(() -> startPassCodeLogon(dialog));
            dialog.show();
        });
    }
}
