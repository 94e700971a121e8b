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
import jp.co.obvotra.money.model.SBReceiver;
import jp.co.obvotra.money.utils.ObvoTraUtils;

/**
 * One bar a receiver for the money-transfer chart. The filter picks the value charted: 0 the
 * received amount, 1 the amount sent in yen, 2 the number of transfers; each bar is as long as its
 * value against the largest one, in the receiver's colour.
 */
public class ChartMoneyTransferAdapter extends BaseAdapter {

    public interface ChartItemClickListener {
        void onClickBar(int position, View view);
    }

    private Context context;
    private List<SBReceiver> receivers;
    /**
     * Indexed by getColorStatus(), as in ReceiptAllMemberAdapter.
     */
    private String[] colors;
    private int filter;
    private ChartItemClickListener listener;
    private DecimalFormat format;

    public ChartMoneyTransferAdapter(Context context, List<SBReceiver> receivers, String[] colors,
                                     int filter, ChartItemClickListener listener) {
        this.context = context;
        this.receivers = receivers;
        this.colors = colors;
        this.filter = filter;
        this.listener = listener;
        format = ObvoTraUtils.getAmountFormat();
    }

    public void updateItems(List<SBReceiver> items) {
        receivers = items;
        notifyDataSetChanged();
    }

    private double valueOf(SBReceiver receiver) {
        if (filter == 1)
            return receiver.getSendAmountTotal();
        if (filter == 2)
            return receiver.getTimes();
        return receiver.getReceivedAmountTotal();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.item_chart_money_transfer, parent, false);
        }
        SBReceiver receiver = receivers.get(position);
        TextView name = (TextView) rowView.findViewById(R.id.tvName);
        TextView amount = (TextView) rowView.findViewById(R.id.tvAmount);
        View bar = rowView.findViewById(R.id.vBar);

        if (receiver.getNickname() == null || receiver.getNickname().isEmpty()) {
            name.setText((receiver.getFirstName() + " " + receiver.getLastName()).trim());
        } else {
            name.setText(receiver.getNickname());
        }
        double value = valueOf(receiver);
        amount.setText(filter == 2 ? String.valueOf((int) value) : format.format(value));

        double max = 0;
        for (SBReceiver item : receivers) {
            max = Math.max(max, valueOf(item));
        }
        ((LinearLayout.LayoutParams) bar.getLayoutParams()).weight = max > 0 ? (float) (value / max) : 0f;
        bar.setBackgroundColor(Color.parseColor(colors[receiver.getColorStatus()]));

        final View clicked = rowView;
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClickBar(position, clicked);
            }
        });
        return rowView;
    }
}
