/*
 * Shows one pushed notice (date, text, optional web page) with a live exchange-rate header.
 * onCreate only sets the title, and every onResume runs networkCheck. Without an active network,
 * networkCheck shows a dialog and nothing else. With one, initUI builds a PushObject from the
 * intent and loads its URL into the CommonWebView. CurrentFXListSAO then downloads or reads the FX
 * list and calls back into this activity, which either opens the currency chooser (blocking back)
 * or fills the mini-rate header. PDF links from the web view are routed to showPDF, which
 * downloads the file and shows it in the PDFView.
 */
package jp.co.obvotra.money.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;

import app.dialog.TransferDialog;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.CommonWebView;
import jp.co.obvotra.money.model.DataPush;
import jp.co.obvotra.money.model.Fxrateinfo;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.PushObject;
import jp.co.obvotra.money.sao.CurrentFXListSAO;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import android.os.AsyncTask;
import jp.co.obvotra.money.utils.BaseFragmentActivity;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.CurrentFXListDownloadListener;
import listener.ReadXmlListener;
import listener.WebViewListener;

import org.json.JSONException;
import org.json.JSONObject;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

public class DetailPushActivity extends BaseFragmentActivity implements ReadXmlListener, CurrentFXListDownloadListener, WebViewListener {
  /**
   * Set in onDestroy so that a read callback arriving after destruction returns without touching
   * views.
   */
  private boolean isDestroy = false;

  private TextView tvTitle1;
  private TextView tvTitle2;
  private RelativeLayout rlBack;
  private TextView tvDate;
  private TextView tvContent;
  private PDFView pdfView;
  private CommonApplication application;
  private ParserJson parserJson;
  /**
   * True by default and for push launches; back then restarts MainActivity in a cleared task
   * instead of just finishing.
   */
  private boolean isTop =true;
  /**
   * False while the currency chooser is shown, which makes onBackPressed ignore back; resetTitle
   * sets it true again.
   */
  private boolean canBack = true;
  
  private TextView dummyNum;
  private TextView hour;
  private TextView afterNum;
  private TextView afterUnitName;
  private View header;
  
  /**
   * Stays null when the push type is not "event" or its JSON cannot be read; the date, content and
   * web view are then left empty.
   */
  private PushObject object;

	/**
	 * Recreated on every networkCheck; it calls this activity back through all three listener
	 * interfaces it is given.
	 */
	private CurrentFXListSAO sao;

