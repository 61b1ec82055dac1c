/*
 * Mutable, serializable holder for five String values with one getter and setter each; setters
 * store whatever they receive, null included, and getters return it unchanged.
 */
package com.example.sanqing.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the field list changes the derived one and breaks
 * reading of instances serialized earlier.
 */
public final class AirdropDecordModel implements Serializable {

    private String air_name;
    private String air_pic;
    private String createdate;
    private String id;
    private String remark;

    public final String getAir_name() {
        return air_name;
    }

    public final String getAir_pic() {
        return air_pic;
    }

    public final String getCreatedate() {
        return createdate;
    }

    public final String getId() {
        return id;
    }

    public final String getRemark() {
        return remark;
    }

    public final void setAir_name(String air_name) {
        this.air_name = air_name;
    }

    public final void setAir_pic(String air_pic) {
        this.air_pic = air_pic;
    }

    public final void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }
}
