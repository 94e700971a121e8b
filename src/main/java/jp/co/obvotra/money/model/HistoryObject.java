/*
 * Holds one transfer history entry: a receiver name, plus a sent amount and a charge as whole
 * numbers.
 */
package jp.co.obvotra.money.model;

public class HistoryObject {
    private int sendAmount, sendCharge, totalReceiver;
    private String receiverName;
    public HistoryObject(String receiverName, int sendAmount, int sendCharge)
    {
        super();
        this.receiverName = receiverName;
        this.sendAmount = sendAmount;
        this.sendCharge = sendCharge;
    }
    public String getReceiverName() {
        return receiverName;
    }

    public int getSendAmount() {
        return sendAmount;
    }

    public int getSendCharge() {
        return sendCharge;
    }

    /**
     * Recomputes totalReceiver on each call as sendAmount alone, so an amount of 1000 with a
     * charge of 50 returns 1000. The stored field only keeps the last value returned.
     */
    public int getTotalReceiver() {
        totalReceiver = sendAmount;
        return totalReceiver;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setSendAmount(int sendAmount) {
        this.sendAmount = sendAmount;
    }

    public void setSendCharge(int sendCharge) {
        this.sendCharge = sendCharge;
    }

    public HistoryObject() {
    }
}
