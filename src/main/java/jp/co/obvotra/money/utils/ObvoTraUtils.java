package jp.co.obvotra.money.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.callback.TransferAdapter;
import listener.AppInfoLoader;
import app.dialog.DisplayDialog2;
import app.dialog.ConfirmDialog;
import app.config.AzureLogonManager;
import app.network.Action;
import app.network.ErrorDialogInfo;
import app.network.ErrorHandler2;
import app.network.LogonApi;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.brivelor.cloud.storage.exception.app.UnauthorizedException;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.activity.SplashActivity;
import jp.co.obvotra.money.api_new.response.LocationDataResponse;
import jp.co.obvotra.money.fragment.CurrencyFragment;
import jp.co.obvotra.money.model.AppInfo;
import jp.co.obvotra.money.model.CommonObject;
import jp.co.obvotra.money.model.CustomBase;
import jp.co.obvotra.money.model.CustomCenter;
import jp.co.obvotra.money.model.GsonHelper;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.WorkingTime;
import jp.co.obvotra.money.model.application.SBAAppSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class ObvoTraUtils {

	/**
	 * Returns a new bitmap the size of dest. The pixels of dest are not drawn, only its size is
	 * used.
	 */
	public static Bitmap createNotTakenPlaceholder(Bitmap dest) {
		Bitmap result = Bitmap.createBitmap(dest.getWidth(), dest.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(); // Creating paint object for yellow background
		paint.setStyle(Paint.Style.FILL); // Adding style filling to paint Object to fill with color
		paint.setColor(Color.YELLOW); // Adding yellow color to paint object
		canvas.drawRect(0, 0, dest.getWidth(), dest.getHeight(), paint); // adding code to draw yellow background to canvas object of result bitmap
		TextPaint textp = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textp.setColor(Color.RED);
		textp.setTextSize(160);
		textp.setStyle(Paint.Style.FILL);
		textp.setTextAlign(Paint.Align.CENTER);
		int xPos = (canvas.getWidth() / 2);
		// ascent is negative, so subtracting half of (descent + ascent) moves the baseline down
		// until the text box is centred. Example: height 1000, ascent -150, descent 40 gives yPos
		// = 500 + 55 = 555.
		int yPos = (int) ((canvas.getHeight() / 2) - ((textp.descent() + textp.ascent()) / 2));
		String s = "未撮影";
		canvas.drawText(s, xPos, yPos, textp);
		return result;
	}

	/**
	 * Example: 48 px at density 2.0 gives 24 dp.
	 */
	public static float getDimenInDp(Context context, int dimenResId) {
		float px = context.getResources().getDimension(dimenResId);
		float dp = px / context.getResources().getDisplayMetrics().density;
		return dp;
	}

	/**
	 * Shrinks only. An image at or below pixelCount, or a null image, is returned unchanged. Both
	 * sides are scaled by the square root of the area ratio so that the aspect ratio is kept.
	 * Example: 4000x3000 with pixelCount 3,000,000 gives ratio 0.5 and a result of 2000x1500.
	 * Truncation to int can leave the result slightly under the target.
	 */
	public static Bitmap scaleToPixelCount(Bitmap image, int pixelCount) {
		if ((image != null) && (pixelCount <= image.getWidth() * image.getHeight())) {
			double ratio = Math.sqrt((double) pixelCount / (double) (image.getWidth() * image.getHeight()));
			int width = (int) (image.getWidth() * ratio);
			int height = (int) (image.getHeight() * ratio);
			image = Bitmap.createScaledBitmap(image, width, height, false);
		}
		return image;
	}

	public static boolean isUpperAlphanumericOrSpace(String str) {
		Pattern p = Pattern.compile("^[A-Z0-9 ]*$");
		Matcher m = p.matcher(str);
		return m.matches();
	}

	/**
	 * Picks "撮影不要" when photoStep is 4 and the photo is a concealing one, "要裏撮影" for a concealing
	 * photo at any other step, and "要表撮影" otherwise.
	 */
	public static Bitmap createPhotoStatusOverlay(Bitmap dest, int photoStep, boolean is_concealing_photo) {
		Bitmap result = Bitmap.createBitmap(dest.getWidth(), dest.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(); // Creating paint object for yellow background
		paint.setStyle(Paint.Style.FILL); // Adding style filling to paint Object to fill with color
		paint.setColor(Color.YELLOW); // Adding yellow color to paint object
		canvas.drawRect(0, 0, dest.getWidth(), dest.getHeight(), paint); // adding code to draw yellow background to canvas object of result bitmap
		TextPaint textp = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textp.setColor(Color.RED);
		textp.setTextSize(160);
		textp.setStyle(Paint.Style.FILL);
		textp.setTextAlign(Paint.Align.CENTER);
		int xPos = (canvas.getWidth() / 2);
		int yPos = (int) ((canvas.getHeight() / 2) - ((textp.descent() + textp.ascent()) / 2));
		String message = "要表撮影";
		if ((photoStep == 4) && is_concealing_photo) {
			message = is_concealing_photo ? "撮影不要" : message;
			canvas.drawText(message, xPos, yPos, textp);
		}
		else {
			message = is_concealing_photo ? "要裏撮影" : message;
			canvas.drawText(message, xPos, yPos, textp);
		}
		return result;
	}

	/**
	 * Trimming drops the separating space when either part is empty: ("", "B") gives
	 * "B_avatar.jpg".
	 */
	public static String buildAvatarFileName(String surname, String name) {
		String fullName = surname + " " + name;
		fullName = fullName.trim();
		return fullName + "_avatar.jpg";
	}

	/**
	 * Shrinks in steps until the area is below 512 * 512 = 262,144 pixels. Larger images take a
	 * harder step (0.2, then 0.4, then 0.6 per side). Example: 4000x3000 = 12,000,000 becomes
	 * 800x600 = 480,000, then 480x360 = 172,800, where the loop stops. Each pass makes a new
	 * bitmap and the earlier ones are not recycled.
	 */
	public static Bitmap shrinkBitmapToLimit(Bitmap src) {
		while (((512 * 512) <= src.getWidth() * src.getHeight())) {
			if (7990272 <= (src.getWidth() * src.getHeight())) {
				src = Bitmap.createScaledBitmap(src, (int) (src.getWidth() * 0.2), (int) (src.getHeight() * 0.2), false);
			}
			else if (5038848 <= (src.getWidth() * src.getHeight())) {
				src = Bitmap.createScaledBitmap(src, (int) (src.getWidth() * 0.4), (int) (src.getHeight() * 0.4), false);
			}
			else {
				src = Bitmap.createScaledBitmap(src, (int) (src.getWidth() * 0.6), (int) (src.getHeight() * 0.6), false);
			}
		}
		return src;
	}

	/**
	 * True only when str contains none of these eleven characters, as judged by containsAny.
	 */
	public static boolean isSafeInput(String str) {
		return !JapaneseStringUtils.containsAny(str, "<", ">", "&", "|", "'", "\"", ";", "!", "#", "$", "%");
	}

	/**
	 * Cuts rows 75 to 409 at full width. The source must be at least 410 px tall, or createBitmap
	 * throws IllegalArgumentException.
	 */
	public static Bitmap cropCardArea(Bitmap bmp) {
		int copW = bmp.getWidth();
		int copH = 335;
		int copX = 0;
		int copY = 75;
		Bitmap copy = Bitmap.createBitmap(bmp, copX, copY, copW, copH);
		return copy;
	}

	/**
	 * Same naming as buildAvatarFileName with the "_avatar_temp.jpg" suffix.
	 */
	public static String buildAvatarTempFileName(String surname, String name) {
		String fullName = surname + " " + name;
		fullName = fullName.trim();
		return fullName + "_avatar_temp.jpg";
	}

	/**
	 * Uses the same step tiers as shrinkBitmapToLimit with a higher floor of 1200 * 1200 =
	 * 1,440,000 pixels. Example: 3000x2000 = 6,000,000 is in the 0.4 tier and becomes 1200x800 =
	 * 960,000 after one pass.
	 */
	public static Bitmap compressCardImage(Bitmap src) {
		while (((1200 * 1200) <= src.getWidth() * src.getHeight())) {
			if (7990272 <= (src.getWidth() * src.getHeight())) {
				src = Bitmap.createScaledBitmap(src, (int) (src.getWidth() * 0.2), (int) (src.getHeight() * 0.2), false);
			}
			else if (5038848 <= (src.getWidth() * src.getHeight())) {
				src = Bitmap.createScaledBitmap(src, (int) (src.getWidth() * 0.4), (int) (src.getHeight() * 0.4), false);
			}
			else {
				src = Bitmap.createScaledBitmap(src, (int) (src.getWidth() * 0.6), (int) (src.getHeight() * 0.6), false);
			}
		}
		return src;
	}

	/**
	 * Source order: the value in AppInfo, which is also cached to preferences for later runs
	 * without it, then that cached copy, then the bundled customer_center_times.json. The JSON is
	 * keyed first by language, then by weekday abbreviation as produced by getWeekdayAbbrev.
	 * Returns null when either key is absent or the JSON is malformed.
	 */
	public static WorkingTime loadWorkingTime(String language, String week) {
		AppPreferences2 appPref = new AppPreferences2(CommonApplication.context);
		WorkingTime result = null;
		JSONObject jsonObject = null;
		try {
			Gson gson = new Gson();
			String jsonStr = AppInfo.getInstant().getCustomerCenterTime();
			if ((jsonStr != null) && !jsonStr.isEmpty()) {
				appPref.setCenterTime(jsonStr);
				jsonObject = new JSONObject(jsonStr);
			}
			else {
				if ((appPref.getCenterTime() != null) && !appPref.getCenterTime().isEmpty()) {
					jsonObject = new JSONObject(appPref.getCenterTime());
				}
				else {
					jsonObject = ObvoTraUtils.loadJsonFromAssets(CommonApplication.context, "customer_center_times.json");
				}
			}
			JSONObject languageObj = jsonObject.optJSONObject(language);
			if (languageObj != null) {
				JSONObject workingTimeObj = languageObj.optJSONObject(week);
				if (workingTimeObj != null) {
					result = gson.fromJson(workingTimeObj.toString(), WorkingTime.class);
				}
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Fixed US symbols keep the output the same on every device locale: 1234.5 gives "1,234.50". A
	 * new instance is returned on each call.
	 */
	public static DecimalFormat getAmountFormat() {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
		symbols.setDecimalSeparator('.');
		symbols.setGroupingSeparator(',');
		return new DecimalFormat("#,##0.00", symbols);
	}

	public static Typeface getBebasNeueTypeface(Context context) {
		return Typeface.createFromAsset(context.getAssets(), "fonts/BebasNeue.otf");
	}

	public static Bitmap rotateBitmap(Bitmap src, int angle) {
		int w = src.getWidth();
		int h = src.getHeight();
		Matrix mat = new Matrix();
		mat.setRotate(angle);
		return Bitmap.createBitmap(src, 0, 0, w, h, mat, true);
	}

	/**
	 * The ids must stay the same as in getLanguageId. The match ignores case. "ja" and anything
	 * unknown give 1.
	 */
	public static int languageIdOf(String lang) {
		if (lang.equalsIgnoreCase("zh")) {
			return 3;
		}
		else if (lang.equalsIgnoreCase("en")) {
			return 2;
		}
		else if (lang.equalsIgnoreCase("id")) {
			return 10;
		}
		else if (lang.equalsIgnoreCase("ja")) {
			return 1;
		}
		else if (lang.equalsIgnoreCase("pt")) {
			return 7;
		}
		else if (lang.equalsIgnoreCase("es")) {
			return 6;
		}
		else if (lang.equalsIgnoreCase("tl")) {
			return 5;
		}
		else if (lang.equalsIgnoreCase("th")) {
			return 8;
		}
		else if (lang.equalsIgnoreCase("vi")) {
			return 9;
		}
		return 1;
	}

	public static Typeface getOverpassTypeface(Context context) {
		return Typeface.createFromAsset(context.getAssets(), "fonts/Overpass_Regular.ttf");
	}

	public static Bitmap applyMatrixToBitmap(Bitmap bmp, Matrix matrix) {
		int wImg = bmp.getWidth();
		int hImg = bmp.getHeight();
		AppLog.logInfo("analyzeBitmap - rotate", "w x h = " + wImg + " x " + hImg);
		return Bitmap.createBitmap(bmp, 0, 0, wImg, hImg, matrix, true);
	}

	public static Date parseCompactDateTime(String value) {
		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = null;
		try {
			date = inputFormat.parse(value);
		}
		catch (ParseException e) {
			AppLog.logInfo("", e.getMessage());
		}
		return date;
	}

	/**
	 * Returns null when the file is missing or does not decode. Large images are scaled to at most
	 * 5,038,848 pixels through shrinkToCardSize.
	 */
	public static Bitmap loadImageBitmap(Context context, String fileName) {
		Bitmap thumbnail = null;
		try {
			File filePath = context.getFileStreamPath(fileName);
			FileInputStream fi = new FileInputStream(filePath);
			thumbnail = BitmapFactory.decodeStream(fi);
			if (thumbnail == null) {
				return null;
			}
			thumbnail = ObvoTraUtils.shrinkToCardSize(thumbnail);
			fi.close();
		}
		catch (FileNotFoundException e) {
			AppLog.logError("getImageBitmap", e.getMessage());
		}
		catch (IOException e) {
			AppLog.logError("getImageBitmap", e.getMessage());
		}
		return thumbnail;
	}

	/**
	 * Any existing file is deleted first, so the new write starts from an empty file. Written as
	 * JPEG at quality 10 under getFilesDir(). The given name is returned whether or not the write
	 * succeeded.
	 */
	public static String saveAvatarBitmap(Context context, Bitmap bmp, String fileName) {
		ContextWrapper wrapper = new ContextWrapper(context.getApplicationContext());
		wrapper.getDir("imageDir", Context.MODE_PRIVATE);
		File file = new File(context.getFilesDir(), fileName);
		if (file.exists()) {
			file.delete();
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 10, fOut);
		}
		catch (Exception e) {
			AppLog.logError("saveAvatar", e.getMessage());
		}
		finally {
			try {
				fOut.close();
			}
			catch (IOException e) {
				AppLog.logError("saveAvatar", e.getMessage());
			}
		}
		return fileName;
	}

	/**
	 * Uses a 12-hour clock with no AM/PM marker. daysBetween parses this exact pattern.
	 */
	public static String getCurrentDateTimeText() {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("dd/M/yyyy hh:mm:ss");
		return df.format(c.getTime());
	}

	public static String getCustomerCenterPref(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("obvotra", Context.MODE_PRIVATE);
		return prefs.getString("CustomerCenter", "");
	}

	/**
	 * Same as saveAvatarBitmap but at JPEG quality 100.
	 */
	public static String saveImageBitmap(Context context, Bitmap bmp, String fileName) {
		AppLog.logInfo("saveImageBitmap", "fileName=" + fileName);
		ContextWrapper wrapper = new ContextWrapper(context.getApplicationContext());
		wrapper.getDir("imageDir", Context.MODE_PRIVATE);
		File file = new File(context.getFilesDir(), fileName);
		if (file.exists()) {
			file.delete();
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		}
		catch (Exception e) {
			AppLog.logError("saveImageBitmap", e.getMessage());
		}
		finally {
			try {
				fOut.close();
			}
			catch (IOException e) {
				AppLog.logError("saveImageBitmap", e.getMessage());
			}
		}
		return fileName;
	}

	/**
	 * Every file is decoded before deletion, and only files that decode are deleted. A file that
	 * exists but does not decode is left in place. Image names added elsewhere must also be listed
	 * here to be removed. The in-memory signature bitmap is cleared last.
	 */
	public static void deleteAllImageBitmaps(Context context) {
		AppLog.logInfo("deleteAllImageBitmap", "start");
		if (ObvoTraUtils.loadImageBitmap(context, "dl3o2k39.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "dl3o2k39.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "s8v3v87p.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "s8v3v87p.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "s8v3v87p1.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "s8v3v87p1.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "s8v3v87p2.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "s8v3v87p2.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "s8v3v87dl.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "s8v3v87dl.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "s8v3v87ic.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "s8v3v87ic.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "s8v3v87rc.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "s8v3v87rc.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "s8v3v87nc.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "s8v3v87nc.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "h761yze1.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "h761yze1.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "zr960nj4.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "zr960nj4.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "q287mq3g.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "q287mq3g.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "u0vm48e0.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "u0vm48e0.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "o243vwq5.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "o243vwq5.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "y795xkd4.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "y795xkd4.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "ed28c322.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "ed28c322.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "ed28c323.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "ed28c323.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "b659a8b2.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "b659a8b2.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "cf9ac07a.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "cf9ac07a.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "cf9ac012.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "cf9ac012.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "cd9ct012.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "cd9ct012.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "ct9ct013.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "ct9ct013.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "ec9ct014.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "ec9ct014.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "rd9ct015.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "rd9ct015.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "dl9ct01f.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "dl9ct01f.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "dl9ct01b.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "dl9ct01b.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "hi9ct01f.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "hi9ct01f.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "hi9ct01b.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "hi9ct01b.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "rr9ct01f.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "rr9ct01f.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "rr9ct01b.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "rr9ct01b.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "pn9ct01f.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "pn9ct01f.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "pn9ct01b.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "pn9ct01b.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "pn9ct01f1.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "pn9ct01f1.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "pn9ct01b1.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "pn9ct01b1.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "s8v3v87nc1.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "s8v3v87nc1.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "pp9ct01b1.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "pp9ct01b1.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "pp9ct01b2.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "pp9ct01b2.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "pp9ct01b3.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "pp9ct01b3.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "nb9ct01b1.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "nb9ct01b1.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "nb9ct01b2.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "nb9ct01b2.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "rcd9tf2n.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "rcd9tf2n.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "rdc43f1n.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "rdc43f1n.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "rdc43f2n.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "rdc43f2n.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "rdc43f3n.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "rdc43f3n.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "rdc43f4n.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "rdc43f4n.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "hic43f1n.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "hic43f1n.jpeg");
		}
		if (ObvoTraUtils.loadImageBitmap(context, "hic43f2n.jpeg") != null) {
			ObvoTraUtils.deleteImageBitmap(context, "hic43f2n.jpeg");
		}
		CommonApplication.bmSignature = null;
	}

	/**
	 * Without a stored value, the supported device language is returned.
	 */
	public static String getLanguageFile(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("obvotra", Context.MODE_PRIVATE);
		String defaultLang = ObvoTraUtils.getDeviceLanguage();
		return prefs.getString("language_file", defaultLang);
	}

	/**
	 * commit writes synchronously on the calling thread. Its result is ignored.
	 */
	public static void setOneMonthValue(Context context, String value) {
		SharedPreferences prefs = context.getSharedPreferences("obvotra", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("1Month", value);
		editor.commit();
	}

	public static void deleteImageBitmaps(Context context, ArrayList<String> listFile) {
		for (int i = 0; i < listFile.size(); i++) {
			if (ObvoTraUtils.loadImageBitmap(context, listFile.get(i)) != null) {
				ObvoTraUtils.deleteImageBitmap(context, listFile.get(i));
			}
		}
	}

	private static List<String> getPhpList() {
		List<String> list = new ArrayList<String>();
		list.add("PHP");
		return list;
	}

	public static void setOneWeekValue(Context context, String value) {
		SharedPreferences prefs = context.getSharedPreferences("obvotra", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("1Week", value);
		editor.commit();
	}

	/**
	 * Returns false when the file is missing or cannot be deleted.
	 */
	public static boolean deleteImageBitmap(Context context, String fileName) {
		AppLog.logInfo("deleteImageBitmap", "fileName=" + fileName);
		File file = new File(context.getFilesDir(), fileName);
		if (!file.exists()) {
			return false;
		}
		return file.delete();
	}

	/**
	 * Returns "" for a language outside the list or a missing translation. The caller must have
	 * checked that getMessages() is not null.
	 */
	private static String getMenuMessageForLanguage(GsonHelper.ResponseMenuButtonInfo menuBtn, String lang) {
		String message = "";
		switch (lang) {
			case "en":
				if (menuBtn.getMessages().getMessage_en() != null) {
					message = menuBtn.getMessages().getMessage_en().getMessage();
				}
				break;
			case "id":
				if (menuBtn.getMessages().getMessage_id() != null) {
					message = menuBtn.getMessages().getMessage_id().getMessage();
				}
				break;
			case "es":
				if (menuBtn.getMessages().getMessage_es() != null) {
					message = menuBtn.getMessages().getMessage_es().getMessage();
				}
				break;
			case "tl":
				if (menuBtn.getMessages().getMessage_tl() != null) {
					message = menuBtn.getMessages().getMessage_tl().getMessage();
				}
				break;
			case "th":
				if (menuBtn.getMessages().getMessage_th() != null) {
					message = menuBtn.getMessages().getMessage_th().getMessage();
				}
				break;
			case "pt":
				if (menuBtn.getMessages().getMessage_pt() != null) {
					message = menuBtn.getMessages().getMessage_pt().getMessage();
				}
				break;
			case "vi":
				if (menuBtn.getMessages().getMessage_vi() != null) {
					message = menuBtn.getMessages().getMessage_vi().getMessage();
				}
				break;
			case "ja":
				if (menuBtn.getMessages().getMessage_ja() != null) {
					message = menuBtn.getMessages().getMessage_ja().getMessage();
				}
				break;
			case "zh":
				if (menuBtn.getMessages().getMessage_zh() != null) {
					message = menuBtn.getMessages().getMessage_zh().getMessage();
				}
				break;
			default:
				message = "";
				break;
		}
		return message;
	}

	public static void setCountryCode(Context context, String value) {
		SharedPreferences prefs = context.getSharedPreferences("obvotra", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("country_code", value);
		editor.commit();
	}

	/**
	 * In the Japanese branch the previously chosen type comes from index 2 of
	 * getIdentificationType, so that list must hold at least three entries. Type 11 and type 10
	 * each clear their own completion flag whatever was clicked. Re-clicking the same type removes
	 * only the side being redone, except when type 11 is not the health-insurance-card variant.
	 * The resident-card and receipt images and flags are reset in every Japanese case. The other
	 * branch removes one side of both card types plus all related images, and resets every
	 * completion flag.
	 */
	public static void clearIdentificationImages(Context context, boolean isCompleteFront, int clickIdentification) {
		if (SBAAppSettings.isJapanese() && (SBAAppSettings.getSubMenu().getIdentificationType().get(2) != null)) {
			int preIdentification = SBAAppSettings.getSubMenu().getIdentificationType().get(2);
			if (preIdentification == 11) {
				if (clickIdentification == 11) {
					if (SBAAppSettings.getSubMenu().isHealthInsuranceCardType()) {
						if (isCompleteFront) {
							ObvoTraUtils.deleteImageBitmap(context, "hi9ct01f.jpeg");
						}
						else {
							ObvoTraUtils.deleteImageBitmap(context, "hi9ct01b.jpeg");
						}
					}
					else {
						ObvoTraUtils.deleteImageBitmap(context, "hi9ct01f.jpeg");
						ObvoTraUtils.deleteImageBitmap(context, "hi9ct01b.jpeg");
					}
					ObvoTraUtils.deleteImageBitmap(context, "s8v3v87ic.jpeg");
				}
				else {
					ObvoTraUtils.deleteImageBitmap(context, "hic43f1n.jpeg");
					ObvoTraUtils.deleteImageBitmap(context, "hic43f2n.jpeg");
				}
				SBAAppSettings.getSubMenu().setCompleteHealInsurance(false);
			}
			if (preIdentification == 10) {
				SBAAppSettings.getSubMenu().setCompleteDriverLicense(false);
				if (clickIdentification == 10) {
					if (isCompleteFront) {
						ObvoTraUtils.deleteImageBitmap(context, "dl9ct01f.jpeg");
					}
					else {
						ObvoTraUtils.deleteImageBitmap(context, "dl9ct01b.jpeg");
					}
				}
				else {
					ObvoTraUtils.deleteImageBitmap(context, "dl9ct01f.jpeg");
					ObvoTraUtils.deleteImageBitmap(context, "dl9ct01b.jpeg");
				}
				ObvoTraUtils.deleteImageBitmap(context, "s8v3v87dl.jpeg");
			}
			ObvoTraUtils.deleteImageBitmap(context, "rcd9tf2n.jpeg");
			ObvoTraUtils.deleteImageBitmap(context, "rdc43f1n.jpeg");
			ObvoTraUtils.deleteImageBitmap(context, "rdc43f2n.jpeg");
			ObvoTraUtils.deleteImageBitmap(context, "rdc43f3n.jpeg");
			ObvoTraUtils.deleteImageBitmap(context, "rdc43f4n.jpeg");
			SBAAppSettings.getSubMenu().setCompleteResidentCard(false);
			SBAAppSettings.getSubMenu().setCompleteReceipt(false);
		}
		else {
			if (isCompleteFront) {
				ObvoTraUtils.deleteImageBitmap(context, "hi9ct01f.jpeg");
				ObvoTraUtils.deleteImageBitmap(context, "dl9ct01f.jpeg");
			}
			else {
				ObvoTraUtils.deleteImageBitmap(context, "hi9ct01b.jpeg");
				ObvoTraUtils.deleteImageBitmap(context, "dl9ct01b.jpeg");
			}
			ObvoTraUtils.deleteImageBitmap(context, "hic43f1n.jpeg");
			ObvoTraUtils.deleteImageBitmap(context, "hic43f2n.jpeg");
			ObvoTraUtils.deleteImageBitmap(context, "s8v3v87ic.jpeg");
			ObvoTraUtils.deleteImageBitmap(context, "s8v3v87dl.jpeg");
			ObvoTraUtils.deleteImageBitmap(context, "rdc43f1n.jpeg");
			ObvoTraUtils.deleteImageBitmap(context, "rdc43f2n.jpeg");
			ObvoTraUtils.deleteImageBitmap(context, "rdc43f3n.jpeg");
			ObvoTraUtils.deleteImageBitmap(context, "rdc43f4n.jpeg");
			ObvoTraUtils.deleteImageBitmap(context, "nb9ct01b1.jpeg");
			ObvoTraUtils.deleteImageBitmap(context, "nb9ct01b2.jpeg");
			ObvoTraUtils.deleteImageBitmap(context, "rcd9tf2n.jpeg");
			SBAAppSettings.getSubMenu().setCompleteHealInsurance(false);
			SBAAppSettings.getSubMenu().setCompleteDriverLicense(false);
			SBAAppSettings.getSubMenu().setCompletePensionHandbook(false);
			SBAAppSettings.getSubMenu().setCompleteReceipt(false);
			SBAAppSettings.getSubMenu().setCompleteResidentCard(false);
		}
	}

	public static boolean isLanguageSet(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("obvotra", Context.MODE_PRIVATE);
		return prefs.getBoolean("language", false);
	}

	/**
	 * The local value is committed and sent to analytics first. The remote settings object is
	 * updated only when an object id is stored. A remote failure is only logged and recorded, and
	 * the local value stays.
	 */
	public static void setCurrencyCode(Context context, String value) {
		SharedPreferences prefs = context.getSharedPreferences("obvotra", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("currency_code", value);
		editor.commit();
		AnalyticsHelper.setUserCurrency(value);
		if (!AppPreferences.getAppSettingsObjectId(context).isEmpty()) {
			Uri objectUri = Uri.parse(AppPreferences.getAppSettingsObjectId(context));
			com.brivelor.cloud.storage.KiiObject object = com.brivelor.cloud.storage.KiiObject.createByUri(objectUri);
			object.set("currencyCode", value);
			object.save(new TransferAdapter() {
				@Override
				public void onSaveCompleted(int token, final com.brivelor.cloud.storage.KiiObject object, Exception exception) {
					if (exception != null) {
						// An unauthorized failure records an extra marker exception before the
						// original one, so that case can be counted apart in Crashlytics.
						if (exception instanceof UnauthorizedException) {
							FirebaseCrashlytics.getInstance().recordException(new RuntimeException("UnauthorizedException at saveSelectedSource"));
						}
						FirebaseCrashlytics.getInstance().recordException(exception);
						AppLog.logInfo("Kii", exception.getMessage());
					}
					else {
						AppLog.logInfo("Kii", "Success");
					}
				}

			});
		}
	}

	/**
	 * Null gives "". NO_WRAP keeps the output on a single line.
	 */
	@TargetApi(8)
	public static String bitmapToBase64Jpeg(Bitmap bitmap) throws UnsupportedEncodingException {
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] byteArray = baos.toByteArray();
		String base64String = Base64.encodeToString(byteArray, Base64.NO_WRAP);
		return base64String;
	}

	/**
	 * Formatting to minutes and parsing back drops seconds and milliseconds. Example: a Date 125.5
	 * seconds after the epoch returns 120. Returns 0 only if the reparse fails.
	 */
	public static long getUtcEpochSeconds(Date date) {
		SimpleDateFormat out = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
		out.setTimeZone(TimeZone.getTimeZone("UTC"));
		String t = out.format(date);
		try {
			return out.parse(t).getTime() / 1000L;
		}
		catch (ParseException e) {
			AppLog.logError("getTimeIntervalUTC", e.getMessage());
		}
		return 0;
	}

	public static void setCurrencyDate(Context context, String value) {
		SharedPreferences prefs = context.getSharedPreferences("obvotra", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("currency_date", value);
		editor.commit();
	}

	/**
	 * Literal backslash-n sequences in content become real newlines. An empty url shows the fixed
	 * website string. The error code is added on its own line. Both buttons only dismiss the
	 * dialog.
	 */
	public static void showLogonHelpDialog(String content, String url, ErrorDialogInfo errorDialog, final Context context_e, String title) {
		String website = "";
		if (TextUtils.isEmpty(url)) {
			website = ResourceUtil.getFixedString("exdialog_string_1");
		}
		else {
			website = url;
		}
		content = content.replace("\\n", "\n");
		CommonApplication mAppController = (CommonApplication) context_e.getApplicationContext();
		String lang = mAppController.getOptLanguage();
		ParserJson parser = new ParserJson(context_e, lang);
		CommonObject labelObj = parser.getData().logon_help_guide_label;
		labelObj.setText(content + "\n" + errorDialog.code);
		CommonObject btnWebsite = parser.getData().logon_help_seven_web_button;
		btnWebsite.setText(website);
		CommonObject btnCloseObj = parser.getData().logon_help_close_button;
		List<CommonObject> objects = new ArrayList<CommonObject>();
		objects.add(labelObj);
		objects.add(btnWebsite);
		objects.add(btnCloseObj);
		boolean isClose = false;
		if (errorDialog.action == Action.Close) {
			isClose = true;
		}
		final DisplayDialog2 dialog = new DisplayDialog2(context_e, objects, title, isClose);
		dialog.setCancelable(false);
		dialog.setOkListener(new DisplayDialog2.OkListener() {
			@Override
			public void OnClickListener() {
				dialog.dismiss();
			}
		});
		dialog.setCancelListener(new DisplayDialog2.CancelListener() {
			@Override
			public void OnClickListener() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Sets the caller's DateFormat to UTC, and that setting stays on the object. The precision
	 * follows the caller's pattern. A "yyyyMMdd" pattern returns the start of today's UTC day.
	 */
	public static long getUtcNowEpochSeconds(DateFormat outDateFormat) {
		outDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date = new Date();
		String t = outDateFormat.format(date);
		try {
			return outDateFormat.parse(t).getTime() / 1000L;
		}
		catch (ParseException e) {
			AppLog.logError("getTimeUTC", e.getMessage());
		}
		return 0L;
	}

	public static void setCurrencyHour(Context context, String value) {
		SharedPreferences prefs = context.getSharedPreferences("obvotra", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("currency_hour", value);
		editor.commit();
	}

	/**
	 * Checks existence only. Unlike loadImageBitmap it does not decode the file.
	 */
	public static boolean hasImageFile(Context context, String fileName) {
		ContextWrapper wrapper = new ContextWrapper(context.getApplicationContext());
		wrapper.getDir("imageDir", Context.MODE_PRIVATE);
		File file = new File(context.getFilesDir(), fileName);
		return file.exists();
	}

	/**
	 * The milliseconds and offset are fixed text: "13:05:09.000+0000".
	 */
	public static String getGmtTimeString(Context context, Locale locale) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", locale);
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		return dateFormat.format(new Date()) + ".000+0000";
	}

	/**
	 * Same flow as setCurrencyCode, writing the value to the remote "countryCode" field.
	 */
	public static void setCurrencyLanguageCode(Context context, String value) {
		SharedPreferences prefs = context.getSharedPreferences("obvotra", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("currency_language_code", value);
		editor.commit();
		AnalyticsHelper.setUserCountry(value);
		if (!AppPreferences.getAppSettingsObjectId(context).isEmpty()) {
			Uri objectUri = Uri.parse(AppPreferences.getAppSettingsObjectId(context));
			com.brivelor.cloud.storage.KiiObject object = com.brivelor.cloud.storage.KiiObject.createByUri(objectUri);
			object.set("countryCode", value);
			object.save(new TransferAdapter() {

				@Override
				public void onSaveCompleted(int token, final com.brivelor.cloud.storage.KiiObject object, Exception exception) {
					if (exception != null) {
						if (exception instanceof UnauthorizedException) {
							FirebaseCrashlytics.getInstance().recordException(new RuntimeException("UnauthorizedException at saveSelectedSource"));
						}
						FirebaseCrashlytics.getInstance().recordException(exception);
						AppLog.logInfo("Kii", exception.getMessage());
					}
					else {
						AppLog.logInfo("Kii", "Success");
					}
				}

			});
		}
	}

	/**
	 * US grouping and the default of at most three fraction digits: 1234.5678 gives "1,234.568".
	 */
	public static String formatDecimalNumber(double amount_f) {
		NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
		return formatter.format(amount_f);
	}

	/**
	 * Returns 0 when the package cannot be found.
	 */
	public static int getVersionCode() {
		int version = 0;
		Context context = CommonApplication.context;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			version = info.versionCode;
		}
		catch (NameNotFoundException e) {
			AppLog.logError("getVersionCode", e.getMessage());
		}
		return version;
	}

	public static void setCurrencyLanguageName(Context context, String value) {
		SharedPreferences prefs = context.getSharedPreferences("obvotra", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("currency_language_name", value);
		editor.commit();
	}

	public static String formatDateForDetail(String date, String outFormatter) {
		DateFormat inDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		DateFormat outDateFormat = new SimpleDateFormat(outFormatter);
		String date_f = null;
		try {
			date_f = outDateFormat.format(inDateFormat.parse(date));
		}
		catch (ParseException e) {
			AppLog.logError("formatDateForDetailMember", e.getMessage());
		}
		return date_f;
	}

	/**
	 * Keeps the part before the first '_': "1.2.3_qa" gives "1.2.3".
	 */
	public static String getVersionName() {
		String version = "";
		Context context = CommonApplication.context;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			version = info.versionName;
		}
		catch (NameNotFoundException e) {
			AppLog.logError("getVersionName", e.getMessage());
		}
		return version.split("_")[0];
	}

	public static void setCurrencyRate(Context context, String value) {
		SharedPreferences prefs = context.getSharedPreferences("obvotra", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("currency_rate", value);
		editor.commit();
	}

	/**
	 * The input offset must be in the numeric form that 'Z' parses, such as "+0900". The output
	 * uses the device zone. Empty, null or unparsable input gives "".
	 */
	public static String formatIsoDateTime(String time) {
		String date_f = "";
		if ((time == null) || time.isEmpty()) {
			return date_f;
		}
		Date date = null;
		try {
			SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
			date = inFormat.parse(time);
			if (date != null) {
				SimpleDateFormat outFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
				date_f = outFormat.format(date);
			}
		}
		catch (ParseException e) {
			AppLog.logInfo("", e.getMessage());
		}
		return date_f;
	}

	public static String getYearString(Date compareDate) {
		DateFormat currentTimeFormat = new SimpleDateFormat("yyyy", Locale.US);
		return currentTimeFormat.format(compareDate);
	}

	public static void appendUserAgent(WebView webView) {
		webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " " + getUserAgentString2());
	}

	public static Date parseSlashDateTime(String datetime) {
		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		Date date = null;
		try {
			date = inputFormat.parse(datetime);
		}
		catch (ParseException e) {
			AppLog.logInfo("", e.getMessage());
		}
		return date;
	}

	/**
	 * The status is set only on the fallback object, so a parsed response keeps its own.
	 */
	public static LocationDataResponse getLocationResponseOrDefault(String url, int status) {
		LocationDataResponse data = ObvoTraUtils.parseAuthRedirect(url);
		if (data == null) {
			data = new LocationDataResponse();
			data.setStatus(status);
		}
		return data;
	}

	public static void savePrefByKey(Context context, String value, String key) {
		SharedPreferences prefs = context.getSharedPreferences("obvotra", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Commas are stripped before parsing. Non-integers, values beyond int range and null all
	 * format as "0": "1234567" gives "1,234,567", "12.5" gives "0".
	 */
	public static String formatAmountInteger(String amount) {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
		symbols.setGroupingSeparator(',');
		DecimalFormat format = new DecimalFormat("#,##0", symbols);
		int amount_i = parseAmountToInt(amount);
		return format.format(amount_i);
	}

	/**
	 * A response that carries its parameters after '#' is rewritten so they become a query string
	 * that getQueryParameter can read. For example "x#code=1&state=2" becomes "x?code=1&state=2".
	 * The scan stops at the first '?' or '#'. If '?' comes first, nothing is rewritten and
	 * parameters after any later '#' are not read. Every '#' in the string is replaced, not only
	 * the first. Absent parameters come back as null fields. Null or empty input returns null.
	 */
	public static LocationDataResponse parseAuthRedirect(String url) {
		if ((url == null) || url.isEmpty()) {
			return null;
		}
		// Only the character that appears first decides the form of the response, so a '#' inside
		// an existing query is never rewritten.
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c == '?') {
				break;
			}
			else if (c == '#') {
				url = url.replace("#", "?");
				break;
			}
		}
		Uri uri = Uri.parse(url);
		String id_token = uri.getQueryParameter("id_token");
		String code = uri.getQueryParameter("code");
		String cif = uri.getQueryParameter("cif");
		String access_token = uri.getQueryParameter("access_token");
		String ssn_id = uri.getQueryParameter("ssn_id");
		String error = uri.getQueryParameter("error");
		String state = uri.getQueryParameter("state");
		return new LocationDataResponse(id_token, code, cif, access_token, ssn_id, error, state);
	}

	public static void savePrefValueByKey(Context context, String value, String key) {
		SharedPreferences prefs = context.getSharedPreferences("obvotra", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Returns the first visible fragment in list order, or null when none is visible.
	 */
	public static Fragment findVisibleFragment(FragmentManager manager) {
		List<Fragment> fragments = manager.getFragments();
		if (fragments.size() > 0) {
			for (int i = 0; i < fragments.size(); i++) {
				if (fragments.get(i).isVisible()) {
					return fragments.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * The match text is passed to String.split, so it is read as a regular expression. Only the
	 * parts before the first occurrence and between the first and second occurrence are kept.
	 * Newlines become <br> because Html.fromHtml would otherwise fold them into spaces.
	 */
	public static void highlightMatchedText(TextView textView, CommonObject srcObj, CommonObject matchObj) {
		String s = srcObj.getText();
		String m = matchObj.getText();
		// With no occurrence, the plain text and size are applied as setViewText does.
		if (!s.contains(m)) {
			ObvoTraUtils.setViewText(textView, srcObj);
			return;
		}
		String split[] = s.split(m, -1);
		String pre = "";
		String post = "";
		if (split.length > 1) {
			pre = split[0];
			post = split[1];
		}
		else {
			post = split[0];
		}
		s = pre + "<font color='red'>" + m + "</font>" + post;
		s = s.replaceAll("\n", "<br>");
		s = s.trim();
		textView.setText(Html.fromHtml(s), TextView.BufferType.SPANNABLE);
	}

	public static void setDownloadDate(Context context, String value) {
		SharedPreferences prefs = context.getSharedPreferences("obvotra", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("download_date", value);
		editor.commit();
	}

	public static String getOneMonthValue(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("obvotra", Context.MODE_PRIVATE);
		return prefs.getString("1Month", "");
	}

	/**
	 * True when the text holds either parenthesized ideograph U+3231 or U+3232.
	 */
	public static Boolean isSpecialMarkText(String str) {
		return JapaneseStringUtils.containsAny(str, "\u3231", "\u3232");
	}

	public static void applyBebasNeueFont(View view) {
		Typeface bebasNeueFont = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/BebasNeue.otf");
		if (view instanceof TextView) {
			((TextView) view).setTypeface(bebasNeueFont);
		}
	}

	public static String getOneWeekValue(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("obvotra", Context.MODE_PRIVATE);
		return prefs.getString("1Week", "");
	}

	public static void hideKeyboard(View view, Activity activity) {
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Views for languages outside the list keep their current typeface.
	 */
	public static void applyOverpassFontByLanguage(View view, String language) {
		Typeface AppFont = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Overpass_Regular.ttf");
		Typeface tempFont = null;
		if (language.equalsIgnoreCase("en") || language.equalsIgnoreCase("tl") || language.equalsIgnoreCase("pt") || language.equalsIgnoreCase("es") || language.equalsIgnoreCase("id")) {
			tempFont = AppFont;
		}
		if (tempFont != null) {
			if (view instanceof TextView) {
				((TextView) view).setTypeface(tempFont);
			}
			else if (view instanceof Button) {
				((Button) view).setTypeface(tempFont);
			}
		}
	}

	/**
	 * The Locale API can report Indonesian under the legacy code "in", so it is mapped to "id"
	 * before the supported-language check. Any other unsupported language falls back to "en".
	 */
	public static final String getDeviceLanguage() {
		String language = Locale.getDefault().getLanguage();
		if (language.equalsIgnoreCase("in")) {
			return "id";
		}
		if (!AppInfoLoader.supportedLanguages.contains(language)) {
			language = "en";
		}
		return language;
	}

	/**
	 * Requires at least one character. isLetterOrSpace below accepts the empty string.
	 */
	public static boolean isAlphanumeric(String text) {
		Pattern p = Pattern.compile("^[0-9a-zA-Z]+$");
		Matcher m = p.matcher(text);
		return m.matches();
	}

	public static void applyOverpassFont(View view) {
		Typeface AppFont = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Overpass_Regular.ttf");
		if (view instanceof TextView) {
			((TextView) view).setTypeface(AppFont);
		}
		else if (view instanceof Button) {
			((Button) view).setTypeface(AppFont);
		}
	}

	public static Bitmap loadAvatarBitmap(Context context, String fileName) {
		Bitmap thumbnail = null;
		try {
			File filePath = context.getFileStreamPath(fileName);
			FileInputStream fi = new FileInputStream(filePath);
			thumbnail = BitmapFactory.decodeStream(fi);
			if (thumbnail != null) {
				thumbnail = ObvoTraUtils.shrinkBitmapToLimit(thumbnail);
			}
			fi.close();
		}
		catch (FileNotFoundException e) {
			e.getMessage();
		}
		catch (IOException e) {
			AppLog.logError("getAvatar", e.getMessage());
		}
		return thumbnail;
	}

	public static boolean isLetterOrSpace(String text) {
		Pattern p = Pattern.compile("^[a-zA-Z ]*$");
		Matcher m = p.matcher(text);
		if (m.matches()) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Same flow as setCurrencyCode, writing the value to the remote "displayLanguage" field.
	 */
	public static void setLanguageFile(Context context, String value) {
		SharedPreferences prefs = context.getSharedPreferences("obvotra", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("language_file", value);
		editor.commit();
		AnalyticsHelper.setUserLanguage(value);
		if (!AppPreferences.getAppSettingsObjectId(context).isEmpty()) {
			Uri objectUri = Uri.parse(AppPreferences.getAppSettingsObjectId(context));
			com.brivelor.cloud.storage.KiiObject object = com.brivelor.cloud.storage.KiiObject.createByUri(objectUri);
			object.set("displayLanguage", value);
			object.save(new TransferAdapter() {
				@Override
				public void onSaveCompleted(int token, final com.brivelor.cloud.storage.KiiObject object, Exception exception) {
					if (exception != null) {
						if (exception instanceof UnauthorizedException) {
							FirebaseCrashlytics.getInstance().recordException(new RuntimeException("UnauthorizedException at saveSelectedSource"));
						}
						FirebaseCrashlytics.getInstance().recordException(exception);
						AppLog.logInfo("Kii", exception.getMessage());
					}
					else {
						AppLog.logInfo("Kii", "Success");
					}
				}

			});
		}
	}

	public static Bitmap loadAssetBitmap(Context context, String imageName) {
		AssetManager am = context.getAssets();
		Bitmap résultat = null;
		try {
			InputStream is = am.open(imageName);
			résultat = BitmapFactory.decodeStream(is);
		}
		catch (IOException ie) {
		}
		return résultat;
	}

	public static boolean showMenuNotice(CommonApplication mAppController, Activity activity, ParserJson parser, String menuID) {
		return ObvoTraUtils.showMenuButtonDialog(mAppController, activity, parser, menuID, null);
	}

	/**
	 * Same ids as languageIdOf, but the match is case-sensitive. Anything unknown gives 1.
	 */
	public static int getLanguageId() {
		CommonApplication mAppController = CommonApplication.sharedApplication();
		String mLang = mAppController.getOptLanguage().toString();
		int language_id = 1;
		switch (mLang) {
			case "en":
				language_id = 2;
				break;
			case "id":
				language_id = 10;
				break;
			case "pt":
				language_id = 7;
				break;
			case "es":
				language_id = 6;
				break;
			case "tl":
				language_id = 5;
				break;
			case "zh":
				language_id = 3;
				break;
			case "th":
				language_id = 8;
				break;
			case "vi":
				language_id = 9;
				break;
			case "ja":
			default:
				language_id = 1;
				break;
		}
		return language_id;
	}

	/**
	 * A null imageUri falls back to the URI stored in CommonApplication, which is then cleared so
	 * it is used only once. The result is halved while both sides are at least 1024. Example:
	 * 4032x3024 becomes 2016x1512, then 1008x756. A 4000x900 image stays as it is, because one
	 * side is already below 1024.
	 */
	public static Bitmap getCameraImageBitmap(Activity activity, Intent intent, Uri imageUri) {
		try {
			if (imageUri == null) {
				imageUri = CommonApplication.sImageUri;
				CommonApplication.sImageUri = null;
			}
		}
		catch (Exception e) {
			imageUri = CommonApplication.sImageUri;
			CommonApplication.sImageUri = null;
		}
		Bitmap bmp = ObvoTraUtils.loadBitmapFromUri(activity, intent, imageUri);
		if (bmp != null) {
			while (((1024 <= bmp.getWidth()) && (1024 <= bmp.getHeight()))) {
				bmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth() / 2, bmp.getHeight() / 2, true);
			}
		}
		return bmp;
	}

	/**
	 * Returns true only when the entry with this id has showButton "NO", has start, end and
	 * messages, and the current time lies in [start, end]. Both bounds are inclusive, because only
	 * before() and after() exclude. Times are read as "yyyy/MM/dd HH:mm:ss" in Asia/Tokyo whatever
	 * the device zone is. An entry missing any of those fields is skipped and the search goes on
	 * to later entries. menuID must not be null.
	 */
	public static boolean showMenuButtonDialog(CommonApplication mAppController, Activity activity, ParserJson parser, String menuID, View.OnClickListener onClickListener) {
		AppInfo appInfo = AppInfo.getInstant();
		List<GsonHelper.ResponseMenuButtonInfo> menuButtonInfoList = appInfo.getMenuButtonInfoList();
		if (menuButtonInfoList == null) {
			return false;
		}
		for (int i = 0; i < menuButtonInfoList.size(); i++) {
			GsonHelper.ResponseMenuButtonInfo menuBtn = menuButtonInfoList.get(i);
			if (menuBtn == null || menuBtn.getId() == null || menuBtn.getShowButton() == null) {
				continue;
			}
			if ((menuID).equals(menuBtn.getId())) {
				if (menuBtn.getShowButton().equalsIgnoreCase("NO")) {
					if (menuBtn.getHideStartTime() != null && menuBtn.getHideEndTime() != null && menuBtn.getMessages() != null) {
						SimpleDateFormat formatterUTC = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
						formatterUTC.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
						Date today = new Date();
						Date dateFrom = null;
						Date dateTo = null;
						try {
							dateFrom = formatterUTC.parse(menuBtn.getHideStartTime());
							dateTo = formatterUTC.parse(menuBtn.getHideEndTime());
							String show = menuBtn.getShowButton();
							String lang = mAppController.getOptLanguage();
							String message = ObvoTraUtils.getMenuMessageForLanguage(menuBtn, lang);
							if (today.before(dateFrom) || today.after(dateTo)) {
								return false;
							}
							else {
								// "m1" gets no dialog here; showMenuNoticeForM1 decides its
								// handling, while this method still reports it as hidden.
								if (!menuID.equals("m1")) {
									DialogUtil.showMenuButtonInfo(activity, parser, message, onClickListener);
								}
								return true;
							}
						}
						catch (ParseException e) {
							AppLog.logInfo("showDialogMenuButtonInfo", e.getMessage());
							return false;
						}
					}
				}
			}
		}
		return false;
	}

	public static void markEditTextError(EditText edt) {
		edt.setBackgroundResource(R.drawable.background_radius_red_edittext);
	}

	public static Bitmap rotateBitmapByDegrees(Bitmap source, float angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}

	public static byte[] getBytesFromImage(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
		byte[] byteArray = stream.toByteArray();
		AppLog.logInfo("getBytesFromImage", "size = " + byteArray.length);
		return byteArray;
	}

	/**
	 * Uses the same hide-window test as showMenuButtonDialog but only for "m1", and always returns
	 * true once inside the window. On any screen other than MainActivity and SplashActivity, the
	 * session is cleared and the app restarted when a language and a currency language code are
	 * both stored. Otherwise the maintenance dialog is shown. In MainActivity the restart happens
	 * unless tab 1 is showing. SplashActivity always gets the dialog.
	 */
	public static boolean showMenuNoticeForM1(CommonApplication mAppController, Activity activity, ParserJson parser, View.OnClickListener onClickListener) {
		AppPreferences2 appPref;
		AppInfo appInfo = AppInfo.getInstant();
		List<GsonHelper.ResponseMenuButtonInfo> menuButtonInfoList = appInfo.getMenuButtonInfoList();
		if (menuButtonInfoList == null) {
			return false;
		}
		for (int i = 0; i < menuButtonInfoList.size(); i++) {
			GsonHelper.ResponseMenuButtonInfo menuBtn = menuButtonInfoList.get(i);
			if (menuBtn == null || menuBtn.getId() == null || menuBtn.getShowButton() == null) {
				continue;
			}
			if ("m1".equals(menuBtn.getId())) {
				if (menuBtn.getShowButton().equalsIgnoreCase("NO")) {
					if (menuBtn.getHideStartTime() != null && menuBtn.getHideEndTime() != null && menuBtn.getMessages() != null) {
						SimpleDateFormat formatterUTC = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
						formatterUTC.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
						Date today = new Date();
						Date dateFrom = null;
						Date dateTo = null;
						try {
							dateFrom = formatterUTC.parse(menuBtn.getHideStartTime());
							dateTo = formatterUTC.parse(menuBtn.getHideEndTime());
							String lang = mAppController.getOptLanguage();
							String message = ObvoTraUtils.getMenuMessageForLanguage(menuBtn, lang);
							if (today.before(dateFrom) || today.after(dateTo)) {
								return false;
							}
							appPref = new AppPreferences2(activity);
							if (!(activity instanceof MainActivity) && !(activity instanceof SplashActivity)) {
								if ((ObvoTraUtils.isLanguageSet(activity) && (ObvoTraUtils.getCurrencyLanguageCode(activity).length() > 0))) {
									ObvoTraUtils.clearSessionAndRestart(activity, appPref);
									return true;
								}
								else {
									DialogUtil.showMaintenanceDialog(activity, mAppController, parser, message, onClickListener);
									return true;
								}
							}
							else {
								if ((activity instanceof MainActivity) && (((MainActivity) activity).getPositionTab() != 1)) {
									ObvoTraUtils.clearSessionAndRestart(activity, appPref);
									return true;
								}
								else {
									DialogUtil.showMaintenanceDialog(activity, mAppController, parser, message, onClickListener);
									return true;
								}
							}
						}
						catch (ParseException e) {
							AppLog.logInfo("showDialogMenuButtonInfo", e.getMessage());
							return false;
						}
					}
				}
			}
		}
		return false;
	}

	public static void setLanguageFlag(Context context, boolean value) {
		SharedPreferences prefs = context.getSharedPreferences("obvotra", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putBoolean("language", value);
		editor.commit();
	}

	/**
	 * A fragment is not added when one of the same class is already in the list, even if its
	 * arguments differ. The title is used both as the fragment tag and as the back stack name.
	 */
	public static void addFragmentSlideUp(FragmentManager fragmentMn, FragmentTransaction transaction, Fragment fragment, String title) {
		AppLog.logInfo("addFragmentAnimationUp", fragment.getClass().getName());
		boolean isAddNew = true;
		List<Fragment> fragments = fragmentMn.getFragments();
		for (Fragment frag : fragments) {
			if ((frag != null) && fragment.getClass().getName().equals(frag.getClass().getName())) {
				isAddNew = false;
				break;
			}
		}
		if (isAddNew) {
			transaction.setCustomAnimations(R.anim.fragment_in_left, R.anim.fragment_out_right, R.anim.fragment_in_right, R.anim.fragment_out_left);
			transaction.add(R.id.container, fragment, title);
			transaction.addToBackStack(title);
			transaction.commitAllowingStateLoss();
		}
	}

	public static Bitmap loadCardTypeBitmap(Context context, String fileName) {
		Bitmap thumbnail = null;
		try {
			File filePath = context.getFileStreamPath(fileName);
			FileInputStream fi = new FileInputStream(filePath);
			thumbnail = BitmapFactory.decodeStream(fi);
			if (thumbnail == null) {
				return null;
			}
			thumbnail = ObvoTraUtils.compressCardImage(thumbnail);
			fi.close();
		}
		catch (FileNotFoundException e) {
			AppLog.logInfo("getCardType", e.getMessage());
		}
		catch (IOException e) {
			AppLog.logInfo("getCardType", e.getMessage());
		}
		return thumbnail;
	}

	public static boolean isTextViewValueEqual(TextView textView, CommonObject temp) {
		if (temp == null) {
			AppLog.logInfo("setValueTextView", "null=" + temp);
			return false;
		}
		return textView.getText().toString().equals(temp.getText());
	}

	public static void setVersionRenewalFlag(Context context, boolean value) {
		SharedPreferences prefs = context.getSharedPreferences("obvotra", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putBoolean("checkversionrenewal", value);
		editor.commit();
	}

	/**
	 * Same duplicate rule as addFragmentSlideUp, with the up/down animation set.
	 */
	public static void addFragmentFadeUp(FragmentManager fragmentMn, FragmentTransaction transaction, Fragment fragment, String title) {
		AppLog.logInfo("addFragmentAnimationUp", fragment.getClass().getName());
		boolean isAddNew = true;
		List<Fragment> fragments = fragmentMn.getFragments();
		for (Fragment frag : fragments) {
			if ((frag != null) && fragment.getClass().getName().equals(frag.getClass().getName())) {
				isAddNew = false;
				break;
			}
		}
		if (isAddNew) {
			transaction.setCustomAnimations(R.anim.fragment_in_up, R.anim.fragment_out_up, R.anim.fragment_stay, R.anim.fragment_in_down);
			transaction.add(R.id.container, fragment, title);
			transaction.addToBackStack(title);
			transaction.commitAllowingStateLoss();
		}
	}

	public static String getCountryCode(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("obvotra", Context.MODE_PRIVATE);
		return prefs.getString("country_code", "");
	}

	/**
	 * Requires at least one ASCII digit.
	 */
	public static boolean isDigitsOnly(String text) {
		Pattern p = Pattern.compile("^[0-9]+$");
		Matcher m = p.matcher(text);
		if (m.matches()) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Unlike applyOverpassFontByLanguage, languages outside the list get DEFAULT_BOLD rather than
	 * being left alone.
	 */
	public static void applyFontByLanguage(View view, String language) {
		Typeface AppFont = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Overpass_Regular.ttf");
		Typeface tempFont = Typeface.DEFAULT_BOLD;
		if (language.equalsIgnoreCase("en") || language.equalsIgnoreCase("tl") || language.equalsIgnoreCase("pt") || language.equalsIgnoreCase("es") || language.equalsIgnoreCase("id")) {
			tempFont = AppFont;
		}
		if (tempFont != null) {
			if (view instanceof TextView) {
				((TextView) view).setTypeface(tempFont);
			}
			else if (view instanceof Button) {
				((Button) view).setTypeface(tempFont);
			}
		}
	}

	public static void replaceFragmentSlide(FragmentTransaction transaction, Fragment fragment, String title, int layout) {
		transaction.setCustomAnimations(R.anim.fragment_in_left, R.anim.fragment_out_right, R.anim.fragment_in_right, R.anim.fragment_out_left);
		transaction.add(layout, fragment, title);
		transaction.addToBackStack(title);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * "ja" and "en" are handled apart from the table. Any language outside the table gives "".
	 */
	public static String getLanguageFontCode(String language) {
		String code = "jp";
		if (!language.equalsIgnoreCase("en")) {
			if (language.equalsIgnoreCase("tl")) {
				code = "ph";
			}
			else if (language.equalsIgnoreCase("zh")) {
				code = "cnk";
			}
			else if (language.equalsIgnoreCase("pt")) {
				code = "pt";
			}
			else if (language.equalsIgnoreCase("es")) {
				code = "es";
			}
			else if (language.equalsIgnoreCase("th")) {
				code = "ti";
			}
			else if (language.equalsIgnoreCase("vi")) {
				code = "vi";
			}
			else if (language.equalsIgnoreCase("id")) {
				code = "id";
			}
			else if (language.equalsIgnoreCase("ja")) {
				code = "jp";
			}
			else {
				code = "";
			}
		}
		else {
			code = "en";
		}
		return code;
	}

	/**
	 * True when the whole string is letters and spaces, or when it is digits only. Mixed strings
	 * are false, for example "ab12". The empty string is true through isLetterOrSpace.
	 */
	public static boolean isLetterOrDigits(String text) {
		boolean letter = isLetterOrSpace(text);
		if (letter) {
			return true;
		}
		boolean number = isDigitsOnly(text);
		if (number) {
			return true;
		}
		return false;
	}

	/**
	 * The size must be an integer string, since "14.5" throws NumberFormatException. It is applied
	 * in dip, so the user's font scale does not change it.
	 */
	public static void setViewText(final View view, final CommonObject temp) {
		if (temp == null) {
			AppLog.logInfo("setTextView", "null=" + temp);
			return;
		}
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			String text = (temp.getText() != null) ? temp.getText() : "";
			textView.setText(text);
			int size = Integer.parseInt(temp.getSize());
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		}
		else if (view instanceof Button) {
			Button button = (Button) view;
			String text = (temp.getText() != null) ? temp.getText() : "";
			button.setText(text);
			int size = Integer.parseInt(temp.getSize());
			button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		}
	}

	/**
	 * Decodes in two passes. The first reads only the bounds to pick a sample size against the
	 * screen size, and the second decodes for real. The stream is opened again because the first
	 * pass consumes it. Any failure falls back to the "data" extra of the intent, the small bitmap
	 * a camera intent may return.
	 */
	public static Bitmap loadBitmapFromUri(Activity activity, Intent intent, Uri imageUri) {
		Bitmap bitmap = null;
		ContentResolver mResolver = activity.getContentResolver();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		DisplayMetrics metrics = new DisplayMetrics();
		(activity.getWindowManager()).getDefaultDisplay().getMetrics(metrics);
		int h = metrics.heightPixels;
		int w = metrics.widthPixels;
		try {
			InputStream inputStream = mResolver.openInputStream(imageUri);
			BitmapFactory.decodeStream(inputStream, null, opts);
			// Example: a 4000x3000 photo on a 1080x1920 screen gives max(3, 1) = 3. BitmapFactory
			// rounds this down to a power of two, so the image decodes at half size. An image
			// smaller than the screen gives 0, which the decoder treats as 1.
			int sampleSize = Math.max(opts.outWidth / w, opts.outHeight / h);
			opts.inSampleSize = sampleSize;
			opts.inJustDecodeBounds = false;
			inputStream = mResolver.openInputStream(imageUri);
			bitmap = BitmapFactory.decodeStream(inputStream, null, opts);
		}
		catch (Exception e) {
			Bundle extras = intent.getExtras();
			bitmap = (Bitmap) extras.get("data");
		}
		try {
			Matrix mtx = new Matrix();
			String[] orientationColumn = {MediaStore.Images.Media.DATA};
			// EXIF orientation is read from the file path in the MediaStore DATA column, so this
			// only works for URIs that the MediaStore can resolve to a path. Other URIs fail here
			// and the bitmap is returned unrotated.
			Cursor cur = activity.getContentResolver().query(imageUri, orientationColumn, null, null, null);
			try {
				if (cur.moveToFirst()) {
					try {
						ExifInterface ei = new ExifInterface(cur.getString(0));
						int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
						switch (orientation) {
							case ExifInterface.ORIENTATION_NORMAL:
								break;
							case ExifInterface.ORIENTATION_ROTATE_90:
								mtx.postRotate(90);
								break;
							case ExifInterface.ORIENTATION_ROTATE_180:
								// Scaling by -1 on both axes equals a 180-degree rotation.
								mtx.postScale(-1, -1);
								break;
							case ExifInterface.ORIENTATION_ROTATE_270:
								mtx.postRotate(270);
								break;
							case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
								mtx.postScale(-1, 1);
								break;
							case ExifInterface.ORIENTATION_FLIP_VERTICAL:
								mtx.postScale(1, -1);
								break;
							case ExifInterface.ORIENTATION_TRANSPOSE:
								mtx.postRotate(90);
								mtx.postScale(1, -1);
								break;
							case ExifInterface.ORIENTATION_TRANSVERSE:
								mtx.postRotate(270);
								mtx.postScale(1, -1);

						}
					}
					catch (IOException e) {
						AppLog.logInfo("adjustBitmap", e.toString());
					}
					finally {
						cur.close();
					}
				}
				// A new bitmap is created only when some rotation or flip was recorded. A null
				// cursor or a null bitmap ends in the NullPointerException handler and returns the
				// bitmap as decoded.
				if (!mtx.isIdentity()) {
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, true);
				}
			}
			catch (NullPointerException e) {
				AppLog.logInfo("adjustBitmap", e.toString());
			}
		}
		catch (IllegalArgumentException e) {
			AppLog.logInfo("adjustBitmap", e.toString());
		}
		return bitmap;
	}

	public static String getCurrencyCode(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("obvotra", Context.MODE_PRIVATE);
		return prefs.getString("currency_code", "");
	}

	/**
	 * The round trip rejects values that lenient parsing would accept by rolling over or by
	 * reading different padding. Under "MM/dd", "13/01" parses into the next year but formats
	 * differently, and "1/5" formats back as "01/05", so both return false.
	 */
	public static boolean isValidDateFormat(String format, String value) {
		Date date = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			date = sdf.parse(value);

			if (!value.equals(sdf.format(date))) {
				date = null;
			}
		}
		catch (ParseException ex) {
			AppLog.logError("isValidDateFormat", ex.getMessage());
		}
		return date != null;
	}

	/**
	 * Links are collected before the loop, so replacing spans while iterating is not affected.
	 * LinkMovementMethod is needed for ClickableSpan to receive taps.
	 */
	public static void setHtmlTextWithLinks(final Activity activity, TextView textView, String html) {
		Spanned htmlSpanned = Html.fromHtml(html);
		SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(htmlSpanned);
		URLSpan[] uRLSpans = mSpannableStringBuilder.getSpans(0, htmlSpanned.length(), URLSpan.class);
		for (final URLSpan span : uRLSpans) {
			replaceUrlSpanWithClick(activity, mSpannableStringBuilder, span);
		}
		textView.setText(mSpannableStringBuilder);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public static Bitmap fixBitmapOrientation(Context context, Bitmap bmp) {
		return analyzeAndRotateBitmap(context, bmp, false);
	}

	public static String getCurrencyDate(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("obvotra", Context.MODE_PRIVATE);
		return prefs.getString("currency_date", "");
	}

	/**
	 * Returns null when the password passes. Otherwise it returns the U_CO_0030005 error: length
	 * outside 6 to 32, digits only, or a character rejected by isAllowedCharset.
	 */
	public static ErrorDialogInfo validateUserPassword(String sPass, Context context) {
		if (!((sPass.length() >= 6) && (sPass.length() <= 32)) || ObvoTraUtils.isDigitsOnly(sPass) || !JapaneseStringUtils.isAllowedCharset(sPass)) {
			return ErrorHandler2.findSevenError(context, "U_CO_0030005");
		}
		return null;
	}

	public static void setViewTextNoSize(final View view, final CommonObject temp) {
		if (temp == null) {
			AppLog.logInfo("setTextView", "null=" + temp);
			return;
		}
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			String text = (temp.getText() != null) ? temp.getText() : "";
			textView.setText(text);
		}
		else if (view instanceof Button) {
			Button button = (Button) view;
			String text = (temp.getText() != null) ? temp.getText() : "";
			button.setText(text);
		}
	}

	/**
	 * Portrait and square input gets an identity matrix and keeps its size. Landscape input is
	 * rotated to portrait and scaled so that its new width equals the display width.
	 * isCameraBitmap does not affect the result.
	 */
	public static Bitmap analyzeAndRotateBitmap(Context context, Bitmap bmp, boolean isCameraBitmap) {
		AppLog.logInfo("analyzeBitmap", "DeviceName = " + Build.MANUFACTURER);
		int wOrg = bmp.getWidth();
		int hOrg = bmp.getHeight();
		AppLog.logInfo("analyzeBitmap", "wOrg x hOrg  = " + wOrg + " x " + hOrg);
		WindowManager w = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
		Point size = new Point();
		w.getDefaultDisplay().getSize(size);
		int wDisplay = size.x;
		Matrix mat = new Matrix();
		mat.reset();
		// Landscape images are turned upright and scaled to the display width
		if (wOrg > hOrg) {
			mat.postRotate(90, 0, 0);
			// Worked example: a 4000x3000 image on a display 1080 px wide. Rotating 90 degrees
			// about the origin moves the image to x in [-3000, 0]. Scaling by 1080/3000 = 0.36
			// gives x in [-1080, 0] and y in [0, 1440]. Translating by hOrg * ratio = 1080 brings
			// it back to x in [0, 1080], so the result is 1080x1440.
			float ratio = (float) wDisplay / (float) hOrg;
			mat.postScale(ratio, ratio);
			mat.postTranslate(hOrg * ratio, 0);
		}
		AppLog.logInfo("analyzeBitmap", "Finaly mat is " + mat.toString());
		return applyMatrixToBitmap(bmp, mat);
	}

	public static String getCurrencyHour(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("obvotra", Context.MODE_PRIVATE);
		return prefs.getString("currency_hour", "");
	}

	/**
	 * The checks run in a fixed order and the first failure wins. Length comes first (6 to 32),
	 * then "only letters and spaces or only digits", then "anything outside ASCII letters and
	 * digits". Passing all three means the password mixes at least one letter with at least one
	 * digit. Reuse of the current password is checked after those rules. The confirmation is
	 * compared last and skipped when sPassConf is null.
	 */
	public static ErrorDialogInfo validateNewPassword(String sPassNew, String sPassConf, String sPassCur, Context context) {
		if (sPassNew.length() < 6) {
			return ErrorHandler2.findSevenError(context, "U_CO_0030006");
		}
		else if (sPassNew.length() > 32) {
			return ErrorHandler2.findSevenError(context, "U_CO_0030006");
		}
		else if (ObvoTraUtils.isLetterOrDigits(sPassNew)) {
			return ErrorHandler2.findSevenError(context, "U_CO_0030006");
		}
		else if (!ObvoTraUtils.isAlphanumeric(sPassNew)) {
			return ErrorHandler2.findSevenError(context, "U_CO_0030006");
		}
		else if (sPassCur.equals(sPassNew)) {
			return ErrorHandler2.findSevenError(context, "U_CO_0030007");
		}
		if ((sPassConf != null) && !sPassConf.equals(sPassNew)) {
			return ErrorHandler2.findSevenError(context, "U_CO_0030008");
		}
		return null;
	}

	public static void setTextOrEmpty(TextView textView, String text) {
		if ((text != null) && !text.isEmpty()) {
			textView.setText(text);
		}
		else {
			textView.setText("");
		}
	}

	public static byte[] bitmapToJpegBytesLowQuality(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 10, stream);
		byte[] byteArray = stream.toByteArray();
		return byteArray;
	}

	public static String getCurrencyLanguageCode(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("obvotra", Context.MODE_PRIVATE);
		return prefs.getString("currency_language_code", "");
	}

	/**
	 * Counts only U+0020 spaces, not tabs.
	 */
	public static Integer countSpaces(String text) {
		Pattern pattern = Pattern.compile(" ");
		Matcher matcher = pattern.matcher(text);
		Integer count = 0;
		if (matcher.find()) {
			count++;
			while (matcher.find()) {
				count++;
			}
		}
		return count;
	}

	public static void setViewTextOnly(final View view, final CommonObject temp) {
		if (temp == null) {
			AppLog.logInfo("setTextView", "null=" + temp);
			return;
		}
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			String text = (temp.getText() != null) ? temp.getText() : "";
			textView.setText(text);
		}
		else if (view instanceof Button) {
			Button button = (Button) view;
			String text = (temp.getText() != null) ? temp.getText() : "";
			button.setText(text);
		}
	}

	public static boolean isSameDate(String source, String target, SimpleDateFormat dateFormat) {
		Date startDate = null, endDate = null;
		try {
			startDate = dateFormat.parse(source);
			endDate = dateFormat.parse(target);
		}
		catch (ParseException e) {
			AppLog.logError("booleanCompareDate", e.getMessage());
		}
		if (startDate.compareTo(endDate) == 0) {
			return true;
		}
		return false;
	}

	public static String getCurrencyLanguageName(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("obvotra", Context.MODE_PRIVATE);
		return prefs.getString("currency_language_name", "");
	}

	/**
	 * The dialog is built on the UI thread so this can be called from any thread. OK always clears
	 * the logon flag. Only returnToMain then restarts MainActivity with a cleared task.
	 */
	private static void showLogOffDialog(final Activity activity, final boolean returnToMain) {
		if (activity == null) {
			return;
		}
		CommonApplication mAppController = (CommonApplication) activity.getApplication();
		final ParserJson parser = new ParserJson(activity, mAppController.getOptLanguage());
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final ConfirmDialog dialog = new ConfirmDialog(activity, parser.getData().log_off_dialog.getText());
				dialog.setOkListener(new ConfirmDialog.OkListener() {
					@Override
					public void onClick() {
						new AppPreferences2(activity).setAppLogon(false);
						dialog.dismiss();
						if (returnToMain) {
							Intent intent = new Intent(activity, MainActivity.class);
							intent.putExtra("IS_PUSH_SHOW", true);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
							activity.startActivity(intent);
							activity.overridePendingTransition(R.anim.fragment_out_down, R.anim.fragment_in_down);
							CommonApplication.clearObserver();
						}
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * Click flags are reset first. Session teardown runs only while logged on. MainActivity is
	 * then started with the task cleared, so no earlier screen stays on the back stack.
	 */
	private static void clearSessionAndRestart(Activity activity, AppPreferences2 appPref) {
		CommonApplication.isClickButtonMenu = 0;
		CommonApplication.intClickExportPDF = 0;
		CommonApplication.isClickSendMoney = false;
		CommonApplication.isClickAddUser = false;
		CommonApplication.isClickDebit = false;
		CommonApplication.isClickExportPDF = false;
		CommonApplication.isClickLogon = false;
		CommonApplication.isClickBDOLimitAmt = false;
		CommonApplication.isClickMoneyTransfer = false;
		if (appPref.isAppLogon()) {
			appPref.setAppLogon(false);
			LogonApi.clearLocalSession();
			AzureLogonManager.logOff();
		}
		Intent intent = new Intent(activity, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.fragment_out_down, R.anim.fragment_in_down);
		CommonApplication.clearObserver();
	}

	/**
	 * GONE keeps the hidden view from taking layout space. The old text is not cleared.
	 */
	public static void setViewTextOrHide(TextView textView, String text) {
		if ((text != null) && !text.isEmpty()) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(text);
		}
		else {
			textView.setVisibility(View.GONE);
		}
	}

	/**
	 * Accepts '-' or '/' as the date separator, and the text must include milliseconds, for
	 * example "yyyy-MM-dd HH:mm:ss.SSS". Both bounds are exclusive.
	 */
	public static boolean isNowInRange(String fromDate, String toDate) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
		Date now = new Date();
		Date minDate = null, maxDate = null;
		try {
			minDate = dateFormat.parse(fromDate.replace("-", "/"));
			maxDate = dateFormat.parse(toDate.replace("-", "/"));
		}
		catch (ParseException e) {
			AppLog.logError("checkDate", e.getMessage());
		}
		return ((now.after(minDate)) && (now.before(maxDate)));
	}

	public static String getCurrencyRate(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("obvotra", Context.MODE_PRIVATE);
		// Unlike the other getters, the default is "0" so that callers can parse it as a number.
		return prefs.getString("currency_rate", "0");
	}

	/**
	 * HTML in the text is rendered. The size rules are as in setViewText.
	 */
	public static void setViewHtmlText(final View view, final CommonObject temp) {
		if (temp == null) {
			AppLog.logInfo("setTextViewWithHtml", "null=" + temp);
			return;
		}
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			CharSequence text = (temp.getText() != null) ? Html.fromHtml(temp.getText()) : "";
			textView.setText(text);
			int size = Integer.parseInt(temp.getSize());
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		}
		else if (view instanceof Button) {
			Button button = (Button) view;
			CharSequence text = (temp.getText() != null) ? Html.fromHtml(temp.getText()) : "";
			button.setText(text);
			int size = Integer.parseInt(temp.getSize());
			button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		}
	}

	/**
	 * Only the first set completion flag in this order is tested: driver license, health
	 * insurance, pension handbook, passport, resident card, receipt. The method returns true when
	 * any image of another document exists. For two-sided images, isCompleteInsurancercFront picks
	 * the front or back file. Existence is tested by decoding through loadImageBitmap, so an
	 * unreadable file counts as absent. Non-Japanese settings always return false.
	 */
	public static boolean hasRequiredDocuments(Context context, boolean isCompleteInsurancercFront) {
		if (!SBAAppSettings.isJapanese()) {
			return false;
		}
		if (SBAAppSettings.getSubMenu().isCompleteDriverLicense()) {
			if ((isCompleteInsurancercFront && ObvoTraUtils.loadImageBitmap(context, "hi9ct01f.jpeg") != null)
				|| (!isCompleteInsurancercFront && ObvoTraUtils.loadImageBitmap(context, "hi9ct01b.jpeg") != null)
				|| (ObvoTraUtils.loadImageBitmap(context, "hic43f1n.jpeg") != null) || (ObvoTraUtils.loadImageBitmap(context, "rdc43f1n.jpeg") != null)
				|| (ObvoTraUtils.loadImageBitmap(context, "nb9ct01b1.jpeg") != null) || (ObvoTraUtils.loadImageBitmap(context, "pp9ct01b1.jpeg") != null)
				|| (ObvoTraUtils.loadImageBitmap(context, "rcd9tf2n.jpeg") != null)) {
				return true;
			}
		}
		else if (SBAAppSettings.getSubMenu().isCompleteHealInsurance()) {
			if ((isCompleteInsurancercFront && ObvoTraUtils.loadImageBitmap(context, "dl9ct01f.jpeg") != null)
				|| (!isCompleteInsurancercFront && ObvoTraUtils.loadImageBitmap(context, "dl9ct01b.jpeg") != null)
				|| (ObvoTraUtils.loadImageBitmap(context, "rdc43f1n.jpeg") != null) || (ObvoTraUtils.loadImageBitmap(context, "nb9ct01b1.jpeg") != null)
				|| (ObvoTraUtils.loadImageBitmap(context, "pp9ct01b1.jpeg") != null) || (ObvoTraUtils.loadImageBitmap(context, "rcd9tf2n.jpeg") != null)) {
				return true;
			}
		}
		else if (SBAAppSettings.getSubMenu().isCompletePensionHandbook()) {
			if ((isCompleteInsurancercFront && ObvoTraUtils.loadImageBitmap(context, "hi9ct01f.jpeg") != null)
				|| (!isCompleteInsurancercFront && ObvoTraUtils.loadImageBitmap(context, "hi9ct01b.jpeg") != null)
				|| (ObvoTraUtils.loadImageBitmap(context, "rdc43f1n.jpeg") != null) || (isCompleteInsurancercFront && ObvoTraUtils.loadImageBitmap(context, "dl9ct01f.jpeg") != null)
				|| (!isCompleteInsurancercFront && ObvoTraUtils.loadImageBitmap(context, "dl9ct01b.jpeg") != null) || (ObvoTraUtils.loadImageBitmap(context, "pp9ct01b1.jpeg") != null)
				|| (ObvoTraUtils.loadImageBitmap(context, "rcd9tf2n.jpeg") != null) || (ObvoTraUtils.loadImageBitmap(context, "hic43f1n.jpeg") != null)) {
				return true;
			}
		}
		else if (SBAAppSettings.getSubMenu().isCompletePassport()) {
			if ((isCompleteInsurancercFront && ObvoTraUtils.loadImageBitmap(context, "hi9ct01f.jpeg") != null)
				|| (!isCompleteInsurancercFront && ObvoTraUtils.loadImageBitmap(context, "hi9ct01b.jpeg") != null)
				|| (ObvoTraUtils.loadImageBitmap(context, "rdc43f1n.jpeg") != null) || (isCompleteInsurancercFront && ObvoTraUtils.loadImageBitmap(context, "dl9ct01f.jpeg") != null)
				|| (!isCompleteInsurancercFront && ObvoTraUtils.loadImageBitmap(context, "dl9ct01b.jpeg") != null) || (ObvoTraUtils.loadImageBitmap(context, "nb9ct01b1.jpeg") != null)
				|| (ObvoTraUtils.loadImageBitmap(context, "rcd9tf2n.jpeg") != null) || (ObvoTraUtils.loadImageBitmap(context, "hic43f1n.jpeg") != null)) {
				return true;
			}
		}
		else if (SBAAppSettings.getSubMenu().isCompleteResidentCard()) {
			if ((isCompleteInsurancercFront && ObvoTraUtils.loadImageBitmap(context, "dl9ct01f.jpeg") != null)
				|| (!isCompleteInsurancercFront && ObvoTraUtils.loadImageBitmap(context, "dl9ct01b.jpeg") != null)
				|| (isCompleteInsurancercFront && ObvoTraUtils.loadImageBitmap(context, "hi9ct01f.jpeg") != null)
				|| (!isCompleteInsurancercFront && ObvoTraUtils.loadImageBitmap(context, "hi9ct01b.jpeg") != null) || (ObvoTraUtils.loadImageBitmap(context, "nb9ct01b1.jpeg") != null)
				|| (ObvoTraUtils.loadImageBitmap(context, "pp9ct01b1.jpeg") != null) || (ObvoTraUtils.loadImageBitmap(context, "rcd9tf2n.jpeg") != null)
				|| (ObvoTraUtils.loadImageBitmap(context, "hic43f1n.jpeg") != null)) {
				return true;
			}
		}
		else if (SBAAppSettings.getSubMenu().isCompleteReceipt()) {
			if ((isCompleteInsurancercFront && ObvoTraUtils.loadImageBitmap(context, "dl9ct01f.jpeg") != null)
				|| (!isCompleteInsurancercFront && ObvoTraUtils.loadImageBitmap(context, "dl9ct01b.jpeg") != null)
				|| (isCompleteInsurancercFront && ObvoTraUtils.loadImageBitmap(context, "hi9ct01f.jpeg") != null)
				|| (!isCompleteInsurancercFront && ObvoTraUtils.loadImageBitmap(context, "hi9ct01b.jpeg") != null) || (ObvoTraUtils.loadImageBitmap(context, "rdc43f1n.jpeg") != null)
				|| (ObvoTraUtils.loadImageBitmap(context, "nb9ct01b1.jpeg") != null) || (ObvoTraUtils.loadImageBitmap(context, "pp9ct01b1.jpeg") != null)
				|| (ObvoTraUtils.loadImageBitmap(context, "hic43f1n.jpeg") != null)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Formatting to "yyyyMMdd" and parsing back leaves midnight of today in the device zone.
	 */
	public static Date getTodayDate() {
		Date currentDate = null;
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		String cDate = fmt.format(new Date());
		try {
			currentDate = fmt.parse(cDate);
		}
		catch (ParseException e) {
			AppLog.logError("getCurrentDate", e.getMessage());
		}
		return currentDate;
	}

	/**
	 * Nothing changes when the text is null. The size must be an integer string.
	 */
	public static void setUnderlinedText(final TextView textView, final CommonObject temp) {
		if (temp == null) {
			AppLog.logInfo("setTextView", "null=" + temp);
			return;
		}
		if (temp.getText() != null) {
			SpannableString mSpannableString = new SpannableString(temp.getText());
			mSpannableString.setSpan(new UnderlineSpan(), 0, temp.getText().length(), 0);
			int size = Integer.parseInt(temp.getSize());
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
			textView.setText(mSpannableString);
		}
	}

	/**
	 * Exact, case-sensitive match against the single entry "PHP".
	 */
	public static boolean isInPhpList(String code) {
		if (getPhpList().contains(code)) {
			return true;
		}
		return false;
	}

	/**
	 * The new span keeps the original range and flags. The URLSpan is removed so that only this
	 * handler opens the link.
	 */
	private static void replaceUrlSpanWithClick(final Activity activity, SpannableStringBuilder mSpannableStringBuilder, final URLSpan span) {
		int strart = mSpannableStringBuilder.getSpanStart(span);
		int end = mSpannableStringBuilder.getSpanEnd(span);
		int flag = mSpannableStringBuilder.getSpanFlags(span);
		ClickableSpan clickable = new ClickableSpan() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(span.getURL()));
				activity.startActivity(intent);
			}
		};
		mSpannableStringBuilder.setSpan(clickable, strart, end, flag);
		mSpannableStringBuilder.removeSpan(span);
	}

	public static String getNowDateTimeText() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date now = new Date();
		String strDate = simpleDateFormat.format(now);
		return strDate;
	}

	/**
	 * Returns null if either bitmap is null. The overlay is stretched to the base size. An alpha
	 * of 153 of 255 gives about 60% opacity.
	 */
	public static Bitmap drawFrameOverlay(Bitmap bitmap, Bitmap diamond, int color) {
		if ((bitmap == null) || (diamond == null)) {
			return null;
		}
		Bitmap bmOverlay = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(bitmap, new Matrix(), null);
		diamond = Bitmap.createScaledBitmap(diamond, bitmap.getWidth(), bitmap.getHeight(), true);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setColor(color);
		paint.setAlpha(153);
		canvas.drawBitmap(diamond, 0, 0, paint);
		return bmOverlay;
	}

	/**
	 * The size is optional here and may be a decimal. setTextSize(float) reads it as sp, unlike
	 * the dip used by setViewText. The colour is always fully opaque.
	 */
	public static void setViewTextAndColor(final View view, final CommonObject temp) {
		if (temp == null) {
			AppLog.logInfo("setValueTextView", "null=" + temp);
			return;
		}
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			String text = (temp.getText() != null) ? temp.getText() : "";
			textView.setText(text);
			if (temp.getSize() != null) {
				float size = Float.parseFloat(temp.getSize());
				textView.setTextSize(size);
			}
			textView.setTextColor(Color.rgb(temp.getR(), temp.getG(), temp.getB()));
		}
		else if (view instanceof Button) {
			Button button = (Button) view;
			String text = (temp.getText() != null) ? temp.getText() : "";
			button.setText(text);
			if (temp.getSize() != null) {
				float size = Float.parseFloat(temp.getSize());
				button.setTextSize(size);
			}
			button.setTextColor(Color.rgb(temp.getR(), temp.getG(), temp.getB()));
		}
	}

	/**
	 * A null or unknown key falls back to the transfer label.
	 */
	public static CommonObject getAhLabelByKey(String key, ParserJson parser) {
		if (key == null) {
			return parser.getData().ah_transfer_label;
		}
		switch (key) {
			case "DBS_REGISTRATION":
				return parser.getData().ah_dbs_register_label;
			case "DBS_LOGON":
				return parser.getData().ah_dbs_logon_label;
			case "AUTHZ":
				return parser.getData().ah_authz_label;
			case "TRANSFER":
				return parser.getData().ah_transfer_label;
			case "AUTO_TRANSFER_SETTING":
				return parser.getData().ah_auto_transfer_setting_label;
			case "ONLINE_PAYMENT":
				return parser.getData().ah_online_payment_label;
			case "UPDATE_USER_INFO":
				return parser.getData().ah_update_user_info_label;
			default:
				return parser.getData().ah_transfer_label;
		}
	}

	public static int getCurrentYear() {
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		return year;
	}

	/**
	 * No comma stripping here, so "1,000" gives 0. Any failure, null included, gives 0.
	 */
	public static Double parseDoubleOrZero(String amount_s) {
		Double amount = 0.;
		try {
			amount = Double.parseDouble(amount_s);
		}
		catch (Exception e) {
			amount = 0.;
		}
		return amount;
	}

	/**
	 * NEW_TASK is needed because context may not be an Activity.
	 */
	public static void showPermissionDialog(final Context context, String message) {
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true);
		builder.setTitle("Permission necessary");
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		android.app.AlertDialog alert = builder.create();
		if (!alert.isShowing()) {
			alert.show();
		}
	}

	/**
	 * The input pattern must match getCurrentDateTimeText ("dd/M/yyyy hh:mm:ss"). An empty
	 * tempNext or unparsable input gives 7. Integer division truncates toward zero: 36 hours gives
	 * 1, and -36 hours gives -1.
	 */
	public static Long daysBetween(String tempNext, String dateMin) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/M/yyyy hh:mm:ss");
		Date fromDate = null;
		Date toDate = null;
		try {
			long temp = 7;
			if (!tempNext.equals("")) {
				fromDate = dateFormat.parse(tempNext);
				toDate = dateFormat.parse(dateMin);
				temp = (toDate.getTime() - fromDate.getTime()) / (1000 * 60 * 60 * 24);
			}
			return temp;
		}
		catch (ParseException e) {
			AppLog.logError("compareDate", e.getMessage());
		}
		return 7L;
	}

	public static String getTimestampString() {
		String timestampFormat = "yyyyMMddhhmmssSSS";
		SimpleDateFormat sdf = new SimpleDateFormat(timestampFormat);
		Calendar calendar = Calendar.getInstance();
		Date now = calendar.getTime();
		String timestamp = sdf.format(now);
		return timestamp;
	}

	/**
	 * Lines are joined without separators. This is harmless for JSON, whose strings cannot hold
	 * raw newlines. A missing, empty or invalid asset gives null.
	 */
	public static JSONObject loadJsonFromAssets(Context mContext, String jsonPath) {
		BufferedReader reader = null;
		InputStream inputStream = null;
		JSONObject jsonObject = null;
		StringBuilder lines = new StringBuilder();
		try {
			inputStream = mContext.getAssets().open(jsonPath);
			reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			String line = "";
			while ((line = reader.readLine()) != null) {
				lines.append(line);
			}
			reader.close();
			String responseData = lines.toString();
			if ((responseData != null) && (responseData.length() > 0)) {
				jsonObject = new JSONObject(responseData);
			}
		}
		catch (IOException e) {
			AppLog.logError("ParseJson", e.getMessage());
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Shows the log-off confirmation without navigating afterwards.
	 */
	public static void logoutAndRestart(Activity activity) {
		ObvoTraUtils.showLogOffDialog(activity, false);
	}

	public static boolean isDateNotAfter(String dateNow, final String minDate, String DateFormat) {
		if (dateNow.equals("") || minDate.equals("")) {
			return false;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(DateFormat);
		Date startDate = null;
		Date endDate = null;
		try {
			startDate = sdf.parse(dateNow);
			endDate = sdf.parse(minDate);
		}
		catch (ParseException e) {
			AppLog.logError("compareDate", e.getMessage());
		}
		if (startDate.compareTo(endDate) <= 0) {
			return true;
		}
		return false;
	}

	/**
	 * The "Ent/" name is chosen when the package name contains "qa" or "ent" anywhere. Format:
	 * "<name><versionName>;<versionCode> (<MODEL>; Android <RELEASE>)".
	 */
	public static String getUserAgentString2() {
		Context context = CommonApplication.context;
		String userAgentName = "Acme Wallet/";
		if (context.getPackageName().contains("qa") || context.getPackageName().contains("ent")) {
			userAgentName = "Acme Wallet Ent/";
		}
		String version = getVersionName() + ";" + getVersionCode() + " (" + Build.MODEL + "; Android " + Build.VERSION.RELEASE + ")";
		AppLog.logInfo("TAG", ": " + userAgentName + version);
		return userAgentName + getVersionName() + ";" + getVersionCode() + " (" + Build.MODEL + "; Android " + Build.VERSION.RELEASE + ")";
	}

	/**
	 * An unknown name resolves to id 0, so setDataSource fails and the error is only logged. The
	 * completion listener releases the player after playback.
	 */
	public static void playRawSound(String fileName, Context context) {
		try {
			// find resources ID by name of the file
			int customResourceId = context.getResources().getIdentifier(fileName, "raw", context.getPackageName());
			// get uri of file from resources
			Uri soundURI = Uri.parse("android.resource://" + context.getPackageName() + File.separator + customResourceId);
			MediaPlayer mediaPlayer = new MediaPlayer();
			// set data source as file
			mediaPlayer.setDataSource(context.getApplicationContext(), soundURI);
			mediaPlayer.prepare();
			// set on completion listener to free up resources
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.stop();
					mp.reset();
					mp.release();
				}
			});
			mediaPlayer.start();
		}
		catch (Exception e) {
			AppLog.logError("playSound", e.getMessage());
		}
	}

	public static void logoutAndReturnToMain(Activity activity) {
		ObvoTraUtils.showLogOffDialog(activity, true);
	}

	public static boolean isDateEqual(String dateNow, final String minDate, String DateFormat) {
		if (dateNow.equals("") || minDate.equals("")) {
			return false;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(DateFormat);
		Date startDate = null;
		Date endDate = null;
		try {
			startDate = sdf.parse(dateNow);
			endDate = sdf.parse(minDate);
		}
		catch (ParseException e) {
			AppLog.logError("compareOldesDate", e.getMessage());
		}
		if (startDate.compareTo(endDate) == 0) {
			return true;
		}
		return false;
	}

	/**
	 * The language matches case-insensitively. For a language outside this list no CustomBase is
	 * selected.
	 */
	public static CustomBase getCustomBaseForLanguage(String jsonCustomer, CommonApplication mAppController) {
		CustomCenter object = new CustomCenter(jsonCustomer);
		CustomBase mCustomCenter = null;
		if (mAppController.getOptLanguage().equalsIgnoreCase("en")) {
			mCustomCenter = object.getData().getCustomen();
		}
		else if (mAppController.getOptLanguage().equalsIgnoreCase("tl")) {
			mCustomCenter = object.getData().getCustomtl();
		}
		else if (mAppController.getOptLanguage().equalsIgnoreCase("zh")) {
			mCustomCenter = object.getData().getCustomzh();
		}
		else if (mAppController.getOptLanguage().equalsIgnoreCase("pt")) {
			mCustomCenter = object.getData().getCustompt();
		}
		else if (mAppController.getOptLanguage().equalsIgnoreCase("es")) {
			mCustomCenter = object.getData().getCustomes();
		}
		else if (mAppController.getOptLanguage().equalsIgnoreCase("th")) {
			mCustomCenter = object.getData().getCustomth();
		}
		else if (mAppController.getOptLanguage().equalsIgnoreCase("vi")) {
			mCustomCenter = object.getData().getCustomvi();
		}
		else if (mAppController.getOptLanguage().equalsIgnoreCase("id")) {
			mCustomCenter = object.getData().getCustomid();
		}
		else if (mAppController.getOptLanguage().equalsIgnoreCase("ja")) {
			mCustomCenter = object.getData().getCustomja();
		}
		// The weekday is taken from the device's default time zone.
		WorkingTime workingTime = ObvoTraUtils.loadWorkingTime(mAppController.getOptLanguage(), getWeekdayAbbrev(new Date()));
		if (workingTime != null) {
			mCustomCenter.setOpen_start_time(workingTime.getOpen_start_time());
			mCustomCenter.setOpen_end_time(workingTime.getOpen_end_time());
			mCustomCenter.setOpen_holiday_start_time(workingTime.getOpen_holiday_start_time());
			mCustomCenter.setOpen_holiday_end_time(workingTime.getOpen_holiday_end_time());
		}
		return mCustomCenter;
	}

	/**
	 * Only a MediaStore row pointing at filePath is inserted. The file itself must already exist
	 * there.
	 */
	public static void addImageToGallery(Context context, final String filePath) {
		ContentValues values = new ContentValues();
		ContentResolver mResolver = context.getContentResolver();
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.Media.DATA, filePath);
		mResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	public static void showCurrencyFragment(FragmentActivity activity) {
		CurrencyFragment fragment = CurrencyFragment.getInstance(true);
		fragment.setClose(false);
		fragment.setSimulation(false);
		if (activity instanceof MainActivity) {
			((MainActivity) activity).getNavigationBar().makeIconsInvisible();
		}
		ObvoTraUtils.replaceFragmentSlideUp(activity.getSupportFragmentManager().beginTransaction(), fragment, CurrencyFragment.TAG);
	}

	/**
	 * 'T' is replaced so that ISO-style input parses. Text after the seconds, such as fractions or
	 * an offset, is ignored by parse. Input and output use the same zone, so the clock time is
	 * unchanged. " +0000" is appended as plain text, even after a failure, which gives " +0000".
	 */
	public static String convertDateTimeFormat(String dateText) {
		SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		try {
			date = inFormat.parse(dateText.replace("T", " "));
			dateText = outFormat.format(date);
		}
		catch (ParseException e) {
			AppLog.logError("converDate", e.getMessage());
			dateText = "";
		}
		dateText += " +0000";
		return dateText;
	}

	/**
	 * Example: "...T15:00:00" in GMT becomes "...T00:00:00" of the next day in GMT+9.
	 */
	public static String parseIsoDateTime(String dateText) {
		return ObvoTraUtils.formatGmtDate(dateText, "yyyy-MM-dd'T'HH:mm:ss");
	}

	/**
	 * Cycles en, tl, zh, pt, es, th, vi, id, ja and back to en. Any other value is left unchanged.
	 */
	public static void cycleOptLanguage(CommonApplication mAppController) {
		String mLang = mAppController.getOptLanguage();
		if (mLang.equalsIgnoreCase("en")) {
			mAppController.setOptLanguage("tl");
		}
		else if (mLang.equalsIgnoreCase("tl")) {
			mAppController.setOptLanguage("zh");
		}
		else if (mLang.equalsIgnoreCase("zh")) {
			mAppController.setOptLanguage("pt");
		}
		else if (mLang.equalsIgnoreCase("pt")) {
			mAppController.setOptLanguage("es");
		}
		else if (mLang.equalsIgnoreCase("es")) {
			mAppController.setOptLanguage("th");
		}
		else if (mLang.equalsIgnoreCase("th")) {
			mAppController.setOptLanguage("vi");
		}
		else if (mLang.equalsIgnoreCase("vi")) {
			mAppController.setOptLanguage("id");
		}
		else if (mLang.equalsIgnoreCase("id")) {
			mAppController.setOptLanguage("ja");
		}
		else if (mLang.equalsIgnoreCase("ja")) {
			mAppController.setOptLanguage("en");
		}
	}

	/**
	 * Needs exactly 14 characters, otherwise "". Digits are not checked: "12345678901234" gives
	 * "1234/56/78 90:12:34".
	 */
	public static String formatCompactDateTime(String text) {
		if (text.length() == 14) {
			String formatted = String.format("%s/%s/%s %s:%s:%s", text.substring(0, 4), text.substring(4, 6), text.substring(6, 8), text.substring(8, 10), text.substring(10, 12), text.substring(12, 14));
			return formatted;
		}
		return "";
	}

	/**
	 * Runs of two or more whitespace characters, newlines included, become one space. A single tab
	 * is kept.
	 */
	public static String collapseSpaces(String address) {
		String pattern = "(\\s{2,})";
		address = address.replaceAll(pattern, " ");
		return address;
	}

	/**
	 * The input is always read as GMT and the output always written in GMT+9. Returns "" when
	 * parsing fails.
	 */
	public static String formatGmtDate(String utc, String format) {
		String dateText = "";
		SimpleDateFormat outFormat = new SimpleDateFormat(format);
		SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		inFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		outFormat.setTimeZone(TimeZone.getTimeZone("GMT+9"));
		Date date = null;
		try {
			date = inFormat.parse(utc);
			dateText = outFormat.format(date);
		}
		catch (ParseException e) {
			AppLog.logError("getDate", e.getMessage());
			dateText = "";
		}
		return dateText;
	}

	/**
	 * Returns desFile whether or not renameTo succeeded.
	 */
	public static String renameImageFile(Context context, String srcFile, String desFile) {
		ContextWrapper wrapper = new ContextWrapper(context.getApplicationContext());
		wrapper.getDir("imageDir", Context.MODE_PRIVATE);
		File src = new File(context.getFilesDir(), srcFile);
		File des = new File(context.getFilesDir(), desFile);
		src.renameTo(des);
		return desFile;
	}

	/**
	 * Needs exactly 8 characters, otherwise "".
	 */
	public static String formatDateYmd(String dateString) {
		if (dateString.length() == 8) {
			String formattedDate = String.format("%s/%s/%s", dateString.substring(0, 4), dateString.substring(4, 6), dateString.substring(6, 8));
			return formattedDate;
		}
		return "";
	}

	public static Date parseYyyyMMdd(String date) {
		Date currentDate = null;
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		try {
			currentDate = fmt.parse(date);
		}
		catch (ParseException e) {
			AppLog.logError("convertDate", e.getMessage());
		}
		return currentDate;
	}

	public static String convertIsoToDateTime(String dateText) {
		String dateText_f = "";
		SimpleDateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Date date = null;
		try {
			date = inFormat.parse(dateText);
			dateText_f = outFormat.format(date);
		}
		catch (ParseException e) {
			AppLog.logError("getDate1", e.getMessage());
			dateText_f = "";
		}
		return dateText_f;
	}

	public static void replaceFragment(FragmentTransaction transaction, Fragment fragment, String title) {
		transaction.replace(R.id.container, fragment, title);
		transaction.addToBackStack(title);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Needs at least 10 characters in "yyyy-MM-dd" layout, or substring throws. The characters at
	 * index 4 and 7 are dropped.
	 */
	public static String formatDateSlash(String dateString) {
		if ((dateString == null) || (dateString.length() == 0)) {
			return "";
		}
		String formattedDate = String.format("%s/%s/%s", dateString.substring(0, 4), dateString.substring(5, 7), dateString.substring(8, 10));
		return formattedDate;
	}

	/**
	 * The trailing Z is matched as literal text, so the time is read in the device zone and shown
	 * with the same clock time.
	 */
	public static String convertIso8601ToDisplay(String text) {
		Date date = null;
		SimpleDateFormat dateFormatParser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		try {
			date = dateFormatParser.parse(text);
		}
		catch (ParseException e) {
			AppLog.logError("convertDateForISO8601", e.getMessage());
		}
		return (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(date);
	}

	public static String getSharedPrefString(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences("obvotra", Context.MODE_PRIVATE);
		return prefs.getString(key, "");
	}

	public static void replaceFragmentInContainer(FragmentTransaction transaction, Fragment fragment, String title, int layout) {
		transaction.replace(layout, fragment, title);
		transaction.addToBackStack(title);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Commas are stripped: "1,234.5" gives 1234.5. Null, empty or invalid input gives 0.
	 */
	public static double parseAmountToDouble(String amount_s) {
		double amount = 0;
		if ((amount_s != null) && !amount_s.isEmpty()) {
			try {
				amount = Double.parseDouble(amount_s.replace(",", ""));
			}
			catch (NumberFormatException e) {
				amount = 0;
			}
		}
		return amount;
	}

	public static String formatYearMonthDayJp(String mDate) {
		Date currentDate = null;
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			currentDate = fmt.parse(mDate);
		}
		catch (ParseException e) {
			AppLog.logError("analyzeBitmap", e.getMessage());
		}
		return (new SimpleDateFormat("yyyy 年 MM 月 dd 日")).format(currentDate);
	}

	public static String getPrefValue(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences("obvotra", Context.MODE_PRIVATE);
		return prefs.getString(key, "");
	}

	public static void replaceFragmentSlideRight(FragmentTransaction transaction, Fragment fragment, String title) {
		transaction.setCustomAnimations(R.anim.fragment_in_left, R.anim.fragment_out_right, R.anim.fragment_in_right, R.anim.fragment_out_left);
		transaction.replace(R.id.container, fragment, title);
		transaction.addToBackStack(title);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Commas are stripped: "1,234" gives 1234. A decimal or out-of-range value gives 0.
	 */
	public static int parseAmountToInt(String amount_s) {
		int amount = 0;
		if ((amount_s != null) && !amount_s.isEmpty()) {
			try {
				amount = Integer.parseInt(amount_s.replace(",", ""));
			}
			catch (NumberFormatException e) {
				amount = 0;
			}
		}
		return amount;
	}

	public static String formatDateWithPattern(String mDate, String pattern) {
		Date currentDate = null;
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			currentDate = fmt.parse(mDate);
		}
		catch (ParseException e) {
			AppLog.logError("analyzeBitmap", e.getMessage());
		}
		return (new SimpleDateFormat(pattern)).format(currentDate);
	}

	public static String getTodayDateLocal(Context context) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		df.setTimeZone(TimeZone.getDefault());
		String formattedDate = df.format(new Date());
		return formattedDate;
	}

	/**
	 * Differs from replaceFragmentSlideRight only in the final call on the transaction.
	 */
	public static void replaceFragmentSlideDown(FragmentTransaction transaction, Fragment fragment, String title) {
		transaction.setCustomAnimations(R.anim.fragment_in_left, R.anim.fragment_out_right, R.anim.fragment_in_right, R.anim.fragment_out_left);
		transaction.replace(R.id.container, fragment, title);
		transaction.addToBackStack(title);
		transaction.commit();
	}

	/**
	 * True only when the whole string is one character repeated at least twice: "aaa" is true,
	 * "aab" and "a" are false. The character is quoted so that regex metacharacters such as "."
	 * match literally.
	 */
	public static boolean isRepeatedCharacters(String code) {
		Integer codeLength = code.length();
		if (codeLength < 2) {
			return false;
		}
		String test = Pattern.quote(code.substring(0, 1)) + "{2," + codeLength + "}";
		Pattern p = Pattern.compile(test);
		Matcher m = p.matcher(code);
		if (m.matches()) {
			return true;
		}
		return false;
	}

	public static String formatDateEnglish(String dateString) {
		Date currentDate = null;
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		try {
			currentDate = fmt.parse(dateString);
		}
		catch (ParseException e) {
			AppLog.logError("convertDateWithoutTime", e.getMessage());
		}
		return (new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH)).format(currentDate);
	}

	/**
	 * Takes milliseconds and floors them to the whole UTC minute. Example: 125,500 ms gives a Date
	 * at 120,000 ms. Returns null only if the reparse fails.
	 */
	public static Date getDateFromUtcEpoch(long utc) {
		SimpleDateFormat out = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
		out.setTimeZone(TimeZone.getTimeZone("UTC"));
		String t = out.format(new Date(utc));
		try {
			return out.parse(t);
		}
		catch (ParseException e) {
			AppLog.logError("getDateIntervalUTC", e.getMessage());
		}
		return null;
	}

	public static void replaceFragmentSlideInContainer(FragmentTransaction transaction, Fragment fragment, String title, int layout) {
		transaction.setCustomAnimations(R.anim.fragment_in_left, R.anim.fragment_out_right, R.anim.fragment_in_right, R.anim.fragment_out_left);
		transaction.replace(layout, fragment, title);
		transaction.addToBackStack(title);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Counts ASCII letters and digits anywhere in the text: "a-b-1" counts 3. A count of 0 or less
	 * is always met.
	 */
	public static boolean hasMinAlphanumericCount(String text, int count) {
		Pattern pattern = Pattern.compile("[A-Z0-9a-z]");
		Matcher matcher = pattern.matcher(text);
		int counter = 0;
		for (int pos = 0; matcher.find(pos); pos = matcher.start() + 1) {
			counter++;
		}
		return counter >= count;
	}

	/**
	 * Example: 10 dp at 480 dpi gives 30 px.
	 */
	public static float dpToPx(Context context, float dp) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		float px = dp * (displayMetrics.densityDpi / 160f);
		return px;
	}

	/**
	 * Always the date in GMT+9. Near midnight it can differ from getTodayDateLocal.
	 */
	public static String getTodayDateGmt9(Context context) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		df.setTimeZone(TimeZone.getTimeZone("GMT+09:00"));
		String formattedDate = df.format(new Date());
		return formattedDate;
	}

	public static void replaceFragmentSlideUp(FragmentTransaction transaction, Fragment fragment, String title) {
		transaction.setCustomAnimations(R.anim.fragment_in_up, R.anim.fragment_out_up, R.anim.fragment_out_down, R.anim.fragment_in_down);
		transaction.replace(R.id.container, fragment, title);
		transaction.addToBackStack(title);
		transaction.commit();
	}

	/**
	 * Allowed: ASCII letters, digits, space and ( ) * + , - . / : [ \ ] _ = ? @ ^ ` { }. The
	 * ",-\\." part is a range from ',' to '.', which covers exactly comma, hyphen and period. The
	 * empty string matches.
	 */
	public static boolean isAllowedSymbolChars(String text) {
		Pattern p = Pattern.compile("^[A-Z0-9a-z \\(\\)\\*\\+,-\\./:\\[\\\\\\]_=?@^`\\{\\}]*$");
		Matcher m = p.matcher(text);
		if (m.matches()) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Example: 3,725,000 ms gives "01:02:05" and 65,000 ms gives "01:05". Hours are not capped:
	 * 90,000,000 ms gives "25:00:00".
	 */
	public static String formatDuration(long durationMs) {
		long second = (durationMs / 1000) % 60;
		long minute = (durationMs / (1000 * 60)) % 60;
		long hour = durationMs / (1000 * 60 * 60);
		if (hour > 0) {
			return String.format("%02d:%02d:%02d", hour, minute, second);
		}
		return String.format("%02d:%02d", minute, second);
	}

	/**
	 * Sets the caller's DateFormat to GMT, and that setting stays on the object.
	 */
	public static String getGmtTimeFromFormat(Context context, DateFormat dateFormat) {
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		return dateFormat.format(new Date());
	}

	public static void clearEditTextError(EditText edt) {
		edt.setBackgroundResource(R.color.color_background);
	}

	/**
	 * Same set as isAllowedSymbolChars without = ? @ ^ ` { }. The empty string matches.
	 */
	public static boolean isAlphanumericSymbols(String text) {
		Pattern p = Pattern.compile("^[A-Z0-9a-z \\(\\)\\*\\+,-\\./:\\[\\\\\\]_]*$");
		Matcher m = p.matcher(text);
		if (m.matches()) {
			return true;
		}
		return false;
	}

	/**
	 * Sampling applies only when both sides are at least 1512. Example: 3024x4032 decodes as
	 * 1512x2016, while 1512x1000 decodes at full size. Data that does not decode falls through to
	 * the plain decode.
	 */
	public static Bitmap decodeSampledBitmap(byte[] imageData) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
		if (options.outWidth >= 1512 && options.outHeight >= 1512) {
			// Decode large images at half size
			options.inJustDecodeBounds = false;
			options.inSampleSize = 2;
			return BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
		}
		return BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
	}

	/**
	 * Uses the device zone. The values must match the weekday keys read by loadWorkingTime.
	 */
	public static String getWeekdayAbbrev(Date date) {
		String result = "";
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		switch (c.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SUNDAY:
				result = "sun";
				break;
			case Calendar.MONDAY:
				result = "mon";
				break;
			case Calendar.TUESDAY:
				result = "tue";
				break;
			case Calendar.WEDNESDAY:
				result = "wed";
				break;
			case Calendar.THURSDAY:
				result = "thu";
				break;
			case Calendar.FRIDAY:
				result = "fri";
				break;
			case Calendar.SATURDAY:
				result = "sat";
				break;
		}
		return result;
	}

	/**
	 * The pixel limit equals the 0.4 tier threshold used by the shrink loops.
	 */
	public static Bitmap shrinkToCardSize(Bitmap src) {
		return ObvoTraUtils.scaleToPixelCount(src, 5038848);
	}

	public static boolean isUpperAlphaSpace(String str) {
		Pattern p = Pattern.compile("^[A-Z ]*$");
		Matcher m = p.matcher(str);
		return m.matches();
	}

	/**
	 * BDO is the Philippine partner, so only the Filipino language ("tl") turns it on at launch.
	 */
	public static boolean isBdoLanguage(String language) {
		return "tl".equalsIgnoreCase(language);
	}

	/**
	 * Below API 29 the camera screens save pictures into an "ObvoTra" folder under the public
	 * Pictures directory. It is made here once at start.
	 */
	public static void createSaveDirectory(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ObvoTra");
			if (!dir.mkdirs()) {
				AppLog.logInfo("createSaveDirectory", "exists or not writable: " + dir.getAbsolutePath());
			}
		}
	}

	/**
	 * Deletes every file under path, the folder that holds the my-number data, and the folder
	 * itself.
	 */
	public static void deleteMyNumberData(Context context, String path) {
		if (path == null) {
			return;
		}
		deleteRecursive(new File(path));
	}

	private static void deleteRecursive(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursive(child);
			}
		}
		if (file.exists() && !file.delete()) {
			AppLog.logError("deleteMyNumberData", "not deleted: " + file.getAbsolutePath());
		}
	}

	/**
	 * The reception number of the last registration sent from the my-number flow.
	 */
	public static void saveRegisteredValue(Context context, String value) {
		savePrefValueByKey(context, value, "mynumber_registered");
	}

	/**
	 * The reception number kept for pairing mode; cleared with "" once it is used.
	 */
	public static void savePairingValue(Context context, String value) {
		savePrefValueByKey(context, value, "mynumber_pairing");
	}

	public static void sendEvent(String eventName, Context context) {
		AppLog.logInfo("sendEvent", eventName);
		FirebaseAnalytics.getInstance(context).logEvent(eventName, new Bundle());
	}
}
