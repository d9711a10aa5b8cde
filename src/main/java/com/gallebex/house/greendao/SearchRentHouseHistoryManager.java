package com.gallebex.house.greendao;

import com.gallebex.house.dao.SearchRentHouseHistoryBeanDao;
import com.gallebex.house.model.SearchRentHouseHistoryBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 搜索租房
 */

public class SearchRentHouseHistoryManager extends BaseBeanManager<SearchRentHouseHistoryBean, String> {
    public SearchRentHouseHistoryManager(AbstractDao abstractDao) {
        super(abstractDao);
    }

    @Override
    public QueryBuilder<SearchRentHouseHistoryBean> queryBuilder() {
        return super.queryBuilder();
    }

    public SearchRentHouseHistoryBean queryBuilderOne(String where) {
        // Returns the one entry whose SearchResult equals where, or null. greenDAO's unique()
        // throws on more than one match, so a search text must not be stored twice.
        return ManagerFactory.getInstance().getSearchRentHouseHistoryManager().queryBuilder().where(SearchRentHouseHistoryBeanDao.Properties.SearchResult.eq(where)).build().unique();
    }

    @Override
    public void delete(SearchRentHouseHistoryBean SearchRentHouseHistoryBean) {
        super.delete(SearchRentHouseHistoryBean);
    }

    public void deleteBuilderOne(SearchRentHouseHistoryBean SearchRentHouseHistoryBean) {
        // Goes through the factory's manager instance, not this one.
        ManagerFactory.getInstance().getSearchRentHouseHistoryManager().delete(SearchRentHouseHistoryBean);
    }

    @Override
    public void save(SearchRentHouseHistoryBean SearchRentHouseHistoryBean) {
        super.save(SearchRentHouseHistoryBean);
    }

    public void saveOne(SearchRentHouseHistoryBean SearchRentHouseHistoryBean) {
        ManagerFactory.getInstance().getSearchRentHouseHistoryManager().save(SearchRentHouseHistoryBean);
    }

    public List<SearchRentHouseHistoryBean> queryLast(int count) {
        // Returns up to count entries ordered by Id descending. The list is shorter when fewer
        // rows exist.
        return ManagerFactory.getInstance().getSearchRentHouseHistoryManager().queryBuilder().orderDesc(SearchRentHouseHistoryBeanDao.Properties.Id).limit(count).list();
    }
}
