/*
 * Downloads master tables as tab-separated files into app-private storage and parses the local
 * copies into lists of bank, currency, country and state records. The download methods only start
 * a background task and return at once. The load and find methods read whatever copy is on disk
 * when they run, so a call made before the first download finishes finds no file. Each parser
 * strips double quotes from the fields it uses and keeps a row only when ObvoTraUtils.isNowInRange
 * accepts its start and end date columns. Every find method reloads and rescans its whole file on
 * each call.
 */
package jp.co.obvotra.money.utils;

import android.os.AsyncTask;

import android.app.Activity;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.model.SBBankMaster;
import jp.co.obvotra.money.model.SBCountryMaster;
import jp.co.obvotra.money.model.SBCurrencyMaster;
import jp.co.obvotra.money.model.SBStateMaster;

public class MasterFileLoader {

    /**
     * Class.toString prefixes the name with "class ", so log entries carry the full class name
     * with that prefix.
     */
    private static String TAG = MasterFileLoader.class.toString();

    /**
     * Each name is both the download target and the file its loader opens, so a download method
     * and its loader must use the same field.
     */
    private static String countryFileName = "COUNTRY_MST.tsv";
    private static String currencyFileName = "CURRENCY_MST.tsv";
    private static String countryCurrencyFileName = "COUNTRY_CURRENCY_MST.tsv";
    private static String bankFileName = "SOUKINSAKI_BANK_MST.tsv";
    private static String stateFileName = "STATE_MST.tsv";

