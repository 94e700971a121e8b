/*
 * Feeds a ListView from a list that mixes section headers and plain state entries, using two row
 * layouts. getItemViewType marks SectionHeader items as type 1 and all others as type 0, and
 * getView inflates or reuses the matching layout. Because getViewTypeCount returns 2, the list
 * reuses a view only for a row of the same type, which keeps the holder cast in getView valid. The
 * constructor stores nothing, so setItems must be called before the list asks for its count.
 */
package app.adapter2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;

import jp.co.obvotra.money.model.SectionHeader;

public class StateListAdapter extends BaseAdapter{

    /**
     * This is a raw List, so any object may be stored; anything that is not a SectionHeader is
     * drawn as a plain row using its toString() text.
     */
    private List list;
    public StateListAdapter(Activity activity, CommonApplication commons){

    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the list after replacing it.
     */
    public void setItems(List list){
    	this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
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
            StateViewHolder holder;
            // A new view caches its TextView in a holder through setTag, so a recycled view skips
            // findViewById.
            if (convertView == null) {
                holder = new StateViewHolder();
                v = View.inflate(parent.getContext(), R.layout.item_state, null);
                holder.stateText = (TextView) v.findViewById(R.id.tvState);
                v.setTag(holder);
            } else {
                holder = (StateViewHolder) convertView.getTag();
            }
            holder.stateText.setText(list.get(position).toString());
        }else{
            // Header rows show getStateName() instead of toString().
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
