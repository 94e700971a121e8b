package app.listener;

/**
 * Receives the customer's current BDO exchange rate (SBAzureExchangeRateBDO).
 */
public interface RateCallback2 {
    void onRateLoaded(double result);
}
