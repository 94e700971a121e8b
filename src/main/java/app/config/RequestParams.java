/*
 * Packs the four values under the keys that ExchangeRateFetcher.fetchExchangeRates reads, so these
 * key spellings must match the ones read there.
 */
package app.config;

import java.util.HashMap;

/**
 * Builds the HashMap params for exchange rate queries.
 */
public final class RequestParams {

    public static HashMap buildParams(String countryCode, String currencyCode,
                                       String start, String end) {
        HashMap params = new HashMap();
        params.put("countryCode", countryCode);
        params.put("currencyCode", currencyCode);
        params.put("start", start);
        params.put("end", end);
        return params;
    }
}
