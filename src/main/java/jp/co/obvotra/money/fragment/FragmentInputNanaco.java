/*
 * Lets the user pick between two nanaco card kinds for a debit card and, for the second kind, type
 * a number as four groups of up to four digits on the host activity's custom keyboard. The chosen
 * kind is stored in the host activity's fragDebitCardType field, and updateOptionNanaco redraws
 * both options and decides whether the activity's Next control is enabled. Keyboard callbacks edit
 * whichever group the four isNumber flags mark. Each group's TextWatcher moves the highlight on
 * when that group reaches four characters, and enables Next once all four groups are full.
 * onAttach must run before onCreateView, which wires views, then watchers, then restores saved
 * groups, so restored text passes through the watchers; onResume then reapplies the option state.
 */
package jp.co.obvotra.money.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.DebitChangeActivity;
import jp.co.obvotra.money.customview.CustomKeyboardDBS;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.AnalyticsHelper;

import listener.KeyboardClickListener;

import app.network.DebitCardForm;
import app.network.DebitApi;

/**
 * A simple Fragment subclass. Input nanaco number
 */
public class FragmentInputNanaco extends Fragment implements View.OnClickListener, KeyboardClickListener {
    private View view;
    private LinearLayout lnNanacoIntegrated;
    private LinearLayout lnNanacoTied;
    /**
     * Shown only when the second kind is chosen and isPointRegistered is false; every reset hides
     * it.
     */
    private LinearLayout lnDownNanacoTied;
    private LinearLayout lnTextNanacoIntegrated;
    private LinearLayout lnTextNanacoTied;
    private TextView debit_register_nanaco_information_guide_label;
    private TextView sba_nanaco_type_integrated;
    private TextView sba_nanaco_type_tied;
    private TextView sba_nanaco_number_label;
    private TextView debit_register_nanaco_integrated_button;
    private TextView debit_register_nanaco_tied_button;
    private RadioButton rdNanacoIntegrated;
    private RadioButton rdNanacoTied;
    /**
     * Keyboard input caps each group at four characters, and completing a group moves the
     * highlight to the next one.
     */
    public TextView txtTiedNanacoNum1, txtTiedNanacoNum2, txtTiedNanacoNum3, txtTiedNanacoNum4;
    /**
     * At most one of the four flags is true at a time, and it names the group that the keyboard
     * callbacks edit; when all four are false, key presses are ignored.
     */
    private boolean isNumber1 = false;
    private boolean isNumber2 = false;
    private boolean isNumber3 = false;
    private boolean isNumber4 = false;
    /**
     * Read once in initData when the view is created. When true, choosing the second kind skips
     * number entry and enables Next with all groups empty.
     */
    private boolean isPointRegistered = false;
    private ParserJson parserJson;
    /**
     * Set in onAttach. The fragment reads and writes the activity's fragDebitCardType and uses its
     * keyboard, scroll and Next controls, so the fragment must be attached before any other method
     * here runs.
     */
    private DebitChangeActivity mDebitChangeActivity;
    private CommonApplication application;
    /**
     * Shared keyboard owned by the activity; this fragment registers itself as its listener in
     * initUI, then shows or hides it.
     */
    private CustomKeyboardDBS keyboardDBS;

    public FragmentInputNanaco() {
        // Required empty public constructor
    }

    /**
     * data init
     */
    private void initData() {
        // Kept in a field because reLoadText reads the language from it again later.
        application = (CommonApplication) getActivity().getApplication();
        // Built here, before initUI, because initUI calls initLanguage, which reads labels from
        // this parser.
        parserJson = new ParserJson(getActivity(), application.getOptLanguage());

        // Whether the nanaco point is already registered
        isPointRegistered = DebitApi.hasPendingRequest();
    }

    /**
     * reset background
     */
    private void resetBackground() {
        // Resets use a color resource, while the active group gets the rounded blue drawable;
        // clearing all four first keeps only one group highlighted.
        txtTiedNanacoNum1.setBackgroundResource(R.color.color_background);
        txtTiedNanacoNum2.setBackgroundResource(R.color.color_background);
        txtTiedNanacoNum3.setBackgroundResource(R.color.color_background);
        txtTiedNanacoNum4.setBackgroundResource(R.color.color_background);
    }

