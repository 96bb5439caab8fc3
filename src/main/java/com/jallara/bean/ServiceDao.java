/*
 * Maps Service objects to rows of the SERVICE table through greenDAO, and the Properties ordinals
 * fix each column's index. bindValues writes an entity into a reused statement for insert or
 * update, readKey and readEntity read a cursor row from a given offset, and updateKeyAfterInsert
 * puts SQLite's row id back into the entity. Only the id and the price are primitives and always
 * stored; the other four columns may hold NULL.
 */
package com.jallara.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SERVICE".
*/
public class ServiceDao extends AbstractDao<Service, Long> {

    public static final String TABLENAME = "SERVICE";

    /**
     * Properties of entity Service.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the column's place in CREATE TABLE and the offset readEntity adds: price,
         * ordinal 4, binds at parameter 5 and is read at offset + 4.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property DoctorId = new Property(1, Long.class, "doctorId", false, "DOCTOR_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property TypeName = new Property(3, String.class, "typeName", false, "TYPE_NAME");
        public final static Property Price = new Property(4, float.class, "price", false, "PRICE");
        public final static Property OpenFlag = new Property(5, String.class, "openFlag", false, "OPEN_FLAG");
    }


    public ServiceDao(DaoConfig config) {
        super(config);
    }
    
    public ServiceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when asked; with false, execSQL throws on a database that
        // already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'SERVICE' (" + //
                "'_id' INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: id
                "'DOCTOR_ID' INTEGER," + // 1: doctorId
                "'TYPE' TEXT," + // 2: type
                "'TYPE_NAME' TEXT," + // 3: typeName
                "'PRICE' REAL NOT NULL ," + // 4: price
                "'OPEN_FLAG' TEXT);"); // 5: openFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SERVICE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Service entity) {
        // Cleared first so that a null type, type name or open flag stays unbound, which SQLite
        // stores as NULL, instead of keeping the previous entity's value in the reused statement.
        stmt.clearBindings();
        // Bound even when 0, so the row's _id is always the entity's own id.
        stmt.bindLong(1, entity.getId());
 
        Long doctorId = entity.getDoctorId();
        if (doctorId != null) {
            stmt.bindLong(2, doctorId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(4, typeName);
        }
        stmt.bindDouble(5, entity.getPrice());
 
        String openFlag = entity.getOpenFlag();
        if (openFlag != null) {
            stmt.bindString(6, openFlag);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /**
     * Each column that may be NULL is checked with isNull, so a NULL doctor id comes back as null
     * rather than 0. With offset 2 the open flag is read from column 7.
     */
    @Override
    public Service readEntity(Cursor cursor, int offset) {
        Service entity = new Service( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // doctorId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // typeName
            cursor.getFloat(offset + 4), // price
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // openFlag
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Service entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setDoctorId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTypeName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPrice(cursor.getFloat(offset + 4));
        entity.setOpenFlag(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /**
     * _id is the INTEGER PRIMARY KEY, so the returned row id is the id the row holds.
     */
    @Override
    protected Long updateKeyAfterInsert(Service entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Null only for a null entity; an entity whose id was never set gives 0.
     */
    @Override
    public Long getKey(Service entity) {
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
