/*
 * Lists recent transaction authorization requests and opens the detail of a tapped one. Each
 * resume, and each refresh tap while no request runs, fetches the transactions, drops those of the
 * not-registered type, keeps the first ten and gives them to a TransactionAdapter created on first
 * use. A tapped item loads its authentication detail and passes it to ApprovalRequestFragment,
 * unless the app-logon check logs the user out first. isLoading is shared by the refresh button,
 * item taps and both requests, so taps are ignored while a request runs.
 */
package jp.co.obvotra.money.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.ApprovalHistoryActivity;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.api_new.response.AuthenticationDetailResponse;
import jp.co.obvotra.money.api_new.response.ErrorResponse;
import jp.co.obvotra.money.api_new.response.TransactionAuthorizationResponse;
import jp.co.obvotra.money.api_new.response.data.DataArrayDetails;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.ApiErrorHandler;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import app.adapter.TransactionAdapter;

import app.config.AzureLogonManager;
import app.config.ResponseCallback;

public class ApprovalHistoryFragment extends Fragment implements View.OnClickListener {

    /**
     * Transaction type that handleRemoveNotRegisterType removes from the list.
     */
    public static final String TYPE_NOT_REGISTERED_TYPE = "NOT_REGISTERED_TYPE";
    @BindView(R.id.rcv_transaction)
    RecyclerView rcvTransaction;

    @BindView(R.id.btnRefresh)
    ImageButton btnRefresh;

    @BindView(R.id.ah_list_header_label)
    TextView ah_list_header_label;
    @BindView(R.id.ah_list_info_label)
    TextView ah_list_info_label;

    /**
     * Set while either request is running; refresh and item taps are ignored until a callback
     * clears it.
     */
    private boolean isLoading = false;

    private TransactionAdapter adapter;
    private Unbinder unbinder;
    private ApprovalHistoryActivity main;

    private CommonApplication application;

    /**
     * Localized strings, loaded in onCreate for the language the application reports at that
     * point.
     */
    private ParserJson parserJson;