    /**
     * setup UI
     * @param view : parent view
     */
    private void initUI(View view) {
        // Registering here replaces whatever listener the shared keyboard had, so from now on its
        // key presses reach this fragment.
        keyboardDBS = mDebitChangeActivity.getKeyboard();
        keyboardDBS.setIKeyboardClick(this);
        debit_register_nanaco_information_guide_label = (TextView) view.findViewById(R.id.debit_register_nanaco_information_guide_label);
        sba_nanaco_type_integrated = (TextView) view.findViewById(R.id.sba_nanaco_type_integrated);
        sba_nanaco_type_tied = (TextView) view.findViewById(R.id.sba_nanaco_type_tied);
        sba_nanaco_number_label = (TextView) view.findViewById(R.id.sba_nanaco_number_label);
        debit_register_nanaco_integrated_button = (TextView) view.findViewById(R.id.debit_register_nanaco_integrated_button);
        debit_register_nanaco_tied_button = (TextView) view.findViewById(R.id.debit_register_nanaco_tied_button);

        lnNanacoIntegrated = (LinearLayout) view.findViewById(R.id.lnNanacoIntegrated);
        lnNanacoTied = (LinearLayout) view.findViewById(R.id.lnNanacoTied);
        lnDownNanacoTied = (LinearLayout) view.findViewById(R.id.lnDownNanacoTied);
        lnTextNanacoIntegrated = (LinearLayout) view.findViewById(R.id.lnTextNanacoIntegrated);
        lnTextNanacoTied = (LinearLayout) view.findViewById(R.id.lnTextNanacoTied);

        rdNanacoIntegrated = (RadioButton) view.findViewById(R.id.rdNanacoIntegrated);
        rdNanacoTied = (RadioButton) view.findViewById(R.id.rdNanacoTied);

        txtTiedNanacoNum1 = (TextView) view.findViewById(R.id.txtTiedNanacoNum1);
        txtTiedNanacoNum2 = (TextView) view.findViewById(R.id.txtTiedNanacoNum2);
        txtTiedNanacoNum3 = (TextView) view.findViewById(R.id.txtTiedNanacoNum3);
        txtTiedNanacoNum4 = (TextView) view.findViewById(R.id.txtTiedNanacoNum4);

        // Needs the label views found above and the parserJson built in initData.
        initLanguage();

        // Click events
        txtTiedNanacoNum1.setOnClickListener(this);
        txtTiedNanacoNum2.setOnClickListener(this);
        txtTiedNanacoNum3.setOnClickListener(this);
        txtTiedNanacoNum4.setOnClickListener(this);
        // The outer row and the text row of each option map to the same card kind in onClick, so
        // tapping either one selects it.
        lnNanacoIntegrated.setOnClickListener(this);
        lnNanacoTied.setOnClickListener(this);
        lnTextNanacoIntegrated.setOnClickListener(this);
        lnTextNanacoTied.setOnClickListener(this);
    }

