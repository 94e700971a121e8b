/*
 * Shows an exchange-rate line chart for a chosen window of 7 days, 30 days, 3 months or 1 year,
 * with an animated current rate, a seekbar readout for any point, and that point's difference from
 * the current rate. onCreate builds the views and has CurrentFXListSAO download or read the rate
 * list. OnFinishReadXML picks the currency and calls updateRate, either directly or through
 * getExchangeRateBDO; updateRate animates the rate and loads the first window through initData.
 * initData serves a window from the local chart store or fetches it with ExchangeRateFetcher, and
 * for fetched data saveData stores the points before setData draws them. The range flags,
 * startdate/enddate and the two edge date labels together hold the current window, and the arrow
 * handlers move it by one range unit. Dates use "yyyy-MM-dd" for arithmetic and requests and the
 * localized display pattern on screen; dateText and dateText1 convert between the two.
 */
package jp.co.obvotra.money.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import com.github.mikephil.charting.formatter.ValueFormatter;

import app.dialog.TransferDialog;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.receipts.DataAccess;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.model.Chart;
import jp.co.obvotra.money.model.Currency;
import jp.co.obvotra.money.model.Fxrateinfo;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.sao.CurrentFXListSAO;
import jp.co.obvotra.money.sao.SBExchangeRate;
import jp.co.obvotra.money.sao.SBExchangeRateData;
import jp.co.obvotra.money.sao.SBExchangeRateManager;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import android.os.AsyncTask;
import jp.co.obvotra.money.utils.BaseFragmentActivity;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.CurrentFXListDownloadListener;
import app.listener.RateCallback;
import listener.ReadXmlListener;

import app.config.ExchangeRateFetcher;
import app.config.RequestParams;

/**
 * Listens for the rate list download, its XML read, and clicks on the back button, the range
 * buttons and the arrows; all of these callbacks work on the same view and window fields.
 */
