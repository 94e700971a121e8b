/*
 * Shows a PDF in a PDFView, taken either from a cloud bucket of manuals by filename or from a
 * local file path. With a filename extra, onCreate queries the manuals bucket and keeps a copy in
 * the app's files directory. It downloads again only when there is no copy, no stored timestamp,
 * or the server's modified time is later. With no filename, it loads the filepath extra directly
 * and turns the share button into a close button. Query and transfer callbacks return to the UI
 * thread through runOnUiThread before touching the dialog or the view.
 */
package jp.co.obvotra.money.activity;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivelor.cloud.storage.Kii;
import com.brivelor.cloud.storage.KiiObject;
import com.brivelor.cloud.storage.query.KiiClause;
import com.brivelor.cloud.storage.query.KiiQuery;
import com.brivelor.cloud.storage.query.KiiQueryResult;

import java.io.File;
import java.util.Date;
import java.util.List;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.BaseFragmentActivity;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.StringHelper;

import app.callback.QueryCallback;
import app.callback.TransferListener;

public class ActivityViewPDF extends BaseFragmentActivity {
    private PDFView pdfView;
    /**
     * Name extra; when non-blank it selects cloud mode and also serves as the cache file name and
     * the preference key for that copy's timestamp.
     */
    private String filename;
    /**
     * Set only in local mode; the share button's click handler checks it to decide whether to
     * close the screen.
     */
    private String filepath;
    private LinearLayout lnImageShare;
    private TextView tvTitle;
    private LoadingDialog dialog;
    private RelativeLayout rlBack;
    private FirebaseCrashlytics crashlytics;
    /**
     * From the show_back_button extra, defaulting to false; only local mode reads it, to show or
     * hide the back area.
     */
    private boolean isShowBackButton = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpdf_webview);
        crashlytics = FirebaseCrashlytics.getInstance();
        rlBack = (RelativeLayout) findViewById(R.id.rlBack);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
            }
        });
        filename = getIntent().getStringExtra("filename");
        isShowBackButton = getIntent().getBooleanExtra("show_back_button",false);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        // A blank or missing filename falls through to the local-file branch below.
        if (!StringHelper.isBlank(filename)) {

            AppLog.logInfo("ActivityViewPDF filename", filename);
            dialog = new LoadingDialog(this);
            // The dialog is shown before the query; the failure, cached, download-error and
            // download-success branches below each dismiss it.
            dialog.show();
            // The query matches objects whose filename field equals the extra, and only the first
            // match is used.
            Kii.bucket("manuals").query(new QueryCallback<KiiObject>() {
                @Override
                public void onQueryCompleted(int token, KiiQueryResult<KiiObject> result, Exception exception) {
                    super.onQueryCompleted(token, result, exception);
                    List<KiiObject> files = result.getResult();
                    // An error, a null list or an empty list all end with only dismissing the
                    // dialog, so the view stays empty.
                    if (exception != null || files == null || files.size() == 0) {
                        if (exception != null) crashlytics.recordException(exception);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        });
                        return;
                    }
                    // Download again when there is no cached copy or the server copy is newer
                    boolean downloadFile = false;
                    final KiiObject file = files.get(0);
                    final File saveFile = new File(getApplicationContext().getFilesDir(), filename);
                    // A cached copy is reused only when both a stored timestamp for this filename
                    // and the file itself exist; otherwise it is downloaded.
                    if (!ObvoTraUtils.getPrefValue(getApplicationContext(), filename).equals("") && saveFile.exists()) {
                        // The stored value is parsed as epoch milliseconds, so a non-numeric value
                        // would throw NumberFormatException here.
                        Date lastModifiedPrefDate = new Date(Long.parseLong(ObvoTraUtils.getPrefValue(getApplicationContext(), filename)));
                        Date fileModifiedDate = new Date(file.getModifiedTime());
                        // after is strict: a stored 1000 and a server 2000 trigger a new download,
                        // while equal times reuse the cache.
                        if (fileModifiedDate.after(lastModifiedPrefDate)) {
                            downloadFile = true;
                        }
                    } else {
                        downloadFile = true;
                    }
                    if (!downloadFile) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                // Annotations are rendered, pages sit 2 apart, and the background
                                // turns black only once loading completes.
                                pdfView.fromFile(saveFile)
                                        .enableAnnotationRendering(true)
                                        .spacing(2)
                                        .onLoad(new OnLoadCompleteListener() {
                                            @Override
                                            public void loadComplete(int nbPages) {
                                                pdfView.setBackgroundColor(Color.BLACK);
                                            }
                                        })
                                        .load();
                            }
                        });
                        return;
                    } else {
                        // downloadBody writes to saveFile, the same path the cached branch reads,
                        // so a successful download replaces the old copy.
                        file.downloadBody(saveFile, new TransferListener() {

                            @Override
                            public void onTransferCompleted(KiiObject remoteFile, Exception transferException) {
                                // On a failed transfer the error is recorded and the dialog
                                // closed; no timestamp is saved in this case.
                                if (transferException != null) {
                                    crashlytics.recordException(transferException);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                        }
                                    });
                                    return;
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                        pdfView.fromFile(saveFile)
                                                .enableAnnotationRendering(true)
                                                .spacing(2)
                                                .onLoad(new OnLoadCompleteListener() {
                                                    @Override
                                                    public void loadComplete(int nbPages) {
                                                        pdfView.setBackgroundColor(Color.BLACK);
                                                    }
                                                })
                                                .load();
                                        // The object's _modified string is saved only after a
                                        // successful transfer, and the cache check later parses it
                                        // with Long.parseLong.
                                        ObvoTraUtils.savePrefValueByKey(getApplicationContext(), file.getString("_modified"), filename);
                                    }
                                });
                            }

                            // Progress and start events are ignored; the loading dialog is the
                            // only indicator.
                            @Override
                            public void onTransferProgress(KiiObject remoteFile, long progress, long target) {

                            }

                            @Override
                            public void onTransferStart(KiiObject remoteFile) {

                            }
                        });
                    }
                }
            }, new KiiQuery(KiiClause.equalTo("filename", filename)));
        } else {
            filepath = getIntent().getStringExtra("filepath");
            AppLog.logInfo("ActivityViewPDF filepath", filepath);
            // Local mode reads straight from the given path, with no query, dialog or cache check.
            File saveFile = new File(filepath);
            pdfView.fromFile(saveFile)
                    .enableAnnotationRendering(true)
                    .spacing(2)
                    .onLoad(new OnLoadCompleteListener() {
                        @Override
                        public void loadComplete(int nbPages) {
                            // A non-empty title from the PDF's own metadata is written to the
                            // header; a null or empty one leaves the header unchanged.
                            String title = pdfView.getDocumentMeta().getTitle();
                            if (title != null && title.length() > 0) {
                                tvTitle.setText(title);
                            }
                            pdfView.setBackgroundColor(Color.BLACK);
                        }
                    })
                    .load();
            ImageView imgShare = (ImageView) findViewById(R.id.imgShare);
            // In local mode the share icon becomes a close icon, matching the click handler's
            // finish branch for filepath.
            imgShare.setImageResource(R.drawable.close_black);
            if(isShowBackButton){
                rlBack.setVisibility(View.VISIBLE);
            } else {
                rlBack.setVisibility(View.GONE);
            }
        }

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // Integer.parseInt of the literal gives 14, so the header text is 14 dip.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt("14"));
        final String tilte = getIntent().getStringExtra("title");
        // The header text and language font change only when a title extra is present.
        if (tilte != null) {
            CommonApplication commonApplication = ((CommonApplication) getApplication());
            tvTitle.setText(getIntent().getStringExtra("title"));
            ObvoTraUtils.applyOverpassFontByLanguage(tvTitle, commonApplication.getOptLanguage());
        }
        lnImageShare = (LinearLayout) findViewById(R.id.lnImageShare);
        lnImageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cloud mode shares the cached file resolved from filesDir and filename, which has
                // content only after a load or download has reached that path.
                if (!StringHelper.isBlank(filename)) {
                    File file = new File(getApplicationContext().getFilesDir(), filename);
                    Intent sharingIntent = new Intent(Intent.ACTION_VIEW);
                    // The cached copy is private to the app, so it is offered through the app's
                    // file provider with a read grant.
                    Uri uri = FileProvider.getUriForFile(ActivityViewPDF.this, getPackageName() + ".provider", file);
                    sharingIntent.setDataAndType(uri, "application/pdf");
                    // NO_HISTORY keeps the viewer out of the back stack, and the read grant lets
                    // the chosen app open the provider URI.
                    sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent intent = Intent.createChooser(sharingIntent, "");
                    try {
                        startActivity(intent);
                        // Event 1900 is sent only if startActivity returned without throwing.
                        AnalyticsHelper.sendButtonEvent(1900, 0L);
                    } catch (ActivityNotFoundException e) {
                        // no app available to open the PDF
                    }
                } else if (!StringHelper.isBlank(filepath)) {
                    // In local mode the button closes the screen, sliding from top to bottom.
                    finish();
                    overridePendingTransition(R.anim.animation_top_to_bottom_enter, R.anim.animation_top_to_bottom_leave);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The key is the one ManualListAdapter puts; a blank or missing value tracks no page view.
        String gaScreenName = getIntent().getStringExtra("GAScreen");
        if (!StringHelper.isBlank(gaScreenName)) {
            AnalyticsHelper.trackPageView(gaScreenName);
        }
    }
}
