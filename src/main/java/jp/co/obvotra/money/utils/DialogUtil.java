/*
 * Builds and shows the app's modal dialogs: validation alerts through AlertDialog2, a shared
 * full-screen loading overlay, a generic one- or two-button dialog on the common_dialog layout,
 * hint and logon popups, and a maintenance screen with a retry button. Most labels come from
 * ParserJson data, either passed in or built fresh from the application's language by
 * getParserJson. Two static fields carry state between calls: the loading dialog, created by the
 * first showLoading and released by dismissLoading, and the maintenance dialog, which blocks a
 * second copy while one is showing. A maintenance retry runs retryAppInfo, then an
 * AppInformationSAO load, then onAppInfoLoaded, with the loading overlay shown in between.
 */
package jp.co.obvotra.money.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.ActivityCallCenter;
import jp.co.obvotra.money.activity.ActivityLogonWeb;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.model.CommonObject;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.UpdateInfo;
import jp.co.obvotra.money.mynumber.activity.MNBReceptionMethodSelectionActivity;
import jp.co.obvotra.money.sao.AppInformationSAO;

import app.dialog.AlertDialog2;
import app.network.ApiClient;
import app.network.Action;
import app.network.ErrorDialogInfo;

/**
 * Every member is static, so the two dialog fields below are shared by all callers in the process
 * rather than held per screen.
 */
public class DialogUtil {

    /**
     * The one loading overlay for the whole app; null means none exists. It keeps the context of
     * the call that created it until dismissLoading sets this back to null.
     */
    private static Dialog loadingDialog;
    /**
     * The last maintenance dialog created. showMaintenanceDialog checks it so that only one is on
     * screen at a time, and onAppInfoLoaded clears it when showMenuNoticeForM1 returns false.
     */
    private static Dialog maintenanceDialog;

    /**
     * Same alert as showCharTypeErrorMessage with errorMessage fixed to an empty string; the other
     * short error helpers below pair with their Message overloads in the same way.
     */
    public static void showCharTypeError(Context context, ParserJson parserJson) {
        showCharTypeErrorMessage(context, parserJson, "");
    }

    /**
     * Shows an AlertDialog2 built from the sba_error_chartype_error text, the ok label and
     * errorMessage. Its only listener dismisses it, so the caller gets no callback. A null
     * parserJson throws a NullPointerException here, before any dialog exists.
     */
    public static void showCharTypeErrorMessage(Context context, ParserJson parserJson, String errorMessage) {

        // Declared final so the anonymous listener can capture it and dismiss its own dialog.
        final AlertDialog2 alertDialog2 = new AlertDialog2(context, parserJson.getData().sba_error_chartype_error, parserJson.getData().ok, errorMessage);

        alertDialog2.setConfirmListener(new AlertDialog2.ConfirmListener() {
            @Override
            public void onClick() {
                alertDialog2.dismiss();

            }
        });
        alertDialog2.show();
    }

    /**
     * Required-input variant, with errorMessage fixed to an empty string.
     */
    public static void showRequiredInputError(Context context, ParserJson parserJson) {
        showRequiredInputErrorMessage(context, parserJson, "");
    }

    /**
     * Same structure as showCharTypeErrorMessage, with text from sba_error_required_input_error.
     */
    public static void showRequiredInputErrorMessage(Context context, ParserJson parserJson, String errorMessage) {

        final AlertDialog2 alertDialog2 = new AlertDialog2(context, parserJson.getData().sba_error_required_input_error, parserJson.getData().ok, errorMessage);

        alertDialog2.setConfirmListener(new AlertDialog2.ConfirmListener() {
            @Override
            public void onClick() {
                alertDialog2.dismiss();

            }
        });
        alertDialog2.show();
    }

    /**
     * Invalid-value variant, with errorMessage fixed to an empty string.
     */
    public static void showInvalidValueError(Context context, ParserJson parserJson) {
        showInvalidValueErrorMessage(context, parserJson, "");
    }

