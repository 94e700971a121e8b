/*
 * Supplies rows for a single-choice currency list, each row showing a currency name and a radio
 * button. A tap on a row reports its position to the CurrencySelectListener, records it as
 * selectedPosition, sets selectedFlag and redraws the list. setSelectedPosition moves the check
 * from outside without calling the listener. While binding, getView reads and writes static fields
 * of ReceiverCurrencyFragment, so which row is checked depends on that shared state as well as on
 * this adapter's fields.
 */
package app.adapter2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.model.SBCurrencyMaster;

import app.receiver.fragment.ReceiverCurrencyFragment;

import jp.co.obvotra.money.model.SectionHeader;

public class CurrencyAdapter extends BaseAdapter{

    private ArrayList<SBCurrencyMaster> currencies;
    /**
     * The value -1 matches no row, because positions start at 0, so nothing is checked by position
     * until a tap or setSelectedPosition.
     */
    private int selectedPosition = -1;
    /**
     * Stays -1 until the first tap sets it to 1, and nothing here resets it, so after any tap the
     * name match in getView applies on every redraw.
     */
    private int selectedFlag = -1;
    CurrencySelectListener listener;

    public CurrencyAdapter(CurrencySelectListener _listener){
        listener = _listener;
    }

    /**
     * Must be called before the list asks for its count, since getCount reads the list directly.
     * It does not notify, so a list swapped later shows only on the next redraw.
     */
    public void setCurrencies(ArrayList<SBCurrencyMaster> currencies){
        this.currencies = currencies;
    }

    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return currencies.size();
    }

    @Override
    public Object getItem(int i) {
        return currencies.get(i);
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
    public View getView(final int _position, View _convertView, ViewGroup _parent) {

        final int position = _position;
        final SBCurrencyMaster currency = (SBCurrencyMaster)getItem(position);
        CurrencyViewHolder holder;
        View v = _convertView;

        if(_convertView == null){
            holder = new CurrencyViewHolder();
            v = View.inflate(_parent.getContext(), R.layout.item_receiver_currency, null);
            holder.container = (LinearLayout)v.findViewById(R.id.lnCurrency);
            holder.currencyText = (TextView)v.findViewById(R.id.tvCurrency);
            holder.radioButton = (RadioButton)v.findViewById(R.id.raCurrency);
            v.setTag(holder);
        }else{
            holder = (CurrencyViewHolder)_convertView.getTag();
        }
        holder.currencyText.setText(currency.getCurrencyName());
        // Each row is first cleared because _convertView may be a recycled row that was checked
        // for another position; the two checks below then turn it back on.
        holder.container.setSelected(false);
        holder.radioButton.setChecked(false);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCurrencySelected(position);
                selectedPosition = position;
                selectedFlag = 1;
                notifyDataSetChanged();
            }
        });

        // Also checks the row whose name matches the fragment's currencyName, but only after a tap
        // or when _flagSave is 1. It sets _flagCode as a side effect.
        if(ReceiverCurrencyFragment.currencyName.equals(currencies.get(position).getCurrencyName())
                && (selectedFlag == 1 || ReceiverCurrencyFragment._flagSave ==1)){
            holder.container.setSelected(true);
            holder.radioButton.setChecked(true);
            ReceiverCurrencyFragment._flagCode =1;
        }


        // A list with exactly one currency always shows that row checked. For example, size 1 with
        // selectedPosition -1 still checks position 0. Both branches set _flagCode to 1, and
        // nothing here sets it back.
        if(position == selectedPosition || currencies.size()==1){
            holder.container.setSelected(true);
            holder.radioButton.setChecked(true);
            ReceiverCurrencyFragment._flagCode =1;
        }
        return v;
    }

    private class CurrencyViewHolder{
        public LinearLayout container;
        public TextView currencyText;
        public RadioButton radioButton;
    }

    public interface CurrencySelectListener{
        void onCurrencySelected(int position);
    }
}
