/*
 * Runs the screen where the user picks a my-number document and an identification document from
 * drop-down popups, and then either returns to the previous screen or opens the capture screen.
 * Popup picks are kept in fields (list indexes, selectionType, selected and changed flags). They
 * are written into the renderer's document info only when the decision button runs
 * applyDocumentSelection. That document info is shared state: onCreate and onResume read its
 * stored types to label the buttons, and initUI, the select-again path and applyDocumentSelection
 * write identifier types into it. Before capture, camera permission is checked, health-insurance
 * identifiers are sent to a two-button dialog, and images for sides changed since the last resume
 * are deleted.
 */
package jp.co.obvotra.money.mynumber.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.dialog.TwoButtonDialog;

import java.util.ArrayList;

import app.mynumber.DocumentImageStore;
import app.mynumber.MyNumberCardRenderer;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.AnalyticsHelper;

import listener.NavigationListener;

import androidx.core.content.ContextCompat;

/**
 * Serves as the navigation bar's listener and as the click listener for the two document buttons,
 * the decision button and the main layout, all routed through onClick by view id.
 */
public class MNBSelectionCardTypeActivity extends BaseActivity implements NavigationListener, View.OnClickListener {
    private CommonApplication app;
    private ParserJson parserJson;
    private NavigationBar navigationBar;
    private TextView myNumberLabel;
    private TextView guideText;
    private TextView identificationLabel;
    private Button myNumberButton;
    private Button identificationButton;
    private Button selectAgainButton;
    private Button submitButton;
    /**
     * Together with identifierSelected, decides whether a popup pick enables the decision button.
     */
    private boolean myNumberSelected = false;
    private boolean identifierSelected = false;
    /**
     * The two changed flags are cleared on every onResume and set by popup picks.
     * clearDocumentImages reads them to decide which side's stored images to delete.
     */
    private boolean myNumberChanged = false;
    private boolean identifierChanged = false;
    private DocumentImageStore.MyNumberDocumentType myNumberDocumentType;
    private DocumentImageStore.IdentifierDocumentType identifierDocumentType;
    private PopupWindow popupWindow;
    private LinearLayout mainLayout;
    /**
     * Each index is the position picked in its popup list, or -1 when nothing has been picked yet
     * or after select-again. They are passed to applyDocumentSelection and initLanguage.
     */
    private int myNumberIndex = -1;
    private int identifierIndex = -1;
    /**
     * Chooses the identifier list: true opens the two-item list (mode 1), false opens the six-item
     * list (mode 2). It is set by a my-number pick and by updateDocumentLabels.
     */
    private boolean isCertificateResidence;
    /**
     * Lets startCapture start the capture screen at most once per resume. onResume clears it.
     */
    private boolean captureLaunched = false;

