/*
 * Binds the views of the ActivityTopLogon layout to that activity's fields and wires seven of them
 * to forward taps to the activity's onClick. The constructor looks up each view by id under a root
 * view, casts it to the field's type and stores it in the target. Clickable views are also kept in
 * this object's own fields so that unbind can later detach their listeners. unbind is meant to be
 * called once; it nulls the target's fields and clears the listeners. A second call throws.
 */
package jp.co.obvotra.money.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.obvotra.money.R;

/**
 * Holds the bindings for one ActivityTopLogon instance from construction until unbind.
 */
public class ActivityTopLogon_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind and then used as the marker that the bindings are already gone.
     */
    private ActivityTopLogon target;

    /**
     * References to the clickable views, kept so that unbind can remove their listeners without
     * looking the views up again.
     */
    private View btnContinueView;
    private View btnStartRegistrationView;
    private View ivCloseView;
    private View ivbackView;
    private View tvHelpLabelView;
    private View ivHelpLabelView;
    private View tvCreateAccountView;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set or the required-view lookups fail.
     */
    public ActivityTopLogon_ViewBinding(ActivityTopLogon target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each findRequiredView or findRequiredViewAsType call throws if the id is absent or the view
     * has the wrong type. The quoted description names the field in that error.
     */
    public ActivityTopLogon_ViewBinding(final ActivityTopLogon target, View source) {
        this.target = target;

        View view;
        // The btn_change_mode id is what feeds the btnContinue field, so layout and field names do
        // not match here.
        view = Utils.findRequiredView(source, R.id.btn_change_mode, "field 'btnContinue' and method 'onClick'");
        target.btnContinue = Utils.castView(view, R.id.btn_change_mode, "field 'btnContinue'", Button.class);
        btnContinueView = view;
        // All seven listeners call the same target.onClick, so the activity must tell the views
        // apart by id. The debouncing listener drops repeated taps that arrive before the first
        // one is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_start_registration, "field 'btnStartRegistration' and method 'onClick'");
        target.btnStartRegistration = Utils.castView(view, R.id.btn_start_registration, "field 'btnStartRegistration'", Button.class);
        btnStartRegistrationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // rlBack is only bound; no listener is attached to it.
        target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_top_logon_back, "field 'rlBack'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.img_top_logon_back, "field 'ivClose' and method 'onClick'");
        target.ivClose = Utils.castView(view, R.id.img_top_logon_back, "field 'ivClose'", ImageView.class);
        ivCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageView6, "field 'ivback' and method 'onClick'");
        target.ivback = Utils.castView(view, R.id.imageView6, "field 'ivback'", ImageView.class);
        ivbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvHelpLabel, "field 'tvHelpLabel' and method 'onClick'");
        target.tvHelpLabel = Utils.castView(view, R.id.tvHelpLabel, "field 'tvHelpLabel'", TextView.class);
        tvHelpLabelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivHelpLabel, "field 'ivHelpLabel' and method 'onClick'");
        target.ivHelpLabel = Utils.castView(view, R.id.ivHelpLabel, "field 'ivHelpLabel'", ImageView.class);
        ivHelpLabelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The title, the five text labels, tvIdScreen and linearLayout2 are bound without
        // listeners, so unbind only nulls them.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvText1Label = Utils.findRequiredViewAsType(source, R.id.tvText1Label, "field 'tvText1Label'", TextView.class);
        target.tvText2Label = Utils.findRequiredViewAsType(source, R.id.tvText2Label, "field 'tvText2Label'", TextView.class);
        target.tvText3Label = Utils.findRequiredViewAsType(source, R.id.tvText3Label, "field 'tvText3Label'", TextView.class);
        target.tvText4Label = Utils.findRequiredViewAsType(source, R.id.tvText4Label, "field 'tvText4Label'", TextView.class);
        target.tvText5Label = Utils.findRequiredViewAsType(source, R.id.tvText5Label, "field 'tvText5Label'", TextView.class);
        view = Utils.findRequiredView(source, R.id.dbs_tutorial_create_account_button, "field 'tvCreateAccount' and method 'onClick'");
        target.tvCreateAccount = Utils.castView(view, R.id.dbs_tutorial_create_account_button, "field 'tvCreateAccount'", TextView.class);
        tvCreateAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvIdScreen = Utils.findRequiredViewAsType(source, R.id.tvIdScreen, "field 'tvIdScreen'", TextView.class);
        target.linearLayout2 = Utils.findRequiredViewAsType(source, R.id.linearLayout2, "field 'linearLayout2'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Copies the target to a local before clearing the field, so a repeated unbind hits the
        // null check and throws instead of running twice.
        ActivityTopLogon target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the target's fields releases its references to the views.
        target.btnContinue = null;
        target.btnStartRegistration = null;
        target.rlBack = null;
        target.ivClose = null;
        target.ivback = null;
        target.tvHelpLabel = null;
        target.ivHelpLabel = null;
        target.tvTitle = null;
        target.tvText1Label = null;
        target.tvText2Label = null;
        target.tvText3Label = null;
        target.tvText4Label = null;
        target.tvText5Label = null;
        target.tvCreateAccount = null;
        target.tvIdScreen = null;
        target.linearLayout2 = null;

        // Removing each listener drops the view's reference to the anonymous listener, which
        // captures the target activity. Each stored view field is then nulled.
        btnContinueView.setOnClickListener(null);
        btnContinueView = null;
        btnStartRegistrationView.setOnClickListener(null);
        btnStartRegistrationView = null;
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
        ivbackView.setOnClickListener(null);
        ivbackView = null;
        tvHelpLabelView.setOnClickListener(null);
        tvHelpLabelView = null;
        ivHelpLabelView.setOnClickListener(null);
        ivHelpLabelView = null;
        tvCreateAccountView.setOnClickListener(null);
        tvCreateAccountView = null;
    }
}
