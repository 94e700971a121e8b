/*
 * Builds a multi-page PDF that summarises one year of money-transfer records, saves it to shared
 * storage and shows it in a PDFView. A constructor fixes the RemittanceType and its input data.
 * generatePdf then builds page models: ValueRange transaction pages of four and then six records,
 * or ReceiverHistory pages of five receivers. It renders them with PDFBox on background AsyncTasks
 * into the one shared pdDocument, and from the callback it saves and displays the result. The
 * drawing helpers take coordinates in a top-down design space of 1240 by 1754 units and convert
 * them to scaled PDF points. Page counters, the row counter and the running total are fields
 * shared by every step, so an instance runs one export: saving closes pdDocument.
 */
package app.pdfexport;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextPaint;

import com.github.barteksc.pdfviewer.PDFView;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;

import com.tom_roush.pdfbox.pdmodel.font.PDFont;
import com.tom_roush.pdfbox.pdmodel.font.PDType0Font;

import app.config.AzureLogonManager;
import app.receipts.ReceiptDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import jp.co.obvotra.money.model.HistoryObject;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.ReceiverHistory;
import jp.co.obvotra.money.model.SBReceipt;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import android.os.AsyncTask;
import jp.co.obvotra.money.utils.LoadingDialog;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;

import app.model2.RemittanceRecord;
import app.model2.RemittanceRecord2;
import app.model2.ValueRange;

import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

/**
 * Holds the state of one export. The build steps remove records from the input lists and
 * saveOutputFile closes the document, so each instance is meant for a single generatePdf call.
 */
public class ReceiptPdfExporter {
    private Context context;
    /**
     * Non-cancelable dialog shown at the start of generatePdf and dismissed in each final
     * callback, after saving.
     */
    private LoadingDialog progressDialog;

    /**
     * Japanese and English label sources, created lazily inside the first background render and
     * read by purposeText; they stay null until then.
     */
    private ParserJson japaneseParser;
    private ParserJson englishParser;

    /**
     * Set only when saving below Android Q; on Q and later the saved PDF is reached through
     * outputUri instead.
     */
    private File outputFile = null;
    /**
     * MediaStore Downloads entry written on Android Q and later; it stays null on older versions.
     */
    private Uri outputUri = null;
    /**
     * The single document that every render step appends pages to. Fonts and images are created
     * against it, and saveOutputFile closes it.
     */
    private PDDocument pdDocument;

    /**
     * Viewer that showPdf loads the saved file or Uri into.
     */
    private PDFView pdfView;
    /**
     * Fixed by the constructor. It selects the build path in generatePdf, the header titles and
     * notes, the record class read by the detail drawers, and how rates are formatted.
     */
    private RemittanceType remittanceType;

    /**
     * Each value belongs to one constructor. Both MoneyTransferManagement values add receiver
     * history pages and receipt image pages; only MoneyTransferManagementBDO also adds transaction
     * pages after them.
     */
    public enum RemittanceType {
        BDORemittance,
        WURemittance,
        MoneyTransferManagementWU,
        MoneyTransferManagementBDO
    }
    /**
     * Null on Android Q and later, where saveOutputFile writes through MediaStore instead.
     */
    public File getOutputFile() {
        return outputFile;
    }
    /**
     * Null before saving and below Android Q.
     */
    public Uri getOutputUri() {
        return outputUri;
    }

    /**
     * Records for WURemittance; buildWuPages sorts this list in place and removes the first-page
     * records from it.
     */
    private List<RemittanceRecord2> wuReceipts;
    /**
     * Records for the two BDO types; buildReceiptPages removes the first-page records from it, so
     * later pages index the remainder from zero.
     */
    private List<RemittanceRecord> bdoReceipts;
    /**
     * Receipt image file paths for the sender and year, read from the history database; each
     * decoded image fills half of an image page.
     */
    private List<String> receiverFiles;

    /**
     * Per-transfer summaries that buildHistoryFromReceipts groups into history pages, emptying the
     * list as it goes.
     */
    private List<SBReceipt> sbReceipts;
    /**
     * Transaction page models: the first holds up to four records, each later one up to six.
     */
    private List<ValueRange> receiptPages;

    /**
     * History page models of up to five receivers each; the last one also carries the grand total
     * and the notice.
     */
    private List<ReceiverHistory> receiverHistories;

    /**
     * Source of receiverFiles and sbReceipts; only the two MoneyTransferManagement constructors
     * read it.
     */
    private ReceiptDatabase historyDatabase;

    /**
     * Design-space page size. The drawing helpers take coordinates in these units with y growing
     * downward and multiply them by pageScale, which gives a page of 992 by 1403.2 points.
     */
    private float pageWidth = 1240;
    private float pageHeight = 1754;
    /**
     * Factor from design units to PDF points, and to bitmap pixels for the image pages.
     */
    private float pageScale = 0.8f;

    /**
     * Running number printed in the No column. It is incremented for each drawn row and never
     * reset, so numbering continues across all transaction pages of one export.
     */
    private int itemNumber = 1; // start from 1
    /**
     * Yen sum of getTotalSend over all history pages. renderHistoryPages adds to it just before
     * each page is drawn, so the last page prints the full sum.
     */
    private int totalSendAmount = 0;
    /**
     * Sender whose receipts and images are loaded; it stays empty for the two constructors that
     * take records directly.
     */
    private String sendName = "";

    /**
     * Calendar year of the export, used in the database queries, the file names, the period text
     * and the ValueRange bounds.
     */
    private int year = 0;
    /**
     * Chosen by generatePdf for each type; saveOutputFile and showPdf both use it to address the
     * same file.
     */
    private String fileName;
    /**
     * Number of image pages at two images per page, which is the ceiling of half the file count.
     * It stays 0 for the constructors that take records directly.
     */
    private int receiverPageCount = 0;
    /**
     * Printed after the slash in every page number; generatePdf sets it before rendering, so it is
     * already known on the first page.
     */
    private int totalPages = 0;
    /**
     * Page number printed next. drawHistoryPage, the image pairing loop and renderReceiptPages
     * each advance it, so chained renders continue one sequence.
     */
    private int currentPage = 1;
    /**
     * Finished full-page images; each one is embedded later as one PDF page.
     */
    private List<Bitmap> resultBitmaps;
    /**
     * Scaled receipt images waiting to be paired onto pages; the pairing loop removes them as it
     * uses them.
     */
    private List<Bitmap> pendingBitmaps;

    /**
     * Appended after each amount that amountFormat produces on the history pages.
     */
    private String yenSuffix = "　円";
    /**
     * Fixed texts that drawHistoryPage draws at fixed design coordinates on each history page.
     */
    private String createdLabel = "作成日 :";
    private String historyTitleLabel = "海外送金　送金履歴一覧";
    private String periodLabel = "取引照会期間 :";
    private String senderLabel = "送金人名 :";
    private String receiverAmountLabel = "＜受取人別送金額＞";
    /**
     * Number shown in the shaded cell of history rows one to five.
     */
    private String objectNumber1 = "1";
    private String objectNumber2 = "2";
    private String objectNumber3 = "3";
    private String objectNumber4 = "4";
    private String objectNumber5 = "5";
    private String receiverNameLabel = "受取人名";
    private String sendAmountLabel = "送金額合計";
    private String totalSendLabel = "送金合計額";
    /**
     * Grouped integer format with US separators, built in initialize; 1234567 prints as 1,234,567.
     */
    private DecimalFormat amountFormat;
    
    /**
     * Loaded lazily in the first background render against pdDocument and reused by later renders.
     */
    private PDFont fontRegular = null;

    /**
     * Loaded from the same asset file as fontRegular, so bold captions use the same face.
     */
    private PDFont fontBold = null;

    /**
     * Two-part notice printed near the bottom of the last history page, split so that each part
     * fits the page width.
     */
    private String noticeLineJa = "※「国外居住親族に係る扶養控除等の適用」申請の際は、次ページ以降に添付される「海外送金ご利用明細票」の写しを";
    private String noticeLineJaEnd = "ご利用ください。";
    /**
     * Design-space size of the column caption text in both transaction headers.
     */
    private float labelFontSize = 11.0f;

    /**
     * Receives the shared pdDocument in onPostExecute, on the main thread, once a render step has
     * added its pages.
     */
    public interface DocumentCallback {
        void onDocumentReady(PDDocument document);
    }

    /**
     * Horizontal placement used by drawAlignedText; RIGHT keeps a 6-point inset from the box edge.
     */
    public enum TextAlign {
        CENTER,
        LEFT,
        RIGHT
    }
    // constructor to export pdf for WU
    public ReceiptPdfExporter(Context context, List<RemittanceRecord2> receipts, int year, PDFView pdfView) {
        // Shared setup runs first because it creates historyDatabase and pdDocument, which the
        // constructors and later steps rely on.
        initialize(context, year, pdfView);
        this.remittanceType = RemittanceType.WURemittance;
        wuReceipts = receipts;
    }
    // constructor to export pdf for BDO
    public ReceiptPdfExporter(Context context, int year, List<RemittanceRecord> receipts, PDFView pdfView) {
        initialize(context, year, pdfView);
        this.remittanceType = RemittanceType.BDORemittance;
        bdoReceipts = receipts;
    }
    // constructor to export pdf for Money Transfer Management WU
    public ReceiptPdfExporter(Context context, String sendName, int year, PDFView pdfView) {
        initialize(context, year, pdfView);
        this.remittanceType = RemittanceType.MoneyTransferManagementWU;
        this.sendName = sendName;
        // Both queries use the sendName and year stored just before, so they must follow those
        // assignments.
        receiverFiles = historyDatabase.getReceiptImages(this.sendName, this.year);
        sbReceipts = historyDatabase.getReceiptSummary(this.sendName, this.year);
        // Image pages hold two receipts each, so this is the ceiling of half the file count: five
        // files give 2 + 1 = 3 pages, four give 2.
        if((receiverFiles.size()%2) > 0)
            receiverPageCount = (receiverFiles.size()/2) + 1;
        else
            receiverPageCount = (receiverFiles.size()/2);
    }
    // constructor to export pdf for Money Transfer Management BDO
    public ReceiptPdfExporter(Context context, String sendName, int year, List<RemittanceRecord> receipts, PDFView pdfView) {
        initialize(context, year, pdfView);
        this.remittanceType = RemittanceType.MoneyTransferManagementBDO;
        this.sendName = sendName;
        receiverFiles = historyDatabase.getReceiptImages(this.sendName, this.year);
        sbReceipts = historyDatabase.getReceiptSummary(this.sendName, this.year);
        if((receiverFiles.size()%2) > 0)
            receiverPageCount = (receiverFiles.size()/2) + 1;
        else
            receiverPageCount = (receiverFiles.size()/2);
        // Unlike MoneyTransferManagementWU, this type also renders transaction pages from these
        // records, after the history and image pages.
        bdoReceipts = receipts;
    }
    /**
     * Sets the state common to every constructor: the dialog, empty page lists, the database
     * helper, the amount format and a fresh document. PDFBoxResourceLoader.init must run before
     * PDFBox creates documents or loads fonts on Android.
     */
    private void initialize(Context context, int year, PDFView pdfView) {
        this.context = context;
        this.year = year;
        this.pdfView = pdfView;
        this.progressDialog = new LoadingDialog(context);
        this.progressDialog.setCancelable(false);
        this.receiverHistories = new ArrayList<>();
        this.receiptPages = new ArrayList<>();
        resultBitmaps = new ArrayList<>();
        historyDatabase = new ReceiptDatabase(context);
        pendingBitmaps = new ArrayList<>();

        // US symbols fix the separators whatever the device locale is, so amounts always print in
        // the form 1,234,567.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(',');
        amountFormat = new DecimalFormat("#,###", symbols);

        PDFBoxResourceLoader.init(context);
        // One document per instance; every later render appends to it.
        pdDocument = new PDDocument();

        // Parsers and fonts are loaded on the background thread at the first render, not here.
        englishParser = null;
        japaneseParser = null;
        fontBold = null;
        fontRegular = null;

    }

