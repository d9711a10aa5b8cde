/*
 * Per-session holder of the eleven search-history DAOs. For each DAO, the constructor clones the
 * config that DaoMaster registered, gives the clone its own identity scope, builds the DAO on it
 * and registers the DAO under its entity class. The getters hand out those fixed instances, so all
 * work done through one session shares one entity cache per table. The map passed in must hold a
 * config for every DAO class used here.
 */
package com.gallebex.house.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.gallebex.house.model.SearchHistoryBean;
import com.gallebex.house.model.SearchCommunityHistoryBean;
import com.gallebex.house.model.SearchSecondHandHistoryBean;
import com.gallebex.house.model.SearchFindCommunitiesHistoryBean;
import com.gallebex.house.model.SearchRentHouseHistoryBean;
import com.gallebex.house.model.SearchFurnishingHistoryBean;
import com.gallebex.house.model.SearchAuctionHistoryBean;
import com.gallebex.house.model.SearchShopsOfficeHistoryBean;
import com.gallebex.house.model.SearchInformationHistoryBean;
import com.gallebex.house.model.SearchRentTimeLineHistoryBean;
import com.gallebex.house.model.SearchBusinessHistoryBean;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are session-owned copies of the master configs. Each copy carries its own identity
     * scope, so entity caches are not shared between sessions.
     */
    private final DaoConfig searchHistoryBeanDaoConfig;
    private final DaoConfig searchCommunityHistoryBeanDaoConfig;
    private final DaoConfig searchSecondHandHistoryBeanDaoConfig;
    private final DaoConfig searchFindCommunitiesHistoryBeanDaoConfig;
    private final DaoConfig searchRentHouseHistoryBeanDaoConfig;
    private final DaoConfig searchFurnishingHistoryBeanDaoConfig;
    private final DaoConfig searchAuctionHistoryBeanDaoConfig;
    private final DaoConfig searchShopsOfficeHistoryBeanDaoConfig;
    private final DaoConfig searchInformationHistoryBeanDaoConfig;
    private final DaoConfig searchRentTimeLineHistoryBeanDaoConfig;
    private final DaoConfig searchBusinessHistoryBeanDaoConfig;

    /**
     * One DAO per table, built once in the constructor and never replaced, so repeated getter
     * calls return the same object.
     */
    private final SearchHistoryBeanDao searchHistoryBeanDao;
    private final SearchCommunityHistoryBeanDao searchCommunityHistoryBeanDao;
    private final SearchSecondHandHistoryBeanDao searchSecondHandHistoryBeanDao;
    private final SearchFindCommunitiesHistoryBeanDao searchFindCommunitiesHistoryBeanDao;
    private final SearchRentHouseHistoryBeanDao searchRentHouseHistoryBeanDao;
    private final SearchFurnishingHistoryBeanDao searchFurnishingHistoryBeanDao;
    private final SearchAuctionHistoryBeanDao searchAuctionHistoryBeanDao;
    private final SearchShopsOfficeHistoryBeanDao searchShopsOfficeHistoryBeanDao;
    private final SearchInformationHistoryBeanDao searchInformationHistoryBeanDao;
    private final SearchRentTimeLineHistoryBeanDao searchRentTimeLineHistoryBeanDao;
    private final SearchBusinessHistoryBeanDao searchBusinessHistoryBeanDao;

    /**
     * type decides the caching. Session keeps one cached object per key, while None keeps no cache
     * and builds a fresh object on every load.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Stores the database on which the DAOs and the session's transactions run.
        super(db);

        // clone copies the master entry, so calling initIdentityScope on the copy does not change
        // the shared entry that other sessions clone from. If the entry is missing, get returns
        // null and this line throws NullPointerException.
        searchHistoryBeanDaoConfig = daoConfigMap.get(SearchHistoryBeanDao.class).clone();
        // This must run before the DAO is constructed below, because the DAO takes its identity
        // scope from the config it receives.
        searchHistoryBeanDaoConfig.initIdentityScope(type);

        searchCommunityHistoryBeanDaoConfig = daoConfigMap.get(SearchCommunityHistoryBeanDao.class).clone();
        searchCommunityHistoryBeanDaoConfig.initIdentityScope(type);

        searchSecondHandHistoryBeanDaoConfig = daoConfigMap.get(SearchSecondHandHistoryBeanDao.class).clone();
        searchSecondHandHistoryBeanDaoConfig.initIdentityScope(type);

        searchFindCommunitiesHistoryBeanDaoConfig = daoConfigMap.get(SearchFindCommunitiesHistoryBeanDao.class).clone();
        searchFindCommunitiesHistoryBeanDaoConfig.initIdentityScope(type);

        searchRentHouseHistoryBeanDaoConfig = daoConfigMap.get(SearchRentHouseHistoryBeanDao.class).clone();
        searchRentHouseHistoryBeanDaoConfig.initIdentityScope(type);

        searchFurnishingHistoryBeanDaoConfig = daoConfigMap.get(SearchFurnishingHistoryBeanDao.class).clone();
        searchFurnishingHistoryBeanDaoConfig.initIdentityScope(type);

        searchAuctionHistoryBeanDaoConfig = daoConfigMap.get(SearchAuctionHistoryBeanDao.class).clone();
        searchAuctionHistoryBeanDaoConfig.initIdentityScope(type);

        searchShopsOfficeHistoryBeanDaoConfig = daoConfigMap.get(SearchShopsOfficeHistoryBeanDao.class).clone();
        searchShopsOfficeHistoryBeanDaoConfig.initIdentityScope(type);

        searchInformationHistoryBeanDaoConfig = daoConfigMap.get(SearchInformationHistoryBeanDao.class).clone();
        searchInformationHistoryBeanDaoConfig.initIdentityScope(type);

        searchRentTimeLineHistoryBeanDaoConfig = daoConfigMap.get(SearchRentTimeLineHistoryBeanDao.class).clone();
        searchRentTimeLineHistoryBeanDaoConfig.initIdentityScope(type);

        // Every config follows the same clone-then-scope steps. Their order does not matter; each
        // only has to come before its DAO is built.
        searchBusinessHistoryBeanDaoConfig = daoConfigMap.get(SearchBusinessHistoryBeanDao.class).clone();
        searchBusinessHistoryBeanDaoConfig.initIdentityScope(type);

        // The DAOs are created only after every config has its scope. Each DAO receives this
        // session as its owner.
        searchHistoryBeanDao = new SearchHistoryBeanDao(searchHistoryBeanDaoConfig, this);
        searchCommunityHistoryBeanDao = new SearchCommunityHistoryBeanDao(searchCommunityHistoryBeanDaoConfig, this);
        searchSecondHandHistoryBeanDao = new SearchSecondHandHistoryBeanDao(searchSecondHandHistoryBeanDaoConfig, this);
        searchFindCommunitiesHistoryBeanDao = new SearchFindCommunitiesHistoryBeanDao(searchFindCommunitiesHistoryBeanDaoConfig, this);
        searchRentHouseHistoryBeanDao = new SearchRentHouseHistoryBeanDao(searchRentHouseHistoryBeanDaoConfig, this);
        searchFurnishingHistoryBeanDao = new SearchFurnishingHistoryBeanDao(searchFurnishingHistoryBeanDaoConfig, this);
        searchAuctionHistoryBeanDao = new SearchAuctionHistoryBeanDao(searchAuctionHistoryBeanDaoConfig, this);
        searchShopsOfficeHistoryBeanDao = new SearchShopsOfficeHistoryBeanDao(searchShopsOfficeHistoryBeanDaoConfig, this);
        searchInformationHistoryBeanDao = new SearchInformationHistoryBeanDao(searchInformationHistoryBeanDaoConfig, this);
        searchRentTimeLineHistoryBeanDao = new SearchRentTimeLineHistoryBeanDao(searchRentTimeLineHistoryBeanDaoConfig, this);
        searchBusinessHistoryBeanDao = new SearchBusinessHistoryBeanDao(searchBusinessHistoryBeanDaoConfig, this);

        // Registering each DAO under its entity class lets the session's generic insert, load and
        // delete calls find the right DAO from an entity object. For example, inserting a
        // SearchHistoryBean goes to searchHistoryBeanDao.
        registerDao(SearchHistoryBean.class, searchHistoryBeanDao);
        registerDao(SearchCommunityHistoryBean.class, searchCommunityHistoryBeanDao);
        registerDao(SearchSecondHandHistoryBean.class, searchSecondHandHistoryBeanDao);
        registerDao(SearchFindCommunitiesHistoryBean.class, searchFindCommunitiesHistoryBeanDao);
        registerDao(SearchRentHouseHistoryBean.class, searchRentHouseHistoryBeanDao);
        registerDao(SearchFurnishingHistoryBean.class, searchFurnishingHistoryBeanDao);
        registerDao(SearchAuctionHistoryBean.class, searchAuctionHistoryBeanDao);
        registerDao(SearchShopsOfficeHistoryBean.class, searchShopsOfficeHistoryBeanDao);
        registerDao(SearchInformationHistoryBean.class, searchInformationHistoryBeanDao);
        registerDao(SearchRentTimeLineHistoryBean.class, searchRentTimeLineHistoryBeanDao);
        registerDao(SearchBusinessHistoryBean.class, searchBusinessHistoryBeanDao);
    }

    /**
     * Each getter returns the DAO built in the constructor; none of them creates anything.
     */
    public SearchHistoryBeanDao getSearchHistoryBeanDao() {
        return searchHistoryBeanDao;
    }

    public SearchCommunityHistoryBeanDao getSearchCommunityHistoryBeanDao() {
        return searchCommunityHistoryBeanDao;
    }

    public SearchSecondHandHistoryBeanDao getSearchSecondHandHistoryBeanDao() {
        return searchSecondHandHistoryBeanDao;
    }

    public SearchFindCommunitiesHistoryBeanDao getSearchFindCommunitiesHistoryBeanDao() {
        return searchFindCommunitiesHistoryBeanDao;
    }

    public SearchRentHouseHistoryBeanDao getSearchRentHouseHistoryBeanDao() {
        return searchRentHouseHistoryBeanDao;
    }

    public SearchFurnishingHistoryBeanDao getSearchFurnishingHistoryBeanDao() {
        return searchFurnishingHistoryBeanDao;
    }

    public SearchAuctionHistoryBeanDao getSearchAuctionHistoryBeanDao() {
        return searchAuctionHistoryBeanDao;
    }

    public SearchShopsOfficeHistoryBeanDao getSearchShopsOfficeHistoryBeanDao() {
        return searchShopsOfficeHistoryBeanDao;
    }

    public SearchInformationHistoryBeanDao getSearchInformationHistoryBeanDao() {
        return searchInformationHistoryBeanDao;
    }

    public SearchRentTimeLineHistoryBeanDao getSearchRentTimeLineHistoryBeanDao() {
        return searchRentTimeLineHistoryBeanDao;
    }

    public SearchBusinessHistoryBeanDao getSearchBusinessHistoryBeanDao() {
        return searchBusinessHistoryBeanDao;
    }

}
