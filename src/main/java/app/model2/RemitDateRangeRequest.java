package app.model2;

/**
 * The period of a WU remittance history request (AzureManager.getWuRemittanceDetail): first and last
 * day as yyyyMMdd, sent as they are.
 */
public class RemitDateRangeRequest {
    private String dateFrom;
    private String dateTo;

    public void setStartDate(String startDate) {
        this.dateFrom = startDate;
    }

    public void setEndDate(String endDate) {
        this.dateTo = endDate;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }
}