    /**
     * Splits data into pages of up to five receivers and appends one ReceiverHistory per page to
     * receiverHistories. Each group is removed from the front of data, so the list is empty on
     * return; an empty list adds nothing.
     */
    private void buildHistoryFromReceipts(List<SBReceipt> data) {
        if (data.size() > 0) {
            // Ceiling of size over five: 7 receipts give 1 + 1 = 2 pages, 10 give exactly 2.
            int pageCount = data.size() % 5 > 0 ?
                    data.size() / 5 + 1 :
                    (int) (data.size() / 5);
            for (int i = 0; i < pageCount; i++) {
                ReceiverHistory history = new ReceiverHistory();
                // Every page gets today's date, formatted by the Japanese year-month-day helper,
                // as its creation date.
                history.setCurrentDate(ObvoTraUtils.formatYearMonthDayJp(ObvoTraUtils.getNowDateTimeText()));
                history.setSendName(sendName);
                // The branches choose the group size from how many records remain. One to four
                // remaining fill that many slots, five or more fill five. With 7 receipts the
                // first pass takes five and the second takes the last two.
                if (data.size() < 2 && data.size() > 0) {
                    history.setObject1(toHistoryObject(data.get(0)));
                    // The send period runs from the date of the first record in the group to the
                    // date of its last; a single record gives the same date twice.
                    history.setTimeSend(data.get(0).getDate(), data.get(0).getDate());
                    data.remove(0);
                }
                else if(data.size() < 3 && data.size() > 0){
                    history.setObject1(toHistoryObject(data.get(0)));
                    history.setObject2(toHistoryObject(data.get(1)));
                    history.setTimeSend(data.get(0).getDate(), data.get(1).getDate());
                    // Removing index 0 repeatedly moves the next group to the front of the list
                    // for the following pass.
                    for (int j = 0; j < 2; j++) {
                        data.remove(0);
                    }
                }
                else if(data.size() < 4 && data.size() > 0){
                    history.setObject1(toHistoryObject(data.get(0)));
                    history.setObject2(toHistoryObject(data.get(1)));
                    history.setObject3(toHistoryObject(data.get(2)));
                    history.setTimeSend(data.get(0).getDate(), data.get(2).getDate());
                    for (int j = 0; j < 3; j++) {
                        data.remove(0);
                    }
                }
                else if(data.size() < 5 && data.size() > 0){
                    history.setObject1(toHistoryObject(data.get(0)));
                    history.setObject2(toHistoryObject(data.get(1)));
                    history.setObject3(toHistoryObject(data.get(2)));
                    history.setObject4(toHistoryObject(data.get(3)));
                    history.setTimeSend(data.get(0).getDate(), data.get(3).getDate());
                    for (int j = 0; j < 4; j++) {
                        data.remove(0);
                    }
                }
                else if(data.size() > 0){
                    history.setObject1(toHistoryObject(data.get(0)));
                    history.setObject2(toHistoryObject(data.get(1)));
                    history.setObject3(toHistoryObject(data.get(2)));
                    history.setObject4(toHistoryObject(data.get(3)));
                    history.setObject5(toHistoryObject(data.get(4)));
                    history.setTimeSend(data.get(0).getDate(), data.get(4).getDate());
                    for (int j = 0; j < 5; j++) {
                        data.remove(0);
                    }
                }

                // Slots left unset stay null, and drawHistoryPage skips a receiver row whose slot
                // is null.
                receiverHistories.add(history);
            }
        }
    }

    /**
     * Builds receipt pages from bdoReceipts. Every page carries the kanji name as its label,
     * today's date, the account number and the branch number from the logged-on account.
     */
    private void buildReceiptPages() {
        // Clearing first keeps a rebuild from appending to pages that were already built.
        receiptPages.clear();
        int remaining = bdoReceipts.size();

        // The lower value holds the account number and the upper value the branch number; the
        // detail drawers print them as upper-lower.
        String customerCode = AzureLogonManager.getInstance().getAccountNumber();
        String customerName = AzureLogonManager.getInstance().getBranchNumber();
        String customerJpName = AzureLogonManager.getInstance().getKanjiName();

        if (remaining > 0) {
            int pageCapacity = 4;
            // The first page takes at most four records: with 9 records it takes 4 and leaves 5.
            int pageCount = (int) Math.min(remaining, pageCapacity);

            // first page holds up to four receipts
            ValueRange firstPage = new ValueRange();
            firstPage.setLabel(customerJpName);
            firstPage.setStartValue(ObvoTraUtils.formatDateWithPattern(
                    ObvoTraUtils.getNowDateTimeText(),
                    "yyyy / MM / dd"));
            firstPage.setLowerValue(customerCode);
            firstPage.setUpperValue(customerName);
            // Each record goes into its numbered slot and into the item list at the same position;
            // the detail drawers iterate only the item list.
            for (int i = 0; i < pageCount; i++) {
                switch (i) {
                    case 0:
                        firstPage.setFirst(bdoReceipts.get(i));
                        break;
                    case 1:
                        firstPage.setSecond(bdoReceipts.get(i));
                        break;
                    case 2:
                        firstPage.setThird(bdoReceipts.get(i));
                        break;
                    case 3:
                        firstPage.setFourth(bdoReceipts.get(i));
                        break;
                }
                RemittanceRecord item = bdoReceipts.get(i);
                firstPage.insertItem(item, i);
            }
            // Drops the first-page records so the later pages can index the remainder from zero.
            for(int i = 0; i < pageCount; i++) {
                bdoReceipts.remove(0);
            }
            // Every page gets the whole calendar year as its range, for example 2021/1/1 to
            // 2021/12/31.
            firstPage.formatRange(year + "/1/1", year + "/12/31");
            receiptPages.add(firstPage);

            // following pages hold up to six receipts each
            remaining = bdoReceipts.size();
            // Later pages take six records each. quotient is the ceiling of remaining over six, so
            // 5 left give one page and 13 give three.
            if (remaining > 0) {
                int itemPerPage = 6;
                int quotient = remaining / itemPerPage;
                int remainder = remaining % itemPerPage;
                if (remainder != 0) ++quotient;
                // index runs over the whole remainder across pages, while nPage counts the records
                // on the current page; the inner loop leaves after six records or when the list
                // runs out.
                int index = 0;
                int nPage = 0;
                for (int k = 0; k < quotient; k++) {
                    ValueRange rangeClass = new ValueRange();
                    rangeClass.setLabel(customerJpName);
                    rangeClass.setStartValue(ObvoTraUtils.formatDateWithPattern(
                            ObvoTraUtils.getNowDateTimeText(),
                            "yyyy / MM / dd"));
                    rangeClass.setLowerValue(customerCode);
                    rangeClass.setUpperValue(customerName);

                    while (index < remaining) {
                        // index % 6 is the slot on the current page: with 13 remaining, indexes 6
                        // to 11 fill slots 0 to 5 of the second page and index 12 fills slot 0 of
                        // the third.
                        switch (index % itemPerPage) {
                            case 0:
                                rangeClass.setFirst(bdoReceipts.get(index));
                                break;
                            case 1:
                                rangeClass.setSecond(bdoReceipts.get(index));
                                break;
                            case 2:
                                rangeClass.setThird(bdoReceipts.get(index));
                                break;
                            case 3:
                                rangeClass.setFourth(bdoReceipts.get(index));
                                break;
                            case 4:
                                rangeClass.setFifth(bdoReceipts.get(index));
                                break;
                            case 5:
                                rangeClass.setSixth(bdoReceipts.get(index));
                                break;
                        }
                        RemittanceRecord item = bdoReceipts.get(index);
                        rangeClass.insertItem(item, index % itemPerPage);
                        index++;
                        nPage++;
                        // A full page ends the inner loop; the outer loop then starts a fresh
                        // ValueRange while index keeps its position.
                        if (nPage % itemPerPage == 0) {
                            rangeClass.formatRange(year + "/1/1", year + "/12/31");
                            nPage = 0;
                            break;
                        }
                    }

                    // When the count is not a multiple of six, every page passes through here,
                    // which gives the short last page its range even though nPage never reached
                    // six there.
                    if (remainder != 0) {
                        rangeClass.formatRange(year + "/1/1", year + "/12/31");
                    }
                    receiptPages.add(rangeClass);
                }
            }
        }
    }

    /**
     * Builds the WURemittance page models the same way as buildReceiptPages, after sorting
     * wuReceipts by remit sequence. A null list leaves receiptPages empty, so no transaction pages
     * are rendered.
     */
    private void buildWuPages() {
        receiptPages.clear();
        if(wuReceipts == null)
            return;
        int remaining = wuReceipts.size();
        if(remaining > 1) {
            // Sorting is skipped for a single record; compareByDate puts the smaller remit
            // sequence first.
            Collections.sort(wuReceipts, (r1, r2) -> {
                return compareByDate(r1, r2);
            });
        }

        String customerCode = AzureLogonManager.getInstance().getAccountNumber();
        String customerName = AzureLogonManager.getInstance().getBranchNumber();
        String customerJpName = AzureLogonManager.getInstance().getKanjiName();

        if (remaining > 0) {
            int pageCapacity = 4;
            int pageCount = (int) Math.min(remaining, pageCapacity);

            // The first page is built as in buildReceiptPages, from the start of the sorted list.
            ValueRange firstPage = new ValueRange();
            firstPage.setLabel(customerJpName);
            firstPage.setStartValue(ObvoTraUtils.formatDateWithPattern(
                    ObvoTraUtils.getNowDateTimeText(),
                    "yyyy / MM / dd"));
            firstPage.setLowerValue(customerCode);
            firstPage.setUpperValue(customerName);
            for (int i = 0; i < pageCount; i++) {
                switch (i) {
                    case 0:
                        firstPage.setFirst(wuReceipts.get(i));
                        break;
                    case 1:
                        firstPage.setSecond(wuReceipts.get(i));
                        break;
                    case 2:
                        firstPage.setThird(wuReceipts.get(i));
                        break;
                    case 3:
                        firstPage.setFourth(wuReceipts.get(i));
                        break;
                }
                RemittanceRecord2 item = wuReceipts.get(i);
                firstPage.insertItem(item, i);
            }
            // Sorted order is kept: the first four are removed, and the rest start at index 0 for
            // the six-per-page loop.
            for(int i = 0; i < pageCount; i++) {
                wuReceipts.remove(0);
            }
            firstPage.formatRange(year + "/1/1", year + "/12/31");
            receiptPages.add(firstPage);

                remaining = wuReceipts.size();
                if (remaining > 0) {
                    int itemPerPage = 6;
                    int quotient = remaining / itemPerPage;
                    int remainder = remaining % itemPerPage;
                    if (remainder != 0) ++quotient;
                    int index = 0;
                    int nPage = 0;
                    // Same paging as buildReceiptPages: quotient pages, with index continuing
                    // across them and the slot given by index % 6.
                    for (int k = 0; k < quotient; k++) {
                        ValueRange rangeClass = new ValueRange();
                        rangeClass.setLabel(customerJpName);
                        rangeClass.setStartValue(ObvoTraUtils.formatDateWithPattern(
                                ObvoTraUtils.getNowDateTimeText(),
                                "yyyy / MM / dd"));
                        rangeClass.setLowerValue(customerCode);
                        rangeClass.setUpperValue(customerName);

                        while (index < remaining) {
                            switch (index % itemPerPage) {
                                case 0:
                                    rangeClass.setFirst(wuReceipts.get(index));
                                    break;
                                case 1:
                                    rangeClass.setSecond(wuReceipts.get(index));
                                    break;
                                case 2:
                                    rangeClass.setThird(wuReceipts.get(index));
                                    break;
                                case 3:
                                    rangeClass.setFourth(wuReceipts.get(index));
                                    break;
                                case 4:
                                    rangeClass.setFifth(wuReceipts.get(index));
                                    break;
                                case 5:
                                    rangeClass.setSixth(wuReceipts.get(index));
                                    break;
                            }
                            RemittanceRecord2 item = wuReceipts.get(index);
                            rangeClass.insertItem(item, index % itemPerPage);
                            index++;
                            nPage++;
                            if (nPage % itemPerPage == 0) {
                                rangeClass.formatRange(year + "/1/1", year + "/12/31");
                                nPage = 0;
                                break;
                            }
                        }

                        if (remainder != 0) {
                            rangeClass.formatRange(year + "/1/1", year + "/12/31");
                        }
                        receiptPages.add(rangeClass);
                    }
                }
        }
    }

    /**
     * Builds one full-page bitmap holding up to two receipt images, one above the other, plus a
     * page number. Both images are first placed on white slots of equal size, so the layout is the
     * same whatever the image sizes.
     */
    private Bitmap composePage(Bitmap bitmap1, Bitmap bitmap2, String pageNumber){

        // A null image still yields a blank white slot, so the first slot always has a height to
        // place the second one by.
        Bitmap outputSquare1 = createSlotBitmap(bitmap1);
        Bitmap outputSquare2 = createSlotBitmap(bitmap2);

        Typeface tf = ObvoTraUtils.getOverpassTypeface(context);

        // The bitmap size matches the PDF page in points, 992 by 1403 pixels after truncation, so
        // the image drawn at 0,0 covers the page at one pixel per point.
        int width = (int)(pageWidth * pageScale),height = (int) (pageHeight * pageScale);
        // RGB_565 stores no alpha, so the page is filled with white before anything is drawn on
        // it.
        Bitmap result = Bitmap.createBitmap(width,height, Bitmap.Config.RGB_565);
        Canvas mCanvas = new Canvas(result);
        mCanvas.drawColor(Color.WHITE);

        // Top margin of 205 design units, 164 pixels after scaling.
        int topOffset = 205;
        if(outputSquare1 != null)
            mCanvas.drawBitmap(outputSquare1, 20 * pageScale, topOffset * pageScale, null);
        if(outputSquare2 != null) {
            int heightOffset = outputSquare1.getHeight();
            // The second slot starts below the first slot plus two margins: 456 + 205 + 205 = 866,
            // drawn at 692.8 pixels.
            int heightOffset2 = heightOffset + topOffset + topOffset;
            mCanvas.drawBitmap(outputSquare2, 20 * pageScale, heightOffset2 * pageScale, null);
        }
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(30);
        paint.setShadowLayer(1f, 0f, 1f, Color.WHITE);
        paint.setTypeface(tf);
        // Page number at x 496 and y 1380 pixels. Here the y is the Canvas baseline and grows
        // downward, with no flip as in the PDF helpers.
        mCanvas.drawText(pageNumber, 620.0f * pageScale,1725 * pageScale,paint);
        return result;
    }

    /**
     * Formats the calendar-year inquiry period: 2021 gives "2021 / 1 / 1  〜 2021 / 12 / 31".
     */
    private String periodText(int yearValue) {
        return yearValue + " / 1 / 1  〜 " + yearValue + " / 12 / 31";
    }

