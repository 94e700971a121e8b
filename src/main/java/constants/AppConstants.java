package constants;

/**
 * Keys and codes shared by the screens: Intent extras, JSON keys of the remittance API replies,
 * the build environment, the cash pickup locations and partners, and the document kinds of an
 * account application.
 */
public class AppConstants {

    /** Build environment; outside "production" a tap on the title cycles the language. */
    public static final String ENVIRONMENT = "production";

    // Intent and bundle extras
    public static final String KEY_IS_BDO = "isBDO";
    public static final String KEY_SHOW_BACK = "isShowBack";
    /** The receiver handed to the next screen. */
    public static final String EXTRA_RECEIVER = "receiver";

    // JSON keys of the remittance API replies (AzureManager)
    public static final String KEY_DATA = "data";
    public static final String KEY_RECEIVER_LIST = "remitteeDtlList";

    // Cash pickup location codes (the branch code of a cash receiver, also the key of its charge
    // table)
    public static final String LOCATION_ANYWHERE = "ANYWHERE";
    public static final String LOCATION_CEBUANA = "CEBUANA";
    public static final String LOCATION_M_LHUILLIER = "MLHUILLIER";

    // Pickup partners shown on the pick-up screen
    public static final String BDO_ANYWHERE = "BDO";
    public static final String BDO_CEBUANA_LHUILLER = "Cebuana Lhuillier";
    public static final String BDO_MLHUILLER = "M Lhuillier";

    /** Identity document chosen at the end of an application; the value is its code. */
    public enum DocumentType {
        DocumentTypeNone(0);

        private final int value;

        DocumentType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Which document the customer sends with the application; the value is its code. */
    public enum DocumentSelectionType {
        DocumentSelectionTypeAddress(1),
        DocumentSelectionTypeOther(2),
        DocumentSelectionTypeNonedocument(3);

        private final int value;

        DocumentSelectionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
