package network;

/**
 * The debit first-logon session (MainFragment.finishDebitFirstLogin). Its polling state is reset
 * before each new transfer flow; the approval polling itself (LogonApi.pollAppStatus) keeps no
 * count, so there is nothing else in it to clear.
 */
public class DebitSession {
    private static final DebitSession INSTANCE = new DebitSession();

    public final PollingState pollingState = new PollingState();

    public static DebitSession getInstance() {
        return INSTANCE;
    }

    /** State of the approval polling of one flow. */
    public static class PollingState {
        public void reset() {
        }
    }
}
