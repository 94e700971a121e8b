package jp.co.obvotra.money.activity;

import static jp.co.obvotra.money.Screens.picture;
import static jp.co.obvotra.money.Screens.run;
import static jp.co.obvotra.money.Screens.sign;
import static jp.co.obvotra.money.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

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
import config.AppConfig;
import jp.co.obvotra.money.R;
import jp.co.obvotra.money.Screens;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import standin.DocumentService;
import standin.StandInServer;

/**
 * Jobs 12 and 13: account opening (one-time number, My Number and residence card pictures, the
 * confirmation of what was entered, cash card, PINs, signature, final confirmation) and document
 * collection from the sbkmoney deep link, through the app's screens against the stand-in's
 * document service. The camera is a device: the picture file is handed in where the camera's
 * callback delivers it (CameraActivity.onFinishCamera).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountOpeningJobsTest {

    @Before
    public void setUp() {
        StandInServer.start();
        // This machine has su on its path, which the root check rightly counts as rooted.
        AppConfig.CHECK_ROOTED_DEVICE = false;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // A user who has chosen the language and country at the first start.
        ObvoTraUtils.setLanguageFlag(app, true);
        ObvoTraUtils.setLanguageFile(app, "en");
        ObvoTraUtils.setCountryCode(app, "PH");
        ((CommonApplication) app).setOptLanguage("en");
    }

    /** Job 12: reception by call, one-time number, card pictures, confirmation, cash card, PINs, signature. */
    @Test
    public void accountOpeningUploadsDocumentsAndSignatureThenSendsTheReception() throws Exception {
        String number = DocumentService.issue(application());

        Activity method = Robolectric.buildActivity(ReceptionMethodSelectionActivity.class).setup().get();
        method.findViewById(R.id.btnCallType).performClick();
        Activity pre = Screens.nextController(method, 5000).get();
        pre.findViewById(R.id.btnNext).performClick();
        Activity call = Screens.nextController(pre, 5000).get();
        call.findViewById(R.id.btnNextOption).performClick();
        Activity temporary = Screens.nextController(call, 5000).get();

        // A number the call centre did not give is refused.
        String wrong = number;
        for (int n = 0; wrong.equals(number) || DocumentService.issued.containsKey(wrong); n++) {
            wrong = String.format("%03d", n);
        }
        enterNumber(temporary, wrong);
        temporary.findViewById(R.id.btnSubmit).performClick();
        assertNull(Screens.nextController(temporary, 2000));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        enterNumber(temporary, number);
        temporary.findViewById(R.id.btnSubmit).performClick();
        Activity finish = Screens.nextController(temporary, 10000).get();
        assertEquals(TemporaryFinishActivity.class, finish.getClass());
        String key = AccessKeyService.getAccessKey();
        assertEquals(key, text(finish, R.id.tvNumber1) + text(finish, R.id.tvNumber2)
                + text(finish, R.id.tvNumber3) + text(finish, R.id.tvNumber4));

        // Until the call centre takes the reception up, the screen asks to wait.
        finish.findViewById(R.id.btnOK).performClick();
        assertNull(Screens.nextController(finish, 2000));
        DocumentService.find(key).accepted = true;
        finish.findViewById(R.id.btnOK).performClick();
        Activity choose = Screens.nextController(finish, 10000).get();
        assertEquals(ChooseDocumentRegister.class, choose.getClass());

        choose.findViewById(R.id.btnNewTypeCreateAccount).performClick();
        Activity rule = Screens.nextController(choose, 5000).get();
        ((CheckBox) rule.findViewById(R.id.ckCheck)).setChecked(true);
        rule.findViewById(R.id.btnRegister).performClick();
        ActivityController<?> menuController = Screens.nextController(rule, 5000);
        Activity menu = menuController.get();
        assertEquals(key, text(menu, R.id.tvAccessKey).replace(" : ", ""));
        run(1000);

        // The My Number card, front and back, from the number-document step.
        for (int side : new int[]{R.id.lnFront, R.id.lnBack}) {
            menu.findViewById(R.id.btnNumberDocument).performClick();
            Activity cardType = Screens.nextController(menu, 10000).get();
            cardType.findViewById(R.id.lnType1).performClick();
            takePicture(Screens.nextController(cardType, 5000).get(), side);
        }
        DocumentService.Reception reception = DocumentService.find(key);
        assertEquals(2, reception.images.get(AccessKeyService.IdentityType.MyNumberCard.name()).size());
        assertEquals(1, reception.images.get(AccessKeyService.IdentityType.Identity21.name()).size());

        // Back on the menu the identification step opens: the residence card, front and back.
        menuController.pause().resume();
        assertTrue(menu.findViewById(R.id.btnIdentification).isEnabled());
        for (int side : new int[]{R.id.lnFront, R.id.lnBack}) {
            menu.findViewById(R.id.btnIdentification).performClick();
            takePicture(Screens.nextController(menu, 10000).get(), side);
        }
        assertEquals(2, reception.images.get(AccessKeyService.IdentityType.Identity11.name()).size());

        // The confirmation of what the call centre entered, then the cash card, PINs and signature.
        menuController.pause().resume();
        menu.findViewById(R.id.btnConfirm).performClick();
        Activity content = Screens.nextController(menu, 10000).get();
        assertEquals(ConfirmRegisterContentActivity.class, content.getClass());
        assertTrue(shows(content.findViewById(R.id.tbAccount), "MARIA"));
        assertTrue(shows(content.findViewById(R.id.lnTableReceiver), "JUAN"));
        assertEquals("1234 - 5678 - 9018", text(content, R.id.tvMynumber));
        content.findViewById(R.id.btnSubmit).performClick();
        Activity card = Screens.nextController(content, 5000).get();
        assertEquals(ChooseCashCardActivity.class, card.getClass());
        card.findViewById(R.id.btnStandardCard).performClick();
        card.findViewById(R.id.btnNext).performClick();
        Activity pass = Screens.nextController(card, 5000).get();
        assertEquals(CreatePassActivity.class, pass.getClass());
        ((TextView) pass.findViewById(R.id.edtCashCardPin)).setText("2468");
        ((TextView) pass.findViewById(R.id.edtConfirmCashCardPin)).setText("2468");
        pass.findViewById(R.id.btnSubmit).performClick();
        Activity signature = Screens.nextController(pass, 5000).get();
        assertEquals(SignatureActivity.class, signature.getClass());
        sign(signature.findViewById(R.id.signaturePad));
        signature.findViewById(R.id.btnSubmit).performClick();
        Activity confirm = Screens.nextController(signature, 10000).get();
        assertEquals(ConfirmRegisterActivity.class, confirm.getClass());
        assertEquals(1, reception.images.get("Signature").size());

        confirm.findViewById(R.id.btnConfirm).performClick();
        for (long end = System.currentTimeMillis() + 5000; reception.history.isEmpty() && System.currentTimeMillis() < end; ) {
            run(100);
        }
        run(200);
        assertEquals(1, reception.history.size());
        assertEquals(key, reception.history.get(0).getString("receiptNumber"));
        // The standard cash card without a debit card, and its PIN.
        assertEquals("1", reception.history.get(0).getString("cardCode"));
        assertEquals("2468", reception.history.get(0).getString("pinNumberCashCard"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Job 13: the sbkmoney deep link opens document collection, and a picture is uploaded. */
    @Test
    public void clearingADigitDisablesSubmit() {
        Activity temporary = Robolectric.buildActivity(TemporaryActivity.class).setup().get();
        enterNumber(temporary, "123");
        assertTrue(temporary.findViewById(R.id.btnSubmit).isEnabled());
        ((TextView) temporary.findViewById(R.id.etNumber2)).setText("");
        assertFalse(temporary.findViewById(R.id.btnSubmit).isEnabled());
    }

    @Test
    public void deepLinkOpensDocumentCollectionAndUploadsAPicture() throws Exception {
        String number = DocumentService.issue(new JSONObject());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sbkmoney://document"));
        link.setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        Activity temporary = Screens.nextController(splash, 15000).get();
        assertEquals(TemporaryActivity.class, temporary.getClass());

        enterNumber(temporary, number);
        temporary.findViewById(R.id.btnSubmit).performClick();
        Activity finish = Screens.nextController(temporary, 10000).get();
        String key = AccessKeyService.getAccessKey();
        assertTrue(AccessKeyService.isDocumentCollectionMode());
        DocumentService.find(key).accepted = true;
        finish.findViewById(R.id.btnOK).performClick();
        ActivityController<?> menuController = Screens.nextController(finish, 10000);
        Activity menu = menuController.get();
        assertEquals(CollectDocumentMenuActivity.class, menu.getClass());
        assertFalse(menu.findViewById(R.id.tvFinish).isEnabled());

        menu.findViewById(R.id.tvNext).performClick();
        Activity select = Screens.nextController(menu, 5000).get();
        select.findViewById(R.id.tvOther).performClick();
        select.findViewById(R.id.btnOK).performClick();
        CameraActivity camera = (CameraActivity) Screens.nextController(select, 5000).get();
        camera.onFinishCamera(picture());
        camera.findViewById(R.id.mConfirmationRight).performClick();
        Activity preview = Screens.nextController(camera, 5000).get();
        assertEquals(CameraFinishActivity.class, preview.getClass());
        preview.findViewById(R.id.btnFinish).performClick();
        for (long end = System.currentTimeMillis() + 10000; !preview.isFinishing() && System.currentTimeMillis() < end; ) {
            run(100);
        }
        assertTrue(preview.isFinishing());
        assertEquals(1, DocumentService.find(key).images.get(AccessKeyService.ServiceMode.DocCollection.name()).size());

        menuController.pause().resume();
        assertTrue(menu.findViewById(R.id.tvFinish).isEnabled());
    }

    /** The seed application of the stand-in's call centre. */
    private static JSONObject application() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(
                Paths.get("stubs", "standin", "data", "spiral", "application.json")), StandardCharsets.UTF_8));
    }

    /** Opens the camera for one side and hands it the picture where the camera's callback would. */
    private static void takePicture(Activity sides, int side) throws Exception {
        assertEquals(CaptureFrontAndBackActivity.class, sides.getClass());
        sides.findViewById(side).performClick();
        CameraActivity camera = (CameraActivity) Screens.nextController(sides, 5000).get();
        assertEquals(CameraActivityForCamera2.class, camera.getClass());
        camera.onFinishCamera(picture());
        camera.findViewById(R.id.mConfirmationRight).performClick();
        for (long end = System.currentTimeMillis() + 10000; !camera.isFinishing() && System.currentTimeMillis() < end; ) {
            run(100);
        }
        assertTrue(camera.isFinishing());
    }

    private static void enterNumber(Activity temporary, String number) {
        int[] fields = {R.id.etNumber1, R.id.etNumber2, R.id.etNumber3};
        for (int i = 0; i < fields.length; i++) {
            ((TextView) temporary.findViewById(fields[i])).setText(number.substring(i, i + 1));
        }
    }

    /** Whether a text view under {@code view} shows {@code text}. */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().equals(text);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
