package app.receipts;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

/**
 * The local database of pushes and chart rates (DbSchema's tables), named and versioned by
 * DatabaseConfig. DataAccess reads and writes it through RowMappers and StatementBinders.
 */
public class SqlDatabase extends SQLiteOpenHelper {

    public SqlDatabase(Context context) {
        super(context, DatabaseConfig.getInstance().getDatabaseName(), null,
                DatabaseConfig.getInstance().getDatabaseVersion());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DbSchema.PUSH_TABLE + " (" + DbSchema.PUSH_DATE + " TEXT, "
                + DbSchema.PUSH_TITLE + " TEXT, " + DbSchema.PUSH_BODY + " TEXT, " + DbSchema.PUSH_URL + " TEXT, UNIQUE ("
                + DbSchema.PUSH_DATE + ", " + DbSchema.PUSH_BODY + "))");
        // iso is the key that skips charts already stored
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DbSchema.CHART_TABLE + " (" + DbSchema.CHART_FX_RATE + " REAL, "
                + DbSchema.CHART_ISO + " TEXT UNIQUE, " + DbSchema.CHART_DATE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    public boolean insert(String sql, Object element, StatementBinder binder) {
        ArrayList<Object> list = new ArrayList<Object>();
        list.add(element);
        return insertAll(sql, list, binder);
    }

    /**
     * Binds and runs the statement once per element, in one transaction.
     */
    public boolean insertAll(String sql, ArrayList<Object> elements, StatementBinder binder) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            SQLiteStatement statement = db.compileStatement(sql);
            for (Object element : elements) {
                statement.clearBindings();
                binder.bind(statement, element);
                statement.executeInsert();
            }
            db.setTransactionSuccessful();
            return true;
        } catch (RuntimeException e) {
            return false;
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    @SuppressWarnings("rawtypes")
    public ArrayList query(String table, String columns, String where, RowMapper mapper) {
        ArrayList<Object> rows = new ArrayList<Object>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT " + columns + " FROM " + table + (where == null ? "" : " WHERE " + where), null);
        while (cursor.moveToNext()) {
            rows.add(mapper.mapRow(cursor, cursor.getPosition()));
        }
        cursor.close();
        db.close();
        return rows;
    }

    public void delete(String table, String where) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(table, where, null);
        db.close();
    }

    public boolean execute(String sql, Object[] args) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            if (args == null) {
                db.execSQL(sql);
            } else {
                db.execSQL(sql, args);
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        } finally {
            db.close();
        }
    }
}
