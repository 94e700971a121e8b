/*
 * Shows a read-only preview of the data gathered for an account or remittance application:
 * customer details, each named receiver, a grouped identity number and stored images of identity
 * documents. onCreate reads four image-send flags from the intent, then builds the screen in a
 * fixed order, because the language and table builders write into views that initNavigationBar and
 * initUI look up. Rows come from static SBAAppSettings state, collected as parallel label and
 * value lists and inflated into table layouts. The reload button fetches fresh send flags and
 * account data, then clears and rebuilds the tables and images on the UI thread. Submit moves on
 * to a signature or cash-card screen depending on the top menu type.
 */
package jp.co.obvotra.money.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import app.dialog.TransferDialog;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.customview.ScalingImageView;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.application.SBAAppSettings;
import jp.co.obvotra.money.model.other.SBAAccount;
import jp.co.obvotra.money.model.other.SBACountry;
import jp.co.obvotra.money.model.other.SBADate;
import jp.co.obvotra.money.model.other.SBAName;
import jp.co.obvotra.money.model.other.SBAPhoneNumber;
import jp.co.obvotra.money.model.other.SBAProfileAddress;
import jp.co.obvotra.money.model.other.SBASender;
import jp.co.obvotra.money.model.view.SBAReceiver;
import jp.co.obvotra.money.model.view.SBATop;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.JapaneseStringUtils;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.AccountLoadCallback;
import listener.NavigationListener;

import app.config.AccountCreateHelper;
import app.config.AccessKeyService;
import app.config.IntArrayCallback;

public class ConfirmRegisterContentActivity extends BaseActivity implements NavigationListener, View.OnClickListener
{
    /**
     * Header bar; its back icon calls OnSlideClick, and tapping its title changes the option
     * language through OptLanguageClickListener.
     */
    private NavigationBar nvBar;
    /**
     * Holds one inflated block per named receiver; emptied on reload before the blocks are built
     * again.
     */
    private LinearLayout lnTableReceiver;
    /**
     * tbAccount receives one row per customer field; tbRegisterReceiver is reassigned to the table
     * inside each new receiver block, so after building it points at the last block's table.
     */
    private TableLayout tbAccount, tbReceiver, tbRegisterReceiver, tbTransfer;
    /**
     * Header text for the customer table; reload re-adds it to tbAccount after that table is
     * emptied, so it stays the first child.
     */
    private TextView tvTopAccount;
    private Button btnSubmit, btnBack;
    private Button btnReload;
    /**
     * Image slots filled by loadBitmap; a slot is hidden when its bitmap is null, except
     * imgNumberDocument, which is only ever set.
     */
    private ScalingImageView imgIdentification1, imgNumberDocument, imgIdentification1_2;
    private ScalingImageView imgDocument1;
    private ScalingImageView imgDocument2;
    /**
     * initUI hides these two right after loadBitmap, which never sets them.
     */
    private ScalingImageView imgEmploymentCertificate, imgReferenceDocument;

    /**
     * Loading dialog for a reload; created in getData and set back to null when the reload ends,
     * so a non-null value means the reload is still open.
     */
    private LoadingDialog mProgress;
    /**
     * Error dialog built for each reload with one wait message for every failure path; nulled
     * after the first outcome so it is shown at most once per reload.
     */
    private TransferDialog errorDialog;
    /**
     * Kept package-visible because OptLanguageClickListener reads and sets the option language
     * through it.
     */
    CommonApplication application;

    /**
     * Parallel lists for the customer table: the label at index i is shown beside the value at
     * index i, so every label added must be followed by its value.
     */
    private List<String> listLabelInfoAccount;
    private List<String> listInfoAccount;

    /**
     * Same pairing for a single receiver; both lists are replaced for each receiver as its block
     * is built.
     */
    private List<String> listLabelReceiver, listReceiver;

    private TextView tvIsTraining, tvPage, tvMynumber, tvTopTransfer;
    /**
     * Progress suffix such as " 1/3" appended to the footer text.
     */
    private String pageNumber = "";
    private ParserJson parserJson;
    /**
     * Read from the ISJAPAN extra, false when the extra is absent.
     */
    public boolean isJapanese = true;

    /**
     * Intent extra keys for the four image-send flags; getData writes fresh values back under
     * these keys.
     */
    public static final  String KEY_IMGSENDFLAG21 = "KEY_IMGSENDFLAG21";
    public static final  String KEY_IMGSENDFLAG22 = "KEY_IMGSENDFLAG22";
    public static final  String KEY_IMGSENDFLAG23 = "KEY_IMGSENDFLAG23";
    public static final  String KEY_IMGSENDFLAG24 = "KEY_IMGSENDFLAG24";
    /**
     * isImgSendFlag21 to isImgSendFlag24 line up with positions 0 to 3 of the file list loadBitmap
     * uses for document images; true means that position is loaded.
     */
    public boolean isImgSendFlag21 = false;
    public boolean isImgSendFlag22 = false;
    public boolean isImgSendFlag23 = false;
    public boolean isImgSendFlag24 = false;

    /**
     * Bitmaps chosen by loadBitmap; null means no image for that slot.
     */
    private Bitmap bmNumberDocument = null;
    private Bitmap bmIdentification1 = null;
    private Bitmap bmIdentification1_2 = null;
    private Bitmap bmDocument1 = null;
    private Bitmap bmDocument2 = null;
    private Bitmap bmEmploymentCertificate = null;
    private Bitmap bmReferenceDocument = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call in initNavigationBar or initUI.
        setContentView(R.layout.activity_confirm_register_content);
        application = (CommonApplication) getApplication();
        // Text source for the current option language; replaced by reLoadText after a language
        // change.
        parserJson = new ParserJson(ConfirmRegisterContentActivity.this, application.getOptLanguage());
        isJapanese = getIntent().getBooleanExtra("ISJAPAN", false);

        // Each flag is false when the screen is started without that extra, which leaves the
        // matching document position unused.
        isImgSendFlag21 = getIntent().getBooleanExtra(KEY_IMGSENDFLAG21, false);
        isImgSendFlag22 = getIntent().getBooleanExtra(KEY_IMGSENDFLAG22, false);
        isImgSendFlag23 = getIntent().getBooleanExtra(KEY_IMGSENDFLAG23, false);
        isImgSendFlag24 = getIntent().getBooleanExtra(KEY_IMGSENDFLAG24, false);
        AppLog.logInfo("isImgSendFlag21~4", ""+isImgSendFlag21+","+isImgSendFlag22+","+isImgSendFlag23+","+isImgSendFlag24);

        // Created empty here because the table builders only append to them.
        listLabelInfoAccount = new ArrayList<>();
        listInfoAccount = new ArrayList<>();

        // listReceiver is not created here; convertReciverInfoWithLanguage creates both receiver
        // lists for each receiver.
        listLabelReceiver = new ArrayList<>();

