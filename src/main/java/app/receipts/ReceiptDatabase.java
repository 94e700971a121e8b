/*
 * Stores receivers and their money-transfer receipts in a local SQLite database through Android's
 * SQLiteOpenHelper, and answers the listing, totals and counting queries built on them. Three
 * tables are kept: receiver rows with an autoincrement _id, receipt rows that link to a receiver
 * through the text user_id and keep their own copy of the names, and a table holding one date per
 * year. Each method that opens a connection with getReadableDatabase or getWritableDatabase closes
 * it before returning, so callers never hold a handle between calls. Most reads filter receipts by
 * sender and year, and many also test bdo_flag, where 1 marks the receipts that deleteBdoReceipts
 * and deleteBdoReceiptsByYear remove. importReceipts drives the bulk write path: it clears one
 * year's flagged receipts and the receivers left without any, then creates each missing receiver
 * before inserting its receipt.
 */
package app.receipts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import jp.co.obvotra.money.model.SBReceipt;
import jp.co.obvotra.money.model.SBReceiver;
import jp.co.obvotra.money.utils.AppLog;

public class ReceiptDatabase extends SQLiteOpenHelper {
	
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing file at its next
	 * open. The upgrade steps below add columns that onCreate at this version already creates, and
	 * SQLite throws when ADD COLUMN names a column that exists, so a later bump needs steps of its
	 * own for files already at version 2.
	 */
	private static final int DATABASE_VERSION = 2;
	 
    // Database Name
    private static final String DATABASE_NAME = "db_receipt";
 
    // Table names
    private static final String TABLE_RECEIVER = "receiver";
    private static final String TABLE_RECEIPT = "receipt";
    /**
     * Holds at most one date per year, because year is its primary key; saveBdoManagementDate
     * reads, getBdoManagementDate writes nothing, and deleteBdoReceipts empties it.
     */
    private static final String TABLE_BDOManagementDate = "BDOManagementDate";
    
    // Column names
    private static final String KEY_ID = "_id";
    /**
     * Text key that ties a receiver to its receipts. Receipts store this value rather than the
     * receiver's _id, and importReceipts builds it from the first and last name.
     */
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_COLOR = "color_status";
    private static final String KEY_FIRST_NAME = "first_name";
    private static final String KEY_LAST_NAME = "last_name";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_MEMO = "memo";
    
    private static final String KEY_YEAR = "year";
    private static final String KEY_SEND_AMOUNT = "send_amount";
    private static final String KEY_RECEIVED_AMOUNT = "received_amount";

    private static final String RECEIPT_ID = "receipt_id";
    private static final String RECEIPT_REFNO = "refno";
    private static final String RECEIPT_LOCATION_CD = "locationCd";
    /**
     * A value of 1 marks a flagged receipt. Queries test it with != 1 or with = 0; in SQL a NULL
     * flag passes neither test, so such rows drop out of both kinds of filter.
     */
    private static final String RECEIPT_BDO_FLAG = "bdo_flag";
    private static final String RECEIPT_REMIT_STS = "remitsts";
    private static final String RECEIPT_DATE = "date";
    private static final String RECEIPT_COUNTRY = "country";
    private static final String RECEIPT_COUNTRY_CODE = "country_code";
    private static final String RECEIPT_CURRENCY = "currency";
    private static final String RECEIPT_BANK = "bank";
    private static final String RECEIPT_EXCHANGE_RATE = "exchange_rate";
    /**
     * Same column name as KEY_SEND_AMOUNT; the class uses both constants for this one column, so
     * renaming the column means changing both.
     */
    private static final String RECEIPT_SEND_AMOUNT = "send_amount";
    private static final String RECEIPT_SEND_CHARGE = "send_charge";
    private static final String RECEIPT_ATM_SERVICE_FEE = "atm_service_fee";
    private static final String RECEIPT_BANK_ADDRESS = "address_bank";
    private static final String RECEIPT_SENDER = "sender";
    private static final String RECEIPT_PURPOSE = "purpose";
    private static final String RECEIPT_ADJUSTMENT_AMOUNT = "adjustment_amount";
    private static final String RECEIPT_MTC_NUMBER = "mtc_number";
    private static final String RECEIPT_IMAGE = "receipt_image";

 
    /**
     * Only records the file name and version; SQLiteOpenHelper creates or opens the file on the
     * first getReadableDatabase or getWritableDatabase call, which is when onCreate or onUpgrade
     * runs.
     */
    public ReceiptDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the database file does not exist yet, and builds the whole current
        // schema, including the three receipt columns that onUpgrade adds to older files.
        String CREATE_RECEIVER_TABLE = "CREATE TABLE " + TABLE_RECEIVER + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_USER_ID + " TEXT ,"
                + KEY_COLOR + " INTEGER,"
                + KEY_FIRST_NAME + " TEXT,"
                + KEY_LAST_NAME + " TEXT,"
                + KEY_NICKNAME + " TEXT,"
                + KEY_AVATAR + " TEXT,"
                + KEY_MEMO + " TEXT"+ ")";
        db.execSQL(CREATE_RECEIVER_TABLE);
         
        // received_amount is the one amount declared as a number; the rate, send amount, charge
        // and fee columns are declared TEXT, and the queries below still sum them or read them
        // through getInt and getDouble, which makes SQLite convert the stored text.
        String CREATE_RECEIPT_TABLE = "CREATE TABLE " + TABLE_RECEIPT + "("
                + RECEIPT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_USER_ID + " TEXT,"
                + KEY_FIRST_NAME + " TEXT,"
                + KEY_LAST_NAME + " TEXT,"
                + RECEIPT_DATE + " DATETIME,"
                + KEY_YEAR + " TEXT,"
                + RECEIPT_COUNTRY + " TEXT,"
                + RECEIPT_BANK + " TEXT,"
                + RECEIPT_CURRENCY + " TEXT,"
                + RECEIPT_COUNTRY_CODE + " TEXT,"
                + KEY_RECEIVED_AMOUNT + " DOUBLE,"
                + RECEIPT_EXCHANGE_RATE + " TEXT,"
                + KEY_SEND_AMOUNT + " TEXT,"
                + RECEIPT_SEND_CHARGE + " TEXT,"
                + RECEIPT_ATM_SERVICE_FEE + " TEXT,"
                + RECEIPT_BANK_ADDRESS + " TEXT,"
                + RECEIPT_SENDER + " TEXT,"
                + RECEIPT_PURPOSE + " TEXT,"
                + RECEIPT_ADJUSTMENT_AMOUNT + " TEXT,"
                + RECEIPT_MTC_NUMBER + " TEXT,"
                + RECEIPT_IMAGE + " TEXT,"
                + RECEIPT_BDO_FLAG + " INTEGER,"
                + RECEIPT_REMIT_STS + " TEXT,"
                + RECEIPT_REFNO + " TEXT,"
                + RECEIPT_LOCATION_CD + " TEXT"
                + ")";
        db.execSQL(CREATE_RECEIPT_TABLE);

