/*
 * Shows two reception methods and starts the flow the user picks. onCreate reads the FROM_MENU
 * extra, which sets the navigation icon and the back animation, builds prefs and the localized
 * texts, and asks CustomerCenterSAO for data. The reply reaches initSupportCustomer through
 * responseData, and it enables the ph2 option only while the customer center is open. A global
 * layout listener sizes both option images from the height of the main layout. Picking an option
 * writes the ph2 flag into prefs, and the next screens read that flag to choose their path.
 */
package jp.co.obvotra.money.mynumber.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.CustomBase;
import jp.co.obvotra.money.model.HolidayParser;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.sao.CustomerCenterSAO;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;
import listener.ResponseListener;
import app.mynumber.MyNumberCardRenderer;

/**
 * MNBReceptionMethodSelectionActivity Class
 */
public class MNBReceptionMethodSelectionActivity extends BaseActivity implements
		NavigationListener, View.OnClickListener, ResponseListener {
	/** the navigation bar */
	private NavigationBar navigationBar;
	/** the customer complete type button */
	private Button completeTypeButton;
	/** the ph2 type button */
	private Button ph2TypeButton;
	/** the warning text */
	private TextView warningText;
	/** the customer complete type image */
	private ImageView completeTypeImage;
	/** the ph2 type image */
	private ImageView ph2TypeImage;
	/** the main layout */
	private LinearLayout mainLayout;
	/** the layout height */
	private int layoutHeight;
	/** opened from the menu **/
	private boolean fromMenu = false;

	/** the app */
	private CommonApplication app;

	/** the parser json */
	private ParserJson parserJson;

	/** the holiday parser */
	private HolidayParser holidayParser;

	/** the custom base */
	private CustomBase customBase;

	/** the prefs **/
	private MyNumberCardRenderer prefs;

	/**
	 * Initial language
	 */
	private void initLanguage() {
		ObvoTraUtils.setViewText(navigationBar.getTextViewTiltle(),
				parserJson.getData().mnb_reception_method_selection_title);
		ObvoTraUtils.setViewText(completeTypeButton, parserJson.getData().mnb_customer_complete_type_button);
		ObvoTraUtils.setViewText(ph2TypeButton, parserJson.getData().mnb_ph2_type_button);
		ObvoTraUtils.setViewText(warningText, parserJson.getData().mnb_warning_reception);
	}

	/**
	 * Initial the navigation bar
	 */
	private void initNavigationBar() {
		navigationBar = (NavigationBar) findViewById(R.id.nvBar);
		// Opened from the menu, the screen shows a back arrow on the left; otherwise it shows a
		// close icon on the right. Both navigation callbacks call onBackPressed, so either icon
		// leaves the screen.
		if (fromMenu) {
			navigationBar.resetIconsInvisible();
			navigationBar.setIcon(R.drawable.back_black);
		} else {
			navigationBar.makeIconsInvisible();
			navigationBar.setIconRight(R.drawable.close_black);
		}
		navigationBar.setINavigationOnClick(this);
	}

	/**
	 * Initial the ULs
	 */
	private void initUI() {
		completeTypeButton = (Button) findViewById(R.id.btnCustomerCompleteType);
		ph2TypeButton = (Button) findViewById(R.id.btnPh2Type);
		warningText = (TextView) findViewById(R.id.tvWarning);
		completeTypeImage = (ImageView) findViewById(R.id.imgCustomerCompleteType);
		ph2TypeImage = (ImageView) findViewById(R.id.imgPh2Type);
		
		// Calculate the main height
		mainLayout = (LinearLayout) findViewById(R.id.lnMain);
		
		// This is measured once, outside the listener. Font-metric bottom minus top is the full
		// height of one line of warning text, and the image height leaves room for it.
		final float textHeight = warningText.getPaint().getFontMetrics().bottom - warningText.getPaint().getFontMetrics().top;
		ViewTreeObserver observer = mainLayout.getViewTreeObserver();
		// The layout height is unknown until the first layout pass. This listener is never
		// removed, so it recomputes the image heights on every later pass too; a height is set
		// only when it changes, because setting it asks for another layout pass.
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				layoutHeight = mainLayout.getHeight();
				// The fixed 82dp is taken off before halving and BUMPER after; the worked example
				// below traces both.
				layoutHeight -= ObvoTraUtils.dpToPx(MNBReceptionMethodSelectionActivity.this, 82.0F);
				final int BUMPER = (int)ObvoTraUtils.dpToPx(MNBReceptionMethodSelectionActivity.this, 48.0F);
				// Example: a main height of 1200px at density 2. 82dp is 164px, giving 1036.
				// BUMPER is 96px. 1036 / 2 = 518 (integer division). With a 40px text line the
				// height is 518 - 96 - 40 = 382px. Both images get it, so the two options split
				// the space evenly.
				int height = (int) (layoutHeight / 2 - BUMPER - textHeight);
			    // The cast requires each image's parent to be a LinearLayout; under any other
			    // parent this throws ClassCastException.
			    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) completeTypeImage.getLayoutParams();
			    if (params.height != height) {
			    	params.height = height;
			    	completeTypeImage.setLayoutParams(params);
			    }
			    LinearLayout.LayoutParams ph2TypeParams = (LinearLayout.LayoutParams) ph2TypeImage.getLayoutParams();
			    if (ph2TypeParams.height != height) {
			    	ph2TypeParams.height = height;
			    	ph2TypeImage.setLayoutParams(ph2TypeParams);
			    }
			}
		});
		
		
		// The images share the buttons' listener, and onClick pairs each image id with its button
		// id, so tapping a picture acts like its button.
		completeTypeButton.setOnClickListener(this);
		ph2TypeButton.setOnClickListener(this);
		completeTypeImage.setOnClickListener(this);
		ph2TypeImage.setOnClickListener(this);
	}

	
	@Override
	public void OnCloseClick() {
		onBackPressed();
	}
	
	/* 
	 * (non-Javadoc)
	 * @see listener.NavigationListener#OnSlideClick()
	 */
	@Override
	public void OnSlideClick() {
		onBackPressed();
	}
	
	/**
	 * Enables the ph2 button only while the customer center is open
	 */
	public void initSupportCustomer(String responseHoliday) {
		// The body runs only for a non-empty reply. An empty reply leaves the ph2 button in
		// whatever state it already has.
		if (!responseHoliday.equals("") || !responseHoliday.isEmpty()) {
			holidayParser = new HolidayParser(responseHoliday);
			// app is normally set in onCreate; this fetch covers a call that arrives before then.
			if (app == null) {
				app = (CommonApplication) getApplication();
			}
			customBase = ObvoTraUtils.getCustomBaseForLanguage(
					responseHoliday, app);
			// The open check uses the device time when the reply arrives and is not repeated, so
			// the button keeps this state until another reply.
			Date currentDateTime = new Date();
			if (holidayParser.isOpenCustomerCenter(customBase, currentDateTime)) {
				// Enabled goes with selected false and disabled with selected true, the same
				// pairing the nationality screen uses for its Next button.
				ph2TypeButton.setEnabled(true);
				ph2TypeButton.setSelected(false);
			} else {
				ph2TypeButton.setEnabled(false);
				ph2TypeButton.setSelected(true);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The exit animation matches how the screen was entered: sideways when opened from the
		// menu, downward otherwise.
		if (fromMenu) {
			overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
		} else {
			overridePendingTransition(0, R.anim.fragment_in_down);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCustomerCompleteType:
		case R.id.imgCustomerCompleteType:
			// Event 3810 marks the customer-complete choice and 3811 the ph2 choice, each sent
			// with value 0.
			AnalyticsHelper.sendButtonEvent(3810, 0L);
			Intent ruleIntent = new Intent(this, MNBRuleActivity.class);
			startActivity(ruleIntent);
			// The flag is written after startActivity but still before MNBRuleActivity reads it,
			// because the new activity's onCreate runs only after this click handler returns.
			prefs.setPh2MyNumber(false);
			overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
			break;
		case R.id.btnPh2Type:
		case R.id.imgPh2Type:
			// A tap on the image is not blocked by the button's disabled state. This check stops
			// the picture from starting the ph2 flow while the center is closed.
			if (ph2TypeButton.isEnabled()) {
				AnalyticsHelper.sendButtonEvent(3811, 0L);
				Intent nationalityIntent = new Intent(this, MNBSelectNationalityActivity.class);
				startActivity(nationalityIntent);
				prefs.setPh2MyNumber(true);
				overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mnb_reception_method_selection);
		// When the extra is missing, fromMenu stays false, which gives the close icon and the
		// downward exit.
		if (getIntent() != null) {
			fromMenu = getIntent().getBooleanExtra("FROM_MENU", false);
		}
		app = (CommonApplication) getApplication();
		prefs = new MyNumberCardRenderer(this);
		parserJson = new ParserJson(this, app.getOptLanguage());
		// The request is started here and its reply is handled in responseData, which sets the ph2
		// button's enabled state.
		new CustomerCenterSAO(this, this).loadDataResponse();
		initNavigationBar();
		// initUI has to run before initLanguage and initTutorialImage, because both write to the
		// views it looks up.
		initUI();
		initLanguage();
		initTutorialImage();
	}
	
	private void initTutorialImage() {
		String language = app.getOptLanguage();
		// Language codes are compared ignoring case. Any code not listed keeps the images set in
		// the layout.
		if (language.equalsIgnoreCase("en")) {
			completeTypeImage.setImageResource(R.drawable.mnb_customer_en);
			ph2TypeImage.setImageResource(R.drawable.mnb_operator_en);
		}
		else if (language.equalsIgnoreCase("tl")) {
			completeTypeImage.setImageResource(R.drawable.mnb_customer_tl);
			ph2TypeImage.setImageResource(R.drawable.mnb_operator_tl);
		}
		else if (language.equalsIgnoreCase("zh")) {
			completeTypeImage.setImageResource(R.drawable.mnb_customer_zh);
			ph2TypeImage.setImageResource(R.drawable.mnb_operator_zh);
		}
		else if (language.equalsIgnoreCase("pt")) {
			completeTypeImage.setImageResource(R.drawable.mnb_customer_pt);
			ph2TypeImage.setImageResource(R.drawable.mnb_operator_pt);
		}
		else if (language.equalsIgnoreCase("es")) {
			completeTypeImage.setImageResource(R.drawable.mnb_customer_es);
			ph2TypeImage.setImageResource(R.drawable.mnb_operator_es);
		}
		else if (language.equalsIgnoreCase("th")) {
			completeTypeImage.setImageResource(R.drawable.mnb_customer_th);
			ph2TypeImage.setImageResource(R.drawable.mnb_operator_th);
		}
		else if (language.equalsIgnoreCase("vi")) {
			completeTypeImage.setImageResource(R.drawable.mnb_customer_vi);
			ph2TypeImage.setImageResource(R.drawable.mnb_operator_vi);
		}
		else if (language.equalsIgnoreCase("id")) {
			completeTypeImage.setImageResource(R.drawable.mnb_customer_id);
			ph2TypeImage.setImageResource(R.drawable.mnb_operator_id);
		}
		else if (language.equalsIgnoreCase("ja")) {
			completeTypeImage.setImageResource(R.drawable.mnb_customer_ja);
			ph2TypeImage.setImageResource(R.drawable.mnb_operator_ja);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.trackPageView("MyNumberCollect Select Reception");
	}

	@Override
	public void responseData(String jsonResponse) {
		initSupportCustomer(jsonResponse);
	}

}
