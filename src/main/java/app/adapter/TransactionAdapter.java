/*
 * Feeds a RecyclerView with transaction records, each row showing a status badge, a localized type
 * label and a receive date. onCreateViewHolder inflates a row, and the holder looks up its three
 * text views once. onBindViewHolder calls bind, which reads the item at that position from the
 * adapter's own list. setItems copies records into that list and refreshes every row. A click on a
 * row passes its position and record to the listener set through setOnItemClickListener, when one
 * is set.
 */
package app.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.api_new.response.data.DataArrayDetails;
import jp.co.obvotra.money.api_new.response.data.key.DataAuthorizationDetails;
import jp.co.obvotra.money.model.CommonObject;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import androidx.core.content.ContextCompat;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionHolder> {
    private Context context;
    private ParserJson parser;
    /**
     * Owned by the adapter and created empty in the constructor. setItems copies entries into it,
     * so later changes to the caller's list do not show until setItems is called again.
     */
    private List<DataArrayDetails> items;
    private TransactionClickListener listener;

    public class TransactionHolder extends RecyclerView.ViewHolder{
        private TextView statusView;
        private TextView typeView;
        private TextView dateView;

        public TransactionHolder(View itemView) {
            super(itemView);
            statusView = itemView.findViewById(R.id.textView55);
            typeView = itemView.findViewById(R.id.textView56);
            dateView = itemView.findViewById(R.id.textView57);
        }

        /**
         * Tints the badge's existing background drawable with SRC_ATOP, which keeps its shape and
         * recolors only its drawn pixels, then sets the text color and the localized label.
         */
        private void bindStatus(int backgroundColor, int textColor, CommonObject statusLabel) {
            statusView.getBackground()
                    .setColorFilter(context.getColor(backgroundColor), PorterDuff.Mode.SRC_ATOP);
            statusView.setTextColor(ContextCompat.getColor(context, textColor));
            ObvoTraUtils.setViewText(statusView, statusLabel);
        }

        private void onItemClicked(int position, DataArrayDetails details, View v) {
            if(listener != null)
                listener.onItemClick(position, details);
        }

        public void bind(int pos) {
            // A null entry skips all text binding, but the click listener below is still attached
            // and passes null as the item.
            DataArrayDetails item = items.get(pos);
            if(item != null) {
                DataAuthorizationDetails authorization_details = item.getAuthorization_details();
                // The date is written only when one is present and it parses. Otherwise dateView
                // is left untouched.
                if(authorization_details != null && authorization_details.getReceive_date() != null) {
                    // The "Z" in the pattern expects a numeric offset such as +0900. The output
                    // drops the offset and shows the time in the device's default time zone, in
                    // year/month/day order.
                    SimpleDateFormat originFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.JAPAN);
                    Date date = null;
                    try {
                        date = originFormat.parse(authorization_details.getReceive_date());
                        SimpleDateFormat newFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);
                        String newValue = newFormat.format(date);
                        dateView.setText(newValue);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                ObvoTraUtils.setViewText(typeView,ObvoTraUtils.getAhLabelByKey(item.getTransaction_type(), parser));
                if(item.getStatus() != null) {
                    switch (item.getStatus()) {
                        // Only approved rows get the blue badge with white text. Waiting, denied,
                        // canceled and expired rows share the gray style, applying rows use
                        // yellow, and any other status leaves the badge unchanged.
                        case "WAITING":
                            bindStatus(R.color.button_history_gray, R.color.button_blue, parser.getData().ah_waiting_label);
                            break;
                        case "APPROVED":
                            bindStatus(R.color.button_history_blue, R.color.white, parser.getData().ah_apploved_label);
                            break;
                        case "DENIED":
                            bindStatus(R.color.button_history_gray, R.color.button_blue, parser.getData().ah_denied_label);
                            break;
                        case "CANCELED":
                            bindStatus(R.color.button_history_gray, R.color.button_blue, parser.getData().ah_canceled_label);
                            break;
                        case "EXPIRED":
                            bindStatus(R.color.button_history_gray, R.color.button_blue, parser.getData().ah_expired_label);
                            break;
                        case "APPLYING":
                            bindStatus(R.color.button_history_yellow, R.color.button_blue, parser.getData().ah_applying_label);
                            break;
                    }
                }
            }
            // Set on every bind so the lambda captures this bind's position and item.
            // onItemClicked reads the adapter's listener at click time, so a listener set after
            // binding still receives clicks.
            itemView.setOnClickListener(v -> onItemClicked(pos, item, v));
        }
    }


    /**
     * Starts with an empty list, so getItemCount returns 0 until setItems is called.
     */
    public TransactionAdapter(Context context, ParserJson parser) {
        this.context = context;
        this.parser = parser;
        items = new ArrayList<>();
    }

    /**
     * Replaces all contents and then calls notifyDataSetChanged, so every visible row is rebound
     * from the new list.
     */
    public void setItems(List<DataArrayDetails> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(TransactionHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public TransactionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView =  LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_transaction, parent, false);

        return new TransactionHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface TransactionClickListener {
        void onItemClick(int pos, DataArrayDetails item);
    }

    public void setOnItemClickListener(TransactionClickListener listener) {
        this.listener = listener;
    }

}
