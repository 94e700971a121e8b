/*
 * Lists country-master rows mixed with section headers, reusing the currency picker's row layouts
 * but showing only names. Items come from setItems, which must run before the list asks for its
 * count. getItemViewType separates headers from countries, so each recycled view is handed back
 * only to a row of its own kind.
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
import jp.co.obvotra.money.model.CountryMasterRow;
import jp.co.obvotra.money.model.SBCountryMaster;
import jp.co.obvotra.money.model.SectionCountry;

public class CountryMasterAdapter extends BaseAdapter {

    /**
     * Null until setItems is called, so getCount throws before then.
     */
    private ArrayList<CountryMasterRow> items;

    @Override
    public CountryMasterRow getItem(int position) {
        return items.get(position);
    }

    /**
     * Neither argument is stored; getView inflates views from the parent's context.
     */
    public CountryMasterAdapter(Activity activity, CommonApplication application) {

    }
    /**
     * Keeps the caller's list and does not call notifyDataSetChanged, so refresh the list after
     * replacing items that are already shown.
     */
    public void setItems(ArrayList<CountryMasterRow> rows) {
        this.items = rows;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns type 1 for SectionCountry headers and 0 otherwise. getView casts every
        // non-section row to SBCountryMaster, so every other row must be one.
        return getItem(position) instanceof SectionCountry ? 1 : 0;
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
        if(getItemViewType(position) == 0) {
            SBCountryMaster country = (SBCountryMaster) getItem(position);
            CountryHolder holder;

            if (convertView == null) {
                holder = new CountryHolder();
                view = View.inflate(parent.getContext(), R.layout.item_country, null);
                holder.countryName = (TextView) view.findViewById(R.id.tvCoutryName);
                holder.checkBoxes[0] = (CheckBox) view.findViewById(R.id.checkBox1);
                holder.checkBoxes[1] = (CheckBox) view.findViewById(R.id.checkBox2);
                holder.checkBoxes[2] = (CheckBox) view.findViewById(R.id.checkBox3);
                holder.optionLayout = (LinearLayout) view.findViewById(R.id.lnOption);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (CountryHolder) view.getTag();
            }

            holder.countryName.setText(country.getCountryName());
            // The name view tags the option strip, as in the currency picker. All three checkboxes
            // stay hidden, so rows show only the country name.
            holder.countryName.setTag(holder.optionLayout);
            holder.checkBoxes[0].setVisibility(View.GONE);
            holder.checkBoxes[1].setVisibility(View.GONE);
            holder.checkBoxes[2].setVisibility(View.GONE);
        } else {
            // Headers reuse their own recycled view and only swap the label text.
            SectionCountry section = (SectionCountry) getItem(position);
            SectionHolder holder;

            if (convertView == null) {
                holder = new SectionHolder();
                view = View.inflate(parent.getContext(), R.layout.item_section, null);
                holder.sectionText = (TextView) view.findViewById(R.id.tvSection);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (SectionHolder) view.getTag();
            }
            holder.sectionText.setText(section.getCountryname());
        }
        return view;
    }

    private class SectionHolder {
        public TextView sectionText;
    }

    private class CountryHolder {
        public TextView countryName;
        public LinearLayout optionLayout;
        public CheckBox[] checkBoxes = new CheckBox[3];
    }
}
