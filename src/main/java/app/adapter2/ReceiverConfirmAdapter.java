/*
 * Shows ConfirmItem entries in a RecyclerView, one row per item with its name and its value. The
 * constructor takes the inflater from the activity, onCreateViewHolder reuses it for every row,
 * and onBindViewHolder fills a row from the item at the given index. The list is held by
 * reference, so the caller must notify the adapter after changing it.
 */
package app.adapter2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.co.obvotra.money.R;

import app.model.ConfirmItem;

public class ReceiverConfirmAdapter extends RecyclerView.Adapter{

    private LayoutInflater inflater = null;
    private ArrayList<ConfirmItem> items;

    public ReceiverConfirmAdapter(Activity activity, ArrayList<ConfirmItem> receiverItems){
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = receiverItems;
    }

    @Override
    public ReceiverViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing viewGroup with attachToRoot false gives the row its layout params from the
        // RecyclerView, which adds the row to itself.
        View v = inflater.inflate(R.layout.item_change_receiver_confirm, viewGroup, false);
        return new ReceiverViewHolder(v);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        super.onAttachedToRecyclerView(rv);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only creates ReceiverViewHolder instances.
        ReceiverViewHolder holder = (ReceiverViewHolder)viewHolder;
        holder.nameView.setText(items.get(i).getName());
        holder.valueView.setText(items.get(i).getValue());

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ReceiverViewHolder extends RecyclerView.ViewHolder{
        public TextView nameView;
        public TextView valueView;

        public ReceiverViewHolder(View rootView) {
            super(rootView);
            nameView = (TextView)rootView.findViewById(R.id.tvName);
            valueView = (TextView)rootView.findViewById(R.id.tvValue);

        }
    }
}
