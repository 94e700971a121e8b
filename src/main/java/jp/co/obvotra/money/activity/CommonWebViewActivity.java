/*
 * Shows a single URL in a CommonWebView, configured entirely from intent extras: the URL, a hook
 * URL, a title, an analytics screen ID, a modal flag and a footer flag. setCommonLayout must run
 * before setTitle because it assigns myWebView and the navigation bar that setTitle and the
 * callbacks use. As the WebViewListener, the activity copies the page title into the bar when the
 * title extra was empty and hands the hook URL to an external viewer.
 */
package jp.co.obvotra.money.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.CommonWebView;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.BaseActivity;

import listener.NavigationListener;
import listener.WebViewListener;

/**
 * Common WebView Page
 *
 */
public class CommonWebViewActivity extends BaseActivity implements NavigationListener, WebViewListener
{
	/**
	 * PAGE CONTROL
	 */
	private String url, title = "", screenID, hookUrl;
	/**
	 * isHideFooter is filled from the isBDOMenu extra and defaults to true when that extra is
	 * absent.
	 */
	private Boolean isNotModal = false, isHideFooter = true;
	private ParserJson parserJson;
	private CommonWebView myWebView;
	NavigationBar navigationBar;
	private CommonApplication application;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_webview_activity);
		
		url = getIntent().getStringExtra("URL");

		AppLog.logInfo("kkk","url:"+url);

		hookUrl = getIntent().getStringExtra("hookUrl");
		AppLog.logInfo("kkk","hookUrl:"+hookUrl);
		title = getIntent().getStringExtra("TITLE");
		// Without this extra screenID stays null, and onResume then skips page tracking.
		if (getIntent().getStringExtra("GA_ScreenID_Key") != null)
			screenID = getIntent().getStringExtra("GA_ScreenID_Key");
		isNotModal = getIntent().getBooleanExtra("isNotModal", false);
		isHideFooter = getIntent().getBooleanExtra("isBDOMenu", true);
		setCommonLayout();
		setTitle();
	}
	
	private void setTitle()
	{
		myWebView.setVisibility(View.VISIBLE);
		myWebView.setHideFooter(isHideFooter);
		myWebView.setShowProgress(true);
		myWebView.setURLWebView(url);
		myWebView.setWebViewListener(this);
	}
	
	@Override
	public void OnCloseClick()
	{
		finish();
		overridePendingTransition(0, R.anim.fragment_in_down);
	}
	
	@Override
	public void OnSlideClick()
	{
		finish();
		overridePendingTransition(R.anim.fragment_stay, R.anim.fragment_out_left);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Only an empty TITLE extra triggers this; a missing extra leaves title null and the bar
		// keeps its text.
		if (title != null && title.equals(""))
			navigationBar.getTextViewTiltle().setText(view.getTitle());
	}

	@Override
	public void onShowPDF(WebView webView, String str) {

	}

	@Override
	public void onResume() {
		super.onResume();
		if (screenID != null && screenID.length() > 0) 
			AnalyticsHelper.trackPageView(screenID);
	}

	/**
	 * Common layout
	 */
	@SuppressLint("SetJavaScriptEnabled")
	protected void setCommonLayout()
	{
		myWebView = (CommonWebView) findViewById(R.id.webView);
		myWebView.setHookUrl(hookUrl);
		application = (CommonApplication) getApplication();
		parserJson = new ParserJson(this, application.getOptLanguage());

		navigationBar = (NavigationBar) findViewById(R.id.nvBar);
		navigationBar.makeIconsInvisible();
		navigationBar.setINavigationOnClick(this);
		// Modal pages get a close icon on the right; pages opened with isNotModal set get a back
		// icon instead.
		if (!isNotModal)
			navigationBar.setIconRight(R.drawable.close_black);
		else
			navigationBar.setIcon(R.drawable.back_black);
		navigationBar.getTextViewTiltle().setText(title);
	}

	@Override
	public void shouldOverrideUrlLoading(WebView view, String url) {
		// Only an exact string match with hookUrl is opened in the external ACTION_VIEW handler;
		// other URLs get no action here. Without a hookUrl extra, equals(null) is false, so
		// nothing is handed off.
		if(url.equals(hookUrl)) {
			Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(webIntent);
		}
	}

}
