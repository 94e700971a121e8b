package d5;

/** One bank account number stored for a remittee (RemitteeAccountStore). */
public class AccountHistoryItem {

    private final String accountNumber;

    public AccountHistoryItem(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountNumber() {
        return accountNumber;
    }
}
