/*
 * Stores business search history where each entry also carries a type, so one table holds several
 * separate histories. Lookups by search text, saves and deletes go through the shared manager from
 * ManagerFactory. queryLast and deleteByType work on one type at a time.
 */
package com.gallebex.house.greendao;

import com.gallebex.house.dao.SearchBusinessHistoryBeanDao;
import com.gallebex.house.model.SearchBusinessHistoryBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 管理条目操作类
 */

public class SearchBusinessHistoryManager extends BaseBeanManager<SearchBusinessHistoryBean, String> {

    public SearchBusinessHistoryManager(AbstractDao dao) {
        super(dao);
    }

    /**
     * 获取查询构造器
     *
     * @return QueryBuilder
     */
    @Override
    public QueryBuilder<SearchBusinessHistoryBean> queryBuilder() {
        return super.queryBuilder();
    }

    public SearchBusinessHistoryBean queryBuilderOne(String searchName) {
        // Matches on search text only, not on type, so the same text saved under two types makes
        // unique() throw a DaoException; it returns null when there is no match.
        return ManagerFactory.getInstance().getSearchBusinessHistoryManager().queryBuilder()
                .where(SearchBusinessHistoryBeanDao.Properties.SearchResult.eq(searchName))
                .build().unique();
    }

    /**
     * 删除一条记录
     *
     * @param item
     */
    @Override
    public void delete(SearchBusinessHistoryBean item) {
        super.delete(item);
    }

    public void deleteBuilderOne(SearchBusinessHistoryBean item) {
        ManagerFactory.getInstance().getSearchBusinessHistoryManager().delete(item);
    }

    /**
     * 保存一条记录
     *
     * @param item
     */
    @Override
    public void save(SearchBusinessHistoryBean item) {
        super.save(item);
    }

    public void saveOne(SearchBusinessHistoryBean item) {
        // Uses the factory's shared manager, not this instance.
        ManagerFactory.getInstance().getSearchBusinessHistoryManager().save(item);
    }

    public List<SearchBusinessHistoryBean> queryLast(int size, int type) {
        // Only rows of the given type, newest ids first, capped at size; for example, size 5 with
        // 8 rows of type 2 returns the 5 with the highest ids.
        return ManagerFactory.getInstance().getSearchBusinessHistoryManager().queryBuilder()
                .where(SearchBusinessHistoryBeanDao.Properties.Type.eq(type))
                .orderDesc(SearchBusinessHistoryBeanDao.Properties.Id).limit(size).list();
    }

    public void deleteByType(int type) {
        // Loads every row of the given type first; when there are none, an empty list is passed on
        // to the inherited list delete.
        List<SearchBusinessHistoryBean> searchHistoryBeanList = ManagerFactory.getInstance().getSearchBusinessHistoryManager().queryBuilder()
                .where(SearchBusinessHistoryBeanDao.Properties.Type.eq(type)).list();
        delete(searchHistoryBeanList);
    }
}
