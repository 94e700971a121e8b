package app.listener;

import java.util.ArrayList;

import jp.co.obvotra.money.model.Chart;

/**
 * Receives the exchange rates fetched for the chart (ExchangeRateFetcher), or the failure.
 */
public interface RateCallback {
    void OnSuccess(ArrayList<Chart> charts);

    void onWSError();
}
