package app.mynumber;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.ObvoTraUtils;

/**
 * Keeps the chosen document types and the file names of captured images in AppPreferences2. Image
 * bytes are read through ObvoTraUtils only when a bitmap is requested.
 */
public class DocumentImageStore
{
    private AppPreferences2 store;

    /**
     * These codes are what gets stored under MY_NUMBER_DOCUMENT_TYPE, so changing one makes
     * earlier selections resolve to another type or to none. They are not the codes the profile
     * response uses; ProfileLoader maps between the two.
     */
    public enum MyNumberDocumentType {
        MyNumberDocumentPersonalNumberCard(1),
        MyNumberDocumentNotificationCard(2),
        MyNumberDocumentRolloverCertificate(3),
        MyNumberDocumentCertificateResidence(4),
        ;

        private int code;

        MyNumberDocumentType(int code) { this.code = code; }
        public int getCode() { return this.code; }
    }

    /**
     * Stored under IDENTIFIER_DOCUMENT_TYPE. Codes 5 to 13 do not overlap the my number codes 1 to
     * 4, and they must stay as they are for the same reason.
     */
    public enum IdentifierDocumentType {
        IdentifierDocumentResidenceCard(5),
        IdentifierDocumentPersonalNumberCard(6),
        IdentifierDocumentDriverLicense(7),
        IdentifierDocumentHealthInsurance(8),
        IdentifierDocumentPassport(9),
        IdentifierDocumentResidentRegisterCard(10),
        IdentifierDocumentHealthInsuranceResidence(11),
        IdentifierDocumentHealthInsuranceStampSeal(12),
        IdentifierDocumentHealthInsurancePension(13),
        ;

        private int code;

        IdentifierDocumentType(int code) { this.code = code; }
        public int getCode() { return this.code; }
    }

    public DocumentImageStore(Context context) { store = new AppPreferences2(context); }
    /**
     * Written by clearAll. No enum constant carries this code, so both type getters return null
     * after a clear.
     */
    private final int DEFAULT_CODE = -1;

    public ArrayList<String> getAllImages() {
        return store.getStringList("LIST_IMAGE_ALL");
    }

    public void setAllImages(ArrayList<String> ArrLst) {
        store.putStringList("LIST_IMAGE_ALL", ArrLst);
    }

    public ArrayList<String> getCertificateResidenceImages() {
        return store.getStringList("LIST_CERTIFICATE_RESIDENCE_HAVE_IMAGE");
    }

    public void setCertificateResidenceImages(ArrayList<String> ArrLst) {
        store.putStringList("LIST_CERTIFICATE_RESIDENCE_HAVE_IMAGE", ArrLst);
    }

    /**
     * The first and second side images use fixed file names, shared by every identifier type that
     * has two sides.
     */
    public Bitmap getIdentifierSecondSideImage(Context context) {
        String path = "id9ct01b.jpeg";
        return ObvoTraUtils.loadImageBitmap(context, path);
    }

    public Bitmap getIdentifierFirstSideImage(Context context) {
        String path = "id9ct01f.jpeg";
        return ObvoTraUtils.loadImageBitmap(context, path);
    }

    /**
     * Returns null for a position outside the stored list instead of throwing. Positions index the
     * list built by refreshDocumentImages, which skips files that do not exist, so position 0 is
     * the first file that existed, not necessarily the first name checked.
     */
    public Bitmap getIdentifierDocumentImage(Context context, int position) {
        Bitmap bitmap = null;
        if (position >= 0 && position < getIdentifierDocumentImageCount()) {
            String path = store.getStringList("IDENTIFIER_DOCUMENT_IMAGES").get(position);
            bitmap = ObvoTraUtils.loadImageBitmap(context, path);
        }
        return bitmap;
    }

    public int getIdentifierDocumentImageCount() {
        return store.getStringList("IDENTIFIER_DOCUMENT_IMAGES").size();
    }

