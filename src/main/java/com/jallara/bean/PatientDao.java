/*
 * Maps Patient objects to the six-column PATIENT table for greenDAO's AbstractDao, keyed by the
 * _id column. AbstractDao prepares statements and cursors. bindValues writes a Patient into a
 * statement, readKey and the two readEntity forms read a row back, and updateKeyAfterInsert and
 * getKey link the object to its id. Only the id is primitive; the five other columns may be NULL
 * and round-trip as null. Property ordinals, CREATE TABLE order, bind positions and cursor offsets
 * must all agree.
 */
package com.jallara.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PATIENT".
*/
public class PatientDao extends AbstractDao<Patient, Long> {

    public static final String TABLENAME = "PATIENT";

    /**
     * Properties of entity Patient.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Key at ordinal 0, stored in "_id"; QueryBuilder conditions on Id compare against that
         * column.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property AccountId = new Property(1, Long.class, "accountId", false, "ACCOUNT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Sex = new Property(3, String.class, "sex", false, "SEX");
        public final static Property Age = new Property(4, Integer.class, "age", false, "AGE");
        public final static Property Mobile = new Property(5, String.class, "mobile", false, "MOBILE");
    }


    public PatientDao(DaoConfig config) {
        super(config);
    }
    
    public PatientDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true an existing PATIENT table is left as it is; with false, execSQL
        // throws when the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PATIENT' (" + //
                "'_id' INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: id
                "'ACCOUNT_ID' INTEGER," + // 1: accountId
                "'NAME' TEXT," + // 2: name
                "'SEX' TEXT," + // 3: sex
                "'AGE' INTEGER," + // 4: age
                "'MOBILE' TEXT);"); // 5: mobile
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PATIENT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Patient entity) {
        // Null fields below are skipped rather than bound, and clearing first makes each skipped
        // parameter NULL instead of the value left from the entity bound before.
        stmt.clearBindings();
        // Parameters count from 1, so ordinal n binds at n + 1; the primitive id is always bound,
        // as 0 when unset.
        stmt.bindLong(1, entity.getId());
 
        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(2, accountId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(4, sex);
        }
 
        Integer age = entity.getAge();
        if (age != null) {
            // age unboxes and widens to long; AGE is INTEGER, so the value comes back unchanged
            // through getInt.
            stmt.bindLong(5, age);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(6, mobile);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Patient readEntity(Cursor cursor, int offset) {
        // With offset 0 the columns are read 0 to 5; a larger offset shifts all six, so offset 2
        // reads id from column 2 and mobile from column 7.
        Patient entity = new Patient( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // accountId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sex
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // age
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // mobile
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Patient entity, int offset) {
        // Same columns and offsets as the constructor form above, written into an object the
        // caller already holds; the two forms must change together.
        entity.setId(cursor.getLong(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSex(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAge(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setMobile(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Patient entity, long rowId) {
        // _id is INTEGER PRIMARY KEY and so the row id; inserting id 12 gives rowId 12, which is
        // written back unchanged.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Patient entity) {
        // Null only for a null entity; otherwise the boxed primitive id.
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
