/*
 * Binds member receipts to rows with a date, a member name, an amount with its currency, a colored
 * dot and a tinted background. displayMode, fixed at construction, decides which amount is shown.
 * The date pattern comes from the given ParserJson, and the colors come from a string array
 * indexed by each receipt's color status. replaceData refills the held list in place and notifies
 * the list.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.SBReceipt;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class ReceiptAllMemberAdapter extends BaseAdapter {

	private List<SBReceipt> receipts;
	/**
	 * Each entry must be a string that Color.parseColor accepts, such as "#FF0000", and the array
	 * needs an entry for every color status a receipt can carry.
	 */
	private String[] colors;
	/**
	 * A value of 0 or 2 shows the received amount and 1 shows the sent amount. For any other
	 * value, getView does not set the amount or currency text.
	 */
	private int displayMode;
	private Context context;
	private static LayoutInflater inflater = null;
	private ParserJson parser;
	private DecimalFormat format;

	public ReceiptAllMemberAdapter(Context context,
			List<SBReceipt> receipts, String[] colors, int displayMode,
			ParserJson parser) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.receipts = receipts;
		this.colors = colors;
		this.displayMode = displayMode;
		this.parser = parser;
		format = ObvoTraUtils.getAmountFormat();
	}

	public void replaceData(List<SBReceipt> data) {
		receipts.clear();
		receipts.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return receipts.size();
	}

	@Override
	public Object getItem(int position) {
		return receipts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReceiptAllMemberHolder holder;
		View rowView;
		if (convertView == null) {
			holder = new ReceiptAllMemberHolder();
			rowView = inflater.inflate(R.layout.item_receipt_all_member,
					null);
			holder.date = (TextView) rowView.findViewById(R.id.tvDate);
			holder.name = (TextView) rowView.findViewById(R.id.tvName);
			holder.amount = (TextView) rowView
					.findViewById(R.id.tvReceivedAmount);
			holder.currency = (TextView) rowView
					.findViewById(R.id.tvCurrency);
			holder.dot = rowView.findViewById(R.id.vDot);
			holder.background = (LinearLayout) rowView
					.findViewById(R.id.lnBackground);

			ObvoTraUtils.applyBebasNeueFont(holder.amount);
			ObvoTraUtils.applyBebasNeueFont(holder.currency);
			rowView.setTag(holder);
		} else {
			holder = (ReceiptAllMemberHolder) convertView.getTag();
			rowView = convertView;
		}
		final SBReceipt sbReceipt = receipts.get(position);
		holder.date.setText(ObvoTraUtils.formatDateForDetail(sbReceipt.getDate(),
				parser.getData().management_date_format.getText()));
		// A null or empty nickname falls back to the first and last name joined by a space. trim
		// drops the space when one part is empty, so "Ana" and "" give "Ana".
		if (sbReceipt.getNickname() == null) {
			holder.name.setText((sbReceipt.getFirstName() + " " + sbReceipt
					.getLastName()).trim());
		} else if (sbReceipt.getNickname() != null && sbReceipt.getNickname().isEmpty()) {
			holder.name.setText((sbReceipt.getFirstName() + " " + sbReceipt
					.getLastName()).trim());
		} else {
			holder.name.setText(sbReceipt.getNickname());
		}
		
		// Modes 0 and 2 show the received amount, mode 1 the amount sent in yen
		if (displayMode == 0
				|| displayMode == 2) {
			holder.amount.setText(format.format(sbReceipt
					.getReceivedAmount()));
			holder.currency.setText(sbReceipt.getCurrency());
		} else if (displayMode == 1) {
			holder.amount.setText(ObvoTraUtils.formatDecimalNumber(sbReceipt
					.getSendAmount()));
			holder.currency.setText(context.getResources().getString(R.string.yen));
		}

		// One color status selects both colors: status 2 uses colors[2] for the dot and for the
		// background.
		holder.dot.setBackgroundColor(Color.parseColor(colors[sbReceipt
				.getColorStatus()]));
		holder.background.setBackgroundColor(Color.parseColor(colors[sbReceipt
				.getColorStatus()]));
		// Applied on every bind after the color is set. An alpha of 128 out of 255 draws the
		// background at about half opacity, while the dot stays fully opaque.
		holder.background.getBackground().setAlpha(128);
		
		return rowView;
	}

	class ReceiptAllMemberHolder {
		TextView date;
		TextView name;
		TextView amount;
		TextView currency;
		View dot;
		LinearLayout background;
	}
}
