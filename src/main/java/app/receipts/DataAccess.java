/*
 * Static entry points that open a new SqlDatabase on each call to store and read pushes and
 * charts. Inserts pass SqlDatabase a SQL template and a StatementBinder that fills its
 * placeholders, and reads pass a RowMapper that turns each cursor row into a model object. Chart
 * saving first reads the stored ISO keys so that only charts with new keys are inserted.
 */
package app.receipts;

import android.content.Context;
import android.database.DatabaseUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import jp.co.obvotra.money.model.Chart;
import jp.co.obvotra.money.model.PushObject;

/**
 * This class fetch the local database content from the device
 */
public class DataAccess
{
	/**
	 * INSERT OR IGNORE skips a row that breaks a table constraint instead of failing; PushBinder
	 * fills the placeholders in this column order.
	 */
	private static String PUSH_INSERT_SQL = "INSERT OR IGNORE INTO " + DbSchema.PUSH_TABLE + 
			"(" + DbSchema.PUSH_DATE + "," + DbSchema.PUSH_TITLE + 
			"," + DbSchema.PUSH_BODY + "," + DbSchema.PUSH_URL + ")"
			+ " VALUES (?, ?, ?, ?)";
	
	/**
	 * Placeholder order fxRate, iso, date must match the indexes 1 to 3 that ChartBinder binds.
	 */
	private static String CHART_INSERT_SQL = "INSERT OR IGNORE INTO " + DbSchema.CHART_TABLE + 
			"(" + DbSchema.CHART_FX_RATE + "," + DbSchema.CHART_ISO +
			"," + DbSchema.CHART_DATE + ")"
			+ " VALUES (?, ?, ?)";
	
	public static boolean savePush(Context context, PushObject push)
	{
		return new SqlDatabase(context).insert(PUSH_INSERT_SQL, push, new PushBinder());
	}
	
	/**
	 * Deletes pushes older than one month and returns the remaining ones, newest first.
	 */
	public static ArrayList<PushObject> getPushObjects(Context context)
	{
		SqlDatabase database = new SqlDatabase(context);

		// date one month before now
		Calendar c = Calendar.getInstance();
		// Calendar.add pulls the day back to the last day of the earlier month when that month is
		// shorter.
		c.add(Calendar.MONTH, -1);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String currentDate = df.format(c.getTime());

		// The cutoff is compared as text, which follows date order only for values written in the
		// yyyy-MM-dd form; rows on the cutoff day are deleted too.
		database.delete(DbSchema.PUSH_TABLE, DbSchema.DATE_COLUMN + " <= \"" + currentDate + "\"");

		// The always-true '1'='1' lets ORDER BY be appended to the where argument, so the newest
		// dates come first.
		@SuppressWarnings("unchecked")
		ArrayList<PushObject> pushes = database.query(DbSchema.PUSH_TABLE, "*", "'1'='1' ORDER BY date DESC", new PushRowMapper());
		return pushes;
	}
	
	public static boolean clearCharts(Context context)
	{
		SqlDatabase database = new SqlDatabase(context);
		
		String selectQuery = "Delete from " + DbSchema.CHART_TABLE;

		return database.execute(selectQuery, null);
	}
	
	public static boolean saveNewCharts(Context context, ArrayList<Chart> charts)
	{
		SqlDatabase database = new SqlDatabase(context);

		ArrayList<Object> list = new ArrayList<Object>();
		// Iterates a shallow copy of the caller's list.
		ArrayList<Chart> cloneChart = (ArrayList<Chart>) charts.clone();
		// Only the iso column is selected, which is all the duplicate check below needs.
		ArrayList<Chart> originalChart = database.query(DbSchema.CHART_TABLE, DbSchema.CHART_ISO, null, new ChartRowMapper());

		for (Chart chart : cloneChart) {
			Boolean flag = false;

			for (Chart oChart : originalChart) {
				if (oChart.getApplyUTCDateTime().getIso().equals(chart.getApplyUTCDateTime().getIso())) {
					flag = true;
					break;
				}
			}

			// A chart is kept only if no stored row has an equal ISO string; with stored A and B
			// and input A and C, only C is inserted. Repeats within the input itself are not
			// filtered here.
			if (!flag)
				list.add(chart);
		}

		return database.insertAll(CHART_INSERT_SQL, list, new ChartBinder());
	}
	
	public static ArrayList<Chart> getCharts (Context context ,String startDate , String endDate){
		
		SqlDatabase database = new SqlDatabase(context);

		// Both bounds are quoted with sqlEscapeString and compared as text, inclusive at both
		// ends, and the rows come back in ascending iso order.
		@SuppressWarnings("unchecked")
		ArrayList<Chart> charts = database.query(DbSchema.CHART_TABLE, "*", DbSchema.CHART_ISO + " <= " + DatabaseUtils.sqlEscapeString(endDate) + " and " +
				DbSchema.CHART_ISO +" >= " + DatabaseUtils.sqlEscapeString(startDate) +" ORDER BY iso" , new ChartRowMapper());
		return charts;
	}
}
