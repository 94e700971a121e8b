/*
 * Assigns the two annotated views of FirstTimeSettingCompletedFragment from a source view and
 * clears them again on unbind.
 */
package jp.co.obvotra.money.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.obvotra.money.R;

public class FirstTimeSettingCompletedFragment_ViewBinding implements Unbinder {

    private FirstTimeSettingCompletedFragment target;

    public FirstTimeSettingCompletedFragment_ViewBinding(FirstTimeSettingCompletedFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view is not a TextView,
        // naming the field in its message.
        target.tvOk = Utils.findRequiredViewAsType(source, R.id.tvOk, "field 'tvOk'", TextView.class);
        target.ATM_logon_authen_description = Utils.findRequiredViewAsType(source, R.id.ATM_logon_authen_description, "field 'ATM_logon_authen_description'", TextView.class);
    }

    @Override
    public void unbind() {
        FirstTimeSettingCompletedFragment target = this.target;
        // Clearing target first means a second unbind throws instead of silently repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvOk = null;
        target.ATM_logon_authen_description = null;
    }
}
