/*
 * Asks whether the user is Japanese before choosing a card type; on the ph2 path it instead shows
 * a preview page before the agreement. onCreate reads isPreview from the ph2 flag in prefs. In
 * preview the nationality controls are hidden and Next opens MNBRuleActivity. Otherwise Next stays
 * disabled until a button is picked, then opens MNBSelectionCardTypeActivity. Both buttons start
 * selected and a choice clears selected on one of them, so exactly one selected button means a
 * choice was made; the save and restore callbacks rely on this. Each onResume clears prefs and
 * registers the document image names.
 */
package jp.co.obvotra.money.mynumber.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.customview.CommonWebView;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;
import app.mynumber.MyNumberCardRenderer;

/**
 * MNBSelectNationalityActivity Class
 */
public class MNBSelectNationalityActivity extends BaseActivity implements View.OnClickListener, NavigationListener {
	
	/** The navigation bar **/
	private NavigationBar navigationBar;
	
	/** The japanese button **/
	private Button japaneseButton;
	
	/** The not japanese button **/
	private Button notJapaneseButton;
	
	/** The next button **/
	private Button nextButton;
	
	/** The web view **/
	private CommonWebView webView;
	
	/** The label text **/
	private TextView labelText;
	
	/** The description text **/
	private TextView descriptionText;
	
	/** The nationality layout **/
	private LinearLayout nationalityLayout;
	
	/** guards against opening the next screen twice **/
	private boolean isNavigating = false;
	
	/** Is preview **/
	private boolean isPreview = false;
	
	/** From call center **/
	private boolean fromCallCenter = false;
	
	/** The app **/
	private CommonApplication app;
	
	/** The parser json **/
	private ParserJson parserJson;
	
	/** The document image file names **/
	private ArrayList<String> imageNames;
	
	/** the prefs **/
	private MyNumberCardRenderer prefs;
	
	/**
	 * Load image names
	 */
	private void loadImageNames() {
		// A new list is built on each call, so repeated onResume calls do not pile up duplicate
		// names.
		imageNames = new ArrayList<String>();
		imageNames.add("fn9ct01d.jpeg");
		imageNames.add("mn9ct01d.jpeg");
		imageNames.add("bk9ct01d.jpeg");
		imageNames.add("id9ct0fn.jpeg");
		imageNames.add("id9ct01f.jpeg");
		imageNames.add("id9ct01b.jpeg");
		imageNames.add("b659a8b2.jpeg");
		imageNames.add("b659a8b3.jpeg");
		imageNames.add("b659a8b4.jpeg");
		imageNames.add("b659a8b5.jpeg");
		imageNames.add("cf9ac07a.jpeg");
		imageNames.add("cf9ac071.jpeg");
		imageNames.add("ss9ct01b1.jpeg");
		imageNames.add("ss9ct01b2.jpeg");
		imageNames.add("ss9ct01b3.jpeg");
		imageNames.add("ss9ct01b4.jpeg");
		imageNames.add("nb9ct01b1.jpeg");
		imageNames.add("nb9ct01b2.jpeg");
		imageNames.add("nb9ct01b3.jpeg");
		imageNames.add("nb9ct01b4.jpeg");
		imageNames.add("pp9ct01b1.jpeg");
		imageNames.add("pp9ct01b2.jpeg");
		imageNames.add("pp9ct01b3.jpeg");
		imageNames.add("pp9ct01b4.jpeg");
		imageNames.add("pp9ct01b5.jpeg");
		imageNames.add("pp9ct01b6.jpeg");
		imageNames.add("sn9ct01b9.jpeg");
		
		// The same list goes to the document info and to the deletion below, so both work on the
		// same set of names.
		prefs.getDocumentInfo().setAllImages(imageNames);

		// Delete the stored images
		ObvoTraUtils.deleteImageBitmaps(this, imageNames);
		
		System.gc();
	}
	
