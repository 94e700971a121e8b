/*
 * Supplies the rows of a country picker from two parallel arrays, which hold a country name and a
 * flag drawable id at each index. getItemViewType splits the rows into two kinds. Ordinary rows
 * show a name and a flag. The row whose name equals "other", ignoring case, shows a localized
 * label read from a ParserJson built for the app's language. getView reuses recycled rows through
 * tag holders that match each view type, and it plays the item motion animation on every bind
 * unless setAnimationDisabled(true) was called.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class CountryAdapter extends BaseAdapter {

	private final String[] countries; 
	/**
	 * Read at the same index as countries, so it must be at least as long as countries for every
	 * ordinary row to bind.
	 */
	private final int[] flagIds;
	private Context context;
	private CommonApplication app;
	private boolean animationDisabled = false;
	private ParserJson parser;
	
	public CountryAdapter(Context context, String[] countries, 
			int[] flagIds) {
		app = (CommonApplication) context.getApplicationContext();
		// Built once with the language set at construction, and the label of the other row comes
		// from it. The font of that label, by contrast, follows the language read at bind time.
		parser = new ParserJson(context, app.getOptLanguage());
		this.context = context;
		this.countries = countries;
		this.flagIds = flagIds;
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
		return countries.length;
	}

	@Override
	public Object getItem(int position) {
		return countries[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		// Matches the two values getItemViewType returns, so the list keeps a separate recycle
		// pool for each kind and a recycled view always carries the holder type its tag is cast
		// to.
		return 2;
	}
	
	// The "other" entry uses its own row layout
	@Override
	public int getItemViewType(int position) {
		return this.countries[position].equalsIgnoreCase("other") ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CountryHolder holder = null;
		View itemView = null;
		int viewType = getItemViewType(position);

		OtherCountryHolder holderOther = null;
		
		// A new row is inflated and its holder stored as the tag. A recycled row comes from the
		// pool of the same view type, so its tag is the matching holder.
		if (convertView == null) {
			if (viewType == 0) {
				holder = new CountryHolder();
				itemView = View.inflate(context, R.layout.item_pick_up, null);
				holder.name = (TextView)itemView.findViewById(R.id.tvNamePickUp);
				holder.flag = (ImageView)itemView.findViewById(R.id.imgFlagPickUp);
				itemView.setTag(holder);
			} else if (viewType == 1) {
				holderOther = new OtherCountryHolder();
				itemView = View.inflate(context, R.layout.layout_other_country, null);
				holderOther.label = (TextView) itemView.findViewById(R.id.tvOtherCountry);
				itemView.setTag(holderOther);
			}
		} else {
			itemView = convertView;
			if (viewType == 0)
				holder = (CountryHolder)convertView.getTag();
			else if (viewType == 1) 
				holderOther = (OtherCountryHolder) convertView.getTag();
		}
		
		if (viewType == 0) {
			holder.name.setText(this.countries[position]);
			ObvoTraUtils.applyOverpassFont(holder.name);
			holder.flag.setImageResource(flagIds[position]);
		} else if (viewType == 1) {
			ObvoTraUtils.setViewText(holderOther.label, 
					parser.getData().pickupat_another_country_label);
			ObvoTraUtils.applyOverpassFontByLanguage(holderOther.label, 
					app.getOptLanguage());
		}
		
		// The animation is reloaded and started on every bind, including when a recycled row is
		// rebound during scrolling.
		if (!animationDisabled) {
			Animation animationMotion = AnimationUtils.loadAnimation(context, R.anim.item_motion);
			itemView.startAnimation(animationMotion);
		}
		
		return itemView;
	}

	private class CountryHolder {
		public TextView name;
		public ImageView flag;
	}
	
	private class OtherCountryHolder {
		public TextView label;
	}
}
