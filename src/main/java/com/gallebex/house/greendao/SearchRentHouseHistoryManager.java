/*
 * Stores search history beans through greenDAO, with lookup by exact SearchResult text and a list
 * of the highest-Id rows. Each helper reaches the data through
 * ManagerFactory.getInstance().getSearchRentHouseHistoryManager(), so it works on whatever table
 * that shared manager's DAO covers. The base-class overrides serve as the plain entry points for
 * this instance.
 */
package com.gallebex.house.greendao;

import com.gallebex.house.dao.SearchRentHouseHistoryBeanDao;
import com.gallebex.house.model.SearchRentHouseHistoryBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 搜索租房
 */

public class SearchRentHouseHistoryManager extends BaseBeanManager<SearchRentHouseHistoryBean, String> {
    public SearchRentHouseHistoryManager(AbstractDao abstractDao) {
        super(abstractDao);
    }

    @Override
    public QueryBuilder<SearchRentHouseHistoryBean> queryBuilder() {
        return super.queryBuilder();
    }

    public SearchRentHouseHistoryBean queryBuilderOne(String searchName) {
        // Returns the one entry whose SearchResult equals searchName, or null. greenDAO's unique()
        // throws on more than one match, so a search text must not be stored twice.
        return ManagerFactory.getInstance().getSearchRentHouseHistoryManager().queryBuilder().where(SearchRentHouseHistoryBeanDao.Properties.SearchResult.eq(searchName)).build().unique();
    }

    @Override
    public void delete(SearchRentHouseHistoryBean item) {
        super.delete(item);
    }

    public void deleteBuilderOne(SearchRentHouseHistoryBean item) {
        // Does the same deletion as delete, but on the manager obtained from ManagerFactory rather
        // than on this object.
        ManagerFactory.getInstance().getSearchRentHouseHistoryManager().delete(item);
    }

    @Override
    public void save(SearchRentHouseHistoryBean item) {
        super.save(item);
    }

    public void saveOne(SearchRentHouseHistoryBean item) {
        // Saves through the factory's shared manager, which calls the overridden save and so
        // BaseBeanManager.save.
        ManagerFactory.getInstance().getSearchRentHouseHistoryManager().save(item);
    }

    public List<SearchRentHouseHistoryBean> queryLast(int count) {
        // For example, rows with Ids 10, 11 and 12 and a count of 2 return 12 and then 11.
        return ManagerFactory.getInstance().getSearchRentHouseHistoryManager().queryBuilder().orderDesc(SearchRentHouseHistoryBeanDao.Properties.Id).limit(count).list();
    }
}