    /**
     * Draws the fixed content of the first transaction page: titles chosen by remittanceType, the
     * issuer lines, the intro text, the account, period and creation-date captions, the stamp
     * image, and the shaded column header with its grid and captions. It also draws four empty row
     * frames and the footer notes. drawBdoDetails fills in the values, at positions that match
     * these captions.
     */
    private void drawWuHeader(
            PDPageContentStream stream,
            PDImageXObject amount,
            PDFont fontRegular,
            PDFont fontBold
    ) throws Exception {
        // WURemittance gets its own pair of titles; every other type, both BDO types included,
        // uses the second pair.
        if(remittanceType == RemittanceType.WURemittance) {
            drawCenteredText(stream, "海外送金取引内容のお知らせ(アクメ金融海外送金サービス Western Union)",
                    163, 121, 952.8f, 23,
                    fontRegular, 25);
            drawCenteredText(stream, "(ACME FINANCE International Money Transfer Service Western Union)",
                    163, 182, 952.8f, 23,
                    fontBold, 23);
        }
        else{
            drawCenteredText(stream, "海外送金取引内容のお知らせ(アクメ金融フィリピン送金サービス with BDO Unibank)",
                    163, 121, 952.8f, 23,
                    fontRegular, 25);
            drawCenteredText(stream, "(ACME FINANCE Philippine Money Transfer Service with BDO Unibank)",
                    163, 182, 952.8f, 23,
                    fontBold, 23);
        }
        drawCenteredText(stream, "Notice of Details of International Money Transfer Transactions",
                163, 152, 952.8f, 23,
                fontBold, 23);

        // Issuer lines at the top right, followed by the intro sentence in both languages.
        drawText(stream,"株式会社　アクメ金融", 919.9f,246, fontRegular, 21);
        drawText(stream,"Acme Finance, Ltd.", 970,274, fontBold, 21);

        drawText(stream,"当社の海外送金サービスによりご依頼いただいた海外送金取引きの内容について、以下のとおりお知らせいたします。", 79,321, fontRegular, 21);
        drawText(stream,"Please be informed of the details of the international money transfer transactions requested by you through", 79,353, fontBold, 19);
        drawText(stream,"our International Money Transfer Service.", 79,385, fontBold, 19);

        // Captions only; drawBdoDetails prints the matching values to their right at nearly the
        // same heights.
        drawText(stream,"店番・口座番号/Branch Account number：", 627,419, fontRegular, 17);
        drawText(stream,"照会期間/Inquiry period ：", 627,445, fontRegular, 17);
        drawText(stream,"作成日/Date created ： ", 627,477, fontRegular, 17);

        // Stamp image with its lower-left corner at x 907.04 and y 1168.8 points; drawImage takes
        // PDF coordinates, so the design y is flipped here by hand.
        stream.drawImage(amount, 1133.8f * pageScale, (pageHeight - 293) * pageScale);

        //grid
        stream.setNonStrokingColor(242, 242, 242);
        // Shaded band over the header rows from design y 497 to 664.8; drawHeaderFrame then fills
        // the same area again and adds its border and dividers.
        stream.addRect(76 * pageScale, (pageHeight - 664.8f) * pageScale, 1073.4f * pageScale, 167.8f * pageScale);
        stream.fill();

    // rectangle with border

        drawHeaderFrame(stream, 0);
    //grid data
        stream.setNonStrokingColor(0, 0, 0);

        // No.
        drawCenteredText(stream, "No",
                75, 589.9f, 34.7f,16,
                fontBold, labelFontSize);

        // 取引日
        drawCenteredText(stream, "取引日",
                109.7f, 552, 139.3f,16,
                fontRegular, labelFontSize);

        drawCenteredText(stream, "Date of",
                109.7f, 567, 139.3f,16,
                fontBold, labelFontSize);

        drawCenteredText(stream, "Transaction",
                109.7f, 582, 139.3f,16,
                fontBold, labelFontSize);

        drawCenteredText(stream, "（取引時刻）",
                109.7f, 597, 139.3f,16,
                fontRegular, labelFontSize);

        drawCenteredText(stream, "(Time of",
                109.7f, 612, 139.3f,16,
                fontBold, labelFontSize);

        drawCenteredText(stream, "Transaction)",
                109.7f, 628, 139.3f,16,
                fontBold, labelFontSize);

        // 受取人名／Receiver
        drawCenteredText(stream, "受取人名／Receiver",
                249.2f, 520, 899.3f,16,
                fontRegular, labelFontSize);

        // Caption of the identifier column: a transfer control number for WURemittance and a
        // reference number for the other types. The detail drawers fill it from getMtcn or
        // getRefNo.
        if(remittanceType == RemittanceType.WURemittance) {
            drawCenteredText(stream, "送金処理番号（MTCN）",
                    249, 549, 224.5f, 16,
                    fontRegular, labelFontSize);

            drawCenteredText(stream, "Money Transfer Control Number(MTCN)",
                    249, 565, 224.5f, 16,
                    fontBold, labelFontSize);
        }
        else {
            drawCenteredText(stream, "リファレンスナンバー",
                    249, 549, 224.5f, 16,
                    fontRegular, labelFontSize);

            drawCenteredText(stream, "ReferenceNumber",
                    249, 565, 224.5f, 16,
                    fontBold, labelFontSize);
        }
        // 受取金額 通貨
        drawCenteredText(stream, "受取金額 通貨",
                473.5f, 549, 224.5f,16,
                fontRegular, labelFontSize);

        drawCenteredText(stream, "Amount to be Received",
                473.5f, 565, 224.5f,16,
                fontBold, labelFontSize);

        // 為替レート
        drawCenteredText(stream, "為替レート",
                698, 549, 224.5f,16,
                fontRegular, labelFontSize);

        drawCenteredText(stream, "Exchange Rate",
                698, 565, 224.5f,16,
                fontBold, labelFontSize);

        // テストクエスチョン/アンサー有無
        drawCenteredText(stream, "テストクエスチョン/アンサー有無",
                924, 549, 224.5f,16,
                fontRegular, labelFontSize);

        drawCenteredText(stream, "Test Question/Answer Yes/No",
                924, 565, 224.5f,16,
                fontBold, labelFontSize);


        //受取国/Payout Country

        drawCenteredText(stream, "受取国/Payout Country",
                249.2f, 592, 899.3f,16,
                fontRegular, labelFontSize);


        // 送金額（円）

        drawCenteredText(stream, "送金額（円）",
                249, 620, 224.5f,16,
                fontRegular, labelFontSize);

        drawCenteredText(stream, "JPY Send Amount",
                249, 636, 224.5f,16,
                fontBold, labelFontSize);

        // 送金手数料（円）
        drawCenteredText(stream, "送金手数料（円）",
                473.5f, 620, 224.5f,16,
                fontRegular, labelFontSize);

        drawCenteredText(stream, "Send Charge",
                473.5f, 636, 224.5f,16,
                fontBold, labelFontSize);

        //ATM時間外手数料（円）
        drawCenteredText(stream, "ATM時間外手数料（円）",
                698, 620, 224.5f,16,
                fontRegular, labelFontSize);

        drawCenteredText(stream, "ATM Overtime Service Fee",
                698, 636, 224.5f,16,
                fontBold, labelFontSize);


        //引落額合計（円）
        drawCenteredText(stream, "引落額合計（円）",
                924, 620, 224.5f,16,
                fontRegular, labelFontSize);

        drawCenteredText(stream, "Total Debit Amount",
                924, 636, 224.5f,16,
                fontBold, labelFontSize);

        //送金目的 / Purpose of Remittance
        drawCenteredText(stream, "送金目的 / Purpose of Remittance",
                249.2f, 659, 899.3f,16,
                fontRegular, labelFontSize);


        //rectangle with border
        drawRowFrame(stream, 0);
        // Offsets step by 159.1, the row pitch the detail drawers use, so frame k lines up with
        // record k; the first page has four frames because it holds at most four records.
        drawRowFrame(stream, 159.1f);
        drawRowFrame(stream, 318.2f);
        drawRowFrame(stream, 477.30002f);

        // Footer notes and form code differ by type; the notes for other types state that the
        // test-question column does not apply.
        if(remittanceType == RemittanceType.WURemittance) {
            // important note
            drawText(stream, "※テストクエスチョン/アンサー有無　：　有りの場合、「 ＊ 」が表示されます。", 76.5f, 1340, fontRegular, 16);
            drawText(stream, "　Test Question / Answer Yes/No　 ： In case of Yes, \" * \" mark shall be shown.", 76.5f, 1361, fontBold, 16);

            drawText(stream, "※送金処理番号（MTCN）とその他の海外送金取引きの内容は、受取りに必要となりますので、受取人にお伝えください。また、これらの海外送金取引きの", 76.5f, 1420, fontRegular, 16);
            drawText(stream, "　内容は、大切にお取扱いいただき、受取人以外には伝えないでください。お客さまおよび受取人以外の第三者の海外送金サービスの利用により生じた", 76.5f, 1445, fontRegular, 16);
            drawText(stream, "　損害については、当社は一切責任を負いません。", 76.5f, 1468, fontRegular, 16);

            drawText(stream, "Important note:", 76.5f, 1497, fontBold, 15);
            drawText(stream, "- Please notify the intended receiver of the transaction details, such as the Money Transfer Control Number(MTCN) to facilitate collection of the funds. ", 76.5f, 1520, fontBold, 15);
            drawText(stream, "Also, please handle these details with care and do not disclose them to anyone other than the intended receiver. We will not be liable for any damages arising ", 76.5f, 1543, fontBold, 15);
            drawText(stream, "from the use of such details by any third party other than you or the receiver.", 76.5f, 1566, fontBold, 15);

            // Form code at the bottom left, 24 design units above the bottom edge of the page.
            drawText(stream, "PA.287.00 (21.10)", 42, pageHeight - 24, fontBold, 16);
        }
        else{
            drawText(stream, "※テストクエスチョン/アンサー有無　：　本項目は使用いたしません", 76.5f, 1340, fontRegular, 16);
            drawText(stream, "  Test Question / Answer Yes/No  : Not available", 76.5f, 1361, fontBold, 16);

            drawText(stream, "※リファレンスナンバーとその他の海外送金取引きの内容は、受取りに必要となりますので、受取人にお伝えください。また、これらの海外送金取引きの", 76.5f, 1420, fontRegular, 16);
            drawText(stream, "　内容は、大切にお取扱いいただき、受取人以外には伝えないでください。お客さまおよび受取人以外の第三者の海外送金サービスの利用により生じ", 76.5f, 1445, fontRegular, 16);
            drawText(stream, "　た損害については、当社は一切責任を負いません。", 76.5f, 1468, fontRegular, 16);

            drawText(stream, "Important note:", 76.5f, 1497, fontBold, 15);
            drawText(stream, "-- Please notify the intended receiver of the transaction details, such as the Reference Number to facilitate collection of the funds. Also, please handle these", 76.5f, 1520, fontBold, 15);
            drawText(stream, "details with care and do not disclose them to anyone other than the intended receiver. We will not be liable for any damages arising from the use of such", 76.5f, 1543, fontBold, 15);
            drawText(stream, "details by any third party other than you or the receiver.", 76.5f, 1566, fontBold, 15);

            drawText(stream, "PA.288.00(21.10)", 42, pageHeight - 24, fontBold, 16);
        }
    }

