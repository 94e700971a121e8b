/*
 * Binds one Chart to the three placeholders of the chart insert in DataAccess, in the column order
 * fxRate, iso, date.
 */
package app.receipts;

import android.database.sqlite.SQLiteStatement;

import jp.co.obvotra.money.model.Chart;
import jp.co.obvotra.money.utils.ObvoTraUtils;

/**
 * {@link Chart} StatementBinder for Databinding database insert statement.
 *
 */
public class ChartBinder implements StatementBinder {

    /**
  	* {@link StatementBinder#bind(SQLiteStatement, Object)}
  	*/
  	@Override
  	public void bind(SQLiteStatement statement, Object element) {
  		Chart c = (Chart)element;
  		
  		statement.bindString(1, String.valueOf(c.getFxRate()));
  		statement.bindString(2, c.getApplyUTCDateTime().getIso());
  		// Column 3 is derived from the same ISO string, parsed and then reformatted through
  		// ObvoTraUtils.
  		statement.bindString(3, ObvoTraUtils.convertDateTimeFormat(ObvoTraUtils.convertIsoToDateTime(c.getApplyUTCDateTime().getIso())));
  	}
}
