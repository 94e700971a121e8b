package listener;

/**
 * Told when a period or a year is picked in the report period list.
 */
public interface AnalyzeCallback {
    void onClickPeriod(int position);

    void onClickPeriodYear(int year);
}
