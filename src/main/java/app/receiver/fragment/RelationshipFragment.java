/*
 * Presents a single choice of the receiver's relationship (couple, parents, children, brother,
 * self) plus a free-text "other" field, and keeps the chosen code in the relationship field. Taps
 * on a row or on the text field call selectRelation, which checks one radio button and row, clears
 * the rest, and tells the host activity through setFlagSelf whether code 6 is chosen. setData, run
 * on every resume, rebuilds the choice from the activity's receiver, then from saved instance
 * state, then from memory. validateRelationship checks the choice and the text, and
 * saveRelationship copies them into the receiver.
 */
package app.receiver.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.bdo.changereceiver.activity.SBChangeReceiverInfoActivity;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.JapaneseStringUtils;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class RelationshipFragment extends Fragment implements View.OnClickListener{
	private static final String TAG = RelationshipFragment.class.getName();
	private SBChangeReceiverInfoActivity activity;
	private CommonApplication app;
	private ParserJson parser;
	private LinearLayout selfLayout ,brotherLayout ,childrenLayout ,parentsLayout ,coupleLayout;
	private RadioButton selfRadio , brotherRadio , childrenRadio , parentsRadio , coupleRadio;
	private EditText otherEdit;
	/**
	 * 0 means nothing picked yet and -1 means the selection was cleared; both fail
	 * validateRelationship. Codes 1 to 6 are what saveRelationship writes as the receiver's
	 * relationship ID.
	 */
	private int relationship = 0;
	/**
	 * Set only from restored instance state; -1 means nothing was restored, so setData falls
	 * through to the in-memory relationship.
	 */
	private int savedRelationship = -1;
	/**
	 * Mirrors the free-text field after each change, so setData can put the text back when the
	 * receiver holds no stored detail.
	 */
	private String otherText;
	private TextView titleText, coupleText,parentsText,childrenText,brotherText,selfText;
	
	/**
	 * Only clears the error marking on the other field, so marks left by an earlier failed check
	 * are gone before validation marks again.
	 */
	private void hideKeyboard(){
		ObvoTraUtils.clearEditTextError(otherEdit);
	}
	
	// -1 clears the selection, 5 is "other" (free text), 6 is the sender themself
	private void selectRelation(int relation_id) {
		// Stored before the switch, so a code with no case, such as 0, is still kept even though
		// no view changes.
		relationship = relation_id;

		switch (relation_id) {
		case -1:
			coupleRadio.setChecked(false);
			parentsRadio.setChecked(false);
			childrenRadio.setChecked(false);
			brotherRadio.setChecked(false);
			selfRadio.setChecked(false);
			coupleLayout.setSelected(false);
			parentsLayout.setSelected(false);
			childrenLayout.setSelected(false);
			brotherLayout.setSelected(false);
			selfLayout.setSelected(false);
			// Clearing the text fires the text watcher, but with length 0 it does not switch the
			// choice to code 5.
			otherEdit.setText("");
			break;
		case 1:
			// Every fixed relationship passes 0 here; only code 6 passes 1.
			activity.setFlagSelf(0);
			coupleRadio.setChecked(true);
			parentsRadio.setChecked(false);
			childrenRadio.setChecked(false);
			brotherRadio.setChecked(false);
			selfRadio.setChecked(false);
			coupleLayout.setSelected(true);
			parentsLayout.setSelected(false);
			childrenLayout.setSelected(false);
			brotherLayout.setSelected(false);
			selfLayout.setSelected(false);
			otherEdit.setText("");
			break;
		case 2:			
			activity.setFlagSelf(0);
			coupleRadio.setChecked(false);
			parentsRadio.setChecked(true);
			childrenRadio.setChecked(false);
			brotherRadio.setChecked(false);
			selfRadio.setChecked(false);
			coupleLayout.setSelected(false);
			parentsLayout.setSelected(true);
			childrenLayout.setSelected(false);
			brotherLayout.setSelected(false);
			selfLayout.setSelected(false);
			otherEdit.setText("");
			break;
		case 3:
			activity.setFlagSelf(0);
			coupleRadio.setChecked(false);
			parentsRadio.setChecked(false);
			childrenRadio.setChecked(true);
			brotherRadio.setChecked(false);
			selfRadio.setChecked(false);
			coupleLayout.setSelected(false);
			parentsLayout.setSelected(false);
			childrenLayout.setSelected(true);
			brotherLayout.setSelected(false);
			selfLayout.setSelected(false);
			otherEdit.setText("");
			break;
		case 4:
			activity.setFlagSelf(0);
			coupleRadio.setChecked(false);
			parentsRadio.setChecked(false);
			childrenRadio.setChecked(false);
			brotherRadio.setChecked(true);
			selfRadio.setChecked(false);
			coupleLayout.setSelected(false);
			parentsLayout.setSelected(false);
			childrenLayout.setSelected(false);
			brotherLayout.setSelected(true);
			selfLayout.setSelected(false);
			otherEdit.setText("");
			break;
		case 5:
			activity.setFlagSelf(0);
			coupleRadio.setChecked(false);
			parentsRadio.setChecked(false);
			childrenRadio.setChecked(false);
			brotherRadio.setChecked(false);
			selfRadio.setChecked(false);
			coupleLayout.setSelected(false);
			parentsLayout.setSelected(false);
			childrenLayout.setSelected(false);
			brotherLayout.setSelected(false);
			selfLayout.setSelected(false);
			// Unlike the other cases the text is kept, because this case is also reached from the
			// watcher on every non-empty edit and clearing it would erase what is being typed.
			break;
		case 6: //自分
			activity.setFlagSelf(1);
			coupleRadio.setChecked(false);
			parentsRadio.setChecked(false);
			childrenRadio.setChecked(false);
			brotherRadio.setChecked(false);
			selfRadio.setChecked(true);
			coupleLayout.setSelected(false);
			parentsLayout.setSelected(false);
			childrenLayout.setSelected(false);
			brotherLayout.setSelected(false);
			selfLayout.setSelected(true);
			otherEdit.setText("");
			break;
		default:
			break;
		}
	}

	/**
	 * Must run before initView, because initView ends with reLoadText, which reads app.
	 */
	private void initData() {
		app = (CommonApplication) getActivity().getApplication();
		parser = new ParserJson(getActivity(), app.getOptLanguage());
	}
	
	// set ngon ngu
	private void initLanguage(){
		ObvoTraUtils.setViewText(titleText,parser.getData().receiver_relationship_guide_label);
		ObvoTraUtils.setViewText(coupleText,parser.getData().sba_receiver_relationship_husband_wife);
		ObvoTraUtils.setViewText(parentsText,parser.getData().sba_receiver_relationship_father_mother);
		ObvoTraUtils.setViewText(childrenText,parser.getData().sba_receiver_relationship_sun_daughter);
		ObvoTraUtils.setViewText(brotherText,parser.getData().sba_receiver_relationship_brother_sister);
		ObvoTraUtils.setViewText(selfText,parser.getData().sba_receiver_relationship_myself);
		// The hint takes the entry's getText directly, while the labels above go through
		// setViewText.
		otherEdit.setHint(parser.getData().sba_receiver_relationship_placeholder.getText());
	}
	
	private void initView(View view){
		selfLayout = (LinearLayout) view.findViewById(R.id.lnSelf);
		brotherLayout = (LinearLayout) view.findViewById(R.id.lnBrother);
		childrenLayout = (LinearLayout) view.findViewById(R.id.lnChildren);
		parentsLayout = (LinearLayout) view.findViewById(R.id.lnParents);
		coupleLayout = (LinearLayout) view.findViewById(R.id.lnCouple);
		
		
		selfRadio = (RadioButton) view.findViewById(R.id.raSelf);
		brotherRadio = (RadioButton) view.findViewById(R.id.raBrother);
		childrenRadio = (RadioButton) view.findViewById(R.id.raChildren);
		parentsRadio = (RadioButton) view.findViewById(R.id.raParents);
		coupleRadio = (RadioButton) view.findViewById(R.id.raCouple);

		selfLayout.setOnClickListener(this);
		brotherLayout.setOnClickListener(this);
		childrenLayout.setOnClickListener(this);
		parentsLayout.setOnClickListener(this);
		coupleLayout.setOnClickListener(this);
		otherEdit = (EditText) view.findViewById(R.id.edtOther);
		// Tapping the field selects code 5 even while it is empty.
		otherEdit.setOnClickListener(this);
		otherEdit.addTextChangedListener(new TextWatcher() {			

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				otherText = String.valueOf(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any non-empty text selects code 5. Deleting back to empty does not restore an
				// earlier choice, so relationship stays 5 and validation then reports missing
				// input.
				if(s.length() > 0){
					selectRelation(5);
				}
			}
		});
		
		titleText = (TextView) view.findViewById(R.id.tvRelationshipTitle);
		coupleText = (TextView) view.findViewById(R.id.tvCouple);
		parentsText = (TextView) view.findViewById(R.id.tvParents);
		childrenText = (TextView) view.findViewById(R.id.tvChildren);
		brotherText = (TextView) view.findViewById(R.id.tvBrother);
		selfText = (TextView) view.findViewById(R.id.tvSelf);

		activity.setHideKeyboardOnTouch(
				view.findViewById(R.id.lnParentKey), activity);
		
		// Builds a fresh parser and applies the labels; onCreateView applies them once more after
		// this returns.
		reLoadText();
	}
	
	public void saveRelationship(){
		// Stored as a decimal string, e.g. 3 becomes "3"; setData parses it back with
		// Integer.parseInt.
		activity.receiver.setRelationshipID(""+ relationship);
		
		if(relationship == 5){
			activity.receiver.setRelationshipDetail(otherEdit.getText().toString());
		} else if(relationship == 6){ //自分
			// Choosing the sender themself forces the residence country to code "JP", name
			// "Japan".
			activity.receiver.getResidenceCountry().setCountryCode("JP");
			activity.receiver.getResidenceCountry().setCountryName("Japan");
			activity.receiver.setRelationshipDetail("");
		} else {
			// For any other code, a residence country named "Japan" is reset to empty code and
			// name, so the country forced by code 6 does not stay with a different relationship.
			if(activity.receiver.getResidenceCountry().getCountryName().equals("Japan")){
				activity.receiver.getResidenceCountry().setCountryCode("");
				activity.receiver.getResidenceCountry().setCountryName("");
			}
			activity.receiver.setRelationshipDetail("");
		}
	}

	public boolean validateRelationship(){
		hideKeyboard();
		// Both 0 and -1 mean no option is selected.
		if(relationship == 0 || relationship == -1){		
			DialogUtil.showRequiredSelectError(activity, parser);
			return false;			
		}
		
		// Other-text checks run in order: empty, longer than 20 characters (21 fails, 20 passes),
		// then isSafeInput. The first failure shows its dialog, marks the field and returns false.
		if(relationship == 5 ){
			if(otherEdit.getText().length() == 0){
				DialogUtil.showRequiredInputError(activity, parser);
				ObvoTraUtils.markEditTextError(otherEdit);
				return false;
			} else if(otherEdit.getText().length() > 20){
				DialogUtil.showNumberOverError(activity, parser);
				ObvoTraUtils.markEditTextError(otherEdit);		
				return false;
			} else if(!ObvoTraUtils.isSafeInput(otherEdit.getText().toString())){
				DialogUtil.showCharTypeError(activity, parser);
				ObvoTraUtils.markEditTextError(otherEdit);
				return false;
			}
		}
		return true;
		
	}

	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		
		// Cast fails with ClassCastException if the host is not SBChangeReceiverInfoActivity.
		this.activity = (SBChangeReceiverInfoActivity) activity;
		
	}	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lnSelf:
			selectRelation(6);
			break;
		case R.id.lnBrother:
			selectRelation(4);
			break;
		case R.id.lnChildren:
			selectRelation(3);
			break;
		case R.id.lnParents:
			selectRelation(2);
			break;
		case R.id.lnCouple:
			selectRelation(1);
			break;
		case R.id.edtOther:
			selectRelation(5);
			break;	
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Restored values are only stashed here; setData applies them from onResume, once the
		// views exist.
		if (savedInstanceState != null) {
			AppLog.logInfo(TAG, "restore state");
			savedRelationship = savedInstanceState.getInt("relation");
			// Falls back to "" when the key is absent.
			otherText = savedInstanceState.getString("edtOther", "");
		}
		
		View view = inflater.inflate(R.layout.fragment_change_receiver_relationship, container,false);
		initData();
		initView(view);
		initLanguage();
		return view;
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		activity.idScreenLabel.setText("RAD03");
		AnalyticsHelper.trackPageView("ManageReceiver Relationship");
		// Runs on every resume, so a relationship ID stored on the receiver replaces whatever was
		// selected on screen.
		setData();
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		AppLog.logInfo(TAG, "onSaveInstanceState");
		// Saves the current code as is, including 0 or -1. A restored 0 goes to selectRelation,
		// which only stores it, and a restored -1 counts as nothing saved.
		outState.putInt("relation", relationship);

		// The field may not exist yet if state is saved before the view was created.
		if (otherEdit != null)
			outState.putString("edtOther", otherEdit.getText().toString());
	}
	
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		
		// Only logs the check states after restore; nothing is changed.
		AppLog.logInfo(TAG, "raSelf:" + selfRadio.isChecked());
		AppLog.logInfo(TAG, "raBrother:" + brotherRadio.isChecked());
		AppLog.logInfo(TAG, "raChildren:" + childrenRadio.isChecked());
		AppLog.logInfo(TAG, "raParents:" + parentsRadio.isChecked());
		AppLog.logInfo(TAG, "raCouple:" + coupleRadio.isChecked());
		AppLog.logInfo(TAG, "edtOther:" + otherEdit.getText().toString());
	}

	public void reLoadText(){
		parser = new ParserJson(getActivity(), app.getOptLanguage());
		initLanguage();
	}
	public void setData() {
		// Priority is the receiver's stored ID, then saved state, then the in-memory code, else a
		// cleared selection. Example: empty ID and savedRelationship 4 select the brother row.
		if (!activity.receiver.getRelationshipID().isEmpty()) {
			// Integer.parseInt throws NumberFormatException on a non-numeric ID.
			relationship = Integer.parseInt(activity.receiver.getRelationshipID());
			selectRelation(relationship);
		} else {
			if (savedRelationship != -1)
				selectRelation(savedRelationship);
			else if (relationship != 0)
				selectRelation(relationship);
			else
				selectRelation(-1);
		}

		if (relationship == 5) {
			// For code 5 the receiver's stored detail wins over the locally kept text.
			if (! JapaneseStringUtils.isNullOrEmpty(activity.receiver.getRelationshipDetail())) {
				otherEdit.setText(activity.receiver.getRelationshipDetail());
			} else {
				otherEdit.setText(otherText);
			}
		} else {
			// Reached when the receiver holds a non-5 ID but saved state was 5 with text; setting
			// that text fires the watcher, which switches the selection to code 5.
			if (savedRelationship == 5 && ! JapaneseStringUtils.isNullOrEmpty(otherText)) {
				otherEdit.setText(otherText);
			}
		}
	}
}