    private MyNumberCardRenderer renderer;
    /**
     * The two name lists are rebuilt on every call to prepareIdentifierImages or
     * prepareMyNumberImages, and are used only as input to the delete call there.
     */
    private ArrayList<String> identifierImageNames;
    private ArrayList<String> myNumberImageNames;
    private int selectionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The renderer must exist before initUI, because initUI reads isJapanese and writes
        // document info. initLanguage runs last because it sets text on views that initUI looks
        // up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mnb_selection_card_type);
        app = (CommonApplication) getApplication();
        parserJson = new ParserJson(this, app.getOptLanguage());
        renderer = new MyNumberCardRenderer(this);
        // Reads the stored types once here. onResume reads them again and applies them to the
        // buttons after initLanguage has set the defaults.
        myNumberDocumentType = renderer.getDocumentInfo().getMyNumberDocumentType();
        identifierDocumentType = renderer.getDocumentInfo().getIdentifierDocumentType();
        initNavigationBar();
        initUI();
        initLanguage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackPageView("MyNumberCollect Select Document");
        // Clearing the change flags means only picks made after this resume count as changes, so
        // returning from capture does not delete images again unless the user picks anew. Clearing
        // captureLaunched lets startCapture run again.
        myNumberChanged = false;
        captureLaunched = false;
        identifierChanged = false;
        // Labels come from the document types currently stored in the selection.
        myNumberDocumentType = renderer.getDocumentInfo().getMyNumberDocumentType();
        identifierDocumentType = renderer.getDocumentInfo().getIdentifierDocumentType();
        // Stored labels override the placeholder or index-based text set in onCreate, and may
        // enable the decision button.
        updateDocumentLabels();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 101 is the request code passed to requestPermissions in the decision branch of onClick.
        if (requestCode == 101) {
            // An empty result array, which a cancelled request can produce, counts as denied. 0 is
            // the granted value.
            boolean denied = grantResults.length <= 0 || grantResults[0] != 0;
            // The settings dialog appears only when Android will not show a rationale. A grant
            // does nothing here, so the user has to press the decision button again to reach
            // startCapture.
            if (denied && !androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) {
                ObvoTraUtils.showPermissionDialog(this, "Go to setting and enable camera permission");
            }
        }
    }

    /**
     * Hides the bar's icons except the back icon, whose slide click goes to onBackPressed.
     */
    private void initNavigationBar() {
        navigationBar = (NavigationBar) findViewById(R.id.nvBar);
        navigationBar.makeIconsInvisible();
        navigationBar.setIcon(R.drawable.back_black);
        navigationBar.setINavigationOnClick(this);
    }

    private void initUI() {
        myNumberLabel = (TextView) findViewById(R.id.tvMyNumber);
        guideText = (TextView) findViewById(R.id.tvGuide);
        identificationLabel = (TextView) findViewById(R.id.tvIdentificationDocument);
        myNumberButton = (Button) findViewById(R.id.btnMyNumber);
        identificationButton = (Button) findViewById(R.id.btnIdentificationDocument);
        selectAgainButton = (Button) findViewById(R.id.btnSelectAgain);
        selectAgainButton.setVisibility(View.GONE);
        submitButton = (Button) findViewById(R.id.btnDecision);
        mainLayout = (LinearLayout) findViewById(R.id.lnMain);
        // For Japanese mode, the identifier button stays hidden until a my-number document is
        // picked. Otherwise the identifier is fixed to the residence card: the button is shown but
        // disabled, identifierSelected is already true, and the type is stored now, so only a
        // my-number pick is needed.
        if (renderer.isJapanese()) {
            identificationButton.setVisibility(View.INVISIBLE);
            guideText.setVisibility(View.VISIBLE);
        } else {
            identificationButton.setVisibility(View.VISIBLE);
            guideText.setVisibility(View.INVISIBLE);
            identificationButton.setEnabled(false);
            identifierSelected = true;
            renderer.getDocumentInfo().setIdentifierDocumentType(DocumentImageStore.IdentifierDocumentType.IdentifierDocumentResidenceCard);
        }
        resetPlaceholderState();
        // Starts disabled. Only a popup pick or updateDocumentLabels enables it.
        disableDecision();
        myNumberButton.setOnClickListener(this);
        identificationButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // A tap on the background clears the blue highlight left by a document button.
        mainLayout.setOnClickListener(this);
    }

    private void resetPlaceholderState() {
    }

    private void initLanguage() {
        ObvoTraUtils.setViewText(navigationBar.getTextViewTiltle(), parserJson.getData().mnb_select_document_title);
        ObvoTraUtils.setViewText(myNumberLabel, parserJson.getData().mnb_mynumber_document_label);
        ObvoTraUtils.setViewText(identificationLabel, parserJson.getData().mnb_identification_document_label);
        ObvoTraUtils.setViewText(submitButton, parserJson.getData().mnb_submit_button);
        ObvoTraUtils.setViewText(guideText, parserJson.getData().mnb_select_document_description_label);
        // Called from onCreate, while both indexes are still -1 and selectionType is 0, so this
        // goes to the placeholder branch and neither identifier block runs. Japanese mode then
        // shows two placeholders. Otherwise the identifier button shows the residence-card text.
        if (myNumberIndex == 0) {
            ObvoTraUtils.setViewText(myNumberButton, parserJson.getData().create_account_mynumber_card_button);
            ObvoTraUtils.setViewText(identificationButton, parserJson.getData().create_account_mynumber_card_button);
        } else if (myNumberIndex == 1) {
            ObvoTraUtils.setViewText(myNumberButton, parserJson.getData().create_account_rollover_certificate_button);
        } else if (myNumberIndex == 2) {
            ObvoTraUtils.setViewText(myNumberButton, parserJson.getData().create_account_certificate_residence_button);
        } else {
            ObvoTraUtils.setViewText(myNumberButton, parserJson.getData().mnb_placeholder);
            if (renderer.isJapanese()) {
                ObvoTraUtils.setViewText(identificationButton, parserJson.getData().mnb_placeholder);
            } else {
                ObvoTraUtils.setViewText(identificationButton, parserJson.getData().sba_document_type_card_text);
            }
        }
        // Label choice depends on which identifier list was last opened. For example, index 1
        // shows the plain health-insurance text in list 1 but the residence variant in list 2.
        if (selectionType == 1) {
            if (identifierIndex == 0) {
                ObvoTraUtils.setViewText(identificationButton, parserJson.getData().create_account_driver_license_button);
            } else if (identifierIndex == 1) {
                ObvoTraUtils.setViewText(identificationButton, parserJson.getData().create_account_health_insurance_button);
            } else if (identifierIndex == 2) {
                ObvoTraUtils.setViewText(identificationButton, parserJson.getData().mnb_passport_text);
            } else if (identifierIndex == 3) {
                ObvoTraUtils.setViewText(identificationButton, parserJson.getData().create_account_resident_card_button);
            } else {
                ObvoTraUtils.setViewText(identificationButton, parserJson.getData().mnb_placeholder);
            }
        } else if (selectionType == 2) {
            if (identifierIndex == 0) {
                ObvoTraUtils.setViewText(identificationButton, parserJson.getData().create_account_driver_license_button);
            } else if (identifierIndex == 1) {
                ObvoTraUtils.setViewText(identificationButton, parserJson.getData().mnb_health_insurance_residence_text);
            } else if (identifierIndex == 2) {
                ObvoTraUtils.setViewText(identificationButton, parserJson.getData().mnb_health_insurance_stamp_seal_text);
            } else if (identifierIndex == 3) {
                ObvoTraUtils.setViewText(identificationButton, parserJson.getData().mnb_health_insurance_pension_text);
            } else if (identifierIndex == 4) {
                ObvoTraUtils.setViewText(identificationButton, parserJson.getData().mnb_passport_text);
            } else if (identifierIndex == 5) {
                ObvoTraUtils.setViewText(identificationButton, parserJson.getData().create_account_resident_card_button);
            } else {
                ObvoTraUtils.setViewText(identificationButton, parserJson.getData().mnb_placeholder);
            }
        }
    }

    @Override
    public void OnCloseClick() {
    }

    @Override
    public void OnSlideClick() {
        // The back icon set in initNavigationBar leads here.
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnIdentificationDocument:
                // Highlights the button while its popup is open. resetButtonBackgrounds clears it
                // on pick or dismiss.
                identificationButton.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                // Example: after picking the residence certificate (position 1),
                // isCertificateResidence is true, so the two-item list opens and selectionType
                // becomes 1.
                if (isCertificateResidence) {
                    selectionType = 1;
                    showDocumentPopup(identificationButton, 1);
                } else {
                    selectionType = 2;
                    showDocumentPopup(identificationButton, 2);
                }
                return;
            case R.id.btnMyNumber:
                // selectionType records the list in use: 0 once a my-number document is picked, 1
                // for the short identifier list, 2 for the long one. applyDocumentSelection,
                // initLanguage and prepareIdentifierImages all read it.
                myNumberButton.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                showDocumentPopup(myNumberButton, 0);
                return;
            case R.id.btnSelectAgain:
                // Returns both selections to the same state that initUI sets up, including the
                // fixed residence-card identifier for non-Japanese mode, and deletes the images
                // the document info lists.
                myNumberButton.setText(parserJson.getData().mnb_placeholder.getText().toString());
                renderer.clearAll();
                ObvoTraUtils.deleteImageBitmaps(this, renderer.getDocumentInfo().getAllImages());
                if (renderer.isJapanese()) {
                    identificationButton.setVisibility(View.INVISIBLE);
                    ObvoTraUtils.setViewText(identificationButton, parserJson.getData().mnb_placeholder);
                    identificationButton.setEnabled(true);
                    identifierSelected = false;
                } else {
                    identificationButton.setVisibility(View.VISIBLE);
                    ObvoTraUtils.setViewText(identificationButton, parserJson.getData().sba_document_type_card_text);
                    identificationButton.setEnabled(false);
                    identifierSelected = true;
                    renderer.getDocumentInfo().setIdentifierDocumentType(DocumentImageStore.IdentifierDocumentType.IdentifierDocumentResidenceCard);
                }
                myNumberSelected = false;
                myNumberIndex = -1;
                identifierIndex = -1;
                disableDecision();
                resetPlaceholderState();
                resetButtonBackgrounds();
                return;
            case R.id.btnDecision:
                // Must run before the checks below, because startCapture and getDocumentCode read
                // the types stored here rather than the fields.
                applyDocumentSelection(myNumberIndex, identifierIndex);
                // In the Ph2 flow no capture starts here. The identifier button's visible label is
                // compared, ignoring case, with the four health-insurance texts. A match opens the
                // card-type dialog. Anything else deletes the changed side's images and goes back.
                if (renderer.isPh2MyNumber()) {
                    if (identificationButton.getText().toString().equalsIgnoreCase(parserJson.getData().create_account_health_insurance_button.getText())
                            || identificationButton.getText().toString().equalsIgnoreCase(parserJson.getData().mnb_health_insurance_residence_text.getText())
                            || identificationButton.getText().toString().equalsIgnoreCase(parserJson.getData().mnb_health_insurance_pension_text.getText())
                            || identificationButton.getText().toString().equalsIgnoreCase(parserJson.getData().mnb_health_insurance_stamp_seal_text.getText())) {
                        showHealthInsuranceAlert();
                        return;
                    } else {
                        clearDocumentImages();
                        onBackPressed();
                        return;
                    }
                }
                // 0 is the granted result. Without the camera permission it is requested with code
                // 101 and this click ends. onRequestPermissionsResult does not continue to
                // capture.
                if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != 0) {
                    androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 101);
                    return;
                } else {
                    startCapture();
                    return;
                }
            case R.id.lnMain:
                // Tapping outside the buttons only clears their highlight.
                resetButtonBackgrounds();
                return;
            default:
                return;
        }
    }

    private void showDocumentPopup(final Button button, final int popupMode) {
        // Only one popup is kept. Any earlier one is closed before the field is replaced.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // The popup's height is half the space between the button's bottom and the main layout's
        // bottom. For example, a button bottom at 300 and a layout bottom at 1100 give (1100 -
        // 300) / 2 = 400 pixels. getY is relative to the parent view.
        int buttonBottom = (int) button.getY() + button.getHeight();
        int mainBottom = (int) mainLayout.getY() + mainLayout.getHeight();
        popupWindow = new PopupWindow();
        popupWindow.setOutsideTouchable(true);
        final ArrayList<String> dataList = new ArrayList<>();
        // Mode 1 gives two identifier items, mode 2 gives six, and mode 0 gives the two my-number
        // items. Any other mode leaves the list empty. Positions here are the indexes that
        // applyDocumentSelection and initLanguage later map to types and labels.
        if (popupMode == 1) {
            dataList.add(parserJson.getData().create_account_driver_license_button.getText().toString());
            dataList.add(parserJson.getData().create_account_health_insurance_button.getText().toString());
        } else if (popupMode == 2) {
            dataList.add(parserJson.getData().create_account_driver_license_button.getText().toString());
            dataList.add(parserJson.getData().mnb_health_insurance_residence_text.getText().toString());
            dataList.add(parserJson.getData().mnb_health_insurance_stamp_seal_text.getText().toString());
            dataList.add(parserJson.getData().mnb_health_insurance_pension_text.getText().toString());
            dataList.add(parserJson.getData().mnb_passport_text.getText().toString());
            dataList.add(parserJson.getData().create_account_resident_card_button.getText().toString());
        } else if (popupMode == 0) {
            dataList.add(parserJson.getData().create_account_mynumber_card_button.getText().toString());
            dataList.add(parserJson.getData().create_account_certificate_residence_button.getText().toString());
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.popup_branch_item, dataList);
        // -1 is the colour 0xFFFFFFFF, an opaque white background.
        popupWindow.setBackgroundDrawable(new ColorDrawable(-1));
        View popupView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popup_select_branch, null);
        ListView listView = (ListView) popupView.findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unit 1 is density-independent pixels, so the picked label is drawn at 15dp.
                button.setText(dataList.get(position));
                button.setTextSize(1, 15.0f);
                // A my-number pick sets selectionType to 0, shows the identifier button and
                // records the index. In Japanese mode, position 0 copies the card label to the
                // identifier and locks it. Any other position resets the identifier to the
                // placeholder and disables the decision button until an identifier is picked.
                if (popupMode == 0) {
                    selectionType = 0;
                    myNumberSelected = true;
                    myNumberChanged = true;
                    identificationButton.setVisibility(View.VISIBLE);
                    myNumberIndex = position;
                    onMyNumberSelected();
                    if (renderer.isJapanese()) {
                        if (position == 0) {
                            identificationButton.setText(dataList.get(position));
                            identificationButton.setEnabled(false);
                        } else {
                            identificationButton.setEnabled(true);
                            ObvoTraUtils.setViewText(identificationButton, parserJson.getData().mnb_placeholder);
                            identifierSelected = false;
                            disableDecision();
                        }
                    }
                    // Position 1 is the residence certificate, and it makes the next identifier
                    // popup use the two-item list.
                    if (position == 1) {
                        isCertificateResidence = true;
                    } else {
                        isCertificateResidence = false;
                    }
                } else {
                    // An identifier pick records its position. The type is mapped later, from
                    // selectionType, in applyDocumentSelection.
                    identifierSelected = true;
                    identifierChanged = true;
                    identificationButton.setText(dataList.get(position));
                    identifierIndex = position;
                }
                identificationButton.setTextSize(1, 15.0f);
                // Example: in Japanese mode, picking position 0 from the my-number list enables
                // the button even though identifierSelected is still false. For non-Japanese mode,
                // identifierSelected is true from initUI, so any my-number pick enables it.
                if ((myNumberSelected && identifierSelected) || (popupMode == 0 && position == 0)) {
                    enableDecision();
                }
                resetButtonBackgrounds();
                popupWindow.dismiss();
            }
        });
        // Runs on every dismissal, including outside touches, so the highlight is removed even
        // when nothing was picked.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                resetButtonBackgrounds();
                popupWindow.dismiss();
            }
        });
        // Focusable lets the list take touches and lets the back key close the popup.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(button.getWidth());
        // Width matches the anchor button, and the list drops directly below it with no offset.
        popupWindow.setHeight((mainBottom - buttonBottom) / 2);
        popupWindow.setContentView(popupView);
        popupWindow.showAsDropDown(button, 0, 0);
    }

    private void resetButtonBackgrounds() {
        // Restores both document buttons to the plain background colour.
        myNumberButton.setBackgroundResource(R.color.color_background);
        identificationButton.setBackgroundResource(R.color.color_background);
    }

    private void onMyNumberSelected() {
    }

    private void updateDocumentLabels() {
        // Relabels the buttons from the stored types. For the residence certificate it also sets
        // isCertificateResidence, so after a return the identifier popup still opens the two-item
        // list.
        if (myNumberDocumentType != null) {
            switch (myNumberDocumentType) {
                case MyNumberDocumentPersonalNumberCard:
                    ObvoTraUtils.setViewText(myNumberButton, parserJson.getData().create_account_mynumber_card_button);
                    isCertificateResidence = false;
                    break;
                case MyNumberDocumentNotificationCard:
                    ObvoTraUtils.setViewText(myNumberButton, parserJson.getData().create_account_notification_card_button);
                    isCertificateResidence = false;
                    break;
                case MyNumberDocumentRolloverCertificate:
                    ObvoTraUtils.setViewText(myNumberButton, parserJson.getData().create_account_rollover_certificate_button);
                    isCertificateResidence = false;
                    break;
                case MyNumberDocumentCertificateResidence:
                    isCertificateResidence = true;
                    ObvoTraUtils.setViewText(myNumberButton, parserJson.getData().create_account_certificate_residence_button);
                    break;
            }
        }
        if (identifierDocumentType != null) {
            switch (identifierDocumentType) {
                // When the personal number card is also the identifier, the identifier button is
                // locked, matching the Japanese position-0 pick.
                case IdentifierDocumentPersonalNumberCard:
                    ObvoTraUtils.setViewText(identificationButton, parserJson.getData().create_account_mynumber_card_button);
                    identificationButton.setEnabled(false);
                    break;
                case IdentifierDocumentDriverLicense:
                    ObvoTraUtils.setViewText(identificationButton, parserJson.getData().create_account_driver_license_button);
                    break;
                case IdentifierDocumentResidenceCard:
                    ObvoTraUtils.setViewText(identificationButton,parserJson.getData().sba_document_type_card_text);
                    break;
                case IdentifierDocumentHealthInsurance:
                    ObvoTraUtils.setViewText(identificationButton, parserJson.getData().create_account_health_insurance_button);
                    break;
                case IdentifierDocumentResidentRegisterCard:
                    ObvoTraUtils.setViewText(identificationButton, parserJson.getData().create_account_resident_card_button);
                    break;
                case IdentifierDocumentPassport:
                    ObvoTraUtils.setViewText(identificationButton, parserJson.getData().mnb_passport_text);
                    break;
                case IdentifierDocumentHealthInsurancePension:
                    ObvoTraUtils.setViewText(identificationButton, parserJson.getData().mnb_health_insurance_pension_text);
                    break;
                case IdentifierDocumentHealthInsuranceResidence:
                    ObvoTraUtils.setViewText(identificationButton, parserJson.getData().mnb_health_insurance_residence_text);
                    break;
                case IdentifierDocumentHealthInsuranceStampSeal:
                    ObvoTraUtils.setViewText(identificationButton, parserJson.getData().mnb_health_insurance_stamp_seal_text);
                    break;
            }
            // Shown whenever an identifier type is stored, because Japanese mode hides the button
            // in initUI.
            identificationButton.setVisibility(View.VISIBLE);
        }
        // Both stored types present, for example when returning from capture, allows a decision
        // without picking again.
        if (myNumberDocumentType != null && identifierDocumentType != null) {
            enableDecision();
        }
    }

    // Health insurance documents need the user to confirm the card type before capture.
    private void startCapture() {
        // Event 3801 carries the combination code from getDocumentCode, which reads the types that
        // applyDocumentSelection has just stored.
        AnalyticsHelper.sendButtonEvent(3801, getDocumentCode());
        // All four health-insurance variants go to the card-type dialog. Capture then starts from
        // that dialog's buttons, not from here.
        if (renderer.getDocumentInfo().getIdentifierDocumentType() == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsurance
                || renderer.getDocumentInfo().getIdentifierDocumentType() == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsuranceResidence
                || renderer.getDocumentInfo().getIdentifierDocumentType() == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsurancePension
                || renderer.getDocumentInfo().getIdentifierDocumentType() == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsuranceStampSeal) {
            showHealthInsuranceAlert();
            return;
        }
        if (!captureLaunched) {
            captureLaunched = true;
            // Images for sides changed since the last resume are deleted before the capture screen
            // opens.
            clearDocumentImages();
            Intent intent = new Intent(this, MNBCaptureFrontAndBackActivity.class);
            intent.putExtra("IS_MY_NUMBER_CARD", true);
            startActivity(intent);
            overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
        }
    }

    private void applyDocumentSelection(int myNumberIndex, int identifierIndex) {
        // The parameters shadow the fields of the same name. Index 0 stores the personal number
        // card, and in Japanese mode also stores it as the identifier. Index -1 leaves the stored
        // my-number type unchanged.
        if (myNumberIndex == 0) {
            renderer.getDocumentInfo().setMyNumberDocumentType(DocumentImageStore.MyNumberDocumentType.MyNumberDocumentPersonalNumberCard);
            if (renderer.isJapanese()) {
                renderer.getDocumentInfo().setIdentifierDocumentType(DocumentImageStore.IdentifierDocumentType.IdentifierDocumentPersonalNumberCard);
            }
        } else if (myNumberIndex == 1) {
            // Position 1 in the my-number popup is the residence certificate.
            renderer.getDocumentInfo().setMyNumberDocumentType(DocumentImageStore.MyNumberDocumentType.MyNumberDocumentCertificateResidence);
        }
        // The identifier type is only remapped when the last list used was an identifier list.
        // After a my-number pick, selectionType is 0 and the stored identifier type stays as it
        // was.
        if (selectionType == 2) {
            // The six positions of the long list map in order: driver licence, health insurance
            // (residence, stamp seal, pension), passport, resident register card.
            if (identifierIndex == 0) {
                renderer.getDocumentInfo().setIdentifierDocumentType(DocumentImageStore.IdentifierDocumentType.IdentifierDocumentDriverLicense);
            } else if (identifierIndex == 1) {
                renderer.getDocumentInfo().setIdentifierDocumentType(DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsuranceResidence);
            } else if (identifierIndex == 2) {
                renderer.getDocumentInfo().setIdentifierDocumentType(DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsuranceStampSeal);
            } else if (identifierIndex == 3) {
                renderer.getDocumentInfo().setIdentifierDocumentType(DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsurancePension);
            } else if (identifierIndex == 4) {
                renderer.getDocumentInfo().setIdentifierDocumentType(DocumentImageStore.IdentifierDocumentType.IdentifierDocumentPassport);
            } else if (identifierIndex == 5) {
                renderer.getDocumentInfo().setIdentifierDocumentType(DocumentImageStore.IdentifierDocumentType.IdentifierDocumentResidentRegisterCard);
            }
        } else if (selectionType == 1) {
            // Positions 0 and 1 follow the two-item popup order. Positions 2 and 3 map to passport
            // and resident register card.
            if (identifierIndex == 0) {
                renderer.getDocumentInfo().setIdentifierDocumentType(DocumentImageStore.IdentifierDocumentType.IdentifierDocumentDriverLicense);
            } else if (identifierIndex == 1) {
                renderer.getDocumentInfo().setIdentifierDocumentType(DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsurance);
            } else if (identifierIndex == 2) {
                renderer.getDocumentInfo().setIdentifierDocumentType(DocumentImageStore.IdentifierDocumentType.IdentifierDocumentPassport);
            } else if (identifierIndex == 3) {
                renderer.getDocumentInfo().setIdentifierDocumentType(DocumentImageStore.IdentifierDocumentType.IdentifierDocumentResidentRegisterCard);
            }
        }
    }

    private void showHealthInsuranceAlert() {
        // Arguments are the title, message, left button label and right button label, all taken
        // from the language data.
        TwoButtonDialog buttonDialog = new TwoButtonDialog(
                this,
                parserJson.getData().mnb_health_insurance_alert_title.getText().toString(),
                parserJson.getData().mnb_health_insurance_alert.getText().toString(),
                parserJson.getData().mnb_health_insurance_card_button.getText().toString(),
                parserJson.getData().mnb_health_insurance_other_button.getText().toString()
        );
        buttonDialog.setLeftListener(new TwoButtonDialog.LeftClickListener() {
            public void onClick() {
                // Left stores the card type as true and right stores it as false. Both delete
                // changed images first, then go back in the Ph2 flow or open the capture screen
                // with the same extra as startCapture.
                AnalyticsHelper.sendButtonEvent(3802, 0L);
                clearDocumentImages();
                renderer.getDocumentInfo().setHealthInsuranceCardType(true);
                if (renderer.isPh2MyNumber()) {
                    onBackPressed();
                } else {
                    Intent intent = new Intent(MNBSelectionCardTypeActivity.this, MNBCaptureFrontAndBackActivity.class);
                    intent.putExtra("IS_MY_NUMBER_CARD", true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                }
            }
        });
        buttonDialog.setRightListener(new TwoButtonDialog.RightClickListener() {
            public void onClick() {
                // Event 3803 is the right-button counterpart of 3802.
                AnalyticsHelper.sendButtonEvent(3803, 0L);
                clearDocumentImages();
                renderer.getDocumentInfo().setHealthInsuranceCardType(false);
                if (renderer.isPh2MyNumber()) {
                    onBackPressed();
                } else {
                    Intent intent = new Intent(MNBSelectionCardTypeActivity.this, MNBCaptureFrontAndBackActivity.class);
                    intent.putExtra("IS_MY_NUMBER_CARD", true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                }
            }
        });
        buttonDialog.show();
    }

    // Analytics code for the selected combination of documents, 0 when none matches.
    private long getDocumentCode() {
        DocumentImageStore.MyNumberDocumentType myNumberCode = renderer.getDocumentInfo().getMyNumberDocumentType();
        DocumentImageStore.IdentifierDocumentType identifierCode = renderer.getDocumentInfo().getIdentifierDocumentType();
        // Either type being unset gives 0 before any pair is compared.
        if (myNumberCode == null || identifierCode == null) {
            return 0;
        }
        // Codes 101 to 104 pair each my-number type with the residence card. 211 is the card used
        // for both. 221 to 226 are the notification card, 231 to 236 the rollover certificate, and
        // 241 to 244 the residence certificate, each with their identifiers. For example,
        // residence certificate plus passport returns 243.
        if (myNumberCode == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentPersonalNumberCard
                && identifierCode == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentResidenceCard) {
            return 101;
        }
        if (myNumberCode == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentNotificationCard
                && identifierCode == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentResidenceCard) {
            return 102;
        }
        if (myNumberCode == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentRolloverCertificate
                && identifierCode == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentResidenceCard) {
            return 103;
        }
        if (myNumberCode == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentCertificateResidence
                && identifierCode == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentResidenceCard) {
            return 104;
        }
        if (myNumberCode == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentPersonalNumberCard
                && identifierCode == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentPersonalNumberCard) {
            return 211;
        }
        if (myNumberCode == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentNotificationCard
                && identifierCode == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentDriverLicense) {
            return 221;
        }
        if (myNumberCode == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentNotificationCard
                && identifierCode == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsuranceResidence) {
            return 222;
        }
        if (myNumberCode == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentNotificationCard
                && identifierCode == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsuranceStampSeal) {
            return 223;
        }
        if (myNumberCode == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentNotificationCard
                && identifierCode == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsurancePension) {
            return 224;
        }
        if (myNumberCode == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentNotificationCard
                && identifierCode == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentPassport) {
            return 225;
        }
        if (myNumberCode == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentNotificationCard
                && identifierCode == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentResidentRegisterCard) {
            return 226;
        }
        if (myNumberCode == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentRolloverCertificate
                && identifierCode == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentDriverLicense) {
            return 231;
        }
        if (myNumberCode == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentRolloverCertificate
                && identifierCode == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsuranceResidence) {
            return 232;
        }
        if (myNumberCode == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentRolloverCertificate
                && identifierCode == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsuranceStampSeal) {
            return 233;
        }
        if (myNumberCode == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentRolloverCertificate
                && identifierCode == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsurancePension) {
            return 234;
        }
        if (myNumberCode == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentRolloverCertificate
                && identifierCode == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentPassport) {
            return 235;
        }
        if (myNumberCode == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentRolloverCertificate
                && identifierCode == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentResidentRegisterCard) {
            return 236;
        }
        if (myNumberCode == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentCertificateResidence
                && identifierCode == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentDriverLicense) {
            return 241;
        }
        if (myNumberCode == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentCertificateResidence
                && identifierCode == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsurance) {
            return 242;
        }
        if (myNumberCode == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentCertificateResidence
                && identifierCode == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentPassport) {
            return 243;
        }
        if (myNumberCode == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentCertificateResidence
                && identifierCode == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentResidentRegisterCard) {
            return 244;
        }
        return 0;
    }

    private void clearDocumentImages() {
        // Only a side changed since the last resume has its images deleted. Both branches clear
        // branch info and delete the same single file.
        if (myNumberChanged) {
            renderer.getBranchInfo().clearAll();
            ObvoTraUtils.deleteImageBitmap(this, "sn9ct01b9.jpeg");
            // Japanese mode deletes every image the document info lists after its certificate
            // images are cleared. Otherwise a fixed list of my-number file names is deleted.
            if (renderer.isJapanese()) {
                renderer.getDocumentInfo().clearCertificateResidenceImages();
                ObvoTraUtils.deleteImageBitmaps(this, renderer.getDocumentInfo().getAllImages());
            } else {
                renderer.getDocumentInfo().clearCertificateResidenceImages();
                prepareMyNumberImages();
            }
        }
        // An identifier change deletes the identifier file list only in Japanese mode. In
        // non-Japanese mode the identifier is fixed and only branch info is cleared.
        if (identifierChanged) {
            renderer.getBranchInfo().clearAll();
            ObvoTraUtils.deleteImageBitmap(this, "sn9ct01b9.jpeg");
            if (renderer.isJapanese()) {
                prepareIdentifierImages();
            }
        }
    }

    private void prepareIdentifierImages() {
        identifierImageNames = new ArrayList<>();
        identifierImageNames.add("id9ct0fn.jpeg");
        identifierImageNames.add("id9ct01f.jpeg");
        identifierImageNames.add("id9ct01b.jpeg");
        // The four extra names are added only when the long identifier list (selectionType 2) was
        // the last list opened.
        if (selectionType == 2) {
            identifierImageNames.add("b659a8b2.jpeg");
            identifierImageNames.add("b659a8b3.jpeg");
            identifierImageNames.add("b659a8b4.jpeg");
            identifierImageNames.add("b659a8b5.jpeg");
        }
        identifierImageNames.add("ss9ct01b1.jpeg");
        identifierImageNames.add("ss9ct01b2.jpeg");
        identifierImageNames.add("ss9ct01b3.jpeg");
        identifierImageNames.add("ss9ct01b4.jpeg");
        identifierImageNames.add("nb9ct01b1.jpeg");
        identifierImageNames.add("nb9ct01b2.jpeg");
        identifierImageNames.add("nb9ct01b3.jpeg");
        identifierImageNames.add("nb9ct01b4.jpeg");
        identifierImageNames.add("pp9ct01b1.jpeg");
        identifierImageNames.add("pp9ct01b2.jpeg");
        identifierImageNames.add("pp9ct01b3.jpeg");
        identifierImageNames.add("pp9ct01b4.jpeg");
        identifierImageNames.add("pp9ct01b5.jpeg");
        identifierImageNames.add("pp9ct01b6.jpeg");
        ObvoTraUtils.deleteImageBitmaps(this, identifierImageNames);
        // System.gc only requests a collection, which can free bitmap memory after the deletes. It
        // is not guaranteed to run.
        System.gc();
    }

    private void prepareMyNumberImages() {
        myNumberImageNames = new ArrayList<>();
        myNumberImageNames.add("fn9ct01d.jpeg");
        myNumberImageNames.add("mn9ct01d.jpeg");
        myNumberImageNames.add("bk9ct01d.jpeg");
        // These four names also appear in the long-list part of the identifier list, so either
        // path deletes them.
        myNumberImageNames.add("b659a8b2.jpeg");
        myNumberImageNames.add("b659a8b3.jpeg");
        myNumberImageNames.add("b659a8b4.jpeg");
        myNumberImageNames.add("b659a8b5.jpeg");
        myNumberImageNames.add("cf9ac07a.jpeg");
        myNumberImageNames.add("cf9ac071.jpeg");
        ObvoTraUtils.deleteImageBitmaps(this, myNumberImageNames);
        System.gc();
    }

    @Override
    public void onBackPressed() {
        // Calls super first to finish the screen, then plays animations that are the reverse of
        // the ones used when the capture screen opens.
        super.onBackPressed();
        overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
    }

    private void disableDecision() {
        // In both helpers the selected state is the inverse of enabled, so a state-based
        // background can show the disabled look.
        submitButton.setEnabled(false);
        submitButton.setSelected(true);
    }

    private void enableDecision() {
        submitButton.setEnabled(true);
        submitButton.setSelected(false);
    }
}
