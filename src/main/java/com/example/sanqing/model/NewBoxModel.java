/*
 * Holds the three strings r_pic, r_name and r_id, with plain getters and setters, and returns each
 * exactly as stored. It has the same fields as OpenBoxModel but is a separate type and is not
 * Serializable.
 */
package com.example.sanqing.model;

public final class NewBoxModel {
private String r_pic;
private String r_name;
private String r_id;

    public final String getR_pic() {
        return this.r_pic;
    }

    public final void setR_pic(String r_pic) {
        this.r_pic = r_pic;
    }

    public final String getR_name() {
        return this.r_name;
    }

    public final void setR_name(String r_name) {
        this.r_name = r_name;
    }

    public final String getR_id() {
        return this.r_id;
    }

    public final void setR_id(String r_id) {
        this.r_id = r_id;
    }
}
