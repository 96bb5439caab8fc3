/*
 * Maps Account to the ACCOUNT table for greenDAO. Column 0 is the long _id primary key, 1 is
 * IM_USER_NAME and 2 is IM_PASSWORD. Statements bind in the same order at positions 1 to 3, and
 * cursors are read in that order from a given offset. Null strings are left unbound and stored as
 * NULL, and NULL columns read back as null. The id doubles as the entity's key and is copied back
 * from the row id after an insert.
 */
package com.jallara.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ACCOUNT".
*/
public class AccountDao extends AbstractDao<Account, Long> {

    public static final String TABLENAME = "ACCOUNT";

    /**
     * Properties of entity Account.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal, which must match createTable,
         * bindValues and readEntity.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property ImUserName = new Property(1, String.class, "imUserName", false, "IM_USER_NAME");
        public final static Property ImPassword = new Property(2, String.class, "imPassword", false, "IM_PASSWORD");
    }


    public AccountDao(DaoConfig config) {
        super(config);
    }
    
    public AccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With _id declared INTEGER PRIMARY KEY, the column is SQLite's rowid.
        db.execSQL("CREATE TABLE " + constraint + "'ACCOUNT' (" + //
                "'_id' INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: id
                "'IM_USER_NAME' TEXT," + // 1: imUserName
                "'IM_PASSWORD' TEXT);"); // 2: imPassword
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ACCOUNT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Account entity) {
        // The statement is reused, so clearing first makes a skipped null field bind as NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();
        // id is a primitive long, so it is always bound. The stored _id is the entity's own id, or
        // 0 if it was never set.
        stmt.bindLong(1, entity.getId());
 
        String imUserName = entity.getImUserName();
        if (imUserName != null) {
            stmt.bindString(2, imUserName);
        }
 
        String imPassword = entity.getImPassword();
        if (imPassword != null) {
            stmt.bindString(3, imPassword);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start anywhere in the cursor row, for example after
        // another entity's columns.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Account readEntity(Cursor cursor, int offset) {
        Account entity = new Account( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // imUserName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // imPassword
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Account entity, int offset) {
        // Refills an existing instance in place, with the same null handling as the constructing
        // readEntity.
        entity.setId(cursor.getLong(offset + 0));
        entity.setImUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImPassword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Account entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the insert's row id equals _id, so the entity now
        // carries its stored key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Account entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Account has setters, so it is reported as updateable.
        return true;
    }
    
}
