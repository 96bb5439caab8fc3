/*
 * Maps Dept objects to the two-column DEPT table for greenDAO's AbstractDao, which owns the
 * statements and cursors and calls back into this class. bindValues writes an object into an
 * insert or update statement. readKey and the two readEntity forms read a row back, and
 * updateKeyAfterInsert and getKey tie the object to its _id. Property ordinals, CREATE TABLE
 * column order and cursor offsets must stay in step, because every read and bind uses fixed
 * positions.
 */
package com.jallara.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DEPT".
*/
public class DeptDao extends AbstractDao<Dept, Long> {

    public static final String TABLENAME = "DEPT";

    /**
     * Properties of entity Dept.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and primary key; the id field maps to the "_id" column, so QueryBuilder
         * conditions on Id compare against _id.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }


    public DeptDao(DaoConfig config) {
        super(config);
    }
    
    public DeptDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'DEPT' and does
        // nothing when the table already exists; with false, execSQL throws for an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DEPT' (" + //
                "'_id' INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: id
                "'NAME' TEXT);"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DEPT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Dept entity) {
        // A null name is skipped below rather than bound; clearing first leaves that parameter
        // NULL instead of the value of the entity bound before on a reused statement.
        stmt.clearBindings();
        // Statement parameters count from 1, so Property ordinal n binds at n + 1; the primitive
        // id is always bound, as 0 when unset.
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Dept readEntity(Cursor cursor, int offset) {
        // offset is the column where this entity starts in the cursor; with offset 3, id is read
        // from column 3 and name from column 4.
        Dept entity = new Dept( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Dept entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Dept entity, long rowId) {
        // _id is INTEGER PRIMARY KEY and so the SQLite row id; inserting id 7 gives rowId 7, which
        // is written back unchanged.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Dept entity) {
        // A null entity gives a null key; any other entity gives its boxed primitive id, which is
        // never null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
