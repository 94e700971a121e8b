/*
 * Shows an optional title, a content text and up to two buttons. Each button calls its listener,
 * if any, and then closes the dialog. The title and the left button are hidden when their texts
 * are empty. The four-argument constructor sets neither of those texts, so it gives an untitled
 * one-button dialog with the content aligned by the given gravity. All texts are applied in
 * onCreate.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import jp.co.obvotra.money.R;

public class TwoButtonDialog extends Dialog implements android.view.View.OnClickListener {

	/**
	 * Empty-string defaults let onCreate compare with equals to decide visibility when a
	 * constructor leaves the field unset.
	 */
	private String title = "";
	private String content = "";
	/**
	 * Applies to the content text only; the five-argument constructor keeps it centered.
	 */
	private int gravity = Gravity.CENTER;
	private String leftText = "";
	private String rightText = "";
	private TextView tvTitle, tvContent; 
	private Button btnLeft, btnRight;

	public interface LeftClickListener{
		void onClick();
	}

	public interface RightClickListener{
		void onClick();
	}

	private LeftClickListener leftListener;
	private RightClickListener rightListener;

	public void setLeftListener(LeftClickListener mListener){
		this.leftListener = mListener;
	}
	public void setRightListener(RightClickListener mListener){
		this.rightListener = mListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnLeft : 
				if(leftListener != null){
					leftListener.onClick();
				}
				this.dismiss();
				break;

			case R.id.btnRight :
				if(rightListener != null){
					rightListener.onClick();
				}

				this.dismiss();
				break;

			default    :
				break;
		}
	}

	public TwoButtonDialog(Context context, String title, String content, String leftText, String rightText) {
		super(context);
		this.title = title;
		this.content = content;
		this.leftText = leftText;
		this.rightText = rightText;
	}

	/**
	 * For example, passing Gravity.START gives start-aligned content with no title and only the
	 * right button shown.
	 */
	public TwoButtonDialog(Context context, int gravity, String content, String rightText) {
		super(context);
		this.gravity = gravity;
		this.content = content;
		this.rightText = rightText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mnb_custom_dialog);
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		tvContent = (TextView)findViewById(R.id.tvContent);
		btnLeft = (Button)findViewById(R.id.btnLeft);
		btnRight = (Button)findViewById(R.id.btnRight);
		tvTitle.setText(title);
		tvContent.setText(content);
		btnLeft.setText(leftText);
		btnRight.setText(rightText);
		tvContent.setGravity(gravity);

		// An empty title is hidden with GONE, so it takes no space in the layout.
		if(title.equals(""))
		{
			this.tvTitle.setVisibility(View.GONE);
		}
		else{
			this.tvTitle.setVisibility(View.VISIBLE);
		}
		
		if(leftText.equals(""))
		{
			this.btnLeft.setVisibility(View.GONE);
		} else {
			this.btnLeft.setVisibility(View.VISIBLE);
		}

		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
	}

	

}
