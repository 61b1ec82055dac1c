/*
 * Plain mutable holder for four values of one area record, read and set through final accessors
 * with no checks.
 */
package com.example.sanqing.model;

public final class Province {
    private String areaid;
    private String areaname;
    /**
     * grade is a boxed Integer, unlike the String fields, so it can be null; unboxing a null
     * grade, as in int g = getGrade(), throws NullPointerException.
     */
    private Integer grade;
    private String upid;

    public final String getAreaid() {
        return this.areaid;
    }

    public final String getAreaname() {
        return this.areaname;
    }

    public final Integer getGrade() {
        return this.grade;
    }

    public final String getUpid() {
        return this.upid;
    }

    public final void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public final void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public final void setGrade(Integer grade) {
        this.grade = grade;
    }

    public final void setUpid(String upid) {
        this.upid = upid;
    }
}
