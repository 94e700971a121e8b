package b5;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import d5.AccountHistoryItem;

/** The account numbers used before for a remittee (SBHistoryBankAccountActivity); a tap picks one. */
public class AccountHistoryAdapter extends RecyclerView.Adapter<AccountHistoryAdapter.Holder> {

    /** Told which row was picked. */
    public interface OnAccountSelectListener {
        void onAccountSelected(int position);
    }

    private final Context context;
    private final List<AccountHistoryItem> accounts;
    private OnAccountSelectListener listener;

    public AccountHistoryAdapter(Context context, List<AccountHistoryItem> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    public void setOnAccountSelectListener(OnAccountSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(View.inflate(context, android.R.layout.simple_list_item_1, null));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.text.setText(accounts.get(position).getAccountNumber());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAccountSelected(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View view) {
            super(view);
            text = (TextView) view.findViewById(android.R.id.text1);
        }
    }
}
