/*
 * Fetches the exchange-rate list from the app server into private storage and parses it into an
 * Fxrateinfo made of a header plus countries with their currencies. Two one-shot AsyncTasks do the
 * work. MyDownload writes the response to a temporary file and renames it over CurrentFXList.xml.
 * MyReadXML parses that stored file, saves a display time and date, and reports to the listener on
 * the main thread. Both tasks use the outer context and listener fields that the constructors set.
 * requireUpdate reads only the stored header and compares its apply date and time with the clock
 * at UTC+9 to decide whether a new download is due.
 */
package jp.co.obvotra.money.sao;

import android.content.Context;
import android.os.AsyncTask;
import android.text.format.DateFormat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.model.Country;
import jp.co.obvotra.money.model.Currency;
import jp.co.obvotra.money.model.Fxrateinfo;
import jp.co.obvotra.money.model.Head;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.StringHelper;

import listener.AppInfoLoader;
import listener.CurrentFXListDownloadListener;
import listener.ReadXmlListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Each instance holds at most one task of each kind, and an AsyncTask can be executed only once,
 * so a second download or read needs a new instance. Which tasks exist depends on the constructor
 * used.
 */
public class CurrentFXListSAO implements AppInfoLoader {

	/**
	 * コンストラクタ
	 * 
	 * @param context アクティビティのコンテキスト
	 */
	public CurrentFXListSAO(Context context) {
		// Creates only the download task. readXML stays null, so readXML() does nothing and
		// requireUpdate() always returns true on this instance.
		this.context = context;
		this.download = new MyDownload();
	}

	/**
	 * コンストラクタ
	 * 
	 * @param context               アクティビティのコンテキスト
	 * @param iCurrenFXListDownload ダウンロードの通知先
	 */
	public CurrentFXListSAO(Context context,
			CurrentFXListDownloadListener iCurrenFXListDownload) {
		this.context = context;
		this.iCurrenFXListDownload = iCurrenFXListDownload;
		this.download = new MyDownload();
	}

	/**
	 * コンストラクタ
	 * 
	 * @param context   アクティビティのコンテキスト
	 * @param iReadXML  XML読み込みの通知先
	 */
	public CurrentFXListSAO(Context context, ReadXmlListener iReadXML) {
		// Creates only the read task. download stays null, so DownloadCurrentFXList must not be
		// called on an instance built this way.
		this.context = context;
		this.iReadXML = iReadXML;
		this.readXML = new MyReadXML();
		// The inner task opens files through its own context field, so that field must be set
		// before execute.
		this.readXML.context = this.context;

	}

	/**
	 * コンストラクタ
	 * 
	 * @param context               アクティビティのコンテキスト
	 * @param iCurrenFXListDownload ダウンロードの通知先
	 * @param iReadXML              XML読み込みの通知先
	 */
	public CurrentFXListSAO(Context context,
			CurrentFXListDownloadListener iCurrenFXListDownload,
			ReadXmlListener iReadXML) {
		this.context = context;
		this.iCurrenFXListDownload = iCurrenFXListDownload;
		this.download = new MyDownload();
		this.iReadXML = iReadXML;
		this.readXML = new MyReadXML();
		this.readXML.context = this.context;
	}

	/**
	 * コンストラクタ（通知先なし）
	 * 
	 * @param context   アクティビティのコンテキスト
	 * @param boot      未使用
	 */
	public CurrentFXListSAO(Context context, Boolean boot) {
		// Both tasks exist but neither has a listener, so a download result goes nowhere and a
		// read only stores the display hour and date.
		this.context = context;
		this.iCurrenFXListDownload = null;
		this.download = new MyDownload();

		this.iReadXML = null;
		this.readXML = new MyReadXML();
		this.readXML.context = this.context;
	}

	/**
	 * XMLダウンロード
	 */
	public void DownloadCurrentFXList() {
		// The clear runs on the calling thread before the task starts, so the cached value is gone
		// even if the download later fails.
		CommonApplication.clearLocalExchageRateValue();
		this.download.execute();
	}

