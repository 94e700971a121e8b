/*
 * Shows a screen shown before account creation, with a localized title, two buttons and a guide
 * image for the chosen language. The navigation bar's icon and exit animation depend on whether
 * the screen was opened from the method-selection flow. The ready button opens the call screen.
 * The documents button downloads a PDF for the current language into app storage on a background
 * task, reusing a cached copy, then opens it in the PDF viewer. Text comes from a ParserJson built
 * for the application's language, and reLoadText rebuilds it so the labels, image and PDF language
 * stay in step after a language change.
 */
package jp.co.obvotra.money.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import android.os.AsyncTask;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

public class PreCreateAccountActivity extends BaseActivity implements
		View.OnClickListener, NavigationListener {

	private ParserJson parserJson;
	CommonApplication application;

	private NavigationBar nvBar;
	ImageView imgGuide;

	private Button btnRequiredDocuments, btnNext;
	private String languageCode;

	/**
	 * Read from the FROM_SELECT_METHOD intent extra. True gives a left back icon with a sideways
	 * exit; false gives a right close icon with a downward exit.
	 */
	private boolean isFromSelectMethod = false;
	private LoadingDialog progressDialog;
	/**
	 * Set on the background thread to the last path segment of the PDF URL.
	 */
	private String pdfFileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pre_create_account);
		application = (CommonApplication) getApplication();
		// Must exist before initLanguage, which reads its data.
		parserJson = new ParserJson(this, application.getOptLanguage());

		isFromSelectMethod = getIntent().getBooleanExtra("FROM_SELECT_METHOD",
				false);
		progressDialog = new LoadingDialog(this);
		// Order matters: initNavigationBar and initUI look up nvBar, the buttons and imgGuide,
		// which initLanguage and initTutorialImage then write into.
		initNavigationBar();
		initUI();
		initLanguage();
		initTutorialImage();

	}

	private void initNavigationBar() {
		nvBar = (NavigationBar) findViewById(R.id.nvBar);
		// Clears every icon first, so only the one chosen below is visible.
		nvBar.makeIconsInvisible();

		if (isFromSelectMethod)
			nvBar.setIcon(R.drawable.back_black);
		else
			nvBar.setIconRight(R.drawable.close_black);

		nvBar.setINavigationOnClick(this);
		// Taps on the title go to a separate listener that is handed this activity.
		nvBar.getTextViewTiltle().setOnClickListener(new PreCreateAccountLanguageClickListener(this));
	}

	private void initUI() {
		languageCode = application.getOptLanguage();
		btnNext = (Button) findViewById(R.id.btnNext);
		btnRequiredDocuments = (Button) findViewById(R.id.btnRequiredDocuments);
		imgGuide = (ImageView) findViewById(R.id.imgGuide);
		btnNext.setOnClickListener(this);
		btnRequiredDocuments.setOnClickListener(this);
	}

	private void initLanguage() {
		ObvoTraUtils.setViewText(nvBar.getTextViewTiltle(),
				parserJson.getData().create_account_preview_title);
		ObvoTraUtils.setViewText(btnNext,
				parserJson.getData().create_account_ready_button);
		ObvoTraUtils.setViewText(btnRequiredDocuments,
				parserJson.getData().create_account_check_document_button);
	}

	private void initTutorialImage() {

		// This local shadows the field and reads the application's language directly. For a code
		// outside the nine listed, the image is left as the layout sets it.
		String languageCode = application.getOptLanguage();

		if (languageCode.equalsIgnoreCase("en")) {
			imgGuide.setImageResource(R.drawable.create_account_preview_en);
		} else if (languageCode.equalsIgnoreCase("tl")) {
			imgGuide.setImageResource(R.drawable.create_account_preview_tl);
		} else if (languageCode.equalsIgnoreCase("zh")) {
			imgGuide.setImageResource(R.drawable.create_account_preview_zh);
		} else if (languageCode.equalsIgnoreCase("pt")) {
			imgGuide.setImageResource(R.drawable.create_account_preview_pt);
		} else if (languageCode.equalsIgnoreCase("es")) {
			imgGuide.setImageResource(R.drawable.create_account_preview_es);
		} else if (languageCode.equalsIgnoreCase("th")) {
			imgGuide.setImageResource(R.drawable.create_account_preview_th);
		} else if (languageCode.equalsIgnoreCase("vi")) {
			imgGuide.setImageResource(R.drawable.create_account_preview_vi);
		} else if (languageCode.equalsIgnoreCase("id")) {
			imgGuide.setImageResource(R.drawable.create_account_preview_id);
		} else if (languageCode.equalsIgnoreCase("ja")) {
			imgGuide.setImageResource(R.drawable.create_account_preview_ja);
		}
	}

	final void reLoadText() {
		// The parser is replaced before initLanguage reads it, so the labels pick up the new
		// language.
		parserJson = new ParserJson(this, application.getOptLanguage());
		languageCode = application.getOptLanguage();
		initLanguage();
		initTutorialImage();
	}

	private void showPDF(String filepath) {
		// Paths not ending in ".pdf" are ignored, with no dialog and no download.
		if (filepath.endsWith(".pdf")) {
			new AsyncTask<String, String, String>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					if (!progressDialog.isShowing())
						progressDialog.show();
				}

				@Override
				protected String doInBackground(String... params) {
					String filepath = "";
					try {

						URL url = new URL(params[0]);

						// For example, the path "/docs/guide.pdf" splits into "", "docs" and
						// "guide.pdf", so the last segment is "guide.pdf".
						String[] seg = url.getPath().split("/");

						pdfFileName = seg[seg.length - 1];

						// Encoding the whole URL turns "/" and ":" into escapes, giving one flat,
						// per-URL file name directly inside pdftemp.
						String encoded = URLEncoder.encode(params[0], "UTF-8");

						filepath = getFilesDir() + "/pdftemp/" + encoded
								+ ".pdf";

						File file = new File(filepath);

						// A cached copy skips the network entirely.
						if (file.exists())
							return filepath;

						URLConnection connection = url.openConnection();
						connection.setRequestProperty("User-Agent", ObvoTraUtils.getUserAgentString2());
						connection.connect();

						connection.getContentLength();

						// download the file
						InputStream input = new BufferedInputStream(
								url.openStream(), 8192);

						// Bytes go to a ".part" file that is renamed only after a full copy, so
						// the exists check never sees a partial download under the final name.
						OutputStream output = new FileOutputStream(filepath + ".part");

						byte data[] = new byte[1024];

						int count = 0;
						while ((count = input.read(data)) != -1) {
							output.write(data, 0, count);
						}

						output.flush();
						output.close();
						input.close();
						new File(filepath + ".part").renameTo(file);

					} catch (Exception e) {

						// The error is only logged. onPostExecute still gets the path and opens
						// the viewer only if the file exists.
						AppLog.logError("Error: ", e.getMessage());
					}
					return filepath;
				}

				@Override
				protected void onPostExecute(String filepath) {
					// The dialog is dismissed before any navigation, whether or not the download
					// succeeded.
					if (progressDialog != null && progressDialog.isShowing())
						progressDialog.dismiss();

					File file = new File(filepath);

					if (file.exists()) {
						Intent intent = new Intent(PreCreateAccountActivity.this,
								ActivityViewPDF.class);
						intent.putExtra("filepath", filepath);
						intent.putExtra(
								"title",
								parserJson.getData().create_account_combination_required_documents_title
										.getText());
						intent.putExtra("show_back_button", true);
						startActivity(intent);
						overridePendingTransition(R.anim.fragment_in_left,
								R.anim.fragment_out_right);
					}

				}

			}.execute(filepath);
		}
	}

	@Override
	public void OnCloseClick() {
		// Both navigation clicks go through onBackPressed, so the exit animation choice lives in
		// one place.
		onBackPressed();
	}

	@Override
	public void OnSlideClick() {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// The transition is overridden after super finishes the activity, so it applies to this
		// exit.
		super.onBackPressed();

		if (isFromSelectMethod)
			overridePendingTransition(R.anim.fragment_in_right,
					R.anim.fragment_out_left);
		else
			overridePendingTransition(0, R.anim.fragment_in_down);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnNext:
			Intent intent = new Intent(this, CallActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fragment_in_left,
					R.anim.fragment_out_right);
			break;

		case R.id.btnRequiredDocuments:
			// Uses the current language code, refreshed on language change.
			showPDF(CommonApplication.getHanshuhoURL(languageCode));
			break;

		default:
			break;
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logs a page view each time the screen returns to the foreground, including coming back
		// from the PDF viewer or the call screen.
		AnalyticsHelper.trackPageView("CreateAccount Preview");
	}
}
