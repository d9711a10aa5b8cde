/*
 * Reads and writes search history beans in greenDAO through BaseBeanManager. Lookups compare
 * SearchResult for exact equality, and queryLast sorts by Id from high to low. queryBuilderOne,
 * deleteBuilderOne, saveOne and queryLast each start from
 * ManagerFactory.getInstance().getSearchSecondHandHistoryManager() instead of this object, so they
 * rely on the factory's instance and its DAO.
 */
package com.gallebex.house.greendao;

import com.gallebex.house.dao.SearchSecondHandHistoryBeanDao;
import com.gallebex.house.model.SearchSecondHandHistoryBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 搜索二手房
 */

public class SearchSecondHandHistoryManager extends BaseBeanManager<SearchSecondHandHistoryBean, String> {
    public SearchSecondHandHistoryManager(AbstractDao abstractDao) {
        super(abstractDao);
    }

    @Override
    public QueryBuilder<SearchSecondHandHistoryBean> queryBuilder() {
        return super.queryBuilder();
    }

    public SearchSecondHandHistoryBean queryBuilderOne(String searchName) {
        // Returns the entry whose SearchResult equals searchName, or null when none does. unique()
        // throws if the text was stored more than once.
        return ManagerFactory.getInstance().getSearchSecondHandHistoryManager().queryBuilder().where(SearchSecondHandHistoryBeanDao.Properties.SearchResult.eq(searchName)).build().unique();
    }

    @Override
    public void delete(SearchSecondHandHistoryBean item) {
        super.delete(item);
    }

    public void deleteBuilderOne(SearchSecondHandHistoryBean item) {
        // Does the same as delete, but on the shared manager from ManagerFactory.
        ManagerFactory.getInstance().getSearchSecondHandHistoryManager().delete(item);
    }

    @Override
    public void save(SearchSecondHandHistoryBean item) {
        super.save(item);
    }

    public void saveOne(SearchSecondHandHistoryBean item) {
        // Does the same as save, but on the shared manager from ManagerFactory.
        ManagerFactory.getInstance().getSearchSecondHandHistoryManager().save(item);
    }

    public List<SearchSecondHandHistoryBean> queryLast(int count) {
        // Limits the result to count rows, taken from the largest Id down. For example, Ids 20 to
        // 25 with count 2 give 25 and 24.
        return ManagerFactory.getInstance().getSearchSecondHandHistoryManager().queryBuilder().orderDesc(SearchSecondHandHistoryBeanDao.Properties.Id).limit(count).list();
    }
}