@SuppressLint("ResourceAsColor")
public class ChartActivity extends BaseFragmentActivity implements ReadXmlListener,
		CurrentFXListDownloadListener, View.OnClickListener {

	/**
	 * Tag for every AppLog message this class writes.
	 */
	private static final String TAG_CLASSNAME = "ChartActivity";

	/**
	 * Rate of the point picked on the seekbar, times 10000 and rounded to 2 decimals when isBDO or
	 * 3 otherwise; setText compares it with currentExchange.
	 */
	private double slideExchange;
	private CommonApplication application;
	/**
	 * Locale for the on-screen date pattern, chosen from the app language in onCreate; dateText,
	 * dateText1, compareDate and format use it.
	 */
	private Locale defaulocale;
	/**
	 * Set to English in onCreate and never changed; used to format the rate and the difference and
	 * to build the request date strings.
	 */
	private Locale localerequest;
	private LoadingDialog progressDialog;
	/**
	 * Animation state for animateRate: total is the rate times 10000, initialRateString holds its
	 * final characters, and exchangeRateString holds the characters on screen as they roll.
	 */
	private BigDecimal total;
	private BigDecimal rate;
	private BigDecimal masterDecimal;
	private char[] initialRateString;
	private char[] exchangeRateString;
	/**
	 * Number of leading characters allowed to roll; each tick raises it by one up to the string
	 * length, so digits start moving from left to right.
	 */
	private int animationCounter = 0;
	private CountDownTimer countDown;
	private TextView tvChange;
	/**
	 * Latest rate times 10000; setText subtracts the picked point's rate from it.
	 */
	private double currentExchange;
	private TextView tvExchangeRate;

	private BigDecimal totalChange;
	private BigDecimal rateChange;
	private BigDecimal masterDecimalChange;
	private char[] initialRateStringChange;
	private char[] exchangeRateStringChange;
	private CountDownTimer countDownChange;

	/**
	 * animateRate replaces it with the formatted target rate, with the decimal separator forced to
	 * a dot.
	 */
	String stringRateTop = "150525.152";

	private int animationCounterChange = 0;

	String stringRateChange = "150525.152";

	String json;

	/**
	 * Points of the window being shown, oldest first; initData sets it from the store or the
	 * fetch, and saveData and setData read it.
	 */
	ArrayList<Chart> arrRate;

	/**
	 * Last save started for fetched points; onPause cancels it and onResume starts a new one.
	 */
	saveData task;

	private TextView tvCurrencyCode;

	private LineChart lineChart;
	private LineDataSet companyRevenue;
	private ParserJson parserJson;

	private RelativeLayout rlChart, rlBack;
	private TextView text7Days, text30Days, text3Months, text1year;
	private ImageView iv7day, iv30day, iv3month, iv1year;
	/**
	 * Range flags: each range button sets all four so exactly one is true, and onCreate starts
	 * with 7 days; getCalculatedDate reads them to choose its step unit.
	 */
	private boolean is7day, is30day, is3month, is1year;
	private SeekBar seebar;
	private TextView tvExchange, tvDate1, tvDate2, tvDate3, tvDate4, tvDate5, tvDate6,
			tvDate7, tvLeftDate, tvRightDate, tvHours, tvDate, tvCurrencyUnit,
			tvYen, mainChart;
	private LinearLayout lnXAxis;

	// Chart
	private static final int TRENDLINE_COLOR = Color.rgb(204, 176, 69);
	private static final int CROSSHAIR_ACTIVE_COLOR = Color.argb(90, 204, 176, 69);
	/**
	 * Seekbar width, refreshed on each layout pass; the touch handler uses it to pin the readout
	 * near the right end.
	 */
	private float maxX;
	private CurrentFXListSAO sao;
	/**
	 * Axis label pattern setTextxAxis uses in 7-day mode: day of month only.
	 */
	private String formatDay = "d";
	/**
	 * Edges of the shown window in the display pattern; updateRate sets them, and once data
	 * arrives they are copied from the date labels.
	 */
	private String enddate = "";
	private String startdate = "";
	/**
	 * Axis label pattern for the longer ranges: month and day.
	 */
	private String formatMonth = "M/d";
	private ImageView ivRoundLeft, ivRoundRight, ivDot;
	/**
	 * Display-pattern formatter built in onCreate from formatDateShow and defaulocale.
	 */
	SimpleDateFormat format;
	/**
	 * Never added to the layout; it only carries the localized date pattern text from parserJson,
	 * which is read wherever the display pattern is needed.
	 */
	private TextView formatDateShow;
	/**
	 * Captured in onCreate; compareDate counts today and yesterday from it.
	 */
	private Date currentDate;
	/**
	 * Labels of the window shown before the last left-arrow press; a window with fewer than two
	 * points puts these back.
	 */
	private String dateCheck = "";
	private String dateCheckLeft = "";
	/**
	 * Pattern for date arithmetic, store queries and request parameters.
	 */
	private static String formatDateDefault = "yyyy-MM-dd";
	/**
	 * A seekbar touch turns it on and every range or arrow action turns it off, so the
	 * setProgress(0) done before a reload does not rewrite the readout.
	 */
	private boolean isSlide = false;
	private TextView tvCenter;
	private BroadcastReceiver mBroadcastReceiver;
	private LocalBroadcastManager mLocalBroadcastManager;
	/**
	 * Time of day that calculateStartDate appends to start dates; when it is empty, that method
	 * fills it from the GMT time in ObvoTraUtils.
	 */
	private String timerequet = "15:00:00.000+0000";
	/**
	 * Response date pattern passed to ExchangeRateFetcher.
	 */
	private String formatDateRespon = "yyyy-MM-dd'T'HH:mm:ss.000Z";
	/**
	 * Start date of the last window fetched from the network, empty until the first success;
	 * initData and setData compare windows against it.
	 */
	private String oldestRequestDate = "";
	private String dateToStart = "";
	private String dateToEnd = "";
	Gson gson;
	/**
	 * Read from the launching intent; when true, rates show 2 decimals instead of 3 and the
	 * current rate comes from SBExchangeRateManager.
	 */
	private boolean isBDO;

	/**
	 * Starts a rolling-digit animation toward text times 10000. Both character arrays are
	 * formatted from the same value, then each digit of the shown array is advanced once. Each
	 * digit therefore starts one step past its target and rolls forward, wrapping 9 to 0, until it
	 * matches again. Example: text "0.0068" gives "68.000" with 3 decimals, shown first as
	 * "79.111"; the 7 then goes 8, 9, 0 and on up to 6, which takes nine ticks.
	 */
	private void animateRate(final String text) {
		animationCounter = 0;

		// UNLIMITED precision keeps the multiplication by 10000 exact, so rounding happens only
		// once, in String.format.
		rate = new BigDecimal(text, MathContext.UNLIMITED);
		total = rate.multiply(new BigDecimal(10000));
		masterDecimal = total;
		if (isBDO) {
			initialRateString = String.valueOf(String.format(localerequest, "%.2f", masterDecimal)).toCharArray();
			exchangeRateString = String.valueOf(String.format(localerequest, "%.2f", total)).toCharArray();
			stringRateTop = String.valueOf(String.format(localerequest, "%.2f", total)).replace(',', '.');
		} else {
			initialRateString = String.valueOf(String.format(localerequest, "%.3f", masterDecimal)).toCharArray();
			exchangeRateString = String.valueOf(String.format(localerequest, "%.3f", total)).toCharArray();
			stringRateTop = String.valueOf(String.format(localerequest, "%.3f", total)).replace(',', '.');
		}
		

		// upperNumberAtIndex leaves non-digit characters such as the decimal point alone, so only
		// digits get the offset.
		for (int i = 0; i < exchangeRateString.length; ++i) {

			upperNumberAtIndex(i);

		}

		// Ticks every 30 ms. The long total time only bounds the run: the tick cancels the timer
		// once the strings match, and onFinish does nothing.
		countDown = new CountDownTimer(2000000, 30) {

			public void onTick(long millisUntilFinished) {

				// Only the first animationCounter positions move, so the digit at index i starts
				// rolling on tick i+1 and the rightmost digits settle last.
				for (int i = 0; i < animationCounter; ++i) {

					tvExchangeRate.setText(String.valueOf(exchangeRateString)
							.replace(',', '.'));

					if (exchangeRateString[i] != initialRateString[i]) {

						upperNumberAtIndex(i);

					}

				}

				// When every position equals its target, the final text is shown once more and the
				// timer stops.
				if (String.valueOf(exchangeRateString).equalsIgnoreCase(
						String.valueOf(initialRateString))) {

					tvExchangeRate.setText(String.valueOf(exchangeRateString)
							.replace(',', '.'));

					this.cancel();
				}

				if (animationCounter < exchangeRateString.length) {

					animationCounter = animationCounter + 1;

				}

			}

			@Override
			public void onFinish() {
			}

		}.start();

	}

	/**
	 * Sets dateToEnd to the given display date after a round trip through storage form, and
	 * dateToStart to one range unit before it, both in the display pattern. The unit follows
	 * getCalculatedDate, so in 3-month mode the -3 means three months and one day back. With no
	 * range flag set, both fields keep their values.
	 */
	private void calculateDateTo(String startdate) {
		if (is7day) {
			dateToEnd = dateText(getCalculatedDate(
					dateText1(startdate), formatDateDefault, 0));
			dateToStart = dateText(getCalculatedDate(
					dateText1(dateToEnd), formatDateDefault, -7));
		} else if (is30day) {
			dateToEnd = dateText(getCalculatedDate(
					dateText1(startdate), formatDateDefault, 0));
			dateToStart = dateText(getCalculatedDate(
					dateText1(dateToEnd), formatDateDefault, -30));
		} else if (is3month) {
			dateToEnd = dateText(getCalculatedDate(
					dateText1(startdate), formatDateDefault, 0));
			dateToStart = dateText(getCalculatedDate(
					dateText1(dateToEnd), formatDateDefault, -3));
		} else if (is1year) {
			dateToEnd = dateText(getCalculatedDate(
					dateText1(startdate), formatDateDefault, 0));
			dateToStart = dateText(getCalculatedDate(
					dateText1(dateToEnd), formatDateDefault, -1));
		}
	}

	/**
	 * False while the currency picker is shown because no currency matched; onBackPressed ignores
	 * back until resetTitle sets it again.
	 */
	private boolean canBack = true;

	/**
	 * Turns a "yyyy-MM-dd" date into the end bound of a store query or request by appending a
	 * fixed time and offset. The parse-and-format round trip rewrites the date in the same
	 * pattern; if parsing fails, the error is logged and the input is used unchanged.
	 */
	private String calculateEndDate(String date) {
		// Change date format
		SimpleDateFormat formatter = new SimpleDateFormat(formatDateDefault, localerequest);
		Date startDate = null;
		try {
			startDate = formatter.parse(date);
			date = formatter.format(startDate);

		} catch (ParseException e) {
			AppLog.logError(TAG_CLASSNAME, e.getMessage());
		}
		return date + "T14:59:59.000+0000";

	}

	/**
	 * Normalizes the date the same way as calculateEndDate, but appends timerequet as the time of
	 * day, giving the start bound of the window.
	 */
	private String calculateStartDate(String date) {
		SimpleDateFormat formatter = new SimpleDateFormat(formatDateDefault, localerequest);
		Date startDate = null;
		try {
			startDate = formatter.parse(date);
			date = formatter.format(startDate);
		} catch (ParseException e) {
			AppLog.logError(TAG_CLASSNAME, e.getMessage());
		}
		// After timerequet has been emptied, the next call asks ObvoTraUtils for the current GMT
		// time and keeps it, so later start bounds reuse that same time.
		if (timerequet.equals("")) {
			timerequet = ObvoTraUtils.getGmtTimeString(this, localerequest);
			return date + "T" + ObvoTraUtils.getGmtTimeString(this, localerequest);
		} else {
			return date + "T" + timerequet;
		}
	}

	/**
	 * Checks whether the local store already holds the window that ends on strStart (display
	 * pattern) and reaches back one range unit. It returns true when the store has at least two
	 * points, the minimum setData needs to draw a line, and the rows are kept in arrRateLocalLeft.
	 * setData uses the answer to show or hide the left arrow.
	 */
	private boolean checkDataLocalLeft(String strStart) {
		String sDateStart = "";
		String sDateEnd = "";
		arrRateLocalLeft = new ArrayList<>();
		if (is7day) {
			sDateEnd = dateText(getCalculatedDate(
						dateText1(strStart), formatDateDefault, 0));
			sDateStart = dateText(getCalculatedDate(
						dateText1(sDateEnd), formatDateDefault, -7));
		} else if (is30day) {
			sDateEnd = dateText(getCalculatedDate(
						dateText1(strStart), formatDateDefault, 0));
			sDateStart = dateText(getCalculatedDate(
						dateText1(sDateEnd), formatDateDefault, -30));
		} else if (is3month) {
			sDateEnd = dateText(getCalculatedDate(
						dateText1(strStart), formatDateDefault, 0));
			sDateStart = dateText(getCalculatedDate(
						dateText1(sDateEnd), formatDateDefault, -3));
		} else if (is1year) {
			sDateEnd = dateText(getCalculatedDate(
						dateText1(strStart), formatDateDefault, 0));
			sDateStart = dateText(getCalculatedDate(
						dateText1(sDateEnd), formatDateDefault, -1));
		}
		// Dates go back to storage form and get the same start and end times as network requests,
		// so the query covers the same span a fetch would.
		arrRateLocalLeft = DataAccess.getCharts(ChartActivity.this,
				calculateStartDate(dateText1(sDateStart)),
				calculateEndDate(dateText1(sDateEnd)));

		if (arrRateLocalLeft.size() > 1) {
			return true;
		} else {
			return false;
		}

	}

	private ArrayList<Chart> arrRateLocalLeft;
	private ArrayList<Chart> arrRateLocalRight;

	/**
	 * Checks the store for the window that starts at strEnd and runs forward; returns true with
	 * two or more points, and setData uses the answer for the right arrow.
	 */
	private boolean checkDataLocalRight(String strEnd) {
		arrRateLocalRight = new ArrayList<>();
		String sDateStart = "";
		String sDateEnd = "";

		if (is7day) {
			sDateStart = dateText(getCalculatedDate(
					dateText1(strEnd), formatDateDefault, 0));
			// dateText1 of an empty string fails to parse and yields "", and getCalculatedDate
			// then keeps Calendar's current time, so the forward end is counted from now, not from
			// strEnd. Example: in 7-day mode the end is today plus 7 days.
			sDateEnd = dateText(getCalculatedDate(
					dateText1(""), formatDateDefault, 7));
		} else if (is30day) {
			sDateStart = dateText(getCalculatedDate(
					dateText1(strEnd), formatDateDefault, 0));
			sDateEnd = dateText(getCalculatedDate(
					dateText1(""), formatDateDefault, 30));
		} else if (is3month) {
			sDateStart = dateText(getCalculatedDate(
					dateText1(strEnd), formatDateDefault, 0));
			sDateEnd = dateText(getCalculatedDate(
					dateText1(""), formatDateDefault, 3));
		} else if (is1year) {
			sDateStart = dateText(getCalculatedDate(
					dateText1(strEnd), formatDateDefault, 0));
			sDateEnd = dateText(getCalculatedDate(
					dateText1(""), formatDateDefault, 1));
		}

		arrRateLocalRight = DataAccess.getCharts(ChartActivity.this,
				calculateStartDate(dateText1(sDateStart)),
				calculateEndDate(dateText1(sDateEnd)));
		if (arrRateLocalRight.size() > 1) {
			return true;
		} else {
			return false;
		}

	}

	private boolean checkLocalData(ArrayList<Chart> arrRate) {
		if (arrRate.size() > 1
				&& ObvoTraUtils.isSameDate(
						startdate,
						getCalculatedDate(
								arrRate.get(0).getApplyUTCDateTime().getIso()
										.substring(0, 10), format), format)
				&& ObvoTraUtils.isSameDate(
						enddate,
						getCalculatedDate(
								arrRate.get(arrRate.size() - 1)
										.getApplyUTCDateTime().getIso()
										.substring(0, 10), format), format)) {
			ivRoundLeft.setEnabled(false);
			ivRoundRight.setEnabled(false);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					ivRoundLeft.setEnabled(true);
					ivRoundRight.setEnabled(true);
				}
			}, 200);
			return true;
		} else if (arrRate.size() > 1
				&& ObvoTraUtils.isSameDate(
						startdate,
						getCalculatedDate(
								arrRate.get(0).getApplyUTCDateTime().getIso()
										.substring(0, 10), format), format)
				&& ObvoTraUtils.isSameDate(
						enddate,
						getCalculatedDate(
								arrRate.get(arrRate.size() - 1)
										.getApplyUTCDateTime().getIsoOnline()
										.substring(0, 10), format), format))

		{

			ivRoundLeft.setEnabled(false);
			ivRoundRight.setEnabled(false);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					ivRoundLeft.setEnabled(true);
					ivRoundRight.setEnabled(true);
				}
			}, 200);
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Returns 0 when date1 is today or yesterday, counted from currentDate, which onCreate
	 * captures once. Otherwise it returns the sign of yesterday compared with date1: positive
	 * means date1 is before yesterday, negative means it is after today. date1 must parse with
	 * inputDateFormat1, or be empty, as dateCheck is before the left arrow is first pressed: an
	 * empty date1 counts as today and returns 0.
	 */
	private int compareDate(String date1, String inputDateFormat1) {
		if (date1.isEmpty()) {
			return 0;
		}
		DateFormat dateFormat = new SimpleDateFormat(inputDateFormat1,
				defaulocale);
		String date = dateFormat.format(currentDate);
		Date dateSecond = null;
		try {
			// Reassigning currentDate through the pattern drops anything the pattern does not
			// hold, such as the time of day for a date-only pattern, so the comparisons below are
			// by whole days.
			currentDate = dateFormat.parse(date);
			dateSecond = dateFormat.parse(date1);
		} catch (ParseException e) {
			AppLog.logError(TAG_CLASSNAME, e.getMessage());
		}

		Calendar c = Calendar.getInstance();
		c.setTime(currentDate);
		c.add(Calendar.DATE, -1);

		// Yesterday is taken from the truncated currentDate and then truncated the same way.
		Date dateYesterday = new Date(c.getTimeInMillis());

		String strDateYesterday = dateFormat.format(dateYesterday);
		try {
			dateYesterday = dateFormat.parse(strDateYesterday);
		} catch (ParseException e) {
			AppLog.logError(TAG_CLASSNAME, e.getMessage());
		}

		if (currentDate.compareTo(dateSecond) == 0) {

			return (currentDate.compareTo(dateSecond));
		} else {
			return (dateYesterday.compareTo(dateSecond));
		}

	}

	/**
	 * Works like compareDate, but "now" comes from the GMT time in ObvoTraUtils and there is no
	 * yesterday fallback, so 0 means an exact match in the given pattern.
	 */
	private int compareDateUTC(String date1, String inputDateFormat1) {
		DateFormat dateFormat = new SimpleDateFormat(inputDateFormat1,
				defaulocale);
		// The GMT "now" string is parsed and formatted again with the same pattern, so both sides
		// of compareTo have the same precision.
		String nowStr = ObvoTraUtils.getGmtTimeFromFormat(ChartActivity.this,
				dateFormat);
		Date nowTime = null;
		try {
			nowTime = dateFormat.parse(nowStr);
		} catch (ParseException e) {
			AppLog.logError(TAG_CLASSNAME, e.getMessage());
		}

		String date = dateFormat.format(nowTime);
		Date dateFirst = null;
		Date dateSecond = null;
		try {
			dateFirst = dateFormat.parse(date);
			dateSecond = dateFormat.parse(date1);
		} catch (ParseException e) {
			AppLog.logError(TAG_CLASSNAME, e.getMessage());
		}
		return (dateFirst.compareTo(dateSecond));

	}

	/**
	 * Returns the date three years before the given date.
	 * 
	 * @return start date.
	 */
	public String getCalculated3year(String sDate, String inputDateFormat,
			int addDay) {
		SimpleDateFormat dfDate = new SimpleDateFormat(inputDateFormat);
		// If sDate does not parse, the Calendar keeps the current time, so the result counts three
		// years back from now.
		Calendar c = Calendar.getInstance(); // this takes current date
		try {
			c.setTime(dfDate.parse(sDate));
		} catch (ParseException e) {
			AppLog.logError(TAG_CLASSNAME, e.getMessage());
		}
		c.add(Calendar.YEAR, -3);

		Date todate1 = new Date(c.getTimeInMillis());
		return new SimpleDateFormat(inputDateFormat)
				.format(todate1);
	}

	/**
	 * method to add date in order to get proper chart date range.
	 */
	public String getCalculatedDate(String sDefaultDate,
			String inputDateFormat, int addDay) {
		// Parses and formats with the device's default locale. If sDefaultDate does not parse, the
		// Calendar keeps the current time and the shift is applied to now.
		SimpleDateFormat dfDate = new SimpleDateFormat(inputDateFormat);
		Calendar c = Calendar.getInstance(); // this takes current date
		try {
			c.setTime(dfDate.parse(sDefaultDate));
		} catch (ParseException e) {
			AppLog.logError(TAG_CLASSNAME, e.getMessage());
		}
		// In 7-day and 30-day modes addDay counts days. In 3-month and 1-year modes only its sign
		// matters: the date moves three months or one year, plus one more day, in that direction,
		// so in 3-month mode both -3 and -7 mean three months and a day back. A zero shift, or no
		// range flag set, adds addDay days.
		if (is7day || is30day) {
			c.add(Calendar.DAY_OF_MONTH, addDay);
		} else if (is3month && addDay != 0) {
			if (addDay > 0) {
				c.add(Calendar.MONTH, 3);

				c.add(Calendar.DAY_OF_MONTH, 1);
			} else {
				c.add(Calendar.MONTH, -3);

				c.add(Calendar.DAY_OF_MONTH, -1);
			}
		} else if (is1year && addDay != 0) {
			if (addDay > 0) {
				c.add(Calendar.YEAR, 1);

				c.add(Calendar.DAY_OF_MONTH, 1);
			} else {
				c.add(Calendar.YEAR, -1);

				c.add(Calendar.DAY_OF_MONTH, -1);
			}

		} else {
			c.add(Calendar.DAY_OF_MONTH, addDay);
		}

		Date todate1 = new Date(c.getTimeInMillis());
		return new SimpleDateFormat(inputDateFormat)
				.format(todate1);
	}

	/**
	 * Shifts the same way as the three-argument form, but when shouldAddExtraDayToCalendar is set
	 * the base date first moves one day: forward if addDayFlag is true, back otherwise. The left
	 * arrow passes (0, true, false) to put the new right edge one day before the old left edge,
	 * then (-n, false, false) to step one range unit back from it. Example: in 7-day mode an old
	 * left edge L gives a new window from L-8 to L-1. The extra day is added only when the date
	 * parses.
	 */
	public String getCalculatedDate(String sDefaultDate,
			String inputDateFormat, int addDay,
			boolean shouldAddExtraDayToCalendar, boolean addDayFlag) {
		/**
		 * method to add date in order to get proper chart date range.
		 */
		SimpleDateFormat dfDate = new SimpleDateFormat(inputDateFormat);
		Calendar c = Calendar.getInstance(); // this takes current date
		try {
			c.setTime(dfDate.parse(sDefaultDate));
			if (shouldAddExtraDayToCalendar) {
				if (addDayFlag) {
					c.add(Calendar.DAY_OF_MONTH, 1);
				} else {

					c.add(Calendar.DAY_OF_MONTH, -1);
				}
			}

		} catch (ParseException e) {
			AppLog.logError(TAG_CLASSNAME, e.getMessage());
		}
		if (is7day || is30day) {
			c.add(Calendar.DAY_OF_MONTH, addDay);
		} else if (is3month && addDay != 0) {
			if (addDay > 0) {
				c.add(Calendar.MONTH, 3);

				c.add(Calendar.DAY_OF_MONTH, 1);
			} else {
				c.add(Calendar.MONTH, -3);

				c.add(Calendar.DAY_OF_MONTH, -1);
			}
		} else if (is1year && addDay != 0) {
			if (addDay > 0) {
				c.add(Calendar.YEAR, 1);

				c.add(Calendar.DAY_OF_MONTH, 1);
			} else {
				c.add(Calendar.YEAR, -1);

				c.add(Calendar.DAY_OF_MONTH, -1);
			}

		} else {
			c.add(Calendar.DAY_OF_MONTH, addDay);
		}

		Date todate1 = new Date(c.getTimeInMillis());
		return new SimpleDateFormat(inputDateFormat)
				.format(todate1);
	}

	/**
	 * Loads the points between startDate and endDate (both "yyyy-MM-dd") and shows them. When
	 * ObvoTraUtils.isDateNotAfter holds for oldestRequestDate against startDate, the window comes
	 * from the local store. Otherwise it is fetched, and the fetch callback hands it to saveData,
	 * which stores it and then draws.
	 */
	private void initData(final String startDate, String endDate) {

		try {
			// A locked database is ignored here, so arrRate keeps the list it already held.
			arrRate = DataAccess.getCharts(ChartActivity.this,
					calculateStartDate(startDate),
					calculateEndDate(endDate));
		} catch (SQLiteDatabaseLockedException e) {

		}
		if (ObvoTraUtils.isDateNotAfter(oldestRequestDate, startDate,
				formatDateDefault)) {

			// The four range branches do the same work. With at least two points the chart is
			// drawn and startdate/enddate take the labels the caller already set; passing true
			// lets setData check the store for the neighbouring windows.
			if (arrRate != null && is7day) {
				if (arrRate.size() > 1) {

					startdate = tvLeftDate.getText().toString();
					enddate = tvRightDate.getText().toString();

					setData(arrRate, true);

					rlChart.setVisibility(View.VISIBLE);
					tvCenter.setVisibility(View.VISIBLE);
				} else {

					// With fewer than two points the move is undone: the labels return to
					// dateCheckLeft and dateCheck, the right arrow hides when that window reaches
					// today or yesterday, and the left arrow hides.
					if (compareDate(dateCheck, formatDateShow.getText()
							.toString()) == 0) {
						ivRoundRight.setVisibility(View.INVISIBLE);

					} else {
						ivRoundRight.setVisibility(View.VISIBLE);
					}
					tvLeftDate.setText(dateCheckLeft);
					tvRightDate.setText(dateCheck);
					tvLeftDate.setVisibility(View.VISIBLE);
					tvRightDate.setVisibility(View.VISIBLE);
					ivRoundLeft.setVisibility(View.INVISIBLE);
					ivRoundRight.setEnabled(true);

				}

			} else if (arrRate != null && is30day) {
				if (arrRate.size() > 1) {

					startdate = tvLeftDate.getText().toString();
					enddate = tvRightDate.getText().toString();
					setData(arrRate, true);

					rlChart.setVisibility(View.VISIBLE);
					tvCenter.setVisibility(View.VISIBLE);
				} else {

					if (compareDate(dateCheck, formatDateShow.getText()
							.toString()) == 0) {
						ivRoundRight.setVisibility(View.INVISIBLE);

					} else {
						ivRoundRight.setVisibility(View.VISIBLE);
					}
					tvLeftDate.setText(dateCheckLeft);
					tvRightDate.setText(dateCheck);

					tvLeftDate.setVisibility(View.VISIBLE);
					tvRightDate.setVisibility(View.VISIBLE);
					ivRoundLeft.setVisibility(View.INVISIBLE);
					ivRoundRight.setEnabled(true);
				}

			} else if (arrRate != null && is3month) {
				if (arrRate.size() > 1) {

					startdate = tvLeftDate.getText().toString();
					enddate = tvRightDate.getText().toString();
					setData(arrRate, true);
					rlChart.setVisibility(View.VISIBLE);
					tvCenter.setVisibility(View.VISIBLE);

				} else {

					if (compareDate(dateCheck, formatDateShow.getText()
							.toString()) == 0) {
						ivRoundRight.setVisibility(View.INVISIBLE);

					} else {
						ivRoundRight.setVisibility(View.VISIBLE);
					}
					tvLeftDate.setText(dateCheckLeft);
					tvRightDate.setText(dateCheck);

					tvLeftDate.setVisibility(View.VISIBLE);
					tvRightDate.setVisibility(View.VISIBLE);
					ivRoundLeft.setVisibility(View.INVISIBLE);
					ivRoundRight.setEnabled(true);
				}

			} else if (arrRate != null && is1year) {
				if (arrRate.size() > 1) {

					startdate = tvLeftDate.getText().toString();
					enddate = tvRightDate.getText().toString();

					setData(arrRate, true);

					rlChart.setVisibility(View.VISIBLE);
					tvCenter.setVisibility(View.VISIBLE);

				} else {

					if (compareDate(dateCheck, formatDateShow.getText()
							.toString()) == 0) {
						ivRoundRight.setVisibility(View.INVISIBLE);

					} else {
						ivRoundRight.setVisibility(View.VISIBLE);
					}
					tvLeftDate.setText(dateCheckLeft);
					tvRightDate.setText(dateCheck);
					tvLeftDate.setVisibility(View.VISIBLE);
					tvRightDate.setVisibility(View.VISIBLE);
					ivRoundLeft.setVisibility(View.INVISIBLE);
					ivRoundRight.setEnabled(true);

				}

			}

			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} else {

			// Network path: the request parameters carry the user's currency and language codes
			// and the same time-bounded start and end strings as the store queries.
			final String language = ObvoTraUtils.getCurrencyLanguageCode(this);
			final String country = ObvoTraUtils.getCurrencyCode(this);

			HashMap params = RequestParams.buildParams(language, country,
					calculateStartDate(startDate), calculateEndDate(endDate));
			AppLog.logInfo("SEVEN CHECK", "START DATE = " + params.get("start"));
			AppLog.logInfo("SEVEN CHECK", "END DATE = " + params.get("end"));
			AppLog.logInfo("SEVEN CHECK", "CURRENCY CODE = " + params.get("currencyCode"));
			AppLog.logInfo("SEVEN CHECK", "COUNTRY CODE = " + params.get("countryCode"));

			ExchangeRateFetcher.fetchExchangeRates(formatDateRespon, params, new RateCallback() {

				// Records startDate as the oldest fetched start before the save runs, so setData
				// and later initData calls compare windows against it.
				@Override
				public void OnSuccess(ArrayList<Chart> charts) {
					ChartActivity.this.arrRate = new ArrayList<>();
					arrRate = charts;
					task = new saveData();
					oldestRequestDate = startDate;
					task.execute("");
				}

				@Override
				public void onWSError() {
					tvExchange.setText("0.000");
					rlChart.setVisibility(View.INVISIBLE);

					tvExchange.setVisibility(View.INVISIBLE);
					seebar.setVisibility(View.INVISIBLE);
					lnXAxis.setVisibility(View.INVISIBLE);
					tvYen.setVisibility(View.INVISIBLE);
					ivDot.setVisibility(View.INVISIBLE);
					ivRoundLeft.setVisibility(View.INVISIBLE);
					lineChart.clear();

					progressDialog.dismiss();

					showDialog(parserJson.getData().network_unreachable
							.getText());
				}
			}, isBDO);
		}
	}

	/**
	 * Looks up the large rate label and the difference label that animateRate and setText write
	 * to; onCreate calls it before starting the rate list load, whose callbacks reach those
	 * methods.
	 */
	private void initUI() {

		tvChange = (TextView) findViewById(R.id.tvChagne);
		tvExchangeRate = (TextView) findViewById(R.id.tvExchangeRate);

		ObvoTraUtils.applyBebasNeueFont(tvExchangeRate);

	}

	/**
	 * Draws arrRate on the chart and sets up the readout, seekbar, date labels, dot and arrows. A
	 * line needs at least two points; with fewer, the chart parts are hidden. flag is true only on
	 * the store path of initData, and only then are the neighbouring windows checked in the store
	 * to set the arrows.
	 */
	private void setData(final ArrayList<Chart> arrRate, final boolean flag) {
		lineChart.clear();

		if (arrRate != null && arrRate.size() > 1) {

			ivDot.setVisibility(View.VISIBLE);
			rlChart.setVisibility(View.INVISIBLE);
			tvCenter.setVisibility(View.INVISIBLE);
			tvExchange.setVisibility(View.VISIBLE);
			seebar.setVisibility(View.VISIBLE);
			lnXAxis.setVisibility(View.VISIBLE);
			tvYen.setVisibility(View.VISIBLE);
			ivRoundLeft.setVisibility(View.VISIBLE);

			// Posting delays the text until the label has been laid out. The readout starts at the
			// first point: its rate times 10000 with 2 or 3 decimals, and its GMT time.
			tvExchange.post(new Runnable() {

				@Override
				public void run() {

					if (isBDO) {
						tvExchange.setText(String
								.format(Locale.ENGLISH,
										"%.2f",
										arrRate.get(0).getFxRate() * 10000)
								.replace(",", ".")
								+ "\n"
								+ ObvoTraUtils.formatGmtDate(arrRate.get(0).getApplyUTCDateTime().getIso(), "yyyy-MM-dd HH:mm"));
					} else {
						tvExchange.setText(String
								.format(Locale.ENGLISH,
										"%.3f",
										arrRate.get(0).getFxRate() * 10000)
								.replace(",", ".")
								+ "\n"
								+ ObvoTraUtils.formatGmtDate(arrRate.get(0).getApplyUTCDateTime().getIso(), "yyyy-MM-dd HH:mm"));
					}

				}
			});
			// The first point is also the starting value for the difference. Example:
			// currentExchange 68.123 and a first point of 67.900 show "0.223" with the plus icon.
			if (isBDO) {
				slideExchange = Double.valueOf(String
						.format(Locale.ENGLISH,
								"%.2f",
								arrRate.get(0).getFxRate() * 10000)
						.replace(",", "."));
			} else {
				slideExchange = Double.valueOf(String
						.format(Locale.ENGLISH,
								"%.3f",
								arrRate.get(0).getFxRate() * 10000)
						.replace(",", "."));
			}
			setText(currentExchange, slideExchange);

			if (arrRate.size() > 0) {
				setTextxAxis(arrRate);
			}

			createXAxis(arrRate);

			createYAxis(arrRate);

			companyRevenue = createCompanyRevenueSeries(arrRate);

			// Each point gets 100 progress steps, so progress / 100 is a point index. Example: 8
			// points give a maximum of 700; progress 350 picks index 3 and 700 picks the last
			// point.
			seebar.setMax((arrRate.size() - 1) * 100);
			seebar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {

					// Only user drags, which the touch listener marks, change the readout;
					// programmatic resets leave it alone.
					if (isSlide) {
						String sRate = "";

						if ((progress / 100) == arrRate.size() - 1
								&& ivDot.getVisibility() == View.VISIBLE) {
							if (isBDO) {
								sRate = String
										.format(Locale.ENGLISH,
												"%.2f",
												arrRate.get(progress / 100)
														.getFxRate() * 10000)
										.replace(",", ".");
							} else {
								sRate = String
										.format(Locale.ENGLISH,
												"%.3f",
												arrRate.get(progress / 100)
														.getFxRate() * 10000)
										.replace(",", ".");
							}
						} else {
							if (isBDO) {
								sRate = String
										.format(Locale.ENGLISH,
												"%.2f",
												arrRate.get(progress / 100)
														.getFxRate() * 10000)
										.replace(",", ".");
							} else {
								sRate = String
										.format(Locale.ENGLISH,
												"%.3f",
												arrRate.get(progress / 100)
														.getFxRate() * 10000)
										.replace(",", ".");
							}
						}
						tvExchange.setText(sRate
								+ "\n"
								+ ObvoTraUtils.formatGmtDate(arrRate
										.get(progress / 100)
										.getApplyUTCDateTime().getIso(), "yyyy-MM-dd HH:mm"));

						// The difference uses the rounded rate just shown, not the raw value.
						slideExchange = Double.valueOf(sRate.replace(",", "."));
						setText(currentExchange, slideExchange);

					}

				}
			});

			LineData data = new LineData(companyRevenue);

			lineChart.setData(data);

			// The dot marks data reaching today or yesterday as counted by compareDate; the check
			// near the end of this method can still change it.
			if (compareDate(
					arrRate.get(arrRate.size() - 1).getApplyUTCDateTime()
							.getIsoOnline().substring(0, 10), "yyyy-MM-dd") == 0) {
				ivDot.setVisibility(View.VISIBLE);
			} else {
				ivDot.setVisibility(View.INVISIBLE);
			}

			// The edge labels follow the first and last points' dates in the display pattern, so
			// they can differ from the requested window when the data does not cover every day.
			tvLeftDate
					.setText(getCalculatedDate(arrRate.get(0)
							.getApplyUTCDateTime().getIsoOnline()
							.substring(0, 10), format));
			tvRightDate.setText(getCalculatedDate(arrRate.get(arrRate.size() - 1)
							.getApplyUTCDateTime().getIsoOnline()
							.substring(0, 10), format));

			tvLeftDate.setVisibility(View.VISIBLE);
			tvRightDate.setVisibility(View.VISIBLE);

		} else {

			tvExchange.setText("0.000");
			rlChart.setVisibility(View.INVISIBLE);
			tvLeftDate.setVisibility(View.INVISIBLE);
			tvRightDate.setVisibility(View.INVISIBLE);

			tvCenter.setVisibility(View.INVISIBLE);
			tvExchange.setVisibility(View.INVISIBLE);
			seebar.setVisibility(View.INVISIBLE);
			lnXAxis.setVisibility(View.INVISIBLE);
			tvYen.setVisibility(View.INVISIBLE);
			ivRoundLeft.setVisibility(View.INVISIBLE);
			ivDot.setVisibility(View.INVISIBLE);

		}

		// Hides the left arrow when startdate equals the date three years before
		// ObvoTraUtils.getTodayDateGmt9, in the display pattern; the store check below can
		// override this.
		if (ObvoTraUtils.isSameDate(
				startdate,
				getCalculatedDate(
						getCalculated3year(
								ObvoTraUtils.getTodayDateGmt9(this),
								formatDateDefault, 3), format), format)) {
			ivRoundLeft.setVisibility(View.INVISIBLE);

		} else {
			ivRoundLeft.setVisibility(View.VISIBLE);
		}

		// Sends the right label through storage form and back, giving the right edge in the
		// display pattern.
		String date = dateText(getCalculatedDate(
				dateText1(tvRightDate.getText().toString()), formatDateDefault,
				0));

		// For store-served windows other than the one starting at oldestRequestDate, each arrow is
		// shown only if the store holds at least two points on its side.
		if (flag
				&& !ObvoTraUtils.isDateEqual(oldestRequestDate,
						dateText1(startdate), formatDateDefault)) {
			if (checkDataLocalLeft(startdate)) {
				ivRoundLeft.setVisibility(View.VISIBLE);

			} else {
				ivRoundLeft.setVisibility(View.INVISIBLE);
			}

			if (checkDataLocalRight(enddate)) {
				ivRoundRight.setVisibility(View.VISIBLE);
			} else {
				ivRoundRight.setVisibility(View.INVISIBLE);
			}
		}
		// The right edge counts as current when compareDate says today or yesterday, or when
		// compareDateUTC says it equals the GMT date. Then nothing lies to the right, so the arrow
		// hides and the dot shows; this overrides the earlier dot and arrow settings.
		if (compareDate(
				dateText(getCalculatedDate(dateText1(date), formatDateDefault,
						0)), formatDateShow.getText().toString()) == 0
				|| compareDateUTC(dateText(getCalculatedDate(
						dateText1(date), formatDateDefault, 0)),
						formatDateShow.getText().toString()) == 0) {
			ivRoundRight.setVisibility(View.INVISIBLE);
			ivDot.setVisibility(View.VISIBLE);
		} else {
			ivRoundRight.setVisibility(View.VISIBLE);
			ivDot.setVisibility(View.INVISIBLE);
		}
		ivRoundLeft.setEnabled(true);
		ivRoundRight.setEnabled(true);
		try {
			// The hours and date labels are filled only while empty, so they keep the time of the
			// first window drawn, taken from its last point. Example: a time part "09:05" becomes
			// "9:05 AM". A parse failure leaves them as they were.
			if (tvHours.getText().toString().equals("")) {
				SimpleDateFormat formatterOut = new SimpleDateFormat(
						"h:mm a", Locale.US);
				SimpleDateFormat formatterIn = new SimpleDateFormat(
						"HH:mm", Locale.US);

				Date date1 = formatterIn
						.parse(arrRate.get(arrRate.size() - 1)
								.getApplyUTCDateTime().getIsoOnline()
								.substring(11, 16));
				String sDateFormat = formatterOut.format(date1);
				tvHours.setText(sDateFormat);
			}
			if (tvDate.getText().toString().equals("")) {
				SimpleDateFormat formatterOut1 = new SimpleDateFormat(
						"| MMM d, yyyy", Locale.US);
				SimpleDateFormat formatterIn1 = new SimpleDateFormat(
						"yyyy-MM-dd", Locale.US);

				Date date2 = formatterIn1.parse(arrRate
						.get(arrRate.size() - 1).getApplyUTCDateTime()
						.getIsoOnline().substring(0, 10));
				String sDateFormat1 = formatterOut1.format(date2);
				tvDate.setText(sDateFormat1);

			}
		} catch (ParseException e) {

		}
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

	}

	@Override
	public void onBackPressed() {
		// While canBack is false, back does nothing except apply the exit transition.
		if (canBack)
			super.onBackPressed();
		overridePendingTransition(0, R.anim.fragment_in_down);
	}

	/**
	 * The x axis runs from 0 to the last point index, matching the index x values from
	 * createCompanyRevenueSeries; with fewer than two points the range is 0 to 1. Labels and grid
	 * lines are off, and dates appear in the separate tvDate1 to tvDate7 views instead.
	 */
	private void createXAxis(ArrayList<Chart> arrRate) {
		XAxis xAxis = lineChart.getXAxis();

		float axisMax = 1;

		if (arrRate != null && arrRate.size() > 1) {
			axisMax = arrRate.size() - 1;
		}

		xAxis.setAxisLineColor(getResources().getColor(R.color.keyboard_ac));
		xAxis.setAxisLineColor(getResources().getColor(R.color.transparent));
		xAxis.setTextColor(getResources().getColor(R.color.text_light_gray));

		xAxis.setDrawLabels(false);
		xAxis.setDrawGridLines(false);
		xAxis.setAxisMinimum(0f);
		xAxis.setAxisMaximum(axisMax);
	}

	/**
	 * Scales the left axis to the raw rates, which are not multiplied by 10000. minY starts from
	 * the first point and maxY from 0, and one pass finds both; the range is then padded 1% below
	 * and above. Label decimals depend on the top value: under 10 shows 3, 10 up to 100 shows 2,
	 * and higher shows 1. Example: rates from 0.0065 to 0.0070 give an axis from 0.006435 to
	 * 0.00707 with 3-decimal labels.
	 */
	private void createYAxis(ArrayList<Chart> arrRate) {

		DecimalFormat decimalFormat;

		float maxY = (float) arrRate.get(0).getFxRate();

		float minY = maxY;

		if (arrRate.size() == 0) {
			maxY = 0.5f;
			minY = 0;
		} else {
			maxY = 0;
			for (int i = 0; i < arrRate.size(); i++) {

				if (maxY < arrRate.get(i).getFxRate()) {
					maxY = (float) arrRate.get(i).getFxRate();
				}

				if (minY > arrRate.get(i).getFxRate()) {
					minY = (float) arrRate.get(i).getFxRate();
				}

			}
		}

		if (maxY < 10) {
			decimalFormat = new DecimalFormat("0.000", new DecimalFormatSymbols(
					Locale.ENGLISH));
		} else if (maxY >= 10 && maxY < 100) {
			decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(
					Locale.ENGLISH));
		} else {
			decimalFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(
					Locale.ENGLISH));
		}

		// Labels round to the nearest step, with exact halves rounded down.
		decimalFormat.setRoundingMode(RoundingMode.HALF_DOWN);

		final DecimalFormat df = decimalFormat;

		YAxis yAxis = lineChart.getAxisLeft();
		yAxis.setValueFormatter(new ValueFormatter() {

			@Override
			public String getFormattedValue(float value) {
				return df.format(value);
			}
		});

		yAxis.enableGridDashedLine(10, 10, 0);
		yAxis.setAxisMinimum((float) ((minY) * 0.99));
		yAxis.setAxisMaximum((float) ((maxY) * 1.01));
		yAxis.setTextColor(getResources().getColor(R.color.keyboard_ac));
		yAxis.setAxisLineColor(getResources().getColor(R.color.transparent));

		yAxis.setTextSize(14);
		yAxis.setXOffset(11);
		yAxis.setYOffset(-2);
	}



	/**
	 * Makes one entry per point, with the point's index as x and its raw rate as y, drawn as a
	 * thin line with no markers or values and a translucent fill in the same hue.
	 */
	private LineDataSet createCompanyRevenueSeries(ArrayList<Chart> arrRate) {

		// Series and fill color
		ArrayList<Entry> yVals = new ArrayList<Entry>();
		for (int i = 0; i < arrRate.size(); i++) {
			yVals.add(new Entry(i, (float) arrRate.get(i).getFxRate()));
		}

		LineDataSet set1 = new LineDataSet(yVals, "");

		set1.setColor(TRENDLINE_COLOR);
		set1.setDrawCircles(false);
		set1.setDrawValues(false);
		set1.setLineWidth(1.0f);
		set1.setDrawFilled(true);
		set1.setFillColor(CROSSHAIR_ACTIVE_COLOR);

		return set1;
	}



	/**
	 * Advances the character at index to the next digit, wrapping '9' to '0'. Codes 48 to 57 are
	 * the characters '0' to '9', so separators and signs stay unchanged.
	 */
	private void upperNumberAtIndex(Integer index) {

		int currentNumber = exchangeRateString[index];

		if (currentNumber >= 48 && currentNumber <= 57) {

			if (currentNumber == 57) {

				exchangeRateString[index] = '0';

			} else {

				exchangeRateString[index] = (char) (currentNumber + 1);

			}

		}

	}

	@Override
	public void OnStartCurrenFXListDownload() {
	}

	/**
	 * The rate list is read after any finished download, and OnFinishReadXML continues from there.
	 */
	@Override
	public void OnFinishCurrenFXListDownload(boolean flag) {
		sao.readXML();
	}

	@Override
	public void OnStartReadXML() {
	}

	/**
	 * Picks the rate for the saved currency and language codes from the parsed list. With no
	 * match, the currency picker opens, the title changes to the set-currency text, and back stays
	 * blocked until resetTitle runs. Otherwise the current rate comes from SBExchangeRateManager
	 * when isBDO is set, or from the list itself. A null list or a missing head does nothing.
	 */
	@Override
	public void OnFinishReadXML(Fxrateinfo rateinfo) {

		if (rateinfo != null && rateinfo.getHead() != null) {
			Currency currency = rateinfo
					.getCurrency(ObvoTraUtils.getCurrencyCode(this),
							ObvoTraUtils.getCurrencyLanguageCode(this));

			if (currency == null) {

				ObvoTraUtils.showCurrencyFragment(ChartActivity.this);
				ObvoTraUtils.setViewTextAndColor(mainChart, parserJson
						.getData().set_currency_title);
				ObvoTraUtils.applyOverpassFontByLanguage(mainChart,
						application.getOptLanguage());

				rlBack.setVisibility(View.INVISIBLE);
				canBack = false;
				return;
			}
			if (isBDO) {
				getExchangeRateBDO();
			} else {
				updateRate(currency.getFxrate());
			}
		}
	}

	/**
	 * Gets the current rate for the isBDO source. When the manager asks for an update, it requests
	 * the last 24 hours (86,400,000 ms before now) and uses the newest entry; otherwise it reuses
	 * the manager's current value. Results reach updateRate on the UI thread, and an error only
	 * closes the loading dialog.
	 */
	private void getExchangeRateBDO() {
		final SBExchangeRateManager.SBExchangeRateType type = SBExchangeRateManager.SBExchangeRateType.SBExchangeRateTypeBDO;

		final SBExchangeRateManager manager = new SBExchangeRateManager();
		final Date endDate = new Date();
		final Date startDate = new Date(endDate.getTime() - 24 * 60 * 60 * 1000);
		final String language = ObvoTraUtils.getCurrencyLanguageCode(this);
		final String countryCode = ObvoTraUtils.getCurrencyCode(this);

		// Clears the shared change and rate strings in CommonApplication before the new value
		// arrives.
		CommonApplication.sChangeValue = "";
		CommonApplication.sExChangeRateValue = "";

		if (manager.requireUpdateBDO()) {
			SBExchangeRateManager.clearTime();
			SBExchangeRateManager.updateWithCountryCode(
					language,
					countryCode,
					startDate,
					endDate,
					type,
					new SBExchangeRateManager.SBExchangeRateUpdateCompletion() {
						@Override
						public void onSuccess(List<SBExchangeRateData> rates) {
                            final double rateValue = rates.get(rates.size() - 1).getFxRate();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateRate(String.valueOf(rateValue));
                                }
                            });
						}

						@Override
						public void onError() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									progressDialog.dismiss();
								}
							});
						}
					}
			);
		} else {
			double rate = SBExchangeRateManager.currentRateValueByType(type, true);
			updateRate(String.valueOf(rate));
		}
	}


	/**
	 * Stores fetched points in the local store off the UI thread, then draws them. Both arrows
	 * stay disabled for the whole save, so the window cannot move while it runs.
	 */
	private class saveData extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ivRoundLeft.setEnabled(false);
			ivRoundRight.setEnabled(false);
		}

		@Override
		protected String doInBackground(String... params) {
			DataAccess.saveNewCharts(ChartActivity.this, arrRate);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (arrRate.size() > 1) {
				startdate = tvLeftDate.getText().toString();
				enddate = tvRightDate.getText().toString();

				// Passing false means freshly fetched data skips the store checks for neighbouring
				// windows.
				setData(arrRate, false);
			} else {

				// With fewer than two points the previous window's labels come back, as on the
				// store path of initData.
				if (compareDate(dateCheck, formatDateShow.getText().toString()) == 0) {
					ivRoundRight.setVisibility(View.INVISIBLE);

				} else {
					ivRoundRight.setVisibility(View.VISIBLE);
				}
				tvLeftDate.setText(dateCheckLeft);
				tvRightDate.setText(dateCheck);
				ivRoundLeft.setVisibility(View.INVISIBLE);

			}
			ivRoundLeft.setEnabled(true);
			ivRoundRight.setEnabled(true);
			// Whichever branch ran, the chart area, labels and center text are shown and the
			// loading dialog closes.
			rlChart.setVisibility(View.VISIBLE);
			tvLeftDate.setVisibility(View.VISIBLE);
			tvRightDate.setVisibility(View.VISIBLE);
			tvCenter.setVisibility(View.VISIBLE);
			progressDialog.dismiss();

		}

	}

	/**
	 * Reformats a "yyyy-MM-dd" date with the given formatter; returns "" when the input does not
	 * parse.
	 */
	public static String getCalculatedDate(String sDefaultDate,
			SimpleDateFormat simpleDateFormat) {
		SimpleDateFormat dfDate = new SimpleDateFormat(formatDateDefault);

		Date date = null;

		String sChartDate = "";
		try {
			date = dfDate.parse(sDefaultDate);
			sChartDate = simpleDateFormat.format(date);
		} catch (ParseException e) {
			AppLog.logError(TAG_CLASSNAME, e.getMessage());
		}

		return sChartDate;
	}

	/**
	 * Works like the method above but takes a pattern string, formatted in the device's default
	 * locale. Example: pattern "d" gives the day of month and "M/d" gives month and day, as the
	 * axis labels use.
	 */
	public static String getCalculatedDate(String sDefaultDate,
			String inputDateFormat) {
		SimpleDateFormat dfDate = new SimpleDateFormat(formatDateDefault);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				inputDateFormat);

		Date date = null;

		String sChartDate = "";
		try {
			date = dfDate.parse(sDefaultDate);
			sChartDate = simpleDateFormat.format(date);
		} catch (ParseException e) {
			AppLog.logError(TAG_CLASSNAME, e.getMessage());
		}

		return sChartDate;
	}

	/**
	 * Starts the animation and stores the new reference rate times 10000, or 0 when the text is
	 * not a number. It then sets startdate/enddate and loads the window ending on
	 * ObvoTraUtils.getTodayDateGmt9. The -7 goes through getCalculatedDate, so it means 7 days in
	 * 7-day or 30-day mode but three months or one year, plus a day, in the other two.
	 */
	private void updateRate(String currencyRate) {
		animateRate(currencyRate);

		currentExchange = ObvoTraUtils
				.parseDoubleOrZero(currencyRate) * 10000;

		enddate = getCalculatedDate(getCalculatedDate(
				ObvoTraUtils.getTodayDateGmt9(this), formatDateDefault, 0),
				format);
		startdate = getCalculatedDate(getCalculatedDate(
				ObvoTraUtils.getTodayDateGmt9(this), formatDateDefault, -7),
				format);

		// The arrows stay disabled until setData or saveData enables them again.
		ivRoundLeft.setEnabled(false);
		ivRoundRight.setEnabled(false);

		initData(getCalculatedDate(
				ObvoTraUtils.getTodayDateGmt9(this), formatDateDefault, -7),
				ObvoTraUtils.getTodayDateGmt9(this));
	}


	private void showDialog(String text) {
		TransferDialog dialog = new TransferDialog(this, text);
		dialog.show();

	}

	/**
	 * Handles the back button, the four range buttons and the two arrows. Range and arrow actions
	 * show the loading dialog, disable both arrows and clear isSlide. When a new window is chosen,
	 * they reset the seekbar and readout position, set the edge labels and hide them until data
	 * arrives, then call initData.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rlBack:
			onBackPressed();
			break;



		case R.id.iv1year:
			progressDialog.show();
			// The switch to 1 year runs after a one-second delay while the loading dialog shows;
			// the other ranges switch at once.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {

					isSlide = false;

					ivRoundLeft.setEnabled(false);
					ivRoundRight.setEnabled(false);
					text7Days.setTextColor(getResources().getColor(
							R.color.chart_gray));
					text30Days.setTextColor(getResources().getColor(
							R.color.chart_gray));
					text3Months.setTextColor(getResources().getColor(
							R.color.chart_gray));
					text1year.setTextColor(getResources().getColor(
							R.color.color_white));
					// The button event is sent only when the range actually changes.
					if (!is1year) {
						AnalyticsHelper.sendButtonEvent(1504, 0L);
					}
					// The flags are set before the dates are computed because getCalculatedDate
					// picks its step from them: -1 here means one year and one day back.
					is7day = false;
					is1year = true;
					is30day = false;
					is3month = false;

					ivRoundRight.setVisibility(View.INVISIBLE);
					seebar.setProgress(0);
					tvExchange.setX(seebar.getX());
					tvYen.setX(seebar.getX());
					tvLeftDate.setText(dateText(getCalculatedDate(
							ObvoTraUtils.getTodayDateGmt9(ChartActivity.this), formatDateDefault, -1)));
					tvRightDate.setText(dateText(ObvoTraUtils.getTodayDateGmt9(ChartActivity.this)));
					tvLeftDate.setVisibility(View.INVISIBLE);
					tvRightDate.setVisibility(View.INVISIBLE);
					calculateDateTo(startdate);

					initData(getCalculatedDate(
							ObvoTraUtils.getTodayDateGmt9(ChartActivity.this), formatDateDefault, -1),
							ObvoTraUtils.getTodayDateGmt9(ChartActivity.this));

				}
			}, 1000);

			break;

		case R.id.ivRoundLeft:
			progressDialog.show();
			isSlide = false;

			ivRoundLeft.setEnabled(false);
			ivRoundRight.setEnabled(false);
			AnalyticsHelper.sendButtonEvent(1505, 0L);

			// Saves the shown window so initData or saveData can restore it if the earlier window
			// has fewer than two points.
			dateCheck = tvRightDate.getText().toString();
			dateCheckLeft = tvLeftDate.getText().toString();

			startdate = tvLeftDate.getText().toString();

			if (is7day) {
				tvRightDate.setText(dateText(getCalculatedDate(
						dateText1(startdate), formatDateDefault, 0, true, false)));
				tvLeftDate
						.setText(dateText(getCalculatedDate(dateText1(tvRightDate
								.getText().toString()), formatDateDefault, -7, false,false)));
			} else if (is30day) {
				tvRightDate.setText(dateText(getCalculatedDate(
						dateText1(startdate), formatDateDefault, 0, true, false)));
				tvLeftDate
						.setText(dateText(getCalculatedDate(dateText1(tvRightDate
								.getText().toString()), formatDateDefault, -30, false,false)));
			} else if (is3month) {
				tvRightDate.setText(dateText(getCalculatedDate(
						dateText1(startdate), formatDateDefault, 0, true, false)));
				tvLeftDate
						.setText(dateText(getCalculatedDate(dateText1(tvRightDate
								.getText().toString()), formatDateDefault, -3,false, false)));
			} else if (is1year) {
				tvRightDate.setText(dateText(getCalculatedDate(
						dateText1(startdate), formatDateDefault, 0, true, false)));
				tvLeftDate
						.setText(dateText(getCalculatedDate(dateText1(tvRightDate
								.getText().toString()), formatDateDefault, -1,false, false)));
			}
			tvLeftDate.setVisibility(View.INVISIBLE);
			tvRightDate.setVisibility(View.INVISIBLE);

			seebar.setProgress(0);
			tvExchange.setX(seebar.getX());
			tvYen.setX(seebar.getX());

			calculateDateTo(startdate);
			initData(dateText1(tvLeftDate.getText().toString()),
					dateText1(tvRightDate.getText().toString()));

			break;

		case R.id.ivRoundRight:
			progressDialog.show();

			ivRoundLeft.setEnabled(false);
			ivRoundRight.setEnabled(false);
			isSlide = false;
			AnalyticsHelper.sendButtonEvent(1506, 0L);

			// Right edge of the shown window in the display pattern; the next window starts on it.
			String date = dateText(getCalculatedDate(dateText1(enddate),
					formatDateDefault, 0));

			if (is7day) {

				// compareDate returns 0 for today or yesterday and a positive value for older
				// dates, so a move needs both the current edge and the edge one unit later to fall
				// no later than today. When the later edge is today or yesterday, that window is
				// the last one and the right arrow hides.
				if (compareDate(date, formatDateShow.getText().toString()) >=0
						&& compareDate(
								dateText(getCalculatedDate(dateText1(date),
										formatDateDefault, 7)), formatDateShow
										.getText().toString()) >=0) {
					if (compareDate(
							dateText(getCalculatedDate(dateText1(date),
									formatDateDefault, 7)), formatDateShow
									.getText().toString()) == 0) {
						ivRoundRight.setVisibility(View.INVISIBLE);
					} else {
						ivRoundRight.setVisibility(View.VISIBLE);
					}
					tvLeftDate
							.setText(dateText(getCalculatedDate(dateText1(date),
									formatDateDefault, 0, false, false)));
					tvRightDate
							.setText(dateText(getCalculatedDate(dateText1(tvLeftDate
									.getText().toString()), formatDateDefault, 7)));
					tvLeftDate.setVisibility(View.INVISIBLE);
					tvRightDate.setVisibility(View.INVISIBLE);

					seebar.setProgress(0);
					tvExchange.setX(seebar.getX());
					tvYen.setX(seebar.getX());

					initData(dateText1(tvLeftDate.getText().toString()),
							dateText1(tvRightDate.getText().toString()));

				}
			} else if (is30day) {

				if (compareDate(date, formatDateShow.getText().toString()) >=0
						&& compareDate(
								dateText(getCalculatedDate(dateText1(date),
										formatDateDefault, 30)), formatDateShow
										.getText().toString()) >=0) {
					if (compareDate(
							dateText(getCalculatedDate(dateText1(date),
									formatDateDefault, 30)), formatDateShow
									.getText().toString()) == 0) {
						ivRoundRight.setVisibility(View.INVISIBLE);
					} else {
						ivRoundRight.setVisibility(View.VISIBLE);
					}
					tvLeftDate
							.setText(dateText(getCalculatedDate(dateText1(date),
									formatDateDefault, 0, false, false)));
					tvRightDate
							.setText(dateText(getCalculatedDate(dateText1(tvLeftDate
									.getText().toString()), formatDateDefault, 30)));

					tvLeftDate.setVisibility(View.INVISIBLE);
					tvRightDate.setVisibility(View.INVISIBLE);

					seebar.setProgress(0);
					tvYen.setX(seebar.getX());
					tvExchange.setX(seebar.getX());

					initData(dateText1(tvLeftDate.getText().toString()),
							dateText1(tvRightDate.getText().toString()));
				} else {
					// In 30-day mode a refused move sets the right arrow to GONE.
					ivRoundRight.setVisibility(View.GONE);
				}

			} else if (is3month) {

				if (compareDate(date, formatDateShow.getText().toString()) >=0
						&& compareDate(
								dateText(getCalculatedDate(dateText1(date),
										formatDateDefault, 3)), formatDateShow
										.getText().toString()) >=0) {
					if (compareDate(
							dateText(getCalculatedDate(dateText1(date),
									formatDateDefault, 3)), formatDateShow
									.getText().toString()) == 0) {
						ivRoundRight.setVisibility(View.INVISIBLE);
					} else {
						ivRoundRight.setVisibility(View.VISIBLE);
					}
					tvLeftDate
							.setText(dateText(getCalculatedDate(dateText1(date),
									formatDateDefault, 0, false, false)));
					tvRightDate
							.setText(dateText(getCalculatedDate(dateText1(tvLeftDate
									.getText().toString()), formatDateDefault, 3)));

					tvLeftDate.setVisibility(View.INVISIBLE);
					tvRightDate.setVisibility(View.INVISIBLE);

					seebar.setProgress(0);
					tvExchange.setX(seebar.getX());
					tvYen.setX(seebar.getX());

					initData(dateText1(tvLeftDate.getText().toString()),
							dateText1(tvRightDate.getText().toString()));
				}

			} else if (is1year) {

				if (compareDate(date, formatDateShow.getText().toString()) >=0
						&& compareDate(
								dateText(getCalculatedDate(dateText1(date),
										formatDateDefault, 1)), formatDateShow
										.getText().toString()) >=0) {
					if (compareDate(dateText(getCalculatedDate(
							dateText1(date), formatDateDefault, 1)),
							formatDateShow.getText()
									.toString()) == 0) {
						ivRoundRight.setVisibility(View.INVISIBLE);
					} else {
						ivRoundRight.setVisibility(View.VISIBLE);
					}
					tvLeftDate
							.setText(dateText(getCalculatedDate(dateText1(date),
									formatDateDefault, 0, false, false)));
					tvRightDate
							.setText(dateText(getCalculatedDate(dateText1(tvLeftDate
									.getText().toString()), formatDateDefault, 1)));

					tvLeftDate.setVisibility(View.INVISIBLE);
					tvRightDate.setVisibility(View.INVISIBLE);

					seebar.setProgress(0);
					tvExchange.setX(seebar.getX());
					tvYen.setX(seebar.getX());

					initData(dateText1(tvLeftDate.getText().toString()),
							dateText1(tvRightDate.getText().toString()));
				}
			}

			break;





		// Switches to 7 days and loads the 7 days ending today; the right arrow hides because that
		// window already ends today.
		case R.id.iv7day:
			progressDialog.show();
			isSlide = false;

			ivRoundLeft.setEnabled(false);
			ivRoundRight.setEnabled(false);
			text7Days.setTextColor(getResources().getColor(
					R.color.color_white));
			text30Days.setTextColor(getResources()
					.getColor(R.color.chart_gray));
			text3Months.setTextColor(getResources().getColor(
					R.color.chart_gray));
			text1year.setTextColor(getResources()
					.getColor(R.color.chart_gray));
			if (!is7day) {
				AnalyticsHelper.sendButtonEvent(1501, 0L);
			}
			is7day = true;
			is1year = false;
			is30day = false;
			is3month = false;

			seebar.setProgress(0);
			tvExchange.setX(seebar.getX());
			tvYen.setX(seebar.getX());

			tvLeftDate.setText(dateText(getCalculatedDate(
					ObvoTraUtils.getTodayDateGmt9(ChartActivity.this),
					formatDateDefault, -7)));
			tvRightDate.setText(dateText(ObvoTraUtils.getTodayDateGmt9(ChartActivity.this)));

			tvLeftDate.setVisibility(View.INVISIBLE);
			tvRightDate.setVisibility(View.INVISIBLE);

			calculateDateTo(startdate);
			ivRoundRight.setVisibility(View.INVISIBLE);

			initData(getCalculatedDate(
					ObvoTraUtils.getTodayDateGmt9(ChartActivity.this),
					formatDateDefault, -7),
					ObvoTraUtils.getTodayDateGmt9(ChartActivity.this));

			break;
		// Switches to 30 days with the same flow as 7 days, stepping back 30 days from today.
		case R.id.iv30day:
			progressDialog.show();
			isSlide = false;

			ivRoundLeft.setEnabled(false);
			ivRoundRight.setEnabled(false);
			text7Days.setTextColor(getResources().getColor(
					R.color.chart_gray));
			text30Days.setTextColor(getResources().getColor(
					R.color.color_white));
			text3Months.setTextColor(getResources().getColor(
					R.color.chart_gray));
			text1year.setTextColor(getResources().getColor(
					R.color.chart_gray));
			if (!is30day) {
				AnalyticsHelper.sendButtonEvent(1502, 0L);
			}
			is7day = false;
			is1year = false;
			is30day = true;
			is3month = false;

			seebar.setProgress(0);
			tvExchange.setX(seebar.getX());
			tvYen.setX(seebar.getX());

			tvLeftDate.setText(dateText(getCalculatedDate(
					ObvoTraUtils.getTodayDateGmt9(ChartActivity.this),
					formatDateDefault, -30)));
			tvRightDate.setText(dateText(ObvoTraUtils.getTodayDateGmt9(ChartActivity.this)));

			tvLeftDate.setVisibility(View.INVISIBLE);
			tvRightDate.setVisibility(View.INVISIBLE);

			calculateDateTo(startdate);
			ivRoundRight.setVisibility(View.INVISIBLE);

			initData(getCalculatedDate(
					ObvoTraUtils.getTodayDateGmt9(ChartActivity.this),
					formatDateDefault, -30),
					ObvoTraUtils.getTodayDateGmt9(ChartActivity.this));

			break;
		// Switches to 3 months; after the flags change, the -3 passed to getCalculatedDate means
		// three months and one day back.
		case R.id.iv3month:
			progressDialog.show();
			isSlide = false;

			ivRoundLeft.setEnabled(false);
			ivRoundRight.setEnabled(false);

			text7Days.setTextColor(getResources().getColor(
					R.color.chart_gray));
			text30Days.setTextColor(getResources().getColor(
					R.color.chart_gray));
			text3Months.setTextColor(getResources().getColor(
					R.color.color_white));
			text1year.setTextColor(getResources().getColor(
					R.color.chart_gray));
			if (!is3month) {
				AnalyticsHelper.sendButtonEvent(1503, 0L);
			}
			is7day = false;
			is1year = false;
			is30day = false;
			is3month = true;

			seebar.setProgress(0);

			tvExchange.setX(seebar.getX());
			tvYen.setX(seebar.getX());

			tvLeftDate.setText(dateText(getCalculatedDate(
					ObvoTraUtils.getTodayDateGmt9(ChartActivity.this), 
					formatDateDefault, -3)));
			tvRightDate.setText(dateText(
					ObvoTraUtils.getTodayDateGmt9(ChartActivity.this)));

			tvLeftDate.setVisibility(View.INVISIBLE);
			tvRightDate.setVisibility(View.INVISIBLE);

			calculateDateTo(startdate);
			ivRoundRight.setVisibility(View.INVISIBLE);

			initData(getCalculatedDate(
					ObvoTraUtils.getTodayDateGmt9(ChartActivity.this),
					formatDateDefault, -3),
					ObvoTraUtils.getTodayDateGmt9(ChartActivity.this));

			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_charta);
		// Empties the local chart store, so each visit starts with network fetches and the store
		// holds only data fetched on this screen.
		DataAccess.clearCharts(this);
		progressDialog = new LoadingDialog(ChartActivity.this);
		// isBDO is read before anything that formats a rate.
		isBDO = getIntent().getBooleanExtra("isBDO", false);
		progressDialog.show();
		lineChart = (LineChart) this.findViewById(R.id.chart);

		application = (CommonApplication) getApplication();
		defaulocale = Locale.ENGLISH;
		localerequest = Locale.ENGLISH;
		// Only defaulocale follows the app language; localerequest stays English for numbers and
		// request dates.
		if (application.getOptLanguage().equalsIgnoreCase("ja")) {
			// Japanese
			defaulocale = Locale.ENGLISH;
		} else if (application.getOptLanguage().equalsIgnoreCase("en")) {
			// English
			defaulocale = Locale.ENGLISH;
		} else if (application.getOptLanguage().equalsIgnoreCase("zh")) {
			// chinese
			defaulocale = Locale.CHINA;
		} else if (application.getOptLanguage().equalsIgnoreCase("pt")) {
			// portuguese
			defaulocale = new Locale("pt", "PT");
		} else if (application.getOptLanguage().equalsIgnoreCase("es")) {
			// spanish
			defaulocale = new Locale("es", "ES");
		} else if (application.getOptLanguage().equalsIgnoreCase("vi")) {
			// Vietnamese
			defaulocale = new Locale("vi", "VN");
		} else if (application.getOptLanguage().equalsIgnoreCase("id")) {
			// indonesian
			defaulocale = new Locale("id");
		} else if (application.getOptLanguage().equalsIgnoreCase("tl")) {
			// tagalog
			defaulocale = new Locale("tl");
		} else if (application.getOptLanguage().equalsIgnoreCase("th")) {
			// thai
			defaulocale = new Locale("th", "TH");
		} else {
			defaulocale = Locale.ENGLISH;
		}

		// formatDateShow takes the localized date pattern as its text; format and all display
		// conversions are built from it.
		formatDateShow = new TextView(this);
		parserJson = new ParserJson(this, application.getOptLanguage());

		ObvoTraUtils.setViewText(formatDateShow,
				parserJson.getData().chart_date_format);

		format = new SimpleDateFormat(formatDateShow.getText().toString(),
				defaulocale);
		// The reference "today" for compareDate, fixed for the life of this activity.
		currentDate = new Date();
		lineChart.setBackgroundColor(getResources().getColor(
				R.color.sc_darkAlternateGridStripeColor));
		lineChart.getAxisRight().setDrawGridLines(false);
		lineChart.setDrawGridBackground(false);

		lineChart.getAxisRight().setEnabled(false);
		lineChart.getAxisRight().setDrawAxisLine(false);
		lineChart.getAxisRight().setDrawLabels(false);

		// disable the legend
		lineChart.getLegend().setEnabled(false);

		// disable the description text
		lineChart.getDescription().setEnabled(false);

		tvCurrencyCode = (TextView) findViewById(R.id.tvCurrencyCode);

		seebar = (SeekBar) findViewById(R.id.seekbar);
		tvExchange = (TextView) findViewById(R.id.tvExchange);
		tvLeftDate = (TextView) findViewById(R.id.dateLeft);
		tvRightDate = (TextView) findViewById(R.id.dateRight);

		tvDate1 = (TextView) findViewById(R.id.tvDate1);
		tvDate2 = (TextView) findViewById(R.id.tvDate2);
		tvDate3 = (TextView) findViewById(R.id.tvDate3);
		tvDate4 = (TextView) findViewById(R.id.tvDate4);
		tvDate5 = (TextView) findViewById(R.id.tvDate5);
		tvDate6 = (TextView) findViewById(R.id.tvDate6);
		tvDate7 = (TextView) findViewById(R.id.tvDate7);
		lnXAxis = (LinearLayout) findViewById(R.id.lnXAxis);
		ivDot = (ImageView) findViewById(R.id.ivDot);

		// The first labels use ObvoTraUtils.getTodayDateLocal; later windows use getTodayDateGmt9.
		tvLeftDate.setText(dateText(getCalculatedDate(
				ObvoTraUtils.getTodayDateLocal(ChartActivity.this), formatDateDefault, -7)));

		tvLeftDate.setTextColor(android.graphics.Color.rgb(
				parserJson.getData().chart_date_format.getR(),
				parserJson.getData().chart_date_format.getG(),
				parserJson.getData().chart_date_format.getB()));

		// The size text from the localized data is parsed as an integer number of dp.
		tvLeftDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Integer
				.parseInt(parserJson.getData().chart_date_format.getSize()));

		tvRightDate.setText(dateText(ObvoTraUtils
				.getTodayDateLocal(ChartActivity.this)));
		tvRightDate.setTextColor(android.graphics.Color.rgb(
				parserJson.getData().chart_date_format.getR(),
				parserJson.getData().chart_date_format.getG(),
				parserJson.getData().chart_date_format.getB()));

		tvRightDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Integer
				.parseInt(parserJson.getData().chart_date_format.getSize()));

		// Format time and rate
		tvHours = (TextView) findViewById(R.id.tvHours);
		tvYen = (TextView) findViewById(R.id.tvYen);
		tvDate = (TextView) findViewById(R.id.tvDate);

		ObvoTraUtils.applyOverpassFont(findViewById(R.id.tvHours));
		ObvoTraUtils.applyOverpassFont(findViewById(R.id.tvDate));

		rlBack = (RelativeLayout) findViewById(R.id.rlBack);
		
		tvCurrencyCode = (TextView) findViewById(R.id.tvCurrencyCode);
		ObvoTraUtils.applyOverpassFont(findViewById(R.id.tvCurrencyCode));
		mainChart = (TextView) findViewById(R.id.tvTitle);

		ObvoTraUtils.setViewText(mainChart, parserJson.getData().chart_title);
		tvCurrencyCode.setText(ObvoTraUtils.getCurrencyCode(ChartActivity.this));

		rlBack.setOnClickListener(this);

		is7day = true;
		is1year = false;
		is30day = false;
		is3month = false;

		text7Days = (TextView) findViewById(R.id.text7day);
		ObvoTraUtils.setViewText(text7Days, parserJson.getData().chart_7days);

		text30Days = (TextView) findViewById(R.id.text30day);
		ObvoTraUtils.setViewText(text30Days,
				parserJson.getData().chart_30days);

		text3Months = (TextView) findViewById(R.id.text3Months);
		ObvoTraUtils.setViewText(text3Months,
				parserJson.getData().chart_3Months);

		text1year = (TextView) findViewById(R.id.text1year);
		ObvoTraUtils.setViewText(text1year,
				parserJson.getData().chart_1Year);

		rlChart = (RelativeLayout) findViewById(R.id.rlChart);

		iv7day = (ImageView) findViewById(R.id.iv7day);
		iv30day = (ImageView) findViewById(R.id.iv30day);
		iv3month = (ImageView) findViewById(R.id.iv3month);
		iv1year = (ImageView) findViewById(R.id.iv1year);
		ivRoundLeft = (ImageView) findViewById(R.id.ivRoundLeft);
		ivRoundRight = (ImageView) findViewById(R.id.ivRoundRight);
		ivRoundRight.setOnClickListener(this);
		ivRoundLeft.setOnClickListener(this);
		ivRoundRight.setVisibility(View.INVISIBLE);
		iv7day.setOnClickListener(this);
		iv30day.setOnClickListener(this);
		iv3month.setOnClickListener(this);
		iv1year.setOnClickListener(this);

		ObvoTraUtils.applyOverpassFont(tvHours);
		ObvoTraUtils.applyOverpassFont(tvDate);

		// Keeps maxX equal to the seekbar width after each layout.
		seebar.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						maxX = seebar.getWidth();
					}
				});

		// Moves the rate label and unit label with the finger; within 120 px of the right end,
		// both are pinned to the left of the dot. Returning false lets the SeekBar still handle
		// the touch and fire onProgressChanged.
		seebar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isSlide = true;
				if (event.getX() >= seebar.getX() - 70
						&& event.getX() < maxX - 120) {
					tvYen.setX(event.getX() + 25);
					tvExchange.setX(event.getX());
				} else if (event.getX() >= maxX - 120) {

					tvYen.setX(ivDot.getX() - tvYen.getWidth());
					tvExchange.setX(ivDot.getX() - (tvExchange.getWidth() - 10));

				}
				return false;
			}
		});

		initUI();
		sao = new CurrentFXListSAO(this, this, this);
		// Downloads the rate list when sao.requireUpdate() is true, otherwise reads the stored
		// one; both paths end in OnFinishReadXML.
		if (sao.requireUpdate()) {
			sao.DownloadCurrentFXList();
		} else {
			sao.readXML();
		}

		tvCenter = (TextView) findViewById(R.id.tvCenter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any rate list download or XML read in progress, so their callbacks do not touch
		// the closed screen. A pause lets them finish, since nothing would start them again.
		if(sao != null) {
			sao.cancleDownload();
			sao.cancleReadXML();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the save task in progress; onResume starts it again.
		if(task != null && task.getStatus() == AsyncTask.Status.RUNNING) task.cancel(true);
	}

	@Override
	protected void onResume() {
		super.onResume();

		AnalyticsHelper.trackPageView("Chart");
		// A save stopped by onPause runs again, so the chart and its cache are completed.
		if (task != null && task.isCancelled()) {
			task = new saveData();
			task.execute("");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	/**
	 * Listens on the local broadcast manager for "Action_ExchangeRate" and passes the carried rate
	 * to updateRate, which reloads the chart. The rate is divided by 10,000,000, and updateRate
	 * then multiplies it by 10,000. Example: 68,123,000 becomes 6.8123 and shows as 68123.000.
	 * unregisterReceiveExChangeRate removes the receiver.
	 */
	public void registerReceiveExchangeRate() {

		mBroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				if (intent.getAction().equals("Action_ExchangeRate")) {

					SBExchangeRate sbExchangeRate = (SBExchangeRate)intent.getSerializableExtra("ExchangeRate");

					double rate = ObvoTraUtils.parseDoubleOrZero(String.valueOf(sbExchangeRate.getRate()));

					double oldRate = rate / 10000000;
					updateRate(String.valueOf(oldRate));

				}

			}
		};
		IntentFilter intentFilter = new IntentFilter("Action_ExchangeRate");

		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
	}

	/**
	 * Fills the seven axis date labels from the points at indices 0, n/6, 2(n/6), 3(n/6), 4(n/6),
	 * 5(n/6) and n-1, using integer division. Example: 13 points give indices 0, 2, 4, 6, 8, 10
	 * and 12. Labels show the day of month in 7-day mode and month/day otherwise, and a date that
	 * does not parse gives an empty label.
	 */
	private void setTextxAxis(ArrayList<Chart> arrRate) {
		if (arrRate == null || arrRate.size() < 1) {

		} else {
			int index1 = arrRate.size() / 6;
			int index2 = arrRate.size() / 6 * 2;
			int index3 = arrRate.size() / 6 * 3;
			int index4 = arrRate.size() / 6 * 4;
			int index5 = arrRate.size() / 6 * 5;

			if (is7day) {

				tvDate1.setText(getCalculatedDate(arrRate.get(0)
						.getApplyUTCDateTime().getIsoOnline().substring(1, 10),
						formatDay));
				tvDate2.setText(getCalculatedDate(arrRate.get(index1)
						.getApplyUTCDateTime().getIsoOnline().substring(1, 10),
						formatDay));
				tvDate3.setText(getCalculatedDate(arrRate.get(index2)
						.getApplyUTCDateTime().getIsoOnline().substring(1, 10),
						formatDay));
				tvDate4.setText(getCalculatedDate(arrRate.get(index3)
						.getApplyUTCDateTime().getIsoOnline().substring(1, 10),
						formatDay));
				tvDate5.setText(getCalculatedDate(arrRate.get(index4)
						.getApplyUTCDateTime().getIsoOnline().substring(1, 10),
						formatDay));
				tvDate6.setText(getCalculatedDate(arrRate.get(index5)
						.getApplyUTCDateTime().getIsoOnline().substring(1, 10),
						formatDay));
				tvDate7.setText(getCalculatedDate(
						arrRate.get(arrRate.size() - 1).getApplyUTCDateTime()
								.getIsoOnline().substring(1, 10), formatDay));
			} else {

				tvDate1.setText(getCalculatedDate(arrRate.get(0)
						.getApplyUTCDateTime().getIsoOnline().substring(1, 10),
						formatMonth));
				tvDate2.setText(getCalculatedDate(arrRate.get(index1)
						.getApplyUTCDateTime().getIsoOnline().substring(1, 10),
						formatMonth));
				tvDate3.setText(getCalculatedDate(arrRate.get(index2)
						.getApplyUTCDateTime().getIsoOnline().substring(1, 10),
						formatMonth));
				tvDate4.setText(getCalculatedDate(arrRate.get(index3)
						.getApplyUTCDateTime().getIsoOnline().substring(1, 10),
						formatMonth));
				tvDate5.setText(getCalculatedDate(arrRate.get(index4)
						.getApplyUTCDateTime().getIsoOnline().substring(1, 10),
						formatMonth));
				tvDate6.setText(getCalculatedDate(arrRate.get(index5)
						.getApplyUTCDateTime().getIsoOnline().substring(1, 10),
						formatMonth));
				tvDate7.setText(getCalculatedDate(
						arrRate.get(arrRate.size() - 1).getApplyUTCDateTime()
								.getIsoOnline().substring(1, 10), formatMonth));

			}

		}

	}

	/**
	 * Undoes the no-currency state that OnFinishReadXML sets: back is allowed again and the chart
	 * title and back button return. It then runs the back action and recreates the activity.
	 */
	public void resetTitle() {
		canBack = true;

		if (mainChart != null && parserJson != null) {
			mainChart = (TextView) findViewById(R.id.tvTitle);
			ObvoTraUtils.setViewText(mainChart,
					parserJson.getData().chart_title);
			rlBack.setVisibility(View.VISIBLE);
		}
		onBackPressed();

		recreate();

	}

	/**
	 * Shows the size of currentExchange minus the picked rate, with 2 decimals when isBDO is set
	 * or 3 otherwise. The minus sign is removed and the icon shows the direction: plus for a
	 * positive or zero difference, minus for a negative one. Example: 67.900 minus 68.123 shows
	 * "0.223" with the minus icon.
	 */
	private void setText(Double pd, Double sd) {

		if ((pd - sd) > 0) {
			if (isBDO) {
				tvChange.setText(String
						.format(localerequest, "%.2f", (pd - sd))
						.replace("-", "").replace(",", "."));
			} else {
				tvChange.setText(String
						.format(localerequest, "%.3f", (pd - sd))
						.replace("-", "").replace(",", "."));
			}
			tvChange.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_plus, 0, 0, 0);
		} else if ((pd - sd) < 0) {
			if (isBDO) {
				tvChange.setText(String
						.format(localerequest, "%.2f", (pd - sd))
						.replace("-", "").replace(",", "."));
			} else {
				tvChange.setText(String
						.format(localerequest, "%.3f", (pd - sd))
						.replace("-", "").replace(",", "."));
			}
			tvChange.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_minus, 0, 0, 0);
		} else {
			if (isBDO) {
				tvChange.setText(String
						.format(localerequest, "%.2f", (pd - sd))
						.replace("-", "").replace(",", "."));
			} else {
				tvChange.setText(String
						.format(localerequest, "%.3f", (pd - sd))
						.replace("-", "").replace(",", "."));
			}
			tvChange.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_plus, 0, 0, 0);
		}

	}

	/**
	 * Converts a "yyyy-MM-dd" date to the display pattern in defaulocale, or "" when it does not
	 * parse. Callers do date arithmetic as dateText(getCalculatedDate(dateText1(label), ...)).
	 */
	private String dateText(String sText) {

		SimpleDateFormat formatter1 = new SimpleDateFormat(formatDateDefault);
		SimpleDateFormat dfDate = new SimpleDateFormat(formatDateShow.getText()
				.toString(), defaulocale);
		Date date = null;
		String sDateFormat = "";
		try {
			date = formatter1.parse(sText);

			sDateFormat = dfDate.format(date);
		} catch (ParseException e) {
			AppLog.logError(TAG_CLASSNAME, e.getMessage());
		}

		return sDateFormat;
	}

	/**
	 * Reverse of dateText: parses a display-pattern date and returns it as "yyyy-MM-dd", or "" on
	 * failure.
	 */
	private String dateText1(String sText) {

		SimpleDateFormat formatter1 = new SimpleDateFormat(formatDateDefault);
		SimpleDateFormat dfDate = new SimpleDateFormat(formatDateShow.getText()
				.toString(), defaulocale);
		Date date = null;
		String sDateFormat = "";
		try {
			date = dfDate.parse(sText);

			sDateFormat = formatter1.format(date);
		} catch (ParseException e) {
			AppLog.logError(TAG_CLASSNAME, e.getMessage());
		}

		return sDateFormat;
	}

	/**
	 * Unregisters the exchange rate broadcast receiver.
	 */
	public void unregisterReceiveExChangeRate() {

		// Only registerReceiveExchangeRate sets the manager, so nothing happens if that method
		// never ran.
		if (mLocalBroadcastManager != null)
			mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);

	}
}
