package app.receipts;

import android.database.Cursor;

import jp.co.obvotra.money.utils.AppLog;

/**
 * This class is utility classes for parsing the data from database
 */
public class CursorUtils 
{
	/*
	 * CursorParseUtility class name used for error or debug logging 
	 * purpose.
	 */
	private static String TAG = "CursorParseUtility";
	
	/**
	 * This utilities getting string column value from the cursor
	 * by using column name
	 * @param cursor which holding the data from the database
	 * @param columnName of the required column name 
	 * @return String value of the according column name 
	 * from the cursor data. If data is not available or null then
	 * empty string returns from this function
	 */
	public static String getStringColumn(Cursor cursor, String columnName) 
	{
		// The empty default covers a null cursor, a null, empty or unknown column name, and a SQL
		// NULL value.
		String stringValue="";
		// equalsIgnoreCase("") matches only the empty string; any other name must still pass the
		// index check.
		if ((cursor != null) && (columnName != null) 
				&& (!columnName.equalsIgnoreCase("")) && 
				(cursor.getColumnIndex(columnName) != -1)) 
		{
			// getString is read twice; only a non-null first read lets the second one replace the
			// default.
			stringValue = (cursor.getString(cursor.getColumnIndex(columnName)) != null) 
					? cursor.getString(cursor.getColumnIndex(columnName)) : stringValue;
		}
		else 
		{
			// log error message 
			AppLog.logInfo(TAG, "No ColumnName found :" + columnName);
		}
		return stringValue;
	}
	
	/**
	 * This utilities getting double column value from the cursor
	 * by using column name
	 * @param cursor which holding the data from the database
	 * @param columnName of the required column name 
	 * @return double value of the according column name 
	 * from the cursor data. If data is not available or null then
	 * 0.0 double value returns from this function
	 */
	public static double getDoubleColumn(Cursor cursor, String columnName) 
	{
		// 0.0 is returned for a null cursor or a blank or unknown column name, so it looks the
		// same as a stored zero.
		double doubleValue=0.0;
		if ((cursor != null) && (columnName != null) 
				&& (!columnName.equalsIgnoreCase("")) && 
				(cursor.getColumnIndex(columnName) != -1)) 
		{
			doubleValue = (cursor.getColumnIndex(columnName) != -1) 
					? cursor.getDouble(cursor.getColumnIndex(columnName)) : doubleValue;
		}
		else
		{
			// log error message 
			AppLog.logInfo(TAG, "No ColumnName found :" + columnName);
		}
		return doubleValue;
	}
}