        // initNavigationBar and initUI must run first: initLanguage writes into the bar title and
        // tvPage, and the builders add rows to tbAccount and lnTableReceiver.
        initNavigationBar();
        initUI();
        initLanguage();
        convertCustomerInfoWithLanguage();
        convertReciverInfoWithLanguage();

    }

    /**
     * Sends the page view on every resume, including returns from the next screen.
     */
    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsHelper.trackPageView("CreateAccount Preview Application");

    }

    /**
     * Sets only the fixed texts; table rows keep whatever language they were built in until a
     * reload rebuilds them.
     */
    private void initLanguage()
    {
        ObvoTraUtils.setViewText(nvBar.getTextViewTiltle(), parserJson.getData().sba_header_preview_application);
        ObvoTraUtils.setViewTextAndColor(btnReload, parserJson.getData().create_account_preview_reload_button);

		// With a total of 3 pages the footer reads the progress text followed by " 1/3".
		pageNumber = " 1/" + application.getTotalPage();
		tvPage.setText(parserJson.getData().sba_footer_progress.getText().toString() + pageNumber);

		// Header text follows the menu: the new-account heading in the new-account menu, the
		// remittance heading otherwise.
		if(SBAAppSettings.isNewAccountMenu())
		{
			ObvoTraUtils.setViewText(tvTopAccount, parserJson.getData().sba_top_new_account);
		}
		else
		{
			ObvoTraUtils.setViewText(tvTopAccount, parserJson.getData().sba_top_remittance);
		}

		ObvoTraUtils.setViewText(tvTopTransfer, parserJson.getData().sba_top_remittance);

		ObvoTraUtils.setViewText(tvIsTraining, parserJson.getData().sba_top_customer_student);
    }

    /**
     * Called by OptLanguageClickListener after it changes the option language; a new ParserJson is
     * needed so getData() returns texts for that language.
     */
    final void reLoadText()
    {
        parserJson = new ParserJson(ConfirmRegisterContentActivity.this, application.getOptLanguage());

        initLanguage();

    }

    /**
     * Shows only the back icon and routes the bar's clicks to this activity.
     */
    private void initNavigationBar()
    {
        nvBar = (NavigationBar) findViewById(R.id.nvBar);
        nvBar.makeIconsInvisible();
        nvBar.setIcon(R.drawable.back_black);
        nvBar.setINavigationOnClick(this);
        // Each title tap advances the option language one step and calls reLoadText.
        nvBar.getTextViewTiltle().setOnClickListener(new OptLanguageClickListener(this));
    }

    /**
     * The bar's back icon behaves like the system back key, including the slide animation in
     * onBackPressed.
     */
    @Override
    public void OnSlideClick()
    {
        onBackPressed();
    }

    /**
     * The close action has no effect on this screen.
     */
    @Override
    public void OnCloseClick()
    {

    }

    /**
     * Looks up every view and wires the buttons; loadBitmap runs here because it needs the image
     * views already found.
     */
    private void initUI()
    {
        lnTableReceiver = (LinearLayout)findViewById(R.id.lnTableReceiver);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnBack = (Button) findViewById(R.id.btnBack);

        btnReload = (Button) findViewById(R.id.btnReload);
        btnReload.setOnClickListener(this);

        tvPage = (TextView)findViewById(R.id.tvPage);
        tvTopAccount = (TextView) findViewById(R.id.tvTopAccount);
        tvTopTransfer = (TextView) findViewById(R.id.tvTopTransfer);
        tvMynumber = (TextView) findViewById(R.id.tvMynumber);
        tvIsTraining = (TextView) findViewById(R.id.tvIsTraining);

        // The training label stays visible only in training mode.
        if(!SBAAppSettings.isTraining())
            tvIsTraining.setVisibility(View.GONE);

        imgIdentification1 = (ScalingImageView) findViewById(R.id.imgIdentification1);
        imgIdentification1_2 = (ScalingImageView) findViewById(R.id.imgIdentification1_2);
        imgNumberDocument = (ScalingImageView) findViewById(R.id.imgNumberDocument);
        imgDocument1 = (ScalingImageView) findViewById(R.id.imgDocument1);
        imgDocument2 = (ScalingImageView) findViewById(R.id.imgDocument2);
        imgEmploymentCertificate = (ScalingImageView) findViewById(R.id.imgEmploymentCertificate);
        imgReferenceDocument = (ScalingImageView) findViewById(R.id.imgReferenceDocument);
            
        tbAccount =(TableLayout)findViewById(R.id.tbAccount);
        tbReceiver = (TableLayout)findViewById(R.id.tbReceiver);
        tbTransfer = (TableLayout)findViewById(R.id.tbTransfer);


        // Images are loaded once the image views exist; reload calls loadBitmap again with the
        // updated flags.
        loadBitmap();

        imgEmploymentCertificate.setVisibility(View.GONE);
        imgReferenceDocument.setVisibility(View.GONE);


        btnSubmit.setOnClickListener(this);
        btnBack.setOnClickListener(this);

    }

    /**
     * Chooses which stored images to show: the number document, the primary identification images
     * and up to two document images picked by the send flags, then shows or hides each view.
     * Running it again replaces the chosen bitmaps, which is how reload refreshes them.
     */
    private void loadBitmap(){

        String[] identificationFilenames;
        // The four checks run in sequence and each one that holds overwrites bmNumberDocument, so
        // the last true check wins; when none holds, the bitmap keeps its previous value, null on
        // the first run.
        if(SBAAppSettings.getSubMenu().isCompleteMynumber()){
            bmNumberDocument = ObvoTraUtils.loadCardTypeBitmap(this, "s8v3v87p.jpeg");
        }
        if(SBAAppSettings.getSubMenu().isCompleteNotification()){
            bmNumberDocument = ObvoTraUtils.loadCardTypeBitmap(this, "s8v3v87p1.jpeg");
        }
        if(SBAAppSettings.getSubMenu().isCompleteCertificateResidence()){
            bmNumberDocument = ObvoTraUtils.loadCardTypeBitmap(this, "b659a8b2.jpeg");
        }
        if(SBAAppSettings.getSubMenu().isCompleteCertificateRelocation()){
            bmNumberDocument = ObvoTraUtils.loadCardTypeBitmap(this, "cf9ac07a.jpeg");
        }

        // In the register menu with the number step complete, the primary identification shows the
        // same file as the number document and the other slots are left as they were, all null on
        // the first run.
        if(SBAAppSettings.getSubMenu() != null && SBAAppSettings.getSubMenu().isCompleteMynumber() &&
                SBAAppSettings.getTop().getMenuType() == SBATop.TopMenuType.TopMenuRegister){
            bmIdentification1 = ObvoTraUtils.loadCardTypeBitmap(this, "s8v3v87p.jpeg");
        }
        else {
            // Index 1 of the identification type list selects the primary document; getFilenames
            // can return one, two or four names, and only the first two are used here, so type 11
            // without the card flag fills both identification slots.
            identificationFilenames = getFilenames((int) SBAAppSettings.getSubMenu().getIdentificationType().get(1));
            if (identificationFilenames.length > 0)
                bmIdentification1 = ObvoTraUtils.loadCardTypeBitmap(this, identificationFilenames[0]);
            if (identificationFilenames.length > 1)
                bmIdentification1_2 = ObvoTraUtils.loadCardTypeBitmap(this, identificationFilenames[1]);


            // -1 means no document images are chosen.
            int documentTypeForImage = -1;

            // For a Japanese user whose number step is complete, the primary identification images
            // are dropped and its type supplies the document images instead; otherwise the type at
            // index 2 is used when present.
            boolean isMyNumberRegisted = SBAAppSettings.isJapanese() && SBAAppSettings.getSubMenu().isCompleteMynumber() ? true : false;
            if (isMyNumberRegisted) {
                bmIdentification1 = null;
                bmIdentification1_2 = null;

                documentTypeForImage = (int) SBAAppSettings.getSubMenu().getIdentificationType().get(1);
            } else {
                if (SBAAppSettings.getSubMenu().getIdentificationType().get(2) != null) {
                    documentTypeForImage = (int) SBAAppSettings.getSubMenu().getIdentificationType().get(2);
                }
            }

            if (documentTypeForImage != -1) {
                // Flag order matches file positions: flag 21 picks name 0 and flag 24 picks name
                // 3.
                boolean[] isImgSendFlags = {isImgSendFlag21, isImgSendFlag22, isImgSendFlag23, isImgSendFlag24};

                // Copies saved by an earlier run are removed first, so no copy remains when fewer
                // documents are flagged now.
                identificationFilenames = getFilenames(documentTypeForImage);
                ObvoTraUtils.deleteImageBitmap(this, "o243vwq5.jpeg");
                ObvoTraUtils.deleteImageBitmap(this, "y795xkd4.jpeg");

                bmDocument1 = null;
                bmDocument2 = null;

                // the first two documents flagged as sent fill the two document slots
                for (int i = 0; i < isImgSendFlags.length; i++) {
                    // For flags false, true, false, true, document 1 comes from name 1 and
                    // document 2 from name 3; indexing by i needs a name at every flagged
                    // position, and only type 20 supplies four.
                    if (isImgSendFlags[i]) {
                        if (bmDocument1 == null) {
                            AppLog.logInfo("setDocument1And2 isImgSendFlags", "bmDocument1's position="+(i + 1));
                            bmDocument1 = ObvoTraUtils.loadCardTypeBitmap(this, identificationFilenames[i]);

                            // Each chosen document image is also written to storage under its own
                            // fixed name.
                            ObvoTraUtils.saveImageBitmap(this, bmDocument1, "o243vwq5.jpeg");
                        } else {
                            AppLog.logInfo("setDocument1And2 isImgSendFlags", "bmDocument2's position="+(i + 1));
                            bmDocument2 = ObvoTraUtils.loadCardTypeBitmap(this, identificationFilenames[i]);

                            ObvoTraUtils.saveImageBitmap(this, bmDocument2, "y795xkd4.jpeg");
                            // Once both slots are filled, any later flags are ignored.
                            break;
                        }
                    }
                }
            }
        }

        // The number document view is only set, never cleared or hidden, so an earlier image stays
        // when no check selects a file.
        if(bmNumberDocument != null){
            imgNumberDocument.setImageBitmap(bmNumberDocument);
        }

        // The other four slots show their bitmap when one was chosen and are cleared and removed
        // from layout otherwise.
        if(bmIdentification1 != null){
            imgIdentification1.setImageBitmap(bmIdentification1);
            imgIdentification1.setVisibility(View.VISIBLE);
        }
        else{
            imgIdentification1.setImageBitmap(null);
            imgIdentification1.setVisibility(View.GONE);
        }

        if(bmIdentification1_2 != null){
            imgIdentification1_2.setImageBitmap(bmIdentification1_2);
            imgIdentification1_2.setVisibility(View.VISIBLE);
        }
        else {
            imgIdentification1_2.setImageDrawable(null);
            imgIdentification1_2.setVisibility(View.GONE);
        }

        if(bmDocument1 != null){
            imgDocument1.setImageBitmap(bmDocument1);
            imgDocument1.setVisibility(View.VISIBLE);
        }
        else{
            imgDocument1.setImageBitmap(null);
            imgDocument1.setVisibility(View.GONE);
        }

        if(bmDocument2 != null){
            imgDocument2.setImageBitmap(bmDocument2);
            imgDocument2.setVisibility(View.VISIBLE);
        }
        else{
            imgDocument2.setImageBitmap(null);
            imgDocument2.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a document type to the stored file names for its image sides; a type not listed returns
     * a one-element array holding null.
     */
    private String[] getFilenames(int documentId) {
        String[] filenames = new String[1];
        switch (documentId) {
            case 0:
                filenames[0] = "dl3o2k39.jpeg";
                break;
            case 10:
                filenames[0] = "s8v3v87dl.jpeg";
                break;
            case 11:
                // Type 11 depends on the card-type flag: one file when it is set, two when not.
                if(SBAAppSettings.getSubMenu().isHealthInsuranceCardType())
                    filenames[0] = "s8v3v87ic.jpeg";
                else
                    filenames = new String[]{"hic43f1n.jpeg", "hic43f2n.jpeg"};
                break;
            case 12:
                filenames[0] = "s8v3v87rc.jpeg";
                break;
            case 20:
                // Type 20 is the only case with four names, one per send-flag position.
                filenames = new String[]{"rdc43f1n.jpeg", "rdc43f2n.jpeg", "rdc43f3n.jpeg", "rdc43f4n.jpeg"};
                break;
        }
        return filenames;
    }

    /**
     * Fills the two parallel lists in display order, skipping empty fields, then inflates one row
     * per pair into tbAccount and sets the grouped number text. The lists must be empty on entry
     * or rows repeat, which is why reload clears them first.
     */
    private void convertCustomerInfoWithLanguage()
    {
        SBAName name = SBAAppSettings.getProfileName();
        if(name != null)
        {
            if(!JapaneseStringUtils.isNullOrEmpty(name.getFirstName()))
            {
                // Japanese users get the _ja label variants for the name parts.
                if (SBAAppSettings.isJapanese())
                    listLabelInfoAccount.add(parserJson.getData().sba_profile_firstname_title_ja.getText());
                else
                    listLabelInfoAccount.add(parserJson.getData().sba_profile_firstname_title.getText());
                listInfoAccount.add(name.getFirstName());
            }

            if(!JapaneseStringUtils.isNullOrEmpty(name.getMiddleName()))
            {
                if (SBAAppSettings.isJapanese())
                    listLabelInfoAccount.add(parserJson.getData().sba_profile_middlename_title_ja.getText());
                else
                    listLabelInfoAccount.add(parserJson.getData().sba_profile_middlename_title.getText());
                listInfoAccount.add(name.getMiddleName());
            }

            if (!JapaneseStringUtils.isNullOrEmpty(name.getLastName()))
            {
                if (SBAAppSettings.isJapanese())
                    listLabelInfoAccount.add(parserJson.getData().sba_profile_familyname_title_ja.getText());
                else
                    listLabelInfoAccount.add(parserJson.getData().sba_profile_familyname_title.getText());
                listInfoAccount.add(name.getLastName());
            }
            // The kana name is listed only in the new-account menu.
            if(!JapaneseStringUtils.isNullOrEmpty(name.getFullNameKana()) && SBAAppSettings.isNewAccountMenu()){
                listLabelInfoAccount.add(parserJson.getData().sba_profile_fullnamekana_title.getText());
                listInfoAccount.add(name.getFullNameKana());
            }
        }


        SBAProfileAddress address = SBAAppSettings.getProfileAddress();
        if( address != null )
        {
            if(!JapaneseStringUtils.isNullOrEmpty(address.getAddressStorage()))
            {
                // This label is a fixed Japanese string rather than a parserJson text, so it does
                // not change with the option language.
                listLabelInfoAccount.add("郵便番号検索住所");
                listInfoAccount.add(address.getAddressStorage());
            }

            if(!JapaneseStringUtils.isNullOrEmpty(address.getPrefecture()))
            {
                listLabelInfoAccount.add(parserJson.getData().sba_profile_address_prefecture.getText());
                listInfoAccount.add(address.getPrefecture());
            }

            if(!JapaneseStringUtils.isNullOrEmpty(address.getCity()))
            {
                listLabelInfoAccount.add(parserJson.getData().sba_profile_address_city.getText());
                listInfoAccount.add(address.getCity());
            }

            if(!JapaneseStringUtils.isNullOrEmpty(address.getStreet()))
            {
                listLabelInfoAccount.add(parserJson.getData().sba_profile_address_street.getText());
                listInfoAccount.add(address.getStreet());
            }

            if(!JapaneseStringUtils.isNullOrEmpty(address.getStreetNumber()))
            {
                listLabelInfoAccount.add(parserJson.getData().sba_profile_address_street_number.getText());
                listInfoAccount.add(address.getStreetNumber());
            }

            if(!JapaneseStringUtils.isNullOrEmpty(address.getBuilding()))
            {
                listLabelInfoAccount.add(parserJson.getData().sba_profile_address_building.getText());
                listInfoAccount.add(address.getBuilding());
            }
        }

		// Sex 0 means not set and adds no row; 1 and 2 map to the male and female texts.
		if(SBAAppSettings.isNewAccountMenu() && SBAAppSettings.getAccount().getSex() != 0)
		{
			listLabelInfoAccount.add(parserJson.getData().sba_profile_sex_title.getText());
			switch(SBAAppSettings.getAccount().getSex())
			{
				case 1:
                    listInfoAccount.add(parserJson.getData().sba_profile_sex_male.getText());
                    break;
				case 2:
                    listInfoAccount.add(parserJson.getData().sba_profile_sex_female.getText());
                    break;
			}
		}

        SBADate birthday = SBAAppSettings.getProfileBirthday();
        if( birthday != null )
        {
            // The row appears only when the year is set; if parsing throws, date stays null and
            // the value shown is an empty string.
            if(!JapaneseStringUtils.isNullOrEmpty(birthday.getYear())){
                listLabelInfoAccount.add(parserJson.getData().sba_profile_birthday_title.getText());
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/mm/dd");
                Date date = null;
                try {
                    date = simpleDateFormat.parse(birthday.getYear() + "/" + birthday.getMonth() + "/" + birthday.getDay());
                } catch (ParseException e) {

                }
                listInfoAccount.add(date != null ? simpleDateFormat.format(date) : "");
            }
        }

		SBAPhoneNumber phone_number = SBAAppSettings.getProfilePhone();
		// The block runs when either the main or the sub phone has a first part; each shown number
		// joins its three parts with hyphens, so 11, 22 and 33 become 11-22-33.
		if( phone_number != null && (!JapaneseStringUtils.isNullOrEmpty(phone_number.getmPhone1()) || !JapaneseStringUtils.isNullOrEmpty(phone_number.getPhone1()) ))
		{
			if(!JapaneseStringUtils.isNullOrEmpty(phone_number.getmPhone1()))
            {
                listLabelInfoAccount.add(parserJson.getData().sba_profile_phone_title.getText());
                listInfoAccount.add(
                        phone_number.getmPhone1() + "-" +
                                phone_number.getmPhone2() + "-" +
                                phone_number.getmPhone3()
                );
            }

			if(!JapaneseStringUtils.isNullOrEmpty(phone_number.getPhone1()))
			{
                listLabelInfoAccount.add(parserJson.getData().sba_profile_phone_sub.getText());
                listInfoAccount.add(phone_number.getPhone1() + "-" + phone_number.getPhone2() + "-" + phone_number.getPhone3());
			}
		}

        // Shop and account numbers of the transfer's bank account are listed only in the
        // remittance menu.
        if(SBAAppSettings.isRemittanceMenu())
        {
            SBAAccount account_bank = SBAAppSettings.getTransfer().getAccount();
            if(account_bank != null)
            {
                if(!JapaneseStringUtils.isNullOrEmpty(account_bank.getNumberShop()))
                {
                    listLabelInfoAccount.add(parserJson.getData().sba_profile_bank_shop_number.getText());
                    listInfoAccount.add(account_bank.getNumberShop());
                }
                if(!JapaneseStringUtils.isNullOrEmpty(account_bank.getNumberAccount()))
                {
                    listLabelInfoAccount.add(parserJson.getData().sba_profile_bank_account_number.getText());
                    listInfoAccount.add(account_bank.getNumberAccount());
                }
            }
        }
        // Job, purpose, office and service rows belong to the new-account menu only.
        if(SBAAppSettings.isNewAccountMenu())
		{
			if(!JapaneseStringUtils.isNullOrEmpty(SBAAppSettings.getAccount().getmJobId()))
			{
				listLabelInfoAccount.add(parserJson.getData().sba_profile_job_title.getText());
				String strJobDetail = "";
				String strJobID = SBAAppSettings.getAccount().getmJobId();
				// The job ID is parsed as an integer: 1 to 10 map to fixed texts, and any other
				// number, such as 11, shows the free-text detail or an empty value.
				int jobID = Integer.parseInt(strJobID);
				switch((jobID))
				{
					case 1:
						strJobDetail = parserJson.getData().sba_profile_job_employee.getText();
						break;
					case 2:
						strJobDetail = parserJson.getData().sba_profile_job_officer.getText();
						break;
					case 3:
						strJobDetail = parserJson.getData().sba_profile_job_public.getText();
						break;
					case 4:
						strJobDetail = parserJson.getData().sba_profile_job_self.getText();
						break;
					case 5:
						strJobDetail = parserJson.getData().sba_profile_job_contract.getText();
						break;
					case 6:
						strJobDetail = parserJson.getData().sba_profile_job_parttime.getText();
						break;
					case 7:
						strJobDetail = parserJson.getData().sba_profile_job_housewife.getText();
						break;
					case 8:
						strJobDetail = parserJson.getData().sba_profile_job_pensioner.getText();
						break;
					case 9:
						strJobDetail = parserJson.getData().sba_profile_job_student.getText();
						break;
					case 10:
						strJobDetail = parserJson.getData().sba_profile_job_unemployed.getText();
						break;
					default:
						if(!JapaneseStringUtils.isNullOrEmpty(SBAAppSettings.getAccount().getmJobDetail()))
							strJobDetail = SBAAppSettings.getAccount().getmJobDetail();
						break;
				}
				listInfoAccount.add(strJobDetail);

			}

			// Purpose follows the same pattern: codes 1 to 5 map to fixed texts, others fall back
			// to the detail text or an empty value.
			if(SBAAppSettings.getAccount().getPurpose() != null)
			{
				listLabelInfoAccount.add(parserJson.getData().sba_profile_purpose_title.getText());
				String strPurposeID = SBAAppSettings.getAccount().getPurpose().getCodePurpose();
				String strPurpose = "";
				int intPurposeID = Integer.parseInt(strPurposeID);
				switch((intPurposeID))
				{
					case 1:
						strPurpose = parserJson.getData().sba_profile_purpose_living_expences.getText();
						break;
					case 2:
						strPurpose = parserJson.getData().sba_profile_purpose_savings.getText();
						break;
					case 3:
						strPurpose = parserJson.getData().sba_profile_purpose_salary.getText();
						break;
					case 4:
						strPurpose = parserJson.getData().sba_profile_purpose_loan.getText();
						break;
					case 5:
						strPurpose = parserJson.getData().sba_profile_purpose_overseas.getText();
						break;
					default:
						if(!JapaneseStringUtils.isNullOrEmpty(SBAAppSettings.getAccount().getPurpose().getDetailPurpose()))
							strPurpose = SBAAppSettings.getAccount().getPurpose().getDetailPurpose();

						break;
				}
				listInfoAccount.add(strPurpose);

			}

			if(SBAAppSettings.getAccount().getOffice() != null)
			{
				if(!JapaneseStringUtils.isNullOrEmpty(SBAAppSettings.getAccount().getOffice().getOfficeNameKana()))
				{
					listLabelInfoAccount.add(parserJson.getData().sba_profile_office_kana.getText());
					listInfoAccount.add(SBAAppSettings.getAccount().getOffice().getOfficeNameKana());
				}

				if(!JapaneseStringUtils.isNullOrEmpty(SBAAppSettings.getAccount().getOffice().getOfficeName()))
				{
					listLabelInfoAccount.add(parserJson.getData().sba_profile_office_kanji.getText());
					listInfoAccount.add(SBAAppSettings.getAccount().getOffice().getOfficeName());
				}

				// Only the first part is checked; the three parts are joined with hyphens as for
				// the profile phones.
				if(!JapaneseStringUtils.isNullOrEmpty(SBAAppSettings.getAccount().getOffice().getOfficePhone1()))
				{
					listLabelInfoAccount.add(parserJson.getData().sba_profile_office_phone.getText());
					listInfoAccount.add(
                            SBAAppSettings.getAccount().getOffice().getOfficePhone1() + "-" +
							SBAAppSettings.getAccount().getOffice().getOfficePhone2() + "-" +
							SBAAppSettings.getAccount().getOffice().getOfficePhone3()
                    );
				}
			}

			// Each chosen service adds a row whose value is a fixed text rather than a stored
			// value.
			if(SBAAppSettings.getAccount().getService().isStatementService())
			{
				listLabelInfoAccount.add(parserJson.getData().sba_profile_service_title.getText());
				listInfoAccount.add(parserJson.getData().sba_profile_service_apply.getText());
			}

			if(SBAAppSettings.getAccount().getService().isLanguageService())
			{
				listLabelInfoAccount.add(parserJson.getData().sba_profile_service_language_certain.getText());
				listInfoAccount.add(parserJson.getData().sba_profile_service_english_version.getText());
			}

		}

        SBACountry nationality = SBAAppSettings.getProfileNationality();
        if(nationality != null)
        {

			listLabelInfoAccount.add(parserJson.getData().sba_profile_nationality_title.getText());
            // For a Japanese user the nationality object is set to code JP and name Japan before
            // display, whatever it held.
            if(SBAAppSettings.isJapanese())
            {
                nationality.setCountryCode("JP");
                nationality.setCountryName("Japan");
            }
			String strNationality = "";
			// The country name is preferred over the free text; with both empty the row is still
			// shown with an empty value.
			if(!JapaneseStringUtils.isNullOrEmpty(nationality.getCountryName()))
			{
				strNationality = nationality.getCountryName();
			}else if(!JapaneseStringUtils.isNullOrEmpty(nationality.getCountryFreeText()))
			{
				strNationality = nationality.getCountryFreeText();
			}

      listInfoAccount.add(strNationality);
        }

        // Birth country uses the same name-then-free-text rule, and its row is added whenever the
        // object exists.
        SBACountry birth_country = SBAAppSettings.getProfileBirthCountry();
        if(birth_country != null)
        {

						listLabelInfoAccount.add(parserJson.getData().sba_profile_countrybirth_title.getText());
						String strBirthCountry = "";
						if(!JapaneseStringUtils.isNullOrEmpty(birth_country.getCountryName()))
						{
								strBirthCountry = birth_country.getCountryName();
						}else if(!JapaneseStringUtils.isNullOrEmpty(birth_country.getCountryFreeText()))
						{
								strBirthCountry = birth_country.getCountryFreeText();
						}
            listInfoAccount.add(strBirthCountry);
        }

		SBASender sender = SBAAppSettings.getProfileSender();
        // Funds codes 1 to 3 map to fixed texts; any other code shows the free text or an empty
        // value.
        if(sender != null && !JapaneseStringUtils.isNullOrEmpty(sender.getFundsCode()))
        {
			listLabelInfoAccount.add(parserJson.getData().sba_profile_funds_title.getText());
			String strFunds = "";
			String strFundsCode = sender.getFundsCode();
			switch (strFundsCode)
			{
			case "1":
				strFunds = parserJson.getData().sba_profile_funds_salary.getText();
				break;
			case "2":
				strFunds = parserJson.getData().sba_profile_funds_spouse_salary.getText();
				break;
			case "3":
				strFunds = parserJson.getData().sba_profile_funds_pension.getText();
				break;
			default:
				if(!JapaneseStringUtils.isNullOrEmpty(sender.getFundsFreeText()))
				{
					strFunds = sender.getFundsFreeText();
				}
				break;
			}
			listInfoAccount.add(strFunds);
        }

        //nanaco
        if(SBAAppSettings.isNewAccountMenu() && SBAAppSettings.getAccount().isDebitCard)
        {
            // Reached only with a debit card in the new-account menu; the print name row is
            // skipped when empty.
            if (!JapaneseStringUtils.isNullOrEmpty(SBAAppSettings.getAccount().finishDebitCardCardPrintName)) {
                listLabelInfoAccount.add(parserJson.getData().sba_debitcard_print_name_text.getText());
                listInfoAccount.add(SBAAppSettings.getAccount().finishDebitCardCardPrintName);
            }

            // The number row is always added here; its value is the four parts run together
            // without separators, or a dash when the first part is empty.
            listLabelInfoAccount.add(parserJson.getData().sba_nanaco_number_label.getText());
            if(!JapaneseStringUtils.isNullOrEmpty(SBAAppSettings.getAccount().finishNanacoNumber1)){
                String nanaco1 = SBAAppSettings.getAccount().finishNanacoNumber1;
                String nanaco2 = SBAAppSettings.getAccount().finishNanacoNumber2;
                String nanaco3 = SBAAppSettings.getAccount().finishNanacoNumber3;
                String nanaco4 = SBAAppSettings.getAccount().finishNanacoNumber4;
                listInfoAccount.add(nanaco1 + nanaco2 + nanaco3  + nanaco4);
            }
            else {
                listInfoAccount.add("-");
            }
        }

        // A fixed Japanese label is used for the card number row, and getCardNumber must not
        // return null since its length is read.
        if (SBAAppSettings.getFinishSend().getCardNumber().length() > 0) {
            listLabelInfoAccount.add("(補記)在留カード番号");
            listInfoAccount.add(SBAAppSettings.getFinishSend().getCardNumber());
        }

        // Rows are inflated in list order; label i and value i share one row, so both lists must
        // have the same size.
        for(int i = 0; i < listLabelInfoAccount.size(); i++)
        {
            View convertView = LayoutInflater.from(this).inflate(R.layout.item_table_account, null, false);
            TextView tvLabel  = (TextView) convertView.findViewById(R.id.tvLabel);
            TextView tvContent =  (TextView) convertView.findViewById(R.id.tvContent);

            tvLabel.setText(listLabelInfoAccount.get(i).toString());
            tvContent.setText(listInfoAccount.get(i).toString());

            tbAccount.addView(convertView);
        }

        // The number text comes from the account in the new-account menu and from the transfer
        // otherwise; twelve parts are grouped in fours, so parts 1 to 9, 0, 1 and 2 read 1234 -
        // 5678 - 9012. With an empty first part the text is left as it was.
        if(SBAAppSettings.getTop().getMenuType() == SBATop.TopMenuType.TopMenuNewAccount)
        {
            if(!JapaneseStringUtils.isNullOrEmpty(SBAAppSettings.getAccount().finishInputMyNumberNumber1))
            {
                tvMynumber.setText(
                        SBAAppSettings.getAccount().finishInputMyNumberNumber1 + SBAAppSettings.getAccount().finishInputMyNumberNumber2 +
                                SBAAppSettings.getAccount().finishInputMyNumberNumber3 + SBAAppSettings.getAccount().finishInputMyNumberNumber4 +
                                " - " + SBAAppSettings.getAccount().finishInputMyNumberNumber5 + SBAAppSettings.getAccount().finishInputMyNumberNumber6 +
                                SBAAppSettings.getAccount().finishInputMyNumberNumber7 + SBAAppSettings.getAccount().finishInputMyNumberNumber8 +
                                " - " + SBAAppSettings.getAccount().finishInputMyNumberNumber9 + SBAAppSettings.getAccount().finishInputMyNumberNumber10 +
                                SBAAppSettings.getAccount().finishInputMyNumberNumber11 + SBAAppSettings.getAccount().finishInputMyNumberNumber12
                );
            }
        }else{
            if(!JapaneseStringUtils.isNullOrEmpty(SBAAppSettings.getTransfer().finishInputMyNumberNumber1))
            {
                tvMynumber.setText(
                        SBAAppSettings.getTransfer().finishInputMyNumberNumber1 + SBAAppSettings.getTransfer().finishInputMyNumberNumber2 +
                                SBAAppSettings.getTransfer().finishInputMyNumberNumber3 + SBAAppSettings.getTransfer().finishInputMyNumberNumber4 +
                                " - " + SBAAppSettings.getTransfer().finishInputMyNumberNumber5 + SBAAppSettings.getTransfer().finishInputMyNumberNumber6 +
                                SBAAppSettings.getTransfer().finishInputMyNumberNumber7 + SBAAppSettings.getTransfer().finishInputMyNumberNumber8 +
                                " - " + SBAAppSettings.getTransfer().finishInputMyNumberNumber9 + SBAAppSettings.getTransfer().finishInputMyNumberNumber10 +
                                SBAAppSettings.getTransfer().finishInputMyNumberNumber11 + SBAAppSettings.getTransfer().finishInputMyNumberNumber12
                );
            }
        }


    }

    /**
     * Builds one block per receiver from the receiver manager, each with its own header and table;
     * a receiver with no name part set is skipped and gets no block.
     */
    private void convertReciverInfoWithLanguage() {

        for (SBAReceiver receiver : SBAAppSettings.getReceiverManager().getReceivers()) {

            // Fresh lists per receiver keep one receiver's rows out of the next block.
            listLabelReceiver = new ArrayList<>();
            listReceiver = new ArrayList<>();

            if(receiver.getName() == null || (JapaneseStringUtils.isNullOrEmpty(receiver.getName().getFirstName()) && JapaneseStringUtils.isNullOrEmpty(receiver.getName().getMiddleName()) && JapaneseStringUtils.isNullOrEmpty(receiver.getName().getLastName())))
                continue;

            View convertView = LayoutInflater.from(ConfirmRegisterContentActivity.this).inflate(R.layout.item_confirm_register_content, null, false);
            lnTableReceiver.addView(convertView);
            LinearLayout lnTable = (LinearLayout)convertView.findViewById(R.id.lnTable);
            // The block's root takes the layout params of its inner lnTable, reusing those
            // settings for its place in lnTableReceiver.
            LinearLayout.LayoutParams lnTableLayoutParams =  (LinearLayout.LayoutParams) lnTable.getLayoutParams();
            convertView.setLayoutParams(lnTableLayoutParams);


            TextView tvTopRegisterReceiver = (TextView) convertView.findViewById(R.id.tvTopRegisterReceiver);
            tbRegisterReceiver = (TableLayout) convertView.findViewById(R.id.tbRegisterReceiver);

            ObvoTraUtils.setViewText(tvTopRegisterReceiver, parserJson.getData().sba_header_preview_receiver_information);

            // Every block starts with a type row whose value is the add-receiver text.
            listLabelReceiver.add(parserJson.getData().sba_header_preview_receiver_type.getText());
            listReceiver.add(parserJson.getData().sba_header_add_receiver.getText());

            if(receiver.getName() != null)
            {

                if (!JapaneseStringUtils.isNullOrEmpty(receiver.getName().getFirstName())) {
                    listLabelReceiver.add(parserJson.getData().sba_receiver_name_first.getText());
                    listReceiver.add(receiver.getName().getFirstName());
                }

                if (!JapaneseStringUtils.isNullOrEmpty(receiver.getName().getMiddleName())) {
                    listLabelReceiver.add(parserJson.getData().sba_receiver_name_middle.getText());
                    listReceiver.add(receiver.getName().getMiddleName());
                }

                if (!JapaneseStringUtils.isNullOrEmpty(receiver.getName().getLastName())) {
                    listLabelReceiver.add(parserJson.getData().sba_receiver_name_last.getText());
                    listReceiver.add(receiver.getName().getLastName());
                }
            }
			if (!JapaneseStringUtils.isNullOrEmpty(receiver.getRelationshipID()))
			{
				listLabelReceiver.add(parserJson.getData().sba_receiver_relationship_title.getText());

				String strRelationShip = "";
				// Relationship codes 1 to 4 and 6 map to fixed texts; any other code, such as 5,
				// shows the detail text or an empty value.
				switch (receiver.getRelationshipID()) {
					case "1":
						strRelationShip = parserJson.getData().sba_receiver_relationship_husband_wife.getText();
						break;
					case "2":
						strRelationShip = parserJson.getData().sba_receiver_relationship_father_mother.getText();
						break;
					case "3":
						strRelationShip = parserJson.getData().sba_receiver_relationship_sun_daughter.getText();
						break;
					case "4":
						strRelationShip = parserJson.getData().sba_receiver_relationship_brother_sister.getText();
						break;
					case "6":
						strRelationShip = parserJson.getData().sba_receiver_relationship_myself.getText();
						break;
					default:
						if (!JapaneseStringUtils.isNullOrEmpty(receiver.getRelationshipDetail()))
							strRelationShip = receiver.getRelationshipDetail();
						break;
				}

				listReceiver.add(strRelationShip);
			}

			// The residence row is added whenever the country object exists, falling back from
			// name to free text to empty.
			if (receiver.getResidenceCountry() != null)
			{
				listLabelReceiver.add(parserJson.getData().sba_receiver_residence_title.getText());
				if (!JapaneseStringUtils.isNullOrEmpty(receiver.getResidenceCountry().getCountryName())) {
					listReceiver.add(receiver.getResidenceCountry().getCountryName());

				} else if (!JapaneseStringUtils.isNullOrEmpty(receiver.getResidenceCountry().getCountryFreeText())) {
					listReceiver.add(receiver.getResidenceCountry().getCountryFreeText());
				} else
					listReceiver.add("");
			}


			// Address rows are added only for the parts that are set.
			if (receiver.getResidenceAddress() != null) {
				if (!JapaneseStringUtils.isNullOrEmpty(receiver.getResidenceAddress().getStateName()))
				{
					listLabelReceiver.add(parserJson.getData().sba_receiver_address_state.getText());
					listReceiver.add(receiver.getResidenceAddress().getStateName());
				}

				if (!JapaneseStringUtils.isNullOrEmpty(receiver.getResidenceAddress().getCityName()))
				{
					listLabelReceiver.add(parserJson.getData().sba_receiver_address_city.getText());
					listReceiver.add(receiver.getResidenceAddress().getCityName());
				}

				if (!JapaneseStringUtils.isNullOrEmpty(receiver.getResidenceAddress().getStreetName()))
				{
					listLabelReceiver.add(parserJson.getData().sba_receiver_address_street.getText());
					listReceiver.add(receiver.getResidenceAddress().getStreetName());
				}
			}


			// The country row is added whenever the object exists, with an empty value when it has
			// no name.
			if(receiver.getReceiverCountry() != null)
			{
                listLabelReceiver.add(parserJson.getData().sba_receiver_country_title.getText());
				if (!JapaneseStringUtils.isNullOrEmpty(receiver.getReceiverCountry().getCountryName())) {
					listReceiver.add(receiver.getReceiverCountry().getCountryName());

				} else
					listReceiver.add("");

				// State and city rows are added only for a US or MX country code, even when their
				// values are empty; the country code must not be null here.
				if ((receiver.getReceiverCountry().getCountryCode().equalsIgnoreCase("US")) || (receiver.getReceiverCountry().getCountryCode().equalsIgnoreCase("MX"))) {
					listLabelReceiver.add(parserJson.getData().sba_receiver_state_state.getText());
					if (!JapaneseStringUtils.isNullOrEmpty(receiver.getStateName()))
						listReceiver.add(receiver.getStateName());
					else
						listReceiver.add("");

					listLabelReceiver.add(parserJson.getData().receiver_address_city_item_label.getText());
					if (!JapaneseStringUtils.isNullOrEmpty(receiver.getCityName()))
						listReceiver.add(receiver.getCityName());
					else
						listReceiver.add("");
				}
			}

            if(receiver.getReceiverCurrency() != null)
            {

                listLabelReceiver.add(parserJson.getData().sba_receiver_currency_title.getText());
                // The currency row shows the code or an empty value.
                if (!JapaneseStringUtils.isNullOrEmpty(receiver.getReceiverCurrency().getCurrencyCode())) {
                    listReceiver.add(receiver.getReceiverCurrency().getCurrencyCode());

                }else{
                    listReceiver.add("");
                }

                if(receiver.getReceiverCurrency().getRemittanceMethodCode() != null)
                {
					String strMethodTitle = "";
					// Code 2 shows the account text; 1 and any other code show the cash text.
					switch (receiver.getReceiverCurrency().getRemittanceMethodCode())
					{
						case "2":
							strMethodTitle = parserJson.getData().sba_receiver_currency_account.getText();
							break;
						case "1":
						default:
							strMethodTitle = parserJson.getData().sba_receiver_currency_cash.getText();
							break;
					}

					listLabelReceiver.add(parserJson.getData().sba_receiver_currency_method.getText());
					listReceiver.add(strMethodTitle);

                }


            }

            if(!JapaneseStringUtils.isNullOrEmpty(receiver.getBankName()))
            {
                listLabelReceiver.add(parserJson.getData().sba_receiver_bank_bank_name.getText());
				listReceiver.add(receiver.getBankName());

			}

			if (!JapaneseStringUtils.isNullOrEmpty(receiver.getAccountNumber()))
			{
				listLabelReceiver.add(parserJson.getData().sba_receiver_bank_account_number.getText());
				listReceiver.add(receiver.getAccountNumber());
			}

			if (!JapaneseStringUtils.isNullOrEmpty(receiver.getPhone()))
			{
				listLabelReceiver.add(parserJson.getData().sba_receiver_bank_phone.getText());
				listReceiver.add(receiver.getPhone());
			}

			if (receiver.getPurposeCodes() != null)
			{
				listLabelReceiver.add(parserJson.getData().sba_receiver_purpose_title.getText());
				String strPurposeList = "";
	       // Codes are translated and joined with a comma after each, then the last comma is cut,
	       // so codes 1 and 4 give the migrant and living texts separated by one comma. An unknown
	       // code adds an empty entry, and the cut relies on at least one code being present.
	       for(int i = 0; i < receiver.getPurposeCodes().size(); i++)
	       {
				    String purpose = (String) receiver.getPurposeCodes().get(i);
				    String strPurpose = "";
				    switch  (purpose)
						{
							case "1":
									strPurpose = parserJson.getData().sba_receiver_purpose_migrant.getText();
									break;
							case "2":
									strPurpose = parserJson.getData().sba_receiver_purpose_tuition.getText();
									break;
							case "3":
									strPurpose = parserJson.getData().sba_receiver_purpose_medical.getText();
									break;
							case "4":
									strPurpose = parserJson.getData().sba_receiver_purpose_living.getText();
									break;
							case "5":
									strPurpose = parserJson.getData().sba_receiver_purpose_travel.getText();
									break;
							case "6":
									strPurpose = parserJson.getData().sba_receiver_purpose_gift.getText();
									break;
						}
						strPurposeList = strPurposeList + strPurpose + ",";
				}
				strPurposeList = strPurposeList.substring(0, (strPurposeList.length() - 1));
				listReceiver.add(strPurposeList);
			}

			if(!JapaneseStringUtils.isNullOrEmpty(receiver.getPurposeFreeText()))
			{
				listLabelReceiver.add(parserJson.getData().sba_receiver_purpose_detail_title.getText());
				listReceiver.add(receiver.getPurposeFreeText());
			}

			if(!JapaneseStringUtils.isNullOrEmpty(receiver.getFrequency()))
			{
				String strFrequency = receiver.getFrequency();
				String strFrequencyDetail = "";
				// Codes 4 down to 1 map to the weekly, monthly, several-times-a-year and yearly
				// texts; any other code keeps an empty value, and the row is still added.
				switch (strFrequency)
				{
					case "4":
						strFrequencyDetail = parserJson.getData().sba_receiver_frequency_once_a_week.getText();
						break;
					case "3":
						strFrequencyDetail = parserJson.getData().sba_receiver_frequency_once_a_month.getText();
						break;
					case "2":
						strFrequencyDetail = parserJson.getData().sba_receiver_frequency_severaltimes_a_year.getText();
						break;
					case "1":
						strFrequencyDetail = parserJson.getData().sba_receiver_frequency_once_a_year.getText();
						break;
				}

				listLabelReceiver.add(parserJson.getData().sba_receiver_frequency_title.getText());
				listReceiver.add(strFrequencyDetail);
			}

			// The transaction amount is always the last row, formatted as Japanese currency, so
			// 10000 shows with the yen sign as 10,000 and no decimal places.
			listLabelReceiver.add(parserJson.getData().sba_receiver_transaction_title.getText());
			NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.JAPAN);
			listReceiver.add(nf.format(receiver.getTransactionAmount()));
			AppLog.logError("SBAAppSettings", "listLabelReceiver");
			// Rows go into the table of the block just inflated.
			for (int i = 0; i < listLabelReceiver.size(); i++) {
                View convertViewChild = LayoutInflater.from(this).inflate(R.layout.item_table_account, null, false);
                TextView tvLabel  = (TextView) convertViewChild.findViewById(R.id.tvLabel);
                TextView tvContent =  (TextView) convertViewChild.findViewById(R.id.tvContent);


                tvLabel.setText(listLabelReceiver.get(i).toString());
                tvContent.setText(listReceiver.get(i).toString());

                tbRegisterReceiver.addView(convertViewChild);
            }
			AppLog.logError("SBAAppSettings", "listLabelReceiver end");

        }
    }

	/**
	 * Submit leads to the signature screen in the register menu and to the cash-card choice
	 * otherwise; back and reload map to onBackPressed and getData.
	 */
	@Override
    public void onClick(View v)
    {

        switch (v.getId()) {

            case R.id.btnSubmit:
				if(SBAAppSettings.getTop().getMenuType() == SBATop.TopMenuType.TopMenuRegister)
				{
					Intent i = new Intent(this, SignatureActivity.class);
                	startActivity(i);
                	overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
				}else
				{
					Intent i = new Intent(this, ChooseCashCardActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
				}

                break;

            case R.id.btnBack:
                onBackPressed();
                break;

            case R.id.btnReload:
                getData();
                break;

            default:
                break;

        }
    }

    /**
     * Reloads the screen: records an analytics event, shows a loading dialog, prepares the error
     * dialog, asks for the image-send flags and, on success, loads the create-account data and
     * rebuilds tables and images. Every failure shows the error dialog when allowed, drops it and
     * closes the loading dialog.
     */
    private void getData()
    {
        AnalyticsHelper.sendButtonEvent(3554, 0L);
        mProgress = new LoadingDialog(ConfirmRegisterContentActivity.this);
        if (!mProgress.isShowing()) {
            mProgress.show();
        }

        // The OK action only closes the dialog; the same message is used for every failure below.
        errorDialog = new TransferDialog(this, new TransferDialog.TransferOkListener() {
            @Override
            public void OnClickListener() {

            }
        }, parserJson.getData().create_account_wait_dialog_message.getText() ,parserJson.getData().ok.getText());

        // UI work in every callback is posted with runOnUiThread so it runs on the main thread
        // whatever thread reports the result.
        AccessKeyService.getSendImageFlag(new IntArrayCallback() {
            @Override
            public void onError() {

                AppLog.logInfo("getSendImageFlag onError", "onError" );
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (errorDialog != null && !errorDialog.isShowing()){
                            errorDialog.show();
                        }

                        // Dropped after use so a later callback cannot show it again; the next
                        // reload builds a new one.
                        errorDialog = null;

                        if(mProgress != null)
                        {
                            mProgress.dismiss();
                            mProgress= null;
                        }
                    }
                });
            }

            @Override
            public void onSuccess(int[] result) {

                AppLog.logInfo("getSendImageFlag onSuccess", "flags="+result);

                // The result must hold at least four entries; only a value of 1 sets a flag, so 1,
                // 0, 1, 0 sets flags 21 and 23.
                final int[] flags = result;
                // the create-account data is loaded twice before the screen is rebuilt
                AccountCreateHelper.loadCreateAccountData(ConfirmRegisterContentActivity.this, application, parserJson, new AccountLoadCallback() {

                    @Override
                    public void loadDataCreateAccountOnSuccess()
                    {

                        AccountCreateHelper.loadCreateAccountData(ConfirmRegisterContentActivity.this, application, parserJson, new AccountLoadCallback() {

                            @Override
                            public void loadDataCreateAccountOnSuccess()
                            {
                                isImgSendFlag21 = (1 == flags[0]) ? true : false;
                                isImgSendFlag22 = (1 == flags[1]) ? true : false;
                                isImgSendFlag23 = (1 == flags[2]) ? true : false;
                                isImgSendFlag24 = (1 == flags[3]) ? true : false;
                                // The flags are also written into the intent so a recreated
                                // activity reads the latest values in onCreate.
                                getIntent().putExtra(KEY_IMGSENDFLAG21, isImgSendFlag21);
                                getIntent().putExtra(KEY_IMGSENDFLAG22, isImgSendFlag22);
                                getIntent().putExtra(KEY_IMGSENDFLAG23, isImgSendFlag23);
                                getIntent().putExtra(KEY_IMGSENDFLAG24, isImgSendFlag24);

                                // The rebuild runs only while the loading dialog is still held,
                                // that is, before any error path has closed the reload.
                                if(mProgress != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Tables and lists are emptied first because the
                                            // builders only append; leaving them would repeat
                                            // every row.
                                            tbAccount.removeAllViewsInLayout();
                                            if (tbRegisterReceiver != null) {
                                                tbRegisterReceiver.removeAllViewsInLayout();
                                            }
                                            lnTableReceiver.removeAllViewsInLayout();

                                            listLabelInfoAccount.clear();
                                            listInfoAccount.clear();

                                            listLabelReceiver.clear();
                                            // The header is detached if it still has a parent,
                                            // since addView rejects a view that already has one,
                                            // and is then put back as the first child of
                                            // tbAccount.
                                            if (tvTopAccount.getParent() != null) {
                                                ((ViewGroup) tvTopAccount.getParent()).removeView(tvTopAccount);
                                            }

                                            tbAccount.addView(tvTopAccount);

                                            if (SBAAppSettings.isNewAccountMenu()) {
                                                ObvoTraUtils.setViewText(tvTopAccount, parserJson.getData().sba_top_new_account);
                                            } else {
                                                ObvoTraUtils.setViewText(tvTopAccount, parserJson.getData().sba_top_remittance);
                                            }

                                            convertCustomerInfoWithLanguage();
                                            convertReciverInfoWithLanguage();

				                            // The register menu has 3 pages and other menus 5, so
				                            // the footer ends with " 1/3" or " 1/5".
				                            if(SBAAppSettings.getTop().getMenuType() == SBATop.TopMenuType.TopMenuRegister){
                                                application.setTotalPage(3);
                                            }else{
                                                application.setTotalPage(5);
                                            }

                                            pageNumber = " 1/" + application.getTotalPage();
                                            tvPage.setText(parserJson.getData().sba_footer_progress.getText().toString() + pageNumber);

                                            // Images are picked again from the flags just stored.
                                            loadBitmap();

                                            mProgress.dismiss();
                                            mProgress = null;
                                        }
                                    });
                                }
                            }

                            @Override
                            public void loadDataCreateAccountOnError(Boolean isShowMessageError)
                            {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The error dialog appears only when the loader asks for a
                                        // message; the loading dialog is closed either way.
                                        if(isShowMessageError && errorDialog!= null && !errorDialog.isShowing())
                                        {
                                            errorDialog.show();
                                        }
                                        errorDialog = null;


                                        if(mProgress != null) {
                                            mProgress.dismiss();
                                            mProgress = null;
                                        }
                                    }
                                });
                            }

                            @Override
                            public void loadDataRequestFlg(int i) {}
                        });
                    }

                    @Override
                    public void loadDataCreateAccountOnError(Boolean isShowMessageError)
                    {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An analytics event is sent when the first data load fails.
                                AnalyticsHelper.sendButtonEvent(3520, 0L);
                                if (isShowMessageError && errorDialog!= null && !errorDialog.isShowing())
                                {
                                    errorDialog.show();
                                }
                                errorDialog = null;


                                if(mProgress != null) {
                                    mProgress.dismiss();
                                    mProgress = null;
                                }
                            }
                        });

                    }

                    @Override
                    public void loadDataRequestFlg(int requestFlag) {}
                });

            }

            // Message variant of the flag request failure; handled like the no-argument one apart
            // from logging the message.
            @Override
            public void onError(String message) {

                AppLog.logInfo("getSendImageFlag onError", "onError=" + message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (errorDialog != null && !errorDialog.isShowing()){
                            errorDialog.show();
                        }

                        errorDialog = null;

                        if(mProgress != null)
                        {
                            mProgress.dismiss();
                            mProgress= null;
                        }
                    }
                });
            }
        });
    }

    /**
     * Back navigation plays the mirror of the slide used when submit moves forward.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        overridePendingTransition(R.anim.fragment_in_right , R.anim.fragment_out_left);

    }
}
