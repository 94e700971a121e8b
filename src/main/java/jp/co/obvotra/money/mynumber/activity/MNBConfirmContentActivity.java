/*
 * Builds a confirmation screen that shows the stored document preview images above a three-row
 * account table of branch code, account number and phone number, all read from the
 * MyNumberCardRenderer branch info. onCreate reads the three values first, then looks up the
 * views, localizes their text, loads the images and fills the table, so each later step finds what
 * the earlier ones set. The reload button calls getData, which runs ProfileLoader behind a loading
 * dialog, then re-reads the branch info and rebuilds the table on the UI thread. OK opens
 * MNBSignatureActivity once per visit, guarded by clickLocked, which onResume clears.
 */
package jp.co.obvotra.money.mynumber.activity;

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

import java.util.ArrayList;
import java.util.List;

import app.mynumber.MyNumberCardRenderer;
import app.mynumber.ProfileLoader;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.customview.ScalingImageView;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

import app.callback.ProfileCallback;

public class MNBConfirmContentActivity extends BaseActivity implements
		NavigationListener, View.OnClickListener {
	/** The application */
	private CommonApplication application;

	/** The parser */
	private ParserJson parser;

	/** The navigation bar */
	private NavigationBar navigationBar;

	/** The myNumber helper */
	private MyNumberCardRenderer mynumberHelper;
	
	/** The image list */
	private ArrayList<String> imageFileNames;
	/**
	 * Receives one ScalingImageView per preview image found; onDestroy walks these children to
	 * release their bitmaps.
	 */
	private LinearLayout imageContainer;

	/** The button back, ok and reload*/
	private Button okButton, backButton, reloadButton;

	/** The table of account*/
	private TableLayout accountTable;
	
	/** The layout account text*/
	private TextView topAccountText;
	
	/** The string first value, second value and third value */
	private String firstValue = "", secondValue = "", thirdValue = "";
	
	/** The list of labels and values */
	private List<String> accountLabels, accountValues;

	/** The flag preventing a repeated OK click */
	private boolean clickLocked = false;
	
	/** The diglog wait */
	private TransferDialog waitDialog;

	/**
     * The progress dialog
     */
	private LoadingDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mnb_confirm_content);
		application = (CommonApplication) getApplication();
		parser = new ParserJson(this, application.getOptLanguage());
		
		//Gets the account values.
		mynumberHelper = new MyNumberCardRenderer(this);
		// These values must be set before populateAccountTable at the end of onCreate, which
		// copies them into the table rows.
		firstValue = mynumberHelper.getBranchInfo().getBranchCode();
		secondValue = mynumberHelper.getBranchInfo().getAccountNumber();
		thirdValue = mynumberHelper.getBranchInfo().getPhoneNumber();

		// Both init methods must run before initLanguage, which writes text into the views they
		// look up.
		initNavigationBar();
		initUI();
		
		initLanguage();
		
		//Loads the preview images and builds the account table.
		loadPreviewImages();
		// Runs after initUI because it adds rows to accountTable and moves topAccountText, both
		// found there.
		populateAccountTable();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.trackPageView("MyNumberCollect Preview Application");
		// Clears the lock set by an OK click, so returning from the signature screen enables OK
		// again.
		clickLocked = false;
	}
	
	/**
	 * Creates the table of account.
	 */
	private void populateAccountTable() {
		if (accountLabels != null) {
			accountLabels.clear();
		}

		if (accountValues != null) {
			accountValues.clear();
		}

		// Emptying the table first lets a reload rebuild the rows instead of appending a second
		// set.
		accountTable.removeAllViews();
		accountTable.requestLayout();

		accountLabels = new ArrayList<String>();
		accountValues = new ArrayList<String>();

		// Labels and values are added in the same order, so index i pairs them: 0 is the branch
		// code, 1 the account number, 2 the phone number.
		accountLabels.add(parser.getData().sba_profile_bank_shop_number.getText());
		accountLabels.add(parser.getData().sba_profile_bank_account_number.getText());
		accountLabels.add(parser.getData().sba_profile_phone_sub.getText());

		accountValues.add(firstValue);
		accountValues.add(secondValue);
		accountValues.add(thirdValue);

		//Displays tv text account in top of table.
		if (topAccountText.getParent() != null) {
			((ViewGroup) topAccountText.getParent()).removeView(topAccountText);
		}

		// The header text becomes the table's first child; the parent check above is needed
		// because Android throws if a view that still has a parent is added again.
		accountTable.addView(topAccountText);
		
		for (int i = 0; i < accountLabels.size(); i++) {
			// Each pass inflates a fresh row, so the three labels give three rows under the
			// header.
			View row = LayoutInflater.from(this).inflate(
					R.layout.item_mnb_table_account, null, false);
			
			TextView tvLabel = (TextView) row.findViewById(R.id.tvLabel);
			TextView tvContent = (TextView) row.findViewById(R.id.tvContent);
			
			tvLabel.setText(accountLabels.get(i).toString());
			tvContent.setText(accountValues.get(i).toString());
			
			accountTable.addView(row);
		}
	}

	/**
	 * Loads the profile data and refreshes the account table.
	 */
	private void getData() {
		// A new dialog is created on each reload, and progressDialog points to the latest one.
		progressDialog = new LoadingDialog(this);
		if (!progressDialog.isShowing()){
			progressDialog.show();
		}
		
		// Built before the load starts, but shown only if onResult later reports success; its OK
		// listener does nothing.
		waitDialog = new TransferDialog(MNBConfirmContentActivity.this,
				new TransferDialog.TransferOkListener() {
					@Override
					public void OnClickListener() {
						
					}
				}, parser.getData().create_account_wait_dialog_message.getText(), parser.getData().ok.getText());

		// Both callbacks wrap their work in runOnUiThread so dialog and view changes happen on the
		// main thread.
		ProfileLoader.loadProfile(MNBConfirmContentActivity.this, parser, new ProfileCallback() {
			@Override
			public void onResult(final boolean success) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The wait dialog shows only on success and only if it is not already
						// showing.
						if (success && waitDialog != null && !waitDialog.isShowing()) {
							waitDialog.show();
						}
						
						// The reference is dropped after the result, so the next reload builds a
						// new dialog.
						waitDialog = null;
						
						// Dismisses dialog.
						if (progressDialog != null) {
							// Both callbacks dismiss the dialog and null the field, so whichever
							// runs second skips this through the null check.
							progressDialog.dismiss();
							progressDialog = null;
						}
					}
				});
				
			}

			@Override
			public void onDone() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Dismisses dialog.
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						
						// Re-reads the branch info that the profile load may have updated, then
						// rebuilds the table from these new values.
						firstValue = mynumberHelper.getBranchInfo().getBranchCode();
						secondValue = mynumberHelper.getBranchInfo().getAccountNumber();
						thirdValue = mynumberHelper.getBranchInfo().getPhoneNumber();
						
						populateAccountTable();
					}
				});
			}
		});
	}

	/**
	 * Load image previews.
	 */
	private void loadPreviewImages() {
		//Loads all image to list.
		imageFileNames = new ArrayList<String>();
		
		// A file name is kept only when its bitmap loads as non-null, in the fixed order of these
		// checks; if only the second and fourth files exist, the list holds just those two, in
		// that order.
		if(ObvoTraUtils.loadImageBitmap(this, "fn9ct01d.jpeg") != null){
			imageFileNames.add("fn9ct01d.jpeg");
		}
		if(ObvoTraUtils.loadImageBitmap(this, "cf9ac07a.jpeg") != null){
			imageFileNames.add("cf9ac07a.jpeg");
		}
		if(ObvoTraUtils.loadImageBitmap(this, "cf9ac071.jpeg") != null){
			imageFileNames.add("cf9ac071.jpeg");
		}
		if(ObvoTraUtils.loadImageBitmap(this, "b659a8b2.jpeg") != null){
			imageFileNames.add("b659a8b2.jpeg");
		}
		if(ObvoTraUtils.loadImageBitmap(this, "b659a8b3.jpeg") != null){
			imageFileNames.add("b659a8b3.jpeg");
		}
		if(ObvoTraUtils.loadImageBitmap(this, "b659a8b4.jpeg") != null){
			imageFileNames.add("b659a8b4.jpeg");
		}
		if(ObvoTraUtils.loadImageBitmap(this, "b659a8b5.jpeg") != null){
			imageFileNames.add("b659a8b5.jpeg");
		}
		if(ObvoTraUtils.loadImageBitmap(this, "id9ct0fn.jpeg") != null){
			imageFileNames.add("id9ct0fn.jpeg");
		}
		if(ObvoTraUtils.loadImageBitmap(this, "ss9ct01b1.jpeg") != null){
			imageFileNames.add("ss9ct01b1.jpeg");
		}
		if(ObvoTraUtils.loadImageBitmap(this, "ss9ct01b2.jpeg") != null){
			imageFileNames.add("ss9ct01b2.jpeg");
		}
		if(ObvoTraUtils.loadImageBitmap(this, "ss9ct01b3.jpeg") != null){
			imageFileNames.add("ss9ct01b3.jpeg");
		}
		if(ObvoTraUtils.loadImageBitmap(this, "ss9ct01b4.jpeg") != null){
			imageFileNames.add("ss9ct01b4.jpeg");
		}
		if(ObvoTraUtils.loadImageBitmap(this, "nb9ct01b1.jpeg") != null){
			imageFileNames.add("nb9ct01b1.jpeg");
		}
		if(ObvoTraUtils.loadImageBitmap(this, "nb9ct01b2.jpeg") != null){
			imageFileNames.add("nb9ct01b2.jpeg");
		}
		if(ObvoTraUtils.loadImageBitmap(this, "nb9ct01b3.jpeg") != null){
			imageFileNames.add("nb9ct01b3.jpeg");
		}
		if(ObvoTraUtils.loadImageBitmap(this, "nb9ct01b4.jpeg") != null){
			imageFileNames.add("nb9ct01b4.jpeg");
		}
		if(ObvoTraUtils.loadImageBitmap(this, "pp9ct01b1.jpeg") != null){
			imageFileNames.add("pp9ct01b1.jpeg");
		}
		if(ObvoTraUtils.loadImageBitmap(this, "pp9ct01b2.jpeg") != null){
			imageFileNames.add("pp9ct01b2.jpeg");
		}
		if(ObvoTraUtils.loadImageBitmap(this, "pp9ct01b3.jpeg") != null){
			imageFileNames.add("pp9ct01b3.jpeg");
		}
		if(ObvoTraUtils.loadImageBitmap(this, "pp9ct01b4.jpeg") != null){
			imageFileNames.add("pp9ct01b4.jpeg");
		}
		if(ObvoTraUtils.loadImageBitmap(this, "pp9ct01b5.jpeg") != null){
			imageFileNames.add("pp9ct01b5.jpeg");
		}
		if(ObvoTraUtils.loadImageBitmap(this, "pp9ct01b6.jpeg") != null){
			imageFileNames.add("pp9ct01b6.jpeg");
		}
		
		// Each kept bitmap is loaded a second time here, then passed through scaleToPixelCount
		// with 1048576 before display.
		for (int i = 0; i < imageFileNames.size(); i++) {
			ScalingImageView imageView = new ScalingImageView(this);
			imageView.setPadding(0, 20, 0, 20);
			Bitmap bitmap = ObvoTraUtils.loadImageBitmap(this, imageFileNames.get(i));
			// The 20-pixel top and bottom padding set just above spaces the images apart.
			imageView.setImageBitmap(ObvoTraUtils.scaleToPixelCount(bitmap, 1048576));
			imageContainer.addView(imageView);
		}
		
		//Sets list image to my number helper.
		mynumberHelper.getBranchInfo().setAvailableImages(imageFileNames);
	}

	/**
	 * Initializes the language.
	 */
	private void initLanguage() {
		// Each call fills a view with a localized entry from the parser, which onCreate built with
		// the app's chosen language.
		ObvoTraUtils.setViewText(navigationBar.getTextViewTiltle(),
				parser.getData().mnb_header_preview_application);
		ObvoTraUtils.setViewText(topAccountText,
				parser.getData().mnb_mynumber_application);
		ObvoTraUtils.setViewText(okButton, parser.getData().sba_global_settings);
		ObvoTraUtils.setViewText(backButton, parser.getData().sba_global_back);
		ObvoTraUtils.setViewTextAndColor(reloadButton, parser.getData().create_account_preview_reload_button);
	}

	/**
	 * Initializes the navigation bar.
	 */
	private void initNavigationBar() {
		navigationBar = (NavigationBar) findViewById(R.id.nvBar);
		// The bar's default icons are hidden first, leaving only the back icon, whose tap comes
		// back through OnSlideClick.
		navigationBar.makeIconsInvisible();
		navigationBar.setIcon(R.drawable.back_black);
		navigationBar.setINavigationOnClick(this);
	}

	/**
	 * Initializes the screen.
	 */
	private void initUI() {
		imageContainer = (LinearLayout) findViewById(R.id.lnImage);
		okButton = (Button) findViewById(R.id.btnOk);
		backButton = (Button) findViewById(R.id.btnBack);
		
		topAccountText = (TextView) findViewById(R.id.tvTopAccount);
		accountTable = (TableLayout) findViewById(R.id.tbAccount);
		reloadButton = (Button) findViewById(R.id.btnReload);
		
		// The reload button appears only when isPh2MyNumber is true; otherwise GONE removes it
		// from the layout.
		if (mynumberHelper.isPh2MyNumber()) {
			reloadButton.setVisibility(View.VISIBLE);
		} else {
			reloadButton.setVisibility(View.GONE);
		}
		
		backButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		reloadButton.setOnClickListener(this);
	}

	@Override
	public void OnCloseClick() {

	}

	@Override
	public void OnSlideClick() {
		// A navigation-bar icon tap behaves like the system back key, including the exit
		// animation.
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the activity is finished so the exit uses these slide animations.
		overridePendingTransition(R.anim.fragment_in_right,
				R.anim.fragment_out_left);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btnBack:
			onBackPressed();
			break;
		case R.id.btnOk:
			// The first tap sets the lock and starts the signature screen; more taps do nothing
			// until onResume clears it.
			if (!clickLocked) {
				clickLocked = true;
				
				Intent intent = new Intent(MNBConfirmContentActivity.this, MNBSignatureActivity.class);
				startActivity(intent);
				
				overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
			}
			break;
		case R.id.btnReload:
			// The button event is logged first, then the reload starts.
			AnalyticsHelper.sendButtonEvent(3818, 0L);
			getData();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Clearing each child's drawable drops the views' references to the preview bitmaps.
		for(int i = 0; i < imageContainer.getChildCount(); i++) {
			ScalingImageView imgView = (ScalingImageView)imageContainer.getChildAt(i);
			imgView.setImageDrawable(null);
		}
	}
}
