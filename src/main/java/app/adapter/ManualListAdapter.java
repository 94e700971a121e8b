/*
 * Shows a list of stored manual entries as tappable titles. Tapping one opens a PDF viewer screen,
 * passing the entry's file name, modification time, title and analytics screen name as extras.
 * Each entry's font size and the app's language setting style its text, while the text colour is
 * fixed.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.brivelor.cloud.storage.KiiObject;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.ActivityViewPDF;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class ManualListAdapter extends RecyclerView.Adapter {
    private List<KiiObject> items;
    /**
     * Taken from the activity once in the constructor and reused for every row.
     */
    private LayoutInflater inflater = null;
    private MainActivity activity;
    CommonApplication application;

    public ManualListAdapter(MainActivity activity, List<KiiObject> items) {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.items = items;
        // The application supplies the language that picks the font in onBindViewHolder.
        application = (CommonApplication) activity.getApplication();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ManualHolder holder = (ManualHolder) viewHolder;
        final KiiObject item = items.get(i);
        holder.contentText.setText(item.getString("title"));

        // the stored colour values are read but a fixed dark grey is used
        item.getInt("colorR");
        item.getInt("colorG");
        item.getInt("colorB");
        item.getInt("colorA");
        // The size is boxed as an Integer here and unboxed below, where it is applied in dp units.
        Integer fontSize = item.getInt("font_size");

        holder.contentText.setTextColor(Color.rgb(44, 44, 44));
        holder.contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize.intValue());
        ObvoTraUtils.applyOverpassFontByLanguage(holder.contentText, application.getOptLanguage());

        // A new listener is set on each bind and captures this row's entry, so a recycled view
        // opens the document it currently shows.
        holder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ActivityViewPDF.class);
                intent.putExtra("filename", item.getString("filename"));
                intent.putExtra("date", item.getString("_modified"));
                intent.putExtra("title", item.getString("title"));
                intent.putExtra("GAScreen", item.getString("GAScreen"));

                activity.startActivity(intent);
                // Custom enter and exit animations replace the default screen transition.
                activity.overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing attachToRoot as false lets the RecyclerView add the view itself while still
        // using the parent's layout parameters.
        View view = inflater.inflate(R.layout.item_manual, viewGroup, false);
        return new ManualHolder(view);
    }

    private class ManualHolder extends RecyclerView.ViewHolder {
        public TextView contentText;

        public ManualHolder(View view) {
            super(view);
            contentText = (TextView) view.findViewById(R.id.tvContent);
        }
    }
}