  private CommonWebView webView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.detail_push);
    tvTitle1 = (TextView) findViewById(R.id.tvTitle1);
    tvTitle2 = (TextView) findViewById(R.id.tvTitle2);
    pdfView = (PDFView) findViewById(R.id.pdf);
    application = (CommonApplication) getApplication();
    parserJson = new ParserJson(this, application.getOptLanguage());

    
    ObvoTraUtils.setViewText(tvTitle1, parserJson.getData().web_past_news);
    ObvoTraUtils.applyOverpassFontByLanguage(tvTitle1, application.getOptLanguage());

    ObvoTraUtils.setViewText(tvTitle2, parserJson.getData().web_past_news);
    ObvoTraUtils.applyOverpassFontByLanguage(tvTitle2, application.getOptLanguage());
    
    // Both title views get the same text; at 45 or more characters the first is hidden and the
    // second is shown instead.
    if (tvTitle1.getText().toString().length() >= 45) {
      tvTitle1.setVisibility(View.GONE);
      tvTitle2.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Runs from networkCheck on every resume with a network, so views are rebound and the intent is
   * re-read each time.
   */
  private void initUI() {
    tvContent = (TextView) findViewById(R.id.tvContent);
    rlBack = (RelativeLayout) findViewById(R.id.rlBack);
    tvDate = (TextView) findViewById(R.id.tvDate);

    webView = (CommonWebView)findViewById(R.id.webView);
    webView.setVisibility(View.GONE);
    header = findViewById(R.id.currencyHeader);
    hour = (TextView)header.findViewById(R.id.movieSupportTextTime);
    dummyNum = (TextView) header.findViewById(R.id.movieSupportTextAfterDummyNumber);
    afterNum = (TextView) header.findViewById(R.id.movieSupportTextAfterNumber);
    afterUnitName = (TextView) header.findViewById(R.id.movieSupportTextAfterUnitName);
    // Kept invisible until setMinirateHeader has a rate to show and animates it in.
    header.setVisibility(View.INVISIBLE);

    // Needs a non-null extras bundle. A push payload arrives as a JSON string under
    // "com.parse.Data"; otherwise a serialized PushObject is expected under "item".
    if (getIntent().getExtras().getString("com.parse.Data") != null) {

      Gson gson = new Gson();
      String data = getIntent().getExtras().getString("com.parse.Data");
      // Remains "" if the JSON is malformed or has no "type" key, because getString throws and the
      // error is only logged.
      String type = "";
      try {
          final JSONObject dataJson = new JSONObject(data);
        type = dataJson.getString("type");
      } catch (JSONException e) {
        AppLog.logError("DetailPushActivity", e.getMessage());
      }
      // Only "event" (any letter case) builds an object; any other type leaves object unchanged.
      if (type.equalsIgnoreCase("event")) {
        DataPush root = gson.fromJson(data, DataPush.class);
        Calendar calendar = Calendar.getInstance();
        object = new PushObject();
        // The ISO 8601 date is converted here and then passed through formatDateEnglish again when
        // it is displayed.
        object.setDate(ObvoTraUtils.convertIso8601ToDisplay(root.getDate()));
        object.setUrl(root.getUrl());
        object.setDescription(root.getAlert());
      }
    } else {
      object = (PushObject) getIntent().getSerializableExtra("item");
      // With no "push" extra, isTop stays true.
      isTop = getIntent().getBooleanExtra("push", true);
    }
    if (object != null) {
      tvDate.setText(ObvoTraUtils.formatDateEnglish(object.getDate()));
      tvContent.setText(object.getDescription());
    }

    // A null or empty URL skips loading. A loaded page is still hidden until onPageFinished.
    if (object != null && object.getUrl() != null && !object.getUrl().equals("")) {
      setWebView(object.getUrl());
    } else {
      webView.setVisibility(View.GONE);
    }
    rlBack.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // When isTop is set, MainActivity is started as a fresh task that clears the existing one
        // and carries this intent's extras; otherwise the activity finishes with the slide-down
        // animation.
        if(isTop){
          Intent intent = new Intent(DetailPushActivity.this, MainActivity.class);
          intent.putExtras(getIntent());
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
              | Intent.FLAG_ACTIVITY_CLEAR_TOP
              | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          startActivity(intent);
        }else{
          finish();
          overridePendingTransition(R.anim.fragment_out_down, R.anim.fragment_in_down);
        }
      }
    });

    pdfView.setVisibility(View.GONE);

  }

  @SuppressLint("SetJavaScriptEnabled")
  protected void setWebView(String url) {
  	webView.setHideFooter(true);
  	webView.setShowProgress(false);
  	webView.setOverrideShowPDF(true);
  	webView.setWebViewListener(this);
  	webView.setURLWebView(url);
  }

  private void networkCheck() {
    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    // A null active network means offline: only the dialog is shown, and both initUI and the FX
    // load are skipped.
    if (networkInfo == null) {
      final TransferDialog dialog = new TransferDialog(this, parserJson.getData().network_unreachable.getText());
      dialog.setOkListener(new TransferDialog.TransferOkListener() {
        @Override public void OnClickListener() {
          dialog.dismiss();
        }
      });
      dialog.show();
    } else {
    	// The UI is built before the SAO starts, so the header views are bound by the time
    	// OnFinishReadXML fills them.
    	initUI();

    	sao = new CurrentFXListSAO(this, this, this);
	    // Both branches end in OnFinishReadXML: the download path goes through
	    // OnFinishCurrenFXListDownload, which calls readXML.
	    if (sao.requireUpdate()) {
	      sao.DownloadCurrentFXList();
	    } else {
	    	sao.readXML();
	    }
    }
  }

	@Override
	public void shouldOverrideUrlLoading(WebView webview, String url) {

	}

	@Override
	public void onPageStarted(WebView webview, String url, Bitmap bitmap) {

	}

	@Override
	public void onPageFinished(WebView webview, String url) {
		// Reveals the web view that initUI hid, only once a page has finished loading.
		webView.setVisibility(View.VISIBLE);
	}
  /**
   * Downloads the PDF on a background thread into a fixed tmp.pdf in the app files directory,
   * overwriting any earlier download, then displays it on the main thread.
   */
  private void showPDF(final String url) {
    final LoadingDialog lemonProgressDialog = new LoadingDialog(this);
    new AsyncTask<String, String, String>() {
      final String filePath = getApplicationContext().getFilesDir() + "/tmp.pdf";

      @Override protected void onPreExecute() {
        super.onPreExecute();
        // The loading dialog is only shown while the activity is not finishing.
        if (!isFinishing()) {
          lemonProgressDialog.show();
        }
      }

      @Override protected String doInBackground(String... f_url) {
        int count;
        try {
          URL url = new URL(f_url[0]);
          URLConnection conection = url.openConnection();

          conection.setRequestProperty("User-Agent", ObvoTraUtils.getUserAgentString2());
          conection.connect();

          int lenghtOfFile = conection.getContentLength();

          // download the file
          InputStream input = new BufferedInputStream(url.openStream(), 8192);

          // Output stream
          OutputStream output = new FileOutputStream(filePath);

          byte[] data = new byte[1024];

          // Copies in 1024-byte chunks until read returns -1 at end of stream.
          while ((count = input.read(data)) != -1) {
            output.write(data, 0, count);
          }

          // flushing output
          output.flush();

          // closing streams
          output.close();
          input.close();

        } catch (Exception e) {
          // Any failure is only logged; null is returned and onPostExecute still runs.
          AppLog.logError("Error: ", e.getMessage());
        }

        return null;
      }

      @Override protected void onPostExecute(String message) {

        if (lemonProgressDialog.isShowing()) {
          lemonProgressDialog.dismiss();
        }
        File file = new File(filePath);
        // The viewer is shown only if a file exists at the path; once loading completes, the
        // background turns black.
        if (file.exists()) {
          pdfView.setVisibility(View.VISIBLE);
          pdfView.fromFile(file).enableAnnotationRendering(true).spacing(2).onLoad(new OnLoadCompleteListener() {

            @Override
            public void loadComplete(int nbPages) {
              pdfView.setBackgroundColor(Color.BLACK);
            }
          }).load();
        }
      }
    }.execute(url);
  }

	@Override
	public void OnStartCurrenFXListDownload() {

	}

	@Override
	public void OnFinishCurrenFXListDownload(boolean success) {
		// readXML runs whether or not the download succeeded.
		this.sao.readXML();
	}

	@Override
	public void OnStartReadXML() {

	}

	@Override
	public void OnFinishReadXML(Fxrateinfo fxrate) {
		if (isDestroy) {
			return;
		}
		// If no currency matches the stored currency and language codes, the currency chooser is
		// shown and the title is changed. The back control is hidden and back is blocked until
		// resetTitle.
		if (null == fxrate.getCurrency(ObvoTraUtils.getCurrencyCode(this),
				ObvoTraUtils.getCurrencyLanguageCode(this))) {
			ObvoTraUtils.showCurrencyFragment(this);

			ObvoTraUtils.setViewTextAndColor(tvTitle1, parserJson.getData().set_currency_title);
			ObvoTraUtils.applyOverpassFontByLanguage(tvTitle1, application.getOptLanguage());
			rlBack.setVisibility(View.INVISIBLE);
			canBack = false;
		} else {
			// Otherwise the display-formatted rate for the stored currency goes into the header.
			setMinirateHeader(fxrate.getFxRateForDisplay(ObvoTraUtils.getCurrencyCode(this),
					ObvoTraUtils.getCurrencyLanguageCode(this)));
		}
	}

	@Override
	public void onShowPDF(WebView webview, String url) {
		showPDF(url);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only the superclass runs, so getIntent still returns the launching intent when initUI
		// re-reads it.
		super.onNewIntent(intent);

	}

	@Override
	public void onBackPressed() {
	    // When canBack is false, back is swallowed entirely. When it is true, super.onBackPressed
	    // also runs after either the MainActivity restart or the finish.
	    if (canBack) {
	      if(isTop){
	        Intent intent =  new Intent(this,MainActivity.class);
	        intent.putExtras(getIntent());
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
	            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	        startActivity(intent);
	        
	      }else{
	        finish();
	        overridePendingTransition(R.anim.fragment_out_down, R.anim.fragment_in_down);
	      }
	      super.onBackPressed();
	    }
	}

	  @Override
	  public void onResume() {
	    super.onResume();
	    AnalyticsHelper.trackPageView("EventDetail");
	    // Runs on every return to the foreground, so the UI rebuild and the rate reload repeat
	    // each time.
	    networkCheck();
	  }

	  @Override
	  protected void onDestroy() {
	    super.onDestroy();
	    isDestroy = true;
	  }
	  
	  public void resetTitle() {
	    // canBack is restored before onBackPressed is called below, otherwise that call would be
	    // ignored. The title is reset only when the views and strings exist, and recreate then
	    // rebuilds the activity.
	    canBack = true;
	    if (tvTitle1 != null && parserJson != null) {
	      ObvoTraUtils.setViewText(tvTitle1, parserJson.getData().chart_title);
	      rlBack.setVisibility(View.VISIBLE);
	    }
	    onBackPressed();
	    recreate();
	  }
	  
	  /**
	   * Puts dummy zeros in front of the rate so its integer part spans six places. For example,
	   * "123.45" has its dot at index 3, so 6 - 3 = 3 and "000" is shown. "1234567" has no dot, so
	   * its length of 7 is used; that is not below 6, so dummyNum is not set.
	   */
	  private void setMinirateHeader(String nAfterCommPoint) {
		    String strTime = ObvoTraUtils.getCurrencyHour(this);
		    String strAfterCommPoint = nAfterCommPoint;
		    String strAfterUnitName = ObvoTraUtils.getCurrencyCode(this);
		    
		    hour.setText(strTime);
		    afterNum.setText(strAfterCommPoint);
		    afterUnitName.setText(strAfterUnitName);
		    
		    int nDotIndex = afterNum.getText().toString().indexOf(".");
		    int nTextCount = 0;
		    String strDummy = "";
		    if(-1 == nDotIndex) {
		      nDotIndex = afterNum.getText().toString().length();
		    }
		    if(nDotIndex < 6) {
		      nTextCount = 6 - nDotIndex;
		      for(int i = 0; i < nTextCount; i++) {
		        strDummy += "0";
		      }
		      dummyNum.setText(strDummy);
		    }
		    
		    header.setVisibility(View.VISIBLE);
		    // Slides the header from 100 px above its place down into position over 1000 ms.
		    ObjectAnimator animator = ObjectAnimator.ofFloat(header, "translationY", -100f, 0f);
		    animator.setDuration(1000);
		    animator.start();
		  }
	}
