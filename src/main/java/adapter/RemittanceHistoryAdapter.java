package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import app.model2.RemittanceRecord;
import jp.co.obvotra.money.utils.ObvoTraUtils;

/**
 * Rows of the newest-remittance list: receiver name, then settlement date and amount sent. Backed
 * by the caller's list, so notifyDataSetChanged shows records added to it later.
 */
public class RemittanceHistoryAdapter extends ArrayAdapter<RemittanceRecord> {

    public RemittanceHistoryAdapter(Context context, List<RemittanceRecord> remittances) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, remittances);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        RemittanceRecord remittance = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1))
                .setText(remittance.getRcvrFirstName() + " " + remittance.getRcvrLastName());
        ((TextView) view.findViewById(android.R.id.text2))
                .setText(ObvoTraUtils.formatCompactDateTime(remittance.getSetlDt()) + "  "
                        + ObvoTraUtils.formatDecimalNumber(ObvoTraUtils.parseAmountToDouble(remittance.getAmount())) + " YEN");
        return view;
    }
}
