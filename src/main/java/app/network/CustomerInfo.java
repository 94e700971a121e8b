package app.network;

/**
 * The customer's account data read from the transfer page: balance, whether the account is
 * registered, and whether the page asks for the My Number procedure first.
 */
public class CustomerInfo {
    private String balance;
    private boolean registered;
    private boolean myNumberError;

    public String getBalance() {
        return balance;
    }

    public void setAccountBalance(String balance) {
        this.balance = balance;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    /** The account holder's name on the transfer page, shown by the home screen after logon. */
    private String customerName;
    /** This month's and this year's remittance totals, when a page gives them. */
    private String remittanceAmountMonth;
    private String remittanceAmountYear;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public boolean isRemittanceAmountAvailable() {
        return remittanceAmountMonth != null && remittanceAmountYear != null;
    }

    public String getRemittanceAmountMonth() {
        return remittanceAmountMonth;
    }

    public String getRemittanceAmountYear() {
        return remittanceAmountYear;
    }

    public boolean isMyNumberError() {
        return myNumberError;
    }

    public void setMyNumberError(boolean myNumberError) {
        this.myNumberError = myNumberError;
    }
}
