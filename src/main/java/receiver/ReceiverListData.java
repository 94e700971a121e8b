package receiver;

import java.io.Serializable;
import java.util.List;

import app.model2.Beneficiary;

/**
 * The receivers handed to the receiver list screen in the intent ("data"): MainFragment and the BDO
 * menu and agreement screens make it, SBListSelectReceiverActivty reads it back.
 */
public class ReceiverListData implements Serializable {
    private final List<Beneficiary> receivers;

    public ReceiverListData(List<Beneficiary> receivers) {
        this.receivers = receivers;
    }

    public List<Beneficiary> getReceivers() {
        return receivers;
    }
}
