/*
 * Maps the Doctor entity to the DOCTOR SQLite table for the greenDAO framework. The column order
 * fixed in Properties is shared by createTable, by bindValues, which binds property n at statement
 * index n + 1, and by both readEntity methods, which read property n at cursor column offset + n;
 * changing a column means changing all four in step. Text columns carry null as SQL NULL, and the
 * two Boolean flags are stored as INTEGER 1 or 0, with null kept as NULL. The id is the row's
 * primary key and is copied back into the entity after an insert.
 */
package com.jallara.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DOCTOR".
*/
public class DoctorDao extends AbstractDao<Doctor, Long> {

    /**
     * Table name matching the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "DOCTOR";

    /**
     * Properties of entity Doctor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key; the "_id" column name is what Android cursor adapters expect.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property DoctorImNo = new Property(1, String.class, "doctorImNo", false, "DOCTOR_IM_NO");
        public final static Property Introduction = new Property(2, String.class, "introduction", false, "INTRODUCTION");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property HospitalName = new Property(5, String.class, "hospitalName", false, "HOSPITAL_NAME");
        public final static Property Speciality = new Property(6, String.class, "speciality", false, "SPECIALITY");
        public final static Property HospitalId = new Property(7, String.class, "hospitalId", false, "HOSPITAL_ID");
        /**
         * Boxed Boolean flags, so null stays distinct from false in the INTEGER column.
         */
        public final static Property IsOpenTuwen = new Property(8, Boolean.class, "isOpenTuwen", false, "IS_OPEN_TUWEN");
        public final static Property IsOpenPersonal = new Property(9, Boolean.class, "isOpenPersonal", false, "IS_OPEN_PERSONAL");
    }


    /**
     * Form without a session, for use outside DaoSession.
     */
    public DoctorDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The form DaoSession uses.
     */
    public DoctorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement adds IF NOT EXISTS, making repeated creation a no-op
        // instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DOCTOR' (" + //
                "'_id' INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: id
                "'DOCTOR_IM_NO' TEXT," + // 1: doctorImNo
                "'INTRODUCTION' TEXT," + // 2: introduction
                "'NAME' TEXT," + // 3: name
                "'TITLE' TEXT," + // 4: title
                "'HOSPITAL_NAME' TEXT," + // 5: hospitalName
                "'SPECIALITY' TEXT," + // 6: speciality
                "'HOSPITAL_ID' TEXT," + // 7: hospitalId
                "'IS_OPEN_TUWEN' INTEGER," + // 8: isOpenTuwen
                "'IS_OPEN_PERSONAL' INTEGER);"); // 9: isOpenPersonal
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent is a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DOCTOR'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Doctor entity) {
        // The compiled statement is reused across entities, so bindings are cleared first; a null
        // field then stays unbound and is written as NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
        // The id is bound unconditionally, so every written row carries the entity's own key.
        stmt.bindLong(1, entity.getId());
 
        String doctorImNo = entity.getDoctorImNo();
        if (doctorImNo != null) {
            stmt.bindString(2, doctorImNo);
        }
 
        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(3, introduction);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String hospitalName = entity.getHospitalName();
        if (hospitalName != null) {
            stmt.bindString(6, hospitalName);
        }
 
        String speciality = entity.getSpeciality();
        if (speciality != null) {
            stmt.bindString(7, speciality);
        }
 
        String hospitalId = entity.getHospitalId();
        if (hospitalId != null) {
            stmt.bindString(8, hospitalId);
        }
 
        Boolean isOpenTuwen = entity.getIsOpenTuwen();
        if (isOpenTuwen != null) {
            // true binds 1 and false binds 0; readEntity turns any non-zero value back into true.
            stmt.bindLong(9, isOpenTuwen ? 1L: 0L);
        }
 
        Boolean isOpenPersonal = entity.getIsOpenPersonal();
        if (isOpenPersonal != null) {
            stmt.bindLong(10, isOpenPersonal ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start; the key sits at that
        // first column.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Doctor readEntity(Cursor cursor, int offset) {
        // Each isNull check keeps SQL NULL as Java null rather than letting getString or getShort
        // return a default; a flag stored as 1 reads back as true, 0 as false.
        Doctor entity = new Doctor( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // doctorImNo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // introduction
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // hospitalName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // speciality
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // hospitalId
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isOpenTuwen
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0 // isOpenPersonal
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Doctor entity, int offset) {
        // Same column mapping as the constructor form, but overwrites the fields of an existing
        // entity, so every field, including ones now NULL, is replaced.
        entity.setId(cursor.getLong(offset + 0));
        entity.setDoctorImNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIntroduction(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHospitalName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSpeciality(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHospitalId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsOpenTuwen(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setIsOpenPersonal(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
     }
    
    @Override
    protected Long updateKeyAfterInsert(Doctor entity, long rowId) {
        // The key column is INTEGER PRIMARY KEY, so SQLite's row id equals the key; storing it
        // keeps entity and row in agreement, e.g. a row id of 42 sets the id to 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Doctor entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the framework run update calls on Doctor rows.
        return true;
    }
    
}
