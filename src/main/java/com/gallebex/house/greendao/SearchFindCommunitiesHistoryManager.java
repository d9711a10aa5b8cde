/*
 * Keeps the history of searches for communities. Entries can be found by exact search text, saved,
 * deleted and listed newest first. Each helper reaches the shared manager through
 * ManagerFactory.getInstance() rather than this object, so callers see the same DAO wherever the
 * manager came from.
 */
package com.gallebex.house.greendao;

import com.gallebex.house.dao.SearchFindCommunitiesHistoryBeanDao;
import com.gallebex.house.model.SearchFindCommunitiesHistoryBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 管理条目操作类
 */

public class SearchFindCommunitiesHistoryManager extends BaseBeanManager<SearchFindCommunitiesHistoryBean, String> {

    public SearchFindCommunitiesHistoryManager(AbstractDao dao) {
        super(dao);
    }

    /**
     * 获取查询构造器
     *
     * @return QueryBuilder
     */
    @Override
    public QueryBuilder<SearchFindCommunitiesHistoryBean> queryBuilder() {
        return super.queryBuilder();
    }

    public SearchFindCommunitiesHistoryBean queryBuilderOne(String searchName) {
        // Returns the single row whose search text equals searchName, or null if none; unique()
        // throws a DaoException if two rows share that text, so check for an existing entry before
        // saving.
        return ManagerFactory.getInstance().getSearchFindCommunitiesHistoryManager().queryBuilder()
                .where(SearchFindCommunitiesHistoryBeanDao.Properties.SearchResult.eq(searchName))
                .build().unique();
    }

    /**
     * 删除一条记录
     *
     * @param item
     */
    @Override
    public void delete(SearchFindCommunitiesHistoryBean item) {
        super.delete(item);
    }

    public void deleteBuilderOne(SearchFindCommunitiesHistoryBean item) {
        ManagerFactory.getInstance().getSearchFindCommunitiesHistoryManager().delete(item);
    }

    /**
     * 保存一条记录
     *
     * @param item
     */
    @Override
    public void save(SearchFindCommunitiesHistoryBean item) {
        super.save(item);
    }

    public void saveOne(SearchFindCommunitiesHistoryBean item) {
        // Saves through the factory's manager, so the entry lands in the same table that
        // queryBuilderOne and queryLast read.
        ManagerFactory.getInstance().getSearchFindCommunitiesHistoryManager().save(item);
    }

    public List<SearchFindCommunitiesHistoryBean> queryLast(int size) {
        // Ordered by id descending and limited to size rows; with size 3 and ids 1 to 5 stored, it
        // returns ids 5, 4 and 3.
        return ManagerFactory.getInstance().getSearchFindCommunitiesHistoryManager().queryBuilder().orderDesc(SearchFindCommunitiesHistoryBeanDao.Properties.Id).limit(size).list();
    }
}
