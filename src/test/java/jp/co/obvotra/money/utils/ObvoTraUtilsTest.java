package jp.co.obvotra.money.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.obvotra.money.model.CommonObject;

/** The amount and currency rules that the remittance screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ObvoTraUtilsTest {

    @Test
    public void amountsParseWithCommasAndFallBackToZero() {
        assertEquals(1234.5, ObvoTraUtils.parseAmountToDouble("1,234.5"), 0.0);
        assertEquals(0.0, ObvoTraUtils.parseAmountToDouble("12a"), 0.0);
        assertEquals(0.0, ObvoTraUtils.parseAmountToDouble(null), 0.0);
        assertEquals(1234567, ObvoTraUtils.parseAmountToInt("1,234,567"));
        assertEquals(0, ObvoTraUtils.parseAmountToInt("12.5"));
        assertEquals("1,234,567", ObvoTraUtils.formatAmountInteger("1234567"));
        assertEquals("1,234.568", ObvoTraUtils.formatDecimalNumber(1234.5678));
    }

    @Test
    public void kanaWidthChangesKeepCharactersOutsideTheTable() {
        // a voicing mark after a kana that takes none, and a small ke with no half-width form
        assertEquals("アﾞ", JapaneseStringUtils.toFullWidthKana("ｱﾞ"));
        assertEquals("ｹﾞﾝｶﾞｵｶヶ", JapaneseStringUtils.toHalfWidthKana("ゲンガオカヶ"));
    }

    @Test
    public void onlyPesoOffersBdo() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", ObvoTraUtils.getCurrencyCode(context));
        context.getSharedPreferences("obvotra", Context.MODE_PRIVATE).edit().putString("currency_code", "PHP").commit();
        assertTrue(ObvoTraUtils.isInPhpList(ObvoTraUtils.getCurrencyCode(context)));
        assertFalse(ObvoTraUtils.isInPhpList("USD"));
    }

    @Test
    public void highlightedWordAtTheEndStaysAfterTheTextBeforeIt() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        CommonObject text = new CommonObject();
        CommonObject word = new CommonObject();
        text.setText("Enter the code sent by SMS");
        word.setText("SMS");
        ObvoTraUtils.highlightMatchedText(view, text, word);
        assertEquals("Enter the code sent by SMS", view.getText().toString());
    }
}