    public static ApprovalHistoryFragment newInstance() {
        ApprovalHistoryFragment fragment = new ApprovalHistoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        main = ((ApprovalHistoryActivity) getActivity());
        application = (CommonApplication) main.getApplication();
        parserJson = new ParserJson(main, application.getOptLanguage());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_approval_history, container, false);
        // Cleared for each new view so bindData builds a new adapter for the new RecyclerView
        // instead of keeping one tied to the destroyed view.
        adapter = null;
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTextForLanguage();
        // The listener and texts are set on every resume, so returning from another screen also
        // reloads the list.
        btnRefresh.setOnClickListener(this);
        AnalyticsHelper.trackPageView("Approval Request List");
        getTransactionAuthorization();
    }

    @Override
    public void onClick(View view) {
        if (isLoading)
            return;
        getTransactionAuthorization();
    }

    private void getTransactionAuthorization() {
        main.showLoading();
        isLoading = true;
        main.getAppApiManager().requestTransactionAuthentication("", new ResponseCallback() {
            @Override
            public void OnSuccess(String responseJson, String uuid, int callIndex) {
                main.hideLoading();
                isLoading = false;
                TransactionAuthorizationResponse response = new TransactionAuthorizationResponse(responseJson);
                List<DataArrayDetails> list = response.getDetails();
                // A null or empty list leaves the current rows unchanged.
                if (list != null) {
                    if (list.size() > 0) {
                        bindData(list);
                    }
                }
            }

            @Override
            public void onWSError(ErrorResponse errorResponse) {
                isLoading = false;
                main.hideLoading();
                // A 404 with error code S0112 clears the list, and the error dialog still shows;
                // other errors keep the earlier rows. Checking getErrorCode for null first keeps
                // equals from running on null.
                if (errorResponse.getErrorCode() != null && errorResponse.getStatusCode() == 404 && errorResponse.getErrorCode().equals("S0112")) {
                    bindData(new ArrayList<>());
                }
                ApiErrorHandler.showApiError(main, errorResponse, null);
            }
        });
    }

    /**
     * Returns early if the view is unbound; otherwise filters the list in place and shows at most
     * ten entries. Example: 14 items with 2 of the not-registered type leave 12, and the first 10
     * are shown.
     */
    private void bindData(List<DataArrayDetails> list) {
        if (rcvTransaction == null)
            return;
        handleRemoveNotRegisterType(list);
        int length = Math.min(10, list.size());
        List<DataArrayDetails> listDisplay = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            listDisplay.add(list.get(i));
        }
        // The first bind sets up the layout manager, adapter and tap handler; later binds only
        // replace the items and scroll back to the top.
        if (adapter == null) {
            adapter = new TransactionAdapter(getContext(), parserJson);
            rcvTransaction.setLayoutManager(new LinearLayoutManager(getContext()));
            rcvTransaction.setAdapter(adapter);
            adapter.setOnItemClickListener((position, item) -> {
                if (isLoading)
                    return;
                getAuthenticationDetail(item.getTransaction_id(), item.getStatus());
            });
            adapter.setItems(listDisplay);
        } else {
            adapter.setItems(listDisplay);
            rcvTransaction.smoothScrollToPosition(0);
        }

    }

    /**
     * Removes matching items from the caller's own list; i steps back after each removal so the
     * element moved into slot i is checked too. Example: types A, NR, NR, B: removing index 1
     * returns i to 1, the second NR is removed too, and A, B remain.
     */
    private void handleRemoveNotRegisterType(List<DataArrayDetails> list) {
        for (int i = 0; i < list.size(); i++) {
            DataArrayDetails item = list.get(i);
            if (item != null && item.getTransaction_type() != null && item.getTransaction_type().equals(TYPE_NOT_REGISTERED_TYPE)) {
                list.remove(i);
                i--;
            }
        }
    }

    private void setTextForLanguage() {
        ObvoTraUtils.setViewText(main.getTvTitle(), parserJson.getData().ah_list_title);
        ObvoTraUtils.setViewText(ah_list_header_label, parserJson.getData().ah_list_header_label);
        ObvoTraUtils.setViewText(ah_list_header_label, parserJson.getData().ah_list_header_label);
        ObvoTraUtils.setViewText(ah_list_info_label, parserJson.getData().ah_list_info_label);
    }

    /**
     * When the app-logon flag is set and logOffIfLoggedOn returns true, the user is logged out and
     * returned to the main screen and no detail is requested.
     */
    private void getAuthenticationDetail(String transactionId, String status) {
        AppPreferences2 appPreferences2 = new AppPreferences2(CommonApplication.context);
        if (appPreferences2.isAppLogon() && AzureLogonManager.logOffIfLoggedOn()) {
            ObvoTraUtils.logoutAndReturnToMain(main);
            return;
        }
        main.showLoading();
        isLoading = true;
        main.getAppApiManager().requestTransactionAuthenticationDetail(transactionId, new ResponseCallback() {
            @Override
            public void OnSuccess(String responseJson, String uuid, int callIndex) {
                main.hideLoading();
                isLoading = false;
                AuthenticationDetailResponse response = new AuthenticationDetailResponse(responseJson);
                // status comes from the tapped list row, not from the detail response, and is
                // passed with the constant FROM_MENU.
                ApprovalRequestFragment fragment = ApprovalRequestFragment.newInstance(response, status, "FROM_MENU");
                main.addFragment(fragment);
            }

            @Override
            public void onWSError(ErrorResponse errorResponse) {
                isLoading = false;
                main.hideLoading();
                // Status code -1 logs the user out instead of showing an error dialog.
                if (errorResponse.getStatusCode() == -1) {
                    ObvoTraUtils.logoutAndReturnToMain(main);
                    return;
                }
                ApiErrorHandler.showApiError(main, errorResponse, null);
            }
        });
    }
}
