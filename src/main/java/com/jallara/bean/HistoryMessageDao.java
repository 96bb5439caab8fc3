/*
 * Maps HistoryMessage objects to the twelve-column HISTORY_MESSAGE table for greenDAO's
 * AbstractDao, keyed by SESSION_ID rather than an _id column. AbstractDao prepares statements and
 * cursors. bindValues writes an object's fields into a statement, readKey and the two readEntity
 * forms read a row, and updateKeyAfterInsert and getKey link the object to its session id. Every
 * column but the key may be NULL, so each nullable field is bound only when set and read back as
 * null when its column is NULL. Property ordinals, CREATE TABLE order, bind positions and cursor
 * offsets must all agree.
 */
package com.jallara.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "HISTORY_MESSAGE".
*/
public class HistoryMessageDao extends AbstractDao<HistoryMessage, Long> {

    public static final String TABLENAME = "HISTORY_MESSAGE";

    /**
     * Properties of entity HistoryMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The primary key and the only primitive property; ordinal 0 means bind position 1 and
         * cursor column offset + 0.
         */
        public final static Property SessionId = new Property(0, long.class, "sessionId", true, "SESSION_ID");
        public final static Property DoctorImNo = new Property(1, String.class, "doctorImNo", false, "DOCTOR_IM_NO");
        public final static Property DoctorName = new Property(2, String.class, "doctorName", false, "DOCTOR_NAME");
        /**
         * Long rather than long, so a missing value is stored as NULL; the same holds for every
         * boxed type in this list.
         */
        public final static Property FamilyDoctorRelId = new Property(3, Long.class, "familyDoctorRelId", false, "FAMILY_DOCTOR_REL_ID");
        /**
         * Integer properties live in INTEGER columns and are read back with getInt.
         */
        public final static Property PatientAge = new Property(4, Integer.class, "patientAge", false, "PATIENT_AGE");
        public final static Property PatientId = new Property(5, Long.class, "patientId", false, "PATIENT_ID");
        public final static Property PatientImNo = new Property(6, String.class, "patientImNo", false, "PATIENT_IM_NO");
        public final static Property ScoreTotal = new Property(7, Integer.class, "scoreTotal", false, "SCORE_TOTAL");
        public final static Property ServiceType = new Property(8, String.class, "serviceType", false, "SERVICE_TYPE");
        public final static Property Status = new Property(9, String.class, "status", false, "STATUS");
        public final static Property PeriodFlag = new Property(10, String.class, "periodFlag", false, "PERIOD_FLAG");
        public final static Property DoctorId = new Property(11, Long.class, "doctorId", false, "DOCTOR_ID");
    }


    public HistoryMessageDao(DaoConfig config) {
        super(config);
    }
    
    public HistoryMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Twelve columns in ordinal order; SESSION_ID as INTEGER PRIMARY KEY is the SQLite row id,
        // so the key and the row id are the same number.
        db.execSQL("CREATE TABLE " + constraint + "'HISTORY_MESSAGE' (" + //
                "'SESSION_ID' INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: sessionId
                "'DOCTOR_IM_NO' TEXT," + // 1: doctorImNo
                "'DOCTOR_NAME' TEXT," + // 2: doctorName
                "'FAMILY_DOCTOR_REL_ID' INTEGER," + // 3: familyDoctorRelId
                "'PATIENT_AGE' INTEGER," + // 4: patientAge
                "'PATIENT_ID' INTEGER," + // 5: patientId
                "'PATIENT_IM_NO' TEXT," + // 6: patientImNo
                "'SCORE_TOTAL' INTEGER," + // 7: scoreTotal
                "'SERVICE_TYPE' TEXT," + // 8: serviceType
                "'STATUS' TEXT," + // 9: status
                "'PERIOD_FLAG' TEXT," + // 10: periodFlag
                "'DOCTOR_ID' INTEGER);"); // 11: doctorId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HISTORY_MESSAGE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, HistoryMessage entity) {
        // Null fields below are skipped rather than bound; clearing first makes every skipped
        // parameter NULL instead of the previous entity's value on a reused statement.
        stmt.clearBindings();
        // Always bound, because the primitive session id cannot be null; an unset value goes in as
        // 0.
        stmt.bindLong(1, entity.getSessionId());
 
        String doctorImNo = entity.getDoctorImNo();
        if (doctorImNo != null) {
            stmt.bindString(2, doctorImNo);
        }
 
        String doctorName = entity.getDoctorName();
        if (doctorName != null) {
            stmt.bindString(3, doctorName);
        }
 
        Long familyDoctorRelId = entity.getFamilyDoctorRelId();
        if (familyDoctorRelId != null) {
            stmt.bindLong(4, familyDoctorRelId);
        }
 
        Integer patientAge = entity.getPatientAge();
        if (patientAge != null) {
            // The Integer unboxes and widens to long for bindLong; the column is INTEGER, so the
            // value comes back unchanged through getInt.
            stmt.bindLong(5, patientAge);
        }
 
        Long patientId = entity.getPatientId();
        if (patientId != null) {
            stmt.bindLong(6, patientId);
        }
 
        String patientImNo = entity.getPatientImNo();
        if (patientImNo != null) {
            stmt.bindString(7, patientImNo);
        }
 
        Integer scoreTotal = entity.getScoreTotal();
        if (scoreTotal != null) {
            stmt.bindLong(8, scoreTotal);
        }
 
        String serviceType = entity.getServiceType();
        if (serviceType != null) {
            stmt.bindString(9, serviceType);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(10, status);
        }
 
        String periodFlag = entity.getPeriodFlag();
        if (periodFlag != null) {
            stmt.bindString(11, periodFlag);
        }
 
        Long doctorId = entity.getDoctorId();
        if (doctorId != null) {
            // Position 12 is ordinal 11 plus one, the last column; for a HistoryMessage with
            // sessionId 42 and only doctorName set, positions 1 and 3 get values and the other ten
            // stay NULL.
            stmt.bindLong(12, doctorId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public HistoryMessage readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 11 in ordinal order; each NULL column gives null
        // for its boxed field rather than a number.
        HistoryMessage entity = new HistoryMessage( //
            cursor.getLong(offset + 0), // sessionId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // doctorImNo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // doctorName
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // familyDoctorRelId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // patientAge
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // patientId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // patientImNo
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // scoreTotal
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // serviceType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // status
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // periodFlag
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // doctorId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HistoryMessage entity, int offset) {
        // Fills an object the caller already holds, using the same columns and offsets as the
        // constructor form above; the two forms must change together when a column is added.
        entity.setSessionId(cursor.getLong(offset + 0));
        entity.setDoctorImNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDoctorName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFamilyDoctorRelId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setPatientAge(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setPatientId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setPatientImNo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setScoreTotal(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setServiceType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPeriodFlag(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDoctorId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }
    
    @Override
    protected Long updateKeyAfterInsert(HistoryMessage entity, long rowId) {
        // SESSION_ID is the row id, so for session 42 rowId is 42 and this writes the same value
        // back.
        entity.setSessionId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HistoryMessage entity) {
        // A null entity gives null; any other entity gives its boxed session id, which is never
        // null.
        if(entity != null) {
            return entity.getSessionId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
