package app.receipts;

/**
 * This class contains the database schema details 
 * for accessing the database 
 */
public final class DbSchema
{
	/* push table name*/
	public static String PUSH_TABLE = "mt_push";
	
	/* push date for schema */
	public static String PUSH_DATE = "date";
	
	/* push title */
	public static String PUSH_TITLE  = "title";
	
	/* push body */
	public static String PUSH_BODY  = "body";
	
	/* push url */
	public static String PUSH_URL = "url";
	
	/* pushes dated on or before the cutoff in this column are deleted */
	public static String DATE_COLUMN = "date";
	
	/**
	 * Chart table and columns; CHART_ISO is the text key for range queries and for skipping
	 * existing charts.
	 */
	public static String CHART_TABLE = "mt_chart";
	public static String CHART_FX_RATE = "fxRate";
	public static String CHART_ISO = "iso";
	public static String CHART_DATE = "date";
}
