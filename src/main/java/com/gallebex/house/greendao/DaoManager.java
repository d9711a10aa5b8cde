package com.gallebex.house.greendao;

import android.content.Context;

import com.gallebex.house.dao.DaoMaster;
import com.gallebex.house.dao.DaoSession;

/**
 * Opens the search-history database once per process and hands out its DaoSession. The database
 * file and its tables are created on first use.
 */
public class DaoManager {
    private static final String DB_NAME = "house.db";

    private static volatile DaoManager mInstance;

    private final DaoSession mDaoSession;

    private DaoManager(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
        mDaoSession = daoMaster.newSession();
    }

    public static DaoManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DaoManager.class) {
                if (mInstance == null) {
                    mInstance = new DaoManager(context);
                }
            }
        }
        return mInstance;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
