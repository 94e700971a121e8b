/*
 * Collects a branch code, an account number and a three-part phone number with a custom on-screen
 * keypad and a branch popup list, then stores them in the session object and opens
 * MNBConfirmContentActivity. Four focus flags decide which field gets keypad input. Field taps,
 * the keypad's OK key and the TextWatchers that auto-advance between fields all rewrite these
 * flags, reset highlights, and either show the keypad with extra scroll room or hide it. onCreate
 * wires views, localized texts and the card image, and onResume refills the fields from the
 * session once a branch code is stored. The OK button checks branch, account and phone in that
 * order and shows the first error in a dialog, while a submitted flag stops repeated taps from
 * opening the next screen twice before the activity resumes again.
 */
package jp.co.obvotra.money.mynumber.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import app.dialog.AlertDialog2;
import app.mynumber.MyNumberCardRenderer;
import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.customview.CustomKeyboardDBS;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.CommonObject;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.KeyboardClickListener;
import listener.NavigationListener;

public class MNBInputCustomerInfoActivity extends BaseActivity
        implements NavigationListener, View.OnClickListener, KeyboardClickListener {

    private NavigationBar navigationBar;
    private TextView descriptionText, branchLabel, accountNumberLabel,
            phoneNumberLabel;
    private TextView branch, accountNumber, phoneNumber1, phoneNumber2,
            phoneNumber3;
    private ScrollView scrollView;
    private Button okButton, backButton;
    private LinearLayout mainLayout;
    private CustomKeyboardDBS keyboard;
    /**
     * Branch info is written here on a valid OK and read back in onResume to refill the fields.
     */
    private MyNumberCardRenderer session;
    /**
     * Filled only when OK passes validation; phoneNumber is the three parts joined with hyphens,
     * e.g. "090", "1234", "5678" give "090-1234-5678".
     */
    private String branchCode = "", accountNumberValue = "",
            phoneNumber1Value = "", phoneNumber2Value = "",
            phoneNumber3Value = "", phoneNumber = "";
    /**
     * Routing state for the keypad: at most one is true, and OnAc, OnClear and OnNomarlButton
     * check them in this order to pick the target field. The branch field has no flag because it
     * is filled from the popup, not the keypad.
     */
    private boolean accountNumberFocused = false,
            phoneNumber1Focused = false, phoneNumber2Focused = false,
            phoneNumber3Focused = false;
    /**
     * Measured once after the keypad's first layout pass and 0 until then, so
     * adjustScrollForKeyboard adds no space before that.
     */
    private int keyboardHeight;
    // Prevents opening the confirm screen more than once
    private boolean submitted = false;
    /**
     * Spacer below the form whose height is switched between 0 and a share of keyboardHeight so
     * the ScrollView can scroll fields above the keypad.
     */
    private View spaceView;
    private ImageView cardImage;
    private CommonApplication application;
    private ParserJson parser;
    private InputMethodManager inputMethodManager;
    /**
     * Rebuilt on every branch tap; the reference is kept so an open popup can be dismissed before
     * a new one is made.
     */
    private PopupWindow branchPopup;
    /**
     * Set by validateInput to the message of the first failed check and read when the error dialog
     * is built.
     */
    private CommonObject errorMessage;

    // Function to hide custom keyboard and adjust space
    private void hideKeyboard() {
        keyboard.setVisibility(View.INVISIBLE);
        // A zero-height spacer removes the extra scroll room that adjustScrollForKeyboard added.
        spaceView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0));
    }

    // Set text for UI elements based on the parser data
    private void initLanguage() {
        // Every text comes from the parser built for the app's chosen language, so the views and
        // parser must exist first, which onCreate ensures.
        ObvoTraUtils.setViewText(navigationBar.getTextViewTiltle(),
                parser.getData().sba_header_entry_applicant_information);
        ObvoTraUtils.setViewText(branchLabel,
                parser.getData().sba_profile_bank_shop_number);
        ObvoTraUtils.setViewText(accountNumberLabel,
                parser.getData().sba_profile_bank_account_number);
        ObvoTraUtils.setViewText(phoneNumberLabel,
                parser.getData().sba_profile_phone_sub);
        ObvoTraUtils.setViewText(descriptionText,
                parser.getData().sba_profile_bank_title);
        ObvoTraUtils.setViewText(okButton,
                parser.getData().sba_global_settings);
        ObvoTraUtils.setViewText(backButton,
                parser.getData().sba_global_back);
        // Hints take the plain string from getText(), while the labels above pass the whole parser
        // object to setViewText.
        branch.setHint(parser.getData().mnb_placeholder.getText());
        accountNumber.setHint(
                parser.getData().registration_account_placeholder.getText());
    }

    // Initialize navigation bar and set its properties
    private void initNavigationBar() {
        // The bar's click callbacks come back to this class through NavigationListener, so
        // OnSlideClick is what its back icon triggers.
        navigationBar = (NavigationBar) findViewById(R.id.nvBar);
        navigationBar.makeIconsInvisible();
        navigationBar.setIcon(R.drawable.back_black);
        navigationBar.setINavigationOnClick(this);
    }

    // Initialize UI components and set their listeners
    private void initUI() {
        descriptionText = (TextView) findViewById(R.id.tvDescription);
        branchLabel = (TextView) findViewById(R.id.tvBranchLabel);
        accountNumberLabel = (TextView) findViewById(R.id.tvAccountNumberLabel);
        phoneNumberLabel = (TextView) findViewById(R.id.tvPhoneNumberLabel);

        branch = (TextView) findViewById(R.id.tvBranch);
        accountNumber = (TextView) findViewById(R.id.tvAccountNumber);
        phoneNumber1 = (TextView) findViewById(R.id.tvPhoneNumber1);
        phoneNumber2 = (TextView) findViewById(R.id.tvPhoneNumber2);
        phoneNumber3 = (TextView) findViewById(R.id.tvPhoneNumber3);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        spaceView = (View) findViewById(R.id.viewSpace);

        okButton = (Button) findViewById(R.id.btnOk);
        backButton = (Button) findViewById(R.id.btnBack);

        mainLayout = (LinearLayout) findViewById(R.id.lnMain);
        keyboard = (CustomKeyboardDBS) findViewById(R.id.keyboard);

        cardImage = (ImageView) findViewById(R.id.imgCard);
        keyboard.setVisibleZeroZeroButton(false);
        // Add global layout listener to measure keyboard height
        keyboard.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        keyboard.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        // The listener removes itself first, so the height is read only once and
                        // later layout passes leave keyboardHeight unchanged.
                        keyboardHeight = keyboard.getHeight();
                    }
                });
        // Watchers are added before the fields get any text, so onResume's setText calls also run
        // them.
        addInputWatchers(); // Add text watchers to input fields
        // Set click listeners
        okButton.setOnClickListener(this);
        // Every field and button routes to the single onClick switch, which tells them apart by
        // view id.
        backButton.setOnClickListener(this);
        accountNumber.setOnClickListener(this);
        branch.setOnClickListener(this);
        keyboard.setIKeyboardClick(this);
        mainLayout.setOnClickListener(this);
        phoneNumber1.setOnClickListener(this);
        phoneNumber2.setOnClickListener(this);
        phoneNumber3.setOnClickListener(this);
    }

    // Add TextWatcher to input fields
    private void addInputWatchers() {
        // accountNumber TextWatcher to auto-focus phoneNumber1
        accountNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // After account number is entered, auto-focus on phone number
                // input
                if (s.toString().length() == 7) {
                    // Flags change before the highlight, so the next keypad digit goes to
                    // phoneNumber1. OnNomarlButton caps the account at 7 digits, so reaching 7 is
                    // the point where no more digits are accepted here.
                    accountNumberFocused = false;
                    phoneNumber1Focused = true;
                    phoneNumber2Focused = false;
                    phoneNumber3Focused = false;

                    resetFieldBackgrounds();
                    phoneNumber1.setBackgroundResource(
                            R.drawable.background_radius_blue_edittext);
                    adjustScrollForKeyboard();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                // Runs before every edit, including deletions and programmatic setText, so each
                // change re-adds the spacer and scrolls down again.
                adjustScrollForKeyboard();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }
        });

        // phoneNumber1 TextWatcher to auto-focus phoneNumber2
        phoneNumber1.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // After a known area code or 5 digits are entered, move focus
                // to phoneNumber2
                if (s.toString().equals("03") || s.toString().equals("06")
                        || s.toString().equals("080")
                        || s.toString().equals("090")
                        || s.toString().length() == 5) {

                    // Focus moves as soon as the text equals one of the listed codes, so after
                    // "03" or "090" further keypad digits go to phoneNumber2. Any other prefix
                    // moves on only at the 5-digit cap.
                    phoneNumber1Focused = false;
                    phoneNumber2Focused = true;
                    phoneNumber3Focused = false;

                    resetFieldBackgrounds();
                    phoneNumber2.setBackgroundResource(
                            R.drawable.background_radius_blue_edittext);
                    adjustScrollForKeyboard();

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                adjustScrollForKeyboard();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }
        });

        // phoneNumber2 TextWatcher to auto-focus phoneNumber3
        phoneNumber2.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                // After 4 digits are entered, move focus to phoneNumber3
                if (s.toString().length() == 4) {

                    // Four digits is the keypad cap for this part, so focus moves to the last part
                    // exactly when no more digits fit.
                    phoneNumber1Focused = false;
                    phoneNumber2Focused = false;
                    phoneNumber3Focused = true;

                    resetFieldBackgrounds();
                    phoneNumber3.setBackgroundResource(
                            R.drawable.background_radius_blue_edittext);

                    adjustScrollForKeyboard();

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

                adjustScrollForKeyboard();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }
        });

        phoneNumber3.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                // After 4 digits are entered, hide the keyboard
                if (s.toString().length() == 4) {

                    // The last part has no next field, so reaching its 4-digit cap hides the
                    // keypad and clears every highlight instead of moving on.
                    phoneNumber1Focused = false;
                    phoneNumber2Focused = false;
                    phoneNumber3Focused = true;
                    resetFieldBackgrounds();
                    hideKeyboard();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                adjustScrollForKeyboard();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }
        });

    }

    // Set the appropriate card image based on the current language
    private void setCardImageByLanguage() {
        // If the language matches none of these codes, the image keeps whatever the layout set.
        String language = application.getOptLanguage();
        if (language.equalsIgnoreCase("en")) {
            cardImage.setImageResource(R.drawable.no_debit_dbs_number_card_en);
        } else if (language.equalsIgnoreCase("tl")) {
            cardImage.setImageResource(R.drawable.no_debit_dbs_number_card_tl);
        } else if (language.equalsIgnoreCase("zh")) {
            cardImage.setImageResource(R.drawable.no_debit_dbs_number_card_zh);
        } else if (language.equalsIgnoreCase("pt")) {
            cardImage.setImageResource(R.drawable.no_debit_dbs_number_card_pt);
        } else if (language.equalsIgnoreCase("es")) {
            cardImage.setImageResource(R.drawable.no_debit_dbs_number_card_es);
        } else if (language.equalsIgnoreCase("th")) {
            cardImage.setImageResource(R.drawable.no_debit_dbs_number_card_th);
        } else if (language.equalsIgnoreCase("vi")) {
            cardImage.setImageResource(R.drawable.no_debit_dbs_number_card_vi);
        } else if (language.equalsIgnoreCase("id")) {
            cardImage.setImageResource(R.drawable.no_debit_dbs_number_card_id);
        } else if (language.equalsIgnoreCase("ja")) {
            cardImage.setImageResource(R.drawable.no_debit_dbs_number_card_ja);
        }
    }

    // Check if the phone number fields are filled correctly
    private boolean isPhoneNumberComplete() {
        // Each part is capped by the keypad at 5, 4 and 4 digits, so the sum ranges from 0 to 13.
        int totalLength = phoneNumber1.length() + phoneNumber2.length()
                + phoneNumber3.length();
        // E.g. "03"+"1234"+"5678" gives 10 and "090"+"1234"+"5678" gives 11, both accepted, while
        // 5+4+4=13 fails. With those caps no two parts alone reach 10, so a passing total means
        // all three parts hold digits.
        return totalLength == 10 || totalLength == 11;
    }

    // Show a popup for selecting bank branches
    private void showBranchPopup() {
        // Closing an open popup first keeps a second tap from leaving the old popup on screen
        // behind the new one.
        if (branchPopup != null && branchPopup.isShowing()) {
            branchPopup.dismiss();
        }
        // Adjusting popup positioning based on view layout
        int tvTopMargin = (int) branch.getY();
        // getY is relative to the parent, so this is the field's bottom edge in the parent's
        // coordinates, e.g. Y 200 plus height 100 gives 300.
        int popupTopMargin = tvTopMargin + branch.getHeight();
        // Bottom edge of the main layout; the popup height below is the gap between this and the
        // field's bottom, divided by 1.5.
        int scrollBottomMargin = (int) mainLayout.getY() + mainLayout.getHeight();
        // Creating popup window
        branchPopup = new PopupWindow();
        // The list order is what maps to branch codes in the item click handler, so an entry must
        // sit at index code minus 101.
        ArrayList<String> branches = new ArrayList<String>();
        // Adding branch items
        branches.add("101 - マーガレット");
        branches.add("102 - フリージア");
        branches.add("103 - パンジー");
        branches.add("104 - チューリップ");
        branches.add("105 - カーネーション");
        branches.add("106 - アイリス");
        branches.add("107 - バラ");
        branches.add("108 - ハイビスカス");
        branches.add("109 - サルビア");
        branches.add("110 - コスモス");
        branches.add("111 - カトレア");
        branches.add("112 - ポインセチア");
        // Adapter for branch list
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.popup_branch_item, branches);
        // The popup gets a white background so its list is drawn on an opaque surface rather than
        // over the form.
        branchPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Setting up popup layout
        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the PopupWindow, not a view in this layout, becomes
        // the owner of this content.
        View popupview = inflater.inflate(R.layout.popup_select_branch, null);
        ListView lView = (ListView) popupview.findViewById(R.id.list);
        lView.setAdapter(adapter);

        lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Only the numeric code is stored, computed from the position: index 0 gives 101
                // and index 11 gives 112, so the branch name text is never written to the field.
                int selectedItem = position + 100 + 1;
                branch.setText(selectedItem + "");
                branch.setBackgroundResource(R.color.color_background);
                branchPopup.dismiss();
            }
        });

        // Also runs when the popup closes without a choice, so the blue highlight set by the tap
        // is always removed.
        branchPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Reset background and dismiss the popup
                branch.setBackgroundResource(R.color.color_background);
                branchPopup.dismiss();
            }
        });

        // A focusable popup takes input while open, so taps go to the list rather than the form
        // behind it.
        branchPopup.setFocusable(true);
        // Setting popup height and width
        branchPopup.setWidth(branch.getWidth());
        // E.g. field bottom 300 and main layout bottom 1200 give (1200 - 300) / 1.5 = 600 pixels;
        // the cast drops any fraction.
        branchPopup.setHeight(
                (int) ((scrollBottomMargin - popupTopMargin) / 1.5f));
        branchPopup.setContentView(popupview);
        // Show the popup as a dropdown
        branchPopup.showAsDropDown(branch, 0, 0);
    }

    // Reset backgrounds of input fields to default
    // branch, accountNumber, phoneNumber1.2.3,
    private void resetFieldBackgrounds() {
        // The branch highlight is cleared too, so switching from the popup to a keypad field never
        // leaves two fields blue.
        branch.setBackgroundResource(R.color.color_background);
        accountNumber.setBackgroundResource(R.color.color_background);
        phoneNumber1.setBackgroundResource(R.color.color_background);
        phoneNumber2.setBackgroundResource(R.color.color_background);
        phoneNumber3.setBackgroundResource(R.color.color_background);
    }

    // Adjust scroll view to make room for keyboard
    private void adjustScrollForKeyboard() {
        // E.g. a keypad height of 700 gives a spacer of 500 pixels; the cast truncates, so 701
        // also gives 500.
        spaceView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (keyboardHeight / 1.4)));
        // The scroll is posted so it runs after the new spacer height is laid out; scrolling at
        // once would use the old bottom position.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, spaceView.getBottom());
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one error is reported at
     * a time, always the earliest field that fails.
     */
    private boolean validateInput() {
        if (branch.getText().toString().isEmpty()) {
            errorMessage = parser.getData().mnb_branch_error;
            return false;
        }

        // The keypad never allows more than 7 digits, so this check in practice asks for exactly
        // 7.
        if (accountNumber.getText().toString().length() < 7) {
            errorMessage = parser.getData().mnb_account_error;
            return false;
        }

        if (!isPhoneNumberComplete()) {
            errorMessage = parser.getData().mnb_telephone_error;
            return false;
        }

        return true;
    }

    // Handles clicks on buttons and input fields
    @Override
    public void onClick(View v) {
        // Each field tap sets its own flag and clears the others, so the keypad always feeds the
        // field the user last picked.
        switch (v.getId()) {
        case R.id.tvBranch:

            accountNumberFocused = false;
            phoneNumber1Focused = false;
            phoneNumber2Focused = false;
            phoneNumber3Focused = false;
            // The branch is chosen from a list, so the keypad is hidden and all flags cleared
            // before the popup opens.
            hideKeyboard();
            resetFieldBackgrounds();
            branch.setBackgroundResource(
                    R.drawable.background_radius_blue_edittext);
            showBranchPopup();
            break;
        case R.id.btnBack:
            onBackPressed();
            break;
        case R.id.tvAccountNumber:
            accountNumberFocused = true;
            phoneNumber1Focused = false;
            phoneNumber2Focused = false;
            phoneNumber3Focused = false;
            // The keypad is made visible before the spacer is sized, and keyboardHeight comes from
            // the first layout pass rather than this call.
            keyboard.setVisibility(View.VISIBLE);
            resetFieldBackgrounds();
            accountNumber.setBackgroundResource(
                    R.drawable.background_radius_blue_edittext);
            adjustScrollForKeyboard();
            break;
        case R.id.tvPhoneNumber1:
            accountNumberFocused = false;
            phoneNumber1Focused = true;
            phoneNumber2Focused = false;
            phoneNumber3Focused = false;
            keyboard.setVisibility(View.VISIBLE);
            resetFieldBackgrounds();
            phoneNumber1.setBackgroundResource(
                    R.drawable.background_radius_blue_edittext);
            adjustScrollForKeyboard();
            break;
        case R.id.tvPhoneNumber2:
            accountNumberFocused = false;
            phoneNumber1Focused = false;
            phoneNumber2Focused = true;
            phoneNumber3Focused = false;
            keyboard.setVisibility(View.VISIBLE);
            resetFieldBackgrounds();
            phoneNumber2.setBackgroundResource(
                    R.drawable.background_radius_blue_edittext);
            adjustScrollForKeyboard();
            break;
        case R.id.tvPhoneNumber3:
            accountNumberFocused = false;
            phoneNumber1Focused = false;
            phoneNumber2Focused = false;
            phoneNumber3Focused = true;
            keyboard.setVisibility(View.VISIBLE);
            resetFieldBackgrounds();
            phoneNumber3.setBackgroundResource(
                    R.drawable.background_radius_blue_edittext);
            adjustScrollForKeyboard();
            break;

        // Values are read from the views only after validation passes, so the session never gets a
        // partly valid set from this path.
        case R.id.btnOk:
            if (validateInput()) {
                // The flag is set after startActivity and cleared only in onResume, so taps made
                // while the confirm screen is starting do nothing.
                if (!submitted) {
                    branchCode = branch.getText().toString();
                    accountNumberValue = accountNumber.getText().toString();
                    phoneNumber1Value = phoneNumber1.getText().toString();
                    phoneNumber2Value = phoneNumber2.getText().toString();
                    phoneNumber3Value = phoneNumber3.getText().toString();
                    // onResume splits on the same hyphen to refill the three fields, so the
                    // joining and splitting must stay in step.
                    phoneNumber = phoneNumber1Value + "-" + phoneNumber2Value
                            + "-" + phoneNumber3Value;
                    session.getBranchInfo().setBranchCode(branchCode);
                    session.getBranchInfo().setAccountNumber(accountNumberValue);
                    session.getBranchInfo().setPhoneNumber(phoneNumber);
                    // Only the session carries the data onward; the Intent has no extras.
                    Intent goToNextActivity = new Intent(this,
                            MNBConfirmContentActivity.class);
                    startActivity(goToNextActivity);
                    overridePendingTransition(R.anim.fragment_in_left,
                            R.anim.fragment_out_right);
                    // Set last, after the transition, so a failure earlier in this block leaves OK
                    // usable.
                    submitted = true;
                }
            } else {
                // Create a custom dialog
                final AlertDialog2 dialog = new AlertDialog2(this,
                        errorMessage, parser.getData().ok);
                dialog.setConfirmListener(new AlertDialog2.ConfirmListener() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                    }
                });
                // Show the dialog
                dialog.show();
            }
            break;

        case R.id.lnMain:
            // Hides any system soft keyboard as well as the custom one; the focus flags stay set
            // and only the highlights are cleared.
            inputMethodManager
                    .hideSoftInputFromWindow(v.getWindowToken(), 0);
            hideKeyboard();
            resetFieldBackgrounds();
            break;
        default:
            break;
        }
    }

    /**
     * Empties whichever field is focused; with no flag set nothing changes. The setText call runs
     * that field's watchers, but an empty string meets none of their advance lengths.
     */
    @Override
    public void OnAc() {
        if (accountNumberFocused) {
            accountNumber.setText("");
        } else if (phoneNumber1Focused) {
            phoneNumber1.setText("");
        } else if (phoneNumber2Focused) {
            phoneNumber2.setText("");
        } else if (phoneNumber3Focused) {
            phoneNumber3.setText("");
        }
    }

    /**
     * Deletes the last character of the focused field, e.g. "12345" becomes "1234" and "1" becomes
     * ""; an empty field is left as is.
     */
    @Override
    public void OnClear() {
        if (accountNumberFocused) {
            // Handle accountNumber input
            String currentText = accountNumber.getText().toString();
            if (currentText.length() == 1) {
                accountNumber.setText("");
            } else if (currentText.length() > 0) {
                accountNumber
                        .setText(currentText.substring(0, currentText.length() - 1));
            }
        } else if (phoneNumber1Focused) {
            // Handle phoneNumber1 input
            String currentText = phoneNumber1.getText().toString();
            if (currentText.length() == 1) {
                phoneNumber1.setText("");
            } else if (currentText.length() > 0) {
                phoneNumber1.setText(currentText.substring(0, currentText.length() - 1));
            }
        } else if (phoneNumber2Focused) {
            // Handle phoneNumber2 input
            String currentText = phoneNumber2.getText().toString();
            if (currentText.length() == 1) {
                phoneNumber2.setText("");
            } else if (currentText.length() > 0) {
                phoneNumber2.setText(currentText.substring(0, currentText.length() - 1));
            }
        } else if (phoneNumber3Focused) {
            // Handle phoneNumber3 input
            String currentText = phoneNumber3.getText().toString();
            if (currentText.length() == 1) {
                phoneNumber3.setText("");
            } else if (currentText.length() > 0) {
                phoneNumber3.setText(currentText.substring(0, currentText.length() - 1));
            }
        }
    }

    /**
     * Appends the pressed key's text to the focused field up to its cap of 7, 5, 4 or 4
     * characters, silently ignoring extra presses. Each setText runs the field's watcher, which is
     * how reaching a cap moves focus on.
     */
    @Override
    public void OnNomarlButton(String text) {
        if (accountNumberFocused) {
            // Handle accountNumber input
            if (accountNumber.getText().toString().length() < 7) {
                accountNumber.setText(accountNumber.getText() + text);
            }
        } else if (phoneNumber1Focused) {
            if (phoneNumber1.getText().toString().length() < 5) {
                phoneNumber1.setText(phoneNumber1.getText() + text);
            }
        } else if (phoneNumber2Focused) {
            if (phoneNumber2.getText().toString().length() < 4) {
                phoneNumber2.setText(phoneNumber2.getText() + text);
            }
        } else if (phoneNumber3Focused) {
            if (phoneNumber3.getText().toString().length() < 4) {
                phoneNumber3.setText(phoneNumber3.getText() + text);
            }
        }
    }

    // Handles the OK key of the custom keyboard
    @Override
    public void OnOk() {
        // All flags are cleared, so keypad presses after OK reach no field until another field is
        // tapped.
        accountNumberFocused = false;
        phoneNumber1Focused = false;
        phoneNumber2Focused = false;
        phoneNumber3Focused = false;
        resetFieldBackgrounds();
        // Hide the keyboard
        hideKeyboard();
    }

    /**
     * The navigation bar's back icon behaves like the system back key, including closing the
     * keypad first.
     */
    @Override
    public void OnSlideClick() {
        onBackPressed();
    }

    /**
     * Left empty: a close tap from the navigation bar does nothing on this screen.
     */
    @Override
    public void OnCloseClick() {

    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open keypad; a second one leaves the screen.
        if (keyboard.isShown()) {
            hideKeyboard();
            resetFieldBackgrounds();
        } else {
            // The default handling finishes the activity, and the transition is set right after so
            // the leaving animation runs in the opposite direction to the forward one.
            super.onBackPressed();
            overridePendingTransition(R.anim.fragment_in_right,
                    R.anim.fragment_out_left);
        }
    }

    /**
     * Left empty: the keypad's dot key has no effect on these digit-only fields.
     */
    @Override
    public void OnDot(String text) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mnb_input_customer_info);
        // The application must be fetched first because the parser and the card image both depend
        // on its chosen language.
        application = (CommonApplication) getApplication();
        // Initialize JSON parser
        parser = new ParserJson(this, application.getOptLanguage());

        // Initialize the InputMethodManager
        inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // Created before onResume runs, which reads stored branch info from it.
        session = new MyNumberCardRenderer(this);
        // Views must exist before initLanguage sets their texts, and the navigation bar is set up
        // before initLanguage writes its title.
        initNavigationBar();
        initUI();
        initLanguage();
        setCardImageByLanguage();
    }

    // Load existing data into input fields on resume
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackPageView("MyNumberCollect Input Customer");
        // Clearing the flag here lets OK open the confirm screen again after the user comes back
        // from it.
        submitted = false; // Reset the submission state
        // Load existing data if available
        if (!session.getBranchInfo().getBranchCode().isEmpty()) {
            // A non-empty branch code is the sign that OK was passed before, so the stored phone
            // number is expected to hold the hyphen-joined parts.
            String phoneNo = session.getBranchInfo().getPhoneNumber();
            // E.g. "090-1234-5678" splits into "090", "1234" and "5678", one per phone field.
            String[] phoneNumbers = phoneNo.split("-");

            // Each setText runs that field's TextWatcher, so restored values at the advance
            // lengths move the focus flags along and a 4-digit last part ends with hideKeyboard
            // and cleared highlights.
            branch.setText(session.getBranchInfo().getBranchCode());
            accountNumber.setText(session.getBranchInfo().getAccountNumber());

            phoneNumber1.setText(phoneNumbers[0]);
            phoneNumber2.setText(phoneNumbers[1]);
            phoneNumber3.setText(phoneNumbers[2]);
        }
    }

}