    /**
     * Same structure, with text from input_error_invalid_value.
     */
    public static void showInvalidValueErrorMessage(Context context, ParserJson parserJson, String errorMessage) {

        final AlertDialog2 alertDialog2 = new AlertDialog2(context, parserJson.getData().input_error_invalid_value, parserJson.getData().ok, errorMessage);

        alertDialog2.setConfirmListener(new AlertDialog2.ConfirmListener() {
            @Override
            public void onClick() {
                alertDialog2.dismiss();

            }
        });
        alertDialog2.show();
    }

    /**
     * Too-few-digits variant, with errorMessage fixed to an empty string.
     */
    public static void showNumberNotEnoughError(Context context, ParserJson parserJson) {
        showNumberNotEnoughErrorMessage(context, parserJson, "");
    }

    /**
     * Same structure, with text from sba_error_number_notenough_error.
     */
    public static void showNumberNotEnoughErrorMessage(Context context, ParserJson parserJson, String errorMessage) {

        final AlertDialog2 alertDialog2 = new AlertDialog2(context, parserJson.getData().sba_error_number_notenough_error, parserJson.getData().ok, errorMessage);

        alertDialog2.setConfirmListener(new AlertDialog2.ConfirmListener() {
            @Override
            public void onClick() {
                alertDialog2.dismiss();

            }
        });
        alertDialog2.show();
    }

    /**
     * Too-many-digits variant, with errorMessage fixed to an empty string.
     */
    public static void showNumberOverError(Context context, ParserJson parserJson) {
        showNumberOverErrorMessage(context, parserJson, "");
    }

    /**
     * Same structure, with text from sba_error_number_over_error.
     */
    public static void showNumberOverErrorMessage(Context context, ParserJson parserJson, String errorMessage) {

        final AlertDialog2 alertDialog2 = new AlertDialog2(context, parserJson.getData().sba_error_number_over_error, parserJson.getData().ok, errorMessage);

        alertDialog2.setConfirmListener(new AlertDialog2.ConfirmListener() {
            @Override
            public void onClick() {
                alertDialog2.dismiss();

            }
        });
        alertDialog2.show();
    }

    /**
     * Catch-all variant, with errorMessage fixed to an empty string.
     */
    public static void showOtherError(Context context, ParserJson parserJson) {
        showOtherErrorMessage(context, parserJson, "");
    }

    /**
     * Same structure, with text from sba_error_other_error.
     */
    public static void showOtherErrorMessage(Context context, ParserJson parserJson, String errorMessage) {

        final AlertDialog2 alertDialog2 = new AlertDialog2(context, parserJson.getData().sba_error_other_error, parserJson.getData().ok, errorMessage);

        alertDialog2.setConfirmListener(new AlertDialog2.ConfirmListener() {
            @Override
            public void onClick() {
                alertDialog2.dismiss();

            }
        });
        alertDialog2.show();
    }

    /**
     * The transaction amount is outside the range its frequency allows.
     */
    public static void showAmountRangeError(Context context, ParserJson parserJson) {
        // This helper has no errorMessage overload: the extra text passed to AlertDialog2 is
        // always the empty string.
        final AlertDialog2 alertDialog2 = new AlertDialog2(context, parserJson.getData().sba_error_transaction_5_error, parserJson.getData().ok, "");
        alertDialog2.setConfirmListener(new AlertDialog2.ConfirmListener() {
            @Override
            public void onClick() {
                alertDialog2.dismiss();
            }
        });
        alertDialog2.show();
    }

    /**
     * Required-selection variant, with errorMessage fixed to an empty string.
     */
    public static void showRequiredSelectError(Context context, ParserJson parserJson) {
        showRequiredSelectErrorMessage(context, parserJson, "");
    }

