/*
 * Persists process-wide settings held in static fields of ConstData and RestService as a single
 * row in a separate SQLite database. save snapshots the current static values into that row,
 * replacing any earlier one, and restore copies the stored row back into the same statics. The
 * first getInstance call also runs the column-adding step of the main DB. Schema changes are
 * carried out by explicit onUpgrade(db, 0, 1) calls.
 */
package com.ixmelia.ilock.android.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixmelia.ilock.android.rest.RestService;

public class ConstDB extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "ILockConst.db";
    public static final String CONST_TABLE = "ConstData";
    public static final String SYSTEM_NAME = "system";
    public static final String DEVICE_ID = "device";
    public static final String ssid = "ssid";
    public static final String QUICK = "quick";
    public static final String token = "token";
    public static final String LOGGED = "logged";
    public static final String BASE_URL = "base";
    public static final String IP = "ip";
    public static final String WSREMOTE = "websocket";
    public static final String REMOTE = "remote";
    public static final String ROLE = "role";
    public static final String BACKUP = "backup";
    public static final int version = 31;

    private static ConstDB mInstance= null;


    /**
     * Builds one row from the current static values. isLogged is stored as the text "true" or
     * "false" so that restore can read it back with Boolean.valueOf.
     */
    private ContentValues put(){
        ContentValues contentValues = new ContentValues();
        contentValues.put(SYSTEM_NAME, ConstData.SYSTEM_NAME);
        contentValues.put(DEVICE_ID, ConstData.DEVICE_ID);
        contentValues.put(ssid, ConstData.SSID);
        contentValues.put(QUICK, ConstData.QUICK);
        contentValues.put(token, RestService.token);
        contentValues.put(LOGGED, String.valueOf(RestService.isLogged));
        contentValues.put(BASE_URL, RestService.BASE_URL);
        contentValues.put(IP, RestService.IP);
           contentValues.put(WSREMOTE, RestService.WSremote);
        contentValues.put(REMOTE,  RestService.REMOTE_URL);
        contentValues.put(ROLE, RestService.role);
        contentValues.put(BACKUP, RestService.BACKUP_URL);


        return contentValues;
    }

    /**
     * Lazily creates the single helper on the application context. On that first call it also runs
     * DB's upgrade step with newVersion 1, which tries to add the quick column to the Systems
     * table.
     */
    public static synchronized ConstDB getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new ConstDB(ctx.getApplicationContext());
            DB.getInstance(ctx.getApplicationContext()).onUpgrade(
                    DB.getInstance(ctx.getApplicationContext()).getWritableDatabase(), 0, 1);
        }
        return mInstance;
    }
    private ConstDB(Context context) {
        super(context.getApplicationContext(), DATABASE_NAME, null, version);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Single-row settings table in which every setting, including the logged flag, is a text
        // column.
        db.execSQL(
                "create table " + CONST_TABLE + " (_id integer primary key, " + SYSTEM_NAME + " text," +
                        DEVICE_ID + " text," + ssid + " text," + token + " text," +
                        LOGGED + " text," + BASE_URL + " text," + IP + " text," + WSREMOTE + " text," + REMOTE + " text,"
                        + ROLE + " text," + BACKUP + " text, " + QUICK + " text)"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A newVersion below 1 drops and rebuilds the table, losing its data, and exactly 1 adds
        // the quick column. Any other newVersion leaves the schema unchanged.
        if(newVersion < 1) {
            db.execSQL("DROP TABLE IF EXISTS " + CONST_TABLE);
            onCreate(db);
        }else if(newVersion == 1) {
            try {
                // SQLite refuses to add a column that already exists. That exception is caught and
                // printed, so repeating this step only logs a stack trace.
                db.execSQL("ALTER TABLE " + CONST_TABLE + " ADD COLUMN `" + QUICK + "` TEXT");
            }catch (Exception ex){ex.printStackTrace();}
        }

    }


    /**
     * Delete and insert share one transaction, so the table ends up with exactly the new row or,
     * on failure, keeps the old one.
     */
    public void save(){
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(ConstDB.CONST_TABLE, null, null);
            db.insert(ConstDB.CONST_TABLE, null, put());
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }

    public void restore(){
        SQLiteDatabase db = getReadableDatabase();
        // Runs the column-adding step first so the quick column exists before it is read.
        onUpgrade(db,0,1);
        Cursor cursor=db.rawQuery("select * from ConstData", new String[]{});
        // Reads the last row. An empty table leaves the position at -1, and all statics keep their
        // current values.
        cursor.moveToLast();
        if (cursor.getPosition() != -1) {
            ConstData.SYSTEM_NAME = getField(cursor, SYSTEM_NAME);
            ConstData.DEVICE_ID = getField(cursor, DEVICE_ID);
            ConstData.SSID = getField(cursor, ssid);
            ConstData.QUICK = getField(cursor, QUICK);
            RestService.token = getField(cursor, token);
            // Boolean.valueOf yields false for null or for any text other than "true", ignoring
            // case.
            RestService.isLogged = Boolean.valueOf(cursor.getString(cursor.getColumnIndex(LOGGED)));
            RestService.BASE_URL = getField(cursor, BASE_URL);
            RestService.IP = getField(cursor, IP);
            RestService.WSremote = getField(cursor, WSREMOTE);
            RestService.REMOTE_URL = getField(cursor, REMOTE);
            RestService.role = getField(cursor, ROLE);
            RestService.BACKUP_URL = getField(cursor, BACKUP);
        }
        cursor.close();
    }

    private String getField(Cursor cursor, String field) {
        return cursor.getString(cursor.getColumnIndex(field));
    }


}