    /**
     * Looks up the stored code linearly. A code no constant carries, such as DEFAULT_CODE, yields
     * null.
     */
    public IdentifierDocumentType getIdentifierDocumentType() {
        int code = store.readInt("IDENTIFIER_DOCUMENT_TYPE");

        IdentifierDocumentType item = null;

        IdentifierDocumentType[] items = IdentifierDocumentType.values();
        for (int i = 0; i < items.length; i++) {
            if (items[i].getCode() == code) {
                item = items[i];
                break;
            }
        }

        return item;
    }

    public Bitmap getMyNumberSecondSideImage(Context context) {
        String path = "bk9ct01d.jpeg";
        return ObvoTraUtils.loadImageBitmap(context, path);
    }

    public Bitmap getMyNumberFirstSideImage(Context context) {
        String path = "mn9ct01d.jpeg";
        return ObvoTraUtils.loadImageBitmap(context, path);
    }

    /**
     * Same bounds rule as getIdentifierDocumentImage: an out-of-range position gives null.
     */
    public Bitmap getMyNumberDocumentImage(Context context, int position) {
        Bitmap bitmap = null;
        if (position >= 0 && position < getMyNumberDocumentImageCount()) {
            String path = store.getStringList("MY_NUMBER_DOCUMENT_IMAGES").get(position);
            bitmap = ObvoTraUtils.loadImageBitmap(context, path);
        }
        return bitmap;
    }

    public int getMyNumberDocumentImageCount() {
        return store.getStringList("MY_NUMBER_DOCUMENT_IMAGES").size();
    }

    public MyNumberDocumentType getMyNumberDocumentType() {
        int code = store.readInt("MY_NUMBER_DOCUMENT_TYPE");

        MyNumberDocumentType item = null;

        MyNumberDocumentType[] items = MyNumberDocumentType.values();
        for (int i = 0; i < items.length; i++) {
            if (items[i].getCode() == code) {
                item = items[i];
                break;
            }
        }

        return item;
    }

    /**
     * The required images depend on the type. Single-card types need both side files. The three
     * health insurance variants need both side files plus at least one extra image in
     * IDENTIFIER_DOCUMENT_IMAGES. The passport needs only extra images, and any other type gives
     * false. The extra-image list is only as current as the last refreshDocumentImages call.
     */
    public boolean hasIdentifierDocumentImages(Context context) {
        boolean hasImages = false;

        switch (getIdentifierDocumentType())
        {
            case IdentifierDocumentResidentRegisterCard:
            case IdentifierDocumentDriverLicense:
            case IdentifierDocumentResidenceCard:
            case IdentifierDocumentHealthInsurance:
            case IdentifierDocumentPersonalNumberCard: {
                String path = "id9ct01f.jpeg";
                boolean isExistedImage = ObvoTraUtils.hasImageFile(context, path);
                if (isExistedImage) {
                    path = "id9ct01b.jpeg";
                    isExistedImage = ObvoTraUtils.hasImageFile(context, path);
                    if (isExistedImage) {
                        hasImages = true;
                    }
                }
                break;
            }

            // These variants add the extra-image requirement on top of the two side files.
            case IdentifierDocumentHealthInsuranceStampSeal:
            case IdentifierDocumentHealthInsuranceResidence:
            case IdentifierDocumentHealthInsurancePension: {
                String path = "id9ct01f.jpeg";
                boolean isExistedImage = ObvoTraUtils.hasImageFile(context, path);
                if (isExistedImage) {
                    path = "id9ct01b.jpeg";
                    isExistedImage = ObvoTraUtils.hasImageFile(context, path);
                    if (isExistedImage) {
                        boolean hasExtraImages = getIdentifierDocumentImageCount() > 0;
                        if (hasExtraImages) {
                            hasImages = true;
                        }
                    }
                }
                break;
            }
            // No side files are checked for the passport; only the extra-image list counts.
            case IdentifierDocumentPassport: {
                boolean hasExtraImages = getIdentifierDocumentImageCount() > 0;
                if (hasExtraImages) {
                    hasImages = true;
                }
                break;
            }
            default: {
                break;
            }
        }

        return hasImages;
    }