        // IF NOT EXISTS makes this statement the same as the one in onUpgrade, so either path ends
        // with a single such table.
        db.execSQL("CREATE TABLE  IF NOT EXISTS "
                + TABLE_BDOManagementDate
                + " (" + KEY_YEAR + " INTEGER PRIMARY KEY, "
                + RECEIPT_DATE + " TEXT" + ")");
    }
 
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // For a file created at version 1, these steps bring the receipt table up to the columns
        // onCreate makes now. ALTER TABLE ADD COLUMN leaves the existing rows with NULL in each
        // new column.
        if(newVersion > oldVersion){
            db.execSQL("ALTER TABLE " + TABLE_RECEIPT + " ADD COLUMN " + RECEIPT_REMIT_STS + " TEXT");
            db.execSQL("ALTER TABLE " + TABLE_RECEIPT + " ADD COLUMN " + RECEIPT_REFNO + " TEXT");
            db.execSQL("ALTER TABLE " + TABLE_RECEIPT + " ADD COLUMN " + RECEIPT_LOCATION_CD + " TEXT");
            db.execSQL("CREATE TABLE  IF NOT EXISTS "
                    + TABLE_BDOManagementDate
                    + " (" + KEY_YEAR + " INTEGER PRIMARY KEY, "
                    + RECEIPT_DATE + " TEXT" + ")");
        }
    }
    //-----------Insert----------------//
 // Adding new receiver
    public void insertReceiver(SBReceiver data) {
        // Adds a row without checking for an existing user_id, so two calls for the same user_id
        // leave two rows; importReceipts checks receiverExists first, and removeDuplicateReceivers
        // deletes the extra rows later. SQLiteDatabase.insert reports failure by returning -1,
        // which is dropped here, so a failed insert is not seen by the caller.
        SQLiteDatabase db = this.getWritableDatabase();
         
        ContentValues values = new ContentValues();
        values.put(KEY_USER_ID, data.getUserId()); // Receiver User ID
        values.put(KEY_COLOR, data.getColorStatus());
        values.put(KEY_FIRST_NAME, data.getFirstName());
        values.put(KEY_LAST_NAME, data.getLastName());
        values.put(KEY_NICKNAME, data.getNickname());
        values.put(KEY_AVATAR, data.getAvatar());
        values.put(KEY_MEMO, data.getMemo());
         
        // Inserting Row
        db.insert(TABLE_RECEIVER, null, values);
        //2nd argument is String containing nullColumnHack
        db.close(); // Closing database connection
    }
    
    // Adding new receipt
    public void insertReceipt(SBReceipt data) {
        // The new row gets its receipt_id from AUTOINCREMENT. Nothing here checks that a receiver
        // with this user_id exists; the join queries simply leave a receipt without a receiver
        // out, while getAllReceipts still lists it.
        SQLiteDatabase db = this.getWritableDatabase();
         
        ContentValues values = new ContentValues();
        values.put(KEY_USER_ID, data.getUserId());
        values.put(KEY_FIRST_NAME, data.getFirstName());
        values.put(KEY_LAST_NAME, data.getLastName());
        values.put(RECEIPT_DATE, data.getDate());
        values.put(RECEIPT_DATE, data.getDate());
        values.put(KEY_YEAR, data.getYear());
        values.put(RECEIPT_COUNTRY, data.getCountry());
        values.put(RECEIPT_COUNTRY_CODE, data.getCountryCode());
        values.put(RECEIPT_BANK, data.getBank());
        values.put(RECEIPT_CURRENCY, data.getCurrency());
        values.put(KEY_RECEIVED_AMOUNT, data.getReceivedAmount());
        values.put(RECEIPT_EXCHANGE_RATE, data.getExChangeRate());
        values.put(RECEIPT_SEND_AMOUNT, data.getSendAmount());
        values.put(RECEIPT_SEND_CHARGE, data.getSendCharge());
        values.put(RECEIPT_ATM_SERVICE_FEE, data.getAtmServiceFee());
        values.put(RECEIPT_BANK_ADDRESS, data.getAddressBank());
        values.put(RECEIPT_SENDER, data.getSender());
        values.put(RECEIPT_PURPOSE, data.getPurpose());
        values.put(RECEIPT_ADJUSTMENT_AMOUNT, data.getAdjustmentAmount());
        values.put(RECEIPT_MTC_NUMBER, data.getMtcNumber());
        AppLog.logInfo("PDF", "receipt.getReceiptImage() = "+data.getReceiptImage());
        values.put(RECEIPT_IMAGE, data.getReceiptImage());
        values.put(RECEIPT_BDO_FLAG, data.getBdoFlag());
        values.put(RECEIPT_REMIT_STS, data.getRemitSts());
        values.put(RECEIPT_REFNO, data.getRefNo());
        values.put(RECEIPT_LOCATION_CD, data.getLocationCD());
         
        // Inserting Row
        db.insert(TABLE_RECEIPT, null, values);
        //2nd argument is String containing nullColumnHack
        db.close(); // Closing database connection
    }
     
 // Get receiver ID
    public int getReceiverId(String userId) {
        // Returns 0 when no receiver has this user_id; SQLite assigns AUTOINCREMENT keys from 1
        // upward, so 0 never names a real row.
        int id=0;
        String selectQuery = "SELECT "+KEY_ID+" FROM " + TABLE_RECEIVER + " WHERE "
                + KEY_USER_ID + "=?";
        
        
        SQLiteDatabase db = this.getReadableDatabase();
        // String.valueOf turns a null argument into the four-letter text null, so a null userId is
        // matched against that text instead of throwing.
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(userId) });
        
        // With duplicate user_ids the first row the cursor returns decides the id.
        if (cursor.moveToFirst()) {
            id = cursor.getInt(cursor.getColumnIndex(KEY_ID));
        }
        
        cursor.close();
        db.close();
        
        return id;
    }

    // Get the distinct color statuses of receivers
    public List<Integer> listColorStatuses() {
        // GROUP BY yields one row per distinct color_status, so each color appears once; a NULL
        // color reads back as 0 through getInt.
        List<Integer> colorStatuses = new ArrayList<Integer>();
        String selectQuery = "SELECT " + KEY_COLOR + " FROM " + TABLE_RECEIVER + " GROUP BY " + KEY_COLOR;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                colorStatuses.add(cursor.getInt(cursor.getColumnIndex(KEY_COLOR)));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return colorStatuses;
    }
    
    // Get currencies by sender
    public List<String> listCurrencies(String type) {
    	// DISTINCT returns each currency of the sender once; an empty list means the sender has no
    	// receipts at all.
    	List<String> currencyArrayList = new ArrayList<String>();
    	String selectQuery = "SELECT  DISTINCT currency FROM " + TABLE_RECEIPT+ " WHERE " + RECEIPT_SENDER +"=? ORDER BY "+ RECEIPT_ID +" ASC";
    	 
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(type) });
        if (cursor.moveToFirst()) {
            do {
            	String currency = cursor.getString(cursor.getColumnIndex(RECEIPT_CURRENCY));
            	currencyArrayList.add(currency);
            	
             
            } while (cursor.moveToNext());
        }
         
        cursor.close();
        db.close();
        
        return currencyArrayList;
    }
    // Get receiver's currencies
    public List<String> listUserCurrencies(String userId,String sender) {
        // Currencies one receiver has in receipts from one sender, flagged receipts included.
        List<String> receiverCurrencies = new ArrayList<String>();
        
        // GROUP BY currency gives one row per currency; the ORDER BY then sorts those groups by
        // the receipt_id SQLite takes from a row of each group.
        String selectQuery = "SELECT currency FROM " + TABLE_RECEIPT
                + " WHERE " + KEY_USER_ID + "=? AND "+ RECEIPT_SENDER +"=? GROUP BY currency ORDER BY "+RECEIPT_ID;
     
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(userId), String.valueOf(sender) });
        
        if (cursor.moveToFirst()) {
            do {
            	String currency = cursor.getString(cursor.getColumnIndex(RECEIPT_CURRENCY));
            	receiverCurrencies.add(currency);
                
             
            } while (cursor.moveToNext());
        }
        
        cursor.close();
        db.close();
        
        return receiverCurrencies;
    }
        
 // Get receiver Data By Received Amount
    public List<SBReceiver> listReceiverByReceivedAmount(String currency,String type,int year,boolean excludeBdo) {
        List<SBReceiver> receiverArray = new ArrayList<SBReceiver>();
        // Although written as a LEFT JOIN, the WHERE tests on rcpt columns drop receivers with no
        // matching receipt, so the list holds only receivers with at least one receipt of this
        // currency, sender and year. The year is an int placed inside quotes and so compares as
        // text with the TEXT year column. Example: receiver A with receipts of 100 and 250 gets
        // receivedAmountTotal 350 and is listed before B with 200.
        String selectQuery = "SELECT recv._id,recv.user_id,recv.first_name,recv.last_name,recv.nickname,recv.avatar,recv.color_status,rcpt.currency,SUM(rcpt.received_amount) AS receivedAmountTotal FROM "
                + TABLE_RECEIVER + " recv LEFT JOIN "
                + TABLE_RECEIPT + " rcpt ON recv.user_id = rcpt.user_id"
                + " WHERE rcpt.currency=? AND rcpt.sender=? AND rcpt.year='"+year+"'";
        // bdo_flag!=1 also removes receipts whose flag is NULL, because NULL compared with !=
        // yields NULL rather than true.
        if(excludeBdo){
        	selectQuery += " AND rcpt.bdo_flag!=1 GROUP BY recv.user_id ORDER BY receivedAmountTotal DESC";
        }else{
        	selectQuery += " GROUP BY recv.user_id ORDER BY receivedAmountTotal DESC";
        }
     
        SQLiteDatabase db = this.getReadableDatabase();
        // The bound values follow the placeholder order in the SQL: currency first, then sender.
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(currency), String.valueOf(type) });
        
        if (cursor.moveToFirst()) {
            do {
                SBReceiver data = new SBReceiver();
                // _id and the name, avatar and color columns come from the receiver row; currency
                // is a bare column under GROUP BY, but the WHERE clause already pins it to the
                // requested value.
                data.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                data.setUserId(cursor.getString(cursor.getColumnIndex(KEY_USER_ID)));
                data.setColorStatus(cursor.getInt(cursor.getColumnIndex(KEY_COLOR)));
                data.setFirstName(cursor.getString(cursor.getColumnIndex(KEY_FIRST_NAME)));
                data.setLastName(cursor.getString(cursor.getColumnIndex(KEY_LAST_NAME)));
                data.setNickname(cursor.getString(cursor.getColumnIndex(KEY_NICKNAME)));
                data.setAvatar(cursor.getString(cursor.getColumnIndex(KEY_AVATAR)));
                data.setCurrency(cursor.getString(cursor.getColumnIndex(RECEIPT_CURRENCY)));
                data.setReceivedAmountTotal(cursor.getDouble(cursor.getColumnIndex("receivedAmountTotal")));
                receiverArray.add(data);
                 
            } while (cursor.moveToNext());
        }
     
        cursor.close();
        db.close();
        
        return receiverArray;
    }
 // Get receiver Data By Send Amount
    public List<SBReceiver> listReceiverBySendAmount(String type, int year,boolean excludeBdo) {
        List<SBReceiver> receiverArray = new ArrayList<SBReceiver>();
        
        // Sums send_amount over all currencies of the receiver's matching receipts, so amounts in
        // different currencies add into one total; the currency stored on each result is the value
        // SQLite takes from one row of the group.
        String selectQuery = "SELECT recv._id,recv.user_id,recv.first_name,recv.last_name,recv.nickname,recv.avatar,recv.color_status,rcpt.currency,SUM(rcpt.send_amount) AS sendAmountTotal FROM " + TABLE_RECEIVER + " recv LEFT JOIN "
                + TABLE_RECEIPT + " rcpt ON recv.user_id = rcpt.user_id"
                + " WHERE rcpt.sender=? AND rcpt.year='"+year+"'";
        if(excludeBdo){
        	selectQuery += " AND rcpt.bdo_flag!=1 GROUP BY recv.user_id ORDER BY sendAmountTotal DESC";
        }else{
        	selectQuery += " GROUP BY recv.user_id ORDER BY sendAmountTotal DESC";
        }
     
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(type) });
        
        if (cursor.moveToFirst()) {
            do {
            	SBReceiver data = new SBReceiver();
            	data.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
            	data.setUserId(cursor.getString(cursor.getColumnIndex(KEY_USER_ID)));
            	data.setColorStatus(cursor.getInt(cursor.getColumnIndex(KEY_COLOR)));
            	data.setFirstName(cursor.getString(cursor.getColumnIndex(KEY_FIRST_NAME)));
            	data.setLastName(cursor.getString(cursor.getColumnIndex(KEY_LAST_NAME)));
            	data.setNickname(cursor.getString(cursor.getColumnIndex(KEY_NICKNAME)));
            	data.setAvatar(cursor.getString(cursor.getColumnIndex(KEY_AVATAR)));
            	data.setCurrency(cursor.getString(cursor.getColumnIndex(RECEIPT_CURRENCY)));
            	data.setSendAmountTotal(cursor.getDouble(cursor.getColumnIndex("sendAmountTotal")));
             
                receiverArray.add(data);
            } while (cursor.moveToNext());
        }
         
        cursor.close();
        db.close();
        
        return receiverArray;
    }
    // Get receiver Data By number of receipts
    public List<SBReceiver> listReceiverByTimes(String type,int year,boolean excludeBdo) {
        List<SBReceiver> receiverArray = new ArrayList<SBReceiver>();
     
        // COUNT(rcpt.receipt_id) counts the receipts that pass the sender, year and flag tests.
        // Example: three receipts for A and one for B give A times 3, listed first, and B times 1.
        String selectQuery = "SELECT recv._id,recv.user_id,recv.first_name,recv.last_name,recv.nickname,recv.avatar,recv.color_status,rcpt.currency, COUNT(rcpt.receipt_id) AS times FROM "
                + TABLE_RECEIVER + " recv LEFT JOIN "
                + TABLE_RECEIPT + " rcpt ON recv.user_id = rcpt.user_id"
                + " WHERE rcpt.sender=? AND rcpt.year='"+year+"'";
        if(excludeBdo){
            selectQuery += " AND rcpt.bdo_flag!=1 GROUP BY recv.user_id ORDER BY times DESC";
        }else{
            selectQuery += " GROUP BY recv.user_id ORDER BY times DESC";
        }
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(type) });
        
        if (cursor.moveToFirst()) {
            do {
            	SBReceiver data = new SBReceiver();
            	data.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
            	data.setUserId(cursor.getString(cursor.getColumnIndex(KEY_USER_ID)));
            	data.setColorStatus(cursor.getInt(cursor.getColumnIndex(KEY_COLOR)));
            	data.setFirstName(cursor.getString(cursor.getColumnIndex(KEY_FIRST_NAME)));
            	data.setLastName(cursor.getString(cursor.getColumnIndex(KEY_LAST_NAME)));
            	data.setNickname(cursor.getString(cursor.getColumnIndex(KEY_NICKNAME)));
            	data.setAvatar(cursor.getString(cursor.getColumnIndex(KEY_AVATAR)));
            	data.setCurrency(cursor.getString(cursor.getColumnIndex(RECEIPT_CURRENCY)));
            	data.setTimes(cursor.getInt(cursor.getColumnIndex("times")));
                
                receiverArray.add(data);
                 
            } while (cursor.moveToNext());
        }
     
        cursor.close();
        db.close();
        
        return receiverArray;
    }
    /**
     * Returns how many receiver rows share this user_id, 0 when none; a value above 1 means
     * duplicates that removeDuplicateReceivers would thin out.
     */
    public int getReceiverExist(String id) {
    	int status=0;
        String selectQuery = "SELECT COUNT(*) FROM " + TABLE_RECEIVER + " WHERE " + KEY_USER_ID + "=?";
     
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(id) });
        // COUNT(*) without GROUP BY always yields one row, so this count is 1 and the real number
        // comes from the first column.
        int cnt = cursor.getCount();
        if (cnt > 0) {
            cursor.moveToFirst();
        	status = cursor.getInt(0);
        }
        
     
        cursor.close();
        db.close();
        
        return status;
    }
    
    /**
     * Totals one receiver's receipts for a year across all currencies. recId is placed inside
     * quotes, and SQLite's integer affinity on _id converts that text back to a number for the
     * comparison.
     */
    public SBReceiver getReceiverSummary(int recId,String sender,int year){
    	SBReceiver data = new SBReceiver();
    	String selectQuery = "SELECT recv._id,recv.user_id,recv.first_name,recv.last_name,recv.nickname,recv.avatar,recv.memo,recv.color_status,rcpt.currency,rcpt.sender,SUM(rcpt.send_amount) AS sendAmountTotal ,SUM(rcpt.received_amount) AS receivedAmountTotal, COUNT(rcpt.receipt_id) AS times FROM " + TABLE_RECEIVER + " recv LEFT JOIN "
                + TABLE_RECEIPT + " rcpt ON recv.user_id = rcpt.user_id"
                + " WHERE recv._id='"+recId+"'";
        String[] selectionArgs = null;
        // An empty sender skips the sender filter and totals every sender; selectionArgs then
        // stays null, which rawQuery accepts because the SQL has no placeholder. A null sender
        // throws here, since equals is called on it.
        if(!sender.equals("")){
        	selectQuery +=" AND "+"rcpt.sender=?";
        	selectionArgs = new String[] { sender };
        }
        // As in the other joins, this year test on rcpt removes the receiver when no receipt
        // matches; the method then returns a new SBReceiver on which no setter has been called.
        selectQuery +=" AND "+"rcpt.year='"+year+"'";
        selectQuery +=" GROUP BY recv.user_id";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
        if (cursor.moveToFirst()) {
        	data.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
        	data.setUserId(cursor.getString(cursor.getColumnIndex(KEY_USER_ID)));
        	data.setColorStatus(cursor.getInt(cursor.getColumnIndex(KEY_COLOR)));
        	data.setFirstName(cursor.getString(cursor.getColumnIndex(KEY_FIRST_NAME)));
        	data.setLastName(cursor.getString(cursor.getColumnIndex(KEY_LAST_NAME)));
        	data.setNickname(cursor.getString(cursor.getColumnIndex(KEY_NICKNAME)));
        	data.setMemo(cursor.getString(cursor.getColumnIndex(KEY_MEMO)));
        	data.setAvatar(cursor.getString(cursor.getColumnIndex(KEY_AVATAR)));
        	data.setCurrency(cursor.getString(cursor.getColumnIndex(RECEIPT_CURRENCY)));
        	// sender and currency are bare columns in a grouped query, so with several senders or
        	// currencies they hold the values of one row of the group.
        	data.setSender(cursor.getString(cursor.getColumnIndex(RECEIPT_SENDER)));
        	data.setSendAmountTotal(cursor.getDouble(cursor.getColumnIndex("sendAmountTotal")));
        	data.setReceivedAmountTotal(cursor.getDouble(cursor.getColumnIndex("receivedAmountTotal")));
        	data.setTimes(cursor.getInt(cursor.getColumnIndex("times")));
        }
        
     
        cursor.close();
        db.close();
        return data;
    }
    
    // remove duplicate Receivers
    public void removeDuplicateReceivers() {
        
        // Keeps the first row of each user_id in the order the cursor returns and deletes the
        // later ones by _id. Example: rows read as _id 3 ann, 5 bob, 7 ann leave 3 and 5. The
        // List.contains check makes the work grow with the square of the receiver count.
        SQLiteDatabase db = this.getWritableDatabase();
        String checkExistence="SELECT * FROM "+TABLE_RECEIVER;
        Cursor cursor = db.rawQuery(checkExistence, null);
        List<String> receiverArray = new ArrayList<String>();
        if (cursor.moveToFirst()) {

            do {
                if(receiverArray.contains(cursor.getString(cursor.getColumnIndex(KEY_USER_ID)))){
                    db.delete(TABLE_RECEIVER, KEY_ID + " = ?",
                            new String[] { String.valueOf(cursor.getInt(cursor.getColumnIndex(KEY_ID))) });
                }else{
                    receiverArray.add(cursor.getString(cursor.getColumnIndex(KEY_USER_ID)));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
    }
    
    /**
     * Like getReceiverSummary but with an optional currency filter and a required sender filter.
     * An empty currency totals all currencies; a null currency throws on the equals call.
     */
    public SBReceiver getReceiverSummaryByCurrency(int recId,String currency,String sender,int year){
    	SBReceiver data = new SBReceiver();
    	String selectQuery = "SELECT recv._id,recv.user_id,recv.first_name,recv.last_name,recv.nickname,recv.avatar,recv.color_status,rcpt.currency,rcpt.bdo_flag,SUM(rcpt.send_amount) AS sendAmountTotal ,SUM(rcpt.received_amount) AS receivedAmountTotal, COUNT(rcpt.receipt_id) AS times FROM " + TABLE_RECEIVER + " recv LEFT JOIN "
                + TABLE_RECEIPT + " rcpt ON recv.user_id = rcpt.user_id"
                + " WHERE recv._id='"+recId+"'";
        String[] selectionArgs;
        if(!currency.equals("")){
        	selectQuery +=" AND "+"rcpt.currency=?";
        	// The currency placeholder is appended before the sender one, so the arguments must be
        	// currency then sender. Example: currency USD and sender X bind as USD, X; an empty
        	// currency binds only X.
        	selectionArgs = new String[] { currency, String.valueOf(sender) };
        }else{
        	selectionArgs = new String[] { String.valueOf(sender) };
        }
        selectQuery +=" AND "+"rcpt.sender=?";
        selectQuery +=" AND "+"rcpt.year='"+year+"'";
        selectQuery +=" GROUP BY recv.user_id";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
        if (cursor.moveToFirst()) {
        	data.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
        	data.setUserId(cursor.getString(cursor.getColumnIndex(KEY_USER_ID)));
        	data.setColorStatus(cursor.getInt(cursor.getColumnIndex(KEY_COLOR)));
        	data.setFirstName(cursor.getString(cursor.getColumnIndex(KEY_FIRST_NAME)));
        	data.setLastName(cursor.getString(cursor.getColumnIndex(KEY_LAST_NAME)));
        	data.setNickname(cursor.getString(cursor.getColumnIndex(KEY_NICKNAME)));
        	data.setAvatar(cursor.getString(cursor.getColumnIndex(KEY_AVATAR)));
        	data.setCurrency(cursor.getString(cursor.getColumnIndex(RECEIPT_CURRENCY)));
        	data.setSendAmountTotal(cursor.getDouble(cursor.getColumnIndex("sendAmountTotal")));
        	data.setReceivedAmountTotal(cursor.getDouble(cursor.getColumnIndex("receivedAmountTotal")));
        	data.setTimes(cursor.getInt(cursor.getColumnIndex("times")));
        	// bdo_flag is a bare column in the grouped query, so it is the flag of one of the
        	// summed receipts, not a combination of all of them.
        	data.setBdoFlag(cursor.getInt(cursor.getColumnIndex(RECEIPT_BDO_FLAG)));
        }
        
     
        cursor.close();
        db.close();
        return data;
    }
    public double getTotalSendAmount(String sender,int year){
    	double total=0;
    	// GROUP BY user_id with the descending sort puts the largest per-user sum first, and only
    	// that first row is read. Example: users whose sums are 500 and 300 give 500. With no
    	// matching receipts the method returns 0.
    	String selectQuery = "SELECT SUM(send_amount) AS sendAmountTotal FROM "+TABLE_RECEIPT+" WHERE "+RECEIPT_SENDER+"=? AND "+KEY_YEAR+"='"+year+"' GROUP BY user_id ORDER BY sendAmountTotal DESC";
    	SQLiteDatabase db = this.getReadableDatabase();
    	Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(sender) });
    	if (cursor.moveToFirst()) {
    		total=cursor.getDouble(cursor.getColumnIndex("sendAmountTotal"));
    	}
    	cursor.close();
    	db.close();
    	return total;
    }
    public int getReceiptCount(String sender,int year){
    	int times=0;
    	// Same pattern as getTotalSendAmount with COUNT: receipts are counted per user, and the
    	// first row, the highest count, is returned. Example: users with 4 and 2 receipts give 4;
    	// no matches give 0.
    	String selectQuery = "SELECT COUNT(receipt_id) AS times FROM "+TABLE_RECEIPT+" WHERE "+RECEIPT_SENDER+"=? AND "+KEY_YEAR+"='"+year+"' GROUP BY user_id ORDER BY times DESC";
    	SQLiteDatabase db = this.getReadableDatabase();
    	Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(sender) });
    	if (cursor.moveToFirst()) {
    		times=cursor.getInt(cursor.getColumnIndex("times"));
    	}
    	cursor.close();
    	db.close();
    	return times;
    }
 // Get receipt image paths
    public List<String> getReceiptImages(String sender,int year) {
    	List<String> receiptImages = new ArrayList<String>();
    	// Returns one path per unflagged receipt of the sender and year, with no ORDER BY; a NULL
    	// image column comes through as a null entry in the list.
    	String selectQuery = "SELECT "+RECEIPT_IMAGE+" FROM "+TABLE_RECEIPT+" WHERE "+RECEIPT_SENDER+"=? AND "+KEY_YEAR+"='"+year+"' AND "+RECEIPT_BDO_FLAG+" != 1";
    	
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(sender) });
        if (cursor.moveToFirst()) {
            do {
            	String path = cursor.getString(cursor.getColumnIndex(RECEIPT_IMAGE));
            	AppLog.logInfo("PDF", "path="+path);
            	receiptImages.add(path);
            	
             
            } while (cursor.moveToNext());
        }
         
        cursor.close();
        db.close();
        
        return receiptImages;
    }
 // Get receipts
    public List<SBReceipt> getUserReceipts(String userId,String sender,String currency,int year) {
    	List<SBReceipt> receiptArray = new ArrayList<SBReceipt>();
    	// Placeholders are user_id, sender, then the optional currency, and selectionArgs below is
    	// built in that same order. An empty currency lists every currency; a null one throws on
    	// the equals call.
    	String selectQuery = "SELECT  * FROM " + TABLE_RECEIPT+ " WHERE " + KEY_USER_ID +"=?"+" AND "+ RECEIPT_SENDER +"=?";
    	String[] selectionArgs;
    	if(!currency.equals("")){
    		
    		selectQuery +=" AND "+ RECEIPT_CURRENCY +"=?";
    		selectionArgs = new String[] { String.valueOf(userId), String.valueOf(sender), currency };
    	}else{
    		selectionArgs = new String[] { String.valueOf(userId), String.valueOf(sender) };
    	}
       
    	// The year goes in as quoted text, and rows are sorted by the date column as stored,
    	// newest first by SQLite's comparison of those values.
    	selectQuery+=" AND "+ KEY_YEAR +"='" + year+"' ORDER BY "+RECEIPT_DATE+" DESC";
    	SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
        if (cursor.moveToFirst()) {
            do {
            	SBReceipt data = new SBReceipt();
            	data.setReceiptId(cursor.getInt(cursor.getColumnIndex(RECEIPT_ID)));
            	data.setUserId(cursor.getString(cursor.getColumnIndex(KEY_USER_ID)));
            	data.setFirstName(cursor.getString(cursor.getColumnIndex(KEY_FIRST_NAME)));
            	data.setLastName(cursor.getString(cursor.getColumnIndex(KEY_LAST_NAME)));
            	data.setDate(cursor.getString(cursor.getColumnIndex(RECEIPT_DATE)));
            	data.setCountry(cursor.getString(cursor.getColumnIndex(RECEIPT_COUNTRY)));
            	data.setCountryCode(cursor.getString(cursor.getColumnIndex(RECEIPT_COUNTRY_CODE)));
            	data.setBank(cursor.getString(cursor.getColumnIndex(RECEIPT_BANK)));
            	data.setCurrency(cursor.getString(cursor.getColumnIndex(RECEIPT_CURRENCY)));
            	data.setReceivedAmount(cursor.getDouble(cursor.getColumnIndex(KEY_RECEIVED_AMOUNT)));
            	// These four columns are TEXT. The exchange rate is read through getDouble; send
            	// amount, charge and ATM fee go through getInt, so they come back as whole
            	// numbers.
            	data.setExChangeRate(cursor.getDouble(cursor.getColumnIndex(RECEIPT_EXCHANGE_RATE)));
            	data.setSendAmount(cursor.getInt(cursor.getColumnIndex(RECEIPT_SEND_AMOUNT)));
            	data.setSendCharge(cursor.getInt(cursor.getColumnIndex(RECEIPT_SEND_CHARGE)));
            	data.setAtmServiceFee(cursor.getInt(cursor.getColumnIndex(RECEIPT_ATM_SERVICE_FEE)));
            	data.setAddressBank(cursor.getString(cursor.getColumnIndex(RECEIPT_BANK_ADDRESS)));
            	data.setSender(cursor.getString(cursor.getColumnIndex(RECEIPT_SENDER)));
            	data.setPurpose(cursor.getString(cursor.getColumnIndex(RECEIPT_PURPOSE)));
            	data.setAdjustmentAmount(cursor.getString(cursor.getColumnIndex(RECEIPT_ADJUSTMENT_AMOUNT)));
            	data.setReceiptImage(cursor.getString(cursor.getColumnIndex(RECEIPT_IMAGE)));
            	data.setBdoFlag(cursor.getInt(cursor.getColumnIndex(RECEIPT_BDO_FLAG)));
            	data.setRemitSts(cursor.getString(cursor.getColumnIndex(RECEIPT_REMIT_STS)));
                data.setRefNo(cursor.getString(cursor.getColumnIndex(RECEIPT_REFNO)));
                data.setLocationCD(cursor.getString(cursor.getColumnIndex(RECEIPT_LOCATION_CD)));
                receiptArray.add(data);
                 
            } while (cursor.moveToNext());
        }
        
        cursor.close();
        db.close();
        
        return receiptArray;
    }
    // getting all receipts with their receiver's details
    public List<SBReceipt> getAllReceipts(String currency,String sender,int year) {
        List<SBReceipt> receiptArray = new ArrayList<SBReceipt>();
        // Receipts whose user_id has no receiver row still appear, because the WHERE tests only
        // rcpt columns; for them the receiver columns are NULL and read back as null or 0. The
        // join keeps its LEFT behaviour here for that reason.
        String selectQuery = "SELECT  *, recv._id,recv.color_status,recv.nickname FROM " + TABLE_RECEIPT +" rcpt LEFT JOIN " + TABLE_RECEIVER + " recv ON rcpt.user_id= recv.user_id";
        String[] selectionArgs;
        // An empty currency lists all currencies for the sender and year; otherwise currency is
        // bound before sender, matching the placeholder order.
        if(currency.equals("")){
        	 selectQuery += " WHERE rcpt.year='"+year+"' AND rcpt.sender=?"+" ORDER BY date DESC";
        	 selectionArgs = new String[] { String.valueOf(sender) };
        }else{
        	selectQuery += " WHERE rcpt.currency=? AND rcpt.sender=? AND rcpt.year='"+year+"'"+" ORDER BY date DESC";
        	selectionArgs = new String[] { currency, String.valueOf(sender) };
        }
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
        
        if (cursor.moveToFirst()) {
        	
            do {
            	SBReceipt data = new SBReceipt();
            	data.setReceiptId(cursor.getInt(cursor.getColumnIndex(RECEIPT_ID)));
            	data.setUserId(cursor.getString(cursor.getColumnIndex(KEY_USER_ID)));
            	data.setFirstName(cursor.getString(cursor.getColumnIndex(KEY_FIRST_NAME)));
            	data.setLastName(cursor.getString(cursor.getColumnIndex(KEY_LAST_NAME)));
            	data.setNickname(cursor.getString(cursor.getColumnIndex(KEY_NICKNAME)));
            	data.setDate(cursor.getString(cursor.getColumnIndex(RECEIPT_DATE)));
            	data.setCountry(cursor.getString(cursor.getColumnIndex(RECEIPT_COUNTRY)));
            	data.setCountryCode(cursor.getString(cursor.getColumnIndex(RECEIPT_COUNTRY_CODE)));
            	data.setCurrency(cursor.getString(cursor.getColumnIndex(RECEIPT_CURRENCY)));
            	data.setBank(cursor.getString(cursor.getColumnIndex(RECEIPT_BANK)));
            	data.setReceivedAmount(cursor.getDouble(cursor.getColumnIndex(KEY_RECEIVED_AMOUNT)));
            	data.setExChangeRate(cursor.getDouble(cursor.getColumnIndex(RECEIPT_EXCHANGE_RATE)));
            	data.setSendAmount(cursor.getInt(cursor.getColumnIndex(RECEIPT_SEND_AMOUNT)));
            	data.setSendCharge(cursor.getInt(cursor.getColumnIndex(RECEIPT_SEND_CHARGE)));
            	data.setAtmServiceFee(cursor.getInt(cursor.getColumnIndex(RECEIPT_ATM_SERVICE_FEE)));
            	data.setAddressBank(cursor.getString(cursor.getColumnIndex(RECEIPT_BANK_ADDRESS)));
            	data.setSender(cursor.getString(cursor.getColumnIndex(RECEIPT_SENDER)));
            	data.setPurpose(cursor.getString(cursor.getColumnIndex(RECEIPT_PURPOSE)));
            	data.setAdjustmentAmount(cursor.getString(cursor.getColumnIndex(RECEIPT_ADJUSTMENT_AMOUNT)));
            	data.setColorStatus(cursor.getInt(cursor.getColumnIndex(KEY_COLOR)));
            	data.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
            	data.setBdoFlag(cursor.getInt(cursor.getColumnIndex(RECEIPT_BDO_FLAG)));
                data.setRefNo(cursor.getString(cursor.getColumnIndex(RECEIPT_REFNO)));
                data.setLocationCD(cursor.getString(cursor.getColumnIndex(RECEIPT_LOCATION_CD)));
                data.setRemitSts(cursor.getString(cursor.getColumnIndex(RECEIPT_REMIT_STS)));
                
            	receiptArray.add(data);
            } while (cursor.moveToNext());
        }
         
        cursor.close();
        db.close();
        
        // return receipt list
        return receiptArray;
    }

    // getting All Senders
    public List<String> getSenders(boolean hasBDO) {
        List<String> senderArray = new ArrayList<String>();
        // With hasBDO false, flagged receipts and those with a NULL flag are left out before
        // grouping, so a sender whose receipts are all flagged is missing from the list.
        String selectQuery = "SELECT "+ RECEIPT_SENDER + " FROM " + TABLE_RECEIPT;
        if(!hasBDO)
            selectQuery+=" WHERE " + RECEIPT_BDO_FLAG + " != 1";
        selectQuery+=" GROUP BY "+ RECEIPT_SENDER;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        
        if (cursor.moveToFirst()) {
        	
            do {
            	
            	String sender = cursor.getString(cursor.getColumnIndex(RECEIPT_SENDER));
            	senderArray.add(sender);
                
            } while (cursor.moveToNext());
        }
         
        cursor.close();
        db.close();
        
        // return sender list
        return senderArray;
    }
    // getting receiver's senders
    public List<String> getReceiverSenders(String userId,int year) {
    	
        List<String> senderArray = new ArrayList<String>();
        // Senders one receiver has in one year, each listed once through GROUP BY and flagged
        // receipts included.
        String selectQuery = "SELECT "+ RECEIPT_SENDER + " FROM " + TABLE_RECEIPT+" WHERE user_id=? AND "+KEY_YEAR+" = '"+year+"' GROUP BY "+ RECEIPT_SENDER;
        
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(userId) });
        
        if (cursor.moveToFirst()) {
        	
            do {
            	
            	String sender = cursor.getString(cursor.getColumnIndex(RECEIPT_SENDER));
            	senderArray.add(sender);
                
            } while (cursor.moveToNext());
        }
         
        cursor.close();
        db.close();
        
        // return sender list
        return senderArray;
    }
    // getting the years that have receipts of a sender
    public List<Integer> listYears(String sender,boolean excludeBdo) {
        List<Integer> years = new ArrayList<Integer>();
        // Returns each year once for the sender; the stored year is TEXT and is turned into an int
        // by getInt.
        String selectQuery = "SELECT "+ KEY_YEAR + " FROM " + TABLE_RECEIPT+" WHERE "+RECEIPT_SENDER+"=?";
        if(excludeBdo)
            selectQuery+=" AND " + RECEIPT_BDO_FLAG + " != 1";
        selectQuery+=" GROUP BY "+ KEY_YEAR;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(sender) });

        if (cursor.moveToFirst()) {
            do {
                years.add(cursor.getInt(cursor.getColumnIndex(KEY_YEAR)));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return years;
    }
    // Non-BDO Receipt Count by Sender
    public int countReceiptBySender(String sender) {
        int totalReceipt=0;
        // Uses = 0 rather than the != 1 test found elsewhere, so receipts with any other flag
        // value or a NULL flag are not counted here.
        String countQuery = "SELECT COUNT(*) FROM " + TABLE_RECEIPT + " WHERE "+RECEIPT_BDO_FLAG+" = 0 AND " +RECEIPT_SENDER + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(sender) });
        int cnt = cursor.getCount();
        if(cnt>0){
            cursor.moveToFirst();
            totalReceipt=cursor.getInt(0);
        }
        cursor.close();
        db.close();
        
        // return count
        return totalReceipt;
    }
    // Receipt Count by User ID
    public int countReceiptByUserId(String userId) {
        int totalReceipt=0;
        // Counts every receipt of the user_id, flagged or not and across all senders and years.
        String countQuery = "SELECT COUNT(*) FROM " + TABLE_RECEIPT + " WHERE " + KEY_USER_ID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(userId) });
        int cnt = cursor.getCount();
        if(cnt>0){
            cursor.moveToFirst();
            totalReceipt=cursor.getInt(0);
        }
        cursor.close();
        db.close();
        
        // return count
        return totalReceipt;
    }
    // Receipt Count
    public int countReceipts(boolean bdo) {
        int totalReceipt=0;
        // true counts receipts with flag 1 and false counts those with flag 0; other values and
        // NULL are in neither count. The literal is fixed text, so no argument is bound.
        String countQuery = "SELECT COUNT(*) FROM " + TABLE_RECEIPT + " WHERE "+RECEIPT_BDO_FLAG+" = ";
        if(bdo){
            countQuery += "1";
        }else{
            countQuery += "0";
        }
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int cnt = cursor.getCount();
        if(cnt>0){
            cursor.moveToFirst();
            totalReceipt=cursor.getInt(0);
        }
        cursor.close();
        db.close();
        
        // return count
        return totalReceipt;
    }
    
    public int countReceivers(){
    	int totalReceiver=0;
    	// Counts rows, so duplicate user_ids each add to the total.
    	String selectQuery = "SELECT COUNT(*) FROM "+TABLE_RECEIVER;
    	SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        int cnt = cursor.getCount();
        if(cnt>0){
            cursor.moveToFirst();
            totalReceiver =cursor.getInt(0);
        }
        cursor.close();
        db.close();
        
        // return count
        return totalReceiver;
    }

    public List<SBReceipt> getReceiptSummary(String sender,int year){
        List<SBReceipt> summaryArray = new ArrayList<SBReceipt>();
        // Groups unflagged receipts of one sender and year by the names stored on the receipt.
        // date is a bare column taken from one row of each group, and the ORDER BY sorts the
        // groups by that value. Example: two receipts for one name with send amounts 100 and 200
        // and charges 10 and 15 give one entry with send amount 300 and charge 25.
        String selectQuery = "SELECT first_name,last_name,date,SUM(send_amount) AS sendAmountTotal," +
                "SUM(send_charge)AS sendChargeTotal FROM "+TABLE_RECEIPT
                +" WHERE sender=? AND year='"+year+"'"
                +" AND bdo_flag != 1 GROUP BY first_name,last_name ORDER BY date";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(sender) });
        int cnt = cursor.getCount();
        if(cnt>0){
            if (cursor.moveToFirst()) {
                do {
                    SBReceipt data = new SBReceipt();
                    data.setFirstName(cursor.getString(cursor.getColumnIndex(KEY_FIRST_NAME)));
                    data.setLastName(cursor.getString(cursor.getColumnIndex(KEY_LAST_NAME)));
                    data.setDate(cursor.getString(cursor.getColumnIndex(RECEIPT_DATE)));
                    data.setSendAmount(cursor.getInt(cursor.getColumnIndex("sendAmountTotal")));
                    data.setSendCharge(cursor.getInt(cursor.getColumnIndex("sendChargeTotal")));
                    summaryArray.add(data);

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return summaryArray;
    }
    /**
     * Delete Receiver by ID
    */
    public void deleteReceiverById(int recId){
    	// Removes only the receiver row; its receipts stay in place, still keyed by user_id.
    	SQLiteDatabase db = this.getWritableDatabase();
         
        // Deleting Row
        db.delete(TABLE_RECEIVER, KEY_ID + " = ?",
                new String[] { String.valueOf(recId) });
        db.close();
    }
    /**
     * Delete Receiver by Name
    */
    public void deleteReceiverByUserId(String userId){
    	// Deletes every receiver row with this user_id, duplicates included; receipts are
    	// untouched.
    	SQLiteDatabase db = this.getWritableDatabase();
         
        // Deleting Row
        db.delete(TABLE_RECEIVER, KEY_USER_ID + " = ?",
                new String[] { String.valueOf(userId) });
        db.close();
    }
    /**
     * Leaves the receiver in place even when this was its last receipt; the two BDO delete methods
     * remove receivers left empty, this one does not.
     */
    public void deleteReceipt(int id){
    	SQLiteDatabase db = this.getWritableDatabase();
         
        // Deleting Row
        db.delete(TABLE_RECEIPT, RECEIPT_ID + " = ?",
                new String[] { String.valueOf(id) });
        db.close();
    }
    /**
     * Delete only BDO Receipts
     */
    public void deleteBdoReceipts(){

        // Order matters: flagged receipts go first, then all yearly management dates, then
        // receivers that have no receipt of any kind left. Running the receiver scan after the
        // delete is what removes receivers whose receipts were all flagged.
        SQLiteDatabase db = this.getWritableDatabase();
        // Deleting Row
        db.execSQL("DELETE FROM "+TABLE_RECEIPT+" WHERE "+RECEIPT_BDO_FLAG+" = 1");
        db.execSQL("DELETE FROM "+TABLE_BDOManagementDate);

        List<String> userIds = new ArrayList<>();
        // User ids are copied into a list and the receiver cursor is closed before any receiver
        // row is deleted.
        Cursor receiverCursor = db.rawQuery("SELECT * FROM "+TABLE_RECEIVER, null);
        // Check if empty
        if (receiverCursor.moveToFirst()){
            do {
                userIds.add(receiverCursor.getString(receiverCursor.getColumnIndex(KEY_USER_ID)));
            }while (receiverCursor.moveToNext());
        }
        receiverCursor.close();

        // remove every receiver that has no receipts left
        for(int i=0;i<userIds.size();i++){
            // The rows are read only for their count; any remaining receipt, flagged or not, keeps
            // the receiver.
            Cursor cursor = db.rawQuery("SELECT * FROM "+TABLE_RECEIPT+" WHERE user_id = ?",
                    new String[] { String.valueOf(userIds.get(i)) });
            if(cursor.getCount()<=0){
                db.delete(TABLE_RECEIVER, KEY_USER_ID + " = ?",
                        new String[] { String.valueOf(userIds.get(i)) });
                cursor.close();
                // The loop goes on, so every receiver that now has no receipts is removed in this
                // call.
                continue;
            }
            cursor.close();
        }
        db.close();
    }

    /**
     * Delete only BDO Receipts by Year
     */
    public void deleteBdoReceiptsByYear(String year){

        // Deletes only flagged receipts of the given year, bound as text against the TEXT year
        // column, then prunes receivers as deleteBdoReceipts does. The management date stored for
        // that year is kept.
        SQLiteDatabase db = this.getWritableDatabase();
        // Deleting Row
        db.delete(TABLE_RECEIPT, KEY_YEAR + " = ? AND "+RECEIPT_BDO_FLAG+" = 1",
                new String[] { String.valueOf(year) });

        List<String> userIds = new ArrayList<>();
        Cursor receiverCursor = db.rawQuery("SELECT * FROM "+TABLE_RECEIVER, null);
        // Check if empty
        if (receiverCursor.moveToFirst()){
            do {
                userIds.add(receiverCursor.getString(receiverCursor.getColumnIndex(KEY_USER_ID)));
            }while (receiverCursor.moveToNext());
        }
        receiverCursor.close();

        // remove every receiver that has no receipts left
        for(int i=0;i<userIds.size();i++){
            Cursor cursor = db.rawQuery("SELECT * FROM "+TABLE_RECEIPT+" WHERE user_id = ?",
                    new String[] { String.valueOf(userIds.get(i)) });
            if(cursor.getCount()<=0){
                db.delete(TABLE_RECEIVER, KEY_USER_ID + " = ?",
                        new String[] { String.valueOf(userIds.get(i)) });
                cursor.close();
                // Every receiver without receipts is removed in this call, as in
                // deleteBdoReceipts.
                continue;
            }
            cursor.close();
        }
        db.close();
    }
    
 // Updating Receipt
    public int updateReceipt(SBReceipt data,int id){
    	// Rewrites the listed columns of the receipt with this receipt_id and returns how many
    	// rows changed, 0 when the id is unknown. receipt_image, bdo_flag, remitsts, refno,
    	// locationCd and mtc_number are not in values and keep their stored contents.
    	int status=0;
    	SQLiteDatabase db = this.getWritableDatabase();
         
        ContentValues values = new ContentValues();
        values.put(KEY_USER_ID, data.getUserId());
        values.put(KEY_FIRST_NAME, data.getFirstName());
        values.put(KEY_LAST_NAME, data.getLastName());
        values.put(RECEIPT_DATE, data.getDate());
        values.put(KEY_YEAR, data.getYear());
        values.put(RECEIPT_COUNTRY, data.getCountry());
        values.put(RECEIPT_COUNTRY_CODE, data.getCountryCode());
        values.put(RECEIPT_BANK, data.getBank());
        values.put(RECEIPT_CURRENCY, data.getCurrency());
        values.put(KEY_RECEIVED_AMOUNT, data.getReceivedAmount());
        values.put(RECEIPT_EXCHANGE_RATE, data.getExChangeRate());
        values.put(RECEIPT_SEND_AMOUNT, data.getSendAmount());
        values.put(RECEIPT_SEND_CHARGE, data.getSendCharge());
        values.put(RECEIPT_ATM_SERVICE_FEE, data.getAtmServiceFee());
        values.put(RECEIPT_BANK_ADDRESS, data.getAddressBank());
        values.put(RECEIPT_PURPOSE, data.getPurpose());
        values.put(RECEIPT_SENDER, data.getSender());
        values.put(RECEIPT_ADJUSTMENT_AMOUNT, data.getAdjustmentAmount());
         
        // updating row
        status = db.update(TABLE_RECEIPT, values, RECEIPT_ID + " = ?",
                new String[] { String.valueOf(id) });
        db.close();
        
        return status;
    }
    /**
     * Matches by user_id and leaves user_id itself unchanged; when several rows share that user_id
     * all are updated and the returned count includes each of them.
     */
    public int updateReceiver(SBReceiver data,String userId){
    	int status=0;
    	SQLiteDatabase db = this.getWritableDatabase();
         
        ContentValues values = new ContentValues();
        values.put(KEY_FIRST_NAME, data.getFirstName());
        values.put(KEY_LAST_NAME, data.getLastName());
        values.put(KEY_NICKNAME, data.getNickname());
        values.put(KEY_COLOR, data.getColorStatus());
        values.put(KEY_AVATAR, data.getAvatar());
        values.put(KEY_MEMO, data.getMemo());
         
        // updating row
        status = db.update(TABLE_RECEIVER, values, KEY_USER_ID + " = ?",
                new String[] { String.valueOf(userId) });
        db.close();
        
        return status;
    }
    /**
     * Can change user_id. Receipts stay keyed by the old value until updateReceiptUser moves them,
     * so both calls are needed to keep a receiver linked to its receipts.
     */
    public int updateReceiverById(SBReceiver data,int recId){
        int status=0;
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_USER_ID, data.getUserId());
        values.put(KEY_COLOR, data.getColorStatus());
        values.put(KEY_FIRST_NAME, data.getFirstName());
        values.put(KEY_LAST_NAME, data.getLastName());
        values.put(KEY_NICKNAME,data.getNickname());
        values.put(KEY_AVATAR,data.getAvatar());
        values.put(KEY_MEMO,data.getMemo());

        // updating row
        status = db.update(TABLE_RECEIVER, values, KEY_ID + " = ?",
                new String[] { String.valueOf(recId) });
        db.close();

        return status;
    }
    /**
     * Moves every receipt stored under the old userId to the user_id and names in data, and
     * returns how many receipts changed; other receipt fields in data are not written.
     */
    public int updateReceiptUser(SBReceipt data,String userId){
        int status=0;
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_USER_ID, data.getUserId());
        values.put(KEY_FIRST_NAME, data.getFirstName());
        values.put(KEY_LAST_NAME, data.getLastName());

        // updating row
        status = db.update(TABLE_RECEIPT, values, KEY_USER_ID + " = ?",
                new String[] { userId });
        db.close();

        return status;
    }

    /**
     * Returns an empty string when the year has no row. year is the primary key, so at most one
     * row can match, and the loop breaks after reading the first.
     */
    public String getBdoManagementDate(int year) {
        String date="";
        String selectQuery = "SELECT * FROM " + TABLE_BDOManagementDate+ " WHERE " + KEY_YEAR +" = " + year;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {

            do {

                date=cursor.getString(cursor.getColumnIndex(RECEIPT_DATE));
                break;

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return date;
    }
    /**
     * True when at least one receiver row has this user_id; both branches close the cursor and the
     * connection before the result is returned.
     */
    public boolean receiverExists(String userId){
    	boolean exist=false;
    	String selectQuery = "SELECT "+ KEY_USER_ID +" FROM " + TABLE_RECEIVER + " WHERE " + KEY_USER_ID + "=?";
    	SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(userId) });
        
        if (cursor.getCount() > 0) {
        	exist=true;
        	cursor.close();
            db.close();
        }else{
        	cursor.close();
            db.close();
        }
        
        return exist;
    }
    /**
     * Looks up the year first, then inserts a new row or updates the date of the existing one, so
     * the table keeps one row per year. Example: saving a year twice with two different dates
     * leaves one row with the second date.
     */
    public void saveBdoManagementDate(int year,String date) {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor yearCursor = db.rawQuery("SELECT * FROM "+TABLE_BDOManagementDate + " WHERE " + KEY_YEAR +" = " + year, null);

        if(yearCursor.getCount() <= 0){
            ContentValues values = new ContentValues();
            values.put(KEY_YEAR, year);
            values.put(RECEIPT_DATE, date);
            db.insert(TABLE_BDOManagementDate, null, values);
            yearCursor.close();
            db.close();
        }else{
            ContentValues values = new ContentValues();
            values.put(RECEIPT_DATE, date);
            values.put(KEY_YEAR, year);
            db.update(TABLE_BDOManagementDate, values, KEY_YEAR + " = ?",
                    new String[] { String.valueOf(year) });
            yearCursor.close();
            db.close();
        }
    }
    /**
     * Replaces the flagged receipts of one year with the given list. Every receiver left without
     * receipts is removed first by deleteBdoReceiptsByYear.
     */
    public void importReceipts(String year,List<SBReceipt> receipts) {
        // The color counter starts at 0 on each call, so colors of new receivers restart with
        // every import rather than continuing from receivers already stored.
        int receiverColor = 0;

        // Runs first, so the year's old flagged receipts and any receivers left without receipts
        // are gone before the new list is added. The receipts are inserted as given, so their own
        // flag and year decide what a later delete by year removes.
        deleteBdoReceiptsByYear(year);

        for(int i=0;i<receipts.size();i++){
            SBReceipt rec = receipts.get(i);
            // The user_id is the first and last name joined by a space and trimmed. Example: first
            // name Ana with an empty last name gives Ana, with no trailing space; a null part
            // appears as the text null. A receiver created earlier in this loop is found here, so
            // later receipts for the same name reuse it.
            boolean receiverExist = receiverExists((rec.getFirstName()+" "+rec.getLastName()).trim());
            if(!receiverExist){
                SBReceiver receiver = new SBReceiver();
                receiver.setUserId((rec.getFirstName()+" "+rec.getLastName()).trim());
                receiver.setFirstName(rec.getFirstName());
                receiver.setLastName(rec.getLastName());
                receiver.setAvatar("");
                receiver.setNickname("");
                receiver.setColorStatus(receiverColor);
                // new receivers cycle through colors 0 to 11
                receiverColor++;
                // After the twelfth new receiver takes 11, the counter wraps, and the thirteenth
                // gets 0 again.
                if(receiverColor>11)
                    receiverColor=0;
                receiver.setMemo("");
                insertReceiver(receiver);
            }
            // insertReceipt opens and closes its own connection for each receipt, and no
            // transaction wraps the loop, so a failure partway leaves the receipts and receivers
            // added before it in place.
            insertReceipt(rec);
        }
    }
}
