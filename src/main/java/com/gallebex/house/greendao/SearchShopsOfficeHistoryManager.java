/*
 * Handles one kind of search history bean in greenDAO through BaseBeanManager. It can fetch a
 * single row whose SearchResult matches exactly, delete or save a row, and list rows with the
 * highest Ids. The helpers obtain the manager from ManagerFactory and call it, while the overrides
 * simply forward to the base class.
 */
package com.gallebex.house.greendao;

import com.gallebex.house.dao.SearchShopsOfficeHistoryBeanDao;
import com.gallebex.house.model.SearchShopsOfficeHistoryBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 搜索商铺写字楼
 */

public class SearchShopsOfficeHistoryManager extends BaseBeanManager<SearchShopsOfficeHistoryBean, String> {
    public SearchShopsOfficeHistoryManager(AbstractDao abstractDao) {
        super(abstractDao);
    }

    @Override
    public QueryBuilder<SearchShopsOfficeHistoryBean> queryBuilder() {
        return super.queryBuilder();
    }

    public SearchShopsOfficeHistoryBean queryBuilderOne(String searchName) {
        // An exact text match on SearchResult. Expect null when nothing matches, and a
        // DaoException from unique() when two or more rows share the text.
        return ManagerFactory.getInstance().getSearchShopsOfficeHistoryManager().queryBuilder().where(SearchShopsOfficeHistoryBeanDao.Properties.SearchResult.eq(searchName)).build().unique();
    }

    @Override
    public void delete(SearchShopsOfficeHistoryBean item) {
        super.delete(item);
    }

    public void deleteBuilderOne(SearchShopsOfficeHistoryBean item) {
        ManagerFactory.getInstance().getSearchShopsOfficeHistoryManager().delete(item);
    }

    @Override
    public void save(SearchShopsOfficeHistoryBean item) {
        super.save(item);
    }

    public void saveOne(SearchShopsOfficeHistoryBean item) {
        ManagerFactory.getInstance().getSearchShopsOfficeHistoryManager().save(item);
    }

    public List<SearchShopsOfficeHistoryBean> queryLast(int count) {
        // Orders rows by Id descending and takes the first count of them. With rows Ids 1 to 4 and
        // a count of 10, all four come back as 4, 3, 2, 1.
        return ManagerFactory.getInstance().getSearchShopsOfficeHistoryManager().queryBuilder().orderDesc(SearchShopsOfficeHistoryBeanDao.Properties.Id).limit(count).list();
    }
}
