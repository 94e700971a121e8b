package b5;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import app.model2.Beneficiary;

/**
 * The receivers to send to (SBListSelectReceiverActivty): name and the bank or the pick-up
 * country per row.
 */
public class ReceiverListAdapter2 extends BaseAdapter {

    private final List<Beneficiary> receivers;

    public ReceiverListAdapter2(List<Beneficiary> receivers) {
        this.receivers = receivers;
    }

    @Override
    public int getCount() {
        return receivers.size();
    }

    @Override
    public Object getItem(int position) {
        return receivers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : View.inflate(parent.getContext(), android.R.layout.simple_list_item_2, null);
        Beneficiary receiver = receivers.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(receiver.getRcvrFirstName() + " " + receiver.getRcvrLastName());
        String bank = receiver.getRcvBankName();
        ((TextView) row.findViewById(android.R.id.text2)).setText(bank != null && !bank.isEmpty() ? bank : receiver.getRcvCountryName());
        return row;
    }
}
