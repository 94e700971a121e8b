/*
 * Language-setting screen: onCreate wires eight language buttons and an OK button, setTextButton
 * labels the screen in the device language and fills the buttons with the remaining supported
 * languages, and onResume blocks input until a network is present. A tap on any of those buttons
 * stores the chosen code in CommonApplication, records an analytics event, persists the choice,
 * shows a completion toast in that language and, 2 seconds later, opens UsageActivity. codeList
 * must be filled before setTextButton runs, because the button labels and tags come from it.
 */
package jp.co.obvotra.money.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.ToastDialog;
import app.dialog.TransferDialog;

import java.util.ArrayList;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.model.CommonObject;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.LanguageCodeMapper;

import listener.AppInfoLoader;

/**
 * 言語設定
 */
public class SettingLanguageActivity extends BaseActivity implements View.OnClickListener, AppInfoLoader {
	private CommonApplication application;
	private ImageView mIntercepter;
	/**
	 * Device language found in setTextButton; btnOk saves this code, and the fixed screen texts
	 * take their font rules from it.
	 */
	private String languageCode;
	// 言語ボタン配列
	private TextView[] tvLanguage = new TextView[8];
	/**
	 * Working copy of the supported codes minus the device language; entry i becomes the label
	 * source and tag of button i.
	 */
	private ArrayList<String> codeList = new ArrayList<>();

	/**
	 * When there is no active network, this shows the click-swallowing overlay and a retry dialog.
	 * The dialog's OK calls this method again, so the user stays blocked until a connection
	 * appears, and then the overlay is hidden.
	 */
	private void networkCheck() {
		ConnectivityManager cm = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

		// ネット接続されていない
		if (activeNetwork == null) {
			mIntercepter.setVisibility(View.VISIBLE);
			// The dialog text uses the stored language, not the device language used for the
			// screen labels.
			ParserJson parserJson = new ParserJson(getApplicationContext(), application.getOptLanguage());
			TransferDialog dialog = new TransferDialog(this, parserJson.getData().network_unreachable.getText());
			dialog.setOkListener(new TransferDialog.TransferOkListener() {
				@Override
				public void OnClickListener() {
					networkCheck();
				}
			});
			dialog.show();
		} else {
			mIntercepter.setVisibility(View.GONE);
		}
	}

	private void setLanguageDevice(ParserJson parserJson) {
		// ヘッダ
		ObvoTraUtils.setViewText(findViewById(R.id.tvTitle), parserJson.getData().set_language_title);
		ObvoTraUtils.applyOverpassFontByLanguage(findViewById(R.id.tvTitle), languageCode);
		// セクション
		ObvoTraUtils.setViewText(findViewById(R.id.tvLanguage), parserJson.getData().language_name);
		ObvoTraUtils.applyOverpassFontByLanguage(findViewById(R.id.tvLanguage), languageCode);
		// フッター
		ObvoTraUtils.setViewText(findViewById(R.id.tvBottomLanguage), parserJson.getData().your_language_bottom_message);
		ObvoTraUtils.applyOverpassFontByLanguage(findViewById(R.id.tvBottomLanguage), languageCode);
		// その他言語
		ObvoTraUtils.setViewText(findViewById(R.id.tvOtherLanguage), parserJson.getData().other_language_message);
		ObvoTraUtils.applyOverpassFontByLanguage(findViewById(R.id.tvOtherLanguage), languageCode);

		ObvoTraUtils.setViewText(findViewById(R.id.tvOtherLanguageTips), parserJson.getData().other_language_tips);
		ObvoTraUtils.applyOverpassFontByLanguage(findViewById(R.id.tvOtherLanguageTips), languageCode);
	}

	private void setTextButton() {
		languageCode = ObvoTraUtils.getDeviceLanguage();
		ParserJson parserJson = new ParserJson(this, languageCode);
		setLanguageDevice(parserJson);

		// Removes the device language so it is not offered twice; if it is not in the list,
		// nothing is removed. The list must then hold at most eight codes, or tvLanguage[i] runs
		// past the array.
		codeList.remove(languageCode);
		for (int i = 0; i < codeList.size(); i++) {
			// Each label comes from that language's own data, so every option is shown in its own
			// language.
			parserJson = new ParserJson(this, codeList.get(i));
			tvLanguage[i].setText(parserJson.getData().language_name.getText());
			tvLanguage[i].setTag(codeList.get(i));
		}
	}

	private void showMessage() {
		// The message falls back to null when no language is stored or its data yields nothing,
		// and ToastDialog receives that null as is.
		ParserJson parserJson = application.getOptLanguage() != null
				? new ParserJson(this, application.getOptLanguage()) : null;
		CommonObject message = parserJson != null
				&& parserJson.getData() != null ? parserJson.getData().set_language_completed_message
				: null;
		final ToastDialog toastDialog = new ToastDialog(this, message);
		toastDialog.setCancelable(false);
		toastDialog.show();
	}

