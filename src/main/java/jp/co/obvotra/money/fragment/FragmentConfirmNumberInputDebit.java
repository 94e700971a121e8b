/*
 * Collects two two-digit confirmation numbers shown next to two server-loaded images, using the
 * on-screen CustomKeyboardDBS owned by the host DebitChangeActivity. isNumber1 and isNumber2 mark
 * which field the keyboard types into. onClick sets at most one of them, and the text watchers
 * move focus from the first field to the second. Each watcher also toggles the activity's Next
 * button, which is enabled only when one field is non-empty and the other holds at least two
 * characters. onCreateView registers this fragment as the keyboard listener, disables Next, and
 * only then binds views, texts and images.
 */
package jp.co.obvotra.money.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.network.DebitCardForm;
import app.network.LogonApi;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.DebitChangeActivity;
import jp.co.obvotra.money.customview.CustomKeyboardDBS;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.KeyboardClickListener;

public class FragmentConfirmNumberInputDebit extends Fragment implements
        KeyboardClickListener, View.OnClickListener {

    /**
     * Public, so other code can read the entered numbers directly from these fields.
     */
    public EditText txtDebitCheckNumber2, txtDebitCheckNumber1;
    private ImageView confirm_image1, confirm_image2;
    private ProgressBar progress_confirm_image1, progress_confirm_image2;
    private ImageView ivHelp;

    private CustomKeyboardDBS keyboardDBS;

    /**
     * At most one flag is true at a time; when both are false, keyboard input is ignored.
     */
    private boolean isNumber1 = false;
    private boolean isNumber2 = false;
    private View view = null;
    private ParserJson parserJson;
    private DebitChangeActivity activity;
    private CommonApplication application;
    private TextView registration_confirm_number_guide_label;
    private TextView registration_confirm_number_label;

    /**
     * Initial of language
     */
    private void initLanguage() {
        ObvoTraUtils.setViewText(registration_confirm_number_label,
                parserJson.getData().registration_confirm_number_label);
        ObvoTraUtils.setViewText(registration_confirm_number_guide_label,
                parserJson.getData().registration_confirm_number_guide_label);
        // Both fields share the same placeholder text.
        txtDebitCheckNumber2.setHint(parserJson.getData().registration_confirm_number_placeholder.getText());
        txtDebitCheckNumber1.setHint(parserJson.getData().registration_confirm_number_placeholder.getText());
    }

    private void initUI(View v) {
        txtDebitCheckNumber2 = (EditText) v
                .findViewById(R.id.txtDebitCheckNumber2);
        txtDebitCheckNumber1 = (EditText) v
                .findViewById(R.id.txtDebitCheckNumber1);

        progress_confirm_image1 = (ProgressBar) v.findViewById(R.id.progress_confirm_image1);
        progress_confirm_image2 = (ProgressBar) v.findViewById(R.id.progress_confirm_image2);
        confirm_image1 = (ImageView) v.findViewById(R.id.confirm_image1);
        confirm_image2 = (ImageView) v.findViewById(R.id.confirm_image2);
        ivHelp = (ImageView) v.findViewById(R.id.ivHelp);
        registration_confirm_number_guide_label = (TextView) v
                .findViewById(R.id.registration_confirm_number_guide_label);
        registration_confirm_number_label = (TextView) v.findViewById(R.id.registration_confirm_number_label);

        // Taps on the fields go to onClick, which chooses the active field and shows the custom
        // keyboard.
        txtDebitCheckNumber2.setOnClickListener(this);
        txtDebitCheckNumber1.setOnClickListener(this);

        txtDebitCheckNumber1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Example: field1 "4" and field2 "27" enables Next; field1 "4" and field2 "2"
                // disables it. Because each watcher reads the other field, the result depends on
                // which field changed last.
                if (s.length() > 0
                        && (txtDebitCheckNumber2.getText().toString().length() > 1)) {
                    // enable button
                    activity.setEnableNext();
                } else {
                    // disable button
                    activity.setDisableNext();
                }
                // When the first field reaches two characters, typing moves to the second field.
                // This is the usual way field2 becomes active during keyboard entry, since
                // OnNomarlButton stops appending to field1 once it holds two characters.
                if (s.toString().length() == 2) {
                    isNumber1 = false;
                    isNumber2 = true;
                    resetBackground();
                    txtDebitCheckNumber2
                            .setBackgroundResource(R.drawable.background_radius_blue_edittext);
                }

            }
        });

        txtDebitCheckNumber2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() > 0
                        && (txtDebitCheckNumber1.getText().toString().length() > 1)) {
                    // enable button
                    activity.setEnableNext();
                } else {
                    // disable button
                    activity.setDisableNext();
                }
                // A full second field ends entry. Both flags are cleared, so further keys do
                // nothing until a field is tapped again.
                if (s.toString().length() == 2) {
                    isNumber1 = false;
                    isNumber2 = false;
                    resetBackground();
                    keyboardDBS.setVisibility(View.GONE);
                }

            }
        });

        ivHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                DialogUtil.showConfirmNumberHint(getActivity(), parserJson);
            }
        });

    }

    /**
     * Both images come from names stored in the DebitCardForm singleton. Each progress bar is
     * passed alongside its ImageView so loadImage can handle the loading state for that image.
     */
    private void loadImageDebit() {
        LogonApi.loadImage(activity, DebitCardForm.getInstance().getKanaName(),
                confirm_image1, progress_confirm_image1);
        LogonApi.loadImage(activity,
                DebitCardForm.getInstance().getSecondaryName(), confirm_image2,
                progress_confirm_image2);
    }

    private void resetBackground() {
        // Removes the blue highlight from both fields; callers then re-highlight the newly active
        // field, if any.
        txtDebitCheckNumber2.setBackgroundResource(R.color.color_background);
        txtDebitCheckNumber1.setBackgroundResource(R.color.color_background);
    }

    // Keyboard
    @Override
    public void OnAc() {
        // Clears only the active field, which fires its watcher and so disables Next.
        if (isNumber1) {
            txtDebitCheckNumber1.setText("");
        } else if (isNumber2) {
            txtDebitCheckNumber2.setText("");
        }
    }

    @Override
    public void OnClear() {
        if (isNumber1) {
            String text = txtDebitCheckNumber1.getText().toString();
            // Removes the last character of the active field, for example "27" becomes "2"; an
            // empty field is left unchanged.
            if (text.length() == 1) {
                txtDebitCheckNumber1.setText("");
            } else if (text.length() > 0) {
                text = text.substring(0, text.length() - 1);
                txtDebitCheckNumber1.setText(text);
            }
        } else if (isNumber2) {
            String text = txtDebitCheckNumber2.getText().toString();
            if (text.length() == 1) {
                txtDebitCheckNumber2.setText("");
            } else if (text.length() > 0) {
                text = text.substring(0, text.length() - 1);
                txtDebitCheckNumber2.setText(text);
            }
        }

    }

    /**
     * The dot key is ignored because both numbers are whole digits.
     */
    @Override
    public void OnDot(String text) {
    }

    @Override
    public void OnNomarlButton(String text) {
        // Appends a key only while the active field has fewer than two characters. The setText
        // call fires the field's watcher, which may move focus or hide the keyboard; input into a
        // full field is dropped.
        if (txtDebitCheckNumber1.getText().toString().length() < 2 && isNumber1) {
            txtDebitCheckNumber1.setText(txtDebitCheckNumber1.getText() + text);
        } else if (txtDebitCheckNumber2.getText().toString().length() < 2
                && isNumber2) {
            txtDebitCheckNumber2.setText(txtDebitCheckNumber2.getText()
                    .toString() + text);
        }

    }

    @Override
    public void OnOk() {
        // Hides the keyboard but keeps the active flag, so later key events still reach the field
        // that was active.
        keyboardDBS.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored before onCreateView runs; getKeyboard, setDisableNext and the watchers all depend
        // on this DebitChangeActivity reference.
        this.activity = (DebitChangeActivity) activity;
    }

    @Override
    public void onClick(View v) {
        // Both flags and highlights are reset first, so a tap on any other registered view leaves
        // no field active.
        isNumber1 = false;
        isNumber2 = false;
        resetBackground();

        switch (v.getId()) {
            case R.id.txtDebitCheckNumber1:
                keyboardDBS.setVisibility(View.VISIBLE);
                isNumber1 = true;
                txtDebitCheckNumber1
                        .setBackgroundResource(R.drawable.background_radius_blue_edittext);
                break;
            case R.id.txtDebitCheckNumber2:
                keyboardDBS.setVisibility(View.VISIBLE);
                isNumber2 = true;
                txtDebitCheckNumber2
                        .setBackgroundResource(R.drawable.background_radius_blue_edittext);

                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_confirm_number_input_debit,
                container, false);
        application = (CommonApplication) getActivity().getApplication();
        parserJson = new ParserJson(getActivity(), application.getOptLanguage());
        // The keyboard is shared with the activity; registering here sends its key events to this
        // fragment's OnAc, OnClear, OnNomarlButton and OnOk.
        keyboardDBS = activity.getKeyboard();
        keyboardDBS.setIKeyboardClick(this);
        // Next stays disabled until the watchers see enough input in both fields.
        activity.setDisableNext();

        // initUI must run before initLanguage, which sets hints on the EditTexts that initUI
        // binds.
        initUI(view);
        initLanguage();
        loadImageDebit();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Next is not re-enabled here; its state is left to the watchers.
        activity.ckCheck.setVisibility(View.GONE);
        AnalyticsHelper.trackPageView("Debit Registration Confirm Number");
    }

    public void reLoadText() {
        // Only labels and hints are refreshed; typed numbers and loaded images remain as they are.
        parserJson = new ParserJson(getActivity(), application.getOptLanguage());

        initLanguage();
    }

}