    /**
     * Certificate types are judged only by the stored image list, card types only by the two fixed
     * side files on disk.
     */
    public boolean hasMyNumberDocumentImages(Context context) {
        boolean hasImages = false;

        switch (getMyNumberDocumentType())
        {
            case MyNumberDocumentCertificateResidence:
            case MyNumberDocumentRolloverCertificate: {
                if (getMyNumberDocumentImageCount() > 0) {
                    hasImages = true;
                }
                break;
            }

            case MyNumberDocumentNotificationCard:
            case MyNumberDocumentPersonalNumberCard: {
                String path = "mn9ct01d.jpeg";
                boolean isExistedImage = ObvoTraUtils.hasImageFile(context, path);
                if (isExistedImage) {
                    path = "bk9ct01d.jpeg";
                    isExistedImage = ObvoTraUtils.hasImageFile(context, path);
                    if (isExistedImage) {
                        hasImages = true;
                    }
                }
                break;
            }

            default:
                break;
        }

        return hasImages;
    }

    public boolean isHealthInsuranceCardType() {
        return store.readBoolean("IS_HEALTH_INSURANCE_CARD_TYPE");
    }

    /**
     * The plain health insurance type counts here too, although hasIdentifierDocumentImages groups
     * it with the single-card types.
     */
    public boolean isHealthInsuranceDocument() {
        boolean isHealthInsurance = false;

        switch (getIdentifierDocumentType())
        {
            case IdentifierDocumentHealthInsuranceStampSeal:
            case IdentifierDocumentHealthInsuranceResidence:
            case IdentifierDocumentHealthInsurancePension:
            case IdentifierDocumentHealthInsurance: {
                isHealthInsurance = true;
                break;
            }
            default: {
                break;
            }
        }

        return isHealthInsurance;
    }

