package app.analytics;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Read Analytics key
 *
 */
public class AnalyticsConfigReader {

	/**
	 * Read Analytics config file
	 *
	 * @param context
	 *            Context
	 * @return value of the upload_interval
	 */
	public static long readUploadInterval(Context context){
		// Stays -1 if the file is missing, unreadable or malformed, or has no such key.
		long uploadInterval = -1;
		BufferedReader reader = null;
		try {
			FileInputStream fis = context.openFileInput("analytics_config.js");
			reader = new BufferedReader(new InputStreamReader(fis));
			String line;
			while ((line = reader.readLine()) != null) {
				// Each line is parsed as its own JSON object, and the first line holding the key
				// wins.
				JSONObject json = new JSONObject(line);
				if(json.has("upload_interval")){
					uploadInterval = json.getLong("upload_interval");
					break;
				}
			}
		} catch (IOException e){
			// nothing to do.
			// use default value.
		} catch (JSONException e) {
			// nothing to do.
			// use default value.
		} finally {
			// Runs on every path, so the file is released even after a parse error.
			StreamUtils.close(reader);
		}
		return uploadInterval;
	}
}
