/*
 * Lazily opens the app database once and shares it: the writable handle feeds both the greenDAO
 * session and NotifyMsgManager, while MessageService wraps inserts of Message lists in
 * Observables.
 */
package com.galriza.doya.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galriza.doya.beans.Message;
import com.galriza.doya.dao.DaoSession;
import com.galriza.doya.dao.MessageDao;
import com.teltator.common.CommonApplication;

import io.reactivex.rxjava3.core.Observable;

import org.greenrobot.greendao.database.StandardDatabase;

import java.util.List;

/**
 * The app's local database (doya.db): the greenDAO session of the system messages and the store
 * of the message notices.
 */
public class DbManager {
    private static final String DB_NAME = "doya.db";
    /**
     * Set once by getInstance and then kept for the life of the process.
     */
    private static DbManager sInstance;

    private final SQLiteDatabase mDb;
    private final DaoSession mDaoSession;
    private final NotifyMsgManager mNotifyMsgManager;
    private final MessageService mMessageService = new MessageService();

    private DbManager(Context context) {
        // Opened first because the DaoSession and NotifyMsgManager built next both use this
        // handle.
        mDb = new DbOpenHelper(context).getWritableDatabase();
        mDaoSession = new DaoSession(new StandardDatabase(mDb));
        mNotifyMsgManager = new NotifyMsgManager(mDb);
    }

    /**
     * Synchronized so two threads can't each build an instance; the first call opens the database,
     * which runs DbOpenHelper.onCreate when the file doesn't exist yet.
     */
    public static synchronized DbManager getInstance() {
        if (sInstance == null) {
            sInstance = new DbManager(CommonApplication.getInstance());
        }
        return sInstance;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public NotifyMsgManager notifyMsgManager() {
        return mNotifyMsgManager;
    }

    public MessageService getMessageService() {
        return mMessageService;
    }

    /**
     * Inner, not static, so it reaches the outer DbManager's DaoSession.
     */
    public class MessageService {
        /**
         * Stores the messages in one transaction when subscribed and emits them.
         */
        public Observable<List<Message>> saveRxTx(List<Message> messages) {
            // If the insert throws, the Observable ends with that error instead of emitting.
            return Observable.fromCallable(() -> {
                mDaoSession.getMessageDao().insertInTx(messages);
                return messages;
            });
        }
    }

    private static class DbOpenHelper extends SQLiteOpenHelper {
        DbOpenHelper(Context context) {
            // Schema version 1: onCreate builds the MESSAGE and NOTIFY_MSG tables.
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            MessageDao.createTable(db);
            NotifyMsgManager.createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
