/*
 * Shows the internet banking registration status with two buttons: registered users go to a logon
 * tutorial and unregistered users to an account-creation tutorial. It can be hosted by
 * StartRegisterActivity or TakeOverActivity. onCreate stores whichever host it finds, and
 * onViewCreated sets up that host's navigation bar title, icons and close and back handlers.
 * newInstance passes the place the screen was opened from, which onCreate reads and which picks
 * the icons and the close animation. ButterKnife binds the views in onCreateView and releases them
 * in onDestroyView.
 */
package jp.co.obvotra.money.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.Objects;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

public class RegistrastionStatusFragment extends Fragment {
   @BindView(R.id.btnUnregistered)
    Button btnUnregistered;
   @BindView(R.id.btnRegistered)
    Button btnRegistered;
    @BindView(R.id.internet_banking_registration_status_text1)
    TextView internet_banking_registration_status_text1;
    @BindView(R.id.internet_banking_registration_status_text2)
    TextView internet_banking_registration_status_text2;

    /**
     * Only the field matching the host's type is set; the other stays null.
     */
    private StartRegisterActivity mActivity;
    private TakeOverActivity overActivity;
    /**
     * Argument key for openFrom, written by newInstance and read in onCreate.
     */
    private static final String BUNDLE_FROM = "BUNDLE_FROM";
    /**
     * Origin given to newInstance; the navigation setup compares it with "FROM_MENU" and
     * "FROM_HOME".
     */
    private String openFrom;
    private CommonApplication application;
    private ParserJson parserJson;
    /**
     * Handle returned by ButterKnife.bind and released in onDestroyView.
     */
    private Unbinder unbinder;

    public RegistrastionStatusFragment() {
        // Required empty public constructor
    }

    /**
     * When opened from the menu, a back icon shows on the left and the right icon is cleared with
     * 0; otherwise a right close icon shows.
     */
    private void initNavRegister() {
        ObvoTraUtils.setViewText(mActivity.getTvTitle(), parserJson.getData().internet_banking_registration_status_title);

            if (openFrom.equals("FROM_MENU"))
            {
                mActivity.setLeftIcon(R.drawable.back_black);
                mActivity.setRightIcon(0);
            }
            else
            {
                mActivity.setRightIcon(R.drawable.close_black);
            }

        mActivity.setNavOnClickListener(new NavigationListener() {
            @Override
            public void OnCloseClick() {
                mActivity.getAppApiManager().clearTokens();
                // The result is set before finish so that it reaches the activity that started the
                // host.
                mActivity.setResult(Activity.RESULT_OK);

                mActivity.finish();
                // The slide-down exit plays only when the screen was opened from home.
                if (openFrom.equals("FROM_HOME"))
                    mActivity.overridePendingTransition(0, R.anim.fragment_in_down);
            }

            @Override
            public void OnSlideClick() {
                mActivity.popBackStack();
            }
        });
    }

    /**
     * Unlike the register host, this host always shows the close icon, whatever openFrom is; the
     * close and slide handling is otherwise the same.
     */
    private void initNavTakeOver() {
        overActivity.setRightIcon(R.drawable.close_black);
        ObvoTraUtils.setViewText(overActivity.getTvTitle(), parserJson.getData().internet_banking_registration_status_title);
        overActivity.setNavOnClickListener(new NavigationListener() {
            @Override
            public void OnCloseClick() {
                overActivity.getAppApiManager().clearTokens();
                overActivity.setResult(Activity.RESULT_OK);
                overActivity.finish();
                if (openFrom.equals("FROM_HOME"))
                    overActivity.overridePendingTransition(0, R.anim.fragment_in_down);
            }

            @Override
            public void OnSlideClick() {
                overActivity.popBackStack();
            }
        });
    }
    /**
     * Stores openFrom in the arguments so it survives the fragment being recreated, and onCreate
     * reads it back.
     */
    public static RegistrastionStatusFragment newInstance(String openFrom) {
        Bundle args = new Bundle();
        args.putString(BUNDLE_FROM, openFrom);
        RegistrastionStatusFragment fragment = new RegistrastionStatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setTextForLanguage() {
        ObvoTraUtils.setViewText(internet_banking_registration_status_text1, parserJson.getData().internet_banking_registration_status_text1);
        ObvoTraUtils.setViewText(internet_banking_registration_status_text2, parserJson.getData().internet_banking_registration_status_text2);
        ObvoTraUtils.setViewText(btnUnregistered, parserJson.getData().internet_banking_registration_status_register_button);
        ObvoTraUtils.setViewText(btnRegistered, parserJson.getData().internet_banking_registration_status_login_button);
    }

    @OnClick(R.id.btnRegistered)
    public void clickRegistered() {
        AnalyticsHelper.sendButtonEvent(5007, 0L);
        startActivity(new Intent(getActivity(), ActivityTutotialLogon.class));
    }

    @OnClick(R.id.btnUnregistered)
    public void clickUnregistered() {
        AnalyticsHelper.sendButtonEvent(5006, 0L);
        Intent intent = new Intent(getActivity(), ActivityTutotialCreate.class);
        intent.putExtra("KEY_FROM", "FROM_REGISTRASTION");
        // The tutorial is started through the host activity with request code 1610, so the result
        // goes to the host's onActivityResult, not to this fragment's. requireNonNull throws if
        // the fragment is detached.
        Objects.requireNonNull(getActivity()).startActivityForResult(intent, 1610);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof StartRegisterActivity) {
            mActivity = (StartRegisterActivity) getActivity();
        } else if (getActivity() instanceof TakeOverActivity) {
            overActivity = (TakeOverActivity) getActivity();
        }
        if (getArguments() != null) {
            openFrom = getArguments().getString(BUNDLE_FROM);
        }
        application = (CommonApplication) getActivity().getApplication();
        parserJson =new ParserJson(getContext(),application.getOptLanguage());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_registrastion_status, container, false);
        // Binding must happen before setTextForLanguage, which writes to the bound views.
        unbinder = ButterKnife.bind(this, view);
        setTextForLanguage();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields when the view goes away while the fragment itself may live
        // on.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a page view on every resume, not only the first.
        AnalyticsHelper.trackPageView("Direct Banking Logon Menu");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Navigation setup waits until here because the host's bar must be configured once the
        // view exists; the host check matches the one in onCreate.
        if (getActivity() instanceof StartRegisterActivity) {
            initNavRegister();
        } else if (getActivity() instanceof TakeOverActivity) {
            initNavTakeOver();
        }
    }
}
