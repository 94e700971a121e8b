package app.pdfexport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.config.AzureLogonManager;
import app.config.AzureManager;
import app.network.RequestStatus;
import app.config.SessionCallback;
import app.model2.SessionCredentials;
import app.receipts.ReceiptManagementTest;
import jp.co.obvotra.money.R;
import jp.co.obvotra.money.Screens;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.activity.MoneyTransferManagementActivity;
import jp.co.obvotra.money.activity.PdfViewerTransferActivity;
import jp.co.obvotra.money.bdo.exportreceipt.activity.SBBDOOpenPDFActivity;
import jp.co.obvotra.money.bdo.exportreceipt.activity.SBBDOSelectPeriodReportActivity;
import jp.co.obvotra.money.bdo.showremittancedetail.activity.RemittanceHistoryTest;
import standin.StandInServer;

/**
 * Job 22: the reports (the management screen's year of receipts, the BDO year and the WU period
 * of remittances) are drawn with pdfbox into the Downloads file that their viewer screen shows;
 * read back, their pages hold those receipts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReceiptPdfExportTest {

    private Application app;
    private final ByteArrayOutputStream pdf = new ByteArrayOutputStream();
    private Activity shown;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ObvoTraUtils.setLanguageFile(app, "en");
        ((CommonApplication) app).setOptLanguage("en");
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private PDDocument export(Intent viewerIntent) throws Exception {
        return export(PdfViewerTransferActivity.class, viewerIntent);
    }

    /** Opens the screen that draws the report and reads back the PDF it saves. */
    private PDDocument export(Class<? extends Activity> screen, Intent intent) throws Exception {
        // the Downloads entry that the exporter makes (numbered after the pictures kept before it)
        for (int id = 1; id <= 5; id++) {
            shadowOf(app.getContentResolver()).registerOutputStream(
                    Uri.parse(MediaStore.Downloads.EXTERNAL_CONTENT_URI + "/" + id), pdf);
        }
        shown = Robolectric.buildActivity(screen, intent).setup().get();
        for (int i = 0; i < 1000 && pdf.size() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return PDDocument.load(pdf.toByteArray());
    }

    @Test
    public void yearReportHoldsTheReceiptsOfTheYear() throws Exception {
        ReceiptManagementTest.enterReceipt("Maria", "Santos", "2025-03-01 10:00", "3,571.00", "10,000");
        ReceiptManagementTest.enterReceipt("Jose", "Cruz", "2025-04-01 10:00", "1,785.50", "5,000");

        MoneyTransferManagementActivity screen = Robolectric.buildActivity(MoneyTransferManagementActivity.class).setup().get();
        GridView periods = screen.findViewById(R.id.gvPeriod);
        periods.getAdapter().getView(0, null, periods).findViewById(R.id.lnItemYear).performClick();
        screen.findViewById(R.id.btnOutput).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PdfViewerTransferActivity.class.getName(), next.getComponent().getClassName());

        PDDocument document = export(next);
        // one page of receiver totals, one page with the two receipt pictures
        assertEquals(2, document.getNumberOfPages());
        String text = new PDFTextStripper().getText(document);
        assertTrue(text, text.contains("Maria Santos") && text.contains("Jose Cruz"));
        assertTrue(text, text.contains("10,000") && text.contains("15,000"));
        assertTrue(text, text.contains("Taro Yamada"));
        document.close();

        // Save hands the file to a PDF viewer
        shown.findViewById(R.id.btnSave).performClick();
        Intent view = shadowOf(shown).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertTrue(view.getData().toString().startsWith(MediaStore.Downloads.EXTERNAL_CONTENT_URI.toString()));
    }

    /** The BDO report of a year: the remittances sent that year, read from the stand-in. */
    @Test
    public void bdoYearReportHoldsTheYearsRemittances() throws Exception {
        StandInServer.start();
        RemittanceHistoryTest.logOn();
        RemittanceHistoryTest.remit("1", "JUAN", "DELA CRUZ", "20000", null);
        RemittanceHistoryTest.remit("2", "ANA", "REYES", "30000", "0012345678");

        SBBDOSelectPeriodReportActivity period = Robolectric.buildActivity(SBBDOSelectPeriodReportActivity.class,
                new Intent(app, SBBDOSelectPeriodReportActivity.class).putExtra("REPORT_TYPE", 1)).setup().get();
        GridView years = period.findViewById(R.id.gvPeriod);
        years.getAdapter().getView(0, null, years).findViewById(R.id.lnItemYear).performClick();
        period.findViewById(R.id.btnOutput).performClick();
        Intent next = RemittanceHistoryTest.nextStarted(period);
        assertEquals(SBBDOOpenPDFActivity.class.getName(), next.getComponent().getClassName());

        PDDocument document = export(SBBDOOpenPDFActivity.class, next);
        assertEquals(1, document.getNumberOfPages());
        String text = new PDFTextStripper().getText(document);
        assertTrue(text, text.contains("JUAN") && text.contains("DELA CRUZ") && text.contains("ANA") && text.contains("REYES"));
        assertTrue(text, text.contains("20,000") && text.contains("30,000"));
        // the addressee is the customer's name with the honorific
        assertTrue(text, text.contains(AzureLogonManager.getInstance().getKanjiName() + " 様"));
        document.close();
    }

    /** The management screen's BDO report of a year: the remittances fetched for that year and stored for the viewer. */
    @Test
    public void bdoManagementReportHoldsTheStoredRemittances() throws Exception {
        StandInServer.start();
        RemittanceHistoryTest.logOn();
        RemittanceHistoryTest.remit("1", "JUAN", "DELA CRUZ", "20000", null);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        SessionCredentials.setLogonId("2");
        SessionCredentials.setLogonPw("" + year);
        AtomicReference<String> detail = new AtomicReference<>();
        AzureManager.getRemittanceDetail(new SessionCredentials(), new SessionCallback() {
            public void OnSuccess(String response) { detail.set(response); }
            public void onWSError(RequestStatus error) { }
        });
        new AppPreferences2(app).setTemporaryJson(Screens.await(detail));

        PDDocument document = export(new Intent(app, PdfViewerTransferActivity.class)
                .putExtra("SENDER", "Taro Yamada").putExtra("YEAR", year).putExtra("TYPE", "BDO"));
        String text = new PDFTextStripper().getText(document);
        assertTrue(text, text.contains("JUAN") && text.contains("DELA CRUZ") && text.contains("20,000"));
        document.close();
    }

    /** The WU report of a period (1 January to 31 December of 2025): the stand-in's WU records of those dates. */
    @Test
    public void wuPeriodReportHoldsTheRemittancesOfThePeriod() throws Exception {
        StandInServer.start();
        RemittanceHistoryTest.logOn();

        SBBDOSelectPeriodReportActivity period = Robolectric.buildActivity(SBBDOSelectPeriodReportActivity.class,
                new Intent(app, SBBDOSelectPeriodReportActivity.class).putExtra("REPORT_TYPE", 2)).setup().get();
        GridView years = period.findViewById(R.id.gvPeriod);
        int position = Calendar.getInstance().get(Calendar.YEAR) - 2025;
        years.getAdapter().getView(position, null, years).findViewById(R.id.lnItemYear).performClick();
        period.findViewById(R.id.btnOutput).performClick();
        Intent next = RemittanceHistoryTest.nextStarted(period);
        assertEquals(SBBDOOpenPDFActivity.class.getName(), next.getComponent().getClassName());

        PDDocument document = export(SBBDOOpenPDFActivity.class, next);
        String text = new PDFTextStripper().getText(document);
        assertTrue(text, text.contains("ROSA") && text.contains("PEDRO") && text.contains("5520981143"));
        assertTrue(text, !text.contains("JOSE") && !text.contains("LUZ"));
        assertTrue(text, text.contains("2025/03/10") && text.contains("31,710"));
        // each record's purpose (codes 1 and 2) in Japanese and English
        ParserJson ja = new ParserJson(app, "ja"), en = new ParserJson(app, "en");
        assertTrue(text, text.contains(ja.getData().sba_receiver_purpose_migrant.getText() + "/" + en.getData().sba_receiver_purpose_migrant.getText())
                && text.contains(ja.getData().sba_receiver_purpose_tuition.getText() + "/" + en.getData().sba_receiver_purpose_tuition.getText()));
        document.close();
    }

    @Test
    public void yearWithoutReceiptsGivesADocumentWithoutPages() throws Exception {
        Intent intent = new Intent(app, PdfViewerTransferActivity.class)
                .putExtra("SENDER", "Taro Yamada").putExtra("YEAR", 2024);
        PDDocument document = export(intent);
        assertEquals(0, document.getNumberOfPages());
        document.close();
    }
}