    /**
     * Same structure, with text from sba_error_required_select_error.
     */
    public static void showRequiredSelectErrorMessage(Context context, ParserJson parserJson, String errorMessage) {

        final AlertDialog2 alertDialog2 = new AlertDialog2(context, parserJson.getData().sba_error_required_select_error, parserJson.getData().ok, errorMessage);

        alertDialog2.setConfirmListener(new AlertDialog2.ConfirmListener() {
            @Override
            public void onClick() {
                alertDialog2.dismiss();

            }
        });
        alertDialog2.show();
    }


    /**
     * Creates the overlay on first use with a transparent window, no title bar, no cancel by back
     * press or outside touch, and view_loading filling the screen. Later calls reuse that instance
     * even when they pass a different context.
     */
    public static void showLoading(Context context) {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(context);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // requestWindowFeature has to come before setContentView; Android throws once content
            // has been added to the window.
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.view_loading);
            // Setting MATCH_PARENT after the content is set stretches the overlay over the whole
            // screen instead of leaving it at its wrapped size.
            loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        // Repeated showLoading calls without a dismiss in between do nothing, so nested callers
        // share one overlay and one dismissLoading closes it for all of them.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Dismisses and drops the shared overlay, so the next showLoading builds a new one from its
     * own context. Does nothing when no overlay exists.
     */
    public static void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Generic dialog on common_dialog: optional title, content text, an OK button that dismisses
     * and then runs action, and a cancel button that only dismisses. It is not cancelable, so a
     * button press is the only way to close it.
     */
    public static void showCommonDialog(Context context, String title, String content,
                                        final CommonObject okButton, final CommonObject cancelButton,
                                        final OkCallback action) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        if (!JapaneseStringUtils.isNullOrEmpty(title)) {
            // Title text that holds a literal backslash followed by n, two characters, gets real
            // line breaks; for example "A\nB" typed that way becomes two lines.
            if (title.contains("\\n")) {
                title = title.replace("\\n", "\n");
            }
            tvTitle.setText(title);
        } else {
            // A null or empty title hides the title view altogether.
            tvTitle.setVisibility(View.GONE);
        }


        tv_content.setText(content);

        Button btnOk = (Button) dialog.findViewById(R.id.btnDialogOK);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        // With no okButton given, the OK button keeps the label from the layout.
        if (null != okButton)
            ObvoTraUtils.setViewText(btnOk, okButton);

        // The cancel button is made visible only when cancelButton is given; otherwise its
        // visibility stays as the layout sets it, and the dismiss listener below is attached
        // either way.
        if (null != cancelButton) {
            btnCancel.setVisibility(View.VISIBLE);
            ObvoTraUtils.setViewText(btnCancel, cancelButton);
        }

        // OK goes through onDialogOk, which dismisses first and then calls action.onOK when action
        // is not null.
        btnOk.setOnClickListener(btnOk1 -> onDialogOk(dialog, action, btnOk1));

        btnCancel.setOnClickListener(btnCancel1 -> dismissDialog(dialog, btnCancel1));