    /**
     * Draws the shorter fixed content used on every transaction page after the first: titles, form
     * code, the three captions, and the column header with six row frames. Everything is moved
     * 156.3 units higher because the issuer lines, intro text, stamp and notes are left out.
     * drawWuDetails fills it with values positioned to match.
     */
    private void drawBdoHeader(PDPageContentStream stream,
                               PDFont fontRegular,
                               PDFont fontBold) throws Exception
    {
        // The same title choice as in drawWuHeader, with the form code drawn at x 60 instead of
        // 42.
        if(remittanceType == RemittanceType.WURemittance) {
            drawCenteredText(stream, "海外送金取引内容のお知らせ(アクメ金融海外送金サービス Western Union)",
                    163, 121, 952.8f, 23,
                    fontRegular, 25);
            drawCenteredText(stream, "(ACME FINANCE International Money Transfer Service Western Union)",
                    163, 182, 952.8f, 23,
                    fontBold, 23);
            drawText(stream, "PA.287.00 (21.10)", 60, pageHeight - 24, fontBold, 16);
        }
        else{
            drawCenteredText(stream, "海外送金取引内容のお知らせ(アクメ金融フィリピン送金サービス with BDO Unibank)",
                    163, 121, 952.8f, 23,
                    fontRegular, 25);
            drawCenteredText(stream, "(ACME FINANCE Philippine Money Transfer Service with BDO Unibank)",
                    163, 182, 952.8f, 23,
                    fontBold, 23);
            drawText(stream, "PA.288.00(21.10)", 60, pageHeight - 24, fontBold, 16);
        }
        drawCenteredText(stream, "Notice of Details of International Money Transfer Transactions",
                163, 152, 952.8f, 23,
                fontBold, 23);

        // Captions moved up to 243, 270 and 296; drawWuDetails prints the values at 246, 273 and
        // 301.
        drawText(stream,"店番・口座番号/Branch Account number：", 624,243, fontRegular, 17);
        drawText(stream,"照会期間/Inquiry period ：", 624, 270, fontRegular, 17);
        drawText(stream,"作成日/Date created ： ", 624,296, fontRegular, 17);

        // rectangle with border

        drawHeaderFrame(stream, -156.3f);

        //grid data
        stream.setNonStrokingColor(0, 0, 0);

        // No.
        drawCenteredText(stream, "No",
                75, 433.60004f, 34.7f,16,
                fontBold, labelFontSize);

        // 取引日
        drawCenteredText(stream, "取引日",
                109.7f, 395.7f, 139.3f,16,
                fontRegular, labelFontSize);

        drawCenteredText(stream, "Date of",
                109.7f, 410.7f, 139.3f,16,
                fontBold, labelFontSize);

        drawCenteredText(stream, "Transaction",
                109.7f, 425.7f, 139.3f,16,
                fontBold, labelFontSize);

        drawCenteredText(stream, "（取引時刻）",
                109.7f, 440.7f, 139.3f,16,
                fontRegular, labelFontSize);

        drawCenteredText(stream, "(Time of",
                109.7f, 455.7f, 139.3f,16,
                fontBold, labelFontSize);

        drawCenteredText(stream, "Transaction)",
                109.7f, 471.7f, 139.3f,16,
                fontBold, labelFontSize);

        // 受取人名／Receiver
        drawCenteredText(stream, "受取人名／Receiver",
                249.2f, 363.7f, 899.3f,16,
                fontRegular, labelFontSize);

        if(remittanceType == RemittanceType.WURemittance) {
            drawCenteredText(stream, "送金処理番号（MTCN）",
                    249, 392.7f, 224.5f, 16,
                    fontRegular, labelFontSize);

            drawCenteredText(stream, "Money Transfer Control Number(MTCN)",
                    249, 408.7f, 224.5f, 16,
                    fontBold, labelFontSize);
        }
        else {
            drawCenteredText(stream, "リファレンスナンバー",
                    249, 392.7f, 224.5f, 16,
                    fontRegular, labelFontSize);

            drawCenteredText(stream, "ReferenceNumber",
                    249, 408.7f, 224.5f, 16,
                    fontBold, labelFontSize);
        }
        // 受取金額 通貨
        drawCenteredText(stream, "受取金額 通貨",
                473.5f, 392.7f, 224.5f,16,
                fontRegular, labelFontSize);

        drawCenteredText(stream, "Amount to be Received",
                473.5f, 408.7f, 224.5f,16,
                fontBold, labelFontSize);

        // 為替レート
        drawCenteredText(stream, "為替レート",
                698, 392.7f, 224.5f,16,
                fontRegular, labelFontSize);

        drawCenteredText(stream, "Exchange Rate",
                698, 408.7f, 224.5f,16,
                fontBold, labelFontSize);

        // テストクエスチョン/アンサー有無
        drawCenteredText(stream, "テストクエスチョン/アンサー有無",
                924, 392.7f, 224.5f,16,
                fontRegular, labelFontSize);

        drawCenteredText(stream, "Test Question/Answer Yes/No",
                924, 408.7f, 224.5f,16,
                fontBold, labelFontSize);


        //受取国/Payout Country

        drawCenteredText(stream, "受取国/Payout Country",
                249.2f, 438.7f, 899.3f,16,
                fontRegular, labelFontSize);


        // 送金額（円）

        drawCenteredText(stream, "送金額（円）",
                249, 463.7f, 224.5f,16,
                fontRegular, labelFontSize);

        drawCenteredText(stream, "JPY Send Amount",
                249, 479.7f, 224.5f,16,
                fontBold, labelFontSize);

        // 送金手数料（円）
        drawCenteredText(stream, "送金手数料（円）",
                473.5f, 463.7f, 224.5f,16,
                fontRegular, labelFontSize);

        drawCenteredText(stream, "Send Charge",
                473.5f, 479.7f, 224.5f,16,
                fontBold, labelFontSize);

        //ATM時間外手数料（円）
        drawCenteredText(stream, "ATM時間外手数料（円）",
                698, 463.7f, 224.5f,16,
                fontRegular, labelFontSize);

        drawCenteredText(stream, "ATM Overtime Service Fee",
                698, 479.7f, 224.5f,16,
                fontBold, labelFontSize);

        //引落額合計（円）
        drawCenteredText(stream, "引落額合計（円）",
                924, 463.7f, 224.5f,16,
                fontRegular, labelFontSize);

        drawCenteredText(stream, "Total Debit Amount",
                924, 479.7f, 224.5f,16,
                fontBold, labelFontSize);

        //送金目的 / Purpose of Remittance
        drawCenteredText(stream, "送金目的 / Purpose of Remittance",
                249.2f, 498.7f, 899.3f,16,
                fontRegular, labelFontSize);


        //rectangle with border
        drawRowFrame(stream, -156.3f);
        // Six frames 159.1 units apart starting at -156.3, matching the six records a later page
        // holds; the last frame ends at 823.9 + 639.2 = 1463.1.
        drawRowFrame(stream, 2.800003f);
        drawRowFrame(stream, 161.90001f);
        drawRowFrame(stream, 321);
        drawRowFrame(stream, 480.10004f);
        drawRowFrame(stream, 639.2f);
    }

    /**
     * Returns a new white bitmap of 960 by 456 pixels with the given image centred on it; a null
     * image gives a blank slot. An image larger than the slot gets negative offsets and is cut off
     * evenly on both sides.
     */
    private Bitmap createSlotBitmap(Bitmap bitmap) {
        int width = (int)(1200 * pageScale), height = (int)(570 * pageScale);
        Bitmap slotBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        // create a canvas for the output bitmap
        Canvas outputCanvas = new Canvas(slotBitmap);
        outputCanvas.drawColor(Color.WHITE);
        // draw image centered on the canvas
        if(bitmap != null) {
            int canvasWidth = outputCanvas.getWidth();
            int canvasHeight = outputCanvas.getHeight();
            // Integer division centres the image: a 608 by 456 image on the 960 by 456 slot lands
            // at x 176, y 0.
            outputCanvas.drawBitmap(bitmap, (canvasWidth - bitmap.getWidth())/2, (canvasHeight - bitmap.getHeight())/2, null);
        }
        return slotBitmap;
    }

    /**
     * Strokes the frame of one record row and its inner dividers; offset moves the whole row down
     * in design units, so offsets 0 and 159.1 stack two rows without a gap. Errors are logged and
     * swallowed, so the rest of the page still gets drawn.
     */
    private void drawRowFrame(PDPageContentStream stream, float offset) {
        try {
            stream.setNonStrokingColor(0, 0, 0);
            // addRect takes the lower-left corner, so the row bottom at design y 823.9 + offset is
            // flipped. The height of 159.1 puts the top at 664.8 + offset, which is the bottom of
            // the header band when offset is 0.
            stream.addRect(76.0f * pageScale, (pageHeight - (823.9f + offset)) * pageScale, 1073.4f * pageScale, 159.1f * pageScale);
            stream.stroke();

            AppLog.logInfo("TAG", "drawFrameLineData: " + offset);
            // Verticals at 109.9 and 248 separate the No, date and detail columns over the full
            // row height.
            drawLine(stream,
                    109.9f, 664.8f + offset,
                    109.9f, 823.9f + offset);

            drawLine(stream,
                    248, 664.8f + offset,
                    248, 823.9f + offset);

            // Horizontal lines split the detail area into bands for name, identifier and rates,
            // country, yen amounts and purpose, the same order as the header captions.
            drawLine(stream,
                    248, 725 + offset,
                    1148.9f,  725 + offset);

            drawLine(stream,
                    248, 752 + offset,
                    1148.9f,  752 + offset);

            drawLine(stream,
                    248, 773.2f + offset,
                    1148.9f,  773.2f + offset);

            drawLine(stream,
                    248, 801.7f + offset,
                    1148.9f,  801.7f + offset);

            // Short verticals at x 473, 697.7 and 923.1 split only the two four-column bands.
            drawLine(stream,
            473, 725.4f + offset,
                    473, 752.7f + offset);

            drawLine(stream,
                    697.7f, 725.4f + offset,
                    697.5f, 752.7f + offset);

            drawLine(stream,
                    923.1f, 725.4f + offset,
                    923.1f, 752.7f + offset);

            drawLine(stream,
                    473, 773 + offset,
                    473, 801.7f + offset);

            drawLine(stream,
                    697.7f, 773 + offset,
                    697.7f, 801.7f + offset);

            drawLine(stream,
                    923.1f, 773 + offset,
                    923.1f, 801.7f + offset);

        } catch (IOException ex) {
            AppLog.logInfo("drawFrameLineData", ex.toString());
        } catch (Exception ex) {
            AppLog.logInfo("drawFrameLineData", ex.toString());
        }
    }

    /**
     * Fills and strokes the shaded column-header band from design y 497 + offset to 664.8 +
     * offset, then draws its dividers; drawBdoHeader passes -156.3 to lift it to 340.7 to 508.5.
     * The fill comes before the stroke and lines, so the grey does not cover them.
     */
    private void drawHeaderFrame(PDPageContentStream stream, float offset)
    {
        try {
            stream.setNonStrokingColor(242, 242, 242);
            stream.addRect(76 * pageScale, (pageHeight - (664.8f + offset)) * pageScale, 1073.4f * pageScale, 167.8f * pageScale);
            stream.fill();

            // The fill colour is reset to black because it stays set in the content stream, and
            // the text drawn afterwards is filled with it.
            stream.setNonStrokingColor(0, 0, 0);
            stream.addRect(76 * pageScale, (pageHeight - (664.8f + offset)) * pageScale, 1073.4f * pageScale, 167.8f * pageScale);
            stream.stroke();

            drawLine(stream,
                    109.9f, 497 + offset,
                    109.9f, 664.8f + offset);

            drawLine(stream,
                    248, 497 + offset,
                    248, 664.8f + offset);

            drawLine(stream,
                    248, 532 + offset,
                    1148.9f,  532 + offset);

            drawLine(stream,
                    248, 572 + offset,
                    1148.9f,  572 + offset);

            drawLine(stream,
                    248, 607 + offset,
                    1148.9f,  607 + offset);

            drawLine(stream,
                    248, 639.8f + offset,
                    1148.9f,  639.8f + offset);

            drawLine(stream,
                    473, 532 + offset,
                    473, 571.8f + offset);

            drawLine(stream,
                    697.5f, 532 + offset,
                    697.5f, 571.8f + offset);

            drawLine(stream,
                    923, 532 + offset,
                    923, 571.8f + offset);

            drawLine(stream,
                    473, 607 + offset,
                    473, 641 + offset);

            drawLine(stream,
                    697.5f, 607 + offset,
                    697.5f, 641 + offset);

            drawLine(stream,
                    923, 607 + offset,
                    923, 641 + offset);

        } catch (IOException ex) {
            AppLog.logInfo("drawFrameLineHeader", ex.toString());
        } catch (Exception ex) {
            AppLog.logInfo("drawFrameLineHeader", ex.toString());
        }
    }

    /**
     * Strokes one line between two design-space points, scaling by pageScale and flipping y so
     * that design y 0 is the top of the page. It sets the fill colour; the line itself uses the
     * stroking colour the stream already holds, which the render loops set to black.
     */
    private void drawLine(
            PDPageContentStream stream,
            float x1, float y1,
            float x2, float y2) throws Exception {

        float scale = pageScale;
        stream.setNonStrokingColor(0, 0, 0);
        // Example: y1 of 664.8 maps to 1403.2 - 531.84 = 871.36 points.
        stream.moveTo(x1 * scale, (float)(pageHeight * pageScale - y1 * scale));
        stream.lineTo(x2 * scale, (float)(pageHeight * pageScale - y2 * scale));
        stream.stroke();//end line
    }

    /**
     * Same mapping as drawLine, but it sets the line width first. The width is in PDF points, not
     * scaled, and it stays in effect for later strokes on the stream.
     */
    private void drawLineWidth(PDPageContentStream stream,
                               float x1, float y1,
                               float x2, float y2, float height) throws Exception
    {
        float scale = pageScale;
        stream.setNonStrokingColor(0, 0, 0);
        stream.setLineWidth(height);
        stream.moveTo(x1 * scale, (float)(pageHeight * pageScale - y1 * scale));
        stream.lineTo(x2 * scale, (float)(pageHeight * pageScale - y2 * scale));
        stream.stroke();
    }

