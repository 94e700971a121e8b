/*
 * Keeps the latest exchange rates in local preferences and refreshes them from a cloud storage
 * bucket. For the BDO type, one stored JSON object holds a "Current" and a "New" entry. Each entry
 * is itself a JSON string of string fields (applyDate, applyTime, fxRate, detailTime). The other
 * types read two plain WU rate strings instead. updateWithCountryCode builds a range query, and
 * excuteQueryWithBucket runs it on a new thread, converts and reverses the rows to oldest first,
 * updates the BDO store for the BDO type, then calls the completion on that worker thread.
 */
package jp.co.obvotra.money.sao;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivelor.cloud.storage.Kii;
import com.brivelor.cloud.storage.KiiBucket;
import com.brivelor.cloud.storage.KiiObject;
import com.brivelor.cloud.storage.exception.app.AppException;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.brivelor.cloud.storage.query.KiiClause;
import com.brivelor.cloud.storage.query.KiiQuery;

/**
 * Holds no fields besides constants; the methods that touch stored rates each build their own
 * AppPreferences2 on the shared application, so nothing is cached between calls.
 */
public class SBExchangeRateManager {
    /**
     * Only SBExchangeRateTypeBDO is tested by name here; WU and Other both take every non-BDO
     * branch, which means the "exchangeRate" bucket, the WU preference strings and the fixed-slot
     * continuity rules.
     */
    public enum SBExchangeRateType {
        SBExchangeRateTypeBDO(0),
        SBExchangeRateTypeWU(1),
        SBExchangeRateTypeOther(2);

        SBExchangeRateType(int value) {
        }
    }

    /**
     * Both callbacks run on the worker thread started by excuteQueryWithBucket, not on the
     * caller's thread. onSuccess receives the fetched rows oldest first.
     */
    public interface SBExchangeRateUpdateCompletion {
        void onSuccess(List<SBExchangeRateData> exchageRateArray);
        void onError();
    }

    /**
     * Passed to setLimit; because the query sorts by applyUTCDateTime descending, the cap keeps
     * the newest 200 rows in range.
     */
    private static final int kKiiResultLimit = 200;
    private static final String kRequestAPI = "getExchangeRate";
    /**
     * Outer keys of the stored BDO map. Each value is a JSON object serialized to a string, not a
     * nested object, so readers must parse it a second time.
     */
    private static final String kDictDBOCurrent = "Current";
    private static final String kDictDBONew = "New";