    // Rebuilds the stored image lists from the image files that exist for the selected document types
    public void refreshDocumentImages(Context context) {
        // Both lists are rebuilt from empty on each call. Entries left from a previously selected
        // type are dropped, and a type with no case below stores an empty list.
        ArrayList<String> listImage = new ArrayList<>();

        switch (getMyNumberDocumentType())
        {
            // Files are probed in this fixed order and only existing ones are added, so the list
            // is compacted. If only the second and fourth files exist, the stored list has two
            // entries and position 1 refers to the fourth file.
            case MyNumberDocumentCertificateResidence: {
                String path = "b659a8b2.jpeg";
                boolean isExistedImage = ObvoTraUtils.hasImageFile(context, path);
                if (isExistedImage) {
                    listImage.add(path);
                }

                path = "b659a8b3.jpeg";
                isExistedImage = ObvoTraUtils.hasImageFile(context, path);
                if (isExistedImage) {
                    listImage.add(path);
                }

                path = "b659a8b4.jpeg";
                isExistedImage = ObvoTraUtils.hasImageFile(context, path);
                if (isExistedImage) {
                    listImage.add(path);
                }

                path = "b659a8b5.jpeg";
                isExistedImage = ObvoTraUtils.hasImageFile(context, path);
                if (isExistedImage) {
                    listImage.add(path);
                }
                break;
            }
            case MyNumberDocumentRolloverCertificate: {
                String path = "cf9ac07a.jpeg";
                boolean isExistedImage = ObvoTraUtils.hasImageFile(context, path);
                if (isExistedImage) {
                    listImage.add(path);
                }

                path = "cf9ac071.jpeg";
                isExistedImage = ObvoTraUtils.hasImageFile(context, path);
                if (isExistedImage) {
                    listImage.add(path);
                }
                break;
            }

            default: {
                break;
            }
        }

        setMyNumberDocumentImages(listImage);

        ArrayList<String> listImageDocument = new ArrayList<>();

        switch (getIdentifierDocumentType())
        {
            // Uses the same four file names as the certificate residence case above, so both
            // stored lists can refer to the same files when both types are selected.
            case IdentifierDocumentHealthInsuranceResidence: {
                String path = "b659a8b2.jpeg";
                boolean isExistedImage = ObvoTraUtils.hasImageFile(context, path);
                if (isExistedImage) {
                    listImageDocument.add(path);
                }

                path = "b659a8b3.jpeg";
                isExistedImage = ObvoTraUtils.hasImageFile(context, path);
                if (isExistedImage) {
                    listImageDocument.add(path);
                }

                path = "b659a8b4.jpeg";
                isExistedImage = ObvoTraUtils.hasImageFile(context, path);
                if (isExistedImage) {
                    listImageDocument.add(path);
                }

                path = "b659a8b5.jpeg";
                isExistedImage = ObvoTraUtils.hasImageFile(context, path);
                if (isExistedImage) {
                    listImageDocument.add(path);
                }
                break;
            }
            case IdentifierDocumentHealthInsuranceStampSeal: {
                String path  = "ss9ct01b1.jpeg";
                boolean isExistedImage = ObvoTraUtils.hasImageFile(context, path);
                if (isExistedImage) {
                    listImageDocument.add(path);
                }

                path = "ss9ct01b2.jpeg";
                isExistedImage = ObvoTraUtils.hasImageFile(context, path);
                if (isExistedImage) {
                    listImageDocument.add(path);
                }

                path = "ss9ct01b3.jpeg";
                isExistedImage = ObvoTraUtils.hasImageFile(context, path);
                if (isExistedImage) {
                    listImageDocument.add(path);
                }

                path = "ss9ct01b4.jpeg";
                isExistedImage = ObvoTraUtils.hasImageFile(context, path);
                if (isExistedImage) {
                    listImageDocument.add(path);
                }
                break;
            }
            case IdentifierDocumentHealthInsurancePension: {
                String path  = "nb9ct01b1.jpeg";
                boolean isExistedImage = ObvoTraUtils.hasImageFile(context, path);
                if (isExistedImage) {
                    listImageDocument.add(path);
                }

                path = "nb9ct01b2.jpeg";
                isExistedImage = ObvoTraUtils.hasImageFile(context, path);
                if (isExistedImage) {
                    listImageDocument.add(path);
                }

                path = "nb9ct01b3.jpeg";
                isExistedImage = ObvoTraUtils.hasImageFile(context, path);
                if (isExistedImage) {
                    listImageDocument.add(path);
                }

                path = "nb9ct01b4.jpeg";
                isExistedImage = ObvoTraUtils.hasImageFile(context, path);
                if (isExistedImage) {
                    listImageDocument.add(path);
                }
                break;
            }
            // The passport allows up to six extra images, the other variants up to four.
            case IdentifierDocumentPassport: {
                String path  = "pp9ct01b1.jpeg";
                boolean isExistedImage = ObvoTraUtils.hasImageFile(context, path);
                if (isExistedImage) {
                    listImageDocument.add(path);
                }

                path = "pp9ct01b2.jpeg";
                isExistedImage = ObvoTraUtils.hasImageFile(context, path);
                if (isExistedImage) {
                    listImageDocument.add(path);
                }

                path = "pp9ct01b3.jpeg";
                isExistedImage = ObvoTraUtils.hasImageFile(context, path);
                if (isExistedImage) {
                    listImageDocument.add(path);
                }

                path = "pp9ct01b4.jpeg";
                isExistedImage = ObvoTraUtils.hasImageFile(context, path);
                if (isExistedImage) {
                    listImageDocument.add(path);
                }

                path = "pp9ct01b5.jpeg";
                isExistedImage = ObvoTraUtils.hasImageFile(context, path);
                if (isExistedImage) {
                    listImageDocument.add(path);
                }

                path = "pp9ct01b6.jpeg";
                isExistedImage = ObvoTraUtils.hasImageFile(context, path);
                if (isExistedImage) {
                    listImageDocument.add(path);
                }
                break;
            }
            default: {
                break;
            }
        }

        setIdentifierDocumentImages(listImageDocument);
    }

