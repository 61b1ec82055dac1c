/*
 * Serializable bean holding eight String values for one record, each set and read through a final
 * accessor with no checks or defaults; every value is null until its setter runs.
 */
package com.example.sanqing.model;

import java.io.Serializable;

public final class RealCardModel implements Serializable {
    private String begin_time;
    private String is_exchange;
    private String l_name;
    private String note;
    private String p_id;
    private String v_id;
    private String v_name;
    private String v_pic;

    public final String getBegin_time() {
        return this.begin_time;
    }

    public final String getL_name() {
        return this.l_name;
    }

    public final String getNote() {
        return this.note;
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

    public final String getV_pic() {
        return this.v_pic;
    }

    /**
     * The accessors for is_exchange break the getX/setX pattern of the other members: the reader
     * is is_exchange() and the writer is set_exchange(String), so callers must use these exact
     * names, and code that finds accessors by the getX/setX pattern will not find them. The value
     * is a String, not a boolean, so a caller compares its text rather than testing it directly.
     */
    public final String is_exchange() {
        return this.is_exchange;
    }

    public final void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public final void setL_name(String l_name) {
        this.l_name = l_name;
    }

    public final void setNote(String note) {
        this.note = note;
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

    public final void setV_pic(String v_pic) {
        this.v_pic = v_pic;
    }

    public final void set_exchange(String is_exchange) {
        this.is_exchange = is_exchange;
    }
}
