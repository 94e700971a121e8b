/*
 * Shows a list of purpose strings as single-label rows and reuses rows through a tag holder. Of
 * its constructor arguments, only the list is kept. getItem returns entries typed as String, and
 * getView writes the entry into the label.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;

public class PurposeAdapter extends BaseAdapter {
	private List<String> purposes;
	
	public PurposeAdapter(Activity activity, CommonApplication app, 
			List<String> purposes) {
		this.purposes = purposes;
	}

	@Override
	public String getItem(int position) {
		return purposes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return purposes.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String purpose = getItem(position);
		PurposeHolder holder = null;
		View itemView = null;
		if (convertView == null) {
			holder = new PurposeHolder();
			// Inflates with the parent's context, because the adapter keeps no context of its own.
			itemView = View.inflate(parent.getContext(), R.layout.item_purpose, null);
			holder.label = (TextView) itemView.findViewById(R.id.tvPurpose);
			itemView.setTag(holder);
		} else {
			itemView = convertView;
			holder = (PurposeHolder) itemView.getTag();
		}
		
		// The text is set on every bind, so a recycled row always shows the string for its current
		// position.
		holder.label.setText(purpose);
		
		return itemView;
	}
	
	private class PurposeHolder {
		public TextView label;
	}

}