        dialog.show();
    }

    /**
     * One-button dialog labelled with logon_help_close_button; okClick runs after the dismiss and
     * may be null.
     */
    public static void showCloseDialog(Activity activity, String title, String content,
                                       OkCallback okClick) {
        ParserJson parserJson = getParserJson(activity);

        CommonObject closeButton = parserJson.getData().logon_help_close_button;

        showCommonDialog(activity, title, content, closeButton, null, okClick);
    }

    /**
     * Close and TokenExpired get one button, labelled go_to_customer_input_button for TokenExpired
     * and close otherwise, and that button calls okClick directly. Every other action gets two
     * buttons: the first shows errorDialog.callCenterText and goes through handleDialogAction, and the
     * second only dismisses.
     */
    public static void showWebLogonError(Activity activity, ErrorDialogInfo errorDialog, OkCallback okClick) {
        // Labels come from a fresh ParserJson built for the application's current language.
        ParserJson parserJson = getParserJson(activity);

        CommonObject closeButton = parserJson.getData().logon_help_close_button;
        CommonObject btnOk;

        // ２ボタンダイアログ
        CommonObject sevenWebButton = parserJson.getData().logon_help_seven_web_button;
        // The two-button case labels its first button with errorDialog.callCenterText rather than
        // the stored text of logon_help_seven_web_button.
        sevenWebButton.setText(errorDialog.callCenterText);

        if (errorDialog.action == Action.Close || errorDialog.action == Action.TokenExpired) {
            btnOk = (errorDialog.action == Action.TokenExpired ? parserJson.getData().go_to_customer_input_button : closeButton);
            // The note is shown in parentheses. A null note shows as "(null)".
            showCommonDialog(activity, errorDialog.message, "(" + errorDialog.note + ")", btnOk, null, okClick);
        } else {
            // Wraps okClick so that, once the dialog has dismissed, a Support action opens the
            // call center instead of calling okClick.
            OkCallback okError = () -> {
                handleDialogAction(errorDialog, activity, okClick);
            };

            // The second button is closeButton, which goes through dismissDialog only, so okClick
            // is not called from it.
            showCommonDialog(activity, errorDialog.message, "(" + errorDialog.note + ")", sevenWebButton, closeButton, okError);
        }
    }

    /**
     * Support starts ActivityCallCenter and skips okClick; every other action calls okClick when
     * it is not null.
     */
    private static void handleDialogAction(ErrorDialogInfo errorDialog, Activity activity, OkCallback okClick) {
        if (errorDialog.action == Action.Support) {
            Intent intent = new Intent(activity, ActivityCallCenter.class);
            activity.startActivity(intent);
        } else {
            if (okClick != null) okClick.onOK();
        }
    }

    /**
     * Two-button activation prompt on common_dialog with no title. Each button dismisses the
     * dialog first and then passes the clicked view to its listener, which may be null.
     */
    public static void showActivationRequired(Activity activity, View.OnClickListener okClick,
                                              View.OnClickListener cancelClick) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        ParserJson parserJson = getParserJson(activity);

        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_content);
        Button btnOk = (Button) dialog.findViewById(R.id.btnDialogOK);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

        // The cancel button is shown explicitly here, and the title view is hidden because
        // activation_require_title goes into the content view instead.
        btnCancel.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.GONE);

        ObvoTraUtils.setViewText(tvContent, parserJson.getData().activation_require_title);
        ObvoTraUtils.setViewText(btnOk, parserJson.getData().activation_require_ok);
        ObvoTraUtils.setViewText(btnCancel, parserJson.getData().activation_require_cancel);

        // Posted so the check runs after layout. getLineCount returns 0 until the text has been
        // laid out, so checking right away would never left-align a label that wraps.
        btnOk.post(() -> alignMultilineButton(btnOk));

        btnOk.setOnClickListener(v -> dismissAndClickOk(dialog, okClick, v));

        btnCancel.setOnClickListener(v -> dismissAndClickCancel(dialog, cancelClick, v));

        dialog.show();
    }

    /**
     * Builds the passcode error dialog but does not show it; the caller shows it. Nothing here
     * dismisses it, so the two listeners passed in decide when it closes. Unlike most builders
     * here, it keeps the default window size.
     */
    public static Dialog createPasscodeErrorDialog(Context context, CommonObject messageText,
                                                   CommonObject resetButton, CommonObject closeButton,
                                                   View.OnClickListener resetCallBack, View.OnClickListener closeCallBack) {
        Dialog passcodeErrorDialog = new Dialog(context);
        passcodeErrorDialog.setCancelable(false);

        passcodeErrorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        passcodeErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        passcodeErrorDialog.setContentView(R.layout.passcode_error_dialog);

        TextView tvMessage = passcodeErrorDialog.findViewById(R.id.tv_message);
        TextView tvCloseDialog = passcodeErrorDialog.findViewById(R.id.tvCloseDialog);
        TextView tvResetPasscode = passcodeErrorDialog.findViewById(R.id.tv_reset_passcode);

        ObvoTraUtils.setViewText(tvMessage, messageText);
        ObvoTraUtils.setViewText(tvCloseDialog, closeButton);
        ObvoTraUtils.setViewText(tvResetPasscode, resetButton);

        // Listeners are attached as given; passing null clears that view's click handler.
        tvResetPasscode.setOnClickListener(resetCallBack);
        tvCloseDialog.setOnClickListener(closeCallBack);

        return passcodeErrorDialog;
    }

    /**
     * Hint dialog closed by an icon. It is left cancelable, so the back key also closes it.
     */
    public static void showConfirmNumberHint(Context context, ParserJson parserJson) {
        final Dialog errorDialog = new Dialog(context);
        errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorDialog.setContentView(R.layout.logon_help_confirm_number_dialog);
        errorDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        ImageView ivCloseDialog = errorDialog.findViewById(R.id.ivCloseDialog);
        TextView tvTitle = errorDialog.findViewById(R.id.registration_confirm_number_hint_title);
        TextView tvContent = errorDialog.findViewById(R.id.registration_confirm_number_hint);

        ObvoTraUtils.setViewText(tvTitle, parserJson.getData().registration_confirm_number_hint_title);
        ObvoTraUtils.setViewText(tvContent, parserJson.getData().registration_confirm_number_hint);

        ivCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
            }
        });
        errorDialog.show();
    }

    /**
     * Logon ID hint: the same pattern with a title and three hint lines.
     */
    public static void showLogonIdHint(Context context, ParserJson parserJson) {
        final Dialog errorDialog = new Dialog(context);
        errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorDialog.setContentView(R.layout.logon_help_id_dialog);
        errorDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        ImageView ivCloseDialog = errorDialog.findViewById(R.id.ivCloseDialog);
        TextView tvTitle = errorDialog.findViewById(R.id.registration_logon_id_hint_title);
        TextView tvContent1 = errorDialog.findViewById(R.id.registration_logon_id_hint1);
        TextView tvContent2 = errorDialog.findViewById(R.id.registration_logon_id_hint2);
        TextView tvContent3 = errorDialog.findViewById(R.id.registration_logon_id_hint3);

        ObvoTraUtils.setViewText(tvTitle, parserJson.getData().registration_logon_id_hint_title);
        ObvoTraUtils.setViewText(tvContent1, parserJson.getData().registration_logon_id_hint1);
        ObvoTraUtils.setViewText(tvContent2, parserJson.getData().registration_logon_id_hint2);
        ObvoTraUtils.setViewText(tvContent3, parserJson.getData().registration_logon_id_hint3);

        ivCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
            }
        });
        errorDialog.show();
    }

    /**
     * Offers three actions: call center, an external page and close. Each action dismisses the
     * dialog after it has done its work.
     */
    public static void showDebitInfoDialog(final Context context, ParserJson parserJson) {
        // The cast requires the application object to be a CommonApplication; it supplies the
        // language used to build the page URL.
        final CommonApplication mContext = (CommonApplication) context.getApplicationContext();
        final Dialog errorDialog = new Dialog(context);
        errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorDialog.setContentView(R.layout.debit_info_dialog);
        errorDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        TextView tv_call_button = (TextView) errorDialog.findViewById(R.id.debit_change_information_call_button);
        TextView tv_dbs_button = (TextView) errorDialog.findViewById(R.id.debit_change_information_dbs_button);
        TextView tvCloseDialog = errorDialog.findViewById(R.id.tvCloseDialog);

        ObvoTraUtils.setViewText(tvCloseDialog, parserJson.getData().debit_change_information_cancel_button);
        ObvoTraUtils.setViewText(tv_dbs_button, parserJson.getData().debit_change_information_dbs_button);
        ObvoTraUtils.setViewText(tv_call_button, parserJson.getData().debit_change_information_call_button);

        tv_call_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityCallCenter.class);
                context.startActivity(intent);
                errorDialog.dismiss();
            }
        });
        tv_dbs_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is built when the button is pressed, so it uses the language that is set
                // at that moment.
                String devUrl = ApiClient.buildTransferTypePath(mContext.getOptLanguage());
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(devUrl));
                context.startActivity(i);
                errorDialog.dismiss();
            }
        });
        tvCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
            }
        });
        errorDialog.show();
    }

    /**
     * Password hint: the same pattern with a title and two hint lines.
     */
    public static void showPasswordHint(Context context, ParserJson parserJson) {
        final Dialog errorDialog = new Dialog(context);
        errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorDialog.setContentView(R.layout.logon_help_password_dialog);
        errorDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        ImageView ivCloseDialog = errorDialog.findViewById(R.id.ivCloseDialog);
        TextView tvTitle = errorDialog.findViewById(R.id.registration_password_hint_title);
        TextView tvContent1 = errorDialog.findViewById(R.id.registration_password_hint1);
        TextView tvContent2 = errorDialog.findViewById(R.id.registration_password_hint2);

        ObvoTraUtils.setViewText(tvTitle, parserJson.getData().registration_password_hint_title);
        ObvoTraUtils.setViewText(tvContent1, parserJson.getData().registration_password_hint1);
        ObvoTraUtils.setViewText(tvContent2, parserJson.getData().registration_password_hint2);

        ivCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
            }
        });
        errorDialog.show();
    }

    /**
     * Full-screen, non-cancelable maintenance screen whose only button retries the app info load.
     * It returns at once if one is already showing, and shows nothing when activity is null or
     * finishing, so no window is attached to an activity that is going away.
     */
    public static void showMaintenanceDialog(final Activity activity,
                                             final CommonApplication mContext,
                                             ParserJson parserJson,
                                             String message,
                                             View.OnClickListener okClick) {
        if (maintenanceDialog != null && maintenanceDialog.isShowing()) {
            return;
        }

        if (activity != null && !activity.isFinishing()) {
            // Theme_Light gives a full-screen window; the background is then made transparent so
            // the inflated layout alone decides what appears.
            maintenanceDialog = new Dialog(activity, android.R.style.Theme_Light);
            maintenanceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            maintenanceDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            maintenanceDialog.setCancelable(false);
            // Inflated with no parent, so the root's XML layout params are not applied;
            // setContentView adds the view.
            View view = activity.getLayoutInflater().inflate(R.layout.dialog_maintaince, null);
            maintenanceDialog.setContentView(view);
            TextView tvMessage = (TextView) view.findViewById(R.id.tvMessage);
            Button btnRefresh = (Button) view.findViewById(R.id.btnRefresh);

            ObvoTraUtils.setViewText(btnRefresh, parserJson.getData().maintain_retry_button);

            tvMessage.setText(message);

            // The retry goes through retryAppInfo, which disables this button until the load
            // answers.
            btnRefresh.setOnClickListener(v -> retryAppInfo(btnRefresh, activity, mContext, parserJson, okClick, v));

            maintenanceDialog.show();
        }
    }

    /**
     * Info dialog whose content is HTML with links, rendered by ObvoTraUtils.setHtmlTextWithLinks.
     * It is not cancelable; its close button dismisses it and then calls btnCloseClick when that
     * is not null.
     */
    public static void showMenuButtonInfo(Activity activity, ParserJson parserJson, String content, View.OnClickListener btnCloseClick) {
        Dialog dialog = new Dialog(activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_menu_button_info);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
        Button btnClose = (Button) dialog.findViewById(R.id.btnClose);

        ObvoTraUtils.setHtmlTextWithLinks(activity, tvMessage, content);

        // close button
        ObvoTraUtils.setViewText(btnClose, parserJson.getData().logon_help_close_button);

        btnClose.setOnClickListener(v -> dismissAndClickClose(dialog, btnCloseClick, v));
        dialog.show();
    }

    /**
     * Logon help popup on popup_logon. The guideButton text goes on the
     * logon_help_seven_web_button view and the webPageButton text on the logon_help_close_button
     * view. The action button starts a new screen but leaves the popup open.
     */
    public static void showLogonPopup(Activity activity, String title,
                                      String guideButton,
                                      String webPageButton,
                                      Intent webPageIntent,
                                      String optLanguage,
                                      boolean isEmailError,
                                      String user,
                                      String pw) {

        AppLog.logInfo("string button 2", "text = " + guideButton);

        final Dialog sevenWebDialog = new Dialog(activity);
        sevenWebDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sevenWebDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sevenWebDialog.setContentView(R.layout.popup_logon);
        sevenWebDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        TextView tvGuideLabel = sevenWebDialog.findViewById(R.id.logon_help_guide_label);
        TextView tvSevenWebButton = sevenWebDialog.findViewById(R.id.logon_help_seven_web_button);
        TextView tvCloseButton = sevenWebDialog.findViewById(R.id.logon_help_close_button);

        tvGuideLabel.setText(title);
        tvSevenWebButton.setText(guideButton);
        tvCloseButton.setText(webPageButton);

        tvCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sevenWebDialog.dismiss();
                // Analytics ids: 3304 for the close button and 3303 for the action button, the
                // same ids that showMyNumberPopup sends.
                AnalyticsHelper.sendButtonEvent(3304, 0L);
            }
        });

        tvSevenWebButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With isEmailError set, this opens ActivityLogonWeb and passes the flag, user and
                // pw as extras. Otherwise it opens the page from buildTransferTypePath for
                // optLanguage through an ACTION_VIEW intent. Both branches use the same slide
                // transition.
                if (isEmailError) {
                    Intent intent = new Intent(activity, ActivityLogonWeb.class);
                    intent.putExtra("isEmailError", isEmailError);
                    intent.putExtra("user", user);
                    intent.putExtra("pw", pw);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.fragment_in_left,
                            R.anim.fragment_out_right);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(ApiClient.buildTransferTypePath(optLanguage)));
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.fragment_in_left,
                            R.anim.fragment_out_right);
                }

                AnalyticsHelper.sendButtonEvent(3303, 0L);
            }
        });
        sevenWebDialog.show();
    }

    /**
     * Reuses popup_logon and makes its extra tvContent view visible. The action button dismisses
     * the popup and opens MNBReceptionMethodSelectionActivity with a slide-up transition.
     */
    public static void showMyNumberPopup(Activity activity, ParserJson parserJson) {
        final Dialog dialog = new Dialog(activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_logon);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        TextView tvLabel = dialog.findViewById(R.id.logon_help_guide_label);
        TextView tvTitleButton = dialog.findViewById(R.id.logon_help_seven_web_button);
        TextView tvCloseButton = dialog.findViewById(R.id.logon_help_close_button);
        TextView tvContent = dialog.findViewById(R.id.tvContent);

        tvContent.setVisibility(View.VISIBLE);

        ObvoTraUtils.setViewText(tvLabel, parserJson.getData().mnb_send_my_number_document);
        ObvoTraUtils.setViewText(tvContent, parserJson.getData().mnb_send_my_number_document_guide);

        // Replaces the text set just above with the HTML-rendered guide, so markup in the label
        // shows as formatting rather than as raw tags.
        tvContent.setText(Html.fromHtml(parserJson.getData().mnb_send_my_number_document_guide.getText()));

        ObvoTraUtils.setViewText(tvTitleButton, parserJson.getData().mnb_button_send_my_number_document);
        ObvoTraUtils.setViewText(tvCloseButton, parserJson.getData().logon_help_close_button);

        tvCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AnalyticsHelper.sendButtonEvent(3304, 0L);
            }
        });

        tvTitleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent i = new Intent(activity, MNBReceptionMethodSelectionActivity.class);
                activity.startActivity(i);
                // slide up animation
                activity.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);

                AnalyticsHelper.sendButtonEvent(3303, 0L);
            }
        });
        dialog.show();
    }

    /**
     * Builds a new ParserJson for the application's current language on every call; the
     * application must be a CommonApplication, or the cast throws.
     */
    private static ParserJson getParserJson(Activity activity) {
        CommonApplication commonApplication = (CommonApplication) activity.getApplication();
        return new ParserJson(activity, commonApplication.getOptLanguage());
    }

    /**
     * Only a label that wraps to more than one line switches to start/left gravity; a single-line
     * label keeps the gravity from the layout.
     */
    private static void alignMultilineButton(Button button) {
        if (button.getLineCount() > 1) {
            button.setGravity(Gravity.START | Gravity.LEFT);
        }
    }

    /**
     * Dismisses first, then passes the clicked view on; with a null listener it only dismisses.
     * dismissAndClickCancel and dismissAndClickClose do exactly the same.
     */
    private static void dismissAndClickOk(Dialog dialog, View.OnClickListener listener, View view) {
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(view);
        }
    }

    private static void dismissAndClickCancel(Dialog dialog, View.OnClickListener listener, View view) {
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(view);
        }
    }

    /**
     * Runs when the retry load answers. It re-enables the button and removes the loading overlay,
     * then hands okClick to showMenuNoticeForM1. If that returns false, the maintenance dialog is
     * dismissed and cleared and okClick runs here; if it returns true, the maintenance screen
     * stays up and can be retried again.
     */
    private static void onAppInfoLoaded(Button btnRefresh,
                                        CommonApplication mContext,
                                        Activity activity,
                                        ParserJson parserJson,
                                        View.OnClickListener okClick,
                                        View view,
                                        UpdateInfo updateInfo) {
        btnRefresh.setEnabled(true);
        // This closes the shared overlay even if another caller had also shown it.
        dismissLoading();

        boolean isContinue = ObvoTraUtils.showMenuNoticeForM1(mContext, activity, parserJson, okClick);
        if (!isContinue) {
            // Clearing the field lets a later showMaintenanceDialog build a new screen instead of
            // returning early.
            maintenanceDialog.dismiss();
            maintenanceDialog = null;

            if (okClick != null) {
                okClick.onClick(view);
            }
        }
    }

    private static void retryAppInfo(Button btnRefresh,
                                     Activity activity,
                                     CommonApplication mContext,
                                     ParserJson parserJson,
                                     View.OnClickListener okClick,
                                     View view) {
        // Disabled before the load starts, so further taps cannot start parallel loads;
        // onAppInfoLoaded enables it again.
        btnRefresh.setEnabled(false);
        // If no overlay exists yet, it is built with this activity as its context.
        showLoading(activity);

        AppInformationSAO appInformationSAO = new AppInformationSAO(info ->
                onAppInfoLoaded(btnRefresh, mContext, activity, parserJson, okClick, view, info)
        );
        appInformationSAO.loadAppInfo();
    }

    private static void dismissAndClickClose(Dialog dialog, View.OnClickListener listener, View view) {
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(view);
        }
    }

    /**
     * Dismisses before calling onOK, so the callback runs with the dialog already closed and may
     * open another one.
     */
    private static void onDialogOk(Dialog dialog, OkCallback okClick, View view) {
        dialog.dismiss();
        if (null != okClick) {
            okClick.onOK();
        }
    }

    /**
     * Cancel path: it only dismisses, and no callback is called.
     */
    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Callback for the OK button of showCommonDialog and its wrappers; it is called after the
     * dialog has been dismissed.
     */
    public interface OkCallback {
        void onOK();
    }
}
