/*
 * Shows a language-specific web page inside an embedded WebView, with a localized title and an OK
 * button that passes a URL from the launching intent to an external viewer. onCreate builds the
 * label parser from the app's chosen language first, because both the navigation bar title and the
 * button text are read from it. getUrl maps that language code to a page folder under one base
 * address. The WebView client sends link taps out of the app and lets other loads run inside it.
 */
package jp.co.obvotra.money.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

public class CheckInAdvanceActivity extends BaseActivity implements NavigationListener {
	private NavigationBar nvBar;
	private ParserJson parserJson;
	private CommonApplication application;
	/**
	 * Filled from the "URL" intent extra in onCreate and read only when the OK button is tapped.
	 */
	private String url = "";
	private WebView webView;
	private Button btnOk;

	/**
	 * Builds base + "/" + folder + "/index.html", matching the language ignoring case. The folder
	 * usually echoes the code but not always: "tl" gives "/ph/", "zh" gives "/cnk/", "ja" gives
	 * "/jp/" and "th" gives "/ti/". A code outside the nine listed leaves the result an empty
	 * string.
	 */
	private String getUrl() {
		String lang = application.getOptLanguage();
		String url = "";
		String baseUrl = "https://www.money-app.example/app/soukin/deposit_cnk";
		String folderNameCnk = "cnk";

		String CHINA = "zh";
		String VIETNAM = "vi";
		String PORTUGAL = "pt";
		String PHILIPPINES = "tl";
		String SPAIN = "es";
		String THAI = "th";
		String FILE_NAME = "index.html";
		String INDONESIA = "id";
		String ENGLISH = "en";
		String JAPAN = "ja";
		if (lang.equalsIgnoreCase(ENGLISH)) {
			url = baseUrl + "/en/" + FILE_NAME;
		} else if (lang.equalsIgnoreCase(PHILIPPINES)) {
			url = baseUrl + "/ph/" + FILE_NAME;
		} else if (lang.equalsIgnoreCase(CHINA)) {
			url = baseUrl + "/" + folderNameCnk + "/" + FILE_NAME;
		} else if (lang.equalsIgnoreCase(PORTUGAL)) {
			url = baseUrl + "/pt/" + FILE_NAME;
		} else if (lang.equalsIgnoreCase(SPAIN)) {
			url = baseUrl + "/es/" + FILE_NAME;
		} else if (lang.equalsIgnoreCase(THAI)) {
			url = baseUrl + "/ti/" + FILE_NAME;
		} else if (lang.equalsIgnoreCase(VIETNAM)) {
			url = baseUrl + "/vi/" + FILE_NAME;
		} else if (lang.equalsIgnoreCase(INDONESIA)) {
			url = baseUrl + "/id/" + FILE_NAME;
		} else if (lang.equalsIgnoreCase(JAPAN)) {
			url = baseUrl + "/jp/" + FILE_NAME;
		}
		return url;
	}

	private void initNavigationBar() {
		nvBar = (NavigationBar) findViewById(R.id.nvBar);
		ObvoTraUtils.setViewText(nvBar.getTextViewTiltle(), parserJson.getData().create_account_deposit_china_title);
		nvBar.makeIconsInvisible();
		nvBar.setIcon(R.drawable.back_black);
		nvBar.setINavigationOnClick(this);
	}

	private void initWebView() {
		WebSettings webSettings = webView.getSettings();
		// Scripts on the loaded page need JavaScript switched on to run.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webView.loadUrl(getUrl());
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links tapped by the user open in an external browser
				if (view.getHitTestResult().getType() > 0) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					view.getContext().startActivity(intent);
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void OnSlideClick() {
		onBackPressed();
	}

	@Override
	public void OnCloseClick() {

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super so the finishing activity plays the right-to-left exit transition
		// instead of the default one.
		overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (CommonApplication) getApplication();
		parserJson = new ParserJson(this, application.getOptLanguage());

		setContentView(R.layout.activity_check_in_advance);
		webView  = (WebView) findViewById(R.id.webView);
		btnOk  = (Button) findViewById(R.id.btnOk);
		initWebView();
		initNavigationBar();
		ObvoTraUtils.setViewText(btnOk, parserJson.getData().create_account_ready_button);
		// Assigned before the click listener exists, and the listener reads the field at tap time,
		// so it always sees this value.
		url = this.getIntent().getStringExtra("URL");
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(browserIntent);
				overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
			}
		});
	}

}
