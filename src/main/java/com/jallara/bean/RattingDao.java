/*
 * Maps Ratting objects to rows of the RATTING table through greenDAO, and each Properties ordinal
 * is the index used when binding and reading. bindValues writes an entity into a reused statement
 * for insert or update. readKey and the two readEntity methods turn a cursor row back into a key
 * or an object, and updateKeyAfterInsert copies SQLite's row id into the entity. The table must
 * exist, through createTable, before any of these run on a database.
 */
package com.jallara.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "RATTING".
*/
public class RattingDao extends AbstractDao<Ratting, Long> {

    public static final String TABLENAME = "RATTING";

    /**
     * Properties of entity Ratting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in _id. The readEntity methods add each ordinal to
         * the cursor offset by hand, so a change here must be made there too.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property DoctorId = new Property(1, Long.class, "doctorId", false, "DOCTOR_ID");
        public final static Property PatientName = new Property(2, String.class, "patientName", false, "PATIENT_NAME");
        /**
         * The four scores are primitive floats with NOT NULL columns, so they are always written
         * and read, and a score never set is stored as 0.
         */
        public final static Property ScoreTotal = new Property(3, float.class, "scoreTotal", false, "SCORE_TOTAL");
        public final static Property ScoreManner = new Property(4, float.class, "scoreManner", false, "SCORE_MANNER");
        public final static Property ScoreResponse = new Property(5, float.class, "scoreResponse", false, "SCORE_RESPONSE");
        public final static Property ScoreExpertise = new Property(6, float.class, "scoreExpertise", false, "SCORE_EXPERTISE");
        public final static Property Comment = new Property(7, String.class, "comment", false, "COMMENT");
        public final static Property CreateTime = new Property(8, String.class, "createTime", false, "CREATE_TIME");
    }


    public RattingDao(DaoConfig config) {
        super(config);
    }
    
    public RattingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS 'RATTING', and a
        // second call does nothing; with false it throws if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'RATTING' (" + //
                "'_id' INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: id
                "'DOCTOR_ID' INTEGER," + // 1: doctorId
                "'PATIENT_NAME' TEXT," + // 2: patientName
                "'SCORE_TOTAL' REAL NOT NULL ," + // 3: scoreTotal
                "'SCORE_MANNER' REAL NOT NULL ," + // 4: scoreManner
                "'SCORE_RESPONSE' REAL NOT NULL ," + // 5: scoreResponse
                "'SCORE_EXPERTISE' REAL NOT NULL ," + // 6: scoreExpertise
                "'COMMENT' TEXT," + // 7: comment
                "'CREATE_TIME' TEXT);"); // 8: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RATTING'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Ratting entity) {
        // The statement is reused, so bindings are cleared first. A null field below then stays
        // unbound, which SQLite stores as NULL, instead of keeping the previous entity's value.
        stmt.clearBindings();
        // Parameters are 1-based in column order, so ordinal n binds at n + 1. The id is bound
        // even when 0, so the row's _id is the entity's own id.
        stmt.bindLong(1, entity.getId());
 
        Long doctorId = entity.getDoctorId();
        if (doctorId != null) {
            stmt.bindLong(2, doctorId);
        }
 
        String patientName = entity.getPatientName();
        if (patientName != null) {
            stmt.bindString(3, patientName);
        }
        stmt.bindDouble(4, entity.getScoreTotal());
        stmt.bindDouble(5, entity.getScoreManner());
        stmt.bindDouble(6, entity.getScoreResponse());
        stmt.bindDouble(7, entity.getScoreExpertise());
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(8, comment);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /**
     * Reads the column at offset + ordinal: with offset 3 the id comes from column 3 and
     * createTime from column 11. Nullable columns go through isNull so that a NULL doctorId stays
     * null instead of becoming 0.
     */
    @Override
    public Ratting readEntity(Cursor cursor, int offset) {
        Ratting entity = new Ratting( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // doctorId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // patientName
            cursor.getFloat(offset + 3), // scoreTotal
            cursor.getFloat(offset + 4), // scoreManner
            cursor.getFloat(offset + 5), // scoreResponse
            cursor.getFloat(offset + 6), // scoreExpertise
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // comment
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // createTime
        );
        return entity;
    }
     
    /**
     * Same mapping, written into an existing object, so every holder of that object sees the row's
     * values.
     */
    @Override
    public void readEntity(Cursor cursor, Ratting entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setDoctorId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPatientName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setScoreTotal(cursor.getFloat(offset + 3));
        entity.setScoreManner(cursor.getFloat(offset + 4));
        entity.setScoreResponse(cursor.getFloat(offset + 5));
        entity.setScoreExpertise(cursor.getFloat(offset + 6));
        entity.setComment(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /**
     * _id is the INTEGER PRIMARY KEY, so the row id SQLite returns is the id the row holds.
     */
    @Override
    protected Long updateKeyAfterInsert(Ratting entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Null only for a null entity; an entity whose id was never set gives 0.
     */
    @Override
    public Long getKey(Ratting entity) {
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
