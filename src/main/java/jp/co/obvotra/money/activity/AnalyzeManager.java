/*
 * Declares static native entry points that set, cancel, run and stop accounting analysis; the run
 * call takes an int pixel buffer with its size, ids, a RecognizeInfo and tilt/rotate flags.
 */
package jp.co.obvotra.money.activity;

import jp.co.obvotra.money.analyzeocrcoredata.RecognizeInfo;

public class AnalyzeManager {
	public static native int cancelAccountingAnalyze();
	public static native int setAccountingAnalyze();
	public static native int setAccountingAnalyzeAndRecognizeInfo(
			int[] buffer, 
			int width, 
			int height, 
			String userId, 
			String deviceId, 
			RecognizeInfo ri,
			int cp, 
			boolean willFixTilt,
			boolean willRotateImage);
	public static native int stopAccountingAnalyze(String date, int timestamp, RecognizeInfo ri);
}