    // Static methods
    public static double currentRateValueByType(SBExchangeRateType type, boolean useNewRate) {
        // For BDO this parses both the Current and the New entry, whichever one is asked for, then
        // converts the chosen entry's fxRate text to a double.
        AppPreferences2 pref = new AppPreferences2(CommonApplication.sharedApplication());
        if (type == SBExchangeRateType.SBExchangeRateTypeBDO) {
            HashMap<String, String> rateInfo = pref.getNewestBdoRateInfo();
            // With no stored BDO info yet, the rate reads as 0.0 rather than failing.
            if (rateInfo.isEmpty()) {
                return 0.0;
            }
            HashMap<String, String> currentRateInfo = new HashMap<>();
            HashMap<String,String> newRateInfo = new HashMap<>();
            String currentInfo = rateInfo.get(kDictDBOCurrent);
            String newInfo = rateInfo.get(kDictDBONew);
            try {
                JSONObject objCurrent = new JSONObject(currentInfo);
                Iterator<?> keys = objCurrent.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    // Every value is cast to String, so the stored objects must hold only string
                    // fields, as the writers in this class store them.
                    currentRateInfo.put(key, (String) objCurrent.get(key));
                }
                JSONObject objNew = new JSONObject(newInfo);
                keys = objNew.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    newRateInfo.put(key, (String) objNew.get(key));
                }

                // The writers store fxRate with "%f", so 56.1234 is kept as "56.123400" and parses
                // back to 56.1234.
                if (useNewRate) {
                    return Double.parseDouble(newRateInfo.get("fxRate"));
                }
                return Double.parseDouble(currentRateInfo.get("fxRate"));
            } catch (JSONException e) {
                AppLog.logError("SBExchangeRateManager", e.getMessage());
                return  0.0;
            }
        } else {
            // The empty strings that clearTime stores, and a stored change of "-", give 0.0, as
            // an empty BDO store does.
            try {
                // useNewRate picks the stored WU rate; otherwise the stored WU change rate is
                // used.
                if (useNewRate) {
                    return Double.parseDouble(pref.getFxRateWu());
                }
                return Double.parseDouble(pref.getChangeFxRateWu());
            } catch (NumberFormatException e) {
                return 0.0;
            }
        }
    }

    /**
     * Same lookup as currentRateValueByType, but it returns the stored text unchanged, e.g.
     * "56.123400". It falls back to "0" only for an empty BDO store or bad JSON.
     */
    public static String currentRateValueStringByType(SBExchangeRateType type, boolean useNewRate) {
        AppPreferences2 pref = new AppPreferences2(CommonApplication.sharedApplication());
        if (type == SBExchangeRateType.SBExchangeRateTypeBDO) {
            HashMap<String, String> rateInfo = pref.getNewestBdoRateInfo();
            if (rateInfo.isEmpty()) {
                return "0";
            }
            HashMap<String, String> currentRateInfo = new HashMap<>();
            HashMap<String,String> newRateInfo = new HashMap<>();
            String currentInfo = rateInfo.get(kDictDBOCurrent);
            String newInfo = rateInfo.get(kDictDBONew);
            try {
                JSONObject objCurrent = new JSONObject(currentInfo);
                Iterator<?> keys = objCurrent.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    currentRateInfo.put(key, (String) objCurrent.get(key));
                }
                JSONObject objNew = new JSONObject(newInfo);
                keys = objNew.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    newRateInfo.put(key, (String) objNew.get(key));
                }

                if (useNewRate) {
                    return newRateInfo.get("fxRate");
                }
                return currentRateInfo.get("fxRate");
            } catch (JSONException e) {
                AppLog.logError("SBExchangeRateManager", e.getMessage());
                return  "0";
            }
        } else {
            // The WU strings are returned as stored, so after clearTime this gives "" where the
            // double reader gives 0.0.
            if (useNewRate) {
                return pref.getFxRateWu();
            }
            return pref.getChangeFxRateWu();
        }
    }

    // Ex Rate Apply Time check
    public static Date currentApplyDateTime() {
        // Builds the apply moment of the New BDO entry by joining applyDate (yyyyMMdd) and
        // applyTime (HHmm) into a 12-digit string. No time zone is set, so it is parsed in the
        // device's default zone.
        AppPreferences2 pref = new AppPreferences2(CommonApplication.sharedApplication());
        HashMap<String, String> rateInfo = pref.getNewestBdoRateInfo();
        HashMap<String,String> newRateInfo = new HashMap<>();
        String newInfo = rateInfo.get(kDictDBONew);
        Date rDate ;
        try {
            JSONObject objNew = new JSONObject(newInfo);
            Iterator<?> keys = objNew.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                newRateInfo.put(key, (String) objNew.get(key));
            }

            String applyDate = newRateInfo.get("applyDate");
            String applyTime = newRateInfo.get("applyTime");
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm",  Locale.US);
            // Strict parsing rejects out-of-range fields such as a time of "2460" instead of
            // rolling them over.
            dateFormat.setLenient(false);
            rDate = dateFormat.parse(applyDate + applyTime);
        }
        catch (Exception ex) {
            // Any failure falls back to the current moment: no store, no New entry, bad JSON, or a
            // bad date or time.
            rDate = new Date();
            AppLog.logError("SBExchangeRateManager", ex.getMessage());
        }
        return rDate;
    }

    // Exchange util
    public static void updateWithCountryCode(String countryCode, String currencyCode, Date fromDate, Date endDate, SBExchangeRateType type, SBExchangeRateUpdateCompletion completion) {
        KiiBucket bucket;
        // BDO rates live in their own bucket; all other types share the "exchangeRate" bucket.
        if (type == SBExchangeRateType.SBExchangeRateTypeBDO) {
            bucket = Kii.bucket("exchangeRateBDO");
        } else {
            bucket = Kii.bucket("exchangeRate");
        }
        // 指定条件でクエリ発行
        KiiClause clause1 = KiiClause.equalTo("countryCode", countryCode);
        KiiClause clause2 = KiiClause.equalTo("currencyCode", currencyCode);
        // Both bounds are converted to UTC epoch seconds, matching the seconds stored in
        // applyUTCDateTime. Both ends of the range are inclusive.
        int applyDateTime = (int)ObvoTraUtils.getUtcEpochSeconds(fromDate);
        int applyEndDateTime = (int)ObvoTraUtils.getUtcEpochSeconds(endDate);
        KiiClause clause3 = KiiClause.greaterThanOrEqual("applyUTCDateTime", applyDateTime);
        KiiClause clause4 = KiiClause.lessThanOrEqual("applyUTCDateTime", applyEndDateTime);
        // A row must match the country, the currency and the time window together.
        KiiClause clause = KiiClause.and(clause1, clause2, clause3, clause4);
        KiiQuery query = new KiiQuery(clause);

        // Descで取得(Descにすると日付が降順でとれる)
        query.sortByDesc("applyUTCDateTime");
        query.setLimit(kKiiResultLimit);
        List<SBExchangeRateData> results = new ArrayList<>();
        // Returns at once; results is filled later on the worker thread and handed to the
        // completion.
        excuteQueryWithBucket(bucket, query, results, type, completion);
    }

    /**
     * Uses no instance state. It returns true when a refresh is due: the store is empty, New is
     * missing, New has no detailTime, more than an hour has passed, or anything fails to parse.
     */
    public boolean requireUpdateBDO() {
        AppPreferences2 pref = new AppPreferences2(CommonApplication.sharedApplication());
        HashMap<String, String> rateInfo = pref.getNewestBdoRateInfo();

        // check apply detail time
        if (rateInfo.isEmpty()) {
            // empty data
            return true;
        }

        String newInfo = rateInfo.get(kDictDBONew);
        if (newInfo == null) {
            // New data is empty
            return true;
        }

        HashMap<String,String> newRateInfo = new HashMap<>();

        try {

            JSONObject objNew = new JSONObject(newInfo);
            Iterator<?> keys = objNew.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                newRateInfo.put(key, (String) objNew.get(key));
            }

            // New entries written by saveNewBDORateInfo, or by the empty-New path, carry no
            // detailTime, so after those writes this check returns true.
            if (newRateInfo.get("detailTime") == null || newRateInfo.get("detailTime").isEmpty()) {
                // empty detail time
                return true;
            }
            // detailTime is stored as milliseconds since the epoch, written from
            // getDetailTime().getTime().
            Date newDetailTime = new Date(Long.valueOf(newRateInfo.get("detailTime")).longValue());
            // check epoch seconds
            Calendar cal = Calendar.getInstance();
            // 3,600,000 ms is one hour. A detailTime exactly one hour old gives equal seconds, and
            // the >= makes it count as expired.
            Date oneHourBefore = new Date(cal.getTimeInMillis() - 3600000);
            long oneHourBeforeSec = ObvoTraUtils.getUtcEpochSeconds(oneHourBefore);
            long detailTimeSec = ObvoTraUtils.getUtcEpochSeconds(newDetailTime);
            return oneHourBeforeSec >= detailTimeSec;  // 1 hour passed
        } catch (JSONException e) {
            AppLog.logError("SBExchangeRateManager", e.getMessage());
        } catch (Exception ex) {
            AppLog.logError("SBExchangeRateManager", ex.getMessage());
        }
        return true;
    }

    // Util
    public static Boolean isContinuousData(SBExchangeRateData prev, SBExchangeRateData next, SBExchangeRateType bdoType) {
        // Tells whether next is the slot just before prev. prev must be the later record; a pair
        // given in the other order gives a negative difference and is never continuous.
        String prevDate = prev.getFxRateApplyDate();
        String nextDate = next.getFxRateApplyDate();

        String prevTime = prev.getFxRateApplyTime();
        String nextTime = next.getFxRateApplyTime();

        // BDO slots are hourly. No lenient flag is set here, so out-of-range fields roll over
        // instead of failing.
        if (bdoType == SBExchangeRateType.SBExchangeRateTypeBDO) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm",  Locale.US);
            try {
                Date dPrevDate = dateFormat.parse(prevDate + prevTime);
                Date dNextDate = dateFormat.parse(nextDate + nextTime);

                long diff = dPrevDate.getTime() - dNextDate.getTime();
                // Integer division truncates, so any gap from 60 to 119 minutes counts as one
                // hour. For example, prev 1030 and next 0930 on the same date differ by 3,600,000
                // ms, which gives 1 and returns true; next 0900 gives 90 minutes, which also gives
                // 1.
                int hours = (int) ((diff / 1000) / 3600);
                if (hours == 1) {
                    return true;
                }
            }
            catch (ParseException ex) {
                // An unparsable date or time is logged and falls through to false.
                AppLog.logInfo("", ex.getMessage());
            }
        } else {
            // Non-BDO rates use three fixed daily slots, 0300, 0800 and 2000. Walking back in
            // time, the chain is 2000 → 0800 → 0300 → previous day's 2000.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd",  Locale.US);
            dateFormat.setLenient(false);
            // On the same date only 0800 following 0300 and 2000 following 0800 link up; other
            // time pairs are not continuous.
            if (prevDate.equalsIgnoreCase(nextDate)) {
                if (prevTime.equalsIgnoreCase("0800")) {
                    if (nextTime.equalsIgnoreCase("0300")) {
                        return true;
                    }
                    return false;
                }
                if (prevTime.equalsIgnoreCase("2000")) {
                    if (nextTime.equalsIgnoreCase("0800")) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
            try {
                Date dPrevDate = dateFormat.parse(prevDate);
                Date dNextDate = dateFormat.parse(nextDate);

                long diff = dPrevDate.getTime() - dNextDate.getTime();
                int hours = (int) ((diff / 1000) / 3600);
                // Dates parse to midnight, so consecutive days differ by 24 hours, which gives
                // days == 1. Only prev 0300 linked to the previous day's 2000 then counts.
                int days = hours / 24;
                if (days == 1) {
                    // check nextTime
                    if (prevTime.equalsIgnoreCase("0300")) {
                        if (nextTime.equalsIgnoreCase("2000")) {
                            return true;
                        }
                        return false;
                    }
                    return false;
                }
                return false;
            } catch (ParseException ex) {
                AppLog.logInfo("", ex.getMessage());
            }
        }


        return false;
    }

    /**
     * Runs the query synchronously on a new plain thread. It reads the results of a single query
     * call and does not request further pages, so at most kKiiResultLimit rows arrive.
     */
    private static void excuteQueryWithBucket(KiiBucket bucket, KiiQuery query, List<SBExchangeRateData> results, SBExchangeRateType type, SBExchangeRateUpdateCompletion completion) {
        FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<KiiObject> bucketList = bucket.query(query).getResult();
                    // A null or empty result is reported through onError, never as onSuccess with
                    // an empty list.
                    if(bucketList != null && 1 <= bucketList.size()) {
                        List<SBExchangeRateData> lastResult = exchangeRateArrayWithKiiData(bucketList);
                        // The query takes the newest rows first (so the limit keeps the newest);
                        // callers read the list oldest first, the last row being the latest.
                        Collections.reverse(lastResult);
                        results.addAll(lastResult);

                        // For BDO the fetched rows also update the stored Current/New pair before
                        // the completion runs.
                        if (type == SBExchangeRateType.SBExchangeRateTypeBDO) {
                            // results runs oldest first; the last row becomes New and the row
                            // before it becomes Current.
                            SBExchangeRateData rateData = results.get(results.size()-1);
                            // 前回のデータ(exchangeRateBDO)を取得
                            AppPreferences2 pref = new AppPreferences2(CommonApplication.sharedApplication());
                            HashMap<String, String> rateInfo = pref.getNewestBdoRateInfo();
                            // With no stored info, New is taken from the last row and Current from
                            // the row before it, so this path needs at least two rows.
                            if (rateInfo.isEmpty()) {
                                // 前回のデータがなければとりあえずそのまま保存する
                                HashMap<String, String> bdoInfo = new HashMap<>();
                                HashMap<String,String> bdoInfoNew = new HashMap<>();
                                bdoInfoNew.put("applyDate", rateData.getFxRateApplyDate());
                                bdoInfoNew.put("applyTime", rateData.getFxRateApplyTime());
                                // Locale.ENGLISH keeps "." as the decimal separator, so
                                // Double.parseDouble in the readers can parse the text; "%f" keeps
                                // six decimals.
                                bdoInfoNew.put("fxRate", String.format(Locale.ENGLISH, "%f", rateData.getFxRate()));
                                // Stored in milliseconds; requireUpdateBDO parses it back with
                                // Long.valueOf.
                                bdoInfoNew.put("detailTime", String.valueOf(rateData.getDetailTime().getTime()));

                                SBExchangeRateData rateDataOld = results.get(results.size()-2);
                                HashMap<String,String> bdoInfoCurrent = new HashMap<>();
                                bdoInfoCurrent.put("applyDate", rateDataOld.getFxRateApplyDate());
                                bdoInfoCurrent.put("applyTime", rateDataOld.getFxRateApplyTime());
                                bdoInfoCurrent.put("fxRate", String.format(Locale.ENGLISH, "%f", rateDataOld.getFxRate()));
                                bdoInfoCurrent.put("detailTime", String.valueOf(rateDataOld.getDetailTime().getTime()));

                                JSONObject jsonCurrentObj = new JSONObject(bdoInfoCurrent);
                                JSONObject jsonNewObj = new JSONObject(bdoInfoNew);
                                String jsonStringCurrent = jsonCurrentObj.toString();
                                String jsonStringNew = jsonNewObj.toString();
                                bdoInfo.put(kDictDBOCurrent, jsonStringCurrent);
                                bdoInfo.put(kDictDBONew, jsonStringNew);
                                // The inner maps are stored as strings inside the outer object,
                                // which matches the double parse done by the readers.
                                JSONObject jsonObj = new JSONObject(bdoInfo);
                                String jsonString = jsonObj.toString();
                                pref.setNewestBdoRateInfo(jsonString);
                            } else {
                                // 既存データのNew
                                String oldNewJsonString = rateInfo.get(kDictDBONew);
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm",  Locale.US);
                                // Both stored and fetched apply stamps are parsed in UTC with the
                                // same format, so only their order matters here.
                                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                dateFormat.setLenient(false);
                                // An empty stored New string means the pair is rewritten from the
                                // last two rows, as in the empty-store path but without
                                // detailTime.
                                if (oldNewJsonString.isEmpty()) {
                                    try {
                                        // とりま,データ間違わないように全部保存
                                        HashMap<String, String> bdoInfo = new HashMap<>();
                                        HashMap<String,String> bdoInfoNew = new HashMap<>();
                                        bdoInfoNew.put("applyDate", rateData.getFxRateApplyDate());
                                        bdoInfoNew.put("applyTime", rateData.getFxRateApplyTime());
                                        bdoInfoNew.put("fxRate", String.format(Locale.ENGLISH, "%f", rateData.getFxRate()));

                                        SBExchangeRateData rateDataOld = results.get(results.size()-2);
                                        HashMap<String,String> bdoInfoCurrent = new HashMap<>();
                                        bdoInfoCurrent.put("applyDate", rateDataOld.getFxRateApplyDate());
                                        bdoInfoCurrent.put("applyTime", rateDataOld.getFxRateApplyTime());
                                        bdoInfoCurrent.put("fxRate", String.format(Locale.ENGLISH, "%f", rateDataOld.getFxRate()));

                                        JSONObject jsonCurrentObj = new JSONObject(bdoInfoCurrent);
                                        JSONObject jsonNewObj = new JSONObject(bdoInfoNew);
                                        String jsonStringCurrent = jsonCurrentObj.toString();
                                        String jsonStringNew = jsonNewObj.toString();
                                        bdoInfo.put(kDictDBOCurrent, jsonStringCurrent);
                                        bdoInfo.put(kDictDBONew, jsonStringNew);
                                        JSONObject jsonObj = new JSONObject(bdoInfo);
                                        String jsonString = jsonObj.toString();
                                        pref.setNewestBdoRateInfo(jsonString);
                                    }
                                    catch (Exception ex) {
                                        AppLog.logInfo("", ex.getMessage());
                                    }
                                }
                                else {
                                    try {
                                        // 既存のNewより新しいレートなら追加する
                                        HashMap<String,String> oldNewRateInfo = new HashMap<>();
                                        JSONObject objOldNew = new JSONObject(oldNewJsonString);
                                        Iterator<?> keys = objOldNew.keys();
                                        while (keys.hasNext()) {
                                            String key = (String) keys.next();
                                            oldNewRateInfo.put(key, (String) objOldNew.get(key));
                                        }
                                        // applyDate and applyTime are joined into one 12-digit
                                        // stamp, the same layout the fetched row is built into
                                        // below.
                                        Date oldApplyDate = dateFormat.parse(String.format("%s%s", oldNewRateInfo.get("applyDate"), oldNewRateInfo.get("applyTime")));
                                        Date newApplyDate = dateFormat.parse(String.format("%s%s", rateData.getFxRateApplyDate(), rateData.getFxRateApplyTime()));
                                        // Date.compareTo returns -1 only when the stored New is
                                        // strictly earlier. An equal or older fetched row leaves
                                        // the store untouched.
                                        if (oldApplyDate.compareTo(newApplyDate) == -1) {
                                            saveNewBDORateInfo(rateData);
                                        }
                                    }
                                    catch (Exception ex) {
                                        // Parse or JSON failures are only logged; the completion
                                        // below still gets onSuccess with the fetched rows.
                                        AppLog.logError("excuteQueryWithBucket", ex.getMessage());
                                    }
                                }
                            }
                        }
                    } else {
                        if (completion != null) {
                            completion.onError();
                        }
                        return;
                    }
                    // The preferences are written before this call, so code in onSuccess reading
                    // the stored rates sees the update.
                    if (completion != null){
                        completion.onSuccess(results);
                    }

                    return;
                } catch (IOException ex) {
                    // I/O and cloud-storage failures are recorded to Crashlytics, logged, and
                    // reported through onError.
                    firebaseCrashlytics.recordException(ex);
                    AppLog.logInfo("setTitle", ex.toString());
                    if (completion != null) {
                        completion.onError();
                    }
                } catch (AppException ex) {
                    firebaseCrashlytics.recordException(ex);
                    AppLog.logInfo("setTitle", ex.toString());
                    if (completion != null) {
                        completion.onError();
                    }
                }
            }
        });
        // The thread is not kept or joined; completion is the only signal that the query has
        // finished.
        thread.start();
    }

    // 新規レートデータ追加
    static private void saveNewBDORateInfo(SBExchangeRateData rateData) {
        // A null row leaves the store unchanged.
        if (rateData == null) {
            return;
        }
        // Shifts the stored New into Current and makes rateData the new New. Only applyDate,
        // applyTime and fxRate are written, with no detailTime.
        AppPreferences2 pref = new AppPreferences2(CommonApplication.sharedApplication());
        HashMap<String,String> bdoInfoNew = new HashMap<>();
        bdoInfoNew.put("applyDate", rateData.getFxRateApplyDate());
        bdoInfoNew.put("applyTime", rateData.getFxRateApplyTime());
        bdoInfoNew.put("fxRate", String.format(Locale.ENGLISH, "%f", rateData.getFxRate()));
        // 新しいデータにする
        HashMap<String, String> bdoInfo = new HashMap<>();
        HashMap<String, String> rateInfo = pref.getNewestBdoRateInfo();
        if (!rateInfo.isEmpty()) {
            // The old New string is copied verbatim as Current, so it keeps any detailTime it had.
            String jsonStringCurrent = rateInfo.get(kDictDBONew);
            String jsonStringNew = new JSONObject(bdoInfoNew).toString();
            bdoInfo.put(kDictDBOCurrent, jsonStringCurrent);
            bdoInfo.put(kDictDBONew, jsonStringNew);
            JSONObject jsonObj = new JSONObject(bdoInfo);
            String jsonString = jsonObj.toString();
            pref.setNewestBdoRateInfo(jsonString);
        } else {
            // With no stored info, only New is written; the result has no Current key.
            bdoInfo.put(kDictDBONew, new JSONObject(bdoInfoNew).toString());
            JSONObject jsonObj = new JSONObject(bdoInfo);
            String jsonString = jsonObj.toString();
            pref.setNewestBdoRateInfo(jsonString);
        }
    }

    /**
     * Maps each cloud object field by field; fxRate and applyUTCDateTime must hold numeric text.
     */
    public static List<SBExchangeRateData> exchangeRateArrayWithKiiData(List<KiiObject> items) {
        List<SBExchangeRateData> array = new ArrayList();
        Iterator it = items.iterator();
        while (it.hasNext()) {
            KiiObject kiiObject = (KiiObject) it.next();
            SBExchangeRateData exData = new SBExchangeRateData();
            // applyUTCDateTime is in seconds and is scaled to milliseconds as a long, e.g. 3600
            // becomes 3,600,000.
            long detailDate = Long.parseLong(kiiObject.get("applyUTCDateTime").toString()) * (long) 1000;
            exData.setCurrencyCode(kiiObject.get("currencyCode").toString());
            exData.setCountryCode(kiiObject.get("countryCode").toString());
            exData.setFxRate(Double.parseDouble(kiiObject.get("fxRate").toString()));
            exData.setFxRateApplyDate(kiiObject.get("applyDate").toString());
            exData.setFxRateApplyTime(kiiObject.get("applyTime").toString());
            exData.setDetailTime(ObvoTraUtils.getDateFromUtcEpoch(detailDate));
            array.add(exData);
        }

        return array;
    }
    /**
     * Resets every stored rate: null for the BDO store, and empty strings for the WU rate and WU
     * change rate.
     */
    public static void clearTime() {
        AppPreferences2 pref = new AppPreferences2(CommonApplication.sharedApplication());
        pref.setNewestBdoRateInfo(null);
        pref.setFxRateWu("");
        pref.setChangeFxRateWu("");
    }
}
