/*
 * Hands out one shared manager per kind of search history, each built lazily around the matching
 * DAO from the session that DaoManager returns for the application context. getInstance creates
 * the factory once with double-checked locking. Each get...Manager method is synchronized on the
 * factory, so concurrent first calls still yield a single manager of that kind. The database is
 * not touched until a manager is first requested, and the managers call back into getInstance to
 * reach their shared copy.
 */
package com.gallebex.house.greendao;

import com.gallebex.house.base.AppApplication;

/**
 * 条目 管理工厂，获取管理类实例
 */

public class ManagerFactory {
    /**
     * Created by the first getInstance call and then kept in this static field.
     */
    private static ManagerFactory mInstance;

    public static ManagerFactory getInstance(){
        // The outer check skips locking once the factory exists; the inner check under the lock
        // stops two threads that both saw null from each creating a factory.
        if(mInstance==null){
            synchronized(ManagerFactory.class){
                if(mInstance==null){
                    mInstance=new ManagerFactory();
                }
            }
        }
        return mInstance;
    }


    /**
     * Null until the getter first runs; after that every call returns this same manager.
     */
    SearchHistoryManager searchHistoryManager;
    public synchronized SearchHistoryManager getSearchHistoryManager(){
        if(this.searchHistoryManager == null){
            // Needs AppApplication.getContext() to supply a context at this first call, since the
            // DAO comes from the session of DaoManager.getInstance for that context.
            this.searchHistoryManager = new SearchHistoryManager(DaoManager.getInstance(AppApplication.getContext()).getDaoSession().getSearchHistoryBeanDao());
        }
        return this.searchHistoryManager;
    }

    /**
     * Like the other manager fields, this one is package-private and stays null until its getter
     * runs, so read it only through the getter.
     */
    SearchCommunityHistoryManager searchCommunityHistoryManager;
    public synchronized SearchCommunityHistoryManager getSearchCommunityHistoryManager(){
        if(this.searchCommunityHistoryManager == null){
            this.searchCommunityHistoryManager = new SearchCommunityHistoryManager(DaoManager.getInstance(AppApplication.getContext()).getDaoSession().getSearchCommunityHistoryBeanDao());
        }
        return this.searchCommunityHistoryManager;
    }

    /**
     * Wraps the session's SearchSecondHandHistoryBeanDao, whose table holds an auto-assigned id
     * and a search text.
     */
    SearchSecondHandHistoryManager searchSecondHandHistoryManager;
    public synchronized SearchSecondHandHistoryManager getSearchSecondHandHistoryManager(){
        if(this.searchSecondHandHistoryManager == null){
            this.searchSecondHandHistoryManager = new SearchSecondHandHistoryManager(DaoManager.getInstance(AppApplication.getContext()).getDaoSession().getSearchSecondHandHistoryBeanDao());
        }
        return this.searchSecondHandHistoryManager;
    }

    /**
     * Built with the session's find-communities DAO on first request.
     */
    SearchFindCommunitiesHistoryManager searchFindCommunitiesHistoryManager;
    public synchronized SearchFindCommunitiesHistoryManager getSearchFindCommunitiesHistoryManager(){
        if(this.searchFindCommunitiesHistoryManager == null){
            this.searchFindCommunitiesHistoryManager = new SearchFindCommunitiesHistoryManager(DaoManager.getInstance(AppApplication.getContext()).getDaoSession().getSearchFindCommunitiesHistoryBeanDao());
        }
        return this.searchFindCommunitiesHistoryManager;
    }

    /**
     * Built with the session's rent-house DAO on first request.
     */
    SearchRentHouseHistoryManager searchRentHouseHistoryManager;
    public synchronized SearchRentHouseHistoryManager getSearchRentHouseHistoryManager(){
        if(this.searchRentHouseHistoryManager == null){
            this.searchRentHouseHistoryManager = new SearchRentHouseHistoryManager(DaoManager.getInstance(AppApplication.getContext()).getDaoSession().getSearchRentHouseHistoryBeanDao());
        }
        return this.searchRentHouseHistoryManager;
    }

    /**
     * Built with the session's furnishing DAO on first request.
     */
    SearchFurnishingHistoryManager searchFurnishingHistoryManager;
    public synchronized SearchFurnishingHistoryManager getSearchFurnishingHistoryManager(){
        if(this.searchFurnishingHistoryManager == null){
            this.searchFurnishingHistoryManager = new SearchFurnishingHistoryManager(DaoManager.getInstance(AppApplication.getContext()).getDaoSession().getSearchFurnishingHistoryBeanDao());
        }
        return this.searchFurnishingHistoryManager;
    }

    /**
     * The auction manager's own helper methods reach this instance through getInstance, so they
     * act on this manager's DAO even when called on another instance.
     */
    SearchAuctionHistoryManager searchAuctionHistoryManager;
    public synchronized SearchAuctionHistoryManager getSearchAuctionHistoryManager(){
        if(this.searchAuctionHistoryManager == null){
            this.searchAuctionHistoryManager = new SearchAuctionHistoryManager(DaoManager.getInstance(AppApplication.getContext()).getDaoSession().getSearchAuctionHistoryBeanDao());
        }
        return this.searchAuctionHistoryManager;
    }

    /**
     * Wraps the session's SearchShopsOfficeHistoryBeanDao.
     */
    SearchShopsOfficeHistoryManager searchShopsOfficeHistoryManager;
    public synchronized SearchShopsOfficeHistoryManager getSearchShopsOfficeHistoryManager(){
        if(this.searchShopsOfficeHistoryManager == null){
            this.searchShopsOfficeHistoryManager = new SearchShopsOfficeHistoryManager(DaoManager.getInstance(AppApplication.getContext()).getDaoSession().getSearchShopsOfficeHistoryBeanDao());
        }
        return this.searchShopsOfficeHistoryManager;
    }

    /**
     * Built with the session's information DAO on first request.
     */
    SearchInformationHistoryManager searchInformationHistoryManager;
    public synchronized SearchInformationHistoryManager getSearchInformationHistoryManager(){
        if(this.searchInformationHistoryManager == null){
            this.searchInformationHistoryManager = new SearchInformationHistoryManager(DaoManager.getInstance(AppApplication.getContext()).getDaoSession().getSearchInformationHistoryBeanDao());
        }
        return this.searchInformationHistoryManager;
    }

    /**
     * Built with the session's rent time-line DAO on first request.
     */
    SearchRentTimeLineHistoryManager searchRentTimeLineHistoryManager;
    public synchronized SearchRentTimeLineHistoryManager getSearchRentTimeLineHistoryManager(){
        if(this.searchRentTimeLineHistoryManager == null){
            this.searchRentTimeLineHistoryManager = new SearchRentTimeLineHistoryManager(DaoManager.getInstance(AppApplication.getContext()).getDaoSession().getSearchRentTimeLineHistoryBeanDao());
        }
        return this.searchRentTimeLineHistoryManager;
    }

    /**
     * This manager's queries filter on a Type column as well, so one table serves several kinds of
     * business searches.
     */
    SearchBusinessHistoryManager searchBusinessHistoryManager;
    public synchronized SearchBusinessHistoryManager getSearchBusinessHistoryManager(){
        if(this.searchBusinessHistoryManager == null){
            this.searchBusinessHistoryManager = new SearchBusinessHistoryManager(DaoManager.getInstance(AppApplication.getContext()).getDaoSession().getSearchBusinessHistoryBeanDao());
        }
        return this.searchBusinessHistoryManager;
    }






}