	@Override
	public void onClick(View v) {
		// The eight language buttons take the code from the tag set in setTextButton; btnOk keeps
		// the device language instead.
		switch (v.getId()) {
		case R.id.tvLanguage1:
			application.setOptLanguage(v.getTag().toString());
			AnalyticsHelper.sendButtonEvent(LanguageCodeMapper.getLanguageCode(application.getOptLanguage()), 0L);
			break;
		case R.id.tvLanguage2:
			application.setOptLanguage(v.getTag().toString());
			AnalyticsHelper.sendButtonEvent(LanguageCodeMapper.getLanguageCode(application.getOptLanguage()), 0L);
			break;
		case R.id.tvLanguage3:
			application.setOptLanguage(v.getTag().toString());
			AnalyticsHelper.sendButtonEvent(LanguageCodeMapper.getLanguageCode(application.getOptLanguage()), 0L);
			break;
		case R.id.tvLanguage4:
			application.setOptLanguage(v.getTag().toString());
			AnalyticsHelper.sendButtonEvent(LanguageCodeMapper.getLanguageCode(application.getOptLanguage()), 0L);
			break;
		case R.id.tvLanguage5:
			application.setOptLanguage(v.getTag().toString());
			AnalyticsHelper.sendButtonEvent(LanguageCodeMapper.getLanguageCode(application.getOptLanguage()), 0L);
			break;
		case R.id.tvLanguage6:
			application.setOptLanguage(v.getTag().toString());
			AnalyticsHelper.sendButtonEvent(LanguageCodeMapper.getLanguageCode(application.getOptLanguage()), 0L);
			break;
		case R.id.tvLanguage7:
			application.setOptLanguage(v.getTag().toString());
			AnalyticsHelper.sendButtonEvent(LanguageCodeMapper.getLanguageCode(application.getOptLanguage()), 0L);
			break;
		case R.id.tvLanguage8:
			application.setOptLanguage(v.getTag().toString());
			AnalyticsHelper.sendButtonEvent(LanguageCodeMapper.getLanguageCode(application.getOptLanguage()), 0L);
			break;
		case R.id.btnOk:
			application.setOptLanguage(languageCode);
			AnalyticsHelper.sendButtonEvent(LanguageCodeMapper.getLanguageCode(application.getOptLanguage()), 0L);
			break;
		default:
			break;
		}

		// This runs after every click routed here, including the default case, so the stored code
		// is always persisted and the next screen is opened.
		ObvoTraUtils.setLanguageFlag(this, true);
		ObvoTraUtils.setLanguageFile(this, application.getOptLanguage());
		showMessage();
		// The delay leaves the completion toast up for 2 seconds before UsageActivity starts; this
		// activity is not finished here.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(SettingLanguageActivity.this, UsageActivity.class);
				startActivity(intent);
			}
		}, 2000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_language_activity);
		application = (CommonApplication) getApplication();

		mIntercepter = (ImageView)findViewById(R.id.intercept);
		// The empty listener makes the overlay consume taps, so the controls behind it can't be
		// used while offline.
		mIntercepter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 何もしない
			}
		});

		tvLanguage[0] = (TextView) findViewById(R.id.tvLanguage1);
		tvLanguage[1] = (TextView) findViewById(R.id.tvLanguage2);
		tvLanguage[2] = (TextView) findViewById(R.id.tvLanguage3);
		tvLanguage[3] = (TextView) findViewById(R.id.tvLanguage4);
		tvLanguage[4] = (TextView) findViewById(R.id.tvLanguage5);
		tvLanguage[5] = (TextView) findViewById(R.id.tvLanguage6);
		tvLanguage[6] = (TextView) findViewById(R.id.tvLanguage7);
		tvLanguage[7] = (TextView) findViewById(R.id.tvLanguage8);

		findViewById(R.id.btnOk).setOnClickListener(this);

		tvLanguage[0].setOnClickListener(this);
		tvLanguage[1].setOnClickListener(this);
		tvLanguage[2].setOnClickListener(this);
		tvLanguage[3].setOnClickListener(this);
		tvLanguage[4].setOnClickListener(this);
		tvLanguage[5].setOnClickListener(this);
		tvLanguage[6].setOnClickListener(this);
		tvLanguage[7].setOnClickListener(this);
		// codeList is a separate list, so the removal in setTextButton leaves supportedLanguages
		// unchanged.
		codeList.clear();
		codeList.addAll(supportedLanguages);

		// This runs only on creation, so a changed device language is picked up only when the
		// activity is created again.
		setTextButton();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The check is repeated on every resume, so returning to the screen after losing
		// connection shows the overlay again.
		networkCheck();
		AnalyticsHelper.trackPageView("Set Language");
	}

}
