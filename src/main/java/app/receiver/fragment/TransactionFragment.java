/*
 * Collects a yen transfer amount through a custom keypad owned by the host activity and checks it
 * against limits chosen by the receiver's frequency. Keypad callbacks edit the amount field's
 * text, and a text watcher rewrites each change as "￥" followed by formatDecimalNumber's output,
 * falling back to "￥0" when at most one character remains. setData on resume shows the receiver's
 * stored amount, validateAmount enforces the range, and saveAmount strips the symbol and commas
 * and writes the integer back to the receiver.
 */
package app.receiver.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.NumberFormat;
import java.util.Locale;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.bdo.changereceiver.activity.SBChangeReceiverInfoActivity;
import jp.co.obvotra.money.customview.CustomCursorEditText;
import jp.co.obvotra.money.customview.CustomKeyboardDBS;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import listener.KeyboardClickListener;

public class TransactionFragment extends Fragment implements View.OnClickListener,  KeyboardClickListener {
	private View rootView;
	private SBChangeReceiverInfoActivity activity;
	private CommonApplication app;
	/**
	 * Kept in a field so the watcher can detach itself before its own setText and reattach after;
	 * otherwise that setText would re-enter onTextChanged.
	 */
	private TextWatcher amountWatcher;

	private TextView titleText, messageText;
	private ParserJson parser;
	private CustomKeyboardDBS keyboard;
	private CustomCursorEditText amountEdit;
	
	private void hideKeyboard() {
		ObvoTraUtils.clearEditTextError(amountEdit);
	}
	
	private void initData() {
		app = (CommonApplication) getActivity().getApplication();
		parser = new ParserJson(getActivity(), app.getOptLanguage());
	}
	private void initLanguage(){
		ObvoTraUtils.setViewText(titleText,parser.getData().receiver_transaction_guide_label);
		ObvoTraUtils.setViewText(messageText,parser.getData().sba_receiver_transaction_message);
	}

	private void initView(View view) {
		keyboard = activity.getKeyboard();
		// Sends key presses from the activity's shared keypad to this fragment's callbacks.
		keyboard.setIKeyboardClick(this);
		keyboard.setVisibleZeroZeroButton(true);
		
		amountEdit = (CustomCursorEditText) view.findViewById(R.id.edtContent);
		amountEdit.setOnClickListener(this);
		// Set before the watcher is attached, so this starting text is not reformatted.
		amountEdit.setText("￥0");
		// reformats the amount as "￥" plus grouped digits on every change
		amountWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				amountEdit.removeTextChangedListener(amountWatcher);
				// At most one character means only the symbol or nothing is left, e.g. deleting
				// the digit from "￥7" gives "￥", which resets to "￥0".
				if(arg0.length() <= 1){
					amountEdit.setText("￥0");
					amountEdit.addTextChangedListener(amountWatcher);
				} else {
					String s = amountEdit.getText().toString();
					// Drops the first character (the symbol) and the commas before parsing, e.g.
					// "￥1,0005" parses to 10005.0 and "￥05" to 5.0.
					s = s.substring(1, s.length());
					double parsed = Double.parseDouble(s.replace(",", ""));
					NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
					String output = formatter.format(parsed);
					
					output = ObvoTraUtils.formatDecimalNumber(parsed);
					
					AppLog.logError("num ", "￥" + output);
					String cmd = "￥" + output;
					amountEdit.setText(cmd);
					amountEdit.addTextChangedListener(amountWatcher);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {					
				
			}
		};
		amountEdit.addTextChangedListener(amountWatcher);

		titleText = (TextView) view.findViewById(R.id.tvTranstionTitle);
		messageText = (TextView) view.findViewById(R.id.tvMessage);
		

		activity.setHideKeyboardOnTouch(view.findViewById(R.id.lnParentKey), activity);
	}
	
	@Override
	public void OnNomarlButton(String text) {
		// Appends the key's text; the watcher then reformats the whole value.
		amountEdit.setText(amountEdit.getText() + text);
	}

	@Override
	public void OnClear() {
		String text = amountEdit.getText().toString();
		// Removes only the last character; the empty-string guard keeps substring from failing.
		if (text.length() > 0)
			amountEdit.setText(text.substring(0, text.length() - 1));
	}

