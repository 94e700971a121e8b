/*
 * Binds a list of CommonObject labels to pick-up rows, each made of a name, a container and an
 * icon. getView reuses recycled rows through a tag holder. On every bind it resets the icon and
 * the container background, then sets the localized text and a font that depends on the language
 * read from the application. The item motion animation runs on every bind until
 * setAnimationDisabled(true) is called.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.model.CommonObject;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class PickUpAdapter extends BaseAdapter {
	
	private Context context;
	private CommonApplication app;
	private boolean animationDisabled = false;
	
	/**
	 * Held by reference rather than copied, so changes the caller makes appear after
	 * notifyDataSetChanged. Both getCount and getView read this list directly.
	 */
	private List<CommonObject> items;
	
	public PickUpAdapter(Context context, List<CommonObject> items) {
		this.context = context;
		this.items = items;
		app = (CommonApplication) context.getApplicationContext();
		new ParserJson(context, app.getOptLanguage());
	}

	/**
	 * Enable/disable the motion animation
	 * @param disabled Whether the animation is disabled or not
	 */
	public void setAnimationDisabled(boolean disabled) {
		animationDisabled = disabled;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PickUpHolder holder = null;
		View itemView = null;
		
		if (convertView == null) {
			holder = new PickUpHolder();
			itemView = View.inflate(context, R.layout.item_pick_up_bdo, null);
			holder.name = (TextView)itemView.findViewById(R.id.tvNamePickUp);
			holder.container = (RelativeLayout)itemView.findViewById(R.id.rlPickUp);
			holder.icon = (ImageView)itemView.findViewById(R.id.imgPickUp);
			itemView.setTag(holder);
		} else {
			itemView = convertView;
			holder = (PickUpHolder)convertView.getTag();
		}
		
		// Visibility and background are set on every bind, so a recycled row never keeps styling
		// from another position.
		holder.icon.setVisibility(View.VISIBLE);
		holder.container.setBackgroundResource(R.drawable.button_ok);
		ObvoTraUtils.setViewText(holder.name, items.get(position));
		// The language is read from the application on each call, so rows bound after a language
		// change get the matching font.
		ObvoTraUtils.applyOverpassFontByLanguage(holder.name, app.getOptLanguage());
		
		if (!animationDisabled) {
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.item_motion);
			itemView.startAnimation(anim);
		}
			    
		return itemView;
	}
	
	private class PickUpHolder {
		public TextView name;
		public RelativeLayout container;
		public ImageView icon;
	}

}
