/*
 * Runs an exchange-rate lookup on a background thread and hands the result back on the main
 * thread. fetchExchangeRates parses the start and end timestamps from params and picks a cloud
 * bucket by isBenchMark. It queries that bucket for rows matching the country and currency whose
 * applyUTCDateTime, in seconds, falls in that range. Each row becomes a Chart whose time label is
 * formatted in GMT. A parse, I/O or app error, or an empty first page, yields null, which
 * onPostExecute turns into listener.onWSError; otherwise listener.OnSuccess gets the list.
 */
package app.config;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivelor.cloud.storage.Kii;
import com.brivelor.cloud.storage.KiiBucket;
import com.brivelor.cloud.storage.KiiObject;
import com.brivelor.cloud.storage.exception.app.AppException;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.listener.RateCallback;
import com.brivelor.cloud.storage.query.KiiQuery;
import com.brivelor.cloud.storage.query.KiiClause;
import com.brivelor.cloud.storage.query.KiiQueryResult;
import jp.co.obvotra.money.model.Chart;
import jp.co.obvotra.money.model.UctDateTime;
import jp.co.obvotra.money.utils.AppLog;
import android.os.AsyncTask;

public class ExchangeRateFetcher {

    /**
     * Fetches exchange rate data from Kii Cloud and returns it via the listener.
     *
     * @param formatDate   The date format pattern for chart labels.
     * @param params       Request params containing: start, end, countryCode, currencyCode.
     * @param listener     Callback for success or error.
     * @param isBenchMark  If true, queries the exchangeRateBDO bucket; otherwise exchangeRate.
     */
    public static void fetchExchangeRates(String formatDate, HashMap params,
                                          RateCallback listener, boolean isBenchMark) {
        // Each call starts a new AsyncTask: doInBackground runs on a worker thread and
        // onPostExecute on the main thread, so listener methods run there.
        new AsyncTask<Void, Void, ArrayList<Chart>>() {

            @Override
            protected ArrayList<Chart> doInBackground(Void... params2) {
                KiiBucket objBucket;
                if (isBenchMark) {
                    objBucket = Kii.bucket("exchangeRateBDO");
                } else {
                    objBucket = Kii.bucket("exchangeRate");
                }
                KiiQueryResult queryResult;

                SimpleDateFormat utcSdf;
                Date dateIso = null;
                Date dateEnd = null;

                try {
                    // Both bounds must match this pattern, with a numeric zone offset for Z. A
                    // malformed value ends the fetch with null after it is logged and recorded.
                    utcSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
                    dateEnd = utcSdf.parse((String) params.get("end"));
                    dateIso = utcSdf.parse((String) params.get("start"));
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    AppLog.logInfo("getExchangeRate", e.getMessage());
                    return null;
                }

                KiiQuery cloudQuery;
                // Bounds are compared in whole seconds because getTime() gives milliseconds and
                // integer division drops the rest. For example, 5,999 ms becomes 5, so both ends
                // are inclusive at second precision.
                cloudQuery = new KiiQuery(KiiClause.and(
                        KiiClause.equalTo("countryCode", params.get("countryCode")),
                        KiiClause.equalTo("currencyCode", params.get("currencyCode")),
                        KiiClause.greaterThanOrEqual("applyUTCDateTime", dateIso.getTime() / 1000),
                        KiiClause.lessThanOrEqual("applyUTCDateTime", dateEnd.getTime() / 1000)
                ));

                cloudQuery.sortBy("applyUTCDateTime");
                // Each page holds up to 200 rows, and the same number is used below to decide
                // whether more pages may follow.
                cloudQuery.setLimit(200);
                try {
                    queryResult = objBucket.query(cloudQuery);
                    List obj = queryResult.getResult();

                    ArrayList<Chart> exchangeRates = new ArrayList<>();
                    Date date;
                    SimpleDateFormat format = new SimpleDateFormat(
                            formatDate, Locale.ENGLISH);
                    // Labels use the caller's pattern in GMT, whatever the device time zone.
                    format.setTimeZone(TimeZone.getTimeZone("GMT"));

                    // A null or empty first page counts as a failure, so the listener gets
                    // onWSError rather than an empty list.
                    if (obj != null && 1 <= obj.size()) {
                        for (Object entry : obj) {
                            KiiObject item = (KiiObject) entry;
                            Chart rate = new Chart();
                            UctDateTime applyDateTime = new UctDateTime();
                            rate.setApplyDate(item.getString("applyDate"));
                            rate.setApplyTime(item.getString("applyTime"));
                            rate.setCurrencyName(item.getString("currencyName"));
                            rate.setCurrencyCode(item.getString("currencyCode"));
                            rate.setCountryName(item.getString("countryName"));
                            rate.setCountryCode(item.getString("countryCode"));
                            // Stored times are in seconds, and multiplying by 1000 gives the
                            // milliseconds Date expects: 90 becomes 90,000.
                            date = new Date(item.getLong("applyUTCDateTime") * 1000);
                            applyDateTime.setIso(format.format(date));
                            rate.setApplyUTCDateTime(applyDateTime);
                            rate.setFxRate(item.getDouble("fxRate"));
                            exchangeRates.add(rate);
                        }
                    } else {
                        AppLog.logInfo("getExchangeRate", "length 0");
                        return null;
                    }
                    // Fewer than 200 rows means the first page is the whole result. For example,
                    // 150 rows return at once, while exactly 200 go on to the page loop.
                    if (obj.size() < 200)
                        return exchangeRates;

                    // Follow the remaining result pages
                    while (queryResult.hasNext()) {
                        // Rows from later pages set only the apply date, UTC time and rate, so
                        // currency, country and apply time stay unset on those Chart objects.
                        queryResult = queryResult.getNextQueryResult();
                        List listData = queryResult.getResult();
                        for (Object entry : listData) {
                            KiiObject item = (KiiObject) entry;
                            Chart rate = new Chart();
                            UctDateTime applyDateTime = new UctDateTime();
                            rate.setApplyDate(item.getString("applyDate"));
                            date = new Date(item.getLong("applyUTCDateTime") * 1000);
                            applyDateTime.setIso(format.format(date));
                            rate.setApplyUTCDateTime(applyDateTime);
                            rate.setFxRate(item.getDouble("fxRate"));
                            exchangeRates.add(rate);
                        }
                    }
                    return exchangeRates;
                } catch (IOException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    AppLog.logInfo("getExchangeRate", e.toString());
                    return null;
                } catch (AppException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    AppLog.logInfo("getExchangeRate", e.toString());
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ArrayList<Chart> rates) {
                super.onPostExecute(rates);
                // Every failure path above returns null, so the listener cannot tell them apart.
                if (rates == null) {
                    listener.onWSError();
                } else {
                    listener.OnSuccess(rates);
                }
            }

        }.execute();
    }
}
