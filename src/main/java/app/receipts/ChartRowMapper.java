/*
 * Builds a Chart from the current cursor row; only the fx rate and the ISO and date strings of its
 * apply date-time come from columns, and every other string field is set to empty.
 */
package app.receipts;

import android.database.Cursor;

import jp.co.obvotra.money.model.Chart;
import jp.co.obvotra.money.model.UctDateTime;

/**
 * This class map the Cursor to {@link Chart} object. 
 */
public class ChartRowMapper implements RowMapper<Chart>
{
	/**
	 * {@link RowMapper#mapRow(Cursor, int)}
	 */
	@Override
	public Chart mapRow(Cursor cursor, int index) 
	{
		Chart c = new Chart();
		UctDateTime udt = new UctDateTime();
		
		udt.setType("");
		
		c.setClassName("");
		c.setCountryCode("");
		c.setCreatedAt("");
		c.setCurrencyCode("");
		// A missing fxRate column gives 0.0, as when saveNewCharts selects only the iso column.
		c.setFxRate(CursorUtils.getDoubleColumn(cursor, DbSchema.CHART_FX_RATE));
		c.setApplyDate("");
		c.setApplyTime("");
		c.setCountryName("");
		c.setCurrencyName("");
		
		udt.setIso(CursorUtils.getStringColumn(cursor, DbSchema.CHART_ISO));
		
		c.setObjectId("");
		c.setUpdatedAt("");
		
		udt.setDate(CursorUtils.getStringColumn(cursor, DbSchema.CHART_DATE));
		c.setApplyUTCDateTime(udt);
		
		return c;
	}
}
