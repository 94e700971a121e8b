/*
 * Connects an ApprovalRequestFragment to the views of its inflated layout with ButterKnife. The
 * constructor looks up each view by resource id in the given root, stores it in the matching
 * fragment field, and wires the two buttons to the fragment's openConfirmCode and onBack methods.
 * unbind reverses this by nulling every field and detaching both click listeners. The fragment's
 * fields hold valid views only between the two calls, and unbind may run at most once, since a
 * second call throws.
 */
package jp.co.obvotra.money.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.obvotra.money.R;

public class ApprovalRequestFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. It is set in the constructor and cleared first thing
     * in unbind, so a null value marks the binding as already released.
     */
    private ApprovalRequestFragment target;

    /**
     * Both raw button views are kept only so unbind can remove their click listeners after it has
     * already nulled the fragment's own references to them.
     */
    private View button12View;
    private View rejectButtonView;

    /**
     * Every lookup goes through ButterKnife's Utils, which throws an IllegalStateException naming
     * the quoted field if the id is absent from source or the view has another class. A layout
     * change that drops or retypes any of these views therefore fails here at bind time, not later
     * with a NullPointerException.
     */
    public ApprovalRequestFragment_ViewBinding(final ApprovalRequestFragment target, View source) {
        this.target = target;

        // Field names and ids don't always match: tvTitle is read from tvContent, tvRight from
        // tv_right_1, and rl2 to rl5 from row2 to row5, so renaming either side means checking
        // both.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvTitle'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'tvRight'", TextView.class);
        target.rlRow1 = Utils.findRequiredViewAsType(source, R.id.rlRow1, "field 'rlRow1'", RelativeLayout.class);
        target.rl2 = Utils.findRequiredViewAsType(source, R.id.row2, "field 'rl2'", RelativeLayout.class);
        target.rl3 = Utils.findRequiredViewAsType(source, R.id.row3, "field 'rl3'", RelativeLayout.class);
        target.rl4 = Utils.findRequiredViewAsType(source, R.id.row4, "field 'rl4'", RelativeLayout.class);
        target.rl5 = Utils.findRequiredViewAsType(source, R.id.row5, "field 'rl5'", RelativeLayout.class);
        target.tvRow1Left = Utils.findRequiredViewAsType(source, R.id.row1_tv_left, "field 'tvRow1Left'", TextView.class);
        target.tvTranDate = Utils.findRequiredViewAsType(source, R.id.tvTranDate, "field 'tvTranDate'", TextView.class);

        // The view is found first as a plain View, with a description naming both the field and
        // the click method, and then cast, so one instance serves as the typed field and as the
        // listener holder.
        View button12Source = Utils.findRequiredView(source, R.id.button12, "field 'button12' and method 'openConfirmCode'");
        target.button12 = Utils.castView(button12Source, R.id.button12, "field 'button12'", Button.class);
        button12View = button12Source;
        // In ButterKnife a debounced click disables all debounced listeners until the main thread
        // has moved past it, so a quick double tap opens the confirmation step once. The listener
        // calls the final target parameter, not the field, so it keeps reaching the same fragment
        // until unbind removes it.
        button12Source.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openConfirmCode();
            }
        });

        // The reject button is bound the same way but its click goes to onBack; because the
        // debounce is shared, tapping both buttons at once fires only the first.
        View rejectSource = Utils.findRequiredView(source, R.id.ah_detail_reject_button, "field 'ah_detail_reject_button' and method 'onBack'");
        target.ah_detail_reject_button = Utils.castView(rejectSource, R.id.ah_detail_reject_button, "field 'ah_detail_reject_button'", Button.class);
        rejectButtonView = rejectSource;
        rejectSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBack();
            }
        });

        // From here on each view is only stored, with no listener; the order of these lookups
        // doesn't matter, but each id must exist or binding stops at the first missing one.
        target.ah_detai_withdrawal_amount_label = Utils.findRequiredViewAsType(source, R.id.ah_detai_withdrawal_amount_label, "field 'ah_detai_withdrawal_amount_label'", TextView.class);
        target.tvBindingMessage = Utils.findRequiredViewAsType(source, R.id.tvBindingMessage, "field 'tvBindingMessage'", TextView.class);
        target.ah_detai_commission_label = Utils.findRequiredViewAsType(source, R.id.ah_detai_commission_label, "field 'ah_detai_commission_label'", TextView.class);
        target.ah_detai_transfer_amount_label = Utils.findRequiredViewAsType(source, R.id.ah_detai_transfer_amount_label, "field 'ah_detai_transfer_amount_label'", TextView.class);
        target.ah_detai_transfer_name_label = Utils.findRequiredViewAsType(source, R.id.ah_detai_transfer_name_label, "field 'ah_detai_transfer_name_label'", TextView.class);
        target.ah_detai_payee_label = Utils.findRequiredViewAsType(source, R.id.ah_detai_payee_label, "field 'ah_detai_payee_label'", TextView.class);
        target.ah_detail_sender_info_label = Utils.findRequiredViewAsType(source, R.id.ah_detail_sender_info_label, "field 'ah_detail_sender_info_label'", TextView.class);
        target.ah_detail_procedure_label = Utils.findRequiredViewAsType(source, R.id.ah_detail_procedure_label, "field 'ah_detail_procedure_label'", TextView.class);
        target.ah_detail_binding_message_label = Utils.findRequiredViewAsType(source, R.id.ah_detail_binding_message_label, "field 'ah_detail_binding_message_label'", TextView.class);
        target.contentReceiveDate = Utils.findRequiredViewAsType(source, R.id.contentReceiveDate, "field 'contentReceiveDate'", TextView.class);
        target.clButton = Utils.findRequiredViewAsType(source, R.id.clButton, "field 'clButton'", LinearLayout.class);
        target.tvPayFinaName = Utils.findRequiredViewAsType(source, R.id.tvPayFinaName, "field 'tvPayFinaName'", TextView.class);
        target.tvBrnchName = Utils.findRequiredViewAsType(source, R.id.tvBrnchName, "field 'tvBrnchName'", TextView.class);
        target.tvPayRcverName = Utils.findRequiredViewAsType(source, R.id.tvPayRcverName, "field 'tvPayRcverName'", TextView.class);
        target.tvPayTypeName = Utils.findRequiredViewAsType(source, R.id.tvPayTypeName, "field 'tvPayTypeName'", TextView.class);
        target.tvPayAcntNo = Utils.findRequiredViewAsType(source, R.id.tvPayAcntNo, "field 'tvPayAcntNo'", TextView.class);
        target.tvClient_name = Utils.findRequiredViewAsType(source, R.id.tvClient_name, "field 'tvClient_name'", TextView.class);
        target.tvTranAmt = Utils.findRequiredViewAsType(source, R.id.tvTranAmt, "field 'tvTranAmt'", TextView.class);
        target.tvPayFee = Utils.findRequiredViewAsType(source, R.id.tvPayFee, "field 'tvPayFee'", TextView.class);
        target.tvSumAmt = Utils.findRequiredViewAsType(source, R.id.tvSumAmt, "field 'tvSumAmt'", TextView.class);
        target.titleMbrShopTranNo = Utils.findRequiredViewAsType(source, R.id.titleMbrShopTranNo, "field 'titleMbrShopTranNo'", TextView.class);
        target.tvMbrShopTranNo = Utils.findRequiredViewAsType(source, R.id.tvMbrShopTranNo, "field 'tvMbrShopTranNo'", TextView.class);
        target.ah_otp_expirate_label = Utils.findRequiredViewAsType(source, R.id.ah_otp_expirate_label, "field 'ah_otp_expirate_label'", TextView.class);
        target.tvExpiresAt = Utils.findRequiredViewAsType(source, R.id.tvExpiresAt, "field 'tvExpiresAt'", TextView.class);
        target.tvMemo = Utils.findRequiredViewAsType(source, R.id.tvMemo, "field 'tvMemo'", TextView.class);
        target.titleReceiveDate = Utils.findRequiredViewAsType(source, R.id.titleReceiveDate, "field 'titleReceiveDate'", TextView.class);
        target.titleHandlingDate = Utils.findRequiredViewAsType(source, R.id.titleHandlingDate, "field 'titleHandlingDate'", TextView.class);
        target.tvHandlingDate = Utils.findRequiredViewAsType(source, R.id.tvHandlingDate, "field 'tvHandlingDate'", TextView.class);
        target.tvFirstPayDate = Utils.findRequiredViewAsType(source, R.id.tvFirstPayDate, "field 'tvFirstPayDate'", TextView.class);
        target.titleEndDate = Utils.findRequiredViewAsType(source, R.id.titleEndDate, "field 'titleEndDate'", TextView.class);
        target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tvEndDate, "field 'tvEndDate'", TextView.class);
        target.titleMemo = Utils.findRequiredViewAsType(source, R.id.titleMemo, "field 'titleMemo'", TextView.class);
        target.titleHolidayFlg = Utils.findRequiredViewAsType(source, R.id.titleHolidayFlg, "field 'titleHolidayFlg'", TextView.class);
        target.titleFirstPayDate = Utils.findRequiredViewAsType(source, R.id.titleFirstPayDate, "field 'titleFirstPayDate'", TextView.class);
        target.tvHolidayFlg = Utils.findRequiredViewAsType(source, R.id.tvHolidayFlg, "field 'tvHolidayFlg'", TextView.class);
        target.rlMbrShopTranNo = Utils.findRequiredViewAsType(source, R.id.rlMbrShopTranNo, "field 'rlMbrShopTranNo'", RelativeLayout.class);
        target.rlMemo = Utils.findRequiredViewAsType(source, R.id.rlMemo, "field 'rlMemo'", RelativeLayout.class);
        target.rlSumAmt = Utils.findRequiredViewAsType(source, R.id.rlSumAmt, "field 'rlSumAmt'", RelativeLayout.class);
        target.rlReceiveDate = Utils.findRequiredViewAsType(source, R.id.rlReceiveDate, "field 'rlReceiveDate'", RelativeLayout.class);
        target.rlHandlingDate = Utils.findRequiredViewAsType(source, R.id.rlHandlingDate, "field 'rlHandlingDate'", RelativeLayout.class);
        target.rlFirstPayDate = Utils.findRequiredViewAsType(source, R.id.rlFirstPayDate, "field 'rlFirstPayDate'", RelativeLayout.class);
        target.rlEndDate = Utils.findRequiredViewAsType(source, R.id.rlEndDate, "field 'rlEndDate'", RelativeLayout.class);
        target.rlHolidayFlg = Utils.findRequiredViewAsType(source, R.id.rlHolidayFlg, "field 'rlHolidayFlg'", RelativeLayout.class);
        target.rlCountDown = Utils.findRequiredViewAsType(source, R.id.rlCountDown, "field 'rlCountDown'", RelativeLayout.class);
    }

    /**
     * Releases the fragment's view references so they do not outlive its view; it belongs where
     * that view is destroyed.
     */
    @Override
    public void unbind() {
        ApprovalRequestFragment target = this.target;
        // A second call finds target already null and throws instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means the binding counts as released even if a later
        // line throws.
        this.target = null;

        // Each field set in the constructor is nulled here; a lookup added above needs a matching
        // line here, or the fragment keeps holding that view.
        target.tvTitle = null;
        target.tvRight = null;
        target.rlRow1 = null;
        target.rl2 = null;
        target.rl3 = null;
        target.rl4 = null;
        target.rl5 = null;
        target.tvRow1Left = null;
        target.tvTranDate = null;
        target.button12 = null;
        target.ah_detail_reject_button = null;
        target.ah_detai_withdrawal_amount_label = null;
        target.tvBindingMessage = null;
        target.ah_detai_commission_label = null;
        target.ah_detai_transfer_amount_label = null;
        target.ah_detai_transfer_name_label = null;
        target.ah_detai_payee_label = null;
        target.ah_detail_sender_info_label = null;
        target.ah_detail_procedure_label = null;
        target.ah_detail_binding_message_label = null;
        target.contentReceiveDate = null;
        target.clButton = null;
        target.tvPayFinaName = null;
        target.tvBrnchName = null;
        target.tvPayRcverName = null;
        target.tvPayTypeName = null;
        target.tvPayAcntNo = null;
        target.tvClient_name = null;
        target.tvTranAmt = null;
        target.tvPayFee = null;
        target.tvSumAmt = null;
        target.titleMbrShopTranNo = null;
        target.tvMbrShopTranNo = null;
        target.ah_otp_expirate_label = null;
        target.tvExpiresAt = null;
        target.tvMemo = null;
        target.titleReceiveDate = null;
        target.titleHandlingDate = null;
        target.tvHandlingDate = null;
        target.tvFirstPayDate = null;
        target.titleEndDate = null;
        target.tvEndDate = null;
        target.titleMemo = null;
        target.titleHolidayFlg = null;
        target.titleFirstPayDate = null;
        target.tvHolidayFlg = null;
        target.rlMbrShopTranNo = null;
        target.rlMemo = null;
        target.rlSumAmt = null;
        target.rlReceiveDate = null;
        target.rlHandlingDate = null;
        target.rlFirstPayDate = null;
        target.rlEndDate = null;
        target.rlHolidayFlg = null;
        target.rlCountDown = null;

        // Listeners are removed through the saved views because the fragment's button fields were
        // nulled above; this also drops the listeners' hold on the fragment.
        button12View.setOnClickListener(null);
        button12View = null;
        rejectButtonView.setOnClickListener(null);
        rejectButtonView = null;
    }
}
