/*
 * Lets the user pick one of two card types, stores the choice as a code on the shared account in
 * SBAAppSettings, and moves on to CreatePassActivity only once a choice is made. The debit-card
 * setting and selectedNanacoTied together decide both the card images and the code. The standard
 * button stores "1", "11" or "21", and the other button stores "4", "12" or "22". onResume maps a
 * stored code back to the matching selection, so returning to the screen restores it. Tapping the
 * title cycles the app language through ChooseCashCardLanguageListener, which calls reLoadText to
 * redraw the labels.
 */
package jp.co.obvotra.money.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.AlertDialog2;
import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.application.SBAAppSettings;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

public class ChooseCashCardActivity extends BaseActivity implements View.OnClickListener, NavigationListener {

	/**
	 * Copied from the account in onCreate before initUI runs, because initUI reads it to choose
	 * the debit card images.
	 */
	private boolean selectedNanacoTied = false;
	/**
	 * Gates the Next button; both selection methods set it and nothing here clears it.
	 */
	private boolean isCardSelected = false;

	private NavigationBar nvBar;
	private Button btnNext, btnBack, btnStandardCard, btnBonolonCard;

	private ImageView imgStandardCard, imgBonolonCard, imgDebit;

	private TextView tvDescription, tvPage;

	/**
	 * Package-private so ChooseCashCardLanguageListener can read and change the language through
	 * it.
	 */
	CommonApplication application;

	private ParserJson parserJson;

	/**
	 * Stores "4" for a non-debit account, or "22" or "12" for debit depending on
	 * selectedNanacoTied, then swaps the two buttons' selected states.
	 */
	private void bonolonCardSelected() {
		isCardSelected = true;
		if (SBAAppSettings.isDebitCard()) {
			if (selectedNanacoTied) {
				SBAAppSettings.getAccount().finishCardCardCode = "22";
			} else {
				SBAAppSettings.getAccount().finishCardCardCode = "12";
			}
		} else {
			SBAAppSettings.getAccount().finishCardCardCode = "4";
		}

		btnStandardCard.setSelected(true);
		btnBonolonCard.setSelected(false);
	}

	private void initLanguage() {
		
		ObvoTraUtils.setViewText(nvBar.getTextViewTiltle(), parserJson.getData().sba_header_selection_card_type);
		
		if (SBAAppSettings.isDebitCard()) {
			ObvoTraUtils.setViewText(btnStandardCard, parserJson.getData().sba_finish_card_debit_standard);
			ObvoTraUtils.setViewText(btnBonolonCard, parserJson.getData().sba_finish_card_debit_bonolon);
		} else {
			ObvoTraUtils.setViewText(btnStandardCard, parserJson.getData().sba_finish_card_seven);
			ObvoTraUtils.setViewText(btnBonolonCard, parserJson.getData().sba_finish_card_bonolon);
		}
		
		ObvoTraUtils.setViewText(tvDescription, parserJson.getData().sba_debit_confirm_description_text);
		// Progress text is the localized label plus " 2/" and the total page count set on the
		// previous screen, e.g. a total of 5 shows "... 2/5".
		tvPage.setText(parserJson.getData().sba_footer_progress.getText().toString() + " 2/"
				+ application.getTotalPage());
	}

	private void initNavigationBar() {
		nvBar = (NavigationBar) findViewById(R.id.nvBar);
		nvBar.makeIconsInvisible();
		nvBar.setIcon(R.drawable.back_black);
		nvBar.setINavigationOnClick(this);
		// Each tap on the title advances the app language one step and reloads this screen's
		// labels.
		nvBar.getTextViewTiltle().setOnClickListener(new ChooseCashCardLanguageListener(this));
	}