	/**
	 * 並列実行用のXMLダウンロード
	 */
	public void DownloadCurrentFXListNonSerial() {
		CommonApplication.clearLocalExchageRateValue();
		// THREAD_POOL_EXECUTOR lets this download run alongside other AsyncTasks instead of
		// queuing behind them on the default serial executor.
		this.download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * XMLダウンロードキャンセル
	 */
	public void cancleDownload() {
		// Only a running task is cancelled. cancel(true) also interrupts the worker thread, and a
		// cancelled task goes to onCancelled, so the listener's finish callback is not called.
		if (this.download != null && this.download.getStatus() == AsyncTask.Status.RUNNING) {
			this.download.cancel(true);
		}
	}

	public void cancleReadXML() {
		if (this.readXML != null && this.readXML.getStatus() == AsyncTask.Status.RUNNING) {
			this.readXML.cancel(true);
		}
	}

	public void readXML() {
		// A running task is skipped. A task that has already finished cannot be executed again and
		// throws IllegalStateException.
		if (this.readXML != null && this.readXML.getStatus() != AsyncTask.Status.RUNNING) {
			this.readXML.execute();
		}
	}

	/**
	 * XMLダウンロードクラス
	 * ファイル（CurrentFXList.xml）をダウンロードする
	 */
	private class MyDownload extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... args) {
			FileOutputStream fOut = null;
			InputStream in = null;
			HttpURLConnection connection = null;

			try {
				// URLへ接続
				URL url = new URL(config.AppConfig.serverUrl + "/files/CurrentFXList.xml");
				connection = (HttpURLConnection) url.openConnection();
				connection.setRequestProperty("User-Agent",
						ObvoTraUtils.getUserAgentString2());
				connection.connect();

				// Any status other than 200 ends with false. The finally block still disconnects.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return false;
				}

				// レスポンスをInputStreamで取り出す
				in = connection.getInputStream();

				// ファイルへ出力
				fOut = context.openFileOutput("CurrentFXList.xml.tmp", 0);

				// Writing to a .tmp file first keeps the last stored CurrentFXList.xml intact
				// until the whole body has arrived. openFileOutput with mode 0 is private and
				// truncates any earlier temp file.
				byte[] buf = new byte[4096];
				int len;
				while ((len = in.read(buf)) != -1) {
					// Checked once per 4 KB chunk. Breaking out stops the copy and leaves the stored
					// file untouched.
					if (isCancelled()) {
						break;
					}
					fOut.write(buf, 0, len);
				}

				// After cancellation the partial temp file stays in place and the finally block
				// closes it. The stored list is unchanged.
				if (isCancelled()) {
					return false;
				}

				// Closing first flushes the data and releases the handle before the rename.
				// Setting fOut to null stops the finally block from closing it a second time.
				fOut.close();
				fOut = null;
				File tmp = context.getFileStreamPath("CurrentFXList.xml.tmp");
				// If the rename fails, the previous stored file stays and the result is false.
				if (!tmp.renameTo(context.getFileStreamPath("CurrentFXList.xml"))) {
					return false;
				}

