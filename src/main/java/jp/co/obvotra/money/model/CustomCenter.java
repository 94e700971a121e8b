/*
 * Per-language customer-centre data, with one CustomBase per language code. The constructor fills
 * data from one of three sources. It first tries the given JSON, which is also saved to
 * preferences. If that is absent, it uses the copy saved earlier, and otherwise the bundled
 * customer_center.json asset. The language fields of the object the constructor returns are never
 * filled, so callers read the result through getData().
 */
package jp.co.obvotra.money.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;

import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences2;

import listener.AppInfoLoader;

public class CustomCenter implements Serializable, AppInfoLoader {
	/**
	 * Fixed so that the Serializable form stays readable as long as the fields do not change.
	 */
	private static final long serialVersionUID = -8553366037296449765L;
	/**
	 * JSON keys are language codes. Each key maps to one CustomBase.
	 */
	@SerializedName("en")
	private CustomBase	customen;
	@SerializedName("es")
	private CustomBase customes;
	@SerializedName("id")
	private CustomBase customid;
	@SerializedName("ja")
	private CustomBase customja;
	@SerializedName("pt")
	private CustomBase custompt;
	@SerializedName("th")
	private CustomBase customth;
	@SerializedName("tl")
	private CustomBase customtl;
	@SerializedName("vi")
	private CustomBase customvi;
	@SerializedName("zh")
	private CustomBase customzh;
	/**
	 * Holds a nested CustomCenter whose language fields carry the parsed data.
	 */
	private CustomCenter data;
	// transient: the helpers are not part of the centre data that Gson reads and writes
	private transient AppPreferences2 pref = new AppPreferences2(CommonApplication.context);
	private transient Gson gson = new Gson();

	/**
	 * A null or empty json argument both fall through to the saved copy. Only the first branch
	 * writes preferences; the saved-copy and asset paths do not write back.
	 */
	public CustomCenter(String json){
		if(json != null && json.length() > 0) {
			// The input is expected to be a wrapper response, and the centre is taken from its
			// customer_center_info. If that is null, saveCustomerInfo writes nothing.
			data = gson.fromJson(json, GsonHelper.ResponseCustomerCenter.class).getCustomer_center_info();
			saveCustomerInfo();
		}else if(pref.getCustomerCenterInfo()!=null&& !pref.getCustomerCenterInfo().isEmpty()) {
			data = getCustomerInfo();
		}else {
			parseFileJson(CommonApplication.context);
		}

	}

	private CustomCenter getCustomerInfo(){
		String json = pref.getCustomerCenterInfo();
		// Parses the stored string directly as a CustomCenter, matching the toJson(data) output
		// written by saveCustomerInfo.
		return gson.fromJson(json, CustomCenter.class);
	}

	private void saveCustomerInfo(){
		// Nothing is written when data is null, so any copy saved earlier stays in place.
		if(data != null) {
			String json = gson.toJson(data);
			pref.setCustomerCenterInfo(json);
		}

	}

	public CustomBase getCustomen() {
		return customen;
	}

	public CustomBase getCustomes() {
		return customes;
	}

	public CustomBase getCustomid() {
		return customid;
	}

	public CustomBase getCustomja() {
		return customja;
	}

	public CustomBase getCustompt() {
		return custompt;
	}

	public CustomBase getCustomth() {
		return customth;
	}

	public CustomBase getCustomtl() {
		return customtl;
	}

	public CustomBase getCustomvi() {
		return customvi;
	}

	public CustomBase getCustomzh() {
		return customzh;
	}

	public CustomCenter getData() {
		return data;
	}

	/**
	 * Joins the asset's lines without newlines, which is harmless for JSON because newlines are
	 * only whitespace there. Unlike the constructor's json argument, the asset is parsed directly
	 * as a CustomCenter with no wrapper. On IOException the error is logged and data keeps its
	 * previous value.
	 */
	public void parseFileJson(Context context) {
		StringBuilder buf = new StringBuilder();
		InputStream json;
		try {
			json = context.getAssets().open("customer_center.json");

			BufferedReader in = new BufferedReader(new InputStreamReader(json,
					"UTF-8"));
			String str;

			while ((str = in.readLine()) != null) {
				buf.append(str);
			}

			in.close();
			String jsonData = buf.toString();
			// An empty asset leaves data unchanged.
			if (jsonData != null && jsonData.length() > 0) {
				data = new Gson().fromJson(jsonData, CustomCenter.class);
			}

		} catch (IOException e) {
			AppLog.logError("CustomerCenter", e.getMessage());
		}

	}

	public void setCustomen(CustomBase customen) {
		this.customen = customen;
	}

	public void setCustomes(CustomBase customes) {
		this.customes = customes;
	}

	public void setCustomid(CustomBase customid) {
		this.customid = customid;
	}

	public void setCustomja(CustomBase customja) {
		this.customja = customja;
	}

	public void setCustompt(CustomBase custompt) {
		this.custompt = custompt;
	}

	public void setCustomth(CustomBase customth) {
		this.customth = customth;
	}

	public void setCustomtl(CustomBase customtl) {
		this.customtl = customtl;
	}

	public void setCustomvi(CustomBase customvi) {
		this.customvi = customvi;
	}

	public void setCustomzh(CustomBase customzh) {
		this.customzh = customzh;
	}
}