    /**
     * Fills the first transaction page laid out by drawWuHeader: the addressee name,
     * branch-account, period, creation date and page number, then one row for each item of the
     * ValueRange. Each item is read as RemittanceRecord2 for WURemittance and as RemittanceRecord
     * otherwise, flattened into strings, and passed to drawWuRow, whose positions fit that header.
     */
    private void drawBdoDetails(PDPageContentStream stream,
                                ValueRange range,
                                int index,
                                PDFont fontRegular,
                                PDFont fontBold) throws Exception
    {

        // The addressee is the label set by the page builder, followed by a fixed suffix.
        drawText(stream,range.getLabel() + " 様", 40,214, fontRegular, 22);

        // Prints the upper value and then the lower value, which is the branch number and then the
        // account number as the page builders set them.
        drawText(stream,range.getUpperValue() + "-" + range.getLowerValue(),952,420, fontRegular, 18);
        drawText(stream,range.getRangeText(),833,446, fontRegular, 18);
        // The start value holds the creation date that the page builder formatted as yyyy / MM /
        // dd.
        drawText(stream,range.getStartValue(),806, 478, fontRegular, 18);

        // paging
        drawText(stream,currentPage + " / " + totalPages, (float)pageWidth/2,1716, fontRegular, 18);

        // The page number above starts at the horizontal centre of the page rather than being
        // centred on it, and this method does not advance it; renderReceiptPages does. Items are
        // visited in slot order, and rowOffset moves each one 159.1 units further down.
        Iterator iterator = range.getItems().iterator();
        int rowOffset = 0;

        while (iterator.hasNext())
        {
            // The fields start as null on each pass, so a null record, or a field that one record
            // type lacks, leaves that cell blank in the row drawer.
            String itemTransactionDate = null;
            String itemTransactionNumber = null;
            String itemFirstName = null;
            String itemLastName = null;
            String itemMtcn = null;
            String itemAmountReceived = null;
            String itemCurrency = null;
            String itemRate = null;
            String itemCountry = null;
            String itemSendAmount = null;
            String itemSendCharge = null;
            String itemTotalAmount = null;
            String itemPurposeCode = null;
            String itemPurposeJp = null;
            String itemPurposeEn = null;
            String itemOverTimeFee = null;
            if (remittanceType == RemittanceType.WURemittance)
            {
                // The cast follows remittanceType, so the list must hold the record class that
                // matches the type chosen by the constructor.
                RemittanceRecord2 item = (RemittanceRecord2)iterator.next();
                if(item != null) {
                    itemTransactionDate = item.getRemitDate();
                    itemTransactionNumber = item.getRemitTime();
                    itemFirstName = item.getRcverFirstName();
                    itemLastName = item.getRcverLastName();
                    itemMtcn = item.getMtcn();
                    itemAmountReceived = item.getRcvCcyAmt();
                    itemCurrency = item.getRcvCcyCd();
                    itemRate = item.getExchgRate();
                    itemCountry = item.getRcvCntryName();
                    // Amounts of RemittanceRecord2 are reformatted as integers; RemittanceRecord
                    // amounts are printed as stored.
                    itemSendAmount = ObvoTraUtils.formatAmountInteger(item.getRemitAmt());
                    itemSendCharge = ObvoTraUtils.formatAmountInteger(item.getRemitFee());
                    itemTotalAmount = ObvoTraUtils.formatAmountInteger(item.getTotalAmt());
                    itemPurposeCode = item.getPurposeCd();
                    itemPurposeJp = item.getPurposeJp();
                    itemPurposeEn = item.getPurposeEn();
                    itemOverTimeFee = ObvoTraUtils.formatAmountInteger(item.getOverTimeFee());
                }
            } else
            {
                // RemittanceRecord supplies no separate time, purpose texts or overtime fee. Those
                // stay null, so the row drawer takes the time from the date string, the purpose
                // from its code, and shows a dash for the fee.
                RemittanceRecord item = (RemittanceRecord)iterator.next();
                if(item != null) {
                    itemTransactionDate = item.getSetlDt();
                    itemFirstName = item.getRcvrFirstName();
                    itemLastName = item.getRcvrLastName();
                    itemMtcn = item.getRefNo();
                    itemAmountReceived = item.getLandedAmt();
                    itemCurrency = item.getRcvCcyCd();
                    itemRate = item.getCustFxRate();
                    itemCountry = item.getRcvCtryNm();
                    itemSendAmount = item.getAmount();
                    itemSendCharge = item.getFee();
                    itemTotalAmount = item.getTotal();
                    itemPurposeCode = item.getPurposeCd();
                }
            }
            // 159.1 is the row pitch shared with the header's row frames.
            drawWuRow(stream,159.1f,rowOffset,itemTransactionDate,itemTransactionNumber,itemFirstName,
                    itemLastName,itemMtcn,itemAmountReceived,itemCurrency,itemRate,itemCountry,
                    itemSendAmount,itemSendCharge,itemTotalAmount,itemPurposeCode,
                    itemPurposeJp, itemPurposeEn, itemOverTimeFee);
            rowOffset++;
        }
    }

    /**
     * Fills the pages after the first, laid out by drawBdoHeader. It reads the same fields and
     * items as drawBdoDetails, but the header values sit higher and the rows go to drawBdoRow,
     * whose positions are lifted to match.
     */
    private void drawWuDetails(PDPageContentStream stream,
                               ValueRange range,
                               int index,
                               PDFont fontRegular,
                               PDFont fontBold) throws Exception
    {

        drawText(stream,range.getLabel() + " 様", 40,214, fontRegular, 22);

        // Values at 246, 273 and 301 line up with the lifted captions of drawBdoHeader.
        drawText(stream,range.getUpperValue() + "-" + range.getLowerValue(),952,246, fontRegular, 18);
        drawText(stream,range.getRangeText(),833, 273, fontRegular, 18);
        drawText(stream,range.getStartValue(),806, 301, fontRegular, 18);

        // paging
        drawText(stream,currentPage + " / " + totalPages, (float)pageWidth/2,1716, fontRegular, 18);

        Iterator iterator = range.getItems().iterator();
        int rowOffset = 0;

        while (iterator.hasNext())
        {
            String itemTransactionDate = null;
            String itemTransactionNumber = null;
            String itemFirstName = null;
            String itemLastName = null;
            String itemMtcn = null;
            String itemAmountReceived = null;
            String itemCurrency = null;
            String itemRate = null;
            String itemCountry = null;
            String itemSendAmount = null;
            String itemSendCharge = null;
            String itemTotalAmount = null;
            String itemPurposeCode = null;
            String itemPurposeJp = null;
            String itemPurposeEn = null;
            String itemOverTimeFee = null;
            if (remittanceType == RemittanceType.WURemittance)
            {
                // The same record reading as in drawBdoDetails; only the row drawer differs.
                RemittanceRecord2 item = (RemittanceRecord2)iterator.next();
                if(item != null) {
                    itemTransactionDate = item.getRemitDate();
                    itemTransactionNumber = item.getRemitTime();
                    itemFirstName = item.getRcverFirstName();
                    itemLastName = item.getRcverLastName();
                    itemMtcn = item.getMtcn();
                    itemAmountReceived = item.getRcvCcyAmt();
                    itemCurrency = item.getRcvCcyCd();
                    itemRate = item.getExchgRate();
                    itemCountry = item.getRcvCntryName();
                    itemSendAmount = ObvoTraUtils.formatAmountInteger(item.getRemitAmt());
                    itemSendCharge = ObvoTraUtils.formatAmountInteger(item.getRemitFee());
                    itemTotalAmount = ObvoTraUtils.formatAmountInteger(item.getTotalAmt());
                    itemPurposeCode = item.getPurposeCd();
                    itemPurposeJp = item.getPurposeJp();
                    itemPurposeEn = item.getPurposeEn();
                    itemOverTimeFee = ObvoTraUtils.formatAmountInteger(item.getOverTimeFee());
                }
            } else
            {
                RemittanceRecord item = (RemittanceRecord)iterator.next();
                if(item != null) {
                    itemTransactionDate = item.getSetlDt();
                    itemFirstName = item.getRcvrFirstName();
                    itemLastName = item.getRcvrLastName();
                    itemMtcn = item.getRefNo();
                    itemAmountReceived = item.getLandedAmt();
                    itemCurrency = item.getRcvCcyCd();
                    itemRate = item.getCustFxRate();
                    itemCountry = item.getRcvCtryNm();
                    itemSendAmount = item.getAmount();
                    itemSendCharge = item.getFee();
                    itemTotalAmount = item.getTotal();
                    itemPurposeCode = item.getPurposeCd();
                }
            }
            // drawBdoRow places a row 160 design units higher than drawWuRow does, matching the
            // lifted frames.
            drawBdoRow(stream,159.1f,rowOffset,itemTransactionDate,itemTransactionNumber,itemFirstName,
                    itemLastName,itemMtcn,itemAmountReceived,itemCurrency,itemRate,itemCountry,
                    itemSendAmount,itemSendCharge,itemTotalAmount,itemPurposeCode,
                    itemPurposeJp, itemPurposeEn, itemOverTimeFee);
            rowOffset++;
        }
    }

    /**
     * Draws text with its baseline starting at design point x,y; position and size are both
     * multiplied by pageScale, and y is flipped. For y 214 at scale 0.8 the baseline sits at
     * 1403.2 - 171.2 = 1232 points.
     */
    private void drawText(
            PDPageContentStream stream,
            String contentText,
            float x,
            float y,
            PDFont font,
            float fontSize) throws Exception {

        float scale = pageScale;
        stream.beginText();
        stream.setFont(font, fontSize * scale);
        stream.newLineAtOffset(x * scale,pageHeight * pageScale - y * scale);
        stream.showText(contentText);
        stream.endText();//end text
    }

    /**
     * Centres text in a box of width w starting at x, measuring it with the font's glyph widths in
     * units per 1000 of font size; y is the baseline. Example: fontSize 25 gives 20 points, and a
     * string 20000 units wide is 400 points. The box width of 952.8 becomes 762.24, so with x 163
     * the text starts at 130.4 + 181.12 = 311.52.
     */
    private void drawCenteredText(
            PDPageContentStream stream,
            String contentText,
            float x,
            float y,
            float w,
            float h,
            PDFont font,
            float fontSize) throws Exception {

        float scale = pageScale;

        float fs = fontSize * scale;
        float tsw = font.getStringWidth(contentText) / 1000 * fs;
        float tsh = font.getFontDescriptor().getFontBoundingBox().getHeight();

        stream.beginText();
        stream.setFont(font, fs);
        stream.newLineAtOffset(x * scale + (w * scale - tsw) / 2.0f, (float)(pageHeight * pageScale - y * scale));
        stream.showText(contentText);
        stream.endText();//end text
    }

    /**
     * Places text in the box x, y, w, h: horizontally by textAlign, and vertically from the box
     * top y, lowered by half the space the font bounding-box height leaves. With fontSize 18, h 26
     * and a bounding-box height of 1000 units, tsh is 14.4 and hh is 20.8, so the baseline sits
     * 3.2 points below the scaled box top.
     */
    private void drawAlignedText(
            PDPageContentStream stream,
            String contentText,
            float x,
            float y,
            float w,
            float h,
            TextAlign textAlign,
            PDFont font,
            float fontSize) throws Exception {

        float scale = pageScale;

        float fs = fontSize * scale;
        float xx = x * scale;
        float yy = y * scale;
        float ww = w * scale;
        float hh = h * scale;

        float tsw = font.getStringWidth(contentText) / 1000 * fs;
        float tsh = font.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fs;

        stream.beginText();
        stream.setFont(font, fs);

        // CENTER and LEFT share the vertical rule. RIGHT ends the text 6 points before the box
        // edge, measured in points rather than design units.
        if (textAlign == TextAlign.CENTER)
            stream.newLineAtOffset(xx + (ww - tsw) / 2.0f, (float)(pageHeight * pageScale - yy - (hh - tsh) / 2.0f));
        else if (textAlign == TextAlign.LEFT)
            stream.newLineAtOffset(xx, (float)(pageHeight * pageScale - yy - (hh - tsh) / 2.0f));
        else
            stream.newLineAtOffset(xx + ww - tsw - 6.0f, (float)(pageHeight * pageScale - yy - (hh - tsh) / 2.0f));

        stream.showText(contentText);
        stream.endText();//end text
    }

    /**
     * Right-aligns text so that it ends 4 points inside the box's right edge, with y as the
     * baseline; drawHistoryPage passes x 0 and the page width, so the creation date ends 4 points
     * from the right side of the page.
     */
    private void drawRightText(
            PDPageContentStream stream,
            String contentText,
            float x,
            float y,
            float w,
            float h,
            PDFont font,
            float fontSize) throws Exception {

        float scale = pageScale;

        float fs = fontSize * scale;
        float tsw = font.getStringWidth(contentText) / 1000 * fs;
        float tsh = font.getFontDescriptor().getFontBoundingBox().getHeight();

        stream.beginText();
        stream.setFont(font, fs);
        stream.newLineAtOffset((x * scale - 4.0f) + (w * scale - tsw), pageHeight * pageScale - y * scale);
        stream.showText(contentText);
        stream.endText();//end text
    }

    /**
     * Draws the fixed frame of a history page: five receiver rows 229 units apart, each with a
     * shaded number cell, a shaded name band, a thick border and thin dividers, then a thick box
     * for the total. drawHistoryPage writes into these cells afterwards, so the fills come first
     * and never cover the text.
     */
    private void drawGrid(PDPageContentStream stream, PDFont fontRegular, PDFont fontBold) throws Exception
    {
        for(int index = 0; index < 5; index++)
        {
            // shaded number cell and receiver name cell
            stream.setNonStrokingColor(242, 242, 242);
            // Row 0 spans design y 344 to 573 and row 4 spans 1260 to 1489; the fills, border and
            // dividers are all offset from rowTop.
            int rowTop = 229 * index;
            float rowBottom = rowTop + 573;
            // Number cell, 85 units wide at x 14, running from rowTop + 344 down to rowBottom.
            stream.addRect(pageScale * 14.0f, (pageHeight - rowBottom) * pageScale, 85.0f * pageScale, pageScale * 229.0f);
            stream.fill();

            // Name band, 1128 units wide from x 99, covering rowTop + 348 to rowTop + 460, around
            // the separator at rowTop + 458.
            stream.addRect(99.0f * pageScale, (pageHeight - (rowTop + 460)) * pageScale, 1128.0f * pageScale, pageScale * 112.0f);
            stream.fill();

            // row border
            stream.setNonStrokingColor(0, 0, 0);
            stream.addRect(14.0f * pageScale, (pageHeight - (rowTop + 575)) * pageScale, 1212.0f * pageScale, pageScale * 229.0f);
            // The width is set after addRect but before stroke, so it applies to this border.
            // drawLineWidth later sets 1, which is why each pass sets 5 again.
            stream.setLineWidth(5.0f);
            stream.stroke();

            // Thin verticals at x 99 and 318 run from rowTop + 344 to the row bottom, splitting
            // off the number cell and the label column.
            float lineTop = rowTop + 344;
            drawLineWidth(stream, 99, lineTop, 99, rowBottom, 1);
            drawLineWidth(stream, 318, lineTop, 318, rowBottom, 1);

            float separator = rowTop + 458;
            drawLineWidth(stream, 99, separator, 1227, separator, 1);
        }

        // total box
        stream.setNonStrokingColor(0, 0, 0);
        // The total box spans design y 1491 to 1594, where the last history page prints the total
        // label and amount.
        stream.addRect(14.0f * pageScale, (pageHeight - 1594.0f) * pageScale, 1212.0f * pageScale, pageScale * 103.0f);
        stream.setLineWidth(5.0f);
        stream.stroke();

        // Divider between the total label at x 113 and the amount at x 464.
        drawLineWidth(stream, 440, 1491, 440, 1592, 1);

    }

