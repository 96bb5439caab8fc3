package com.jallara.bean;

/**
 * A department of the hospital. Registered in DaoSession with DeptDao.
 */
public class Dept {

    private long id;
    private String name;

    public Dept() {
    }

    public Dept(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
