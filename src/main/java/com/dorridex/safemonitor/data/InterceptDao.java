/*
 * Creates and queries the app's three SQLite tables and maps rows to and from the entity classes.
 * Each save fills a ContentValues from the entity and writes the new row id back into it, so a
 * later delete or update can find the row by id. Lookups by number go through byNumber, which
 * orders by date and then id, newest first; the findLatest methods take the first element of that
 * list. The list screens get DbModel rows built by models, either whole rows or one grouped row
 * per number.
 */
package com.dorridex.safemonitor.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorridex.safemonitor.entity.BlackContactEntity;
import com.dorridex.safemonitor.entity.PhoneEntity;
import com.dorridex.safemonitor.entity.SMSEntity;
import com.lidroid.xutils.db.table.DbModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's store on SQLite: blocked calls, blocked SMS and the blacklist. Every list it returns
 * is a new ArrayList that callers may change.
 */
public class InterceptDao extends SQLiteOpenHelper {
    private static final String PHONE = "phone_record";
    private static final String SMS = "sms_record";
    private static final String BLACK = "black_contact";

    public InterceptDao(Context context) {
        // Version 1; the file is opened lazily on the first getReadableDatabase or
        // getWritableDatabase call, and that is when onCreate runs.
        super(context, "intercept.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The date columns hold epoch milliseconds as INTEGER, and the two intercept flags are
        // stored as 1 or 0.
        db.execSQL("CREATE TABLE " + PHONE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                + " number TEXT, date INTEGER, belonging TEXT)");
        db.execSQL("CREATE TABLE " + SMS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                + " number TEXT, date INTEGER, content TEXT)");
        db.execSQL("CREATE TABLE " + BLACK + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                + " number TEXT, sms_intercept INTEGER, phone_intercept INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void save(PhoneEntity entity) {
        ContentValues values = new ContentValues();
        values.put("name", entity.getName());
        values.put("number", entity.getNumber());
        values.put("date", entity.getDate());
        values.put("belonging", entity.getBelonging());
        // insert returns the new row id, or -1 when the insert fails, and that value becomes the
        // entity's id.
        entity.setId(getWritableDatabase().insert(PHONE, null, values));
    }

    public void save(SMSEntity entity) {
        ContentValues values = new ContentValues();
        values.put("name", entity.getName());
        values.put("number", entity.getNumber());
        values.put("date", entity.getDate());
        values.put("content", entity.getContent());
        entity.setId(getWritableDatabase().insert(SMS, null, values));
    }

    /** Id 0 adds a new entry and gives the entity its id; any other id updates that entry. */
    public void save(BlackContactEntity entity) {
        ContentValues values = new ContentValues();
        values.put("name", entity.getName());
        values.put("number", entity.getNumber());
        values.put("sms_intercept", entity.isSmsIntercept());
        values.put("phone_intercept", entity.isPhoneIntercept());
        if (entity.getId() == 0) {
            entity.setId(getWritableDatabase().insert(BLACK, null, values));
        } else {
            // Rewrites all four columns of the row with that id; an id with no row changes
            // nothing.
            getWritableDatabase().update(BLACK, values, "id = ?", idArgs(entity.getId()));
        }
    }

    /**
     * Each entity is inserted or updated on its own, as in save; entries written before a failing
     * one stay written.
     */
    public void saveBlackContacts(List<BlackContactEntity> entities) {
        for (BlackContactEntity entity : entities) {
            save(entity);
        }
    }

    /**
     * Ordered by id, which grows with each insert, so the oldest entry comes first; each flag
     * turns back into a boolean by comparing it with 0.
     */
    public List<BlackContactEntity> findAllBlackContacts() {
        List<BlackContactEntity> result = new ArrayList<BlackContactEntity>();
        Cursor cursor = getReadableDatabase().query(BLACK, null, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            BlackContactEntity entity = new BlackContactEntity();
            entity.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
            entity.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            entity.setNumber(cursor.getString(cursor.getColumnIndexOrThrow("number")));
            entity.setSmsIntercept(cursor.getInt(cursor.getColumnIndexOrThrow("sms_intercept")) != 0);
            entity.setPhoneIntercept(cursor.getInt(cursor.getColumnIndexOrThrow("phone_intercept")) != 0);
            result.add(entity);
        }
        cursor.close();
        return result;
    }

    /**
     * Deletes by id alone, and ids start at 1, so an entity whose id is still 0 removes nothing.
     */
    public void removeBlackContact(BlackContactEntity entity) {
        getWritableDatabase().delete(BLACK, "id = ?", idArgs(entity.getId()));
    }

    /** One row per number that has blocked calls, the most recently blocked first. */
    public List<DbModel> getPhoneNumberColumns() {
        return numberColumns(PHONE);
    }

    /**
     * Works like getPhoneNumberColumns over the SMS table: one row per sender, with the keys
     * number and latest.
     */
    public List<DbModel> getSmsNumberColumns() {
        return numberColumns(SMS);
    }

    /**
     * Every column of every blocked-call row, with no ORDER BY, and each value read as a string
     * into a DbModel.
     */
    public List<DbModel> getPhoneRecords() {
        return models(getReadableDatabase().query(PHONE, null, null, null, null, null, null));
    }

    public List<DbModel> getSmsRecords() {
        return models(getReadableDatabase().query(SMS, null, null, null, null, null, null));
    }

    /**
     * Takes the head of the newest-first list, so the latest call wins, or null when the number
     * has none; for example, dates 2000 and 3000 for one number give the 3000 record.
     */
    public PhoneEntity findLatestPhoneByNumber(String number) {
        List<PhoneEntity> records = findPhoneEntitiesByNumber(number);
        return records.isEmpty() ? null : records.get(0);
    }

    /**
     * Same rule as findLatestPhoneByNumber, applied to the SMS table.
     */
    public SMSEntity findLatestSmsByNumber(String number) {
        List<SMSEntity> records = findSmsByNumber(number);
        return records.isEmpty() ? null : records.get(0);
    }

    /** The number's blocked calls, newest first. */
    public List<PhoneEntity> findPhoneEntitiesByNumber(String number) {
        List<PhoneEntity> result = new ArrayList<PhoneEntity>();
        Cursor cursor = byNumber(PHONE, number);
        while (cursor.moveToNext()) {
            PhoneEntity entity = new PhoneEntity();
            entity.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
            entity.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            entity.setNumber(cursor.getString(cursor.getColumnIndexOrThrow("number")));
            entity.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
            entity.setBelonging(cursor.getString(cursor.getColumnIndexOrThrow("belonging")));
            result.add(entity);
        }
        cursor.close();
        return result;
    }

    /**
     * Returns the same list as findPhoneEntitiesByNumber.
     */
    public List<PhoneEntity> getPhoneRecordsByNumber(String number) {
        return findPhoneEntitiesByNumber(number);
    }

    /** The number's blocked SMS, newest first. */
    public List<SMSEntity> findSmsByNumber(String number) {
        List<SMSEntity> result = new ArrayList<SMSEntity>();
        Cursor cursor = byNumber(SMS, number);
        while (cursor.moveToNext()) {
            SMSEntity entity = new SMSEntity();
            entity.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
            entity.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            entity.setNumber(cursor.getString(cursor.getColumnIndexOrThrow("number")));
            entity.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
            entity.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
            result.add(entity);
        }
        cursor.close();
        return result;
    }

    public List<SMSEntity> getSmsRecordsByNumber(String number) {
        return findSmsByNumber(number);
    }

    /**
     * Matches on id only; the entity's other fields are not compared.
     */
    public void deletePhoneEntity(PhoneEntity entity) {
        getWritableDatabase().delete(PHONE, "id = ?", idArgs(entity.getId()));
    }

    public void deleteSmsEntity(SMSEntity entity) {
        getWritableDatabase().delete(SMS, "id = ?", idArgs(entity.getId()));
    }

    /**
     * One delete per entity, in list order; an empty list deletes nothing.
     */
    public void deletePhoneEntities(List<PhoneEntity> entities) {
        for (PhoneEntity entity : entities) {
            deletePhoneEntity(entity);
        }
    }

    public void deleteSmsEntities(List<SMSEntity> entities) {
        for (SMSEntity entity : entities) {
            deleteSmsEntity(entity);
        }
    }

    /**
     * Matches the stored number text exactly, unlike the PhoneNumberUtils comparison in
     * shouldIntercept, so the same number written two ways gives two separate sets here. Ties on
     * date fall back to the larger id, so two rows in the same millisecond still come back
     * newest-inserted first.
     */
    private Cursor byNumber(String table, String number) {
        return getReadableDatabase().query(table, null, "number = ?", new String[] { number }, null, null,
                "date DESC, id DESC");
    }

    /**
     * Groups by number, keeps each group's largest date as latest, then sorts on it, largest
     * first; for example, rows (A, 1000), (A, 3000) and (B, 2000) give A with latest 3000, then B
     * with 2000.
     */
    private List<DbModel> numberColumns(String table) {
        return models(getReadableDatabase().query(table, new String[] { "number", "MAX(date) AS latest" }, null,
                null, "number", null, "latest DESC"));
    }

    /**
     * Copies each row into a DbModel keyed by the cursor's column names, so an alias such as
     * latest becomes a key; values are read with getString, so numbers arrive as text. The cursor
     * is closed once every row is read.
     */
    private static List<DbModel> models(Cursor cursor) {
        List<DbModel> result = new ArrayList<DbModel>();
        while (cursor.moveToNext()) {
            DbModel model = new DbModel();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                model.add(cursor.getColumnName(i), cursor.getString(i));
            }
            result.add(model);
        }
        cursor.close();
        return result;
    }

    /**
     * Selection arguments are strings, so the id is passed as its decimal text.
     */
    private static String[] idArgs(long id) {
        return new String[] { String.valueOf(id) };
    }
}