    /**
     * Writes the text of one history page over the grid: creation date, title, period, sender,
     * section label, page number, and up to five numbered receivers with name and formatted send
     * amount. index identifies the last page, which also gets the grand total and the notice.
     */
    private void drawHistoryPage(PDPageContentStream stream, ReceiverHistory receiverHistorData, int index,
                                 PDFont fontRegular, PDFont fontBold) throws Exception
    {

        drawRightText(stream, createdLabel + receiverHistorData.getCurrentDate(), 0,60, pageWidth,30, fontRegular, 30);
        drawCenteredText(stream, historyTitleLabel, 0,128, pageWidth,42, fontRegular, 42);
        drawText(stream, periodLabel + periodText(year),15, 187, fontRegular, 30);
        drawText(stream, senderLabel + receiverHistorData.getSendName(), 15,247, fontRegular, 30);
        drawText(stream, receiverAmountLabel, 15,304, fontRegular, 30);

        if(receiverHistories.size() == index + 1)  // last history page shows the total
        {
            drawText(stream, totalSendLabel, 113,1559, fontRegular, 30);
            // totalSendAmount is complete here because renderHistoryPages adds each page's total
            // before calling this method, and this is the last call.
            drawText(stream, amountFormat.format(totalSendAmount) + yenSuffix,464,1559, fontRegular, 30);
            drawText(stream, noticeLineJa, 16,1630, fontRegular, 24);
            drawText(stream, noticeLineJaEnd, 16,1654, fontRegular, 24);
        }

        // paging
        drawCenteredText(stream,currentPage + " / " + totalPages, 0,1729, pageWidth,30, fontBold, 30);
        // Advanced here rather than by the caller, so the image pages that follow continue from
        // the next number.
        ++currentPage;

        // Each slot is drawn only when it is set; buildHistoryFromReceipts leaves unused slots
        // null on a short last page. The text of each receiver sits 225 units below that of the
        // one before.
        if(receiverHistorData.getObject1() != null) {
            drawCenteredText(stream, objectNumber1,
                    15, 476, 83, 30,
                    fontRegular, 30);

            drawText(stream, receiverNameLabel,
                    115, 421,
                    fontRegular, 30);

            drawText(stream, receiverHistorData.getObject1().getReceiverName(), 332,421, fontRegular, 30);

            drawText(stream, sendAmountLabel, 115,528, fontRegular, 30);

            // Amounts use the grouped format plus yenSuffix, so 50000 prints as 50,000 followed by
            // the suffix.
            drawText(stream, amountFormat.format(receiverHistorData.getObject1().getSendAmount()) + yenSuffix,
                    332,528, fontRegular, 30);
        }

        if(receiverHistorData.getObject2() != null) {
            drawCenteredText(stream, objectNumber2,
                    15, 701, 83, 30,
                    fontRegular, 30);

            drawText(stream, receiverNameLabel, 115,646, fontRegular, 30);
            drawText(stream, receiverHistorData.getObject2().getReceiverName(),
                    332,646, fontRegular, 30);

            drawText(stream, sendAmountLabel, 115,753, fontRegular, 30);

            drawText(stream, amountFormat.format(receiverHistorData.getObject2().getSendAmount()) + yenSuffix
                    , 332,753, fontRegular, 30);
        }

        if(receiverHistorData.getObject3() != null) {
            drawCenteredText(stream, objectNumber3,
                    15, 926, 83, 30,
                    fontRegular, 30);

            drawText(stream, receiverNameLabel, 115,871, fontRegular, 30);
            drawText(stream, receiverHistorData.getObject3().getReceiverName(),
                    332,871, fontRegular, 30);

            drawText(stream, sendAmountLabel,115,978, fontRegular, 30);

            drawText(stream, amountFormat.format(receiverHistorData.getObject3().getSendAmount()) + yenSuffix
                    ,332,978, fontRegular, 30);
        }

        if(receiverHistorData.getObject4() != null) {
            drawCenteredText(stream, objectNumber4,
                    15, 1151, 83, 30,
                    fontRegular, 30);

            drawText(stream, receiverNameLabel,
                    115,1096, fontRegular, 30);
            drawText(stream, receiverHistorData.getObject4().getReceiverName(),
                    332,1096, fontRegular, 30);

            drawText(stream, sendAmountLabel,
                    115,1203, fontRegular, 30);

            drawText(stream, amountFormat.format(receiverHistorData.getObject4().getSendAmount()) + yenSuffix,
                    332,1203, fontRegular, 30);
        }

        if (receiverHistorData.getObject5() != null) {
            drawCenteredText(stream, objectNumber5,
                    15, 1376, 83, 30,
                    fontRegular, 30);

            drawText(stream, receiverNameLabel,
                    115,1321, fontRegular, 30);

            drawText(stream, receiverHistorData.getObject5().getReceiverName(),
                    332,1321, fontRegular, 30);

            drawText(stream, sendAmountLabel,
                    115,1428, fontRegular, 30);

            drawText(stream, amountFormat.format(receiverHistorData.getObject5().getSendAmount()) + yenSuffix,
                    332,1428, fontRegular, 30);
        }
    }

    /**
     * Copies name, send amount and send charge from one receipt; a null receipt gives an empty
     * HistoryObject rather than null.
     */
    private HistoryObject toHistoryObject(SBReceipt receipt) {
        HistoryObject object = new HistoryObject();
        if(receipt != null) {
            // The name is the first name, a space, then the last name.
            object.setReceiverName(receipt.getFirstName() + " " + receipt.getLastName());
            object.setSendAmount(receipt.getSendAmount());
            object.setSendCharge(receipt.getSendCharge());
        }
        return object;
    }

    /**
     * Renders the history pages and then the receipt image pages into pdDocument on a background
     * thread, and passes the document to the callback on the main thread when done. Failures are
     * logged per page and the loop goes on, so the later pages are still attempted.
     */
    private void renderHistoryPages(List<ReceiverHistory> data, DocumentCallback callback) {
        new AsyncTask<Void,Void,Void>(){

            @Override
            protected Void doInBackground(Void... voids) {
                // Page size in points, 992 by 1403.2, matching the scaled design space.
                PDRectangle pageSize =
                        new PDRectangle(pageWidth * pageScale, pageHeight * pageScale);

                // Parsers and fonts are created once and kept in fields, so the second render in
                // the MoneyTransferManagementBDO chain reuses them; purposeText needs the parsers
                // to be set.
                if(japaneseParser == null)
                    japaneseParser = new ParserJson(context, "ja");
                if(englishParser == null)
                    englishParser = new ParserJson(context, "en");

                try {
                    // The fonts are loaded against pdDocument, so they belong to that document.
                    if(fontRegular == null)
                        fontRegular = PDType0Font.load(pdDocument, context.getAssets().open("fonts/ipagp.ttf"));
                    if(fontBold ==  null)
                        fontBold = PDType0Font.load(pdDocument, context.getAssets().open("fonts/ipagp.ttf"));
                } catch (IOException e) {
                    AppLog.logInfo("PDF", e.toString());
                }

                for(int index = 0; index < data.size(); index++) {
                    // Added before this page is drawn, so the sum covers every page by the time
                    // the last one is drawn.
                    totalSendAmount += data.get(index).getTotalSend();
                    try {
                        PDPage page = new PDPage(pageSize);
                        pdDocument.addPage(page);

                        // Each page gets its own content stream, closed after drawing; drawGrid
                        // runs before drawHistoryPage so the text lands on top of the fills.
                        PDPageContentStream stamp = new PDPageContentStream(pdDocument, page);

                        stamp.setStrokingColor(0, 0, 0);
                        drawGrid(stamp, fontRegular, fontBold);
                        drawHistoryPage(stamp, data.get(index), index, fontRegular, fontBold);
                        stamp.close();
                    } catch (IOException ex) {
                        AppLog.logInfo("PDF", ex.toString());
                    }
                    catch (Exception ex) {
                        AppLog.logInfo("PDF", ex.toString());
                    }
                }

                // Null for the constructors that take records directly, so those exports have no
                // image pages.
                if(receiverFiles != null) {
                    for (int i = 0; i < receiverFiles.size(); i++) {
                        FileInputStream inputStream = null;
                        Bitmap frontBitmap = null;
                        try {
                            // A missing file is logged and adds no image; a file that does not
                            // decode adds none either, because the bitmap stays null.
                            inputStream = new FileInputStream(receiverFiles.get(i));
                            frontBitmap = BitmapFactory.decodeStream(inputStream);
                        } catch (FileNotFoundException e) {
                            AppLog.logInfo("PDF", e.toString());
                        } finally {
                            try {
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                            } catch (IOException ex) {
                                AppLog.logInfo("PDF", ex.toString());
                            }
                        }
                        Bitmap resize = null;
                        if(frontBitmap != null) {
                            // Each image is turned 90 degrees and then scaled to fit the 960 by
                            // 456 pixel slot.
                            Bitmap resultBitmap = ObvoTraUtils.rotateBitmap(frontBitmap, 90);
                            resize = scaleBitmap(
                                    resultBitmap, (int)(1200f * pageScale), (int)(570f * pageScale));
                            pendingBitmaps.add(resize);
                        }
                    }
                }
                if(pendingBitmaps.size() > 0) {
                    // receiverPageCount pages are composed, each taking two pending images, or one
                    // when only one is left. A pass after the list runs out adds no page but still
                    // advances currentPage.
                    for(int i = 0; i < receiverPageCount; i++) {
                        if (pendingBitmaps.size() < 2 && pendingBitmaps.size() > 0) {
                            // The page number is drawn into the bitmap at composition time, since
                            // these pages carry no PDF text.
                            resultBitmaps.add(composePage(pendingBitmaps.get(0), null,
                                    currentPage + " ／ " + totalPages));
                            pendingBitmaps.remove(0);
                        } else if (pendingBitmaps.size() > 0) {
                            Bitmap bitmap = composePage(pendingBitmaps.get(0), pendingBitmaps.get(1),
                                    currentPage + " ／ " + totalPages);
                            resultBitmaps.add(bitmap);
                            for (int j = 0; j < 2; j++) {
                                pendingBitmaps.remove(0);
                            }
                        }
                        ++currentPage;
                    }
                }
                // Each composed bitmap becomes one page, with the image at the lower-left corner;
                // its pixel size equals the page size in points, so it covers the page.
                for(int i = 0; i < resultBitmaps.size(); i++) {
                    PDPage pdfPage = new PDPage(pageSize);
                    pdDocument.addPage(pdfPage);

                    try {
                        PDPageContentStream stamp1 = new PDPageContentStream(pdDocument, pdfPage);
                        // LosslessFactory embeds the pixels without lossy compression.
                        stamp1.drawImage(LosslessFactory.createFromImage(pdDocument, resultBitmaps.get(i)), 0, 0);
                        stamp1.close();
                    }
                    catch (IOException ex) {
                        AppLog.logInfo("PDF", ex.toString());
                    }
                }

                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs on the main thread after doInBackground, so the callback may touch the view
                // and the dialog.
                callback.onDocumentReady(pdDocument);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }
        }.execute();
    }

