/*
 * Manages a greenDAO table of search history beans through BaseBeanManager. Single rows are
 * fetched by an equality test on SearchResult, and recent rows come back by descending Id. The
 * helper methods look up the shared instance through ManagerFactory before they query, delete or
 * save, so ManagerFactory must already be able to return it.
 */
package com.gallebex.house.greendao;

import com.gallebex.house.dao.SearchRentTimeLineHistoryBeanDao;
import com.gallebex.house.model.SearchRentTimeLineHistoryBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 搜索租房
 */

public class SearchRentTimeLineHistoryManager extends BaseBeanManager<SearchRentTimeLineHistoryBean, String> {
    public SearchRentTimeLineHistoryManager(AbstractDao abstractDao) {
        super(abstractDao);
    }

    @Override
    public QueryBuilder<SearchRentTimeLineHistoryBean> queryBuilder() {
        return super.queryBuilder();
    }

    public SearchRentTimeLineHistoryBean queryBuilderOne(String searchName) {
        // Returns the single row whose SearchResult equals searchName, or null. unique() throws a
        // DaoException if the text occurs in more than one row.
        return ManagerFactory.getInstance().getSearchRentTimeLineHistoryManager().queryBuilder().where(SearchRentTimeLineHistoryBeanDao.Properties.SearchResult.eq(searchName)).build().unique();
    }

    @Override
    public void delete(SearchRentTimeLineHistoryBean item) {
        super.delete(item);
    }

    public void deleteBuilderOne(SearchRentTimeLineHistoryBean item) {
        // Routes the delete to the manager held by ManagerFactory.
        ManagerFactory.getInstance().getSearchRentTimeLineHistoryManager().delete(item);
    }

    @Override
    public void save(SearchRentTimeLineHistoryBean item) {
        super.save(item);
    }

    public void saveOne(SearchRentTimeLineHistoryBean item) {
        ManagerFactory.getInstance().getSearchRentTimeLineHistoryManager().save(item);
    }

    public List<SearchRentTimeLineHistoryBean> queryLast(int count) {
        // The list holds at most count rows, ordered by Id from highest to lowest. With Ids 3, 8
        // and 9 and a count of 5, all three come back as 9, 8, 3.
        return ManagerFactory.getInstance().getSearchRentTimeLineHistoryManager().queryBuilder().orderDesc(SearchRentTimeLineHistoryBeanDao.Properties.Id).limit(count).list();
    }
}
