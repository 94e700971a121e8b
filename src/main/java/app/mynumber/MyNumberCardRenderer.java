/*
 * Builds the pages of a printed application as bitmaps, one page per call. begin fixes the
 * timestamp in Tokyo time, works out the page count and builds an ordered list of page types from
 * the stored document and account data. nextPage then renders the next page in that list and
 * advances a 1-based cursor. Every page starts from a PNG asset template, gets the date, time and
 * page-number header, and may have captured images fitted into fixed boxes. The isPh2MyNumber flag
 * selects the template set and decides which pages and fields appear.
 */
package app.mynumber;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.ArrayList;
import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class MyNumberCardRenderer {

    /**
     * Kinds of page that begin queues and that nextPage turns into a render call.
     */
    enum PageType {
        ApplictionTop,
        Blank,
        MyNumberCard,
        MyNumberDocument,
        IdentifierCard,
        IdentifierInsuranceDocument,
        IdentifierDocument
    }

    /**
     * Page types in print order, rebuilt by each begin call; it stays null until begin runs, so
     * calling nextPage before begin throws NullPointerException.
     */
    private ArrayList<PageType> pages;
    /**
     * 1-based number of the page that nextPage renders next; the header prints it, so it is
     * incremented only after rendering.
     */
    private int pageNumber;
    public AppPreferences2 prefs;

    /**
     * Holds the timestamp passed to begin, in Tokyo time; every header reads it, so no page can be
     * rendered before begin.
     */
    private Calendar calendar;

    private AccountInfoStore branchInfo;
    private DocumentImageStore documentInfo;
    private MyNumberStore myNumberStore;
    private StaffLoginStore clerkInfo;
    private final File storage;
    /**
     * Total printed in each header: 2 plus the stored image count, rounded up to an even number.
     */
    private int pageCount;
    private boolean hasBlankPage;
    /**
     * Set after the first IdentifierInsuranceDocument page so that the second such page shows the
     * other side.
     */
    private int insuranceDrawn;
    /**
     * Next index passed to getIdentifierDocumentImage; each IdentifierDocument page uses one index
     * and moves it on.
     */
    private int identifierIndex;
    /**
     * Next index passed to getMyNumberDocumentImage; each MyNumberDocument page uses one index and
     * moves it on.
     */
    private int myNumberIndex;

    /**
     * Opens the preferences and all four stores from the same context; storage only names a
     * mynumber folder under the app files directory and does not create it.
     */
    public MyNumberCardRenderer(Context context) {
        prefs = new AppPreferences2(context);
        storage = new File(context.getFilesDir(), "mynumber");
        if (branchInfo == null) {
            branchInfo = new AccountInfoStore(context);
        }
        if (documentInfo == null) {
            documentInfo = new DocumentImageStore(context);
        }
        if (myNumberStore == null) {
            myNumberStore = new MyNumberStore(context);
        }
        if (clerkInfo == null) {
            clerkInfo = new StaffLoginStore(context);
        }
    }

    /**
     * Filler page with the template and header only; it is queued second and again at the end when
     * the count is odd.
     */
    private Bitmap renderBlankPage(Context context) {
        Bitmap template;

        if (!isPh2MyNumber()) {
            template = ObvoTraUtils.loadAssetBitmap(context, "template_mynumber_ph1_blank.png");
        } else {
            template = ObvoTraUtils.loadAssetBitmap(context, "template_mynumber_ph2_blank.png");
        }

        // Draws onto a new bitmap of the template's size and config, leaving the loaded template
        // unchanged; the white fill comes first so transparent parts of the template print white.
        Bitmap result = Bitmap.createBitmap(template.getWidth(), template.getHeight(), template.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(template, 0, 0, null);
        drawHeader(canvas);

        return result;
    }

    /**
     * Places the two sides of a card-style identifier in stacked 1165x643 boxes, front above back,
     * each sized by fitRect.
     */
    private Bitmap renderIdentifierCard(Context context, Bitmap front, Bitmap back) {
        Bitmap template;

        if (!isPh2MyNumber()) {
            template = ObvoTraUtils.loadAssetBitmap(context, "template_mynumber_ph1_card2.png");
        } else {
            template = ObvoTraUtils.loadAssetBitmap(context, "template_mynumber_ph2_card2.png");
        }

        Bitmap result = Bitmap.createBitmap(template.getWidth(), template.getHeight(), template.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(template, 0, 0, null);
        drawHeader(canvas);

        // For example, a 2000x1000 front gives a height of 1165*1000/2000 = 582, which is under
        // 643, so it is moved down by (643-582)/2 = 30, giving Rect(38, 364, 1203, 946).
        canvas.drawBitmap(front, null, fitRect(front, 38, 334, 1165, 643), null);
        canvas.drawBitmap(back, null, fitRect(back, 38, 998, 1165, 643), null);

        return result;
    }

    /**
     * Fits a single-sheet identifier image into one 1165x1378 box below the header.
     */
    private Bitmap renderIdentifierDocument(Context context, Bitmap document) {
        Bitmap template;

        if (!isPh2MyNumber()) {
            template = ObvoTraUtils.loadAssetBitmap(context, "template_mynumber_ph1_document2.png");
        } else {
            template = ObvoTraUtils.loadAssetBitmap(context, "template_mynumber_ph2_document2.png");
        }

        Bitmap result = Bitmap.createBitmap(template.getWidth(), template.getHeight(), template.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(template, 0, 0, null);
        drawHeader(canvas);

        canvas.drawBitmap(document, null, fitRect(document, 38, 334, 1165, 1378), null);

        return result;
    }

    /**
     * First page of the set; it uses its own smaller header coordinates and fonts, so it does not
     * call drawHeader.
     */
    private Bitmap renderApplicationTop(Context context) {
        Bitmap template;

        if (!isPh2MyNumber()) {
            template = ObvoTraUtils.loadAssetBitmap(context, "template_mynumber_ph1.png");
        } else {
            template = ObvoTraUtils.loadAssetBitmap(context, "template_mynumber_ph2.png");
        }

        Bitmap result = Bitmap.createBitmap(template.getWidth(), template.getHeight(), template.getConfig());
        Canvas canvas = new Canvas(result);

        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(template, 0, 0, null);

        TextPaint dateTimePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        dateTimePaint.setColor(Color.WHITE);
        dateTimePaint.setTextSize(18);
        dateTimePaint.setTypeface(ObvoTraUtils.getBebasNeueTypeface(context));

        // ALIGN_OPPOSITE right-aligns each value in its narrow box so the digits end at a fixed
        // edge; Calendar.MONTH is zero-based, hence the +1.
        drawText(canvas, String.valueOf(calendar.get(Calendar.YEAR)), dateTimePaint, 597, 17, 50, Layout.Alignment.ALIGN_OPPOSITE);
        drawText(canvas, String.valueOf(calendar.get(Calendar.MONTH) + 1), dateTimePaint, 667, 17, 24, Layout.Alignment.ALIGN_OPPOSITE);
        drawText(canvas, String.valueOf(calendar.get(Calendar.DATE)), dateTimePaint, 708, 17, 24, Layout.Alignment.ALIGN_OPPOSITE);

        // Values are not zero-padded: 9:05:07 prints as 9, 5 and 7.
        drawText(canvas, String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)), dateTimePaint, 623, 45, 24, Layout.Alignment.ALIGN_OPPOSITE);
        drawText(canvas, String.valueOf(calendar.get(Calendar.MINUTE)), dateTimePaint, 667, 45, 24, Layout.Alignment.ALIGN_OPPOSITE);
        drawText(canvas, String.valueOf(calendar.get(Calendar.SECOND)), dateTimePaint, 708, 45, 24, Layout.Alignment.ALIGN_OPPOSITE);

        TextPaint pageNumberPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        pageNumberPaint.setColor(Color.WHITE);
        pageNumberPaint.setTextSize(24);
        pageNumberPaint.setTypeface(ObvoTraUtils.getBebasNeueTypeface(context));

        // Current page number and total page count, each centred in a 26-pixel box.
        drawText(canvas, String.valueOf(pageNumber), pageNumberPaint, 656, 74, 26, Layout.Alignment.ALIGN_CENTER);
        drawText(canvas, String.valueOf(pageCount), pageNumberPaint, 708, 74, 26, Layout.Alignment.ALIGN_CENTER);

        TextPaint bodyPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        bodyPaint.setColor(Color.BLACK);
        bodyPaint.setTextSize(18);
        bodyPaint.setStyle(Paint.Style.FILL);
        bodyPaint.setTypeface(ObvoTraUtils.getOverpassTypeface(context));

        // With isPh2MyNumber set, the stored entries are laid along one row at y=435, with x
        // starting at 161 and stepping by 51, so the twelfth entry from saveMyNumberList starts at
        // 161+11*51 = 722; each entry is wrapped to 20 pixels.
        if (isPh2MyNumber()) {
            int line = 161;
            ArrayList<String> list = myNumberStore.getMyNumberList();
            for (int i = 0; i < list.size(); i++) {
                drawText(canvas, list.get(i), bodyPaint, line, 435, 20, Layout.Alignment.ALIGN_NORMAL);
                line += 51;
            }
        }

        AccountInfoStore info = getBranchInfo();
        // The account block is drawn only when both the branch code and the account number are
        // non-empty; lines are joined with \n so StaticLayout breaks them inside the 300-pixel
        // box.
        if (info.getBranchCode().length() > 0 && info.getAccountNumber().length() > 0) {
            String text = "店番号：" + info.getBranchCode() + "\n口座番号：" + info.getAccountNumber() + "\n電話番号：" + info.getPhoneNumber();
            if (isPh2MyNumber()) {
                text = text + "\n対応優先度：" + info.getPriorityLabel();
                if (info.getSupplement().length() > 0) {
                    text = text + "\nその他補記：" + info.getSupplement();
                }
            }

            drawText(canvas, text, bodyPaint, 10, 480, 300, Layout.Alignment.ALIGN_NORMAL);
        }

        // The signature is turned 90 degrees and then fitted, keeping its ratio, into a 165x165
        // square at (610, 513).
        Bitmap signature = ObvoTraUtils.rotateBitmap(ObvoTraUtils.loadImageBitmap(context, getBranchInfo().getSignatureImage()), 90);
        Rect destination = fitRect(signature, 610, 513, 165, 165);
        canvas.drawBitmap(signature, null, destination, null);

        // Labels are read with the language argument fixed to "ja", whatever isJapanese returns.
        ParserJson parserJson = new ParserJson(context, "ja");

        String typeText = "";
        // A type with no case here leaves typeText empty, so its box prints nothing.
        switch (getDocumentInfo().getIdentifierDocumentType()) {
            case IdentifierDocumentResidentRegisterCard:
                typeText = parserJson.getData().create_account_resident_card_button.getText();
                break;
            case IdentifierDocumentPassport:
                typeText = parserJson.getData().mnb_passport_text.getText();
                break;
            case IdentifierDocumentDriverLicense:
                typeText = parserJson.getData().create_account_driver_license_button.getText();
                break;
            case IdentifierDocumentResidenceCard:
                typeText = parserJson.getData().sba_document_type_card_text.getText();
                break;
            case IdentifierDocumentHealthInsurance:
                typeText = parserJson.getData().create_account_health_insurance_button.getText();
                break;
            case IdentifierDocumentHealthInsurancePension:
                typeText = parserJson.getData().mnb_health_insurance_pension_text.getText();
                break;
            case IdentifierDocumentHealthInsuranceResidence:
                typeText = parserJson.getData().mnb_health_insurance_residence_text.getText();
                break;
            case IdentifierDocumentHealthInsuranceStampSeal:
                typeText = parserJson.getData().mnb_health_insurance_stamp_seal_text.getText();
                break;
            case IdentifierDocumentPersonalNumberCard:
                typeText = parserJson.getData().create_account_personal_number_card_button.getText();
                break;
        }
        drawText(canvas, typeText, bodyPaint, 151, 915, 205, Layout.Alignment.ALIGN_CENTER);

        typeText = "";
        // Only these four My Number document types get a label; any other type prints an empty
        // box.
        switch (getDocumentInfo().getMyNumberDocumentType()) {
            case MyNumberDocumentPersonalNumberCard:
                typeText = parserJson.getData().create_account_personal_number_card_button.getText();
                break;
            case MyNumberDocumentNotificationCard:
                typeText = parserJson.getData().create_account_notification_card_button.getText();
                break;
            case MyNumberDocumentRolloverCertificate:
                typeText = parserJson.getData().create_account_rollover_certificate_button.getText();
                break;
            case MyNumberDocumentCertificateResidence:
                typeText = parserJson.getData().create_account_certificate_residence_button.getText();
                break;
        }
        drawText(canvas, typeText, bodyPaint, 360, 915, 205, Layout.Alignment.ALIGN_CENTER);

        // The staff login ID fills the third box only when isPh2MyNumber is set.
        if (isPh2MyNumber()) {
            drawText(canvas, clerkInfo.getStaffLoginId(), bodyPaint, 569, 915, 205, Layout.Alignment.ALIGN_CENTER);
        }

        return result;
    }

    /**
     * Uses only the ph1 template because begin queues MyNumberCard pages only when isPh2MyNumber
     * is false.
     */
    private Bitmap renderMyNumberCard(Context context, Bitmap front, Bitmap back) {
        Bitmap template = ObvoTraUtils.loadAssetBitmap(context, "template_mynumber_ph1_card1.png");

        Bitmap result = Bitmap.createBitmap(template.getWidth(), template.getHeight(), template.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(template, 0, 0, null);
        drawHeader(canvas);

        canvas.drawBitmap(front, null, fitRect(front, 38, 334, 1165, 643), null);
        canvas.drawBitmap(back, null, fitRect(back, 38, 998, 1165, 643), null);

        return result;
    }

    /**
     * Uses only the ph1 template for the same reason: MyNumberDocument pages are queued only when
     * isPh2MyNumber is false.
     */
    private Bitmap renderMyNumberDocument(Context context, Bitmap document) {
        Bitmap template = ObvoTraUtils.loadAssetBitmap(context, "template_mynumber_ph1_document1.png");

        Bitmap result = Bitmap.createBitmap(template.getWidth(), template.getHeight(), template.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(template, 0, 0, null);
        drawHeader(canvas);

        canvas.drawBitmap(document, null, fitRect(document, 38, 334, 1165, 1378), null);

        return result;
    }

    /**
     * Header for the full-size pages: date and time right-aligned, then page number and total
     * centred, all in white in the default typeface at larger coordinates than the top page.
     */
    private void drawHeader(Canvas canvas) {
        TextPaint dateTimePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        dateTimePaint.setColor(Color.WHITE);
        dateTimePaint.setTextSize(27);

        drawText(canvas, String.valueOf(calendar.get(Calendar.YEAR)), dateTimePaint, 930, 56, 80, Layout.Alignment.ALIGN_OPPOSITE);
        drawText(canvas, String.valueOf(calendar.get(Calendar.MONTH) + 1), dateTimePaint, 1041, 56, 36, Layout.Alignment.ALIGN_OPPOSITE);
        drawText(canvas, String.valueOf(calendar.get(Calendar.DATE)), dateTimePaint, 1110, 56, 36, Layout.Alignment.ALIGN_OPPOSITE);

        drawText(canvas, String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)), dateTimePaint, 958, 96, 36, Layout.Alignment.ALIGN_OPPOSITE);
        drawText(canvas, String.valueOf(calendar.get(Calendar.MINUTE)), dateTimePaint, 1041, 96, 36, Layout.Alignment.ALIGN_OPPOSITE);
        drawText(canvas, String.valueOf(calendar.get(Calendar.SECOND)), dateTimePaint, 1110, 96, 36, Layout.Alignment.ALIGN_OPPOSITE);

        TextPaint pageNumberPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        pageNumberPaint.setColor(Color.WHITE);
        pageNumberPaint.setTextSize(36);

        drawText(canvas, String.valueOf(pageNumber), pageNumberPaint, 1020, 160, 50, Layout.Alignment.ALIGN_CENTER);
        drawText(canvas, String.valueOf(pageCount), pageNumberPaint, 1110, 160, 50, Layout.Alignment.ALIGN_CENTER);
    }

    /**
     * Lays the text out in a StaticLayout wrapped to width (spacing multiplier 1, no extra
     * spacing, no font padding) and draws it with its top-left corner at (x, y); save and restore
     * keep the translation from affecting later draws.
     */
    private void drawText(Canvas canvas, String text, TextPaint paint, float x, float y, int width, Layout.Alignment align) {
        StaticLayout layout = new StaticLayout(text, paint, width, align, 1, 0, false);
        canvas.save();
        canvas.translate(x, y);
        layout.draw(canvas);
        canvas.restore();
    }

    // Fits the bitmap into the given box keeping its aspect ratio, centred along the unfilled axis.
    private Rect fitRect(Bitmap canvas, int x, int y, int width, int height) {
        // Tries the full width first; if the scaled height overflows, it fits to the height and
        // centres horizontally instead. For example, a 1000x2000 image in a 1165x1378 box gives
        // 2330 > 1378, so h=1378, w=1000*1378/2000=689 and x moves by (1165-689)/2=238. Integer
        // division truncates, and a zero-width bitmap throws ArithmeticException.
        int w = width;
        int h = canvas.getHeight() * w / canvas.getWidth();
        if (h > height) {
            h = height;
            w = canvas.getWidth() * h / canvas.getHeight();
            x += (width - w) / 2;
        } else {
            y += (height - h) / 2;
        }
        return new Rect(x, y, x + w, y + h);
    }

    /**
     * Clears all four stores but leaves this renderer's page state alone; a later begin recomputes
     * everything from the cleared data.
     */
    public void clearAll() {
        documentInfo.clearAll();
        branchInfo.clearAll();
        myNumberStore.clearAll();
        clerkInfo.clear();
    }

    /** The folder that holds this device's My Number data. */
    public File getStorage() {
        return storage;
    }

    public DocumentImageStore getDocumentInfo() {
        return documentInfo;
    }

    public AccountInfoStore getBranchInfo() {
        return branchInfo;
    }

    public MyNumberStore getMyNumberStore() {
        return myNumberStore;
    }

    public StaffLoginStore getClerkInfo(){
        return  clerkInfo;
    }

    /**
     * Backed by preferences, so the flag outlives this instance.
     */
    public boolean isJapanese() {
        return prefs.readBoolean("MNB_IS_JAPANESE");
    }

    /**
     * Read fresh on every call, so changing it between begin and nextPage switches templates
     * without rebuilding the page list.
     */
    public boolean isPh2MyNumber() {
        return prefs.readBoolean("IS_PH2_MY_NUMBER");
    }

    /**
     * Renders the page at pageNumber, then advances it, and returns null once every queued page is
     * done. Calls must go in order, since the document indices and the insurance flag advance with
     * each call.
     */
    public Bitmap nextPage(Context context) {
        if (pageNumber > pages.size()) {
            return null;
        }

        Bitmap result = null;
        switch (pages.get(pageNumber - 1)) {
            case ApplictionTop:
                result = renderApplicationTop(context);
                break;
            case Blank:
                result = renderBlankPage(context);
                break;
            case MyNumberCard:
                result = renderMyNumberCard(context, getDocumentInfo().getMyNumberFirstSideImage(context), getDocumentInfo().getMyNumberSecondSideImage(context));
                break;
            case MyNumberDocument:
                // myNumberIndex++ passes the current index and then advances it, so the first such
                // page gets image 0.
                result = renderMyNumberDocument(context, getDocumentInfo().getMyNumberDocumentImage(context, myNumberIndex++));
                break;
            case IdentifierCard:
                result = renderIdentifierCard(context, getDocumentInfo().getIdentifierFirstSideImage(context), getDocumentInfo().getIdentifierSecondSideImage(context));
                break;
            case IdentifierInsuranceDocument:
                // Of the two IdentifierInsuranceDocument pages that begin queues, the first shows
                // the first side and the second shows the second side; insuranceDrawn stays at 1
                // after that.
                if (insuranceDrawn == 0) {
                    result = renderIdentifierDocument(context, getDocumentInfo().getIdentifierFirstSideImage(context));
                    insuranceDrawn++;
                } else {
                    result = renderIdentifierDocument(context, getDocumentInfo().getIdentifierSecondSideImage(context));
                }
                break;
            case IdentifierDocument:
                result = renderIdentifierDocument(context, getDocumentInfo().getIdentifierDocumentImage(context, identifierIndex++));
                break;
        }

        pageNumber++;
        return result;
    }

    public void setJapanese(boolean b) {
        prefs.putBoolean("MNB_IS_JAPANESE", b);
    }

    public void setPh2MyNumber(boolean b) {
        prefs.putBoolean("IS_PH2_MY_NUMBER", b);
    }

    /**
     * Must run before nextPage: it fixes the timestamp in Tokyo time, resets the cursor and
     * counters, and builds the page list.
     */
    public void begin(Date date) {
        calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
        calendar.setTime(date);

        // Pages are printed in pairs, so an odd count gets a trailing blank page.
        pageCount = 2 + documentInfo.getImageCount(isPh2MyNumber());
        // For example, an image count of 3 gives 5, which becomes 6 with hasBlankPage set, while a
        // count of 4 stays at 6 with no blank page. The headers print pageCount, but nextPage
        // walks pages.size(), and the two are computed separately.
        if ((pageCount % 2) != 0) {
            pageCount++;
            hasBlankPage = true;
        } else {
            hasBlankPage = false;
        }

        pageNumber = 1;
        insuranceDrawn = 0;
        identifierIndex = 0;
        myNumberIndex = 0;

        // The top page and a blank page always lead the list, matching the 2 fixed pages counted
        // in pageCount.
        pages = new ArrayList<PageType>();
        pages.add(PageType.ApplictionTop);
        pages.add(PageType.Blank);

        // A personal number card or notification card gets one two-sided page; other types get one
        // page per stored image. This whole step is skipped when isPh2MyNumber is set.
        if (!isPh2MyNumber()) {
            if ((getDocumentInfo().getMyNumberDocumentType() == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentPersonalNumberCard) ||
                    (getDocumentInfo().getMyNumberDocumentType() == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentNotificationCard)) {
                pages.add(PageType.MyNumberCard);
            } else {
                for (int i = 0; i < getDocumentInfo().getMyNumberDocumentImageCount(); i++) {
                    pages.add(PageType.MyNumberDocument);
                }
            }
        }

        // Card-style identifiers get one two-sided page. Health insurance types get either that
        // page or two single-sheet pages, depending on isHealthInsuranceCardType. The three
        // extended insurance types and the passport also add one page per document image, and any
        // other type adds nothing.
        switch (getDocumentInfo().getIdentifierDocumentType()) {
            case IdentifierDocumentDriverLicense:
            case IdentifierDocumentResidentRegisterCard:
            case IdentifierDocumentResidenceCard:
                pages.add(PageType.IdentifierCard);
                break;
            case IdentifierDocumentHealthInsurance:
                if (getDocumentInfo().isHealthInsuranceCardType()) {
                    pages.add(PageType.IdentifierCard);
                } else {
                    pages.add(PageType.IdentifierInsuranceDocument);
                    pages.add(PageType.IdentifierInsuranceDocument);
                }
                break;
            case IdentifierDocumentHealthInsurancePension:
            case IdentifierDocumentHealthInsuranceResidence:
            case IdentifierDocumentHealthInsuranceStampSeal:
                if (getDocumentInfo().isHealthInsuranceCardType()) {
                    pages.add(PageType.IdentifierCard);
                } else {
                    pages.add(PageType.IdentifierInsuranceDocument);
                    pages.add(PageType.IdentifierInsuranceDocument);
                }

                for (int i = 0; i < getDocumentInfo().getIdentifierDocumentImageCount(); i++) {
                    pages.add(PageType.IdentifierDocument);
                }
                break;
            case IdentifierDocumentPassport:
                for (int i = 0; i < getDocumentInfo().getIdentifierDocumentImageCount(); i++) {
                    pages.add(PageType.IdentifierDocument);
                }
                break;
        }

        // Adds the trailing blank page decided above, keeping the page list even whenever it has
        // as many pages as pageCount.
        if (hasBlankPage) {
            pages.add(PageType.Blank);
        }
    }
}
