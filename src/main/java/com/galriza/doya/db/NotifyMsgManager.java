/*
 * Keeps notices keyed by member and type: add inserts or replaces by that pair, update rewrites
 * the matching row, querySpecifiedTypeMsg reads it back, and queryUnreadNotifyMsgCounts sums a
 * member's MSG_COUNT values; all share the database DbManager opens.
 */
package com.galriza.doya.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galriza.doya.beans.beanv2.NotifyMsg;

import io.reactivex.rxjava3.core.Observable;

/**
 * The message notices pushed through the socket, one row per member and type (table NOTIFY_MSG),
 * each with its unread count.
 */
public class NotifyMsgManager {
    private static final String TABLE = "NOTIFY_MSG";
    /**
     * Selects by the composite primary key, so it matches at most one row.
     */
    private static final String WHERE_MEMBER_TYPE = "MEMBER_ID = ? AND TYPE = ?";

    private final SQLiteDatabase mDb;

    NotifyMsgManager(SQLiteDatabase db) {
        mDb = db;
    }

    static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE NOTIFY_MSG (MEMBER_ID INTEGER NOT NULL, TYPE INTEGER NOT NULL, BIZ INTEGER NOT NULL,"
                + " MSG_COUNT INTEGER NOT NULL, BRIEF TEXT, LINK TEXT, TIME INTEGER NOT NULL, PRIMARY KEY (MEMBER_ID, TYPE))");
    }

    /**
     * The stored notice of this member and type, or null.
     */
    public NotifyMsg querySpecifiedTypeMsg(long memberId, int type) {
        // try-with-resources closes the cursor on every path, including the null return.
        try (Cursor cursor = mDb.query(TABLE, null, WHERE_MEMBER_TYPE, new String[]{String.valueOf(memberId), String.valueOf(type)}, null, null, null)) {
            if (!cursor.moveToFirst()) return null;
            NotifyMsg msg = new NotifyMsg();
            msg.member_id = cursor.getLong(cursor.getColumnIndexOrThrow("MEMBER_ID"));
            msg.type = cursor.getInt(cursor.getColumnIndexOrThrow("TYPE"));
            msg.biz = cursor.getInt(cursor.getColumnIndexOrThrow("BIZ"));
            msg.count = cursor.getInt(cursor.getColumnIndexOrThrow("MSG_COUNT"));
            msg.brief = cursor.getString(cursor.getColumnIndexOrThrow("BRIEF"));
            msg.link = cursor.getString(cursor.getColumnIndexOrThrow("LINK"));
            msg.time = cursor.getLong(cursor.getColumnIndexOrThrow("TIME"));
            return msg;
        }
    }

    public void add(NotifyMsg msg) {
        // CONFLICT_REPLACE turns an add for an existing member and type into a full replacement of
        // that row, so a second add with count 2 leaves count 2, not the sum.
        mDb.insertWithOnConflict(TABLE, null, toValues(msg), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void update(NotifyMsg msg) {
        // Matches by the msg's member_id and type; when no such row exists nothing is written.
        mDb.update(TABLE, toValues(msg), WHERE_MEMBER_TYPE, new String[]{String.valueOf(msg.member_id), String.valueOf(msg.type)});
    }

    /**
     * The sum of the member's unread counts, read when subscribed.
     */
    public Observable<Integer> queryUnreadNotifyMsgCounts(long memberId) {
        return Observable.fromCallable(() -> {
            // TOTAL yields 0.0 for a member with no rows, so the single aggregate row is always
            // there and getInt returns 0; counts 3 and 2 give 5.
            try (Cursor cursor = mDb.rawQuery("SELECT TOTAL(MSG_COUNT) FROM NOTIFY_MSG WHERE MEMBER_ID = ?", new String[]{String.valueOf(memberId)})) {
                cursor.moveToFirst();
                return cursor.getInt(0);
            }
        });
    }

    /**
     * BRIEF and LINK may be null; the other columns are NOT NULL and come from primitive fields,
     * so they always have a value.
     */
    private static ContentValues toValues(NotifyMsg msg) {
        ContentValues values = new ContentValues();
        values.put("MEMBER_ID", msg.member_id);
        values.put("TYPE", msg.type);
        values.put("BIZ", msg.biz);
        values.put("MSG_COUNT", msg.count);
        values.put("BRIEF", msg.brief);
        values.put("LINK", msg.link);
        values.put("TIME", msg.time);
        return values;
    }
}
