package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import jp.co.obvotra.money.Screens;
import jp.co.obvotra.money.model.Fxrateinfo;
import jp.co.obvotra.money.model.SBStateMaster;
import jp.co.obvotra.money.sao.CurrentFXListSAO;
import jp.co.obvotra.money.utils.MasterFileLoader;
import listener.CurrentFXListDownloadListener;
import listener.ReadXmlListener;
import standin.StandInServer;

/** The FX list and the master files, downloaded from the stand-in by the app's own loaders. */
@RunWith(RobolectricTestRunner.class)
public class MasterFilesTest {

    @Test
    public void fxListIsDownloadedAndRead() {
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Boolean> downloaded = new AtomicReference<>();
        AtomicReference<Fxrateinfo> read = new AtomicReference<>();
        CurrentFXListSAO sao = new CurrentFXListSAO(activity, new CurrentFXListDownloadListener() {
            @Override
            public void OnStartCurrenFXListDownload() {
            }

            @Override
            public void OnFinishCurrenFXListDownload(boolean result) {
                downloaded.set(result);
            }
        }, new ReadXmlListener() {
            @Override
            public void OnStartReadXML() {
            }

            @Override
            public void OnFinishReadXML(Fxrateinfo result) {
                read.set(result);
            }
        });

        sao.DownloadCurrentFXList();
        assertTrue(Screens.await(downloaded));
        sao.readXML();
        Fxrateinfo rates = Screens.await(read);

        assertEquals("0.3862", rates.getCurrency("PHP", "PH").getFxrate());
        assertEquals("0.0067", rates.getCurrency("USD", "US").getFxrate());
        assertEquals("4", rates.getHead().getDatacount());
    }

    @Test
    public void masterFilesAreDownloadedAndLookedUp() {
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MasterFileLoader.downloadBankTsv(activity);
        MasterFileLoader.downloadStateTsv(activity);
        Screens.awaitTrue(() -> MasterFileLoader.findBankByCode(activity, "010530667", "PH") != null
                && MasterFileLoader.loadStateMasters(activity, "00022").size() == 3);

        assertEquals("BANCO DE ORO", MasterFileLoader.findBankByCode(activity, "010530667", "PH").getBankName());
        List<String> states = new ArrayList<>();
        for (SBStateMaster state : MasterFileLoader.loadStateMasters(activity, "00022")) {
            states.add(state.getStateName());
        }
        assertEquals("[California, New York, Texas]", states.toString());
    }
}
