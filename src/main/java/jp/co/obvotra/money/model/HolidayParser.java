/*
 * Loads a list of dated, named national holidays and answers schedule questions for a customer
 * center described by a CustomBase. The list comes either from a per-year CSV asset or from JSON,
 * which is passed in, cached in preferences, or bundled as an asset. isHoliday combines three
 * closure rules: listed holidays, January 1 to 3, and named weekdays. The open and close helpers
 * choose regular or holiday hours and place them on the given day in Tokyo time.
 * isOpenCustomerCenter tests a moment against that window, and nextOpenDateCustomerCenter walks
 * forward day by day using per-weekday working times until it finds an opening.
 */
package jp.co.obvotra.money.model;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HolidayParser {

    /**
     * Asset names of the per-year CSV files; the CSV constructor opens one only when the device's
     * current year matches.
     */
    private final String     holiday_2014 = "holidays_2014.csv";
    private final String     holiday_2015 = "holidays_2015.csv";
    /**
     * Key of the holidays array inside the JSON root, used both for passed-in JSON and for the
     * bundled holidays.json asset.
     */
    private final String     KEY_HOLIDAYS = "holidays";

    /**
     * Filled by whichever constructor ran and not changed afterwards; every check scans it
     * linearly, and when it is empty isNationalHoliday and todayIsHoliday both return false.
     */
    private ArrayList<Holiday> list       = new ArrayList<Holiday>();

    /**
     * コンストラクタ
     * 
     * @param context
     */
    public HolidayParser(Context context) {
        // Reads the CSV for the device's current year, one holiday per line as yyyy-MM-dd,name;
        // for any year other than 2014 or 2015 no file is opened and the list stays empty.
        AssetManager assetManager = context.getAssets();

        try {
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);

            InputStream inputStream = null;

            if(year == 2014) {
                inputStream = assetManager.open(holiday_2014);
            } else if(year == 2015){
                inputStream = assetManager.open(holiday_2015);
            }

            // 該当年のCSVが無い場合は読み込まない
            if (inputStream == null) {
                return;
            }

            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("utf-8"))); // エンコードも指定できる
            for (String line; (line = br.readLine()) != null;) {
                // The first comma-separated token goes through parseDate and the second becomes
                // the name, extra tokens are ignored, and a line with fewer than two tokens throws
                // NoSuchElementException, which the IOException handler does not catch.
                StringTokenizer st = new StringTokenizer(line, ",");
                Holiday holiday = new Holiday();
                String date = st.nextToken();
                holiday.setDate(parseDate(date));
                holiday.setName(st.nextToken());
                list.add(holiday);
            }
        }
        catch (IOException e) {
            // A missing asset or a read failure is only logged; holidays read before the failure
            // stay in the list.
            AppLog.logError("HolidayParser", e.getMessage());
        }
    }
    
    /*
     * カスタマーセンタの閉店日時
     * 祝日も営業する("NO")設定で指定日が祝日の場合は祝日用の閉店時刻(open_holiday_end_time)、
     * それ以外は通常の閉店時刻(open_end_time)
     */
    private Date closeDateTimeCustomerCenter(CustomBase obj, Date date) {
        // Holiday closing hours apply only when close_national_holiday is "NO" in any case and the
        // day is listed; every other value, not just "YES", falls through to the regular closing
        // time.
        Date dateReturn = null;

        //大文字小文字無視
        if( obj.getClose_national_holiday().equalsIgnoreCase("NO") ) {

            //祝日
            if( isNationalHoliday( date ) ) {
                dateReturn = dateFromJPTimeStringAndNow(date, obj.getOpen_holiday_end_time());
            }
            //祝日以外
            else {
                dateReturn = dateFromJPTimeStringAndNow(date, obj.getOpen_end_time());
            }

        }
        //YESの場合
        else {
            dateReturn = dateFromJPTimeStringAndNow(date, obj.getOpen_end_time());
        }

        return dateReturn;

    }

    /*
     * カスタマーセンタの開店日時
     * 祝日も営業する("NO")設定で指定日が祝日の場合は祝日用の開店時刻(open_holiday_start_time)、
     * それ以外は通常の開店時刻(open_start_time)
     */
    private Date openDateTimeCustomerCenter(CustomBase obj, Date date) {

        // Branches exactly like closeDateTimeCustomerCenter, so the opening and closing times for
        // one day always come from the same pair of hours.
        Date dateReturn = null;

        //大文字小文字無視
        if( obj.getClose_national_holiday().equalsIgnoreCase("NO") ) {
            //祝日
            if( isNationalHoliday( date ) ){
                dateReturn = dateFromJPTimeStringAndNow(date, obj.getOpen_holiday_start_time());
            }
            //祝日以外
            else {
                dateReturn = dateFromJPTimeStringAndNow(date, obj.getOpen_start_time());
            }
        }
        //YESの場合
        else {
            dateReturn = dateFromJPTimeStringAndNow(date, obj.getOpen_start_time());
        }

        return dateReturn;
    }

    /**
     * Inner non-static class, so each Holiday is created through a HolidayParser instance; parsed
     * entries hold midnight in the default time zone, or the epoch when the date text failed to
     * parse.
     */
    public class Holiday {
        private Date   date;
        private String name;

        public Date getDate() {
            return date;
        }

        public String getName() {
            return name;
        }

        public void setDate(Date date) {
            this.date = date;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Holiday(Date date, String name) {
            super();
            this.date = date;
            this.name = name;
        }

        public Holiday(){}
    }

    /*
     *  指定日の指定した時刻(日本時間、"HH:mm")を得るメソッド
     */
    private Date dateFromJPTimeStringAndNow(Date date, String jpTime) {
        // Expects "HH:mm": "09:30" gives hour 9 and minute 30, text without a colon throws
        // ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        String str_open_time[] = jpTime.split(":");
        TimeZone jpTimeZone = TimeZone.getTimeZone("Asia/Tokyo");
        // The calendar is in Tokyo time, so the hour lands on the Tokyo day of date: for 23:30 UTC
        // on 4 May (08:30 on 5 May in Tokyo) and "10:00", the result is 10:00 on 5 May in Tokyo,
        // which is 01:00 UTC.
        Calendar cal_jp = Calendar.getInstance(jpTimeZone);
        cal_jp.setTime(date);
        cal_jp.set(Calendar.HOUR_OF_DAY, Integer.parseInt(str_open_time[0]));
        cal_jp.set(Calendar.MINUTE, Integer.parseInt(str_open_time[1]));
        // Milliseconds are not cleared, so they carry over from date into the result.
        cal_jp.set(Calendar.SECOND, 0);
        return cal_jp.getTime();
    }

    /**
     * Compares calendar days in Tokyo time; the argument and each holiday are both truncated to
     * Tokyo midnight, so any moment on a listed day matches.
     */
    private boolean isNationalHoliday(Date date) {
        TimeZone jpTimeZone = TimeZone.getTimeZone("Asia/Tokyo");

        Calendar cal_today = Calendar.getInstance(jpTimeZone);
        Calendar cal = Calendar.getInstance(jpTimeZone);

        cal_today.setTime(date);
        cal_today.set(Calendar.HOUR_OF_DAY, 0);
        cal_today.set(Calendar.MINUTE, 0);
        cal_today.set(Calendar.SECOND, 0);
        cal_today.set(Calendar.MILLISECOND, 0);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd, E, HH:mm:ss", Locale.JAPAN);

        for (Holiday holiday : list) {
            cal.setTime(holiday.getDate());
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            // Calendar.compareTo compares instants, so 0 means the same Tokyo day after
            // truncation, and the first match ends the scan.
            int result = cal_today.compareTo(cal);
            if (result == 0) {
                return true;
            }
        }

        return false;
    }

    // 休業日：新年（1月1日～1月3日）
    private boolean isNewYearHoliday(Date payBackDate) {

        // Uses the default time zone, unlike isNationalHoliday, so near midnight the day checked
        // here can differ from the Tokyo date.
        Calendar cal = Calendar.getInstance();
        cal.setTime(payBackDate);

        // Calendar months start at 0, so January gives 0 + 1 = 1.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);

        if (month == 1) {
            switch (day) {
                case 1:
                case 2:
                case 3:
                    return true;
            }
        }

        return false;
    }

    // 休業日かどうかを判定する
    public boolean isHoliday(CustomBase obj, Date date) {

        //休業日：国民の祝日
        //大文字小文字無視
        if (obj.getClose_national_holiday().equalsIgnoreCase("YES") ) {
            // Listed holidays close the center only when close_national_holiday is "YES" in any
            // case; any other value skips this check.
            if (isNationalHoliday( date )) {
                return true;
            }
        }

        //休業日：新年（1月1日～1月3日）
        if (obj.getClose_new_years_holiday().equalsIgnoreCase("YES")) {
            // The January 1 to 3 closure applies only when close_new_years_holiday is "YES",
            // ignoring case.
            if (isNewYearHoliday( date )) {
                return true;
            }
        }

        // close_weekdays
        if(obj.getClose_weekdays().size() != 0) {
            // The day-of-week abbreviation ("Sun") is compared, ignoring case, with each
            // close_weekday entry ("sun"). "EEE" gives it on every runtime; the stand-alone "c"
            // is not a pattern letter of the JDK's SimpleDateFormat.
            SimpleDateFormat sdf_dayofweek = new SimpleDateFormat("EEE", Locale.ENGLISH);
            String dayOfTheWeek = sdf_dayofweek.format(date);
            // The first entry that matches the weekday makes the day a closure day.
            for(close_weekdays week : obj.getClose_weekdays()){
                if(dayOfTheWeek.equalsIgnoreCase(week.getClose_weekday())) {
                    return true;
                }
            }
        }

        // Reaching here means none of the three rules closed the day.
        return false;
    }

    /*
     *  カスタマーセンタの現在の開店／閉店状態を判定するメソッド
     */
    public boolean isOpenCustomerCenter(CustomBase obj, Date date) {

        //休業日の時
        if( isHoliday(obj, date) ) {
            // 本日は閉店
            return false;
        }

        // Both bounds fall on the same day as date and use the same choice between regular and
        // holiday hours.
        Date open_tmp = openDateTimeCustomerCenter(obj, date);
        Date close_tmp = closeDateTimeCustomerCenter(obj, date);

        // Both ends are inclusive, so a moment exactly at the opening or closing time counts as
        // open; a closing time earlier than the opening time leaves no moment open.
        if ( date.compareTo(open_tmp) >= 0 && date.compareTo(close_tmp) <= 0 ) {
            //<営業時間>
            return true;
        }

        return false;
    }

    /**
     * カスタマーセンタの次のオープン時間を得るメソッド
     */
    public Date nextOpenDateCustomerCenter(CustomBase  obj) {

        // Remains null until a day is found; the method returns only from the same-day case or
        // once the loop has set it.
        Date dateReturn = null;

        //本日が開店日であれば、現在時刻より開店時刻の方が遅いか判定する
        Date date = new Date();

        //本日は休みか
        boolean isToday_holiday = isHoliday( obj, date );

        // Today counts only if it is not a closure day and the current moment is strictly before
        // today's opening time; once inside or past today's hours, the search moves to later days.
        if( !isToday_holiday ) {

            //開店時刻を取得
            Date dateCustomerCenterOpenTime = openDateTimeCustomerCenter(obj, date);

            //開店時刻の方が遅い場合は同日の開店時刻を
            if ( ( date.compareTo( dateCustomerCenterOpenTime ) ) < 0) {
                dateReturn = dateCustomerCenterOpenTime;
                return dateReturn;
            }
        }

        // A new CustomBase copies the closure settings from obj while the loop replaces its hours
        // for each weekday, so obj itself is not modified here.
        CustomBase  dummy_baseInfo = new CustomBase();

        dummy_baseInfo.setClose_national_holiday( obj.getClose_national_holiday() );
        dummy_baseInfo.setClose_new_years_holiday( obj.getClose_new_years_holiday() );
        dummy_baseInfo.setClose_weekdays( obj.getClose_weekdays() );

        Calendar cal = Calendar.getInstance();
        // Each added day keeps the current time of day, but that time is replaced by the opening
        // time before the check.
        cal.setTime(date);

        // Stops only when some later day yields an opening; no limit is set on how many days are
        // tried.
        while ( dateReturn == null ) {
            //翌日へ進める
            cal.add(Calendar.DATE, 1);

            Date date_plus1 = cal.getTime();

            //その日の曜日での営業時間の取得
            String str_week = ObvoTraUtils.getWeekdayAbbrev(date_plus1);

            // Hours come from ObvoTraUtils.loadWorkingTime for the app language and the weekday
            // abbreviation; a null result skips that day.
            WorkingTime customerCenterWorkingTime = ObvoTraUtils.loadWorkingTime(CommonApplication.sharedApplication().getOptLanguage(), str_week);

            if( customerCenterWorkingTime != null ) {

                //dummy_baseInfoを曜日に適った開店／閉店時刻に設定する
                dummy_baseInfo.setOpen_start_time( customerCenterWorkingTime.getOpen_start_time() );
                dummy_baseInfo.setOpen_end_time( customerCenterWorkingTime.getOpen_end_time() );
                dummy_baseInfo.setOpen_holiday_start_time( customerCenterWorkingTime.getOpen_holiday_start_time() );
                dummy_baseInfo.setOpen_holiday_end_time( customerCenterWorkingTime.getOpen_holiday_end_time() );

                //開店日時を取得する
                Date temp = openDateTimeCustomerCenter( dummy_baseInfo, date_plus1);

                //開店中であれば、開店日時を返す
                if ( isOpenCustomerCenter( dummy_baseInfo, temp ) ) {
                    // isOpenCustomerCenter rejects closure days through isHoliday and checks that
                    // the opening instant lies in that day's window, which holds whenever the
                    // closing time is not earlier than the opening time.
                    dateReturn = temp;
                }
            }
        }

        return dateReturn;
    }

    /**
     * Checks only the holiday list against the device's current date and ignores the New Year and
     * weekday rules; "no" in any case returns false at once, and so does an empty list.
     */
    public boolean todayIsHoliday( final CustomBase obj )  {

        if( obj.getClose_national_holiday().equalsIgnoreCase("no") ) {
            return false;
        }

        if( list.size() == 0 ) {
            return false;
        }

        boolean isHoliday = false;

        Calendar cal_today = Calendar.getInstance();
        // Builds text such as "2015-5-4" (0-based month plus 1); SimpleDateFormat accepts
        // single-digit fields, and parsing through parseDate gives the same default-zone midnight
        // as stored holidays, so equal days compare as 0.
        Date today = parseDate( cal_today.get(Calendar.YEAR) + "-" + (cal_today.get(Calendar.MONTH)+1) +
                                  "-" + cal_today.get(Calendar.DATE) );

        for (Holiday h : list) {
            if ( today.compareTo( h.getDate() ) == 0 ) {
                isHoliday = true;
                break;
            }
        }

        return isHoliday;
    }

    /**
     * Parses yyyy-MM-dd in the default time zone, giving midnight of that day; unparseable text
     * yields the epoch (new Date(0L)) instead of throwing.
     */
    private static Date parseDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return sdf.parse(date);
        } catch(ParseException e) {
            return new Date(0L);
        }
    }

    //コンストラクタ
    public HolidayParser(String holidaysJsonData) {

        // Preferences hold the last holidays array received as JSON text, as a cache.
        AppPreferences2 mAppPreferences = new AppPreferences2(CommonApplication.context);

        try {
            JSONObject rootObj = null;
            JSONArray jsonArays = null;

            // With no JSON text, the cached array is used first, and the bundled holidays.json
            // asset only when no cache exists.
            if( holidaysJsonData == null || holidaysJsonData.length() <= 0 ){

                //キャッシュが存在するか
                if (mAppPreferences.getHolidays() != null
                          && !(mAppPreferences.getHolidays().isEmpty())) {
                      jsonArays = new JSONArray(mAppPreferences.getHolidays());
                  }
                //キャッシュが存在しない
                  else {

                      //JSONファイルをassetから読み込む
                      jsonArays = JsonUtil.getJsonArray(ObvoTraUtils.loadJsonFromAssets(CommonApplication.context, "holidays.json"), KEY_HOLIDAYS);
                  }
            }
            else{
                 // Given JSON text, its holidays array replaces the cache before the list is
                 // built, so later calls without text reuse it.
                 rootObj = new JSONObject(holidaysJsonData);

                 jsonArays = JsonUtil.getJsonArray(rootObj, KEY_HOLIDAYS);

                 //キャッシュ情報を再作成
                 mAppPreferences.setHolidays(jsonArays.toString());
            }

            //JSONファイルはrootを除いたArrayの中からHolidayの名称と日付を取得するようにしている
            if (jsonArays != null) {
                for(int i = 0; i < jsonArays.length(); i++) {

                    // Each element needs a "date" in yyyy-MM-dd and a "name"; a date that fails to
                    // parse becomes the epoch through parseDate.
                    JSONObject BlocksJsonObject = jsonArays.getJSONObject(i);
                 Holiday holiday = new Holiday();
                 holiday.setDate( parseDate( JsonUtil.getJsonString(BlocksJsonObject, "date") ));
                 holiday.setName( JsonUtil.getJsonString(BlocksJsonObject, "name"));
                 list.add(holiday);
               }

             }

        } catch (JSONException e) {
            // Malformed JSON is only logged; elements added before the error remain in the list.
            AppLog.logError("HolidayParser", e.getMessage());
        }

    }


}
