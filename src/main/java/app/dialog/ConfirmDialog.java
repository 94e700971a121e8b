/*
 * Shows a message with OK and Cancel buttons, which can be rotated and resized. Callers give the
 * button labels, or let the two-argument constructor read them for the current language. They then
 * register listeners, set any rotation and show the dialog. onCreate reads the rotation to choose
 * the layout. When the rotation is non-zero, onCreate shrinks the root view to half the screen
 * size that was captured at construction. Cancel notifies its listener and closes the dialog; OK
 * only notifies its listener and does not close the dialog itself.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.model.ParserJson;

public class ConfirmDialog extends Dialog implements android.view.View.OnClickListener {

	public interface OkListener{
		public void onClick();
	}
	public interface CancelListener{
		public void onClick();
	}
	private TextView messageView;
	private Button okButton, cancelButton;
	private String message;
	private String okText;
	private String cancelText;
	private OkListener okListener;
	private CancelListener cancelListener = null;
	/**
	 * Angle in degrees handed to View.setRotation; zero selects the plain layout and skips
	 * resizing.
	 */
	private int rotation = 0;
	/**
	 * Screen size in pixels, read once in the constructor, so later orientation changes do not
	 * update it.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
	private LinearLayout layout;

	public ConfirmDialog(Context context, String message, String okText,String cancelText) {
		super(context);
		this.message = message;
		// The context must be an Activity, because the cast is how the display size is reached
		// through its window manager.
		Display display = ((Activity)context).getWindowManager().getDefaultDisplay(); 
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        this.okText = okText;
        this.cancelText = cancelText;
	}

	public ConfirmDialog(Context context, String message) {
		super(context);
		this.message = message;
		// This constructor needs both this Activity cast and, further down, the application object
		// to be a CommonApplication.
		Activity activity = (Activity) context;
		Display display = activity.getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		// button labels come from the current language's text resources
		CommonApplication application = (CommonApplication) activity.getApplication();
		ParserJson parserJson = new ParserJson(context, application.getOptLanguage());
		this.okText = parserJson.getData().ok.getText();
		this.cancelText = parserJson.getData().cancel.getText();
	}
	
	/**
	 * When rotated, sizes the root to half the stored screen in each direction, so 1080 by 1920
	 * becomes 540 by 960. It depends on layout, which only exists once onCreate has run.
	 */
	public void applyLayoutSize(){
		if(rotation != 0){
			layout.setLayoutParams(new FrameLayout.LayoutParams(
		            (int) (screenWidth*0.5f), (int) (screenHeight*0.5f)));
		}
	}
	
	/**
	 * Must be called before the dialog is first shown, because onCreate reads rotation once to
	 * pick both the layout and the angle.
	 */
	public void setRotation2(int rotation){
		this.rotation = rotation;
	}
	
	public void setCancelListener(CancelListener mListener){
		this.cancelListener = mListener;
	}
	public void setOkListener(OkListener mListener){
		this.okListener = mListener;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOk:
			this.okListener.onClick();
			break;
		case R.id.btnCancel:
			if(this.cancelListener != null){
				cancelListener.onClick();
			}
			// The listener runs before the dialog is dismissed.
			dismiss();
			break;

		default:
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(rotation == 0){
			setContentView(R.layout.confirm_dialog);
		}else{
			setContentView(R.layout.confirm_dialog_roation);
		}
		// Back presses and outside taps do not close the dialog, so only the buttons react.
		setCancelable(false);
		
		layout = (LinearLayout) findViewById(R.id.lnConfirmDialog);
		layout.setRotation(rotation);

		LinearLayout parent = (LinearLayout) findViewById(R.id.lnConfirmDialog);
		
		messageView = (TextView) findViewById(R.id.tvContentDialog);
		messageView.setText(message);
		okButton = (Button) findViewById(R.id.btnOk);
		cancelButton = (Button) findViewById(R.id.btnCancel);
		okButton.setText(this.okText);
		cancelButton.setText(this.cancelText);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		// Runs last because the root view must exist and be rotated before its size can be
		// replaced.
		applyLayoutSize();
	}


}
