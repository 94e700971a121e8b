/*
 * Reads the notices' last-update date from the single app-information record that a cloud storage
 * query returns, and passes it to an InformationListener on the main thread.
 */
package jp.co.obvotra.money.sao;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.brivelor.cloud.storage.Kii;
import com.brivelor.cloud.storage.KiiBucket;
import com.brivelor.cloud.storage.KiiObject;
import com.brivelor.cloud.storage.exception.app.AppException;

import java.io.IOException;
import java.util.List;

import jp.co.obvotra.money.model.GsonHelper;
import jp.co.obvotra.money.utils.AppLog;
import android.os.AsyncTask;

import listener.AppInfoLoader;
import listener.InformationListener;

import com.brivelor.cloud.storage.query.KiiQuery;

public class InformationSAO implements AppInfoLoader {

	private InformationListener iCheckInformation;

	public InformationSAO(InformationListener iCheckInformation) {
		this.iCheckInformation = iCheckInformation;
	}

	public void loadLastDate() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			// kii cloudからお知らせの最終更新日を取得
			@Override
			protected String doInBackground(Void... params) {

				String res = "";
				try {
					// Asks for one object from the appInfo bucket ordered by creation time. Its
					// string form is read as JSON by Gson below.
					KiiBucket test = Kii.bucket("appInfo");
					KiiQuery query = new KiiQuery();
					query.sortBy("_created");
					query.setLimit(1);
					List<KiiObject> rtnObjList = test.query(query).getResult();

					if (rtnObjList != null && 1 <= rtnObjList.size()) {
						KiiObject rtnObj = rtnObjList.get(0);
						res = rtnObj.toString();
					} else {
						return "";
					}

				} catch (IOException e) {
					FirebaseCrashlytics.getInstance().recordException(e);
					AppLog.logInfo("setTitle", e.toString());
				} catch (AppException e) {
					FirebaseCrashlytics.getInstance().recordException(e);
					AppLog.logInfo("setTitle", e.toString());
				}

				String ret = "";
				// Gson maps the string onto ResponseLastDate, and information_last_date is used
				// only when rtn is 0. A nonzero rtn, no object, or any caught error all give an
				// empty string.
				if (!res.equals("")) {
					Gson gson = new Gson();
					GsonHelper.ResponseLastDate response = gson.fromJson(res, GsonHelper.ResponseLastDate.class);
					if (response.rtn == 0) {
						ret = response.information_last_date;
					}
				}
				return ret;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if(iCheckInformation != null){
					// Called even when the result is empty, so the listener must handle "".
					iCheckInformation.getLastDate(result);
				}

			}

		}.execute();
	}

}
