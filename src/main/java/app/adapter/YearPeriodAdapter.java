/*
 * Shows a grid of years as selectable cells, keeping one Period per year that records whether it
 * is selected. buildPeriods rebuilds those Periods from the years list with none selected, both at
 * construction and in replaceData. A click on a cell makes it the single selected period through
 * markCheck and refreshes the grid. It then reports the position and the year to the
 * AnalyzeCallback, when one is set. unCheckAll clears the selection.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.model.Period;

import listener.AnalyzeCallback;

public class YearPeriodAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, and replaceData clears and refills this same list.
	 */
	private List<Integer> years;
	private static LayoutInflater inflater = null;
	private List<Period> periods;
	private AnalyzeCallback periodListener;
    private boolean hideDocumentIcon = false;
	
	public YearPeriodAdapter(Context context, List<Integer> years) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.years = years;
		buildPeriods();
	}

    public YearPeriodAdapter(Context context, List<Integer> years, boolean hideDocumentIcon) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.years = years;
        this.hideDocumentIcon = hideDocumentIcon;
        buildPeriods();
    }
	
	private void buildPeriods() {
		// The list is created only on the first call, then cleared and rebuilt, so the adapter
		// keeps exactly one Period per year, in the same order as the years.
		if (periods == null) {
			periods = new ArrayList<Period>();
		} 
		periods.clear();
		for (Integer mYear : years) {
			Period p = new Period();
			p.setYear(mYear);
			p.setSelected(false);
			periods.add(p);
		}
	}
	
	/**
	 * Clearing every Period first keeps at most one selected at a time. A position outside the
	 * list throws, after the other Periods have already been cleared.
	 */
	private void markCheck(int checkedPosition) {
		for (Period p : periods) {
			p.setSelected(false);
		}
		periods.get(checkedPosition).setSelected(true);
		notifyDataSetChanged();
	}
	
	public void unCheckAll() {
		for (Period p : periods) {
			p.setSelected(false);
		}
		notifyDataSetChanged();
	}
	
	public void replaceData(List<Integer> years) {
		// The copy is taken before clearing, so passing the adapter's own list does not empty it:
		// replaceData(sameList) keeps its years.
		List<Integer> copy = new ArrayList<Integer>(years);
		this.years.clear();
		this.years.addAll(copy);
		buildPeriods();
		notifyDataSetChanged();
	}

	public int getCount() {
		return periods.size();
	}

	public Object getItem(int position) {
		return periods.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		YearHolder holder;
		View rowView;
		if (convertView == null) {
			holder = new YearHolder();
			rowView = inflater.inflate(R.layout.item_grid_year_money_transfer, 
					null);
			holder.yearView = (TextView) rowView
					.findViewById(R.id.tvYear);
			holder.layout = (LinearLayout) rowView
					.findViewById(R.id.lnItemYear);
			holder.documentIcon = (ImageView) rowView.findViewById(R.id.imgDocument);
			rowView.setTag(holder);
		} else {
			rowView = convertView;
			holder = (YearHolder) rowView.getTag();
		}
		
		// Visibility is set both ways on every bind, so recycled cells always follow the flag.
		if (hideDocumentIcon) {
            holder.documentIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.documentIcon.setVisibility(View.VISIBLE);
        }
		
		if (periods.get(position).isSelected()) {
			holder.layout.setBackgroundColor(context.getResources().getColor(
					R.color.money_transfer_enable));
		} else {
			holder.layout.setBackgroundColor(context.getResources().getColor(
					R.color.money_transfer_disable));
		}

		// A new listener is attached on every bind, so each click uses this cell's current
		// position. markCheck runs first, so the Period state already reflects the new selection
		// when the callback runs.
		holder.layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				markCheck(position);
				if (periodListener != null) {
					periodListener.onClickPeriod(position);
					periodListener.onClickPeriodYear(periods.get(position).getYear());
				}
			}
		});
		holder.yearView.setText(String.valueOf(periods.get(position).getYear()));
		
		return rowView;
	}

	public void setPeriodListener(AnalyzeCallback periodListener) {
		this.periodListener = periodListener;
	}

	class YearHolder {
		TextView yearView;
		LinearLayout layout;
        ImageView documentIcon;
	}

}
