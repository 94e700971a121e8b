/*
 * Renders push entries as rows showing a formatted date and a description, and finds recycled rows
 * through a tag holder. Whether rows animate depends on the static flag PushActivity.sSlideFlg,
 * which is read on every bind. The activity therefore controls the animation through that shared
 * state rather than through a setter on this adapter.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.PushActivity;
import jp.co.obvotra.money.model.PushObject;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class PushAdapter extends BaseAdapter {

	private ArrayList<PushObject> pushes;
	/**
	 * Static, so every instance shares it, and it holds whichever inflater the most recent
	 * constructor fetched.
	 */
	private static LayoutInflater inflater = null;
	private Activity activity;
	
	public PushAdapter(Activity activity, ArrayList<PushObject> pushes) {
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;
		this.pushes = pushes;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PushHolder holder;
		View rowView;
		if (convertView == null) {
			holder = new PushHolder();
			rowView = inflater.inflate(R.layout.item_push, null);
			holder.date = (TextView) rowView.findViewById(R.id.tvDate);
			holder.content = (TextView) rowView
					.findViewById(R.id.tvContent);
			ImageView ivArrow = (ImageView) rowView.findViewById(R.id.ivArrow);
			rowView.setTag(holder);
		} else {
			holder = (PushHolder) convertView.getTag();
			rowView = convertView;
		}

		final PushObject pushObject = pushes.get(position);
		
		// The motion animation plays only while the flag is false. Setting the flag to true stops
		// animation for every row bound afterwards.
		if (!PushActivity.sSlideFlg) {
			Animation anim = AnimationUtils.loadAnimation(activity, R.anim.item_motion);
			rowView.startAnimation(anim);
		}

		// The raw date from the PushObject goes through the shared English date formatter before
		// it is shown.
		holder.date.setText(ObvoTraUtils.formatDateEnglish(pushObject.getDate()));
		holder.content.setText(pushObject.getDescription());
		
		return rowView;
	}
	
	@Override
	public int getCount() {
		return pushes.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	
	static class PushHolder {
		TextView date;
		TextView content;
	}
}
