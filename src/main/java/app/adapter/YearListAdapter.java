/*
 * Shows a list of years, one per row, with a divider under each row except the last. setYears
 * swaps in a new list and refreshes the view at once.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jp.co.obvotra.money.R;

public class YearListAdapter extends BaseAdapter {
    private List<Integer> years;
    /**
     * Because this field is static, it holds the inflater of the most recently built instance.
     */
    private static LayoutInflater inflater = null;

    public YearListAdapter(Context c, List<Integer> years) {
        this.years = years;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setYears(List<Integer> years) {
        this.years = years;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return years.size();
    }

    @Override
    public Object getItem(int position) {
        return years.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi;
        YearHolder holder = null;
        if (convertView == null) {
            holder = new YearHolder();
            vi = inflater.inflate(R.layout.item_gallery, null);
            holder.yearText = (TextView) vi.findViewById(R.id.tvYear);
            holder.divider = vi.findViewById(R.id.view);
            vi.setTag(holder);
        } else {
            vi = convertView;
            holder = (YearHolder) vi.getTag();
        }

        // String.valueOf keeps setText from treating the integer as a resource id.
        holder.yearText.setText(String.valueOf(years.get(position)));

        // Only the last row hides its divider, using INVISIBLE so the row keeps its space. With
        // three years, only position 2 hides it, and a recycled view shows the divider again on
        // any other row.
        if (position == years.size() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        return vi;
    }

    class YearHolder {
        TextView yearText;
        View divider;
    }
}
