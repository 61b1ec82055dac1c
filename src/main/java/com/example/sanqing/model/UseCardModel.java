/*
 * Serializable holder of seven String values for one record, with final accessors and no checks;
 * each value is null until set.
 */
package com.example.sanqing.model;

import java.io.Serializable;

public final class UseCardModel implements Serializable {
    /**
     * end_time is stored as text with no parsing, so any time comparison has to parse it outside
     * this class.
     */
    private String end_time;
    /**
     * is_frozen is a String, not a boolean, and its accessors is_frozen() and set_frozen(String)
     * do not follow the getX/setX names used by the other members, so callers must use exactly
     * those names, and code that finds accessors by the getX/setX pattern will not find them.
     */
    private String is_frozen;
    private String l_name;
    private String p_id;
    private String v_id;
    private String v_name;
    private String v_type;

    public final String getEnd_time() {
        return this.end_time;
    }

    public final String getL_name() {
        return this.l_name;
    }

    public final String getP_id() {
        return this.p_id;
    }

    public final String getV_id() {
        return this.v_id;
    }

    public final String getV_name() {
        return this.v_name;
    }

    public final String getV_type() {
        return this.v_type;
    }

    public final String is_frozen() {
        return this.is_frozen;
    }

    public final void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public final void setL_name(String l_name) {
        this.l_name = l_name;
    }

    public final void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public final void setV_id(String v_id) {
        this.v_id = v_id;
    }

    public final void setV_name(String v_name) {
        this.v_name = v_name;
    }

    public final void setV_type(String v_type) {
        this.v_type = v_type;
    }

    public final void set_frozen(String is_frozen) {
        this.is_frozen = is_frozen;
    }
}
