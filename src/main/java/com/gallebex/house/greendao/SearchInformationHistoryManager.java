/*
 * Wraps a greenDAO DAO in BaseBeanManager for one kind of search history bean. The overridden
 * queryBuilder, delete and save only call the base class. The extra helpers fetch the shared
 * manager from ManagerFactory and call those same methods on it, so their results depend on the
 * DAO that the factory's instance holds.
 */
package com.gallebex.house.greendao;

import com.gallebex.house.dao.SearchInformationHistoryBeanDao;
import com.gallebex.house.model.SearchInformationHistoryBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 搜索资讯
 */

public class SearchInformationHistoryManager extends BaseBeanManager<SearchInformationHistoryBean, String> {
    public SearchInformationHistoryManager(AbstractDao abstractDao) {
        super(abstractDao);
    }

    @Override
    public QueryBuilder<SearchInformationHistoryBean> queryBuilder() {
        return super.queryBuilder();
    }

    public SearchInformationHistoryBean queryBuilderOne(String searchName) {
        // Builds and runs a new query on each call. unique() yields null when nothing matches and
        // throws a DaoException when duplicates exist.
        return ManagerFactory.getInstance().getSearchInformationHistoryManager().queryBuilder().where(SearchInformationHistoryBeanDao.Properties.SearchResult.eq(searchName)).build().unique();
    }

    @Override
    public void delete(SearchInformationHistoryBean item) {
        super.delete(item);
    }

    public void deleteBuilderOne(SearchInformationHistoryBean item) {
        ManagerFactory.getInstance().getSearchInformationHistoryManager().delete(item);
    }

    @Override
    public void save(SearchInformationHistoryBean item) {
        super.save(item);
    }

    public void saveOne(SearchInformationHistoryBean item) {
        ManagerFactory.getInstance().getSearchInformationHistoryManager().save(item);
    }

    public List<SearchInformationHistoryBean> queryLast(int count) {
        // count caps the size of the list and is not a page offset. Rows come back in descending
        // Id order.
        return ManagerFactory.getInstance().getSearchInformationHistoryManager().queryBuilder().orderDesc(SearchInformationHistoryBeanDao.Properties.Id).limit(count).list();
    }
}
