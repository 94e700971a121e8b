/*
 * Shows a generated PDF report and lets the user open it in an external PDF viewer. initUI builds
 * a ReceiptPdfExporter for the sender and year from the intent. When TYPE is BDO, the exporter
 * also gets remittance records parsed from JSON read through AppPreferences2. Below API 33,
 * generation waits for write permission. The Save button runs saveData, which on older versions
 * may first ask for read permission and then hands the exported file to another app through an
 * ACTION_VIEW intent. Both permission requests resume in onRequestPermissionsResult, which retries
 * the step that asked.
 */
package jp.co.obvotra.money.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.github.barteksc.pdfviewer.PDFView;

import app.receipts.ReceiptDatabase;
import app.pdfexport.ReceiptPdfExporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.BaseFragmentActivity;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import app.model2.RemittanceRecord;

import androidx.core.content.ContextCompat;

public class PdfViewerTransferActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Built once in initUI; exportData does nothing while it is null.
     */
    ReceiptPdfExporter sbDrawExportPDF;
    private CommonApplication application;
    private ParserJson parserJson;
    private PDFView pdfView;
    private String sender = "";
    private int year = 0;
    private Button btnSave;
    private ReceiptDatabase db;
    private List<RemittanceRecord> listDataBDO;
    private RelativeLayout rlClose;
    private LoadingDialog progressDialog;
    private TextView tvTitle;
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 106;
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 107;

    /**
     * Orders records by setlDt parsed with parseCompactDateTime, mapping the sign of compareTo to
     * -1, 0 or 1. Example: an earlier settlement date on o1 gives -1, so Collections.sort puts
     * that record first.
     */
    private class RemittanceHistoryComparator implements Comparator<RemittanceRecord> {
        @Override
        public int compare(RemittanceRecord o1, RemittanceRecord o2) {
            int result = ObvoTraUtils.parseCompactDateTime(o1.getSetlDt())
                    .compareTo(ObvoTraUtils.parseCompactDateTime(o2.getSetlDt()));
            return result > 0 ? 1 : (result == 0) ? 0 : -1;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer_transfer);
        // The list must exist before initUI, which fills it in the BDO branch and passes it to the
        // exporter.
        listDataBDO = new ArrayList<RemittanceRecord>();
        initUI();
    }

    private void initUI() {
        db = new ReceiptDatabase(this);
        application = (CommonApplication) getApplication();
        parserJson = new ParserJson(this, application.getOptLanguage());
        sender = getIntent().getStringExtra("SENDER");
        // A missing YEAR extra gives 0.
        year = getIntent().getIntExtra("YEAR", 0);

        String BDO = getIntent().getStringExtra("TYPE");

        // Read for both branches, though only the BDO branch parses it.
        String json = new AppPreferences2(this).popTemporaryJson();

        btnSave = (Button) findViewById(R.id.btnSave);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        rlClose = (RelativeLayout) findViewById(R.id.rlClose);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        // A null or non-BDO TYPE builds the exporter without records.
        if (BDO == null || !BDO.equals("BDO")) {
            sbDrawExportPDF = new ReceiptPdfExporter(this, sender, year, pdfView);
        } else {
            // The stored remittance detail response fills the list, earliest setlDt first. No or
            // unreadable stored data leaves it empty.
            try {
                JSONArray remitDtlList = new JSONObject(json).getJSONObject("data").getJSONArray("remitDtlList");
                for (int i = 0; i < remitDtlList.length(); i++) {
                    listDataBDO.add(new RemittanceRecord(remitDtlList.getJSONObject(i)));
                }
                Collections.sort(listDataBDO, new RemittanceHistoryComparator());
            } catch (JSONException e) {
                AppLog.logInfo("", e.getMessage());
            }
            sbDrawExportPDF = new ReceiptPdfExporter(this, sender, year, listDataBDO, pdfView);
        }
        // Below API 33 without write permission, generation waits for the answer in
        // onRequestPermissionsResult; on API 33 and up it runs at once. Example: on API 30 with
        // permission not yet granted, code 106 is requested. A grant generates the PDF and a
        // denial closes the screen.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
                && ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        } else {
            sbDrawExportPDF.generatePdf();
        }

        ObvoTraUtils.setViewText(btnSave, parserJson.getData().management_report_export_button);
        ObvoTraUtils.setViewText(tvTitle, parserJson.getData().management_report_result_title);
        rlClose.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fragment_out_down, R.anim.fragment_in_down);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSave:
                saveData();
                break;
            case R.id.rlClose:
                finish();
                overridePendingTransition(R.anim.fragment_out_down, R.anim.fragment_in_down);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackPageView("Management Output Result");
    }

    private void exportData() {
        if (sbDrawExportPDF != null) {
            File file = sbDrawExportPDF.getOutputFile();
            Uri path = sbDrawExportPDF.getOutputUri();
            // below API 29 the shared uri is built from the exported file
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // From API 24 to 28 a content uri comes from FileProvider, whose authority,
                // packageName plus ".provider", must match the provider declared in the manifest.
                // Older versions share the file uri directly, and API 29 and up keep the
                // exporter's own uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    path = FileProvider.getUriForFile(PdfViewerTransferActivity.this, getPackageName() + ".provider", file);
                } else {
                    path = Uri.fromFile(file);
                }
            }
            Intent exportIntent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The read grant lets the app that opens the PDF read the shared uri.
                exportIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            exportIntent.setAction(Intent.ACTION_VIEW);
            exportIntent.setDataAndType(path, "application/pdf");
            startActivity(exportIntent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sbDrawExportPDF.generatePdf();
                } else {
                    // Without write permission generatePdf is never called, so the screen closes.
                    finish();
                }
                break;
            }
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveData();
                } else {
                    // shouldShowRequestPermissionRationale is false after the user has chosen not
                    // to be asked again, so the settings dialog appears only then. Otherwise the
                    // denial is silent and the user can press Save again.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(PdfViewerTransferActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        ObvoTraUtils.showPermissionDialog(PdfViewerTransferActivity.this, "Go to setting and enable storage permission");
                    }
                }
                break;
            }
        }
    }

    private void saveData() {
        // Below API 33 read permission is needed first. A grant calls saveData again and, now
        // holding the permission, it goes on to export.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
                && ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        } else {
            exportData();
            // The analytics event is sent only when the export starts, not when permission is
            // requested.
            AnalyticsHelper.sendButtonEvent(2010, 0L);

        }
    }

}
