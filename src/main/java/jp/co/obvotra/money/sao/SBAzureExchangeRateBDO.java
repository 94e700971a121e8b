/*
 * Keeps a cached customer FX rate in AppPreferences2 and refreshes it from an Azure web service at
 * most once per clock hour. getFxrateBDOWithAzure builds the preferences wrapper, asks
 * requireUpdate whether the cache is stale, and either calls AzureManager.getExchangeRate or skips
 * the network. On every path the callback receives the rate as it is stored in preferences
 * afterwards, so a failed or non-200 response reports the previous value.
 */
package jp.co.obvotra.money.sao;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.config.AzureManager;
import app.config.SessionCallback;

import app.network.ErrorHandler2;
import app.network.RequestStatus;

import jp.co.obvotra.money.utils.AppPreferences2;

import app.listener.RateCallback2;

import org.json.JSONException;
import org.json.JSONObject;

public class SBAzureExchangeRateBDO {
    /**
     * Assigned at the start of getFxrateBDOWithAzure, and the private methods depend on that
     * assignment having run first.
     */
    AppPreferences2 sharePreferenceUtils;

    // The cached rate is refreshed when missing or at least one hour old.
    private boolean requireUpdate() {
        if (!sharePreferenceUtils.getDateNow().equals("") && Double.parseDouble(sharePreferenceUtils.getCustFxRate()) != 0) {
            // Formatting now and parsing both stamps at hour precision discards minutes. A stamp
            // saved at 10:59 and a check at 11:00 differ by one hour and trigger a refresh, while
            // 10:00 and 10:59 give zero.
            SimpleDateFormat hourFormat = new SimpleDateFormat("yyyyMMddHH");

            String todayBDO = hourFormat.format(new Date());
            try {
                long diff = hourFormat.parse(todayBDO).getTime() - hourFormat.parse(sharePreferenceUtils.getDateNow()).getTime();
                long diffHours = diff / (60 * 60 * 1000);
                if (diffHours >= 1) {
                    return true;
                } else {
                    return false;
                }
            } catch (ParseException e) {
            }

        } else {
            // An empty stored stamp or a zero rate counts as missing and forces a refresh.
            return true;
        }
        return false;

    }

    /**
     * The now value is the hour stamp that requireUpdate later compares against the current hour.
     */
    private void saveBDORateInfo(String dbtDate, String now, String custFxRate) {
        sharePreferenceUtils.setCustFxRate(custFxRate);
        sharePreferenceUtils.setBaseDt(dbtDate);
        sharePreferenceUtils.setDateNow(now);
    }

    public void getFxrateBDOWithAzure(final Context context, String baseDate, final RateCallback2 iUpdateRateBDO) {
        sharePreferenceUtils = new AppPreferences2(context);

        if (requireUpdate()) {
            AzureManager.getExchangeRate(baseDate, new SessionCallback() {
                @Override
                public void onWSError(RequestStatus status) {
                    ErrorHandler2.processError(status, context, false);
                    // After the error handler runs, the stored rate is still reported.
                    iUpdateRateBDO.onRateLoaded(Double.parseDouble(sharePreferenceUtils.getCustFxRate()));
                }

                @Override
                public void OnSuccess(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        // Only a "200" status updates the cache. Any other status, or malformed
                        // JSON, leaves preferences unchanged before the callback below.
                        if (json.optString("statusCode").equals("200")) {
                            JSONObject jData = json.getJSONObject("data");
                            String baseDt = jData.optString("baseDt");
                            SimpleDateFormat hourFormat = new SimpleDateFormat("yyyyMMddHH");
                            String dateNow=hourFormat.format(new Date());
                            saveBDORateInfo(baseDt,dateNow, jData.optString("custFxRate"));
                        }
                    } catch (JSONException e) {
                    }
                    iUpdateRateBDO.onRateLoaded(Double.parseDouble(sharePreferenceUtils.getCustFxRate()));
                }
            });
        } else {
            iUpdateRateBDO.onRateLoaded(Double.parseDouble(sharePreferenceUtils.getCustFxRate()));
        }
    }
}
