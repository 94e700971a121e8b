package b5;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import app.network.DialogInfo;

/**
 * The registered receivers of the bank's receiver page (SBChangeReceiverListActivity): name and
 * details per row. Rows can be picked only while the list is editable.
 */
public class ReceiverListAdapter extends BaseAdapter {

    private final Context context;
    private final List<DialogInfo> receivers;
    private boolean editable;

    public ReceiverListAdapter(Context context, List<DialogInfo> receivers) {
        this.context = context;
        this.receivers = receivers;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public boolean isEnabled(int position) {
        return editable;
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
                : View.inflate(context, android.R.layout.simple_list_item_2, null);
        DialogInfo receiver = receivers.get(position);
        // The list page's cells: label is the receiver's name, text the country (getName() is
        // only the row's checkbox field).
        ((TextView) row.findViewById(android.R.id.text1)).setText(receiver.getLabel());
        ((TextView) row.findViewById(android.R.id.text2)).setText(receiver.getText());
        return row;
    }
}
