/*
 * Holds one ACCOUNT row: the numeric id, stored as the _id primary key, and the IM user name and
 * password. AccountDao builds instances through the three-argument constructor or refills them
 * through the setters, and it writes the row id back into id after an insert.
 */
package com.jallara.bean;

/**
 * The signed-in account and its chat login. Registered in DaoSession with AccountDao.
 */
public class Account {

    private long id;
    private String imUserName;
    private String imPassword;

    public Account() {
    }

    public Account(long id, String imUserName, String imPassword) {
        this.id = id;
        this.imUserName = imUserName;
        this.imPassword = imPassword;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImUserName() {
        return imUserName;
    }

    public void setImUserName(String imUserName) {
        this.imUserName = imUserName;
    }

    public String getImPassword() {
        return imPassword;
    }

    public void setImPassword(String imPassword) {
        this.imPassword = imPassword;
    }

}
