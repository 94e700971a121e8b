/*
 * Shows a dialog that cannot be cancelled, with an optional title and OK and Cancel labels
 * supplied by the caller. OK closes the dialog and then notifies the single registered listener,
 * if there is one; Cancel only closes it. Labels and title are read in onCreate, so they must be
 * given before the dialog is first shown. The listener is read at click time.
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
import jp.co.obvotra.money.model.PushObject;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class DetailsDialog extends Dialog implements android.view.View.OnClickListener {

	private Context context;
	private String title;
	private String okText;
	private String cancelText;

	public DetailsDialog(Context context,String title,String okText, String cancelText) {
		super(context);
		this.context = context;
		this.title = title;
		this.okText = okText;
		this.cancelText = cancelText;
	}

	@Override
	public void onClick(View v) {
		new PushObject().getUrl();
		switch (v.getId()) {
			case R.id.btnDetailsOk :
				dismiss();
				// Dismissal comes first, so the callback runs while this dialog is already
				// closing.
				if(listener != null){
					listener.OnClickListener();
				}
			break;

			case R.id.btnDetailsCancel :
				dismiss();
			break;

			default:
			break;
		}
	}

	public interface OkListener{
		void OnClickListener();
	}

	
	private OkListener listener;

	public void setListener(OkListener listener){
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.details_receiver_dialog);
		setCancelable(false);
		
		Button btnOk = (Button) findViewById(R.id.btnDetailsOk);
		Button btnCancel = (Button) findViewById(R.id.btnDetailsCancel);

		btnOk.setText(this.okText);
		btnCancel.setText(this.cancelText);

		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		// A null or empty title leaves the layout's own title text in place. Otherwise the text
		// gets the font chosen for the current language file.
		if(title != null && title.length() > 0){
			TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
			tvTitle.setText(title);

			String fontFile = ObvoTraUtils.getLanguageFile(context);
			ObvoTraUtils.applyOverpassFontByLanguage(tvTitle, fontFile);
		}
	}
}
