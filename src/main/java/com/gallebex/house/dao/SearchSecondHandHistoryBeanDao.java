/*
 * Maps SearchSecondHandHistoryBean objects to a two-column SQLite table holding an auto-assigned
 * _id and a nullable SEARCH_RESULT text. createTable and dropTable manage the schema. greenDAO's
 * AbstractDao calls bindValues to write an entity into a statement and calls readKey and
 * readEntity to turn a cursor row back into an entity. All of these share one column order:
 * ordinal 0 is the id and ordinal 1 the search result, in the CREATE statement, the cursor offsets
 * and the 1-based bind indices alike. After an insert, updateKeyAfterInsert copies the new row id
 * back into the entity.
 */
package com.gallebex.house.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.gallebex.house.model.SearchSecondHandHistoryBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SEARCH_SECOND_HAND_HISTORY_BEAN".
*/
public class SearchSecondHandHistoryBeanDao extends AbstractDao<SearchSecondHandHistoryBean, Long> {

    public static final String TABLENAME = "SEARCH_SECOND_HAND_HISTORY_BEAN";

    /**
     * Properties of entity SearchSecondHandHistoryBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Marked as the primary key and mapped to the "_id" column; ordinal 0 is why it is read at
         * offset + 0 and bound at index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SearchResult = new Property(1, String.class, "searchResult", false, "SEARCH_RESULT");
    }


    public SearchSecondHandHistoryBeanDao(DaoConfig config) {
        super(config);
    }
    
    public SearchSecondHandHistoryBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_SECOND_HAND_HISTORY_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SEARCH_RESULT\" TEXT);"); // 1: searchResult
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_SECOND_HAND_HISTORY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchSecondHandHistoryBean entity) {
        // Statements are reused across entities, so old bindings are cleared first; otherwise a
        // null search result would keep the previous entity's value instead of being written as
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so SQLite receives NULL for the INTEGER PRIMARY KEY
        // AUTOINCREMENT column and assigns a fresh row id itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String searchResult = entity.getSearchResult();
        if (searchResult != null) {
            stmt.bindString(2, searchResult);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchSecondHandHistoryBean entity) {
        // Same binding as the DatabaseStatement overload but against Android's own statement type;
        // the two must be kept in step when columns change.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String searchResult = entity.getSearchResult();
        if (searchResult != null) {
            stmt.bindString(2, searchResult);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns begin in the row; with offset 3 the id is read
        // from column 3 and the search result from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SearchSecondHandHistoryBean readEntity(Cursor cursor, int offset) {
        SearchSecondHandHistoryBean entity = new SearchSecondHandHistoryBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // searchResult
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchSecondHandHistoryBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSearchResult(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SearchSecondHandHistoryBean entity, long rowId) {
        // Example: inserting an entity whose id is null yields row id 7, which is stored back so
        // later updates and deletes find that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SearchSecondHandHistoryBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(SearchSecondHandHistoryBean entity) {
        // Unlike getKey this does not check for a null entity, so passing null throws
        // NullPointerException.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
