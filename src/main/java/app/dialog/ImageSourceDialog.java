/*
 * Offers choices for getting an image (shoot, album, import or cancel) under an optional title.
 * Each of the shoot, album and import buttons closes the dialog and then calls its own listener,
 * if one was set; Cancel only closes it. Texts and title are copied into the views in onCreate, so
 * they must be passed to the constructor before the dialog is shown. Back presses and outside taps
 * are ignored, so a button is the only way to leave the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.model.PushObject;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class ImageSourceDialog extends Dialog implements android.view.View.OnClickListener {

	private String title;
	private String shootText;
	private String albumText;
	private String importText;
	private String cancelText;
	private Context context;
	/**
	 * Public reference to the import button. It is assigned in onCreate, so it stays null until
	 * the dialog has been created.
	 */
	public Button importButton;

	public ImageSourceDialog(Context context,String title,String shootText,String albumText,String importText, String cancelText) {
		super(context);
		this.context = context;
		this.title = title;
		this.shootText = shootText;
		this.albumText = albumText;
		this.importText = importText;
		this.cancelText = cancelText;
	}

	/**
	 * Leaves importText null. TextView treats a null text as empty, so the import button gets no
	 * label.
	 */
	public ImageSourceDialog(Context context,String title,String shootText,String albumText, String cancelText) {
		super(context);
		this.context = context;
		this.title = title;
		this.shootText = shootText;
		this.albumText = albumText;
		this.cancelText = cancelText;
	}

	@Override
	public void onClick(View v) {
		new PushObject().getUrl();
		switch (v.getId()) {
			case R.id.btnShoot :
				// Each branch dismisses first and only then calls its listener.
				dismiss();
				if(shootListener != null){
					shootListener.OnClickListener();
				}
			break;
			case R.id.btnAlbum :
				dismiss();
				if(albumListener != null){
					albumListener.OnClickListener();
				}
			break;
			case R.id.btnCancel :
				dismiss();
			break;
			case R.id.btnImport :
				dismiss();
				if(importListener != null){
					importListener.OnClickListener();
				}
			break;

			default:
			break;
		}
	}
	public interface ImportListener{
		public void OnClickListener();
	}
	
	public interface AlbumListener{
		public void OnClickListener();
	}
	public interface ShootListener{
		public void OnClickListener();
	}
	
	private ShootListener shootListener;
	private AlbumListener albumListener;
	private ImportListener importListener;

	public void setAlbumListener(AlbumListener listener){
		this.albumListener = listener;
	}
	public void setImportListener(ImportListener listener){
		this.importListener = listener;
	}

	public void setShootListener(ShootListener listener){
		this.shootListener = listener;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.import_dialog);
		setCancelable(false);
		
		Button btnShoot = (Button) findViewById(R.id.btnShoot);
		Button btnAlbum = (Button) findViewById(R.id.btnAlbum);
		// btmImport and the later importButton field refer to the same view.
		Button btmImport = (Button) findViewById(R.id.btnImport);
		Button btnCancel = (Button) findViewById(R.id.btnCancel);

		btnShoot.setText(this.shootText);
		btnAlbum.setText(this.albumText);
		btmImport.setText(this.importText);
		btnCancel.setText(this.cancelText);

		btnShoot.setOnClickListener(this);
		btnAlbum.setOnClickListener(this);
		btmImport.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		importButton = (Button) findViewById(R.id.btnImport);
		if(CommonApplication.visibleImportBtn){
			importButton.setVisibility(View.GONE);
		} else {
			importButton.setVisibility(View.GONE);
		}

		// A null or empty title hides the title view entirely. When the title is shown, it gets
		// the font for the current language.
		if(title != null && title.length() > 0){
			TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
			tvTitle.setText(title);

			String fontFile = ObvoTraUtils.getLanguageFile(context);
			ObvoTraUtils.applyOverpassFontByLanguage(tvTitle, fontFile);
		} else {
			TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
			tvTitle.setVisibility(View.GONE);
		}
	}
}