	@Override
	public void OnAc() {
		String text = "";
		// Empty text makes the watcher put back "￥0".
		amountEdit.setText(text);
	}

	@Override
	public void OnDot(String text) {
	}

	@Override
	public void OnOk() {		
		keyboard.setVisibility(View.GONE);
	}

	public void saveAmount(){
		if(!amountEdit.getText().toString().isEmpty()){
			String text = amountEdit.getText().toString();
			// Example: "￥12,000" becomes "12000" and is saved as 12000.
			text = text.replace(",", "");
			text = text.replace("￥", "");
			int amount = Integer.parseInt(text);
			activity.receiver.setTransactionAmount(amount);
		}
		
	}
	
	public boolean validateAmount(){
	 	hideKeyboard();
	 	// Two characters or fewer is the symbol plus at most one digit, so "￥0" to "￥9" are
	 	// rejected here.
	 	if(amountEdit.getText().toString().length() <= 2){
			DialogUtil.showAmountRangeError(activity, parser);
			ObvoTraUtils.markEditTextError(amountEdit);
			return false;
		}
	 	String s = amountEdit.getText().toString();
		s = s.substring(1, s.length());
		Double amount = Double.parseDouble(s.replace(",", ""));		
	 	// Amounts under 1,000 always fail, whatever the frequency.
	 	if(amount < 1000){
			DialogUtil.showAmountRangeError(activity, parser);
			ObvoTraUtils.markEditTextError(amountEdit);
			return false;
		}
	 	// Frequency 4 caps at 50,000, 3 at 250,000, 1 and 2 at 1,000,000; other codes apply only
	 	// the 1,000 floor. E.g. 300,000 with frequency 3 fails. A missing frequency fails without
	 	// marking the field.
	 	if(!activity.receiver.getFrequency().isEmpty()){
	 		// Integer.parseInt throws NumberFormatException on a non-numeric frequency.
	 		int frequency = Integer.parseInt(activity.receiver.getFrequency());
	 		switch(frequency)
	 		{
		 		case 4:
		 		{
		 			if(amount > 50000){
		 				DialogUtil.showAmountRangeError(activity, parser);
						ObvoTraUtils.markEditTextError(amountEdit);
						return false;
		 			}
		 			
		 			break;
		 		}
		 		case 3:
		 		{
		 			if(amount > 250000){
		 				DialogUtil.showAmountRangeError(activity, parser);
						ObvoTraUtils.markEditTextError(amountEdit);
						return false;
		 			}
		 			
		 			break;
		 		}
		 		case 1:
		 		case 2:
		 		{
		 			if(amount > 1000000){
		 				DialogUtil.showAmountRangeError(activity, parser);
						ObvoTraUtils.markEditTextError(amountEdit);
						return false;
		 			}
		 			break;
		 		}
		 		default:
		 			break;
	 		}
	 	} else {
	 		DialogUtil.showAmountRangeError(activity, parser);
	 		return false;
	 	}
	 	
	 	return true;
	 }
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Cast fails with ClassCastException if the host is not SBChangeReceiverInfoActivity.
		this.activity = (SBChangeReceiverInfoActivity) activity;
	}

	@Override
	public void onClick(View v) {		
		switch (v.getId()) {
		case R.id.edtContent:
			// Tapping the field shows the keypad; OnOk hides it again.
			keyboard.setVisibility(View.VISIBLE);
			break;
		
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_change_receiver_transaction, container, false);
		initData();
		initView(rootView);
		initLanguage();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		activity.idScreenLabel.setVisibility(View.VISIBLE);
		activity.idScreenLabel.setText("RAD13");
		AnalyticsHelper.trackPageView("ManageReceiver Transaction");
		setData();
	}
	public void reLoadText(){
		parser = new ParserJson(getActivity(), app.getOptLanguage());
		initLanguage();
	}
	public void setData() {
		// Only a positive stored amount is shown; with 0 the field keeps its "￥0". The watcher is
		// attached, so the text set below is parsed and reformatted again.
		if (activity.receiver.getTransactionAmount() > 0) {
			int amount = activity.receiver.getTransactionAmount();
			NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
			String output = formatter.format(amount);
			
			output = ObvoTraUtils.formatDecimalNumber(amount);
			
			AppLog.logError("num ", "￥" + output);
			String cmd = "￥" + output;
			amountEdit.setText(cmd);
		}
	}
}
