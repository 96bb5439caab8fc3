/*
 * Holds one patient record stored by PatientDao; it can go through Java serialization, and
 * toString gives its JSON form through fastjson.
 */
package com.jallara.bean;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * A patient of the account. Registered in DaoSession with PatientDao. sex is a SexType name.
 */
public class Patient implements Serializable {

    /**
     * A fixed value, so serialized forms stay readable after changes to the class that Java
     * serialization counts as compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primitive key, 0 until set or loaded; every other field is boxed or a reference and may be
     * null.
     */
    private long id;
    private Long accountId;
    private String name;
    private String sex;
    private Integer age;
    private String mobile;

    public Patient() {
    }

    public Patient(long id, Long accountId, String name, String sex, Integer age, String mobile) {
        this.id = id;
        this.accountId = accountId;
        this.name = name;
        this.sex = sex;
        this.age = age;
        this.mobile = mobile;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String toString() {
        // fastjson reads the getters, so every field appears, and null ones are left out under its
        // default settings.
        return JSON.toJSONString(this);
    }

}