    /**
     * Runs on the thread-pool executor, so several downloads can proceed in parallel instead of
     * queuing on AsyncTask's default serial executor. The caller is told nothing about success.
     */
    public static void downloadBankTsv(Activity activity) {
        new FileDownloadTask(activity, CommonApplication.getBankTSVURL(), bankFileName).
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns only rows whose country ID equals countryID exactly and whose date range covers now,
     * sorted by bank name ignoring case rather than by the display-order column. Any failure is
     * logged and yields the rows gathered so far, which is an empty list when the file cannot be
     * opened.
     */
    public static ArrayList<SBBankMaster> loadBankMasters(Context context, String countryID) {
        ArrayList<SBBankMaster> bankMasters = new ArrayList<SBBankMaster>();
        String line = "";
        try {
            FileInputStream fileIn = context.openFileInput(bankFileName);
            InputStreamReader reader = new InputStreamReader(fileIn);
            BufferedReader buffer = new BufferedReader(reader);

            while ((line = buffer.readLine()) != null) {
                // Eleven columns are read, indexes 0 to 10. A shorter row throws out of the loop
                // into the catch-all, so later rows are dropped and the sort is skipped.
                String item[] = line.split("\t");

                SBBankMaster bankMaster = new SBBankMaster();
                bankMaster.setBankId(item[0].replace("\"", ""));
                bankMaster.setCountryId(item[1].replace("\"", ""));
                bankMaster.setCurrencyId(item[2].replace("\"", ""));
                bankMaster.setBankCode(item[3].replace("\"", ""));
                bankMaster.setBankName(item[4].replace("\"", ""));
                bankMaster.setDispOrder(item[5].replace("\"", ""));
                bankMaster.setMinAccountNum(item[6].replace("\"", ""));
                bankMaster.setMaxAccountNum(item[7].replace("\"", ""));
                bankMaster.setManualCheckFlag(item[8].replace("\"", ""));
                bankMaster.setStartDateStr(item[9].replace("\"", ""));
                bankMaster.setEndDateStr(item[10].replace("\"", ""));

                if (bankMaster.getCountryId().equals(countryID)) {
                    if (ObvoTraUtils.isNowInRange(bankMaster.getStartDateStr(), bankMaster.getEndDateStr())) {
                        bankMasters.add(bankMaster);
                    }
                }
            }

            Collections.sort(bankMasters, new Comparator<SBBankMaster>() {
                @Override
                public int compare(SBBankMaster o1, SBBankMaster o2) {
                    return o1.getBankName().compareToIgnoreCase(o2.getBankName());
                }
            });


        } catch (FileNotFoundException e){
            AppLog.logError(TAG, e.getMessage());
        } catch (IOException e){
            AppLog.logError(TAG, e.getMessage());
        } catch(Exception e) {
            AppLog.logError(TAG, e.getMessage());
        }
        return bankMasters;
    }

    public static void downloadCountryCurrencyTsv(Activity activity) {
        new FileDownloadTask(activity, CommonApplication.getCountryCurrencyTSVURL(), countryCurrencyFileName).
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void downloadCountryTsv(Activity activity) {
        new FileDownloadTask(activity, CommonApplication.getCountryTSVURL(), countryFileName).
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void downloadCurrencyTsv(Activity activity) {
        new FileDownloadTask(activity, CommonApplication.getCurrencyTSVURL(), currencyFileName).
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Unlike the bank and state loaders, this list keeps file order, and only file-open and read
     * errors are caught; a runtime exception from a malformed row reaches the caller.
     */
    public static ArrayList<SBCurrencyMaster> loadCurrencyMasters(Context context) {
        ArrayList<SBCurrencyMaster> currencyMasters = new ArrayList<SBCurrencyMaster>();

        String line = "";
        try {
            FileInputStream fin = context.openFileInput(currencyFileName);
            InputStreamReader reader = new InputStreamReader(fin);

            BufferedReader buffer = new BufferedReader(reader);

            while ((line = buffer.readLine()) != null) {
                // A row is parsed only if the character 1 appears anywhere in the line, not in one
                // particular column.
                if (line.contains("1")) {
                    String item[] = line.split("\t");

                    SBCurrencyMaster currencyMaster = new SBCurrencyMaster();
                    currencyMaster.setCurrencyID(item[0].replace("\"", ""));
                    currencyMaster.setCurrencyCode(item[1].replace("\"", ""));
                    currencyMaster.setCurrencyName(item[2].replace("\"", ""));
                    // Dates come from columns 5 and 6; columns 3 and 4 are not read here.
                    if (ObvoTraUtils.isNowInRange(item[5].replace("\"", ""), item[6].replace("\"", ""))) {
                        currencyMasters.add(currencyMaster);
                    }
                }
            }
        } catch (FileNotFoundException e) {
            AppLog.logError("DetailsReceiverActivity", e.getMessage());
        } catch (IOException e) {
            AppLog.logError("DetailsReceiverActivity", e.getMessage());
        }
        return currencyMasters;
    }

    /**
     * Applies no flag filtering and appends to the caller's list, so passing a non-empty list adds
     * to its existing entries.
     */
    public static ArrayList<SBCountryMaster> loadAllCountryMasters(Activity activity, ArrayList<SBCountryMaster> countryMasters)
            throws IOException {
        return loadFilteredCountryMasters(activity, countryMasters, CountryFilter.AllCountry);
    }

    /**
     * Adds matching rows to countryMasters and returns that same list. An IOException, including a
     * missing file, propagates to the caller. Rows with ID 99999 are skipped, and each of the four
     * flag columns 4 to 7 is true only when its value is exactly 1.
     */
    public static ArrayList<SBCountryMaster> loadFilteredCountryMasters(Activity activity, ArrayList<SBCountryMaster> countryMasters, CountryFilter filter) throws IOException {
        FileInputStream fin = activity.openFileInput(countryFileName);
        InputStreamReader reader = new InputStreamReader(fin);
        BufferedReader buffer = new BufferedReader(reader);

        String line = "";
        while ((line = buffer.readLine()) != null) {

            // As in the currency loader, a line without the character 1 anywhere is ignored.
            if (line.contains("1")) {
                String item[] = line.split("\t");

                SBCountryMaster countryMaster = new SBCountryMaster();
                if (!item[0].replace("\"", "").equalsIgnoreCase("99999")) {
                    countryMaster.setCountryID(item[0].replace("\"", ""));
                    countryMaster.setCountryCode(item[1].replace("\"", ""));
                    // Column 2 is skipped; the name comes from column 3.
                    countryMaster.setCountryName(item[3].replace("\"", ""));
                    countryMaster.setCurrentCountry(item[4].replace("\"", "").equals("1"));
                    countryMaster.setNationality(item[5].replace("\"", "").equals("1"));
                    countryMaster.setReceiverCountry(item[6].replace("\"", "").equals("1"));
                    countryMaster.setReceiverAddress(item[7].replace("\"", "").equals("1"));

                    // Dates are in columns 9 and 10; the filter is applied only to rows already in
                    // range.
                    if (ObvoTraUtils.isNowInRange(item[9].replace("\"", ""), item[10].replace("\"", ""))) {
                        boolean addItem = true;
                        // Each filter drops a row whose matching flag is false; with
                        // ReceiverCountry, for example, a row whose column 6 is 0 is not added.
                        // AllCountry keeps every dated row.
                        switch (filter) {
                            case Nationality:
                                if (!countryMaster.isNationality()) {
                                    addItem = false;
                                }
                                break;
                            case CurrentCountry:
                                if (!countryMaster.isCurrentCountry()) {
                                    addItem = false;

                                }
                                break;
                            case ReceiverAddress:
                                if (!countryMaster.isReceiverAddress()) {
                                    addItem = false;

                                }
                                break;
                            case ReceiverCountry:
                                if (!countryMaster.isReceiverCountry()) {
                                    addItem = false;
                                }
                                break;
                            case AllCountry:
                                break;
                            default:
                                break;
                        }
                        if (addItem) {
                            countryMasters.add(countryMaster);
                        }
                    }
                }
            }
        }
        return countryMasters;
    }

    /**
     * Builds the currencies offered for countryID by joining the country-currency file with the
     * currency master. For each dated row whose column 1 matches, the currency ID in column 2 is
     * resolved through findCurrencyById, which reparses the currency file once per matching row.
     * Returns an empty list if the file cannot be opened.
     */
    public static ArrayList<SBCurrencyMaster> loadCountryCurrencyMasters(Activity activity, String countryID) {
        ArrayList<SBCurrencyMaster> countryCurrencyMasters = new ArrayList<SBCurrencyMaster>();
        BufferedReader buffer;
        try {
            FileInputStream fin = activity.openFileInput(countryCurrencyFileName);
            InputStreamReader reader = new InputStreamReader(fin);
            buffer = new BufferedReader(reader);
        } catch (FileNotFoundException e) {
            AppLog.logError(TAG, e.getMessage());
            return countryCurrencyMasters;
        } catch (IOException e) {
            AppLog.logError(TAG, e.getMessage());
            return countryCurrencyMasters;
        }
        String line = "";
        // readLine sits inside the try, so a read error breaks the loop and the rows collected so
        // far are returned.
        while (true) {
            try {
                if (!((line = buffer.readLine()) != null)) break;
                if (line.contains("1")) {
                    String item[] = line.split("\t");
                    // This inner catch means a bad row, such as one with fewer than eight columns,
                    // skips only that row and reading continues.
                    try {
                        if (ObvoTraUtils.isNowInRange(item[6].replace("\"", ""), item[7].replace("\"", ""))) {
                            if (item[1].replace("\"", "").equals(countryID)) {
                                String currencyID = item[2].replace("\"", "");
                                // Each call returns an object from a new parse, so setting the
                                // flags below does not touch any other list. When the ID is absent
                                // from the currency master this is null, and if both flag columns
                                // are filled the setter throws and the inner catch skips the row.
                                SBCurrencyMaster currencyMaster = MasterFileLoader.findCurrencyById(activity, currencyID);
                                String cashTarget = item[3].replace("\"", "");
                                String accountTarget = item[4].replace("\"", "");
                                // The cash and account flags are set only when columns 3 and 4 are
                                // both non-empty; otherwise the object keeps its own defaults.
                                if (!JapaneseStringUtils.isNullOrEmpty(cashTarget) && !JapaneseStringUtils.isNullOrEmpty(accountTarget)) {
                                    currencyMaster.setCashTarget(cashTarget.equals("1"));
                                    currencyMaster.setAccountTarget(accountTarget.equals("1"));
                                }
                                countryCurrencyMasters.add(currencyMaster);
                            }
                        }
                    } catch (Exception e) {
                        AppLog.logError(TAG, e.getMessage());
                    }
                }
            } catch (FileNotFoundException e) {
                AppLog.logError(TAG, e.getMessage());
                break;
            } catch (IOException e) {
                AppLog.logError(TAG, e.getMessage());
                break;
            }
        }
        return countryCurrencyMasters;
    }

    /**
     * Selects which flag column a country row must have set to 1: Nationality uses column 5,
     * CurrentCountry column 4, ReceiverAddress column 7 and ReceiverCountry column 6, while
     * AllCountry checks none.
     */
    public enum CountryFilter {
        Nationality,
        CurrentCountry,
        ReceiverAddress,
        ReceiverCountry,
        AllCountry
    }

    /**
     * Same fire-and-forget parallel download as the other download methods, into the file that
     * loadStateMasters reads.
     */
    public static void downloadStateTsv(Activity activity) {
        new FileDownloadTask(activity, CommonApplication.getStateTSVURL(), stateFileName).
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Follows the pattern of loadBankMasters over seven columns: rows for countryID whose dates
     * cover now, sorted by state name ignoring case, with any failure logged and the rows gathered
     * so far returned.
     */
    public static ArrayList<SBStateMaster> loadStateMasters(Context context, String countryID) {
        ArrayList<SBStateMaster> stateMasters = new ArrayList<SBStateMaster>();
        String line = "";
        try {
            FileInputStream fileIn = context.openFileInput(stateFileName);
            InputStreamReader reader = new InputStreamReader(fileIn);
            BufferedReader buffer = new BufferedReader(reader);

            while ((line = buffer.readLine()) != null) {
                // A row with fewer than seven fields throws into the catch-all, ending the read
                // and skipping the sort.
                String item[] = line.split("\t");

                SBStateMaster stateMaster = new SBStateMaster();
                stateMaster.setStateId(item[0].replace("\"", ""));
                stateMaster.setStateCode(item[1].replace("\"", ""));
                stateMaster.setCountryId(item[2].replace("\"", ""));
                stateMaster.setStateName(item[3].replace("\"", ""));
                stateMaster.setDispOrder(item[4].replace("\"", ""));
                stateMaster.setStartDateStr(item[5].replace("\"", ""));
                stateMaster.setEndDateStr(item[6].replace("\"", ""));

                if (stateMaster.getCountryId().equals(countryID)) {
                    if (ObvoTraUtils.isNowInRange(stateMaster.getStartDateStr(), stateMaster.getEndDateStr())) {
                        stateMasters.add(stateMaster);
                    }
                }
            }

            Collections.sort(stateMasters, new Comparator<SBStateMaster>() {
                @Override
                public int compare(SBStateMaster o1, SBStateMaster o2) {
                    return o1.getStateName().compareToIgnoreCase(o2.getStateName());
                }
            });

        } catch (FileNotFoundException e){
            AppLog.logError(TAG, e.getMessage());
        } catch (IOException e){
            AppLog.logError(TAG, e.getMessage());
        } catch(Exception e) {
            AppLog.logError(TAG, e.getMessage());
        }
        return stateMasters;
    }

    /**
     * Streams one URL into fileName in the activity's private files directory. It keeps the
     * activity to open and rename files, so the task holds that activity until it finishes.
     */
    private static class FileDownloadTask extends AsyncTask<Void, Void, Boolean> {

        private Activity activity;
        private String url;
        private String fileName;

        public FileDownloadTask(Activity activity, String url, String fileName) {
            this.activity = activity;
            this.url = url;
            this.fileName = fileName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... response) {
            URL fileUrl;
            HttpURLConnection conn = null;
            InputStream input = null;
            FileOutputStream output = null;

            try {
                fileUrl = new URL(url);
                conn = (HttpURLConnection)fileUrl.openConnection();
                // Custom user-agent header for the download request
                conn.setRequestProperty("User-Agent", ObvoTraUtils.getUserAgentString2());

                conn.connect();
                // Any status other than 200 returns false before a file is opened, leaving the
                // existing copy untouched.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    input = conn.getInputStream();
                    // The data goes to a temporary file first. It replaces the previous copy only
                    // after the whole response has been written.
                    output = activity.openFileOutput(fileName + ".tmp", Context.MODE_PRIVATE);
                    int bytes_read;
                    byte[] buffer = new byte[4096];
                    while ((bytes_read = input.read(buffer)) != -1) {
                        // Cancellation is checked once per 4096-byte chunk. Breaking here leads to
                        // the false return below, so a partial temporary file is never renamed
                        // over the target.
                        if (isCancelled()) {
                         break;
                        }
                        output.write(buffer, 0, bytes_read);
                    }
                    if (isCancelled()) {
                        return false;
                    }
                    // Closing before the rename ensures every written byte is in the temporary
                    // file; setting output to null keeps the finally block from closing it a
                    // second time.
                    output.close();
                    output = null;
                    // A failed rename returns false.
                    if (!activity.getFileStreamPath(fileName + ".tmp").renameTo(activity.getFileStreamPath(fileName))) {
                        return false;
                    }
                } else {
                    return false;
                }
            } catch(Exception e){
                AppLog.logError("FileUtil", e.getMessage());
                return false;
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch(IOException ignored){

                }
                if (conn != null) {
                    conn.disconnect();
                }
            }

            // Reached only after the data was written in full and the rename succeeded.
            return true;
        }

        /**
         * The result is passed nowhere, so callers of the download methods never learn whether a
         * download succeeded.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Only CN and PH map to a bank-master country ID, 00004 and 00018. Any other code leaves the
     * ID empty, which matches only rows with an empty country column. Returns the first match in
     * name-sorted order, or null.
     */
    public static SBBankMaster findBankByCode(Context context, String bankCode, String countryCode) {
        String bankMasterCountryCode = "";
        if (countryCode.equalsIgnoreCase("CN")) {
            bankMasterCountryCode = "00004";
        } else if (countryCode.equalsIgnoreCase("PH")) {
            bankMasterCountryCode = "00018";
        }

        SBBankMaster bankMaster = null;
        ArrayList<SBBankMaster> bankMasters = loadBankMasters(context, bankMasterCountryCode);
        for (int i = 0; i < bankMasters.size(); i++) {
            if (bankCode.equals(bankMasters.get(i).getBankCode())) {
                bankMaster = bankMasters.get(i);
                break;
            }
        }
        return bankMaster;
    }

    /**
     * Uses the same country mapping as findBankByCode but matches the bank ID column instead of
     * the bank code.
     */
    public static SBBankMaster findBankById(Context context, String bankID, String countryCode) {
        String bankMasterCountryCode = "";
        if (countryCode.equalsIgnoreCase("CN")) {
            bankMasterCountryCode = "00004";
        } else if (countryCode.equalsIgnoreCase("PH")) {
            bankMasterCountryCode = "00018";
        }

        SBBankMaster bankMaster = null;
        ArrayList<SBBankMaster> bankMasters = loadBankMasters(context, bankMasterCountryCode);

        for (int i = 0; i < bankMasters.size(); i++) {
            if (bankID.equals(bankMasters.get(i).getBankId())) {
                bankMaster = bankMasters.get(i);
                break;
            }
        }
        return bankMaster;
    }

    /**
     * When no dated country has the code, a new empty SBCountryMaster is returned rather than
     * null. The match on column 1 is case-sensitive, and rows dropped for ID 99999 or for their
     * dates can never be found. A missing file throws IOException.
     */
    public static SBCountryMaster findCountryByCode(Activity activity, String countryCode)
            throws IOException {
        ArrayList<SBCountryMaster> countryMasters = loadAllCountryMasters(activity, new ArrayList<SBCountryMaster>());
        if (countryMasters != null) {
            SBCountryMaster countryMaster = new SBCountryMaster();
            for (SBCountryMaster master : countryMasters) {
                if (master.getCountryCode().equals(countryCode)) {
                    countryMaster = master;
                    break;
                }
            }
            return countryMaster;
        } else {
            return null;
        }
    }

    /**
     * Matches on the country ID instead of the code, and also returns an empty object on a miss.
     */
    public static SBCountryMaster findCountryById(Activity activity, String countryID) throws IOException {
        ArrayList<SBCountryMaster> countryMasters = loadAllCountryMasters(activity, new ArrayList<SBCountryMaster>());
        if (countryMasters != null) {
            SBCountryMaster countryMaster = new SBCountryMaster();
            for (SBCountryMaster master : countryMasters) {
                if (master.getCountryID().equals(countryID)) {
                    countryMaster = master;
                    break;
                }
            }
            return countryMaster;
        } else {
            return null;
        }
    }

    /**
     * Returns null when no dated currency row has the code, and reparses the currency file on each
     * call.
     */
    public static SBCurrencyMaster findCurrencyByCode(Context context, String currencyCode) {
        SBCurrencyMaster currencyMaster = null;
        ArrayList<SBCurrencyMaster> currencyMasters = loadCurrencyMasters(context);
        for (int i = 0; i < currencyMasters.size(); i++) {
            if (currencyCode.equals(currencyMasters.get(i).getCurrencyCode())) {
                currencyMaster = currencyMasters.get(i);
                break;
            }
        }
        return currencyMaster;
    }

    /**
     * Matches column 0; loadCountryCurrencyMasters calls this once for every matching row.
     */
    public static SBCurrencyMaster findCurrencyById(Context context, String currencyID) {
        SBCurrencyMaster currencyMaster = null;
        ArrayList<SBCurrencyMaster> currencyMasters = loadCurrencyMasters(context);
        for (int i = 0; i < currencyMasters.size(); i++) {
            if (currencyID.equals(currencyMasters.get(i).getCurrencyID())) {
                currencyMaster = currencyMasters.get(i);
                break;
            }
        }
        return currencyMaster;
    }

    /**
     * Only US and MX map to state-master country IDs, 00002 and 00003. Other codes leave the ID
     * empty and match only rows with an empty country column. Returns the first match in
     * name-sorted order, or null.
     */
    public static SBStateMaster findStateById(Context context, String stateID, String countryCode) {
        String masterCountryCode = "";
        if (countryCode.equalsIgnoreCase("US")) {
            masterCountryCode = "00002";
        } else if (countryCode.equalsIgnoreCase("MX")) {
            masterCountryCode = "00003";
        }

        SBStateMaster stateMaster = null;
        ArrayList<SBStateMaster> stateMasters = loadStateMasters(context, masterCountryCode);

        for (int i = 0; i < stateMasters.size(); i++) {
            if (stateID.equals(stateMasters.get(i).getStateId())) {
                stateMaster = stateMasters.get(i);
                break;
            }
        }
        return stateMaster;
    }
}
