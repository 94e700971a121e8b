/*
 * Binds receipts to rows showing the date, the amount sent with a fixed "YEN" label, the received
 * amount with its currency, and a logo chosen for each receipt. The date pattern comes from the
 * ParserJson passed in, and the received amount uses the shared amount format. The logo appears
 * only when the device currency code is "PHP" and the passcode preference is on. A boolean array
 * indexed by position records which rows have already animated, so each position slides in once;
 * replaceData grows that array when the list grows.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.SBReceipt;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class ReceiptAdapter extends BaseAdapter {

	private List<SBReceipt> receipts;
	private Context context;
	private static LayoutInflater inflater = null;
	private ParserJson parser;
	private AppPreferences2 flagHelper;
	/**
	 * Holds one entry per position. An entry becomes true after that row's first animation and is
	 * never reset, so positions keep their state across replaceData.
	 */
	private boolean[] animated;
	private DecimalFormat format;

	public ReceiptAdapter(Context context, List<SBReceipt> receipts, ParserJson parser) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.receipts = receipts;
		this.parser = parser;
		format = ObvoTraUtils.getAmountFormat();
		flagHelper = new AppPreferences2(context);
		// Sized from the first list. getView indexes this array by position, so any later growth
		// of the list has to go through replaceData.
		animated = new boolean[receipts.size()];
	}

	/**
	 * Clears and refills the held list in place, so callers that share the list see the new
	 * contents. Arrays.copyOf pads new slots with false: growing from 3 receipts to 5 keeps the
	 * first three flags and lets positions 3 and 4 animate. The array never shrinks.
	 */
	public void replaceData(List<SBReceipt> data) {
		receipts.clear();
		receipts.addAll(data);
		if (animated.length < receipts.size()) {
			animated = Arrays.copyOf(animated, receipts.size());
		}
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
		ReceiptHolder holder;
		View rowView;
		if (convertView == null) {
			holder = new ReceiptHolder();
			rowView = inflater.inflate(R.layout.item_receipt, null);
			holder.date = (TextView) rowView.findViewById(R.id.tvDate);
			holder.amountFirst = (TextView) rowView
					.findViewById(R.id.tvAmountFirst);
			holder.currencyFirst = (TextView) rowView
					.findViewById(R.id.tvCurrencyAmountFirst);
			holder.amountSecond = (TextView) rowView
					.findViewById(R.id.tvAmountSecond);
			holder.currencySecond = (TextView) rowView
					.findViewById(R.id.tvCurrencyAmountSecond);
			holder.logo = (ImageView) rowView
					.findViewById(R.id.ivLogo);
			ObvoTraUtils.applyBebasNeueFont(holder.amountFirst);
			ObvoTraUtils.applyBebasNeueFont(holder.currencyFirst);
			ObvoTraUtils.applyBebasNeueFont(holder.amountSecond);
			ObvoTraUtils.applyBebasNeueFont(holder.currencySecond);
			rowView.setTag(holder);
		} else {
			holder = (ReceiptHolder) convertView.getTag();
			rowView = convertView;
		}

		SBReceipt currentReceipt = receipts.get(position);
		holder.date.setText(ObvoTraUtils.formatDateForDetail(
				currentReceipt.getDate(), parser.getData().management_date_format.getText()));
		// The sent amount is always labeled "YEN", while the received amount is formatted with the
		// shared DecimalFormat and labeled with the receipt's own currency.
		holder.amountFirst.setText(ObvoTraUtils.formatDecimalNumber(currentReceipt.getSendAmount()));
		holder.currencyFirst.setText("YEN");
		holder.amountSecond.setText(" / " + format.format(currentReceipt.getReceivedAmount()));
		holder.currencySecond.setText(currentReceipt.getCurrency());
		
		String deviceCurrencyCode = ObvoTraUtils.getCurrencyCode(context);
		// Both conditions are checked on every bind. When either fails, the logo is set to GONE so
		// that it takes no space in the row.
		if (deviceCurrencyCode.equals("PHP") && flagHelper.isAppPasscode()) {
			// A flag value of exactly 1 selects the first logo, and any other value selects the
			// second.
			if (currentReceipt.getBdoFlag() == 1) {
				holder.logo.setImageResource(R.drawable.bdo_logo);
			} else {
				holder.logo.setImageResource(R.drawable.wu_logo);
			}
			holder.logo.setVisibility(View.VISIBLE);
		} else {
			holder.logo.setVisibility(View.GONE);
		}
		// Each row slides in only the first time it is shown
		if (!animated[position]) {
			animated[position] = true;
			AnimationSet set = new AnimationSet(true);
			set.setDuration(500);
			// The start offset grows with position: row 0 starts 500 pixels below its place and
			// row 2 starts 1500 pixels below. Every row has the same 500 ms, so lower rows travel
			// farther and faster while fading in.
			Animation animation = new TranslateAnimation(0, 0,(position + 1) * 500, 0);
			set.addAnimation(animation);
			set.addAnimation(new AlphaAnimation(0, 1));
			rowView.startAnimation(set);
		}
		return rowView;
	}

	class ReceiptHolder {
		TextView date;
		TextView amountFirst;
		TextView currencyFirst;
		TextView amountSecond;
		TextView currencySecond;
		ImageView logo;
	}
}
