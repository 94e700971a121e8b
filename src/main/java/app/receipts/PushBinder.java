/*
 * Binds a PushObject to the four placeholders of the push insert: its date, an empty title, its
 * description as the body, and its URL, or an empty string when the URL is null.
 */
package app.receipts;

import android.database.sqlite.SQLiteStatement;

import jp.co.obvotra.money.model.PushObject;

/**
 * This class binds a {@link PushObject} to the push insert statement
 */
public class PushBinder implements StatementBinder
{
	@Override
	public void bind(SQLiteStatement statement, Object element)
	{
		PushObject push = (PushObject) element;

		statement.bindString(1, push.getDate());
		statement.bindString(2, "");
		statement.bindString(3, push.getDescription());
		
		if (push.getUrl() != null && !push.getUrl().equals(null)) 
		{
			statement.bindString(4, push.getUrl());
		}
		else
		{
			statement.bindString(4, "");
		}
	} 
}
