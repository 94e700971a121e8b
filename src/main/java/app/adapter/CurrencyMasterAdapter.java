/*
 * Lists currency-master entries as plain rows that show only the currency code, reusing the
 * country row layout with its three checkboxes hidden. Items come from setItems, which must run
 * before the list is shown.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.model.SBCurrencyMaster;
import jp.co.obvotra.money.model.SectionCurrency;

public class CurrencyMasterAdapter extends BaseAdapter {

    /**
     * Null until setItems is called, so getCount throws before then.
     */
    private ArrayList<SBCurrencyMaster> items;

    /**
     * Neither argument is stored; views are inflated from the parent's context.
     */
    public CurrencyMasterAdapter(Activity activity, CommonApplication application) {

    }

    @Override
    public SBCurrencyMaster getItem(int position) {
        return items.get(position);
    }

    public void setItems(ArrayList<SBCurrencyMaster> rows) {
        this.items = rows;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Reports type 1 for SectionCurrency entries, but getView builds the same row for both
        // types, so a header also shows only its currency code.
        return getItem(position) instanceof SectionCurrency ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        SBCurrencyMaster country = getItem(position);
        CurrencyHolder holder;

        if (convertView == null) {
            holder = new CurrencyHolder();
            view = View.inflate(parent.getContext(), R.layout.item_country, null);
            holder.codeText = (TextView) view.findViewById(R.id.tvCoutryName);
            holder.checkBoxes[0] = (CheckBox) view.findViewById(R.id.checkBox1);
            holder.checkBoxes[1] = (CheckBox) view.findViewById(R.id.checkBox2);
            holder.checkBoxes[2] = (CheckBox) view.findViewById(R.id.checkBox3);
            LinearLayout optionLayout = (LinearLayout) view.findViewById(R.id.lnOption);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CurrencyHolder) view.getTag();
        }

        // The code is set again on every bind because the view may be recycled from another row.
        // The boxes are hidden each time, so no row shows them.
        holder.codeText.setText(country.getCurrencyCode());
        holder.checkBoxes[0].setVisibility(View.GONE);
        holder.checkBoxes[1].setVisibility(View.GONE);
        holder.checkBoxes[2].setVisibility(View.GONE);

        return view;
    }

    private class CurrencyHolder {
        public TextView codeText;
        public CheckBox[] checkBoxes = new CheckBox[3];
    }
}
