/*
 * Creates the MessageDao once over the given database and hands the same instance out on each
 * getMessageDao call.
 */
package com.galriza.doya.dao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The DAOs of one database.
 */
public class DaoSession {
    private final MessageDao messageDao;

    public DaoSession(Database db) {
        messageDao = new MessageDao(new DaoConfig(db, MessageDao.class));
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }
}