    public void setHealthInsuranceCardType(boolean isHealthInsuranceCard) {
        store.putBoolean("IS_HEALTH_INSURANCE_CARD_TYPE", isHealthInsuranceCard);
    }

    public void setIdentifierDocumentImages(ArrayList<String> ArrLst) {
        store.putStringList("IDENTIFIER_DOCUMENT_IMAGES", ArrLst);
    }

    public void setIdentifierDocumentType(IdentifierDocumentType type) {
        store.putInt("IDENTIFIER_DOCUMENT_TYPE", type.getCode());
    }

    // Number of document images; the my number document images are left out when checkImage is true
    public int getImageCount(boolean checkImage) {
        int count = 0;

        // Worked example: a personal number card with checkImage false adds 1. A stamp-seal health
        // insurance type with the card flag false and three stored extra images then adds 2 + 3,
        // for a total of 6.
        if (!checkImage) {
            // The two card types always count as one, whether or not their side files exist. Other
            // my number types count their stored images, which is 0 when none is selected.
            if (getMyNumberDocumentType() == MyNumberDocumentType.MyNumberDocumentPersonalNumberCard
                || getMyNumberDocumentType() == MyNumberDocumentType.MyNumberDocumentNotificationCard) {
                count += 1;
            }
            else {
                count += getMyNumberDocumentImageCount();
            }
        }

        switch (getIdentifierDocumentType())
        {
            case IdentifierDocumentResidentRegisterCard:
            case IdentifierDocumentDriverLicense:
            case IdentifierDocumentResidenceCard: {
                count += 1;
                break;
            }
            // With IS_HEALTH_INSURANCE_CARD_TYPE set, the document counts as one image; otherwise
            // it counts as two.
            case IdentifierDocumentHealthInsurance: {
                if (isHealthInsuranceCardType()) {
                    count += 1;
                }
                else {
                    count += 2;
                }
                break;
            }
            case IdentifierDocumentHealthInsuranceStampSeal: {
                if (isHealthInsuranceCardType()) {
                    count += 1;
                }
                else {
                    count += 2;
                }

                count += getIdentifierDocumentImageCount();
                break;
            }
            case IdentifierDocumentHealthInsuranceResidence: {
                if (isHealthInsuranceCardType()) {
                    count += 1;
                }
                else {
                    count += 2;
                }

                count += getIdentifierDocumentImageCount();
                break;
            }
            case IdentifierDocumentHealthInsurancePension: {
                if (isHealthInsuranceCardType()) {
                    count += 1;
                }
                else {
                    count += 2;
                }

                count += getIdentifierDocumentImageCount();
                break;
            }
            // The passport counts only its extra images, never side images.
            case IdentifierDocumentPassport: {
                count += getIdentifierDocumentImageCount();
                break;
            }
            default: {
                break;
            }
        }

        return count;
    }

    public void setMyNumberDocumentImages(ArrayList<String> ArrLst) {
        store.putStringList("MY_NUMBER_DOCUMENT_IMAGES", ArrLst);
    }

    public void setMyNumberDocumentType(MyNumberDocumentType type) {
        store.putInt("MY_NUMBER_DOCUMENT_TYPE", type.getCode());
    }

    /**
     * Resets both types to DEFAULT_CODE and empties the LIST_IMAGE_ALL and certificate residence
     * lists. The per-type image lists and the health insurance card flag are left as they are.
     */
    public void clearAll() {
        store.putInt("MY_NUMBER_DOCUMENT_TYPE", DEFAULT_CODE);
        store.putInt("IDENTIFIER_DOCUMENT_TYPE", DEFAULT_CODE);
        clearAllImages();
        clearCertificateResidenceImages();
    }

    /**
     * Writes back an emptied list, so afterwards the key holds an empty list rather than being
     * removed.
     */
    public void clearAllImages() {
        ArrayList<String> imageList = getAllImages();
        imageList.clear();
        setAllImages(imageList);
    }

    public void clearCertificateResidenceImages() {
        ArrayList<String> imageList = getCertificateResidenceImages();
        imageList.clear();
        setCertificateResidenceImages(imageList);
    }
}
