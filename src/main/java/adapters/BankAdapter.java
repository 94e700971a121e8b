package adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.model.BankMasterRow;
import jp.co.obvotra.money.model.CommonObject;
import jp.co.obvotra.money.model.SBBankMaster;
import jp.co.obvotra.money.model.SectionBank;

/**
 * The bank list of BankFragment: letter headers (SectionBank) and banks (SBBankMaster). The
 * dialog texts and flags it is handed belong to the currency lists it was made beside; the bank
 * list shows no dialog.
 */
public class BankAdapter extends BaseAdapter {

    private final Activity activity;
    private ArrayList<BankMasterRow> items = new ArrayList<>();

    public BankAdapter(Activity activity, CommonApplication application, CommonObject message, boolean isClose,
                       CommonObject warning, CommonObject ok, boolean isFXShow) {
        this.activity = activity;
    }

    public void setItems(ArrayList<BankMasterRow> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BankMasterRow getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof SectionBank ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : View.inflate(activity, android.R.layout.simple_list_item_1, null));
        BankMasterRow item = getItem(position);
        if (item instanceof SectionBank) {
            row.setText(((SectionBank) item).getBankName());
            row.setTypeface(null, Typeface.BOLD);
        } else {
            row.setText(((SBBankMaster) item).getBankName());
            row.setTypeface(null, Typeface.NORMAL);
        }
        return row;
    }
}
