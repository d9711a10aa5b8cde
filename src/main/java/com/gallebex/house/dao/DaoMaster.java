/*
 * greenDAO schema holder for the eleven search-history tables. The constructor registers each DAO
 * class, so newSession can build a DaoSession from the shared config map. The static helpers
 * create or drop every table in one pass. OpenHelper creates the tables when the database is first
 * made, and DevOpenHelper handles a version change by dropping and recreating them all, which
 * discards stored history.
 */
package com.gallebex.house.dao;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * This number is passed to the open helper. Raising it makes existing databases go through
     * onUpgrade on their next open.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, creation fails if a table is already there. onCreate passes
        // false because a new database has no tables yet.
        SearchHistoryBeanDao.createTable(db, ifNotExists);
        SearchCommunityHistoryBeanDao.createTable(db, ifNotExists);
        SearchSecondHandHistoryBeanDao.createTable(db, ifNotExists);
        SearchFindCommunitiesHistoryBeanDao.createTable(db, ifNotExists);
        SearchRentHouseHistoryBeanDao.createTable(db, ifNotExists);
        SearchFurnishingHistoryBeanDao.createTable(db, ifNotExists);
        SearchAuctionHistoryBeanDao.createTable(db, ifNotExists);
        SearchShopsOfficeHistoryBeanDao.createTable(db, ifNotExists);
        SearchInformationHistoryBeanDao.createTable(db, ifNotExists);
        SearchRentTimeLineHistoryBeanDao.createTable(db, ifNotExists);
        SearchBusinessHistoryBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        SearchHistoryBeanDao.dropTable(db, ifExists);
        SearchCommunityHistoryBeanDao.dropTable(db, ifExists);
        SearchSecondHandHistoryBeanDao.dropTable(db, ifExists);
        SearchFindCommunitiesHistoryBeanDao.dropTable(db, ifExists);
        SearchRentHouseHistoryBeanDao.dropTable(db, ifExists);
        SearchFurnishingHistoryBeanDao.dropTable(db, ifExists);
        SearchAuctionHistoryBeanDao.dropTable(db, ifExists);
        SearchShopsOfficeHistoryBeanDao.dropTable(db, ifExists);
        SearchInformationHistoryBeanDao.dropTable(db, ifExists);
        SearchRentTimeLineHistoryBeanDao.dropTable(db, ifExists);
        SearchBusinessHistoryBeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, which DaoSession reads by DAO class. A DAO left out
        // here makes the session's lookup return null and its constructor throw. A new table
        // therefore needs an entry in this list and in both static helpers.
        registerDaoClass(SearchHistoryBeanDao.class);
        registerDaoClass(SearchCommunityHistoryBeanDao.class);
        registerDaoClass(SearchSecondHandHistoryBeanDao.class);
        registerDaoClass(SearchFindCommunitiesHistoryBeanDao.class);
        registerDaoClass(SearchRentHouseHistoryBeanDao.class);
        registerDaoClass(SearchFurnishingHistoryBeanDao.class);
        registerDaoClass(SearchAuctionHistoryBeanDao.class);
        registerDaoClass(SearchShopsOfficeHistoryBeanDao.class);
        registerDaoClass(SearchInformationHistoryBeanDao.class);
        registerDaoClass(SearchRentTimeLineHistoryBeanDao.class);
        registerDaoClass(SearchBusinessHistoryBeanDao.class);
    }

    public DaoSession newSession() {
        // The Session scope caches entities by key within one session, so loading the same row
        // twice returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true tolerates tables that the old schema lacked. onCreate then rebuilds
            // every table empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
