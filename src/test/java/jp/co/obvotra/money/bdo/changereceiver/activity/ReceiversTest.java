package jp.co.obvotra.money.bdo.changereceiver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.network.LogonApi;
import app.receiver.fragment.ReceiverRegisterFragment;
import jp.co.obvotra.money.R;
import jp.co.obvotra.money.Screens;
import jp.co.obvotra.money.model.SBBankMaster;
import jp.co.obvotra.money.model.SBCountryMaster;

/**
 * Job 17: the receiver list that the home screen opens shows the bank's receivers; a receiver is
 * registered step by step (a missing name or bank refused) with a bank account, another for cash pick-up,
 * and one is deleted through its confirmation and agreement; the list read again from the bank
 * shows these changes.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private Context app;

    @Before
    public void setUp() {
        app = Screens.bankUser("santos07", "Santos2025");
        // the bank logon that the home screen makes before it opens the list
        java.util.concurrent.atomic.AtomicReference<Object> logon = new java.util.concurrent.atomic.AtomicReference<>();
        LogonApi.getTransfer(logon::set);
        Screens.waitFor(() -> logon.get() != null);
    }

    @Test
    public void deletedReceiverIsGoneFromTheList() {
        SBChangeReceiverListActivity list = openList();
        List<String> before = names(list);
        assertTrue(before.toString(), before.containsAll(List.of("LUIS SANTOS", "ROSA SANTOS")));

        ListView rows = list.findViewById(R.id.lsvReceiver);
        int row = before.indexOf("LUIS SANTOS");
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        Activity delete = Screens.next(list, 10000);
        assertEquals(SBDeleteReceiverActivity.class, delete.getClass());
        assertEquals("LUIS SANTOS", Screens.text(delete, R.id.txtRecvName));
        ((CheckBox) delete.findViewById(R.id.checkboxAgree)).performClick();
        Screens.run();
        Screens.tap(delete, R.id.btnSubmit);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // the bank's completion: its reception number and time in the dialog
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).matches("(?s).*\\d{6}.*"));

        List<String> after = names(openList());
        assertFalse(after.contains("LUIS SANTOS"));
        assertTrue(after.contains("ROSA SANTOS"));
    }

    @Test
    public void registeredReceiversAppearInTheList() {
        register("carmen", "Calamba", "7 Mabini Street", false);
        register("pablo", "Bacoor", "21 Aguinaldo Road", true);

        SBChangeReceiverListActivity list = openList();
        List<String> names = names(list);
        assertTrue(names.toString(), names.containsAll(List.of("CARMEN SANTOS", "PABLO SANTOS")));
        ListView rows = list.findViewById(R.id.lsvReceiver);
        for (String name : List.of("CARMEN SANTOS", "PABLO SANTOS")) {
            View row = rows.getAdapter().getView(names.indexOf(name), null, rows);
            assertEquals(name, "PH", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        }
    }

    /**
     * A CN bank whose master row sets no minimum account length: an account number too short to
     * start with "62" is refused with a dialog and the bank page stays.
     */
    @Test
    public void shortChinaAccountNumberIsRefused() {
        SBChangeReceiverInfoActivity info = startRegistration("wei", "Calamba", "7 Mabini Street", "CN", R.id.lnAccount);
        Screens.waitFor(() -> info.findViewById(R.id.lnBank) != null);
        Screens.tap(info, R.id.lnBank);
        SBBankMaster bank = new SBBankMaster();
        bank.setBankName("INDUSTRIAL AND COMMERCIAL BANK OF CHINA");
        bank.setBankCode("102100099");
        bank.setMinAccountNum("0");
        bank.setMaxAccountNum("19");
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("BANK_NAME", bank));
        ((TextView) info.findViewById(R.id.edtBankAccount)).setText("6");
        ((TextView) info.findViewById(R.id.edtTelephone)).setText("13800138000");
        submit(info);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(info.findViewById(R.id.edtBankAccount).isShown());
    }

    /** One registration through every step, paid into a BANCO DE ORO account or picked up in cash. */
    private void register(String firstName, String city, String street, boolean cash) {
        SBChangeReceiverInfoActivity info = startRegistration(firstName, city, street, "PH", cash ? R.id.lnCash : R.id.lnAccount);
        if (!cash) {
            registerBankAccount(info);
        }
        // purpose, frequency and the yearly amount
        Screens.waitFor(() -> info.findViewById(R.id.cb1) != null);
        info.findViewById(R.id.cb1).performClick();
        ((TextView) info.findViewById(R.id.edtContentPurpose)).setText("family support");
        submit(info);
        Screens.waitFor(() -> info.findViewById(R.id.lnOnceMonth) != null);
        Screens.tap(info, R.id.lnOnceMonth);
        submit(info);
        Screens.waitFor(() -> info.findViewById(R.id.edtContent) != null);
        ((TextView) info.findViewById(R.id.edtContent)).setText("¥50,000");
        submit(info);

        // the bank's entry confirmation, then the user's confirm number
        Screens.waitFor(() -> info.getSupportFragmentManager().findFragmentByTag(ReceiverRegisterFragment.class.toString()) != null
                && info.getSupportFragmentManager().findFragmentByTag(ReceiverRegisterFragment.class.toString()).getView() != null);
        View confirm = info.getSupportFragmentManager().findFragmentByTag(ReceiverRegisterFragment.class.toString()).getView();
        confirm.findViewById(R.id.txtNumber1).performClick();
        Screens.keys(info, "7788");
        confirm.findViewById(R.id.btnSubmit).performClick();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).matches("(?s).*\\d{6}.*"));
    }

    /** The add button, its guide, then names, relationship, address, the receiving country, its first currency and the method. */
    private SBChangeReceiverInfoActivity startRegistration(String firstName, String city, String street, String country, int method) {
        SBChangeReceiverListActivity list = openList();
        Screens.tap(list, R.id.btnSubmit);
        Activity guide = Screens.next(list, 5000);
        assertEquals(SBChangeReceiverConfirmActivity.class, guide.getClass());
        Screens.tap(guide, R.id.btnSubmit);
        SBChangeReceiverInfoActivity info = (SBChangeReceiverInfoActivity) Screens.next(guide, 5000);

        // names: a missing first name is refused on the spot
        Screens.waitFor(() -> info.findViewById(R.id.edtFirstName) != null);
        ((TextView) info.findViewById(R.id.edtLastName)).setText("santos");
        submit(info);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        ((TextView) info.findViewById(R.id.edtFirstName)).setText(firstName);
        submit(info);
        // relationship, then the receiver's address
        Screens.waitFor(() -> info.findViewById(R.id.lnSelf) != null);
        Screens.tap(info, R.id.lnSelf);
        submit(info);
        Screens.waitFor(() -> info.findViewById(R.id.edtState) != null);
        ((TextView) info.findViewById(R.id.edtState)).setText("Laguna");
        ((TextView) info.findViewById(R.id.edtCity)).setText(city);
        ((TextView) info.findViewById(R.id.edtStreet)).setText(street);
        submit(info);
        // the receiving country from the country list
        Screens.waitFor(() -> info.findViewById(R.id.lnCountry) != null);
        Screens.tap(info, R.id.lnCountry);
        Activity countries = Screens.next(info, 5000);
        ListView countryRows = countries.findViewById(R.id.lvCountry);
        Screens.waitFor(() -> countryRows.getAdapter() != null && countryRows.getAdapter().getCount() > 0);
        for (int i = 0; i < countryRows.getAdapter().getCount(); i++) {
            Object row = countryRows.getAdapter().getItem(i);
            if (row instanceof SBCountryMaster && country.equals(((SBCountryMaster) row).getCountryCode())) {
                countryRows.performItemClick(countryRows.getAdapter().getView(i, null, countryRows), i, i);
                break;
            }
        }
        assertEquals(Activity.RESULT_OK, shadowOf(countries).getResultCode());
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(countries).getResultIntent());
        submit(info);
        // currency and method (bank account or cash pick-up)
        Screens.waitFor(() -> info.findViewById(R.id.lvCurrency) != null);
        ListView currencies = info.findViewById(R.id.lvCurrency);
        Screens.waitFor(() -> currencies.getAdapter() != null && currencies.getAdapter().getCount() > 0);
        currencies.getAdapter().getView(0, null, currencies).findViewById(R.id.lnCurrency).performClick();
        Screens.tap(info, method);
        submit(info);
        return info;
    }

    /** The bank from the bank list, and the account number. */
    private static void registerBankAccount(SBChangeReceiverInfoActivity info) {
        Screens.waitFor(() -> info.findViewById(R.id.lnBank) != null);
        // the bank list left without a pick: no bank, so the page is refused
        Screens.tap(info, R.id.lnBank);
        shadowOf(info).getNextStartedActivity();
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        submit(info);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        Screens.tap(info, R.id.lnBank);
        Activity banks = Screens.next(info, 5000);
        Screens.waitFor(() -> banks.findViewById(R.id.lvCountry) != null
                && ((ListView) banks.findViewById(R.id.lvCountry)).getAdapter() != null);
        ListView bankRows = banks.findViewById(R.id.lvCountry);
        for (int i = 0; i < bankRows.getAdapter().getCount(); i++) {
            Object row = bankRows.getAdapter().getItem(i);
            if (row instanceof SBBankMaster && ((SBBankMaster) row).getBankName().equals("BANCO DE ORO")) {
                bankRows.performItemClick(bankRows.getAdapter().getView(i, null, bankRows), i, i);
                break;
            }
        }
        assertEquals(Activity.RESULT_OK, shadowOf(banks).getResultCode());
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(banks).getResultIntent());
        ((TextView) info.findViewById(R.id.edtBankAccount)).setText("0012345678");
        submit(info);
    }

    private static void submit(Activity info) {
        info.findViewById(R.id.btnSubmit).performClick();
        Screens.run();
    }

    /** The list as MainFragment opens it, once the bank's receivers are shown. */
    private SBChangeReceiverListActivity openList() {
        SBChangeReceiverListActivity list = Robolectric.buildActivity(SBChangeReceiverListActivity.class,
                new Intent(app, SBChangeReceiverListActivity.class)).setup().get();
        ListView rows = list.findViewById(R.id.lsvReceiver);
        Screens.waitFor(() -> rows.getAdapter().getCount() > 0);
        while (shadowOf(list).getNextStartedActivity() != null) {
            // screens started before this one are not part of this flow
        }
        return list;
    }

    private static List<String> names(Activity list) {
        ListView rows = list.findViewById(R.id.lsvReceiver);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            names.add(((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        }
        return names;
    }
}