	/**
	 * Select Japanese
	 */
	private void selectJapanese() {
		// Selected state is inverted here: the chosen button is left unselected and the other is
		// selected. Picking Japanese, for example, leaves japaneseButton false and
		// notJapaneseButton true.
		prefs.setJapanese(true);
		japaneseButton.setSelected(false);
		notJapaneseButton.setSelected(true);
		nextButton.setEnabled(true);
		nextButton.setSelected(false);
	}
	
	/**
	 * Select not Japanese
	 */
	private void selectNotJapanese() {
		prefs.setJapanese(false);
		japaneseButton.setSelected(true);
		notJapaneseButton.setSelected(false);
		nextButton.setEnabled(true);
		nextButton.setSelected(false);
	}
	
	/**
	 * Initial language
	 */
	private void initLanguage() {
		// On the ph2 path both the title and the Next label change.
		if (prefs.isPh2MyNumber()) {
			ObvoTraUtils.setViewText(navigationBar.getTextViewTiltle(), parserJson.getData().mnb_ph2_requirements_title);
		} else {
			ObvoTraUtils.setViewText(navigationBar.getTextViewTiltle(), parserJson.getData().mnb_select_nationality_title);
		}
		ObvoTraUtils.setViewText(japaneseButton, parserJson.getData().sba_top_license_button);
		ObvoTraUtils.setViewText(notJapaneseButton, parserJson.getData().sba_top_residence_button);
		if (prefs.isPh2MyNumber()) {
			ObvoTraUtils.setViewText(nextButton, parserJson.getData().document_confirm_submit_button);			
		} else {
			ObvoTraUtils.setViewText(nextButton, parserJson.getData().mnb_ok_button);
		}
		
		ObvoTraUtils.setViewText(labelText, parserJson.getData().mnb_select_nationality_text);
		ObvoTraUtils.setViewText(descriptionText, parserJson.getData().mnb_select_nationality_description);
	}
	
	/**
	 * Initial the navigation bar
	 */
	private void initNavigationBar() {
		navigationBar = (NavigationBar) findViewById(R.id.nvBar);
		navigationBar.makeIconsInvisible();
		// When opened from the call center, a close icon on the right is handled by OnCloseClick;
		// otherwise a back arrow is handled by OnSlideClick.
		if (fromCallCenter) {
			navigationBar.setIconRight(R.drawable.close_black);
		} else {
			navigationBar.setIcon(R.drawable.back_black);
		}
		navigationBar.setINavigationOnClick(this);
	}

	/**
	 * Initial the ULs
	 */
	private void initUI() {
		japaneseButton = (Button) findViewById(R.id.btnJapanese);
		notJapaneseButton = (Button) findViewById(R.id.btnNotJapanese);
		nextButton = (Button) findViewById(R.id.btnNext);
		webView = (CommonWebView) findViewById(R.id.webView);
		labelText = (TextView) findViewById(R.id.tvSelectNationalityLabel);
		descriptionText = (TextView) findViewById(R.id.tvSelectNationalityDescription);
		nationalityLayout = (LinearLayout) findViewById(R.id.lnNationality);
		// Both buttons start selected, which is the no-choice state the save and click checks test
		// for.
		japaneseButton.setSelected(true);
		notJapaneseButton.setSelected(true);
		
		// In preview Next is enabled at once, because no nationality choice is asked for.
		if (isPreview) {
			labelText.setVisibility(View.GONE);
			descriptionText.setVisibility(View.GONE);
			nationalityLayout.setVisibility(View.GONE);
			nextButton.setEnabled(true);
			nextButton.setSelected(false);
		} else {
			labelText.setVisibility(View.VISIBLE);
			descriptionText.setVisibility(View.VISIBLE);
			nationalityLayout.setVisibility(View.VISIBLE);
			nextButton.setEnabled(false);
			nextButton.setSelected(true);
		}
		japaneseButton.setOnClickListener(this);
		notJapaneseButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}
	
	
	
