/*
 * Shows a list of strings, with at most one row marked as selected through setHighlight. The
 * inflater is a static field that each new adapter replaces. replaceItems refills the list held
 * since construction instead of swapping in a new one.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.obvotra.money.R;

public class StringListAdapter extends BaseAdapter {
    /**
     * Because this field is static, every instance uses the inflater from the most recently built
     * adapter.
     */
    private static LayoutInflater inflater = null;
    int highlightedPosition;
    private List<String> items;
    private boolean isHighlighted;

    public StringListAdapter(Context context, List<String> items) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    /**
     * Copies into the list held since construction, changing the caller's list. Passing that same
     * list here keeps its entries, as they are copied before the clear.
     */
    public void replaceItems(List<String> items) {
        List<String> copy = new ArrayList<String>(items);
        this.items.clear();
        this.items.addAll(copy);
        notifyDataSetChanged();
    }

    /**
     * Only stores the highlight state and does not redraw; callers must call notifyDataSetChanged
     * themselves.
     */
    public void setHighlight(boolean isHighlight, int position) {
        this.isHighlighted = isHighlight;
        this.highlightedPosition = position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi;
        TypeHolder holder = null;
        if (convertView == null) {
            holder = new TypeHolder();
            vi = inflater.inflate(R.layout.item_list_currency, null);
            holder.label = (TextView) vi.findViewById(R.id.tvType);
            vi.setTag(holder);
        } else {
            vi = convertView;
            holder = (TypeHolder) vi.getTag();
        }

        holder.label.setText(items.get(position));

        // A recycled view is reset to unselected unless it shows the highlighted position, so the
        // mark never sticks to a reused row.
        if (isHighlighted && position == highlightedPosition) {
            holder.label.setSelected(isHighlighted);
        } else {
            holder.label.setSelected(false);
        }

        return vi;
    }

    class TypeHolder {
        TextView label;
    }
}