	private void initUI() {

		btnNext = (Button) findViewById(R.id.btnNext);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnStandardCard = (Button) findViewById(R.id.btnStandardCard);
		btnBonolonCard = (Button) findViewById(R.id.btnBonolonCard);
		tvDescription = (TextView) findViewById(R.id.tvDescription);
		tvPage = (TextView) findViewById(R.id.tvPage);

		imgStandardCard = (ImageView) findViewById(R.id.imgStandardCard);
		imgBonolonCard = (ImageView) findViewById(R.id.imgBonolonCard);
		imgDebit = (ImageView) findViewById(R.id.imgDebit);

		if (SBAAppSettings.isDebitCard()) {

			if (selectedNanacoTied) {
				imgStandardCard.setImageResource(R.drawable.debit_card_seven_tied);
				imgBonolonCard.setImageResource(R.drawable.debit_card_bonoron_tied);
			} else {
				imgStandardCard.setImageResource(R.drawable.debit_card_seven_embed);
				imgBonolonCard.setImageResource(R.drawable.debit_card_bonoron_embed);
			}

			tvDescription.setVisibility(View.VISIBLE);
			imgDebit.setVisibility(View.VISIBLE);
		} else {
			imgStandardCard.setImageResource(R.drawable.seb_cash_card_f_rgb_web);
			imgBonolonCard.setImageResource(R.drawable.bonoron_card_f_rgb_web);
			tvDescription.setVisibility(View.GONE);
			imgDebit.setVisibility(View.GONE);
		}

		// Both buttons start in the selected state until a card is picked or onResume restores
		// one.
		btnStandardCard.setSelected(true);
		btnBonolonCard.setSelected(true);

		btnBack.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btnStandardCard.setOnClickListener(this);
		btnBonolonCard.setOnClickListener(this);

		imgStandardCard.setOnClickListener(this);
		imgBonolonCard.setOnClickListener(this);
	}

	/**
	 * Rebuilds the parser for the language now held by the application and rewrites every label;
	 * images and the stored card code stay as they are.
	 */
	final void reLoadText() {
		parserJson = new ParserJson(this, application.getOptLanguage());
		initLanguage();
	}

	@Override
	public void OnSlideClick() {
		onBackPressed();
	}

	@Override
	public void OnCloseClick() {
	}

	private void standardCardSelected() {
		isCardSelected = true;
		if (SBAAppSettings.isDebitCard()) {
			if (selectedNanacoTied) {
				SBAAppSettings.getAccount().finishCardCardCode = "21";
			} else {
				SBAAppSettings.getAccount().finishCardCardCode = "11";
			}
		} else {
			SBAAppSettings.getAccount().finishCardCardCode = "1";
		}
		btnStandardCard.setSelected(false);
		btnBonolonCard.setSelected(true);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			onBackPressed();
			break;
		case R.id.btnNext:
			// With no card picked, a dialog shows the required-selection message, and its OK
			// button only dismisses it.
			if (isCardSelected) {
				Intent intent = new Intent(this, CreatePassActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
			} else {

				final AlertDialog2 dialog = new AlertDialog2(this, parserJson.getData().sba_error_required_select_error,
						parserJson.getData().ok);
				dialog.setConfirmListener(new AlertDialog2.ConfirmListener() {
					@Override
					public void onClick() {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
			break;
		case R.id.btnStandardCard:
		case R.id.imgStandardCard:
			standardCardSelected();
			break;
		case R.id.btnBonolonCard:
		case R.id.imgBonolonCard:
			bonolonCardSelected();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById. The navigation bar is set up before
		// initLanguage because initLanguage writes its title.
		setContentView(R.layout.activity_choose_cash_card);
		application = (CommonApplication) getApplication();
		parserJson = new ParserJson(this, application.getOptLanguage());

		selectedNanacoTied = SBAAppSettings.getAccount().selectedNanacoTied;

		initNavigationBar();
		initUI();
		initLanguage();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate, so a code left on the account from an earlier visit is
		// applied on first display.
		AnalyticsHelper.trackPageView("CreateAccount Select Card Type");

		String cardCode = SBAAppSettings.getAccount().finishCardCardCode;
		// A null or empty code, or any code outside the six listed, leaves both buttons selected
		// and Next still blocked.
		if (cardCode != null && cardCode.length() > 0) {
			if (cardCode.equalsIgnoreCase("1") || cardCode.equalsIgnoreCase("11")
					|| cardCode.equalsIgnoreCase("21")) {
				standardCardSelected();
			} else if (cardCode.equalsIgnoreCase("4") || cardCode.equalsIgnoreCase("12")
					|| cardCode.equalsIgnoreCase("22")) {
				bonolonCardSelected();
			}
		}

	}
}
