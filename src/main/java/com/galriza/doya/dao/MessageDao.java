/*
 * Maps Message objects to rows of MESSAGE: createTable makes the three columns, bindValues writes
 * is_personal, is_look and userId, and readEntity reads them back at the same offsets.
 */
package com.galriza.doya.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.galriza.doya.beans.Message;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO of the system messages (table MESSAGE), written by hand in the form of the
 * generator's output. The table has no key.
 */
public class MessageDao extends AbstractDao<Message, Void> {

    public static final String TABLENAME = "MESSAGE";

    /**
     * Ordinals match the column order of createTable, the cursor offsets in readEntity and, plus
     * one, the bind indexes in bindValues; greenDAO's DaoConfig reads these together with
     * TABLENAME.
     */
    public static class Properties {
        public final static Property Is_personal = new Property(0, boolean.class, "is_personal", false, "IS_PERSONAL");
        public final static Property Is_look = new Property(1, boolean.class, "is_look", false, "IS_LOOK");
        public final static Property UserId = new Property(2, int.class, "userId", false, "USER_ID");
    }

    public MessageDao(DaoConfig config) {
        super(config);
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE \"MESSAGE\" (\"IS_PERSONAL\" INTEGER NOT NULL, \"IS_LOOK\" INTEGER NOT NULL, \"USER_ID\" INTEGER NOT NULL)");
    }

    @Override
    protected Message readEntity(Cursor cursor, int offset) {
        Message entity = new Message();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Message entity, int offset) {
        // Booleans are stored as 0 or 1 and read back as nonzero; the other Message fields, such
        // as content and time, have no column and stay at their defaults.
        entity.is_personal = cursor.getShort(offset) != 0;
        entity.is_look = cursor.getShort(offset + 1) != 0;
        entity.userId = cursor.getInt(offset + 2);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Message entity) {
        // Bind indexes are 1-based, so cursor column 0 is bound at index 1.
        stmt.clearBindings();
        stmt.bindLong(1, entity.is_personal ? 1L : 0L);
        stmt.bindLong(2, entity.is_look ? 1L : 0L);
        stmt.bindLong(3, entity.userId);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Message entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.is_personal ? 1L : 0L);
        stmt.bindLong(2, entity.is_look ? 1L : 0L);
        stmt.bindLong(3, entity.userId);
    }

    /**
     * The key type is Void: readKey, updateKeyAfterInsert and getKey all return null, and hasKey
     * reports false for every entity.
     */
    @Override
    protected Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    protected Void updateKeyAfterInsert(Message entity, long rowId) {
        return null;
    }

    @Override
    protected Void getKey(Message entity) {
        return null;
    }

    @Override
    protected boolean hasKey(Message entity) {
        return false;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
