/*
 * Holds one service row: its id, the doctor it belongs to, a type code and its name, a price and
 * an open flag. The empty constructor leaves every field at its default. The full one takes all
 * six in the column order that ServiceDao's readEntity passes them.
 */
package com.jallara.bean;

/**
 * One service a doctor sells. Registered in DaoSession with ServiceDao. type is a TypeList name,
 * openFlag an OpenFlagType name.
 */
public class Service {

    public enum OpenFlagType {
        ENABLE, DISABLE
    }

    private long id;
    /**
     * Boxed, so a service with no doctor keeps null.
     */
    private Long doctorId;
    private String type;
    private String typeName;
    private float price;
    /**
     * A plain string, not an OpenFlagType, so no value is checked here.
     */
    private String openFlag;

    public Service() {
    }

    public Service(long id, Long doctorId, String type, String typeName, float price, String openFlag) {
        this.id = id;
        this.doctorId = doctorId;
        this.type = type;
        this.typeName = typeName;
        this.price = price;
        this.openFlag = openFlag;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getOpenFlag() {
        return openFlag;
    }

    public void setOpenFlag(String openFlag) {
        this.openFlag = openFlag;
    }

}
