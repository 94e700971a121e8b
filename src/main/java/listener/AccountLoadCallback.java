package listener;

/**
 * Told how loading the data of an account application ended.
 */
public interface AccountLoadCallback {
    void loadDataCreateAccountOnSuccess();

    void loadDataCreateAccountOnError(Boolean showErrorDialog);

    void loadDataRequestFlg(int requestFlg);
}
