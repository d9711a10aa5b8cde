/*
 * Maps SearchBusinessHistoryBean objects to rows of a three-column SQLite table for greenDAO's
 * AbstractDao, which runs the generic insert, query, update and delete logic. One column order,
 * id, type, searchResult, ties together the CREATE statement, the Properties ordinals, the bind
 * indexes (ordinal + 1) and the cursor offsets (offset + ordinal). On insert, bindValues fills the
 * statement and updateKeyAfterInsert writes the generated key back. On load, readKey and
 * readEntity read the columns back, turning SQL NULL into Java null.
 */
package com.gallebex.house.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.gallebex.house.model.SearchBusinessHistoryBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SEARCH_BUSINESS_HISTORY_BEAN".
*/
public class SearchBusinessHistoryBeanDao extends AbstractDao<SearchBusinessHistoryBean, Long> {

    public static final String TABLENAME = "SEARCH_BUSINESS_HISTORY_BEAN";

    /**
     * Properties of entity SearchBusinessHistoryBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 puts type at bind index 2 and cursor column offset + 1, which pushes
         * searchResult to index 3 and offset + 2.
         */
        public final static Property Type = new Property(1, Long.class, "type", false, "TYPE");
        public final static Property SearchResult = new Property(2, String.class, "searchResult", false, "SEARCH_RESULT");
    }


    public SearchBusinessHistoryBeanDao(DaoConfig config) {
        super(config);
    }
    
    public SearchBusinessHistoryBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, ifNotExists true yields CREATE TABLE IF NOT EXISTS
        // "SEARCH_BUSINESS_HISTORY_BEAN" (...), which is harmless when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_BUSINESS_HISTORY_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER," + // 1: type
                "\"SEARCH_RESULT\" TEXT);"); // 2: searchResult
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL fails if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_BUSINESS_HISTORY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchBusinessHistoryBean entity) {
        // Clearing first is needed because the statement is reused: any field left null below must
        // become NULL, not the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long type = entity.getType();
        // type is a nullable Long, so a missing type is stored as NULL rather than 0.
        if (type != null) {
            stmt.bindLong(2, type);
        }
 
        String searchResult = entity.getSearchResult();
        if (searchResult != null) {
            stmt.bindString(3, searchResult);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchBusinessHistoryBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, type);
        }
 
        String searchResult = entity.getSearchResult();
        if (searchResult != null) {
            stmt.bindString(3, searchResult);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SearchBusinessHistoryBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the three-argument constructor in column order, checking
        // isNull so that NULL columns become null fields.
        SearchBusinessHistoryBean entity = new SearchBusinessHistoryBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // searchResult
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SearchBusinessHistoryBean entity, int offset) {
        // Overwrites all three fields of an existing object, so a refreshed entity picks up NULLs
        // as well as values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSearchResult(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SearchBusinessHistoryBean entity, long rowId) {
        // Because _id aliases the row id, rowId is the new key; it is stored so the same object
        // can later be updated or deleted.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SearchBusinessHistoryBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchBusinessHistoryBean entity) {
        // Throws on a null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
