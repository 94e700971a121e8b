package app.receipts;

import android.database.Cursor;

/**
 * This interface gives mapRow method and its abstract.
 * This method maps the cursor to object
 */
public interface RowMapper<E>
{
	/**
	 * This method maps one row from the cursor to a <E> object
	 * @param cursor of the one row of database  
	 * @param rowIndex int value
	 * @return E object  
	 */
	public E mapRow(Cursor cursor,int rowIndex);
}
