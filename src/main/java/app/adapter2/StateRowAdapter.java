package app.adapter2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.model.SBStateMaster;
import jp.co.obvotra.money.model.StateRow;

import jp.co.obvotra.money.model.SectionHeader;

/**
 * Feeds a ListView from StateRow entries that mix section headers and state rows, using two
 * layouts chosen by getItemViewType. SectionHeader items are type 1 and use the section layout;
 * all others are type 0 and are read as SBStateMaster to show their state name. With
 * getViewTypeCount at 2, the list reuses a view only for the same type, so each holder cast
 * matches its layout. setStates must be called before the list asks for its count.
 */
public class StateRowAdapter extends BaseAdapter{

    private ArrayList<StateRow>states;

    public StateRowAdapter(Activity activity,CommonApplication commons){
    }

    public void setStates(ArrayList<StateRow> states){
        // Stored without notifying, so the caller must refresh the list after a change.
        this.states =states;
    }

    @Override
    public int getCount() {
        return states.size();
    }

    @Override
    public Object getItem(int i) {
        return states.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = getItem(position);
        if(obj instanceof SectionHeader){
            return 1;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        int viewType = getItemViewType(position);

        if(viewType == 0) {
            // Type 0 entries are cast to SBStateMaster, so every entry that is not a SectionHeader
            // must be an instance of it at runtime.
            SBStateMaster stateRow =  (SBStateMaster) getItem(position);
            StateViewHolder holder;
            // A new view caches its TextView in a holder via setTag, so a recycled view skips
            // findViewById.
            if (convertView == null) {
                holder = new StateViewHolder();
                v = View.inflate(parent.getContext(), R.layout.item_state, null);
                holder.stateText = (TextView) v.findViewById(R.id.tvState);
                v.setTag(holder);
            } else {
                holder = (StateViewHolder) convertView.getTag();
            }
            holder.stateText.setText(stateRow.getStateName());
        }else{
            // Header rows use their own layout and holder, and their text comes from
            // SectionHeader.getStateName.
            SectionHeader sectionHeader = (SectionHeader)getItem(position);
            SectionViewHolder holder;
            if (convertView == null){
                holder = new SectionViewHolder();
                v = View.inflate(parent.getContext(),R.layout.item_section_state,null);
                holder.sectionText = (TextView)v.findViewById(R.id.tvSectionState);
                v.setTag(holder);
            }else{
                holder = (SectionViewHolder) convertView.getTag();
            }
            holder.sectionText.setText(sectionHeader.getStateName());
        }
        return v;
    }

    private class StateViewHolder{
        public TextView stateText;
    }
    private class SectionViewHolder{
        public TextView sectionText;
    }
}