				return true;

			} catch (Exception e) {
				// Any thrown failure, such as no network, is logged and falls through to the final
				// return false.
				AppLog.logError("CurrentFXListSAO", e.getMessage());
			} finally {
				// ストリームとHttpURLConnectionをクローズ
				try {
					if (fOut != null) {
						fOut.close();
					}
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
					// no-op
				}
				if (connection != null) {
					connection.disconnect();
				}
			}
			return false;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// リスナーにダウンロード開始を通知
			if (iCurrenFXListDownload != null) {
				// Runs on the main thread before doInBackground starts.
				iCurrenFXListDownload.OnStartCurrenFXListDownload();
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// When logging is on, the stored file is read to the end and every line is discarded.
			// Its only effect is an error log if the file is missing or unreadable.
			if (AppLog.enabled) {
				BufferedReader objReadBuf = null;
				try {
					FileInputStream fIn = context.openFileInput("CurrentFXList.xml");
					InputStreamReader objReadStr = new InputStreamReader(fIn);
					objReadBuf = new BufferedReader(objReadStr);
					while (objReadBuf.readLine() != null) {
					}
				} catch (FileNotFoundException e) {
					AppLog.logError("CurrentFXListSAO", e.getMessage());
				} catch (IOException e) {
					AppLog.logError("CurrentFXListSAO", e.getMessage());
				}
			}

			// リスナーにダウンロード結果を通知
			if (iCurrenFXListDownload != null) {
				// Receives false for any HTTP, I/O or rename failure, even though an older stored
				// file may still be readable.
				iCurrenFXListDownload.OnFinishCurrenFXListDownload(result);
			}

		}
	}

	/**
	 * Null when the object was built with only a ReadXmlListener.
	 */
	private MyDownload download;
	/**
	 * Null for the two constructors that take neither a ReadXmlListener nor the Boolean.
	 */
	private MyReadXML readXML;
	private Context context;
	/**
	 * Either listener may be null. Every callback site checks before calling.
	 */
	private CurrentFXListDownloadListener iCurrenFXListDownload;
	private ReadXmlListener iReadXML;

	private class MyReadXML extends AsyncTask<Void, Void, Fxrateinfo> {
		/**
		 * Set by the outer constructors right after the task is created. Every file read in this
		 * class goes through it.
		 */
		public Context context;

		/**
		 * Parses the stored file on the calling thread and returns only its header. Returns null
		 * when the file is missing or not well-formed. requireUpdate calls this directly, not
		 * through execute.
		 */
		public Head readHeadFromXml() {
			Document document = null;
			Head head = null;
			try {
				FileInputStream fIn = context
						.openFileInput("CurrentFXList.xml");
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder builder = factory.newDocumentBuilder();
				try {
					document = builder.parse(fIn);
				} catch (SAXParseException e) {
					fIn.close();
					AppLog.logError("CurrentFXListSAO", e.getMessage());
					return null;
				}

				fIn.close();

				// Xmlの解析
				// <header>の読み込み
				NodeList headNodes = document.getElementsByTagName("header");
				head = readHeadFromXml(headNodes);
			} catch (FileNotFoundException e) {
				AppLog.logError("CurrentFXListSAO", e.getMessage());
				return null;
			} catch (ParserConfigurationException e) {
				AppLog.logError("CurrentFXListSAO", e.getMessage());
				return null;
			} catch (SAXException e) {
				AppLog.logError("CurrentFXListSAO", e.getMessage());
				return null;
			} catch (IOException e) {
				AppLog.logError("CurrentFXListSAO", e.getMessage());
				return null;
			}
			return head;
		}

		/**
		 * Each <header> element overwrites head, so the last one wins. An empty list returns null.
		 * Missing child tags become empty strings through getValue.
		 */
		private Head readHeadFromXml(NodeList nodes) {
			if (nodes == null) {
				return null;
			}
			Head head = null;
			for (int i = 0; i < nodes.getLength(); i++) {
				Element elm = (Element) nodes.item(i);
				String createdate = getValue(elm, "createdate");
				String applydate = getValue(elm, "applydate");
				String applytime = getValue(elm, "applytime");
				String datacount = getValue(elm, "datacount");
				head = new Head(createdate, applydate, applytime, datacount);
			}
			return head;
		}

		@Override
		protected Fxrateinfo doInBackground(Void... params) {

			// Starts empty, so I/O and parser errors below still return a non-null result without
			// its head or list set.
			Fxrateinfo fxrateinfo = new Fxrateinfo();
			Head head = new Head();
			ArrayList<Country> arrayList = new ArrayList<Country>();
			Country country = null;
			Document document = null;

			// CurrentFXList.xmlをロード
			try {
				FileInputStream fIn = context
						.openFileInput("CurrentFXList.xml");
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder builder = factory.newDocumentBuilder();
				try {
					document = builder.parse(fIn);
				} catch (SAXParseException e) {
					// A malformed file is the only case that returns null, and a null result makes
					// onPostExecute skip the listener's finish callback.
					fIn.close();
					AppLog.logError("CurrentFXListSAO", e.getMessage());
					FirebaseCrashlytics.getInstance().recordException(e);
					return null;
				}

				fIn.close();

				// Xmlの解析
				// <header>の読み込み
				NodeList headNodes = document.getElementsByTagName("header");
				NodeList countriesNodes = document
						.getElementsByTagName("countries");
				head = readHeadFromXml(headNodes);

				// Only the first <countries> element is read. The file must contain one, since
				// item(0) is used without a check.
				Element countriesElement = (Element) countriesNodes.item(0);
				// getElementsByTagName searches all descendants, not only direct children.
				NodeList countryNodes = countriesElement.getElementsByTagName("country");
				for (int i = 0; i < countryNodes.getLength(); i++) {
					country = new Country();
					ArrayList<Currency> currencies = new ArrayList<Currency>();

					Element elm = (Element) countryNodes.item(i);
					String CountryCode = getValue(elm, "countrycode");
					String CountryName = getValue(elm, "countryname");

					// A country without a code or a name is dropped together with all its
					// currencies.
					if (StringHelper.isBlank(CountryCode)) {
						continue;
					}
					if (StringHelper.isBlank(CountryName)) {
						continue;
					}
					country.setCountrycode(CountryCode);
					country.setCountryname(CountryName);

					NodeList currencyNodes = elm
							.getElementsByTagName("currency");
					for (int j = 0; j < currencyNodes.getLength(); j++) {
						Element currencyElement = (Element) currencyNodes.item(j);
						String CurrencyCode = getValue(currencyElement, "currencycode");
						String CurrencyName = getValue(currencyElement, "currencyname");
						String CurrencyFxrate = getValue(currencyElement, "fxrate");

						// A currency is kept only when its code, name and rate are all present and
						// the rate parses as a number. For example, a rate of "abc" is logged and
						// skipped.
						if (StringHelper.isBlank(CurrencyCode)) {
							continue;
						}
						if (StringHelper.isBlank(CurrencyName)) {
							continue;
						}
						if (StringHelper.isBlank(CurrencyFxrate)) {
							continue;
						}
						if (!checkFXRateFormat(CurrencyFxrate)) {
							continue;
						}

						currencies.add(new Currency(CurrencyCode, CurrencyName,
								CurrencyFxrate));

						if (getValue(currencyElement, "currencycode").equalsIgnoreCase("ZWD"))
							;
					}

					// 表示する通貨のある国のみ
					if (1 <= currencies.size()) {
						country.setCurrencies(currencies);
						arrayList.add(country);
					}
				}
				fxrateinfo.setHead(head);
				fxrateinfo.setList(arrayList);
			} catch (MalformedURLException e) {
				AppLog.logError("CurrentFXListSAO", e.getMessage());
			} catch (IOException e) {
				AppLog.logError("CurrentFXListSAO", e.getMessage());
			} catch (ParserConfigurationException e) {
				AppLog.logError("CurrentFXListSAO", e.getMessage());
			} catch (SAXException e) {
				AppLog.logError("CurrentFXListSAO", e.getMessage());
			}
			return fxrateinfo;
		}

		/**
		 * Double.parseDouble trims surrounding whitespace and also accepts forms such as "1e3",
		 * "NaN" and "Infinity", so those pass. Null or unparsable text returns false.
		 */
		private boolean checkFXRateFormat(String value) {
			try {
				if (value != null) {
					Double.parseDouble(value);
					return true;
				}

			} catch (NumberFormatException e) {
				AppLog.logError("CurrentFXListSAO", e.getMessage());
			}
			return false;
		}

		/**
		 * Returns the text of the first descendant named key at any depth, or an empty string when
		 * there is none.
		 */
		private String getValue(Element elm, String key) {
			NodeList list = elm.getElementsByTagName(key);

			return getElementValue(list.item(0));
		}

		/**
		 * Returns the first direct text child, so <fxrate>1.5</fxrate> gives "1.5". A null node, a
		 * node with no children, or one whose children are only elements, comments or CDATA
		 * sections gives an empty string.
		 */
		private String getElementValue(Node elem) {
			Node kid;
			if (elem != null) {
				if (elem.hasChildNodes()) {
					for (kid = elem.getFirstChild(); kid != null; kid = kid
							.getNextSibling()) {
						if (kid.getNodeType() == Node.TEXT_NODE)
							return kid.getNodeValue();
					}
				}
			}
			return "";
		}

		private boolean canGetValue(Element elm, String key) {
			NodeList list = elm.getElementsByTagName(key);
			if (list.item(0) == null || list.item(0).toString().equals("")) {
				return false;
			} else {
				return true;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (iReadXML != null) {
				iReadXML.OnStartReadXML();
			}
		}

		@Override
		protected void onPostExecute(Fxrateinfo result) {
			super.onPostExecute(result);

			// finishAction runs before the listener, so the hour and date are already saved when
			// OnFinishReadXML fires. It checks result for null itself.
			finishAction(result);

			// A null result gets no finish callback, although OnStartReadXML was already sent.
			if (iReadXML != null && result != null) {
				iReadXML.OnFinishReadXML(result);
			}
		}

		private void finishAction(Fxrateinfo result) {

			// 時刻、日付を保存する
			if (result != null && result.getHead() != null) {
				Head h = result.getHead();
				SimpleDateFormat sdf = null;
				String applytime = h.getApplytime();
				String applydate = h.getApplydate();
				Date date = null;

				// applytime is read as 24-hour HHmm and saved as an English 12-hour string. For
				// example, "0800" becomes "8:00 AM" and "2000" becomes "8:00 PM". A bad value is
				// only logged, and the date is still saved.
				sdf = new SimpleDateFormat("HHmm");
				try {
					date = sdf.parse(applytime);
					SimpleDateFormat sdf2 = new SimpleDateFormat("h:mm a",
							Locale.ENGLISH);
					String strDate = sdf2.format(date);

					ObvoTraUtils.setCurrencyHour(context, strDate);
				} catch (ParseException e) {
					AppLog.logError("CurrentFXListSAO", e.getMessage());
				}

				// applydate must hold at least eight characters in yyyyMMdd order. The month is
				// made 0-based for Calendar, so "01" becomes January and prints as "Jan" in the
				// MMM dd, yyyy pattern.
				String year = applydate.substring(0, 4);
				String month = applydate.substring(4, 6);
				String day = applydate.substring(6, 8);
				Calendar calendar = Calendar.getInstance(TimeZone
						.getTimeZone("GMT+9"));
				calendar.set(Calendar.YEAR, Integer.parseInt(year));
				calendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
				calendar.set(Calendar.DATE, Integer.parseInt(day));
				sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
				String currencyDate = sdf.format(calendar.getTime());

				ObvoTraUtils.setCurrencyDate(context, currencyDate);
			}
		}
	}

	/**
	 * Returns true, meaning a new download is due, unless the stored header shows the current
	 * scheduled list is already present. A missing reader, an unreadable file, or a null apply
	 * date or time each give true.
	 */
	private Boolean requireUpdate(Calendar now) {
		Boolean result = true;

		if (readXML == null) {
			return result;
		}

		// Reads the file synchronously on the calling thread. Missing header tags give empty
		// strings, not null. An empty date then fails to parse below and also yields true.
		Head h = readXML.readHeadFromXml();

		if (h == null) {
			return result;
		}

		String appTime = h.getApplytime();
		String appDate = h.getApplydate();
		// DateFormat.format takes its fields from now, so both strings follow its UTC+9 zone.
		String nowDate = String.valueOf(DateFormat.format("yyyyMMdd", now));
		String nowTime = String.valueOf(DateFormat.format("HHmm", now));

		// If the platform's DateFormat leaves the HH letters unformatted, this retries with kk,
		// the 1 to 24 hour form. If that also fails, only an error is logged and the raw text is
		// compared below.
		if (nowTime.startsWith("HH")) {
			nowTime = String.valueOf(DateFormat.format("kkmm", now));
			if (nowTime.startsWith("kk")) {
				AppLog.logError("fxrate",
						"This device doesn't support DateFormat.format correctly!!");
			}
		}

		if (appDate == null) {// データが壊れている
			return result;
		}
		if (appTime == null) {
			return result;
		}

		// Same day: a 0300 list is stale from 08:30 and a 0800 list from 21:00, and any other
		// apply time counts as current for the rest of the day. Zero-padded four-digit times
		// compare correctly as strings: "0915" is greater than "0830", so 09:15 gives true.
		if (appDate.equalsIgnoreCase(nowDate)) {
			if (appTime.equalsIgnoreCase("0300")) {
				if (nowTime.compareTo("0830") > 0
						|| nowTime.compareTo("0830") == 0) {
					result = true;
				} else {
					result = false;
				}
			} else if (appTime.equalsIgnoreCase("0800")) {
				if (nowTime.compareTo("2100") > 0
						|| nowTime.compareTo("2100") == 0) {
					result = true;
				} else {
					result = false;
				}
			} else {
				result = false;
			}
		} else {
			Calendar calendar = Calendar.getInstance(TimeZone
					.getTimeZone("GMT+9"));

			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			try {
				Date date = sdf.parse(appDate);
				calendar.clear();
				calendar.setTime(date);
				long dateLong = calendar.getTimeInMillis();

				// Counts whole days since the apply date, truncated: a 30-hour gap gives 1 and a
				// 50-hour gap gives 2. A future date gives 0 or less, which also means an update
				// is due.
				int diffDate = (int)((now.getTimeInMillis() - dateLong) / 1000 / 60 / 60 / 24);

				if (diffDate == 1) {
					// A list applied at 2000 the previous day stays current until 04:00. Any other
					// apply time from the previous day is stale.
					if (appTime.equalsIgnoreCase("2000")) {// yesterday
						if (nowTime.compareTo("0400") > 0
								|| nowTime.compareTo("0400") == 0) {
							result = true;
						} else {
							result = false;
						}
					} else {
						result = true;
					}
				} else if (diffDate > 1) {
					result = true;
				} else {
					result = true;
				}
			} catch (ParseException e) {
				AppLog.logError("CurrentFXListSAO", e.getMessage());
				// An apply date that cannot be parsed counts as stale.
				return true;
			}
		}
		return result;
	}

	/**
	 * Evaluates the schedule against the clock at the fixed UTC+9 offset, whatever the device's
	 * own time zone.
	 */
	public Boolean requireUpdate() {
		Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+9"));
		return requireUpdate(now);
	}
}
