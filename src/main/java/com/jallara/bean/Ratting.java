/*
 * Holds one rating stored by RattingDao: the doctor's id, the patient name, four float scores, a
 * comment and the creation time as a String. toString gives its JSON form through fastjson.
 */
package com.jallara.bean;

import com.alibaba.fastjson.JSON;

/**
 * A patient's rating of a doctor. Registered in DaoSession with RattingDao. createTime is the
 * time in milliseconds, as text, in the doctor detail, and the shown date in the rating list.
 */
public class Ratting {

    /**
     * Primitive key, 0 until set or loaded.
     */
    private long id;
    /**
     * Boxed, so a rating without a doctor id keeps null.
     */
    private Long doctorId;
    private String patientName;
    /**
     * Primitive floats, so a score never set reads 0 rather than null; the same holds for the
     * three scores below.
     */
    private float scoreTotal;
    private float scoreManner;
    private float scoreResponse;
    private float scoreExpertise;
    private String comment;
    /**
     * Stored as given; this class neither parses nor checks it.
     */
    private String createTime;

    public Ratting() {
    }

    /**
     * Sets every field in one call; the floats come in the order total, manner, response,
     * expertise, and swapped arguments still compile because all four share a type.
     */
    public Ratting(long id, Long doctorId, String patientName, float scoreTotal, float scoreManner, float scoreResponse, float scoreExpertise, String comment, String createTime) {
        this.id = id;
        this.doctorId = doctorId;
        this.patientName = patientName;
        this.scoreTotal = scoreTotal;
        this.scoreManner = scoreManner;
        this.scoreResponse = scoreResponse;
        this.scoreExpertise = scoreExpertise;
        this.comment = comment;
        this.createTime = createTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Long getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(Long doctorId) {
        this.doctorId = doctorId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public float getScoreTotal() {
        return scoreTotal;
    }

    public void setScoreTotal(float scoreTotal) {
        this.scoreTotal = scoreTotal;
    }

    public float getScoreManner() {
        return scoreManner;
    }

    public void setScoreManner(float scoreManner) {
        this.scoreManner = scoreManner;
    }

    public float getScoreResponse() {
        return scoreResponse;
    }

    public void setScoreResponse(float scoreResponse) {
        this.scoreResponse = scoreResponse;
    }

    public float getScoreExpertise() {
        return scoreExpertise;
    }

    public void setScoreExpertise(float scoreExpertise) {
        this.scoreExpertise = scoreExpertise;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        // fastjson writes each getter's value; scores appear as numbers even when 0, while null
        // fields are left out under its default settings.
        return JSON.toJSONString(this);
    }

}
