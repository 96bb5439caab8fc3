/*
 * Plain data holder for a history message record: a session id plus doctor, patient, service,
 * status and score fields, each with a getter and setter, and a toString that renders the whole
 * object as JSON. The primitive sessionId is always present, while the boxed and String fields use
 * null for absent values.
 */
package com.jallara.bean;

import com.alibaba.fastjson.JSON;

public class HistoryMessage   {

	/**
	 * Primitive, so it is 0 rather than null when the no-argument constructor is used.
	 */
	private long sessionId;
    private String doctorImNo;
    private String doctorName;  
    private Long familyDoctorRelId;
    private Integer patientAge;
    private Long patientId;
    private String patientImNo;  
    private Integer scoreTotal;
    private String serviceType;
    private String status;
    private String periodFlag;
    private Long doctorId;
    
    /**
     * 服务完成的时间
     */
    private String completionTime;

    /**
     * Leaves every field at its default; values arrive later through the setters.
     */
    public HistoryMessage() {
    }

    /**
     * Sets only the session id; every other field stays null.
     */
    public HistoryMessage(long sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Sets every field except completionTime, which stays null until setCompletionTime is called.
     */
    public HistoryMessage(long sessionId, String doctorImNo, String doctorName, Long familyDoctorRelId, Integer patientAge, Long patientId, String patientImNo, Integer scoreTotal, String serviceType, String status,String periodFlag,Long doctorId) {
        this.sessionId = sessionId;
        this.doctorImNo = doctorImNo;
        this.doctorName = doctorName;
        this.familyDoctorRelId = familyDoctorRelId;
        this.patientAge = patientAge;
        this.patientId = patientId;
        this.patientImNo = patientImNo;
        this.scoreTotal = scoreTotal;
        this.serviceType = serviceType;
        this.status = status;
        this.periodFlag = periodFlag;
        this.doctorId =doctorId;
    }

   
    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public String getDoctorImNo() {
        return doctorImNo;
    }

    public void setDoctorImNo(String doctorImNo) {
        this.doctorImNo = doctorImNo;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public Long getFamilyDoctorRelId() {
        return familyDoctorRelId;
    }

    public void setFamilyDoctorRelId(Long familyDoctorRelId) {
        this.familyDoctorRelId = familyDoctorRelId;
    }

    public Integer getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(Integer patientAge) {
        this.patientAge = patientAge;
    }

    public Long getPatientId() {
        return patientId;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }

    public String getPatientImNo() {
        return patientImNo;
    }

    public void setPatientImNo(String patientImNo) {
        this.patientImNo = patientImNo;
    }

    public Integer getScoreTotal() {
        return scoreTotal;
    }

    public void setScoreTotal(Integer scoreTotal) {
        this.scoreTotal = scoreTotal;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPeriodFlag() {
        return periodFlag;
    }

    public void setPeriodFlag(String periodFlag) {
        this.periodFlag = periodFlag;
    }

    public Long getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(Long doctorId) {
        this.doctorId = doctorId;
    }
    
    /**
     * Completion time kept as text exactly as set; nothing here parses or checks its format.
     */
    public String getCompletionTime() {
		return completionTime;
	}

	public void setCompletionTime(String completionTime) {
		this.completionTime = completionTime;
	}

	
	@Override
    public String toString(){
    	// fastjson reads the object through its getters, so each value appears under its property
    	// name; by default null values are left out, e.g. a message with only sessionId 7 set
    	// prints as {"sessionId":7}.
    	return JSON.toJSONString(this);
    }

}
