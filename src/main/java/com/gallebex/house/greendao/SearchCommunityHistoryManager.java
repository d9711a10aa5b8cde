/*
 * Keeps community search history. It can look up an entry by exact search text, save or delete an
 * entry, and list the most recent entries. The helper methods call the ManagerFactory singleton's
 * community manager instead of using this, so all of them share that single manager and its DAO.
 */
package com.gallebex.house.greendao;

import com.gallebex.house.dao.SearchCommunityHistoryBeanDao;
import com.gallebex.house.model.SearchCommunityHistoryBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 管理条目操作类
 */

public class SearchCommunityHistoryManager extends BaseBeanManager<SearchCommunityHistoryBean, String> {

    public SearchCommunityHistoryManager(AbstractDao dao) {
        super(dao);
    }

    /**
     * 获取查询构造器
     *
     * @return QueryBuilder
     */
    @Override
    public QueryBuilder<SearchCommunityHistoryBean> queryBuilder() {
        return super.queryBuilder();
    }

    public SearchCommunityHistoryBean queryBuilderOne(String searchName) {
        // Exact, case-sensitive equality on SEARCH_RESULT; null means no match, and more than one
        // matching row makes unique() throw.
        return ManagerFactory.getInstance().getSearchCommunityHistoryManager().queryBuilder()
                .where(SearchCommunityHistoryBeanDao.Properties.SearchResult.eq(searchName))
                .build().unique();
    }

    /**
     * 删除一条记录
     *
     * @param item
     */
    @Override
    public void delete(SearchCommunityHistoryBean item) {
        super.delete(item);
    }

    public void deleteBuilderOne(SearchCommunityHistoryBean item) {
        // Routes through the shared manager from the factory.
        ManagerFactory.getInstance().getSearchCommunityHistoryManager().delete(item);
    }

    /**
     * 保存一条记录
     *
     * @param item
     */
    @Override
    public void save(SearchCommunityHistoryBean item) {
        super.save(item);
    }

    public void saveOne(SearchCommunityHistoryBean item) {
        ManagerFactory.getInstance().getSearchCommunityHistoryManager().save(item);
    }

    public List<SearchCommunityHistoryBean> queryLast(int size) {
        // The limit caps the count: size 0 asks for no rows, and fewer stored rows than size just
        // gives a shorter list, ordered by descending id.
        return ManagerFactory.getInstance().getSearchCommunityHistoryManager().queryBuilder().orderDesc(SearchCommunityHistoryBeanDao.Properties.Id).limit(size).list();
    }
}
