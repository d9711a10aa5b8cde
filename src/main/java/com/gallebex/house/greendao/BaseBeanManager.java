package com.gallebex.house.greendao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Common operations of the search-history managers, run on the DAO of their entity.
 *
 * @param <T> entity type
 * @param <K> key type
 */
public class BaseBeanManager<T, K> {
    private final AbstractDao<T, K> mDao;

    @SuppressWarnings("unchecked")
    public BaseBeanManager(AbstractDao dao) {
        mDao = dao;
    }

    /** Inserts the entity, or replaces the row with the same key. */
    public void save(T item) {
        mDao.insertOrReplace(item);
    }

    public void delete(T item) {
        mDao.delete(item);
    }

    public void delete(List<T> items) {
        mDao.deleteInTx(items);
    }

    public void deleteAll() {
        mDao.deleteAll();
    }

    public QueryBuilder<T> queryBuilder() {
        return mDao.queryBuilder();
    }
}
