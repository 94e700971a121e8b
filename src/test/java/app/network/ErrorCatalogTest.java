package app.network;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The error look-up the error dialogs rest on (ErrorHandler2.findSevenError over ErrorCatalog).
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorCatalogTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void exactCodeWinsOverAnEarlierSubstringMatch() {
        // "U_CO_0030002" is listed twice; the first entry (ERROR_017) is the one found.
        ErrorDialogInfo info = ErrorHandler2.findSevenError(context, "U_CO_0030002");
        assertEquals("ERROR_017", info.note);
        assertEquals(Action.Close, info.action);
    }

    @Test
    public void codeInsideALongerMessageIsFound() {
        ErrorDialogInfo info = ErrorHandler2.findSevenError(context, "(880101S7001) error page");
        assertEquals("ERROR_009", info.note);
    }

    @Test
    public void patternEntriesMatchByRegexAndUnknownCodesFindNothing() {
        ErrorDialogInfo info = ErrorHandler2.findSevenError(context, "8216Ab12");
        assertEquals("ERROR_046", info.note);
        assertEquals(Action.Support, info.action);
        assertNull(ErrorHandler2.findSevenError(context, "99999999"));
    }
}
