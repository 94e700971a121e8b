/*
 * Fetches one app-information record from cloud storage on a background thread and passes its
 * string form to a ResponseListener on the main thread. loadDataResponse picks the route: with no
 * cached customer-center text it first requires an active network, and otherwise it fetches
 * directly.
 */
package jp.co.obvotra.money.sao;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivelor.cloud.storage.Kii;
import com.brivelor.cloud.storage.KiiBucket;
import com.brivelor.cloud.storage.KiiObject;
import com.brivelor.cloud.storage.exception.app.AppException;

import java.io.IOException;
import java.util.List;

import app.dialog.TransferDialog;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AppLog;
import android.os.AsyncTask;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.AppInfoLoader;
import listener.ResponseListener;

import com.brivelor.cloud.storage.query.KiiQuery;

public class CustomerCenterSAO implements AppInfoLoader {

	private ResponseListener iCustomerCenter;
	private Activity activity;
	private CommonApplication application;


	/**
	 * The activity supplies the connectivity service, the dialog host, and the CommonApplication
	 * that holds the language setting for dialog text.
	 */
	public CustomerCenterSAO(ResponseListener iCustomerCenter, Activity activity) {
		this.iCustomerCenter = iCustomerCenter;
		this.activity = activity;
		application = (CommonApplication)activity.getApplication();
	}

	private void getData() {
		new AsyncTask<Void, Void, String>() {
			// kii cloudからアプリ情報を取得
			@Override
			protected String doInBackground(Void... params) {

				String info = "";
				try {
					KiiBucket appInfoBukect = Kii.bucket("appInfo");
					KiiQuery query = new KiiQuery();
					// Takes a single object from the appInfo bucket, ordered by creation time, and
					// passes its toString to the listener. No object, or any I/O or app error,
					// leaves an empty string.
					query.sortBy("_created");
					query.setLimit(1);
					List<KiiObject> rtnObjList = appInfoBukect.query(query).getResult();

					if (rtnObjList != null && 1 <= rtnObjList.size()) {
						KiiObject rtnObj = rtnObjList.get(0);
						info = rtnObj.toString();
					}

				} catch (IOException e) {
					FirebaseCrashlytics.getInstance().recordException(e);
					AppLog.logInfo("setTitle", e.toString());
				} catch (AppException e) {
					FirebaseCrashlytics.getInstance().recordException(e);
					AppLog.logInfo("setTitle", e.toString());
				}
				return info;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				if (iCustomerCenter != null) {
					iCustomerCenter.responseData(result);
				}
			}
		}.execute();
	}

	private void networkCheck() {
		final ConnectivityManager connectivitymgr = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection. The dialog's OK button runs the check again,
		// so the dialog reappears until a network is active.
		final NetworkInfo network_info = connectivitymgr.getActiveNetworkInfo();
		if(network_info == null){
			ParserJson language = new ParserJson(application,application.getOptLanguage());
			TransferDialog network = new TransferDialog(activity, language.getData().network_unreachable.getText(),language.getData().ok.getText());
			network.setOkListener(new TransferDialog.TransferOkListener() {
				@Override
				public void OnClickListener() {
					networkCheck();
				}
			});
			network.show();
		}else {
			getData();
		}
	}

	public void loadDataResponse() {

		// The cached text only chooses the route. It is never passed to the listener, which
		// receives only freshly fetched data.
		String json = ObvoTraUtils.getCustomerCenterPref(activity);

		// キャッシュがない
		if (json.isEmpty()) {
			this.networkCheck();
		} else {
			this.getData();
		}
	}
}
