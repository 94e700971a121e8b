/*
 * Single lazily created SplitSecureStore that keeps its value under the three fixed preference
 * keys below. PassCodeManager reads and re-saves this value around a passcode change.
 */
package app.session2;

public class PrimarySplitStore extends SplitSecureStore {
    private static PrimarySplitStore instance = null;

    public static PrimarySplitStore getInstance() {
        if (instance == null) {
            instance = new PrimarySplitStore();
        }
        return instance;
    }

    @Override
    protected String getPartKey1() {
        // When the keystore form is used, this first key holds the whole encrypted value.
        return new String(new char[] { 'o', 'J', 'E', 't', 'e', 'H', 'Z', 'W', 'u', 'd', 'y', 'o', 'j', '2', '4', 'l' });
    }

    @Override
    protected String getPartKey2() {
        return new String(new char[] { 'J', 'K', 'S', 'L', '5', '6', 'G', 'R', 'g', 'k', 'o', 'l', 's', 'H', '7', '1' });
    }

    @Override
    protected String getPartKey3() {
        return new String(new char[] {'c', 'K', 'Y', 'A', 'V', 's', 'P', 'h', 'k', 'v', 'O', 'J', 'P', 'D', 'Z', 'E' });
    }

}
