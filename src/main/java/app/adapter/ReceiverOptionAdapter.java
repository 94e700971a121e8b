package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.option.ReceiverOption;

/** The receiving options of ReceiverMethodFragment, the selected one checked; a tap is passed on. */
public class ReceiverOptionAdapter extends RecyclerView.Adapter<ReceiverOptionAdapter.Holder> {

    /** Told which option was tapped. */
    public interface ReceiverOptionListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<ReceiverOption> options;
    private final ReceiverOptionListener listener;

    public ReceiverOptionAdapter(Context context, List<ReceiverOption> options, ReceiverOptionListener listener) {
        this.context = context;
        this.options = options;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(View.inflate(context, android.R.layout.simple_list_item_single_choice, null));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ReceiverOption option = options.get(position);
        holder.text.setText(option.getName());
        holder.text.setChecked(option.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckedTextView text;

        Holder(View view) {
            super(view);
            text = (CheckedTextView) view.findViewById(android.R.id.text1);
        }
    }
}