    /**
     * Renders the ValueRange transaction pages into pdDocument on a background thread and hands
     * the document to the callback on the main thread. The first page of data gets the full header
     * with stamp and rows from drawBdoDetails; every later page gets the shorter header and
     * drawWuDetails.
     */
    private void renderReceiptPages(List<ValueRange> data, DocumentCallback callback) {
        new AsyncTask<Void,Void,Void>(){

            @Override
            protected Void doInBackground(Void... voids) {
                PDRectangle pageSize =
                        new PDRectangle(pageWidth * pageScale, pageHeight * pageScale);

                if(japaneseParser == null)
                    japaneseParser = new ParserJson(context, "ja");
                if(englishParser == null)
                    englishParser = new ParserJson(context, "en");

                try {
                    if(fontRegular == null)
                        fontRegular = PDType0Font.load(pdDocument, context.getAssets().open("fonts/ipagp.ttf"));
                    if(fontBold ==  null)
                        fontBold = PDType0Font.load(pdDocument, context.getAssets().open("fonts/ipagp.ttf"));
                } catch (IOException e) {
                    AppLog.logInfo("PDF", e.toString());
                }

                // The stamp is scaled by pageScale in pixels and embedded once, then used on the
                // first page; it stays null if the asset cannot be read.
                PDImageXObject amount = null;
                try {
                    Bitmap bitmap =
                            BitmapFactory.decodeStream(
                                    context.getAssets().open("transaction_stamp.png")
                            );
                    // For example, a 200 by 100 pixel asset becomes 160 by 80, and drawImage
                    // places it at that size in points.
                    int bw = bitmap.getWidth(), bh = bitmap.getHeight();
                    Bitmap result =
                            Bitmap.createScaledBitmap(bitmap, (int)(bw * pageScale),
                                    (int)(bh * pageScale), false);
                    amount = LosslessFactory.createFromImage(pdDocument, result);
                } catch (IOException e) {
                    AppLog.logInfo("PDF", e.toString());
                }


                for(int i = 0; i < data.size(); i++) {
                    try {

                        PDPage pdPage = new PDPage(pageSize);
                        pdDocument.addPage(pdPage);

                        PDPageContentStream contentStream = new PDPageContentStream(pdDocument, pdPage);
                        contentStream.setStrokingColor(0, 0, 0);
                        // the first page carries the full header, later pages a shorter one
                        if(i == 0) {
                            // i counts within this call, so in the MoneyTransferManagementBDO
                            // chain the full header still goes on the first transaction page,
                            // after the history and image pages.
                            drawWuHeader(
                                    contentStream,
                                    amount, fontRegular, fontBold);
                            drawBdoDetails(contentStream, data.get(i), i, fontRegular, fontBold);
                        }
                        else {
                            drawBdoHeader(contentStream, fontRegular, fontBold);
                            drawWuDetails(contentStream, data.get(i), i, fontRegular, fontBold);
                        }
                        // Advanced after drawing because the detail drawers print currentPage; it
                        // continues from where the history render left it.
                        currentPage++;
                        contentStream.close();
                    } catch (IOException ex) {
                        AppLog.logInfo("PDF", ex.toString());
                    }
                    catch (Exception ex) {
                        AppLog.logInfo("PDF", ex.toString());
                    }
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                callback.onDocumentReady(pdDocument);

            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }
        }.execute();
    }

    /**
     * Writes pdDocument to shared storage and closes it, replacing an earlier file of the same
     * name in the same folder. Below Android Q it writes a File under external storage and passes
     * its path to the gallery helper. From Q on it inserts a MediaStore Downloads entry and writes
     * through the ContentResolver. It returns outputFile, which is null from Q on, where outputUri
     * holds the result.
     */
    private File
    saveOutputFile(Context context, String fileName, PDDocument pdDocument, String folderSecond) {
        AppLog.logInfo("SBDrawExportPDF", "endExportPDF");
        final String folder_main = "AcmeFinance_";
        // Older versions take the direct file path; Q and later use MediaStore.
        if(Build.VERSION_CODES.Q >  Build.VERSION.SDK_INT) {

            File path = Environment.getExternalStorageDirectory();
			// The folder is folder_main joined with folderSecond, which generatePdf passes as the
			// year; mkdir creates only this last level.
			File dir = new File(path.getAbsolutePath(), folder_main + folderSecond);
			if (!dir.exists()) {
				dir.mkdir();
			}
			// An existing file is deleted first, so save writes a fresh one.
			outputFile = new File(dir.getAbsolutePath() + "/" + fileName);
            if(outputFile.exists())
				outputFile.delete();
        }
        else
        {
            Uri collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
            // The relative path puts the file in Downloads, under the same folder name as the
            // pre-Q path.
            String relativeLocation = Environment.DIRECTORY_DOWNLOADS + File.separator + folder_main + folderSecond;
            ContentValues values = new ContentValues();
            values.put( MediaStore.Downloads.DISPLAY_NAME, fileName);
            values.put(MediaStore.Downloads.MIME_TYPE, "application/pdf");
            values.put(MediaStore.Downloads.RELATIVE_PATH, relativeLocation);

            ContentResolver contentResolver = context.getContentResolver();

            String[] projection = new String[] {
                    MediaStore.Downloads.DISPLAY_NAME,
                    MediaStore.Downloads.RELATIVE_PATH,
                    MediaStore.Downloads._ID,
            };

            String selection = MediaStore.Downloads.DISPLAY_NAME + " = ? AND " +
                    MediaStore.Downloads.RELATIVE_PATH + " = ?";
            // MediaStore stores RELATIVE_PATH with a trailing slash, so the query adds one in
            // order to match an earlier entry.
            String[] selectionArgs = new String[] {
                    fileName,
                    relativeLocation + "/",
            };

            Cursor cur = contentResolver.query(
                    collection, projection, selection, selectionArgs, null
            );


            // Only the first match is deleted. Without this step, the insert below would add a
            // second entry beside the old one.
            if (cur != null && cur.moveToFirst()) {
                int columnIndex = cur.getColumnIndex(MediaStore.Downloads._ID);
                outputUri = ContentUris.withAppendedId(
                        collection,
                        cur.getInt(columnIndex)
                );
                AppLog.logInfo("PDF", "Delete old file.");
                int delete = contentResolver.delete(outputUri, null, null);
                if(delete < 1)
                {
                    AppLog.logInfo("PDF", "Delete failed");
                }
                cur.close();
            }

            // The new entry's Uri is kept in outputUri for showPdf.
            outputUri = contentResolver.insert(collection, values);

        }
        try {
            if(Build.VERSION_CODES.Q >  Build.VERSION.SDK_INT) {
                pdDocument.save(outputFile);
            }
            else {
                // openOutputStream writes into the entry just inserted.
                OutputStream output = context.getContentResolver().openOutputStream(outputUri);
                pdDocument.save(output);
            }
            // Closing releases the document, so no pages can be added after saving and this
            // instance cannot export again.
            pdDocument.close();
        } catch (IOException e) {
            AppLog.logVerbose("PDF", e.getMessage());
        }

        if(Build.VERSION_CODES.Q >  Build.VERSION.SDK_INT) {
            // Runs only on the File path, which is the case that has a file path to pass.
            ObvoTraUtils.addImageToGallery(context, outputFile.getPath());
        }
        return outputFile;
    }

    /**
     * Orders records by remit sequence parsed as a number, with the difference truncated to int:
     * sequences 12 and 10 give 2, so the record with 12 sorts after the one with 10.
     */
    private static int compareByDate(RemittanceRecord2 r1, RemittanceRecord2 r2) {
        int result = (int)(ObvoTraUtils.parseAmountToDouble(r1.getRemitSeq()) -
                ObvoTraUtils.parseAmountToDouble(r2.getRemitSeq()));
        return result;
    }

    /**
     * Draws one record row under the first-page header: the running number, date and time,
     * receiver names, identifier, received amount with currency, rate, the test-question dash,
     * country, the three yen amounts and the purpose. Each field is drawn only when it is present.
     * top is rowOffset times rowHeight plus a 16-unit margin, and every position adds it to the
     * fixed y of the first row.
     */
    private void drawWuRow(PDPageContentStream stream,
                           float rowHeight,
                           int rowOffset,
                           String itemTransactionDate,
                           String itemTransactionNumber,
                           String itemFirstName,
                           String itemLastName,
                           String itemMtcn,
                           String itemAmountReceived,
                           String itemCurrency,
                           String itemRate,
                           String itemCountry,
                           String itemSendAmount,
                           String itemSendCharge,
                           String itemTotalAmount,
                           String itemPurposeCode,
                           String itemPurposeJp,
                           String itemPurposeEn,
                           String itemOverTimeFee)
            throws Exception {

        int offset = 16;//margin top
        // Row 1 with a pitch of 159.1 gives top 175.1, so its number is drawn at 175.1 + 735 =
        // 910.1, inside the second frame from 823.9 to 983.
        float top = rowOffset * rowHeight + offset;

        //No.
        drawCenteredText(stream, "" + itemNumber++,
                75, top + 735, 34.7f,18,
                fontRegular, 18);

        // With a separate time string, the date comes from the first eight characters and the time
        // from the first four characters of the time string: "20210315" and "0930" give 2021/03/15
        // and (09:30). The date then needs at least eight characters and the time at least four.
        if(itemTransactionNumber != null)
        {
            String itemDateStr = itemTransactionDate.substring(0, 4) + "/" + itemTransactionDate.substring(4, 6) + "/" + itemTransactionDate.substring(6, 8);
            String itemTimeStr = "(" + itemTransactionNumber.substring(0, 2) + ":" + itemTransactionNumber.subSequence(2, 4) + ")";

            //Date time transaction
            drawCenteredText(stream, itemDateStr,
                    109.7f, 726 + top, 136.8f,18,
                    fontRegular, 18);

            drawCenteredText(stream, itemTimeStr,
                    109.7f, 744 + top, 136.8f,18,
                    fontRegular, 18);

        }
        else if(itemTransactionDate != null)
        {

            // Without a time string, as for every RemittanceRecord, the time comes from characters
            // 8 to 12 of the date, so the date needs at least twelve characters: "202103150930"
            // gives (09:30).
            String itemDateStr = itemTransactionDate.substring(0, 4) + "/" + itemTransactionDate.substring(4, 6) + "/" + itemTransactionDate.substring(6, 8);
            String itemTimeStr = itemTransactionDate.substring(8, 10) + ":" + itemTransactionDate.substring(10, 12);
            itemTimeStr = "(" + itemTimeStr + ")";

            drawCenteredText(stream, itemDateStr,
                    109.7f, 726 + top, 136.8f,18,
                    fontRegular, 18);

            drawCenteredText(stream, itemTimeStr,
                    109.7f, 752 + top, 136.8f,18,
                    fontRegular, 18);

        }

        // name
        if(itemFirstName != null && itemLastName != null)
        {
            // First and last names go on two lines, at 665 and 684 in the name band, and only when
            // both exist.
            drawText(stream, itemFirstName,
                    255, 665 + top,
                    fontRegular, 18);

            drawText(stream, itemLastName,
                    255, 684 + top,
                    fontRegular, 18);
        }

        //send processing control number Mtcn
        if(itemMtcn != null)
        {
            // The identifier is centred in its column; it comes from getMtcn for RemittanceRecord2
            // and from getRefNo for RemittanceRecord.
            drawAlignedText(stream, itemMtcn, 250,
                    726 + top, 224.7f,26,
                    TextAlign.CENTER, fontRegular, 18);
        }

        //Amount to be received Currency
        if (itemAmountReceived != null && itemCurrency != null)
        {
            drawAlignedText(stream, itemAmountReceived + " " + itemCurrency, 474,
                    726 + top, 224.7f,26,
                    TextAlign.RIGHT, fontRegular, 18);

        }

        //The rate
        if (itemRate != null && itemCurrency != null)
        {
            // WURemittance rates are parsed again and shown with four decimals, so 142.5 becomes
            // 142.5000; other rates print as stored.
            String rateString = remittanceType == RemittanceType.WURemittance ?
                    new DecimalFormat("0.0000").format(ObvoTraUtils.parseAmountToDouble(itemRate)) : itemRate;
            drawAlignedText(stream,"1" + "円" + "(YEN)=" + rateString + " " + itemCurrency, 699,
                    726 + top, 224.7f,26,
                    TextAlign.RIGHT, fontRegular, 18);

            // The test-question column gets a dash whenever a rate is drawn.
            drawAlignedText(stream, "-", 923,
                    726 + top, 224.7f,26,
                    TextAlign.CENTER, fontRegular, 18);
        }

        //Payout country
        if (itemCountry != null)
        {
            // The country spans the whole 900-unit band, left-aligned.
            drawAlignedText(stream, itemCountry, 255,
                    752 + top, 900f,21,
                    TextAlign.LEFT, fontRegular, 18);
        }

        //Send amount
        if (itemSendAmount != null)
        {
            drawAlignedText(stream, itemSendAmount + "円" + "(YEN)", 250,
                    773 + top, 224.7f,29,
                    TextAlign.RIGHT, fontRegular, 18);
        }

        //Transfer charge
        if (itemSendCharge != null)
        {
            drawAlignedText(stream, itemSendCharge + "円" + "(YEN)", 474,
                    773 + top, 224.7f,29,
                    TextAlign.RIGHT, fontRegular, 18);
        }

        //Fee for ATM overtime service (JPY)
        if (itemOverTimeFee != null)
        {
            drawAlignedText(stream, itemOverTimeFee + "円" + "(YEN)", 699,
                    773 + top, 224.7f,29,
                    TextAlign.RIGHT, fontRegular, 18);
        }
        else
        {
            // A missing overtime fee, which is always the case for RemittanceRecord, shows a dash
            // in its cell.
            drawAlignedText(stream, "-", 699,
                    773 + top, 224.7f,29,
                    TextAlign.RIGHT, fontRegular, 23);
        }

        //Total debit amount yen
        if (itemTotalAmount != null)
        {
            drawAlignedText(stream, itemTotalAmount + "円" + "(YEN)", 923,
                    773 + top, 224.7f,29,
                    TextAlign.RIGHT, fontRegular, 18);
        }

        //Purpose of money transfer in Japanese and English
        if (itemPurposeJp != null && itemPurposeEn != null)
        {
            // The record's own texts in both languages are used when both exist; otherwise
            // purposeText builds the pair from the code.
            drawAlignedText(stream, itemPurposeJp + "/" + itemPurposeEn, 255,
                    802 + top, 900f,22,
                    TextAlign.LEFT, fontRegular, 18);
        }
        // otherwise look the purpose up by its code
        else if(itemPurposeCode != null)
        {

            // An unknown code gives an empty string, which leaves the cell blank.
            drawAlignedText(stream, purposeText(itemPurposeCode), 255,
                    802 + top, 900f,22,
                    TextAlign.LEFT, fontRegular, 18);
        }
    }

    /**
     * Same field logic as drawWuRow, but positioned for the later-page header drawn by
     * drawBdoHeader. Its y values are about 160 units smaller, matching the frames lifted by
     * 156.3, and the dash for a missing overtime fee is drawn at size 18.
     */
    private void drawBdoRow(PDPageContentStream stream,
                            float rowHeight,
                            int rowOffset,
                            String itemTransactionDate,
                            String itemTransactionNumber,
                            String itemFirstName,
                            String itemLastName,
                            String itemMtcn,
                            String itemAmountReceived,
                            String itemCurrency,
                            String itemRate,
                            String itemCountry,
                            String itemSendAmount,
                            String itemSendCharge,
                            String itemTotalAmount,
                            String itemPurposeCode,
                            String itemPurposeJp,
                            String itemPurposeEn,
                            String itemOverTimeFee) throws Exception {

        int offset = 16;//margin top
        // The number of row 0 lands at 16 + 575 = 591, inside the first lifted frame, which runs
        // from 508.5 to 667.6.
        float top = rowOffset * rowHeight + offset;
        //No.
        drawCenteredText(stream, "" + itemNumber++,
                75, top + 575, 34.7f,18,
                fontRegular, 18);

        if(itemTransactionNumber != null)
        {
            // The same date and time slicing as drawWuRow, with a date of at least eight
            // characters and a time string of at least four.
            String itemDateStr = itemTransactionDate.substring(0, 4) + "/" + itemTransactionDate.substring(4, 6) + "/" + itemTransactionDate.substring(6, 8);
            String itemTimeStr = "(" + itemTransactionNumber.substring(0, 2) + ":" + itemTransactionNumber.subSequence(2, 4) + ")";

            //Date time transaction
            drawCenteredText(stream, itemDateStr,
                    109.7f, top + 569.5f, 136.8f,18,
                    fontRegular, 18);

            drawCenteredText(stream, itemTimeStr,
                    109.7f, 587.5f + top, 136.8f,18,
                    fontRegular, 18);

        }
        else if(itemTransactionDate != null)
        {

            // The time comes from characters 8 to 12 of the date, so the date needs at least
            // twelve characters here as well.
            String itemDateStr = itemTransactionDate.substring(0, 4) + "/" + itemTransactionDate.substring(4, 6) + "/" + itemTransactionDate.substring(6, 8);
            String itemTimeStr = itemTransactionDate.substring(8, 10) + ":" + itemTransactionDate.substring(10, 12);
            itemTimeStr = "(" + itemTimeStr + ")";

            drawCenteredText(stream, itemDateStr,
                    109.7f, top + 569.5f, 136.8f,18,
                    fontRegular, 18);

            drawCenteredText(stream, itemTimeStr,
                    109.7f, 595.5f + top, 136.8f,18,
                    fontRegular, 18);

        }

        // name
        if(itemFirstName != null && itemLastName != null)
        {
            drawText(stream, itemFirstName,
                    255, top + 512,
                    fontRegular, 18);

            drawText(stream, itemLastName,
                    255, 531 + top,
                    fontRegular, 18);
        }

        //send processing control number Mtcn
        if(itemMtcn != null)
        {
            drawAlignedText(stream, itemMtcn, 250,
                    569.5f + top, 224.7f,25.599976f,
                    TextAlign.CENTER, fontRegular, 18);
        }

        //Amount to be received Currency
        if (itemAmountReceived != null && itemCurrency != null)
        {
            drawAlignedText(stream, itemAmountReceived + " " + itemCurrency, 474,
                    top + 569.5f, 224.7f,25.599976f,
                    TextAlign.RIGHT, fontRegular, 18);

        }

        //The rate
        if (itemRate != null && itemCurrency != null)
        {
            String rateString = remittanceType == RemittanceType.WURemittance ?
                    new DecimalFormat("0.0000").format(ObvoTraUtils.parseAmountToDouble(itemRate)) : itemRate;
            drawAlignedText(stream,"1" + "円" + "(YEN)=" + rateString + " " + itemCurrency, 699,
                    top + 569.5f, 224.7f,25.599976f,
                    TextAlign.RIGHT, fontRegular, 18);

            drawAlignedText(stream, "-", 923,
                    top + 569.5f, 224.7f,25.599976f,
                    TextAlign.CENTER, fontRegular, 18);
        }

        //Payout country
        if (itemCountry != null)
        {
            // Country and amount bands sit at 595.1 and 617.5, about 160 above the first-page
            // positions of 752 and 773.
            drawAlignedText(stream, itemCountry, 255,
                    595.1f + top, 900f,22.400024f,
                    TextAlign.LEFT, fontRegular, 18);
        }

        //Send amount
        if (itemSendAmount != null)
        {
            drawAlignedText(stream, itemSendAmount + "円" + "(YEN)", 250,
                    617.5f + top, 224.7f,27,
                    TextAlign.RIGHT, fontRegular, 18);
        }

        //Transfer charge
        if (itemSendCharge != null)
        {
            drawAlignedText(stream, itemSendCharge + "円" + "(YEN)", 474,
                    617.5f + top, 224.7f,27,
                    TextAlign.RIGHT, fontRegular, 18);
        }

        //Fee for ATM overtime service (JPY)
        if (itemOverTimeFee != null)
        {
            drawAlignedText(stream, itemOverTimeFee + "円" + "(YEN)", 699,
                    top + 617.5f, 224.7f,27,
                    TextAlign.RIGHT, fontRegular, 18);
        }
        else
        {
            drawAlignedText(stream, "-", 699,
                    top + 617.5f, 224.7f,27,
                    TextAlign.RIGHT, fontRegular, 18);
        }

        //Total debit amount yen
        if (itemTotalAmount != null)
        {
            drawAlignedText(stream, itemTotalAmount + "円" + "(YEN)", 923,
                    top + 617.5f, 224.7f,27,
                    TextAlign.RIGHT, fontRegular, 18);

        }

        //Purpose of money transfer in Japanese and English
        if (itemPurposeJp != null && itemPurposeEn != null)
        {
            // Purpose band at 644.5; the same choice between the record texts and purposeText as
            // in drawWuRow.
            drawAlignedText(stream, itemPurposeJp + "/" + itemPurposeEn, 255,
                    top + 644.5f, 900f,22,
                    TextAlign.LEFT, fontRegular, 18);
        }
        // otherwise look the purpose up by its code
        else if(itemPurposeCode != null)
        {

            drawAlignedText(stream, purposeText(itemPurposeCode), 255,
                    644.5f + top, 900f,22,
                    TextAlign.LEFT, fontRegular, 18);
        }
    }

    /**
     * Maps purpose codes "1" to "6" to a Japanese text, a slash and the English text from the two
     * parsers; any other code returns an empty string. A render step must have created the parsers
     * first, and purposeCode must not be null, since a switch on a null String throws.
     */
    private String purposeText(String purposeCode) {

        String result = "";
        switch (purposeCode) {
            case "1":
                result = japaneseParser.getData().sba_receiver_purpose_migrant.getText() +
                        "/" +
                        englishParser.getData().sba_receiver_purpose_migrant.getText();
                break;
            case "2":
                result = japaneseParser.getData().sba_receiver_purpose_tuition.getText() +
                        "/" +
                        englishParser.getData().sba_receiver_purpose_tuition.getText();
                break;
            case "3":
                result = japaneseParser.getData().sba_receiver_purpose_medical.getText() +
                        "/" +
                        englishParser.getData().sba_receiver_purpose_medical.getText();
                break;
            case "4":
                result = japaneseParser.getData().sba_receiver_purpose_living.getText() +
                        "/" +
                        englishParser.getData().sba_receiver_purpose_living.getText();
                break;
            case "5":
                result = japaneseParser.getData().sba_receiver_purpose_travel.getText() +
                        "/" +
                        englishParser.getData().sba_receiver_purpose_travel.getText();
                break;
            case "6":
                result = japaneseParser.getData().sba_receiver_purpose_gift.getText() +
                        "/" +
                        englishParser.getData().sba_receiver_purpose_gift.getText();
                break;
        }
        return result;
    }

    /**
     * Shrinks bitmap to fit inside maxWidth by maxHeight, keeping its aspect ratio and never
     * enlarging it; a bitmap that already fits is returned unchanged. Width is tried first: 1600
     * by 1200 into 960 by 456 gives 960 by 720, still too tall, so control reaches the height
     * branch, which scales the original to about 608 by 456.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();
        if(originWidth > maxWidth) {
            // Example: 2000 by 800 gives a ratio of 0.48 and a size of 960 by 384, which fits and
            // is returned.
            float ratio = (float)maxWidth/(float)originWidth;
            int targetHeight = (int)(originHeight * ratio);
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, targetHeight, false);
            if(resizedBitmap.getHeight() <= maxHeight)
                return resizedBitmap;
            else
                scaleBitmap(resizedBitmap, 1200, 570);
        }
        if(originHeight > maxHeight) {
            // The height branch works from the original dimensions, so the result depends only on
            // the input size and the two limits.
            float ratio = (float)maxHeight/(float)originHeight;
            int targetWidth = (int)(originWidth * ratio);
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, maxHeight, false);
            if(resizedBitmap.getWidth() <= maxWidth)
                return resizedBitmap;
            else
                scaleBitmap(resizedBitmap, 1200, 570);
        }
        return bitmap;
    }

    /**
     * Loads the saved PDF into pdfView, from a File below Android Q and from outputUri through the
     * ContentResolver otherwise. Each page change asks the view to load pages, and the view
     * background turns black once loading finishes.
     */
    private void showPdf() {
        if(Build.VERSION_CODES.Q >  Build.VERSION.SDK_INT) {
            File pdfFile  = null;
            // For every type except MoneyTransferManagementBDO the path is rebuilt from the year
            // and fileName; it points at the file saveOutputFile wrote because generatePdf passes
            // the year as folderSecond.
            if(remittanceType != RemittanceType.MoneyTransferManagementBDO)
                pdfFile = new File(Environment.getExternalStorageDirectory() + "/AcmeFinance_" + year + "/" + fileName);
            else
                pdfFile = outputFile;

            pdfView.fromFile(pdfFile)
                    .enableAnnotationRendering(true)
                    .spacing(2)
                    .onPageChange(
                            new OnPageChangeListener() {
                                @Override
                                public void onPageChanged(int page, int pageCount) {
                                    pdfView.loadPages();
                                }
                            }
                    ).onLoad(nbPages -> {
                pdfView.setBackgroundColor(Color.BLACK);
            })
                    .load();
        }
        else  {
            try {
                AppLog.logInfo("PDF", "uri=" + outputUri.toString());
                // A missing entry is logged, and nothing is shown.
                pdfView.fromStream(context.getContentResolver().openInputStream(outputUri))
                        .enableAnnotationRendering(true)
                        .spacing(2)
                        .onPageChange(
                                new OnPageChangeListener() {
                                    @Override
                                    public void onPageChanged(int page, int pageCount) {
                                        pdfView.loadPages();
                                    }
                                }
                        ).onLoad(nbPages -> {
                    pdfView.setBackgroundColor(Color.BLACK);
                })
                        .load();
            } catch (FileNotFoundException e) {
                AppLog.logInfo("PDF", e.toString());

            }

        }
    }

    /**
     * Entry point. It shows the dialog, picks the file name, builds the page models for
     * remittanceType, sets totalPages, resets currentPage and then starts the render. Saving,
     * dismissing the dialog and showing the PDF happen in the callback, after the background work.
     * Call it on the main thread, since AsyncTask.execute and the dialog require that.
     */
    public void generatePdf() {
        progressDialog.show();
        if(remittanceType == RemittanceType.MoneyTransferManagementWU) {
            AppLog.logInfo("PDF", "type == TYPE.MoneyTransferManagementWU");
            // History export: history pages followed by receipt image pages.
            fileName = "MT_" + year + ".pdf";
            buildHistoryFromReceipts(sbReceipts);
            // The counts must be known before rendering because every page prints the total; 7
            // receipts and 5 images give 2 + 3 = 5.
            totalPages = receiverHistories.size() + receiverPageCount;
            currentPage = 1;
            renderHistoryPages(receiverHistories, new DocumentCallback() {
                @Override
                public void onDocumentReady(PDDocument pdDocument) {
                    saveOutputFile(context, fileName, pdDocument, "" + year);
                    progressDialog.dismiss();
                    showPdf();
                }
            });
        }
        else if(remittanceType == RemittanceType.BDORemittance) {
            AppLog.logInfo("PDF", "type == TYPE.BDORemittance");
            // receiverPageCount is 0 for this constructor, so the total is just the transaction
            // pages.
            fileName = year + ".pdf";
            buildReceiptPages();
            totalPages = receiptPages.size() + receiverPageCount;
            currentPage = 1;
            renderReceiptPages(receiptPages, new DocumentCallback() {
                @Override
                public void onDocumentReady(PDDocument pdDocument) {
                    saveOutputFile(context, fileName, pdDocument, "" + year);
                    progressDialog.dismiss();
                    showPdf();
                }
            });
        } else if(remittanceType == RemittanceType.MoneyTransferManagementBDO) {
            AppLog.logInfo("PDF", "type == TYPE.MoneyTransferManagementBDO");
            fileName = "MT_" + year + ".pdf";
            buildHistoryFromReceipts(sbReceipts);
            buildReceiptPages();
            // All three parts share one numbering: history pages, then image pages, then
            // transaction pages.
            totalPages = receiptPages.size() + receiverPageCount + receiverHistories.size();
            currentPage = 1;
            // The receipt render starts only from the history callback, so the two background
            // tasks never draw into pdDocument at the same time and the pages keep their order.
            renderHistoryPages(receiverHistories, new DocumentCallback() {
                @Override
                public void onDocumentReady(PDDocument pdDocument) {
                    renderReceiptPages(receiptPages, new DocumentCallback() {
                        @Override
                        public void onDocumentReady(PDDocument pdDocument) {
                            saveOutputFile(context, fileName, pdDocument, "" + year);
                            progressDialog.dismiss();
                            showPdf();
                        }
                    });
                }
            });
        } else if(remittanceType == RemittanceType.WURemittance) {
            AppLog.logInfo("PDF", "type == TYPE.WURemittance");
            // Same flow as BDORemittance, except that the records are RemittanceRecord2 and are
            // sorted first, and the file name has its own prefix.
            fileName = "wu" + year + ".pdf";
            buildWuPages();
            totalPages = receiptPages.size() + receiverPageCount;
            currentPage = 1;
            renderReceiptPages(receiptPages, new DocumentCallback() {
                @Override
                public void onDocumentReady(PDDocument pdDocument) {
                    saveOutputFile(context, fileName, pdDocument, "" + year);
                    progressDialog.dismiss();
                    showPdf();
                }
            });
        }
    }
}
