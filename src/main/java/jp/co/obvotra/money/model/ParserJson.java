/*
 * Loads a language's strings from the asset <lang>_strings.json through Gson into the fields
 * inherited from ParserLanguageObject. One parsed object per file name is kept in a static map
 * shared by all instances. The constructor fills a wrapper whose getData returns the parsed
 * object, taken from the map when present.
 */
package jp.co.obvotra.money.model;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class ParserJson extends ParserLanguageObject {
	/**
	 * Lives for the whole process; entries are only added, never removed.
	 */
	private static HashMap<String, ParserJson> languages = new HashMap<>();

	private static ParserJson getLanguage(String key) {
		return languages.get(key);
	}
	
	private static ParserJson setLanguage(ParserJson data, String key) {
		return languages.put(key, data);
	}
	
    private ParserJson data;

	public ParserJson() {
	}
	
    public ParserJson getData() {
		return data;
	}

	public ParserJson(Context context, String lang) {
    	AppLog.logInfo("ParserJson", "filename ="+lang);
    	// The cache is checked with lang as passed, while results are stored under the resolved
    	// file name, so a null or empty lang is looked up under that key.
    	ParserJson cache_language = getLanguage(lang);
		if (cache_language != null) {
			this.data = cache_language;
			return;
		}
    	String filename = null;
    	StringBuilder buf=new StringBuilder();
    	try {
    		if (lang == null || lang.length() == 0) {
    			filename = ObvoTraUtils.getLanguageFile(context);
    		} else {
    			filename = lang;
    		}

    		AssetManager assetManager = context.getAssets();
    		InputStream is = assetManager.open(filename+"_strings.json");
    		BufferedReader in=new BufferedReader(new InputStreamReader(is, "UTF-8"));
    		String str;
    		// Lines are joined without separators, which is enough for JSON because line breaks
    		// there are only whitespace.
    		while ((str=in.readLine()) != null) {
    			buf.append(str);
    		}
    		in.close();

    		String json = buf.toString();

    		if (json != null && json.length() > 0) {
    			// JSON文字列から言語データを生成してキャッシュする
    			Gson gson = new Gson();

    			this.data = gson.fromJson(json, ParserJson.class);
				setLanguage(this.data, filename);
    		}
    	}
    	catch (IOException e) {
        	// On an IOException, and also when the file is empty, data stays null, so getData
        	// returns null.
        	AppLog.logError("ParserJson", e.getMessage());
    	}
    }
}
