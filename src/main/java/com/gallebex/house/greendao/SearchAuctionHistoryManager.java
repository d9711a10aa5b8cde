/*
 * Stores and fetches auction search history. It can look up one entry by its exact search text,
 * save or delete an entry, and list the newest entries. The helper methods work through the shared
 * manager from ManagerFactory, not through this instance.
 */
package com.gallebex.house.greendao;

import com.gallebex.house.dao.SearchAuctionHistoryBeanDao;
import com.gallebex.house.model.SearchAuctionHistoryBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 管理条目操作类
 */

public class SearchAuctionHistoryManager extends BaseBeanManager<SearchAuctionHistoryBean, String> {

    public SearchAuctionHistoryManager(AbstractDao dao) {
        super(dao);
    }

    /**
     * 获取查询构造器
     *
     * @return QueryBuilder
     */
    @Override
    public QueryBuilder<SearchAuctionHistoryBean> queryBuilder() {
        return super.queryBuilder();
    }

    public SearchAuctionHistoryBean queryBuilderOne(String searchName) {
        // unique() returns null when no row has this exact text and throws a DaoException if more
        // than one does, so saving must avoid duplicate search texts.
        return ManagerFactory.getInstance().getSearchAuctionHistoryManager().queryBuilder()
                .where(SearchAuctionHistoryBeanDao.Properties.SearchResult.eq(searchName))
                .build().unique();
    }

    /**
     * 删除一条记录
     *
     * @param item
     */
    @Override
    public void delete(SearchAuctionHistoryBean item) {
        super.delete(item);
    }

    public void deleteBuilderOne(SearchAuctionHistoryBean item) {
        // Goes through the factory's shared manager rather than this, so the delete reaches the
        // factory's DAO.
        ManagerFactory.getInstance().getSearchAuctionHistoryManager().delete(item);
    }

    /**
     * 保存一条记录
     *
     * @param item
     */
    @Override
    public void save(SearchAuctionHistoryBean item) {
        super.save(item);
    }

    public void saveOne(SearchAuctionHistoryBean item) {
        ManagerFactory.getInstance().getSearchAuctionHistoryManager().save(item);
    }

    public List<SearchAuctionHistoryBean> queryLast(int size) {
        // Returns the rows with the highest ids first, at most size of them; with size 10 and 3
        // stored rows the list holds 3.
        return ManagerFactory.getInstance().getSearchAuctionHistoryManager().queryBuilder().orderDesc(SearchAuctionHistoryBeanDao.Properties.Id).limit(size).list();
    }
}
