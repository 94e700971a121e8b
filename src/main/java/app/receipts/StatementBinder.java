package app.receipts;

import android.database.sqlite.SQLiteStatement;

/**
 * This binder class binds an element from {@link SqlDatabase#insertAll}
 * into a SQLiteStatement which will be used for inserting into the database
 */
public interface StatementBinder
{
	/**
	 * This method binds an element, from an ArrayList<E>, to the respective
	 * SQLiteStatement i.e. an insert statement.  
	 * @param statement - {@link SqlDatabase#insertAll} will be passed down
	 * to this method as argument
	 * @param element - element from an ArrayList<E> passed down as (E) object 
	 * from {@link SqlDatabase#insertAll} 
	 */
	public void bind(SQLiteStatement statement, Object element);
}
