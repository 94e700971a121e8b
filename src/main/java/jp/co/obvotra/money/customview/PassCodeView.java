/*
 * A passcode screen that inflates passcode_view to fill its parent and exposes its BlurLockView,
 * help button, label, title and back area. Callers bind texts with bindTexts, attach a password
 * listener that is handed straight to the BlurLockView, and toggle the back and help buttons.
 * Tapping the back area forwards to the host activity's back handling.
 */
package jp.co.obvotra.money.customview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.model.CommonObject;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.pincode.BlurLockView;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class PassCodeView extends RelativeLayout implements View.OnClickListener {

    public PassCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Kept for onClick, which casts it to Activity, so this view must be created with an
        // Activity context.
        this.context = context;
        initView();
    }

    private void initView() {
        // In the layout editor nothing is inflated and every field stays null.
        if (isInEditMode()) return;
        View view = View.inflate(getContext(), R.layout.passcode_view, null);
        if (view != null) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(view, layoutParams);

            // These lookups run on this view after addView, so they search the inflated child.
            blurLockView = (BlurLockView) findViewById(R.id.blurlockview);
            blurLockView.setOtherConfirmProcess(true);

            helpButton = (Button) findViewById(R.id.logon_passcode_help_button);
            labelView = (TextView) findViewById(R.id.logon_passcode_label);
            titleView = (TextView) findViewById(R.id.logon_passcode_title);
            backButtonLayout = (RelativeLayout) findViewById(R.id.rlBack);
            backButtonLayout.setOnClickListener(this);
        }
    }


    private BlurLockView blurLockView;

    private Button helpButton;

    private TextView labelView;

    private TextView titleView;

    private Context context;

    private RelativeLayout backButtonLayout;


    public BlurLockView getBlurLockView() {
        return blurLockView;
    }


    /**
     * Each CommonObject is applied to its view through ObvoTraUtils.setViewText.
     */
    public void bindTexts(ParserJson parserJson, CommonObject labelText, CommonObject titleText, CommonObject helpButtonText) {

        ObvoTraUtils.setViewText(labelView, labelText);
        ObvoTraUtils.setViewText(titleView, titleText);
        ObvoTraUtils.setViewText(helpButton, helpButtonText);
    }

	public void setPasswordInputListener(BlurLockView.OnPasswordInputListener passwordInputListener) {
		blurLockView.setOnPasswordInputListener(passwordInputListener);
	}

    public void setVisibleBackButton(boolean visible) {
        // GONE, not INVISIBLE, so the hidden view leaves no space in the layout.
        if (visible)
            backButtonLayout.setVisibility(VISIBLE);
        else
            backButtonLayout.setVisibility(GONE);
    }

    public void setVisibleBotButton(boolean visible) {
        if (visible)
            helpButton.setVisibility(VISIBLE);
        else
            helpButton.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.rlBack){
            ((Activity)context).onBackPressed();
        }

    }

    /**
     * Replaces whatever listener the help button had before.
     */
    public void setOnclickBotButton(OnClickListener onClickListener) {
        helpButton.setOnClickListener(onClickListener);
    }
}
