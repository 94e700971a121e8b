/*
 * Builds a PushObject from the current row by reading date, url and body, with body filling the
 * description as PushBinder stores it; any missing column or null value becomes an empty string.
 */
package app.receipts;

import android.database.Cursor;

import jp.co.obvotra.money.model.PushObject;

public class PushRowMapper implements RowMapper<PushObject> {


    /**
     * {@link RowMapper#mapRow(Cursor, int)}
     */
    @Override
    public PushObject mapRow(Cursor cursor, int index) {
        PushObject push = new PushObject();
        push.setDate(CursorUtils.getStringColumn(cursor, DbSchema.PUSH_DATE));
        push.setUrl(CursorUtils.getStringColumn(cursor, DbSchema.PUSH_URL));
        push.setDescription(CursorUtils.getStringColumn(cursor, DbSchema.PUSH_BODY));
        return push;
    }
}