    /**
     * change number
     */
    private void initTextChange() {

        // All four watchers follow one pattern. onTextChanged advances the highlight when its own
        // group reaches exactly four characters. afterTextChanged enables Next only when all four
        // groups have more than three characters, and otherwise disables it. Because setText also
        // fires these watchers, clearing or restoring text anywhere in the fragment updates Next
        // as a side effect.
        txtTiedNanacoNum1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing a fourth digit turns "123" into "1234", so the highlight and
                // focus move to group two and the keyboard now writes there.
                if (txtTiedNanacoNum1.getText().toString().length() == 4) {
                    isNumber1 = false;
                    isNumber2 = true;
                    isNumber3 = false;
                    isNumber4 = false;

                    txtTiedNanacoNum2.requestFocus();
                    resetBackground();
                    txtTiedNanacoNum2.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged for the same edit. When this keystroke completes the
                // last missing group, the flags set just above are cleared again, the highlight is
                // removed and the keyboard is hidden.
                if (s.toString().length() > 3 && txtTiedNanacoNum3.getText().length() > 3
                        && txtTiedNanacoNum4.getText().length() > 3
                        && txtTiedNanacoNum2.getText().length() > 3) {
                    mDebitChangeActivity.setEnableNext();

                    isNumber1 = false;
                    isNumber2 = false;
                    isNumber3 = false;
                    isNumber4 = false;
                    resetBackground();
                    keyboardDBS.setVisibility(View.GONE);
                }else {
                    // Any group with three or fewer characters, including after a backspace, turns
                    // Next off again.
                    mDebitChangeActivity.setDisableNext();
                }
            }
        });

        txtTiedNanacoNum2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (txtTiedNanacoNum2.getText().toString().length() == 4) {
                    isNumber1 = false;
                    isNumber2 = false;
                    isNumber3 = true;
                    isNumber4 = false;

                    txtTiedNanacoNum3.requestFocus();
                    resetBackground();
                    txtTiedNanacoNum3.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 3 && txtTiedNanacoNum3.getText().length() > 3
                        && txtTiedNanacoNum4.getText().length() > 3
                        && txtTiedNanacoNum1.getText().length() > 3) {
                    mDebitChangeActivity.setEnableNext();

                    isNumber1 = false;
                    isNumber2 = false;
                    isNumber3 = false;
                    isNumber4 = false;
                    resetBackground();
                    keyboardDBS.setVisibility(View.GONE);
                }else {
                    mDebitChangeActivity.setDisableNext();
                }
            }
        });

        txtTiedNanacoNum3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (txtTiedNanacoNum3.getText().toString().length() == 4) {
                    isNumber1 = false;
                    isNumber2 = false;
                    isNumber3 = false;
                    isNumber4 = true;

                    txtTiedNanacoNum4.requestFocus();
                    resetBackground();
                    txtTiedNanacoNum4.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 3 && txtTiedNanacoNum4.getText().length() > 3
                        && txtTiedNanacoNum2.getText().length() > 3
                        && txtTiedNanacoNum1.getText().length() > 3) {
                    mDebitChangeActivity.setEnableNext();

                    isNumber1 = false;
                    isNumber2 = false;
                    isNumber3 = false;
                    isNumber4 = false;
                    resetBackground();
                    keyboardDBS.setVisibility(View.GONE);
                }else {
                    mDebitChangeActivity.setDisableNext();
                }
            }
        });

        txtTiedNanacoNum4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The last group has no next group, so reaching four characters clears every flag
                // and hides the keyboard instead of moving on.
                if (txtTiedNanacoNum4.getText().toString().length() == 4) {
                    isNumber1 = false;
                    isNumber2 = false;
                    isNumber3 = false;
                    isNumber4 = false;

                    txtTiedNanacoNum4.requestFocus();
                    resetBackground();
                    keyboardDBS.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same completion check as the other groups, comparing this group with the other
                // three.
                if (s.toString().length() > 3 && txtTiedNanacoNum3.getText().length() > 3
                        && txtTiedNanacoNum2.getText().length() > 3
                        && txtTiedNanacoNum1.getText().length() > 3) {
                    isNumber1 = false;
                    isNumber2 = false;
                    isNumber3 = false;
                    isNumber4 = false;
                    resetBackground();
                    keyboardDBS.setVisibility(View.GONE);

                    mDebitChangeActivity.setEnableNext();
                }else{
                    mDebitChangeActivity.setDisableNext();
                }
            }
        });
    }

    /**
     * Reset option nanaco
     */
    private void resetOptionNanaco() {
        // Clears both options and hides the number panel. Next is disabled here, so each caller
        // must re-enable it for the states that allow proceeding.
        lnNanacoIntegrated.setSelected(false);
        lnNanacoTied.setSelected(false);
        lnTextNanacoIntegrated.setSelected(false);
        lnTextNanacoTied.setSelected(false);
        rdNanacoIntegrated.setChecked(false);
        rdNanacoTied.setChecked(false);

        mDebitChangeActivity.setDisableNext();
        lnDownNanacoTied.setVisibility(View.GONE);
    }

    /**
     * update UI option nanaco
     */
    private void updateOptionNanaco() {
        // reset option nanaco
        resetOptionNanaco();

        // The four setText("") calls fire the watchers, which disable Next, so setEnableNext must
        // come after them for the first kind to end up enabled.
        if (mDebitChangeActivity.fragDebitCardType == DebitCardForm.CardKind.DebitCardKind1) {
            // nanaco-integrated
            txtTiedNanacoNum1.setText("");
            txtTiedNanacoNum2.setText("");
            txtTiedNanacoNum3.setText("");
            txtTiedNanacoNum4.setText("");

            txtTiedNanacoNum1.setEnabled(false);
            mDebitChangeActivity.setEnableNext();
            lnNanacoIntegrated.setSelected(true);
            lnTextNanacoIntegrated.setSelected(true);
            rdNanacoIntegrated.setChecked(true);
        }
        else if (mDebitChangeActivity.fragDebitCardType == DebitCardForm.CardKind.DebitCardKind2) {
            // nanaco-tied
            rdNanacoTied.setChecked(true);
            lnNanacoTied.setSelected(true);
            lnTextNanacoTied.setSelected(true);

            // When true, any entered groups are discarded and Next is enabled with no number at
            // all.
            if(isPointRegistered) {
                lnDownNanacoTied.setVisibility(View.GONE);
                txtTiedNanacoNum1.setText("");
                txtTiedNanacoNum2.setText("");
                txtTiedNanacoNum3.setText("");
                txtTiedNanacoNum4.setText("");

                txtTiedNanacoNum1.setEnabled(false);
                mDebitChangeActivity.setEnableNext();
            } else {
                txtTiedNanacoNum1.setEnabled(true);
                lnDownNanacoTied.setVisibility(View.VISIBLE);
                // Keeps text already typed, so returning to this option or resuming the fragment
                // recomputes Next from the existing groups. For example, groups "1234", "5678",
                // "9012", "345" leave Next disabled.
                if (txtTiedNanacoNum1.getText().length() > 3 && txtTiedNanacoNum2.getText().length() > 3
                        && txtTiedNanacoNum3.getText().length() > 3
                        && txtTiedNanacoNum4.getText().length() > 3) {
                    mDebitChangeActivity.setEnableNext();
                } else {
                    mDebitChangeActivity.setDisableNext();
                }
            }
        }
        else if (mDebitChangeActivity.fragDebitCardType == DebitCardForm.CardKind.DebitCardKind_NotSelected) {
            // It is not selected
        }
    }

    /**
     * setup data
     */
    private void setupData() {
        // A missing kind defaults to the first, so a first visit shows that option selected.
        if(mDebitChangeActivity.fragDebitCardType == null) {
            mDebitChangeActivity.fragDebitCardType = DebitCardForm.CardKind.DebitCardKind1;
        }

        if(mDebitChangeActivity.fragDebitCardType == DebitCardForm.CardKind.DebitCardKind1) {
            // do nothing
        }
        else if(mDebitChangeActivity.fragDebitCardType == DebitCardForm.CardKind.DebitCardKind2) {
            // Restores the saved groups from the DebitCardForm singleton. Because the watchers are
            // already attached, each setText re-runs the completion check, and a fully restored
            // number enables Next and hides the keyboard.
            txtTiedNanacoNum1.setText(DebitCardForm.getInstance().getTiedNanacoNum1());
            txtTiedNanacoNum2.setText(DebitCardForm.getInstance().getTiedNanacoNum2());
            txtTiedNanacoNum3.setText(DebitCardForm.getInstance().getTiedNanacoNum3());
            txtTiedNanacoNum4.setText(DebitCardForm.getInstance().getTiedNanacoNum4());
        }
    }

    @Override
    public void onClick(View v) {
        // Option rows set the card kind and redraw; number groups take the keyboard.
        switch (v.getId()) {
            case R.id.lnNanacoIntegrated:
                mDebitChangeActivity.fragDebitCardType = DebitCardForm.CardKind.DebitCardKind1;
                updateOptionNanaco();
                break;
            case R.id.lnNanacoTied:
                mDebitChangeActivity.fragDebitCardType = DebitCardForm.CardKind.DebitCardKind2;
                updateOptionNanaco();
                break;
            case R.id.lnTextNanacoIntegrated:
                mDebitChangeActivity.fragDebitCardType = DebitCardForm.CardKind.DebitCardKind1;
                updateOptionNanaco();
                break;
            case R.id.lnTextNanacoTied:
                mDebitChangeActivity.fragDebitCardType = DebitCardForm.CardKind.DebitCardKind2;
                updateOptionNanaco();
                break;
            // Tapping a group highlights it, scrolls the activity down, shows the keyboard and
            // points the flags at it, so the next key press edits this group.
            case R.id.txtTiedNanacoNum1:
                resetBackground();
                txtTiedNanacoNum1.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                mDebitChangeActivity.scrollToBottom();
                txtTiedNanacoNum1.requestFocus();
                keyboardDBS.setVisibility(View.VISIBLE);

                isNumber1 = true;
                isNumber2 = false;
                isNumber3 = false;
                isNumber4 = false;
                break;
            case R.id.txtTiedNanacoNum2:
                resetBackground();
                txtTiedNanacoNum2.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                mDebitChangeActivity.scrollToBottom();
                txtTiedNanacoNum2.requestFocus();
                keyboardDBS.setVisibility(View.VISIBLE);

                isNumber1 = false;
                isNumber2 = true;
                isNumber3 = false;
                isNumber4 = false;
                break;

            case R.id.txtTiedNanacoNum3:
                resetBackground();
                txtTiedNanacoNum3.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                mDebitChangeActivity.scrollToBottom();
                txtTiedNanacoNum3.requestFocus();
                keyboardDBS.setVisibility(View.VISIBLE);

                isNumber1 = false;
                isNumber2 = false;
                isNumber3 = true;
                isNumber4 = false;
                break;
            case R.id.txtTiedNanacoNum4:
                resetBackground();
                txtTiedNanacoNum4.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                mDebitChangeActivity.scrollToBottom();
                txtTiedNanacoNum4.requestFocus();
                keyboardDBS.setVisibility(View.VISIBLE);

                isNumber1 = false;
                isNumber2 = false;
                isNumber3 = false;
                isNumber4 = true;
                break;
            // Falls back to the not-selected kind, which leaves both options unchecked, the panel
            // hidden and Next disabled.
            default:
                // nanaco is not selected
                mDebitChangeActivity.fragDebitCardType = DebitCardForm.CardKind.DebitCardKind_NotSelected;
                updateOptionNanaco();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_input_nanaco, container, false);
        // Order matters: initData provides parserJson for initUI, initUI finds the views the
        // watchers attach to, and setupData runs last so restored text passes through the
        // watchers.
        initData();
        initUI(view);
        initTextChange();
        setupData();
        return view;
    }

    /**
     * init text
     */
    public void initLanguage() {
        // Labels come from the parser's data for the language read in initData or reLoadText.
        ObvoTraUtils.setViewText(debit_register_nanaco_information_guide_label, parserJson.getData().debit_register_nanaco_information_guide_label);
        ObvoTraUtils.setViewText(sba_nanaco_type_integrated, parserJson.getData().sba_nanaco_type_integrated);
        ObvoTraUtils.setViewText(sba_nanaco_type_tied, parserJson.getData().sba_nanaco_type_tied);
        ObvoTraUtils.setViewText(sba_nanaco_number_label, parserJson.getData().sba_nanaco_number_label);
        ObvoTraUtils.setViewText(debit_register_nanaco_integrated_button, parserJson.getData().debit_register_nanaco_integrated_button);
        ObvoTraUtils.setViewText(debit_register_nanaco_tied_button, parserJson.getData().debit_register_nanaco_tied_button);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if any other activity hosts the fragment; every other
        // method relies on this field.
        mDebitChangeActivity = (DebitChangeActivity) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the activity's ckCheck view while this step is shown.
        mDebitChangeActivity.ckCheck.setVisibility(View.GONE);
        // Reapplies the option state on each resume, which also recomputes Next from the current
        // groups.
        updateOptionNanaco();

        // Sends the page-view event on every resume, not only on the first display.
        AnalyticsHelper.trackPageView("Debit Register nanaco Information");
    }

    @Override
    public void OnClear() {
        // Backspace on the active group: "123" becomes "12", "1" becomes "", and an empty group is
        // left as it is. With no flag set, nothing happens.
        if (isNumber1) {
            String con1 = txtTiedNanacoNum1.getText().toString();
            if (con1.length() == 1) {
                txtTiedNanacoNum1.setText("");
            } else if (con1.length() > 0) {
                con1 = con1.substring(0, con1.length() - 1);
                txtTiedNanacoNum1.setText(con1);
            }

        } else if (isNumber2) {
            String con2 = txtTiedNanacoNum2.getText().toString();
            if (con2.length() == 1) {
                txtTiedNanacoNum2.setText("");
            } else if (con2.length() > 0) {
                con2 = con2.substring(0, con2.length() - 1);
                txtTiedNanacoNum2.setText(con2);
            }

        } else if (isNumber3) {
            String con3 = txtTiedNanacoNum3.getText().toString();
            if (con3.length() == 1) {
                txtTiedNanacoNum3.setText("");
            } else if (con3.length() > 0) {
                con3 = con3.substring(0, con3.length() - 1);
                txtTiedNanacoNum3.setText(con3);
            }
        } else if (isNumber4) {
            String con4 = txtTiedNanacoNum4.getText().toString();
            if (con4.length() == 1) {
                txtTiedNanacoNum4.setText("");
            } else if (con4.length() > 0) {
                con4 = con4.substring(0, con4.length() - 1);
                txtTiedNanacoNum4.setText(con4);
            }
        }
    }


    /**
     * The dot key does nothing, so the groups hold only what OnNomarlButton appends.
     */
    @Override
    public void OnDot(String s) {
    }

    @Override
    public void OnNomarlButton(String lang) {
        // Appends the key's text to the active group only while that group has fewer than four
        // characters. For example, "123" plus "4" gives "1234", whose watcher then moves to the
        // next group, while a fifth press on a full group is dropped.
        if ( txtTiedNanacoNum1.getText().toString().length() < 4 && isNumber1) {
            txtTiedNanacoNum1.setText(txtTiedNanacoNum1.getText() + lang);
        } else if ( txtTiedNanacoNum2.getText().toString().length() < 4 && isNumber2) {
            txtTiedNanacoNum2.setText(txtTiedNanacoNum2.getText() + lang);
        } else if ( txtTiedNanacoNum3.getText().toString().length() < 4 && isNumber3) {
            txtTiedNanacoNum3.setText(txtTiedNanacoNum3.getText() + lang);
        } else if ( txtTiedNanacoNum4.getText().toString().length() < 4 && isNumber4) {
            txtTiedNanacoNum4.setText(txtTiedNanacoNum4.getText() + lang);
        }
    }

    @Override
    public void OnAc() {
        // Clears the whole active group at once; its watcher then disables Next.
        if (isNumber1) {
            txtTiedNanacoNum1.setText("");
        } else if (isNumber2) {
            txtTiedNanacoNum2.setText("");
        } else if (isNumber3) {
            txtTiedNanacoNum3.setText("");
        } else if (isNumber4) {
            txtTiedNanacoNum4.setText("");
        }
    }

    @Override
    public void OnOk() {
        // Hides the keyboard and highlight but leaves the isNumber flags as they are.
        keyboardDBS.setVisibility(View.GONE);
        resetBackground();
    }

    /**
     * Rebuilds the parser with the application's current language and reapplies the labels;
     * initData must have run first so that application is set.
     */
    public void reLoadText() {
        parserJson = new ParserJson(getActivity(), application.getOptLanguage());
        initLanguage();
    }
}
