/*
 * Singleton SQLite helper for the main store, which holds known systems, saved user logins per
 * device, and a relay list. Systems are keyed by device id: insertReader adds or overwrites by
 * that id, the getSystem methods map rows into SystemEntity, and removeSystem deletes a device
 * together with its users. Passwords are AES-encrypted with a fixed key by insertUser and
 * decrypted by getLastUser. The relay list is replaced as a whole on each save.
 */
package com.ixmelia.ilock.android.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixmelia.ilock.android.model.SystemEntity;
import com.ixmelia.ilock.android.model.User;
import com.ixmelia.ilock.android.rest.dto.RelayDescription;
import com.ixmelia.ilock.android.util.Option;
import com.scottyab.aescrypt.AESCrypt;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class DB extends SQLiteOpenHelper {

    /**
     * Single shared helper, created by the first getInstance call.
     */
    private static DB instance;

    public static final String DATABASE_NAME = "ILock.db";

    public static final String USER_TABLE_NAME = "Users";
    public static final String USER_COLUMN_ID = "_id";
    public static final String USER_COLUMN_LOGIN = "login";
    public static final String USER_COLUMN_PASS = "pass";
    public static final String USER_COLUMN_SYSTEM_ID = "systemId";

    public static final String SYSTEM_TABLE_NAME = "Systems";
    public static final String SYSTEM_ID = "_id";
    public static final String SYSTEM_NAME = "name";
    public static final String SYSTEM_HASH = "hash";
    public static final String SYSTEM_CLOUD_ADDR = "cloudAddr";
    public static final String SYSTEM_DEVICE_ID = "deviceId";
    public static final String SYSTEM_SSID = "ssid";
    public static final String SYSTEM_LOGGED = "logged";
    public static final String SYSTEM_IP = "ip";
    public static final String SYSTEM_VERSION = "version";
    public static final String SYSTEM_WS_PORT = "ws_port";
    public static final String SYSTEM_QUICK = "quick";
    public static final String SYSTEM_LOGO = "logo";

    /**
     * Passed to SQLiteOpenHelper. onUpgrade acts only on a newVersion below 1 or equal to 1, so
     * raising this number alone changes no schema.
     */
    public static final int version = 32;

    public static final String RELAYS_TABLE_NAME = "Relays";
    public static final String RELAYS_COLUMN_RELAY = "relay";
    public static final String RELAYS_COLUMN_TIME = "time";
    public static final String RELAYS_COLUMN_DESC = "desc";
    public static final String RELAYS_COLUMN_TYPE = "type";
    public static final String RELAYS_COLUMN_ACTIVE = "active";

    /**
     * Key for AESCrypt. Changing it makes stored passwords undecryptable, and getLastUser may then
     * return them still encrypted.
     */
    private static final String AES = "<AES_PASSWORD>";

    /**
     * Creates the helper on the application context, so no Activity is held. On the first call it
     * runs the upgrade step that adds the Systems quick column.
     */
    public static synchronized DB getInstance(Context ctx) {
        if (instance == null) {
            instance = new DB(ctx.getApplicationContext());
            instance.onUpgrade(instance.getWritableDatabase(), 0, 1);
        }
        return instance;
    }

    private DB(Context context) {
        super(context.getApplicationContext(), DATABASE_NAME, null, version);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Systems table with one row per device. logged and ws_port are integers; the other
        // columns are text.
        db.execSQL(
                "create table "+SYSTEM_TABLE_NAME+" (" + SYSTEM_ID + " integer primary key," + SYSTEM_NAME + " text, " + SYSTEM_CLOUD_ADDR + " text," +
                        SYSTEM_DEVICE_ID + " text," + SYSTEM_IP + " text," + SYSTEM_SSID + " text," + SYSTEM_LOGGED + " integer," + SYSTEM_HASH + " text," +
                        SYSTEM_VERSION + " text," + SYSTEM_WS_PORT + " integer, " + SYSTEM_LOGO + " text, " + SYSTEM_QUICK + " text)"
        );

        // Users link to a system through systemId, which holds the device id text, not the Systems
        // _id.
        db.execSQL(
                "create table "+USER_TABLE_NAME+" (" + USER_COLUMN_ID + " integer primary key, " + USER_COLUMN_LOGIN + " text," + USER_COLUMN_PASS + " text," + USER_COLUMN_SYSTEM_ID + " text" + ")"
        );

        db.execSQL(
                "create table "+RELAYS_TABLE_NAME+" (_id integer primary key, "+RELAYS_COLUMN_RELAY+" integer,"+RELAYS_COLUMN_TIME+" integer,"+RELAYS_COLUMN_DESC+" text,"+RELAYS_COLUMN_TYPE+" text,"+RELAYS_COLUMN_ACTIVE+" integer)"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A newVersion below 1 drops all three tables and their data before recreating them;
        // exactly 1 only adds the quick column.
        if(newVersion < 1) {
            db.execSQL("DROP TABLE IF EXISTS " + SYSTEM_TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + USER_TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + RELAYS_TABLE_NAME);
            onCreate(db);
        }else if(newVersion == 1) {
            try {
                // Adding a column that already exists raises an SQLite error, which is caught
                // here. This step can therefore run on every startup, logging a stack trace once
                // the column exists.
                db.execSQL("ALTER TABLE " + SYSTEM_TABLE_NAME + " ADD COLUMN `" + SYSTEM_QUICK + "` TEXT");
            }catch (Exception ex){ex.printStackTrace();}
        }

    }

    /**
     * Replaces the whole relay table with the given list inside one transaction. An empty list
     * leaves the table empty, and if building a row throws, the old rows stay.
     */
    public void insertRelays(List<RelayDescription> data){
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM "+RELAYS_TABLE_NAME);
            for (RelayDescription d : data) {
                db.insert(RELAYS_TABLE_NAME, null, createRelaysValues(d));
            }
            db.setTransactionSuccessful();
        }finally {
            db.endTransaction();
        }
    }

    public List<RelayDescription> getRelays(){
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM "+RELAYS_TABLE_NAME, new String[]{});
        // The initial capacity of 4 is only a sizing hint; the list grows to hold more rows.
        List<RelayDescription> result = new ArrayList<>(4);
        while (cursor.moveToNext()){
            result.add(getRelay(cursor));
        }
        cursor.close();
        return result;
    }

    /**
     * The type is stored as its string form and active as 1 or 0.
     */
    private ContentValues createRelaysValues(RelayDescription d) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(RELAYS_COLUMN_RELAY, d.getRelay());
        contentValues.put(RELAYS_COLUMN_TIME, d.getTime());
        contentValues.put(RELAYS_COLUMN_DESC, d.getDescription());
        contentValues.put(RELAYS_COLUMN_TYPE, d.getType().toString());
        contentValues.put(RELAYS_COLUMN_ACTIVE, d.isActive()?1:0);
        return contentValues;
    }

    private RelayDescription getRelay(Cursor cur) {
        int relay = cur.getInt(cur.getColumnIndex(RELAYS_COLUMN_RELAY));
        int time = cur.getInt(cur.getColumnIndex(RELAYS_COLUMN_TIME));
        String desc = cur.getString(cur.getColumnIndex(RELAYS_COLUMN_DESC));
        String type = cur.getString(cur.getColumnIndex(RELAYS_COLUMN_TYPE));
        // Any stored value other than 1 reads back as inactive.
        boolean active = (cur.getInt(cur.getColumnIndex(RELAYS_COLUMN_ACTIVE)) == 1);

        // valueOf throws IllegalArgumentException when the stored text is not the name of a
        // RelayType constant.
        RelayDescription.RelayType rtype = RelayDescription.RelayType.valueOf(type);
        return new RelayDescription(relay, time, desc, rtype, active);
    }


    /**
     * Overwrites every stored column of the row whose _id equals entity.getId(). An id with no
     * matching row updates nothing.
     */
    public void updateReader(SystemEntity entity){
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.update(DB.SYSTEM_TABLE_NAME, createReaderValues(entity), DB.SYSTEM_ID + " =?", new String[]{String.valueOf(entity.getId())});
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }

    /**
     * Holds only the device id and logged state, for the partial update below.
     */
    private ContentValues createReaderValues(String deviceId,int logged) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(DB.SYSTEM_DEVICE_ID, deviceId);
        contentValues.put(DB.SYSTEM_LOGGED, logged);
        return contentValues;
    }


    /**
     * Sets the logged value on every Systems row with this device id; the device id itself is
     * written back unchanged.
     */
    public void updateReader(String deviceId,int logged){
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.update(DB.SYSTEM_TABLE_NAME, createReaderValues(deviceId,logged), DB.SYSTEM_DEVICE_ID + " =?", new String[]{deviceId});
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }

    /**
     * TreeSet orders systems by SystemEntity's natural ordering and keeps only one of any entries
     * that compare equal. SystemEntity must therefore be Comparable.
     */
    public Set<SystemEntity> getSystems(){
        Cursor cursor=getReadableDatabase().rawQuery("select * from " + SYSTEM_TABLE_NAME, new String[]{});
        Set<SystemEntity> entities = new TreeSet<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            entities.add(getSystem(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return entities;
    }

    /**
     * Returns the first row matching the device id wrapped in an Option, or Option.EMPTY when none
     * matches. The cursor is closed on both paths.
     */
    public Option<SystemEntity> getSystem(String deviceId){
        Cursor cursor=getReadableDatabase().rawQuery("select * from " + SYSTEM_TABLE_NAME + " where " + SYSTEM_DEVICE_ID + "=?", new String[]{deviceId});
        cursor.moveToFirst();
        if (!cursor.isAfterLast()){
            SystemEntity system = getSystem(cursor);
            cursor.close();
            return new Option<>(system);
        }
        cursor.close();
        return Option.EMPTY;
    }

    /**
     * Deletes the device's users first, then its system rows, in one transaction. Users may be
     * deleted either way, but the result is true only when at least one system row was removed.
     */
    public boolean removeSystem(String deviceId){
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {

            db.delete(USER_TABLE_NAME,USER_COLUMN_SYSTEM_ID+"= ?",new String[]{deviceId});
            int rows = db.delete(SYSTEM_TABLE_NAME,SYSTEM_DEVICE_ID+"= ?",new String[]{deviceId});
            db.setTransactionSuccessful();
            return rows > 0;
        }
        finally {
            db.endTransaction();
        }
    }

    /**
     * Reads columns by name, so their order in the table does not matter. The quick column becomes
     * the entity's auto-login value.
     */
    private SystemEntity getSystem(Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndex(SYSTEM_ID));
        String name = getField(cursor,SYSTEM_NAME);
        String cloudAddress = getField(cursor,SYSTEM_CLOUD_ADDR);
        String deviceId = getField(cursor,SYSTEM_DEVICE_ID);
        String ip = getField(cursor,SYSTEM_IP);
        String ssid = getField(cursor,SYSTEM_SSID);
        int logged = cursor.getInt(cursor.getColumnIndex(SYSTEM_LOGGED));
        String autoLogin = getField(cursor,SYSTEM_QUICK);
        String hash = getField(cursor,SYSTEM_HASH);
        String version = getField(cursor,SYSTEM_VERSION);
        int wsPort = cursor.getInt(cursor.getColumnIndex(SYSTEM_WS_PORT));
        String logo = getField(cursor,SYSTEM_LOGO);
        return new SystemEntity(id, name, cloudAddress, deviceId, ip, ssid, logged, hash, version, wsPort, logo, autoLogin);
    }

    private Cursor getUserData(String systemId){
        return this.getReadableDatabase().rawQuery( "select * from "+USER_TABLE_NAME+" where "+USER_COLUMN_SYSTEM_ID+"= ?", new String[]{systemId} );
    }

    /**
     * Encrypts the plain password before storing it. If encryption throws, the user is still saved
     * but with an empty password, which getLastUser then returns without trying to decrypt.
     */
    public long insertUser(String login, String inputPass, String deviceId) {
        String password = null;
        try {
            password = AESCrypt.encrypt(AES, inputPass);
        } catch (GeneralSecurityException e) {
            return insertUserEncrypted(login, "", deviceId);
        }
        return insertUserEncrypted(login, password, deviceId);
    }



    /**
     * Upsert keyed on device id. With no user row for the device, a new row is inserted and its
     * rowid returned (-1 if the insert fails). Otherwise the last matching row is overwritten with
     * these values and its _id returned.
     */
    public long insertUserEncrypted(String login, String pass, String deviceId){
        Cursor cursor = isUserAdded(login,deviceId);
        cursor.moveToLast();
        if (cursor.getPosition() == -1) {
            // Closed before the write path, since only the else branch needs the row.
            cursor.close();
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put(USER_COLUMN_LOGIN, login);
                contentValues.put(USER_COLUMN_PASS, pass);
                contentValues.put(USER_COLUMN_SYSTEM_ID, deviceId);
                long id = db.insert(USER_TABLE_NAME, null, contentValues);
                db.setTransactionSuccessful();
                return id;
            }
            finally {
                db.endTransaction();
            }
        } else {
            int id = cursor.getInt(cursor.getColumnIndex(USER_COLUMN_ID));
            cursor.close();
            updateUser(id,login,pass,deviceId);
            return id;
        }
    }
    /**
     * Moves one user row, chosen by _id, to another device id. Returns true even when no row has
     * that id.
     */
    public boolean updateDeviceIdInUser(long id, String deviceId){
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(USER_COLUMN_SYSTEM_ID, deviceId);
            db.update(USER_TABLE_NAME, contentValues, "_id='" + String.valueOf(id) + "'", null);
            db.setTransactionSuccessful();
            return true;
        }
        finally {
            db.endTransaction();
        }
    }

    /**
     * Overwrites login, pass and device id of one row. pass is stored exactly as given, with no
     * encryption here.
     */
    private boolean updateUser(int id, String login, String pass, String deviceId) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(USER_COLUMN_LOGIN, login);
            contentValues.put(USER_COLUMN_PASS, pass);
            contentValues.put(USER_COLUMN_SYSTEM_ID, deviceId);
            db.update(USER_TABLE_NAME, contentValues, "_id= ? ", new String[]{String.valueOf(id)});
            db.setTransactionSuccessful();
            return true;
        }
        finally {
            db.endTransaction();
        }

    }

    /**
     * Decrypts the stored password of the device's last user. An empty pass, stored when
     * encryption failed or returned when no user exists, is passed through unchanged. A decryption
     * failure leaves the stored text in place.
     */
    public User getLastUser(String deviceId) {
        User user = getLastUserEncrypted(deviceId);
        if (!"".equals(user.getPass()))
            try {
                String pass = AESCrypt.decrypt(AES, user.getPass());
                user.setPass(pass);
            } catch (GeneralSecurityException e) {
            }
        return user;
    }

    private User getLastUserEncrypted(String deviceId) {
        Cursor cursor = getUserData(deviceId);
        cursor.moveToLast();
        // When the device has no user, returns a placeholder User with empty login and password
        // instead of null.
        if (cursor.getPosition() == -1) {
            cursor.close();
            return new User("","",deviceId);
        }
        else{
            String login = getField(cursor, USER_COLUMN_LOGIN);
            String password = getField(cursor,USER_COLUMN_PASS);
            String id = getField(cursor, USER_COLUMN_SYSTEM_ID);
            cursor.close();
            return new User(login, password,id);
        }
    }

    /**
     * Counts the rows of the Users table only.
     */
    public int numberOfRows(){
        SQLiteDatabase db = getReadableDatabase();
        return (int) DatabaseUtils.queryNumEntries(db, USER_TABLE_NAME);
    }

    /**
     * Adds the system if its device id is new. Otherwise it copies the existing row's _id into
     * entity and overwrites that row. Returns true on both paths.
     */
    public boolean insertReader (SystemEntity entity){
        Cursor cursor = isReaderAdded(entity.getDeviceId());
        cursor.moveToLast();
        if (cursor.getPosition() == -1) {
            cursor.close();
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                db.insert(SYSTEM_TABLE_NAME, null, createReaderValues(entity));
                db.setTransactionSuccessful();
            }
            finally {
                db.endTransaction();
            }
        } else {
            entity.setId(cursor.getInt(cursor.getColumnIndex(SYSTEM_ID)));
            cursor.close();
            updateReader(entity);
        }
        return true;
    }

    private Cursor isReaderAdded(String deviceId){
        return getReadableDatabase().rawQuery( "select * from "+SYSTEM_TABLE_NAME+" where "+SYSTEM_DEVICE_ID+"= ?", new String[]{deviceId} );
    }


    private Cursor isUserAdded(String login, String deviceId) {
        return this.getReadableDatabase().rawQuery("select * from " + USER_TABLE_NAME + " where " + USER_COLUMN_SYSTEM_ID + "= ?", new String[]{deviceId});
    }

    private String getField(Cursor cursor, String field) {
        return cursor.getString(cursor.getColumnIndex(field));
    }

    /**
     * Writes every Systems column except _id, so an insert gets a new id and an update keeps the
     * existing one.
     */
    private ContentValues createReaderValues(SystemEntity entity) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(DB.SYSTEM_NAME, entity.getName());
        contentValues.put(DB.SYSTEM_CLOUD_ADDR, entity.getCloudAddress());
        contentValues.put(DB.SYSTEM_DEVICE_ID, entity.getDeviceId());
        contentValues.put(DB.SYSTEM_IP, entity.getIp());
        contentValues.put(DB.SYSTEM_SSID, entity.getSsid());
        contentValues.put(DB.SYSTEM_LOGGED, entity.getLogged());
        contentValues.put(DB.SYSTEM_QUICK, entity.getAutoLogin());
        contentValues.put(DB.SYSTEM_HASH, entity.getHash());
        contentValues.put(DB.SYSTEM_WS_PORT, entity.getWsPort());
        contentValues.put(DB.SYSTEM_VERSION, entity.getVersion());
        contentValues.put(DB.SYSTEM_LOGO, entity.getLogo());
        return contentValues;
    }


}
