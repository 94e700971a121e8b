/*
 * Shows a title with OK and Cancel buttons whose texts and styles come from a list of items. On OK
 * it either notifies a listener or opens a web page chosen from a country or partner key. The
 * constructors only store their inputs. onCreate finds the views and applies hideCancel, then
 * fillViews copies item 0 to the title, item 1 to OK and item 2 to Cancel, with a font chosen per
 * language. OK dismisses before acting, while Cancel notifies its listener before dismissing.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import constants.AppConstants;
import listener.AppInfoLoader;
import jp.co.obvotra.money.R;
import jp.co.obvotra.money.model.CommonObject;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class DisplayDialog2 extends Dialog implements android.view.View.OnClickListener, AppInfoLoader {

	public interface OkListener{
		public void OnClickListener();
	}
	public interface CancelListener{
		public void OnClickListener();
	}
	/**
	 * Must hold at least three entries, in the order title, OK label, Cancel label. With fewer,
	 * get throws IndexOutOfBoundsException while the dialog is being created.
	 */
	private List<CommonObject> items;
	private Context context;

	private TextView titleView;
	private Button okButton;
	private Button cancelButton;
	private OkListener okListener;
	private CancelListener cancelListener;
	/**
	 * Compared case-insensitively against country names and partner constants to pick the page
	 * opened from OK when no listener is set.
	 */
	private String country = "";
	private String url = "";
	/**
	 * Read only in onCreate, where true hides Cancel with GONE so the button takes no space.
	 */
	private boolean hideCancel = false;
	
	public DisplayDialog2(Context context, List<CommonObject> items,
						  String country) {
		super(context);
		this.items = items;
		this.context = context;
		this.country = country;
	}
	
	public DisplayDialog2(Context context, List<CommonObject> items,
						  String country, boolean hideCancel) {
		super(context);
		this.items = items;
		this.context = context;
		this.country = country;
		this.hideCancel = hideCancel;
	}


	/**
	 * Needs the view fields that onCreate assigns, which is why it runs at the end of onCreate.
	 * The same language font file is applied to all three views.
	 */
	private void fillViews(){
		
		// title
		CommonObject itemTitle = this.items.get(0);
		ObvoTraUtils.setViewText(this.titleView, itemTitle);
		
		String fontFile = ObvoTraUtils.getLanguageFile(context);
		ObvoTraUtils.applyOverpassFontByLanguage(this.titleView, fontFile);
		
		// label ok
		CommonObject itemOk = this.items.get(1);
		ObvoTraUtils.setViewText(this.okButton, itemOk);
		
		// label cancel
		CommonObject itemCancel = this.items.get(2);
		ObvoTraUtils.setViewText(this.cancelButton, itemCancel);

		ObvoTraUtils.applyOverpassFontByLanguage(this.okButton, fontFile);
		ObvoTraUtils.applyOverpassFontByLanguage(this.cancelButton, fontFile);
	}
	
	public void setCancelListener(CancelListener mListener){
		this.cancelListener = mListener;
	}
	public void setOkListener(OkListener mListener){
		this.okListener = mListener;
	}
	
	/**
	 * Before onCreate the button field is still null. The resulting exception is caught, so the
	 * call has no effect, and onCreate later sets visibility from hideCancel. After onCreate, this
	 * call overrides hideCancel.
	 */
	public void setCancelVisible(boolean isVisible){
		try{
			if(isVisible){
				this.cancelButton.setVisibility(View.VISIBLE);
			}else{
				this.cancelButton.setVisibility(View.GONE);
			}
		} catch (Exception e){
			
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOk:
			this.dismiss();
			if(okListener!= null){
				okListener.OnClickListener();
			} else {
				// without a listener, open the info page for the selected country or partner
				if (country.equalsIgnoreCase("Philippines")) {
					url = "https://www.bank.example/cp/soukin/app/wu/ph.html";
				} else if(country.equalsIgnoreCase("China")){
					url = "https://www.bank.example/cp/soukin/app/wu/cn_02.html";
				} else if(country.equalsIgnoreCase("Thailand")){
					url = "https://www.bank.example/cp/soukin/app/wu/th_02.html";
				} else if(country.equalsIgnoreCase("Indonesia")){
					url = "https://www.bank.example/cp/soukin/app/wu/id_02.html";
				} else if(country.equalsIgnoreCase("Viet Nam")){
					url = "https://www.bank.example/cp/soukin/app/wu/vn_02.html";
				}else if(country.equalsIgnoreCase("Canada")){
					url = "https://www.bank.example/cp/soukin/app/wu/ca.html";
				} else if(country.equalsIgnoreCase("OtherCountries")){
					url = "https://www.bank.example/cp/soukin/app/wu/";
				} else if(country.equalsIgnoreCase(AppConstants.BDO_ANYWHERE)){
					url = "https://www.bank.example/cp/soukin/app/bdo/";
				} else if(country.equalsIgnoreCase(AppConstants.BDO_CEBUANA_LHUILLER)){
					url = "https://www.bank.example/cp/soukin/app/cebuana/";
				} else if(country.equalsIgnoreCase(AppConstants.BDO_MLHUILLER)){
					url = "https://www.bank.example/cp/soukin/app/mlhuillier/";
				} else {
					url = "https://www.bank.example";
				}

				// ACTION_VIEW hands the web page to whichever app the system picks for viewing
				// links, using the context given to the constructor.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				context.startActivity(browserIntent);
			}
			
			break;
		case R.id.btnCancel:
			if(cancelListener!= null){
				this.cancelListener.OnClickListener();
			}
			this.dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.display_dialog);
		findViewById(R.id.btnOk).setOnClickListener(this);
		findViewById(R.id.btnCancel).setOnClickListener(this);

		this.titleView = (TextView) findViewById(R.id.tvTitileDialog);
		this.okButton = (Button)findViewById(R.id.btnOk);
		this.cancelButton = (Button)findViewById(R.id.btnCancel);
		// Applied before fillViews; setCancelVisible can still change the button's visibility
		// afterwards.
		if(hideCancel){
			cancelButton.setVisibility(View.GONE);
		}else	{
			cancelButton.setVisibility(View.VISIBLE);
		}
		fillViews();
		
	}


}
