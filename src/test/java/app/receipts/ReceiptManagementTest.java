package app.receipts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.TextureView;
import android.view.View;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.Screens;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.DetailsReceiverActivity;
import jp.co.obvotra.money.activity.MoneyTransferManagementActivity;
import jp.co.obvotra.money.activity.ProfileActivity;
import jp.co.obvotra.money.activity.ReceiptActivity;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.SBCountryMaster;
import jp.co.obvotra.money.model.SBReceipt;
import jp.co.obvotra.money.model.SBReceiver;
import jp.co.obvotra.money.mtranalyze.activity.CameraActivityLibForCamera2;
import receiver.ReceiverInfo;
import standin.StandInServer;

/**
 * Job 21: receipts entered on the receipt form (as AnalyzeTask opens it) are kept in the receipt
 * database, the management chart shows each receiver's total for the year, a receiver's profile
 * is kept, and a gallery picture goes through the OCR path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReceiptManagementTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ObvoTraUtils.setLanguageFile(app, "en");
        ((CommonApplication) app).setOptLanguage("en");
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * A receipt picture as the gallery pick leaves it, then the form that AnalyzeTask opens,
     * filled as a user types it, and OK.
     */
    public static void enterReceipt(String first, String last, String date, String received, String sent) {
        CommonApplication.fileName = first + date.substring(0, 10) + ".jpg";
        CommonApplication.saveBitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        // where the form keeps a copy of the picture (MediaStore, Pictures/ReceiptImages)
        for (int id = 1; id <= 3; id++) {
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStreamSupplier(
                    Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + id), ByteArrayOutputStream::new);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsReceiverActivity.class)
                .putExtra("info", new ReceiverInfo());
        DetailsReceiverActivity form = Robolectric.buildActivity(DetailsReceiverActivity.class, intent).setup().get();
        text(form, R.id.tvFirstName, first);
        text(form, R.id.tvLastName, last);
        text(form, R.id.tvDateTime, date);
        text(form, R.id.tvCountry, "Philippines");
        text(form, R.id.edtCurrency, "PHP");
        text(form, R.id.tvPurpose, "Living expenses");
        text(form, R.id.tvReceivedAmount, received);
        text(form, R.id.tvSendAmount, sent);
        text(form, R.id.tvSendCharge, "990");
        text(form, R.id.tvExChangeRate, "0.3571000");
        text(form, R.id.tvAtmServiceFee, "0");
        text(form, R.id.edtSender, "Taro Yamada");
        form.findViewById(R.id.btnOK).performClick();
    }

    private static void text(DetailsReceiverActivity form, int id, String value) {
        ((TextView) form.findViewById(id)).setText(value);
    }

    @Test
    public void receiptsOfTwoReceiversShowEachYearlyTotal() {
        enterReceipt("Maria", "Santos", "2025-03-01 10:00", "3,571.00", "10,000");
        enterReceipt("Maria", "Santos", "2025-06-01 10:00", "7,142.00", "20,000");
        enterReceipt("Jose", "Cruz", "2025-04-01 10:00", "1,785.50", "5,000");

        ReceiptDatabase db = new ReceiptDatabase(app);
        assertEquals(3, db.countReceiptBySender("Taro Yamada"));

        MoneyTransferManagementActivity chart = Robolectric.buildActivity(MoneyTransferManagementActivity.class).setup().get();
        ListView rows = chart.findViewById(R.id.lvChart);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("Maria Santos", row(rows, 0, R.id.tvName));
        assertEquals("10,713.00", row(rows, 0, R.id.tvAmount));
        assertEquals("Jose Cruz", row(rows, 1, R.id.tvName));
        assertEquals("PHP", ((TextView) chart.findViewById(R.id.tvCurrency)).getText().toString());
        assertEquals("12,498.50", ((TextView) chart.findViewById(R.id.tvTotal)).getText().toString());

        // a receiver's bar opens that receiver's receipts
        ReceiptActivity receipts = openReceiverReceipts(0);
        assertEquals(2, ((ListView) receipts.findViewById(R.id.lvHistoryTransfer)).getAdapter().getCount());
    }

    /**
     * A stored receipt whose country is picked again from the country list keeps that country's
     * code, and a later edit that leaves the country as it is keeps the code too.
     */
    @Test
    public void editedReceiptKeepsThePickedCountryCode() {
        StandInServer.start();
        enterReceipt("Maria", "Santos", "2025-03-01 10:00", "3,571.00", "10,000");
        DetailsReceiverActivity form = openStoredReceipt();
        form.findViewById(R.id.tvCountry).performClick();
        Activity countries = Screens.next(form, 5000);
        ListView rows = countries.findViewById(R.id.lvCountry);
        Screens.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i) instanceof SBCountryMaster && "PH".equals(((SBCountryMaster) rows.getAdapter().getItem(i)).getCountryCode())) {
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
            }
        }
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(countries).getResultIntent());
        form.findViewById(R.id.btnOK).performClick();
        ReceiptDatabase db = new ReceiptDatabase(app);
        assertEquals("PH", db.getUserReceipts("Maria Santos", "Taro Yamada", "", 2025).get(0).getCountryCode());

        openStoredReceipt().findViewById(R.id.btnOK).performClick();
        assertEquals("PH", db.getUserReceipts("Maria Santos", "Taro Yamada", "", 2025).get(0).getCountryCode());
    }

    /** The receiver's first stored receipt, opened for editing from that receiver's receipts. */
    private static DetailsReceiverActivity openStoredReceipt() {
        ReceiptActivity receipts = openReceiverReceipts(0);
        ListView list = receipts.findViewById(R.id.lvHistoryTransfer);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return (DetailsReceiverActivity) Screens.next(receipts, 5000);
    }

    /** Deleting the BDO receipts drops every receiver that is left without receipts. */
    @Test
    public void deletingBdoReceiptsDropsEveryReceiverLeftWithout() {
        ReceiptDatabase db = new ReceiptDatabase(app);
        List<SBReceipt> remittances = new ArrayList<>();
        for (String[] name : new String[][]{{"JUAN", "DELA CRUZ"}, {"ANA", "REYES"}}) {
            SBReceipt receipt = new SBReceipt();
            receipt.setFirstName(name[0]);
            receipt.setLastName(name[1]);
            receipt.setUserId(name[0] + " " + name[1]);
            receipt.setBdoFlag(1);
            remittances.add(receipt);
        }
        db.importReceipts("2025", remittances);
        assertEquals(2, db.countReceivers());

        db.deleteBdoReceipts();
        assertEquals(0, db.countReceivers());
    }

    /**
     * A receiver's profile, opened from the receiver's receipts: a nickname, the next colour and an
     * avatar picked from the gallery are kept with the receiver, the avatar as a picture file.
     */
    @Test
    public void profileKeepsNicknameColourAndAvatar() throws Exception {
        enterReceipt("Maria", "Santos", "2025-03-01 10:00", "3,571.00", "10,000");
        ReceiptDatabase db = new ReceiptDatabase(app);
        int id = db.getReceiverId("Maria Santos");
        int colour = db.getReceiverSummary(id, "Taro Yamada", 2025).getColorStatus();

        ReceiptActivity receipts = openReceiverReceipts(0);
        receipts.findViewById(R.id.imgAvatar).performClick();
        Intent next = shadowOf(receipts).getNextStartedActivity();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, next).setup().get();
        ((TextView) profile.findViewById(R.id.edtNickname)).setText("Mama");
        profile.findViewById(R.id.lnColorPicker).performClick();
        profile.findViewById(R.id.imgAvatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAlbum).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        Uri picture = Uri.parse("content://media/external/images/media/8");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        profile.findViewById(R.id.imgClose).performClick();

        SBReceiver saved = db.getReceiverSummary(id, "Taro Yamada", 2025);
        assertEquals("Mama", saved.getNickname());
        assertEquals((colour + 1) % 12, saved.getColorStatus());
        assertTrue(new File(app.getFilesDir(), saved.getAvatar()).isFile());
    }

    /** A receiver whose avatar file no longer holds a picture keeps its receipts screen. */
    @Test
    public void receiptsOpenWhenTheAvatarFileIsNoPicture() throws Exception {
        enterReceipt("Maria", "Santos", "2025-03-01 10:00", "3,571.00", "10,000");
        ReceiptDatabase db = new ReceiptDatabase(app);
        SBReceiver receiver = db.getReceiverSummary(db.getReceiverId("Maria Santos"), "Taro Yamada", 2025);
        receiver.setAvatar(ObvoTraUtils.buildAvatarFileName("Maria", "Santos"));
        Files.write(new File(app.getFilesDir(), receiver.getAvatar()).toPath(), "cut off".getBytes());
        db.updateReceiverById(receiver, receiver.getId());

        ReceiptActivity receipts = openReceiverReceipts(0);
        assertEquals("Maria Santos", ((TextView) receipts.findViewById(R.id.tvName)).getText().toString());
    }

    /**
     * The OCR import path: a picture picked from the gallery is previewed and handed to
     * AnalyzeTask; the OCR engine (a stand-in) reads nothing, so the detection error is shown and
     * counted.
     */
    @Test
    public void galleryPictureThatReadsNothingShowsTheDetectionError() throws Exception {
        MoneyTransferManagementActivity screen = Robolectric.buildActivity(MoneyTransferManagementActivity.class).setup().get();
        screen.findViewById(R.id.btnCapture).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAlbum).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri picture = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlPreview).getVisibility());

        int failedBefore = CommonApplication.outCounter;
        screen.findViewById(R.id.btnSkip).performClick();
        for (int i = 0; i < 500 && CommonApplication.outCounter == failedBefore; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(failedBefore + 1, CommonApplication.outCounter);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle);
        assertEquals(new ParserJson(app, ((CommonApplication) app).getOptLanguage()).getData().management_camera_detection_error_message.getText(),
                title.getText().toString());
    }

    /**
     * The camera capture screen on a device whose back camera cannot be opened: the screen says
     * so, its OK closes the screen, and closing (onPause closes the camera) does not hang.
     */
    @Test(timeout = 60000)
    public void cameraThatCannotOpenLetsTheCaptureScreenClose() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ActivityController<CameraActivityLibForCamera2> camera = Robolectric.buildActivity(CameraActivityLibForCamera2.class).setup();
        TextureView preview = camera.get().findViewById(R.id.view_camera);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 640);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogOK).performClick();
        assertTrue(camera.get().isFinishing());
        camera.pause().stop().destroy();
    }

    /** The management chart, then the receipts of the receiver whose bar is tapped. */
    private static ReceiptActivity openReceiverReceipts(int position) {
        MoneyTransferManagementActivity chart = Robolectric.buildActivity(MoneyTransferManagementActivity.class).setup().get();
        ListView rows = chart.findViewById(R.id.lvChart);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        rows.getAdapter().getView(position, null, rows).findViewById(R.id.vBar).performClick();
        Intent next = shadowOf(chart).getNextStartedActivity();
        assertEquals(ReceiptActivity.class.getName(), next.getComponent().getClassName());
        ReceiptActivity receipts = Robolectric.buildActivity(ReceiptActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return receipts;
    }

    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
