/*
 * Holds one doctor's profile: ids, text fields and two Boolean flags stored by DoctorDao, plus a
 * service list filled only through setService. The ten-argument constructor sets every stored
 * field but not the list, so an object built by it has a null list until setService runs. The
 * flags may be null after loading; initOpen turns a null into false and has to run before any code
 * unboxes them to boolean. toString gives the whole object, list included, as JSON through
 * fastjson.
 */
package com.jallara.bean;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Registered in DaoSession with DoctorDao. The service list comes with the server's doctor and is
 * stored apart by ServiceDao; it is not a column.
 */
public class Doctor {

    /**
     * Primitive, so it reads 0 rather than null until set.
     */
    private long id;
    private String doctorImNo;
    private String introduction;
    private String name;
    private String title;
    private String hospitalName;
    private String speciality;
    private String hospitalId;
    /**
     * Boxed, so a missing value stays null until initOpen.
     */
    private Boolean isOpenTuwen;
    private Boolean isOpenPersonal;
    /**
     * Null until setService is called; neither constructor sets it.
     */
    private List<Service> service;

    public Doctor() {
    }

    /**
     * Takes every field except the service list, in the order of the stored fields.
     */
    public Doctor(long id, String doctorImNo, String introduction, String name, String title, String hospitalName, String speciality, String hospitalId, Boolean isOpenTuwen, Boolean isOpenPersonal) {
        this.id = id;
        this.doctorImNo = doctorImNo;
        this.introduction = introduction;
        this.name = name;
        this.title = title;
        this.hospitalName = hospitalName;
        this.speciality = speciality;
        this.hospitalId = hospitalId;
        this.isOpenTuwen = isOpenTuwen;
        this.isOpenPersonal = isOpenPersonal;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDoctorImNo() {
        return doctorImNo;
    }

    public void setDoctorImNo(String doctorImNo) {
        this.doctorImNo = doctorImNo;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public Boolean getIsOpenTuwen() {
        return isOpenTuwen;
    }

    public void setIsOpenTuwen(Boolean isOpenTuwen) {
        this.isOpenTuwen = isOpenTuwen;
    }

    public Boolean getIsOpenPersonal() {
        return isOpenPersonal;
    }

    public void setIsOpenPersonal(Boolean isOpenPersonal) {
        this.isOpenPersonal = isOpenPersonal;
    }

    public List<Service> getService() {
        return service;
    }

    public void setService(List<Service> service) {
        this.service = service;
    }

    /**
     * A flag that no service set stays null; it becomes false so the screens can unbox it.
     */
    public void initOpen() {
        // Each flag is checked on its own, so a flag already true or false keeps its value; for
        // example isOpenTuwen true and isOpenPersonal null become true and false.
        if (isOpenTuwen == null) {
            isOpenTuwen = false;
        }
        if (isOpenPersonal == null) {
            isOpenPersonal = false;
        }
    }

    @Override
    public String toString() {
        // fastjson builds the text from the getters, so the service list and both flags appear;
        // null fields are left out under its default settings.
        return JSON.toJSONString(this);
    }

}
