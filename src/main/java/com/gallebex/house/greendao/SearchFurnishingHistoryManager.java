/*
 * Keeps search history rows in a greenDAO table on top of BaseBeanManager. It can find one row by
 * its exact SearchResult text and list rows by descending Id. The helper methods do not act on
 * this object. They fetch the manager that ManagerFactory.getInstance() supplies, so the factory
 * must be ready before they are called.
 */
package com.gallebex.house.greendao;

import com.gallebex.house.dao.SearchFurnishingHistoryBeanDao;
import com.gallebex.house.model.SearchFurnishingHistoryBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 搜索家居
 */

public class SearchFurnishingHistoryManager extends BaseBeanManager<SearchFurnishingHistoryBean, String> {
    public SearchFurnishingHistoryManager(AbstractDao abstractDao) {
        super(abstractDao);
    }

    @Override
    public QueryBuilder<SearchFurnishingHistoryBean> queryBuilder() {
        return super.queryBuilder();
    }

    public SearchFurnishingHistoryBean queryBuilderOne(String searchName) {
        // Matches SearchResult exactly. greenDAO's unique() returns null when no row matches and
        // throws a DaoException when two or more rows hold the same text.
        return ManagerFactory.getInstance().getSearchFurnishingHistoryManager().queryBuilder().where(SearchFurnishingHistoryBeanDao.Properties.SearchResult.eq(searchName)).build().unique();
    }

    @Override
    public void delete(SearchFurnishingHistoryBean item) {
        super.delete(item);
    }

    public void deleteBuilderOne(SearchFurnishingHistoryBean item) {
        ManagerFactory.getInstance().getSearchFurnishingHistoryManager().delete(item);
    }

    @Override
    public void save(SearchFurnishingHistoryBean item) {
        super.save(item);
    }

    public void saveOne(SearchFurnishingHistoryBean item) {
        ManagerFactory.getInstance().getSearchFurnishingHistoryManager().save(item);
    }

    public List<SearchFurnishingHistoryBean> queryLast(int count) {
        // Sorts by Id from largest down and keeps at most count rows. For example, rows with Ids 1
        // to 5 and count 3 give 5, 4, 3.
        return ManagerFactory.getInstance().getSearchFurnishingHistoryManager().queryBuilder().orderDesc(SearchFurnishingHistoryBeanDao.Properties.Id).limit(count).list();
    }
}
