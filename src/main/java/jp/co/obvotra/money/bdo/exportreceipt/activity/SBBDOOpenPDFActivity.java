/*
 * Shows a receipt PDF built from remittance records that the year-selection screen stored in
 * AppPreferences2, and lets the user hand that file to an external PDF viewer. onCreate reads the
 * REPORT_TYPE and key_year extras, initUI wires the views and helpers, and initData picks the
 * first or second record list by report type and has a ReceiptPdfExporter generate the PDF with
 * the on-screen PDFView. The export button runs checkPermissionAndOpen, which launches an
 * ACTION_VIEW intent for the exporter's output. Each permission request re-enters the step that
 * asked for it once the user grants it.
 */
package jp.co.obvotra.money.bdo.exportreceipt.activity;

import android.Manifest.permission;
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

import java.io.File;
import java.util.List;

import androidx.core.content.ContextCompat;
import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.BaseActivity;
import app.model2.RemittanceRecord;
import app.model2.RemittanceRecord2;
import app.pdfexport.ReceiptPdfExporter;

public class SBBDOOpenPDFActivity extends BaseActivity implements View.OnClickListener {

    private CommonApplication application;
    private ParserJson parser;
    private AppPreferences2 reportHelper;

    private PDFView pdfView;
    /**
     * Stays null until initData builds it, and is replaced on every export, so openPdfFile does
     * nothing before the PDF has been generated.
     */
    ReceiptPdfExporter reportExporter;

    private RelativeLayout closeLayout;
    private Button exportButton;
    private TextView titleView;
    private int year;
    /**
     * 1 selects the RemittanceRecord list and the BDO analytics names; any other value selects
     * RemittanceRecord2.
     */
    private int reportType;

    private void openPdfFile() {
        if (reportExporter != null) {
            File file = reportExporter.getOutputFile();
            Uri uri = reportExporter.getOutputUri();
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }

            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/pdf");
            startActivity(intent);
        }
    }

    /**
     * The two ReceiptPdfExporter constructors differ only in argument order and list element type.
     */
    private void exportWithYear(List<RemittanceRecord> list) {
        reportExporter = new ReceiptPdfExporter(this, year, list, pdfView);
        reportExporter.generatePdf();
    }

    private void exportWithList(List<RemittanceRecord2> list) {
        reportExporter = new ReceiptPdfExporter(this, list, year, pdfView);
        reportExporter.generatePdf();
    }

    /**
     * Below API 33 the viewer needs READ_EXTERNAL_STORAGE. Request code 107 routes the answer to
     * onRequestPermissionsResult, which calls this method again on a grant. The analytics event
     * number depends on reportType.
     */
    private void checkPermissionAndOpen() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission.READ_EXTERNAL_STORAGE}, 107);
        } else {
            if (reportType == 1) {
                AnalyticsHelper.sendButtonEvent(4180, 0L);
            } else {
                AnalyticsHelper.sendButtonEvent(4181, 0L);
            }
            openPdfFile();
        }
    }

    /**
     * Runs from onCreate after initUI, because it needs reportHelper and pdfView. Without write
     * access below API 33 it asks with code 108. A grant reruns this method, and a denial closes
     * the screen.
     */
    private void initData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (reportType == 1) {
                List<RemittanceRecord> list = reportHelper.getTemporaryRemitteeDetailList();
                // The list is read here, and only the exporter construction and generation are
                // posted to the UI thread.
                runOnUiThread(() -> exportWithYear(list));
            } else {
                List<RemittanceRecord2> list = reportHelper.getTemporaryRemitteeWuList();
                runOnUiThread(() -> exportWithList(list));
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission.WRITE_EXTERNAL_STORAGE}, 108);
        }
    }

    private void initUI() {
        application = (CommonApplication) getApplication();
        parser = new ParserJson(this, application.getOptLanguage());

        reportHelper = new AppPreferences2(this);

        closeLayout = (RelativeLayout) findViewById(R.id.rlClose);
        titleView = (TextView) findViewById(R.id.tvTitle);
        exportButton = (Button) findViewById(R.id.btnExport);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        exportButton.setOnClickListener(this);
        closeLayout.setOnClickListener(this);

        // Labels come from the language-specific strings loaded by ParserJson.
        ObvoTraUtils.setViewText(exportButton, parser.getData().management_report_export_button);
        ObvoTraUtils.setViewText(titleView, parser.getData().management_report_result_title);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the slide-down transition so the screen leaves the way it came in.
        overridePendingTransition(R.anim.fragment_out_down, R.anim.fragment_in_down);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnExport:
                checkPermissionAndOpen();
                break;
            case R.id.rlClose:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_export_period_report);

        Intent intent = getIntent();
        // Defaults of type 1 and year 2017 apply when the launching intent leaves the extras out.
        reportType = intent.getIntExtra("REPORT_TYPE", 1);
        year = intent.getIntExtra("key_year", 2017);
        initUI();
        initData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 107) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkPermissionAndOpen();
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission.READ_EXTERNAL_STORAGE)) {
                ObvoTraUtils.showPermissionDialog(this, "Go to setting and enable storage permission");
            }
        } else if (requestCode == 108) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initData();
            } else {
                // Without write access no PDF can be produced, so the screen closes.
                onBackPressed();
            }
        }
    }

    // Analytics

    @Override
    protected void onResume() {
        super.onResume();
        // Page-view names follow the same reportType split as the rest of the screen.
        if (reportType == 1) {
            AnalyticsHelper.trackPageView("BDO Report Result");
        } else {
            AnalyticsHelper.trackPageView("WU Report Result");
        }
    }
}
