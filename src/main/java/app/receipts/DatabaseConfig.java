package app.receipts;

import android.content.Context;

/**
 * This class entails the details about database name, dburl, dbdirectory and version.  
 * A shared instance is available through getInstance().
 */
public final class DatabaseConfig 
{
	// shared instance for DatabaseConfig
	private static DatabaseConfig instance;
	
	// db version is used while upgrading the database
	private static int DATABASE_VERSION = 3;
	
	// db name is used while opening the database
	private static String DATABASE_NAME = "db_obvotra.sqlite";
	
	/**
	 * Returns the shared instance of DatabaseConfig, creating it on first use
	 * @return shared instance of DatabaseConfig
	 */
	public static DatabaseConfig getInstance() 
	{
		if(instance==null)
		{
			// Creating DatabaseConfig instance
			instance = new DatabaseConfig();
		}
		return instance;
	}
	
	/**
	 * Used to access the data from the localDataBase
	 * @param context of the application
	 * @return path of the local database
	 */
	public String getDatabasePath(Context context) 
	{
		// The directory ends with a slash, so concatenation gives
		// /data/data/<package>/databases/db_obvotra.sqlite.
		return getDatabaseDirectory(context) + DATABASE_NAME;
	}
		
	/**
	 * Used to access the database name 
	 * @return name of the local database
	 */
	public String getDatabaseName() 
	{
		return DATABASE_NAME;
	}
	
	/**
	 * Used to access the data from the localDataBase
	 * @param context of the application
	 * @return local database folder
	 */
	public String getDatabaseDirectory(Context context)
	{
		// The trailing slash is required by getDatabasePath, which appends the name directly.
		return ("/data/data/" +context.getPackageName() + "/databases/");
	}
	
	/**
	 * gets the current database version
	 * @return int database version
	 */
	public int getDatabaseVersion()
	{
		return DATABASE_VERSION;
	}
}