	/**
	 * Init the web view
	 */
	private void initWebView() {
		webView.setHideFooter(true);
		webView.setShowProgress(true);
		webView.setURLWebView(app.getMyNumberUrl(app.getOptLanguage()));
	}
	
	@Override
	public void OnCloseClick() {
		// This acts only when opened from the call center. FLAG_ACTIVITY_CLEAR_TOP finishes the
		// activities above an existing MainActivity in the task, and finish() also closes this
		// one.
		if (fromCallCenter) {
			Intent startActivity = new Intent(this, MainActivity.class);
			startActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(startActivity);
			finish();
			overridePendingTransition(R.anim.fragment_out_down, R.anim.fragment_in_down);
		}
	}
	
	/* 
	 * (non-Javadoc)
	 * @see listener.NavigationListener#OnSlideClick()
	 */
	@Override
	public void OnSlideClick() {
		onBackPressed();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnJapanese:
			selectJapanese();
			break;
		case R.id.btnNotJapanese:
			selectNotJapanese();
			break;
		case R.id.btnNext:
			if (isPreview) {
				Intent ruleIntent = new Intent(this, MNBRuleActivity.class);
				startActivity(ruleIntent);
				overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
			} else {
				// Both buttons start selected, so the OR is already true before a choice, but Next
				// is disabled until then and a disabled button gets no clicks. The label is 0 when
				// japaneseButton holds selected state, which is after selectNotJapanese, and 1
				// otherwise.
				if ((japaneseButton.isSelected() || notJapaneseButton.isSelected()) && !isNavigating) {
					if (japaneseButton.isSelected()) {
						AnalyticsHelper.sendButtonEvent(3800, 0L);
					} else {
						AnalyticsHelper.sendButtonEvent(3800, 1L);
					}
					// Set before startActivity so a fast second tap is ignored; onResume clears
					// it.
					isNavigating = true;
					startActivity(new Intent(this, MNBSelectionCardTypeActivity.class));
					overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
				}
			}
			break;
		default:
			break;	
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mnb_select_nationality);
		app = (CommonApplication) getApplication();
		parserJson = new ParserJson(this, app.getOptLanguage());
		prefs = new MyNumberCardRenderer(this);
		// isPreview is read once here and stays fixed for this activity, even though onResume
		// later clears prefs.
		isPreview = prefs.isPh2MyNumber();
		// A missing extra gives false: back arrow, and OnCloseClick does nothing.
		fromCallCenter = getIntent().getBooleanExtra("FROM_CALL_CENTER", false);
		initNavigationBar();
		initUI();
		initLanguage();
		initWebView();
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// Saved only outside ph2 and once a nationality is chosen; otherwise the key is missing.
		if (!prefs.isPh2MyNumber() && japaneseButton.isSelected() != notJapaneseButton.isSelected()) {
			// The value is read from prefs, where the select methods wrote it.
			bundle.putBoolean("IS_JAPANESE", prefs.isJapanese());
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restoring calls the same select methods, so prefs, the button states and Next are all
		// set again together.
		if (!prefs.isPh2MyNumber() && savedInstanceState.containsKey("IS_JAPANESE")) {
			// If the key is missing, no nationality was chosen and nothing is selected.
			boolean isJapanese = savedInstanceState.getBoolean("IS_JAPANESE");
			if (isJapanese) {
				selectJapanese();
			} else {
				selectNotJapanese();
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (prefs.isPh2MyNumber()) {
			AnalyticsHelper.trackPageView("MyNumberCollect Preview");
		} else {			
			AnalyticsHelper.trackPageView("MyNumberCollect Nationality");
		}
		// The guard is cleared so Next works after returning from the card type screen.
		isNavigating = false;
		// clearAll runs first, then loadImageNames gives the document info the image list and
		// deletes stored images for those names.
		prefs.clearAll();

		loadImageNames();
	}

}
