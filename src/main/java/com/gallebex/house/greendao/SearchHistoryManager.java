/*
 * Saves, deletes and looks up search history rows through greenDAO. queryBuilderOne,
 * deleteBuilderOne, saveOne and queryLast all route through the SearchHistoryManager that
 * ManagerFactory returns, not through this instance.
 */
package com.gallebex.house.greendao;

import com.gallebex.house.dao.SearchHistoryBeanDao;
import com.gallebex.house.model.SearchHistoryBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 搜索
 */

public class SearchHistoryManager extends BaseBeanManager<SearchHistoryBean, String> {
    public SearchHistoryManager(AbstractDao abstractDao) {
        super(abstractDao);
    }

    @Override
    public QueryBuilder<SearchHistoryBean> queryBuilder() {
        return super.queryBuilder();
    }

    public SearchHistoryBean queryBuilderOne(String searchName) {
        // Returns null if no row's SearchResult equals searchName. greenDAO's unique() throws a
        // DaoException when more than one row matches.
        return ManagerFactory.getInstance().getSearchHistoryManager().queryBuilder().where(SearchHistoryBeanDao.Properties.SearchResult.eq(searchName)).build().unique();
    }

    @Override
    public void delete(SearchHistoryBean item) {
        super.delete(item);
    }

    public void deleteBuilderOne(SearchHistoryBean item) {
        ManagerFactory.getInstance().getSearchHistoryManager().delete(item);
    }

    @Override
    public void save(SearchHistoryBean item) {
        super.save(item);
    }

    public void saveOne(SearchHistoryBean item) {
        ManagerFactory.getInstance().getSearchHistoryManager().save(item);
    }

    public List<SearchHistoryBean> queryLast(int count) {
        // Returns up to count rows, highest Id first. With rows Ids 1 to 7 and count 5, Ids 7 down
        // to 3 come back.
        return ManagerFactory.getInstance().getSearchHistoryManager().queryBuilder().orderDesc(SearchHistoryBeanDao.Properties.Id).limit(count).list();
    }
}
