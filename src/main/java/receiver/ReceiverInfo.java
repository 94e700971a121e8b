package receiver;

import java.io.Serializable;

/**
 * One receipt as read from a remittance-receipt picture: AnalyzeTask creates it and hands it in the
 * intent ("info") to DetailsReceiverActivity, which fills its form from it. Numbers not read are
 * -1, texts not read are null.
 */
public class ReceiverInfo implements Serializable {
    private String mtcNumber;
    private String firstName;
    private String lastName;
    private String country;
    private String countryCode;
    private String bank;
    private String accountNo;
    private String bankCode;
    private String currency;
    private String receivedAmount;
    private String exchangeRate;
    private int sendAmount = -1;
    private int sendCharge = -1;
    private int atmServiceFee = -1;
    private String adjustmentAmount;
    private String sender;
    private String purpose;
    private int year = -1;
    private int month = -1;
    private int day = -1;
    private int hour = -1;
    private int minute = -1;

    public String getMtcNumber() { return mtcNumber; }
    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }
    public String getCountry() { return country; }
    public String getCountryCode() { return countryCode; }
    public String getBank() { return bank; }
    public String getAccountNo() { return accountNo; }
    public String getBankCode() { return bankCode; }
    public String getCurrency() { return currency; }
    public String getReceivedAmount() { return receivedAmount; }
    public String getExchangeRate() { return exchangeRate; }
    public int getSendAmount() { return sendAmount; }
    public int getSendCharge() { return sendCharge; }
    public int getAtmServiceFee() { return atmServiceFee; }
    public String getAdjustmentAmount() { return adjustmentAmount; }
    public String getSender() { return sender; }
    public String getPurpose() { return purpose; }
    public int getYear() { return year; }
    public int getMonth() { return month; }
    public int getDay() { return day; }
    public int getHour() { return hour; }
    public int getMinute() { return minute; }
}
