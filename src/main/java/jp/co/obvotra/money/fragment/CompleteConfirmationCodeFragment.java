/*
 * Shows the outcome of a confirmation-code request inside ApprovalHistoryActivity: either a
 * success image and label, or an error image with two error labels, picked by the boolean passed
 * to newInstance. Views are bound by ButterKnife in onCreateView. Texts and the activity title are
 * set from the language data in onViewCreated, and the back button finishes the host activity. The
 * bindings are released in onDestroy.
 */
package jp.co.obvotra.money.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.ApprovalHistoryActivity;
import jp.co.obvotra.money.utils.BaseFragment;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class CompleteConfirmationCodeFragment  extends BaseFragment {

    @BindView(R.id.ah_complete_label)
    TextView ah_complete_label;
    @BindView(R.id.ah_error_label1)
    TextView ah_error_label1;
    @BindView(R.id.ah_error_label2)
    TextView ah_error_label2;
    @BindView(R.id.imageComplete)
    ImageView imageComplete;
    @BindView(R.id.ah_back_home_button)
    Button ah_back_home_button;
    @BindView(R.id.llTextError)
    LinearLayout llTextError;
    private Unbinder unbinder;
    /**
     * Host activity, assigned in onViewCreated; needed for its title view and for finishing on
     * close.
     */
    private ApprovalHistoryActivity main;

    private static final String KEY_COMPLETE_CONFIRM_CODE = "KEY_COMPLETE_CONFIRM_CODE";

    /**
     * The flag travels in the arguments Bundle, which the fragment framework keeps when it
     * recreates the fragment, so the outcome survives recreation.
     */
    public static CompleteConfirmationCodeFragment newInstance(boolean completeConfirmCode) {
        CompleteConfirmationCodeFragment completeConfirmationCodeFragment = new CompleteConfirmationCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_COMPLETE_CONFIRM_CODE, completeConfirmCode);
        completeConfirmationCodeFragment.setArguments(bundle);
        return completeConfirmationCodeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_complete_confirmation_code, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        main = (ApprovalHistoryActivity) getActivity();

        // With no arguments neither branch runs, and the image and both text blocks keep whatever
        // the layout sets.
        if (getArguments() != null) {
            // For example, newInstance(true) shows the complete image and label and hides the
            // error block; false, or a missing key, shows the error block instead.
            if (getArguments().getBoolean(KEY_COMPLETE_CONFIRM_CODE, false)) {
                imageComplete.setImageResource(R.drawable.img_complete_confirmation_code);
                ah_complete_label.setVisibility(View.VISIBLE);
                llTextError.setVisibility(View.GONE);
            } else {
                imageComplete.setImageResource(R.drawable.img_error_confirmation_code);
                ah_complete_label.setVisibility(View.GONE);
                llTextError.setVisibility(View.VISIBLE);
            }
        }
        // Runs after main is assigned, because the title is written to the activity's title view.
        setTextForLanguage();
    }
    private void setTextForLanguage() {

        // The same title label is used for both outcomes.
        ObvoTraUtils.setViewText(main.getTvTitle(), getParserJson().getData().ah_detail_title_applying);

        ObvoTraUtils.setViewText(ah_complete_label, getParserJson().getData().ah_complete_label);


        ObvoTraUtils.setViewText(ah_back_home_button, getParserJson().getData().ah_back_home_button);
        ObvoTraUtils.setViewText(ah_error_label1, getParserJson().getData().ah_error_label1);
        ObvoTraUtils.setViewText(ah_error_label2, getParserJson().getData().ah_error_label2);

    }
    @OnClick(R.id.ah_back_home_button)
    void onClose() {
        main.finish();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the views bound in onCreateView; a second unbind on the same binder throws
        // IllegalStateException.
        unbinder.unbind();
    }
}
