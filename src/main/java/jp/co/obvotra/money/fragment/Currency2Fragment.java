/*
 * Lists the currencies linked to one country, taken from the host activity, and hands the one the
 * user taps back to that activity as its result. Two background tasks run in a fixed chain. The
 * first reads the currency master file from app-private storage into a lookup list, and only on
 * success starts the second. The second reads the country–currency link file and collects the
 * matching currencies from that lookup list. The loading dialog is shown when the first task
 * starts and is dismissed when the second ends, or when the first fails to read its file.
 */
package jp.co.obvotra.money.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.adapter.CurrencyMasterAdapter;
import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.Currency2Activity;
import jp.co.obvotra.money.model.SBCountryMaster;
import jp.co.obvotra.money.model.SBCurrencyMaster;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.LoadingDialog;

import listener.NavigationListener;

public class Currency2Fragment extends Fragment implements
		AdapterView.OnItemClickListener, TextWatcher, NavigationListener {

	public static String TAG = Currency2Fragment.class.getName();
	public static String KEY_IS_SIMULATION = "simulation";

	/** The Activity */
	private Currency2Activity activity;

	/** The Adapter */
	private CurrencyMasterAdapter adapter;

	/** The Main view */
	private View parentView;

	/** The ListView */
	private ListView lvCountry;

	/** The progress dialog */
	private LoadingDialog progressDialog;
	/**
	 * Country whose currencies are listed; copied from the activity in onCreateView and compared
	 * by country ID against each link row.
	 */
	private SBCountryMaster sbCountryMasters;

	private CommonApplication application;

	/**
	 * Stores the simulation flag in the arguments so it survives fragment re-creation.
	 */
	public static Currency2Fragment getInstance(boolean simulation) {
		Currency2Fragment fragment = new Currency2Fragment();
		Bundle args = new Bundle();
		args.putBoolean(KEY_IS_SIMULATION, simulation);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void OnCloseClick() {
		getActivity().onBackPressed();
	}

	@Override
	public void OnSlideClick() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast makes this fragment usable only inside Currency2Activity; any other host throws
		// ClassCastException here.
		this.activity = (Currency2Activity) activity;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		progressDialog = new LoadingDialog(getActivity());
		progressDialog.setCancelable(false);
		// The activity must have set its country before the view is created, because the second
		// task reads its ID on a worker thread.
		sbCountryMasters = activity.sbCountryMaster;
		this.application = (CommonApplication) activity.getApplication();
		parentView = View.inflate(activity, R.layout.currency2_list, null);
		lvCountry = (ListView) parentView.findViewById(R.id.lvCountry);
		adapter = new CurrencyMasterAdapter(activity, application);

		lvCountry.setOnItemClickListener(this);
		lvCountry.setVerticalFadingEdgeEnabled(false);
		// Both lists are created fresh before the tasks start, so a recreated view never appends
		// to rows from an earlier load.
		arrSbCurrencyMasterTemp = new ArrayList<>();
		arrSbCurrencyMaster = new ArrayList<>();
		// Only the currency task is started here; it starts the link task itself, so the lookup
		// list is complete before any lookup runs.
		new downloadCurrencyMST().execute();
		return parentView;
	}

	/**
	 * arrSbCurrencyMasterTemp holds every currently valid currency from the master file;
	 * arrSbCurrencyMaster holds only those linked to the country and is what the list shows.
	 */
	private ArrayList<SBCurrencyMaster> arrSbCurrencyMaster, arrSbCurrencyMasterTemp;

	private class downloadCountryCurrencyMST extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			try {
				FileInputStream fis = getActivity().openFileInput("COUNTRY_CURRENCY_MST.tsv");

				InputStreamReader isr = new InputStreamReader(fis);
				BufferedReader br = new BufferedReader(isr);
				String line;

				while ((line = br.readLine()) != null) {
					// Only lines containing the character "1" anywhere are parsed; other lines are
					// skipped before splitting.
					if (line.contains("1")) {
						String split[] = line.split("\t");
						// Columns 6 and 7, with quotes stripped, bound the period in which the
						// link applies; rows outside it are dropped.
						if (ObvoTraUtils.isNowInRange(split[6].replace("\"", ""),
								split[7].replace("\"", ""))) {
							if (split[1].replace("\"", "").equals(sbCountryMasters.getCountryID())) {
								// Column 2 is a currency ID resolved against the master list; IDs
								// missing there are skipped, and a currency linked twice is added
								// twice.
								SBCurrencyMaster sbCurrencyMaster = searchCurrencyByCurrencyId(split[2].replace("\"", ""));
								if (sbCurrencyMaster != null) {
									arrSbCurrencyMaster.add(sbCurrencyMaster);
								}
							}
						}
					}

				}
				// Ordering ignores case, so "eur" sorts before "USD".
				Collections.sort(arrSbCurrencyMaster, new Comparator<SBCurrencyMaster>(){
					@Override
					public int compare(SBCurrencyMaster s1, SBCurrencyMaster s2) {

						return s1.getCurrencyCode().compareToIgnoreCase(s2.getCurrencyCode());
					}
				});
				return true;
			} catch (FileNotFoundException e) {
				AppLog.logError(TAG, e.getMessage());
			} catch (IOException e) {
				AppLog.logError(TAG, e.getMessage());
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				setData();
			}
			// Dismissed whether or not the read succeeded, so the dialog cannot stay up after this
			// task.
			progressDialog.dismiss();
		}
	}

	private class downloadCurrencyMST extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown here and closed only by the link task or by the failure branches below.
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			try {
				FileInputStream fis = getActivity().openFileInput("CURRENCY_MST.tsv");

				InputStreamReader isr = new InputStreamReader(fis);
				BufferedReader br = new BufferedReader(isr);
				String line;

				while ((line = br.readLine()) != null) {
					if (line.contains("1")) {
						String split[] = line.split("\t");
						SBCurrencyMaster sbCurrencyMaster = new SBCurrencyMaster();
						sbCurrencyMaster.setCurrencyID(split[0].replace("\"", ""));
						sbCurrencyMaster.setCurrencyCode(split[1].replace("\"", ""));
						sbCurrencyMaster.setCurrencyName(split[2].replace("\"", ""));
						// Columns 5 and 6 bound the currency's valid period; the object is built
						// first but kept only when the current time is inside it.
						if (ObvoTraUtils.isNowInRange(split[5].replace("\"", ""),
								split[6].replace("\"", ""))) {

							arrSbCurrencyMasterTemp.add(sbCurrencyMaster);
						}
					}

				}
				return true;
			} catch (FileNotFoundException e) {
				AppLog.logError(TAG, e.getMessage());
				progressDialog.dismiss();
			} catch (IOException e) {
				AppLog.logError(TAG, e.getMessage());
				progressDialog.dismiss();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// A failed master read stops the chain, so no list is shown.
			if (result) {
				new downloadCountryCurrencyMST().execute();
			}
		}
	}

	/**
	 * Linear scan returning the first currency with an equal ID, or null when none matches.
	 */
	private SBCurrencyMaster searchCurrencyByCurrencyId(String currencyID) {
		for (int i = 0; i < arrSbCurrencyMasterTemp.size(); i++) {
			if (currencyID.equals(arrSbCurrencyMasterTemp.get(i).getCurrencyID())){
				return arrSbCurrencyMasterTemp.get(i);
			}
		}
		return null;
	}

	private void setData() {
		// With no linked currencies the adapter is never attached and the list stays empty.
		if (null == arrSbCurrencyMaster || 0 == arrSbCurrencyMaster.size()) {
			return;
		}
		adapter.setItems(arrSbCurrencyMaster);
		lvCountry.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		progressDialog.dismiss();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}


	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position,
			long id) {
		Intent data = new Intent();

		// The chosen row object itself is returned under the "CURRENCY" extra with RESULT_OK.
		data.putExtra("CURRENCY", ((SBCurrencyMaster) adapter.getItemAtPosition(position)));
		activity
			.setResult(Activity.RESULT_OK, data);

		activity.finish();
		// The transition override is applied right after finish so the closing animation replaces
		// the default one.
		activity.overridePendingTransition(R.anim.fragment_in_right,
				R.anim.fragment_out_left);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
