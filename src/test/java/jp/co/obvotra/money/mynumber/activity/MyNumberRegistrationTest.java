package jp.co.obvotra.money.mynumber.activity;

import static jp.co.obvotra.money.Screens.picture;
import static jp.co.obvotra.money.Screens.run;
import static jp.co.obvotra.money.Screens.sign;
import static jp.co.obvotra.money.Screens.texts;
import static jp.co.obvotra.money.Screens.updateAppInfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.config.AccessKeyService;
import app.mynumber.DocumentImageStore.IdentifierDocumentType;
import app.mynumber.DocumentImageStore.MyNumberDocumentType;
import app.mynumber.MyNumberCardRenderer;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.Screens;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.model.AppInfo;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.KeyboardClickListener;

import standin.DocumentService;
import standin.StandInServer;

/**
 * Job 14: a customer registers the My Number card with the residence card, from the reception
 * choice to the registration the stand-in's document service receives. The camera is a device:
 * the picture is handed in where the camera's capture callback delivers it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyNumberRegistrationTest {

    @Before
    public void setUp() {
        StandInServer.start();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A returning user who chose English, as the start leaves the application.
        ObvoTraUtils.setLanguageFile(RuntimeEnvironment.getApplication(), "en");
        ((CommonApplication) RuntimeEnvironment.getApplication()).setOptLanguage("en");
    }

    @Test
    public void customerRegistersMyNumberCardAndResidenceCard() throws Exception {
        Intent fromMenu = new Intent(RuntimeEnvironment.getApplication(), MNBReceptionMethodSelectionActivity.class)
                .putExtra("FROM_MENU", true);
        Activity method = Robolectric.buildActivity(MNBReceptionMethodSelectionActivity.class, fromMenu).setup().get();
        method.findViewById(R.id.btnCustomerCompleteType).performClick();
        Activity rule = next(method).get();
        ((CheckBox) rule.findViewById(R.id.ckCheck)).setChecked(true);
        rule.findViewById(R.id.btnRegister).performClick();
        Activity nationality = next(rule).get();
        nationality.findViewById(R.id.btnNotJapanese).performClick();
        nationality.findViewById(R.id.btnNext).performClick();
        Activity cardType = next(nationality).get();
        cardType.findViewById(R.id.btnMyNumber).performClick();
        pick(0);
        cardType.findViewById(R.id.btnDecision).performClick();

        // The My Number card, front and back; then the residence card, front and back.
        ActivityController<?> myNumberCard = next(cardType);
        takePictures(myNumberCard);
        myNumberCard.get().findViewById(R.id.btnNext).performClick();
        ActivityController<?> residenceCard = next(myNumberCard.get());
        takePictures(residenceCard);
        residenceCard.get().findViewById(R.id.btnNext).performClick();

        // Branch, account number and phone; an account number of six digits is refused.
        Activity input = next(residenceCard.get()).get();
        input.findViewById(R.id.tvBranch).performClick();
        pick(2);
        type(input, R.id.tvAccountNumber, "123456");
        type(input, R.id.tvPhoneNumber1, "090");
        type(input, R.id.tvPhoneNumber2, "1234");
        type(input, R.id.tvPhoneNumber3, "5678");
        input.findViewById(R.id.btnOk).performClick();
        assertNull(Screens.nextController(input, 1000));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        type(input, R.id.tvAccountNumber, "7");
        input.findViewById(R.id.btnOk).performClick();

        // The confirmation shows what was entered.
        Activity confirm = next(input).get();
        String shown = texts(confirm.findViewById(R.id.tbAccount));
        String branch = ((TextView) input.findViewById(R.id.tvBranch)).getText().toString();
        assertTrue(shown, shown.contains(branch) && shown.contains("1234567") && shown.contains("090-1234-5678"));
        confirm.findViewById(R.id.btnOk).performClick();

        Activity signature = next(confirm).get();
        sign(signature.findViewById(R.id.signaturePad));
        signature.findViewById(R.id.btnSubmit).performClick();
        Activity register = next(signature).get();
        int before = DocumentService.registrations.size();
        register.findViewById(R.id.btnConfirm).performClick();
        for (long end = System.currentTimeMillis() + 20000;
             DocumentService.registrations.size() == before && System.currentTimeMillis() < end; ) {
            run(100);
        }
        run(500);
        assertEquals(before + 1, DocumentService.registrations.size());
        JSONObject registration = DocumentService.registrations.get(before);
        assertEquals("090-1234-5678", registration.getJSONObject("reception").getString("phone_number"));
        // Application page and blank, the My Number card page and the residence card page: two forms.
        assertEquals(2, registration.getInt("forms"));

        // The finish dialog gives the receipt numbers and leads back to the main screen.
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(texts(done.getWindow().getDecorView()).contains(registration.getJSONArray("receipt_no").getString(0)));
        View ok = done.findViewById(R.id.btnDialogOK);
        (ok.isShown() ? ok : done.findViewById(R.id.btnDialogOk2)).performClick();
        Intent main = shadowOf(register).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    /**
     * Job 14 with the call centre: the operator opens a reception, the customer enters its
     * one-time number, sends the card pictures and a signature; the profile comes from the
     * reception, and the registration is recorded in the reception's history.
     */
    @Test
    public void operatorReceptionIsRegisteredWithItsHistory() throws Exception {
        openCustomerCentreAllDay();
        String number = DocumentService.issue(new JSONObject().put("clientSecret", "secret-mnb")
                .put("account", new JSONObject().put("loginID", "op-7").put("myNumber", "123456789018")
                        .put("myNumberCheckDoc", 2).put("BankId", "101").put("BankNm", "7654321")
                        .put("homeTelNo", "03-1234-5678").put("supplement", "").put("priorityFlg", 3)
                        .put("jpNationalityFlg", 0).put("dfltInptFlg", 1).put("imgChk", 0)));

        Activity method = Robolectric.buildActivity(MNBReceptionMethodSelectionActivity.class).setup().get();
        for (long end = System.currentTimeMillis() + 10000;
             !method.findViewById(R.id.btnPh2Type).isEnabled() && System.currentTimeMillis() < end; ) {
            run(100);
        }
        method.findViewById(R.id.btnPh2Type).performClick();
        Activity preview = next(method).get();
        preview.findViewById(R.id.btnNext).performClick();
        Activity rule = next(preview).get();
        ((CheckBox) rule.findViewById(R.id.ckCheck)).setChecked(true);
        rule.findViewById(R.id.btnRegister).performClick();
        Activity call = next(rule).get();
        call.findViewById(R.id.btnNextOption).performClick();
        Activity temporary = next(call).get();
        int[] fields = {R.id.etNumber1, R.id.etNumber2, R.id.etNumber3};
        for (int i = 0; i < 3; i++) {
            ((TextView) temporary.findViewById(fields[i])).setText(number.substring(i, i + 1));
        }
        temporary.findViewById(R.id.btnSubmit).performClick();
        Activity finish = next(temporary).get();
        DocumentService.Reception reception = DocumentService.find(AccessKeyService.getAccessKey());
        reception.accepted = true;
        finish.findViewById(R.id.btnOK).performClick();
        ActivityController<?> menu = next(finish);

        // The documents: the My Number card, with the residence card as identification.
        menu.get().findViewById(R.id.btnSelectDocument).performClick();
        Activity cardType = next(menu.get()).get();
        cardType.findViewById(R.id.btnMyNumber).performClick();
        pick(0);
        cardType.findViewById(R.id.btnDecision).performClick();
        menu.pause().resume();
        menu.get().findViewById(R.id.btnIdentification).performClick();
        sendPictures(next(menu.get()));
        menu.pause().resume();
        menu.get().findViewById(R.id.btnNumberDocument).performClick();
        sendPictures(next(menu.get()));
        menu.pause().resume();
        assertEquals(2, reception.images.get("IDCard").size());
        assertEquals(2, reception.images.get("MyNumberCard").size());

        // The reception's branch, account and phone are shown, then signed and sent.
        menu.get().findViewById(R.id.btnConfirm).performClick();
        Activity confirm = next(menu.get()).get();
        String shown = texts(confirm.findViewById(R.id.tbAccount));
        assertTrue(shown, shown.contains("101") && shown.contains("7654321") && shown.contains("03-1234-5678"));
        confirm.findViewById(R.id.btnOk).performClick();
        Activity signature = next(confirm).get();
        sign(signature.findViewById(R.id.signaturePad));
        signature.findViewById(R.id.btnSubmit).performClick();
        Activity register = next(signature).get();
        assertEquals(1, reception.images.get("Signature").size());
        register.findViewById(R.id.btnConfirm).performClick();
        for (long end = System.currentTimeMillis() + 20000; reception.history.isEmpty() && System.currentTimeMillis() < end; ) {
            run(100);
        }
        assertEquals(1, reception.history.size());
        JSONObject registration = DocumentService.registrations.get(DocumentService.registrations.size() - 1);
        assertEquals(reception.accessKey, registration.getString("accessKey"));
        assertEquals(registration.getJSONArray("receipt_no").join(",").replace("\"", ""),
                reception.history.get(0).getString("receiptNumber"));
    }

    /** Clearing one of the three filled digits disables the submit again. */
    @Test
    public void clearedDigitDisablesSubmit() {
        Activity temporary = Robolectric.buildActivity(MNBTemporaryActivity.class).setup().get();
        int[] fields = {R.id.etNumber1, R.id.etNumber2, R.id.etNumber3};
        for (int i = 0; i < 3; i++) {
            ((TextView) temporary.findViewById(fields[i])).setText(String.valueOf(i + 1));
        }
        assertTrue(temporary.findViewById(R.id.btnSubmit).isEnabled());
        ((TextView) temporary.findViewById(R.id.etNumber2)).setText("");
        assertFalse(temporary.findViewById(R.id.btnSubmit).isEnabled());
    }

    /** With the call centre, a passport page is kept beside the four residence certificate pages. */
    @Test
    public void passportPageIsKeptBesideFourResidencePages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MyNumberCardRenderer session = new MyNumberCardRenderer(app);
        session.setPh2MyNumber(true);
        session.getDocumentInfo().setMyNumberDocumentType(MyNumberDocumentType.MyNumberDocumentCertificateResidence);
        session.getDocumentInfo().setIdentifierDocumentType(IdentifierDocumentType.IdentifierDocumentPassport);
        session.getDocumentInfo().setCertificateResidenceImages(
                new ArrayList<>(Arrays.asList("b659a8b2.jpeg", "b659a8b3.jpeg", "b659a8b4.jpeg", "b659a8b5.jpeg")));
        Activity passport = Robolectric.buildActivity(MNBCaptureFrontAndBackActivity.class,
                new Intent(app, MNBCaptureFrontAndBackActivity.class).putExtra("DOCUMENT_TYPE", 1)).setup().get();
        passport.findViewById(R.id.btnOtherType).performClick();
        MNBCameraActivityForCamera2 camera = (MNBCameraActivityForCamera2) next(passport).get();
        camera.showCapturedImage(picture());
        camera.findViewById(R.id.mConfirmationRight).performClick();
        run(500);
        assertNotNull(ObvoTraUtils.loadImageBitmap(app, "pp9ct01b1.jpeg"));
    }

    /** With the My Number card's pictures but not the residence card's, the menu keeps confirm off. */
    @Test
    public void confirmWaitsForTheIdentificationPictures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MyNumberCardRenderer session = new MyNumberCardRenderer(app);
        session.getDocumentInfo().setMyNumberDocumentType(MyNumberDocumentType.MyNumberDocumentPersonalNumberCard);
        session.getDocumentInfo().setIdentifierDocumentType(IdentifierDocumentType.IdentifierDocumentResidenceCard);
        ObvoTraUtils.saveImageBitmap(app, picture(), "mn9ct01d.jpeg");
        ObvoTraUtils.saveImageBitmap(app, picture(), "bk9ct01d.jpeg");
        Activity menu = Robolectric.buildActivity(MNBCollectionActivity.class).setup().get();
        assertFalse(menu.findViewById(R.id.btnConfirm).isEnabled());
    }

    /** Each side of the card: the camera sends the picture for recognition, then closes. */
    private static void sendPictures(ActivityController<?> sides) throws Exception {
        for (int side : new int[]{R.id.lnFront, R.id.lnBack}) {
            sides.get().findViewById(side).performClick();
            Intent opened = shadowOf(sides.get()).peekNextStartedActivityForResult().intent;
            MNBCameraActivityForCamera2 camera = (MNBCameraActivityForCamera2) next(sides.get()).get();
            camera.showCapturedImage(picture());
            camera.findViewById(R.id.mConfirmationRight).performClick();
            run(1500);
            camera.findViewById(R.id.mFinishRight).performClick();
            assertTrue(camera.isFinishing());
            shadowOf(sides.get()).receiveResult(opened, shadowOf(camera).getResultCode(), null);
            sides.pause().resume();
        }
    }

    /** The customer centre open at any hour of any day (the reception choice asks it). */
    private static void openCustomerCentreAllDay() throws Exception {
        JSONObject allDay = new JSONObject().put("open_start_time", "00:00").put("open_end_time", "23:59")
                .put("open_holiday_start_time", "00:00").put("open_holiday_end_time", "23:59");
        JSONObject centre = new JSONObject(allDay.toString()).put("tel", "0120-000-000")
                .put("close_national_holiday", "NO").put("close_new_years_holiday", "NO")
                .put("close_weekdays", new JSONArray());
        JSONObject week = new JSONObject();
        for (String day : new String[]{"mon", "tue", "wed", "thu", "fri", "sat", "sun"}) {
            week.put(day, allDay);
        }
        updateAppInfo(new JSONObject()
                .put("customer_center_info", new JSONObject().put("en", centre))
                .put("customer_center_times", new JSONObject().put("en", week).toString()));
        AppInfo.getInstant().setCustomerCenterTime(new JSONObject().put("en", week).toString());
    }

    /** Both sides of the card the capture screen asks for, each handed to the camera screen. */
    private static void takePictures(ActivityController<?> sides) throws Exception {
        for (int side : new int[]{R.id.lnFront, R.id.lnBack}) {
            sides.get().findViewById(side).performClick();
            MNBCameraActivityForCamera2 camera = (MNBCameraActivityForCamera2) next(sides.get()).get();
            camera.showCapturedImage(picture());
            camera.findViewById(R.id.mConfirmationRight).performClick();
            run(200);
            assertTrue(camera.isFinishing());
            sides.pause().resume();
        }
        assertTrue(sides.get().findViewById(R.id.btnNext).isEnabled());
    }

    /** Picks an entry of the drop-down list the screen has just opened. */
    private static void pick(int position) {
        PopupWindow popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Taps the field, then the digits on the screen's number keyboard. */
    private static void type(Activity activity, int field, String digits) {
        activity.findViewById(field).performClick();
        for (char digit : digits.toCharArray()) {
            ((KeyboardClickListener) activity).OnNomarlButton(String.valueOf(digit));
        }
        ((KeyboardClickListener) activity).OnOk();
    }

    private static ActivityController<?> next(Activity from) throws Exception {
        ActivityController<?> next = Screens.nextController(from, 10000);
        assertNotNull("no screen after " + from.getClass().getSimpleName(), next);
        return next;
    }
}
