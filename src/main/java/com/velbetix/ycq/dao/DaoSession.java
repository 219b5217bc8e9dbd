/*
 * Creates one DAO for each cache table over a single SQLiteDatabase and registers each against its
 * entity class, so session-level calls on an entity find the right DAO. The static create and drop
 * helpers act on all three tables together and are what DbHelper uses to build, rebuild or upgrade
 * the database.
 */
package com.velbetix.ycq.dao;

import android.database.sqlite.SQLiteDatabase;

import com.velbetix.ycq.entities.DetailEntity;
import com.velbetix.ycq.entities.ListEntity;
import com.velbetix.ycq.entities.RecordEntity;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Holds the DAOs of the request cache tables (detail, list and record rows) over one database.
 */
public class DaoSession extends AbstractDaoSession {

    private final DetailEntityDao detailEntityDao;
    private final ListEntityDao listEntityDao;
    private final RecordEntityDao recordEntityDao;

    public DaoSession(SQLiteDatabase db) {
        super(db);
        // Each DAO gets its own config so its identity scope can be turned off separately.
        detailEntityDao = new DetailEntityDao(config(db, DetailEntityDao.class), this);
        listEntityDao = new ListEntityDao(config(db, ListEntityDao.class), this);
        recordEntityDao = new RecordEntityDao(config(db, RecordEntityDao.class), this);
        // Registration maps the entity class to its DAO; without it, session methods given a
        // DetailEntity would have no DAO to use.
        registerDao(DetailEntity.class, detailEntityDao);
        registerDao(ListEntity.class, listEntityDao);
        registerDao(RecordEntity.class, recordEntityDao);
    }

    /**
     * Builds a per-DAO config; the generic bound accepts any greenDAO DAO class.
     */
    private static DaoConfig config(SQLiteDatabase db, Class<? extends de.greenrobot.dao.AbstractDao<?, ?>> daoClass) {
        DaoConfig config = new DaoConfig(db, daoClass);
        // Rows are read fresh each time: the cache is keyed by url, not by entity identity.
        config.initIdentityScope(IdentityScopeType.None);
        return config;
    }

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists = true lets this run on a database where some tables already exist without
        // failing.
        DetailEntityDao.createTable(db, ifNotExists);
        ListEntityDao.createTable(db, ifNotExists);
        RecordEntityDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists = true, dropping a table that is not there is not an error.
        DetailEntityDao.dropTable(db, ifExists);
        ListEntityDao.dropTable(db, ifExists);
        RecordEntityDao.dropTable(db, ifExists);
    }

    public DetailEntityDao getDetailEntityDao() {
        return detailEntityDao;
    }

    public ListEntityDao getListEntityDao() {
        return listEntityDao;
    }

    public RecordEntityDao getRecordEntityDao() {
        return recordEntityDao;
    }
}
