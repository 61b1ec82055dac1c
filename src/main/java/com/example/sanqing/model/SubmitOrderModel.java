/*
 * Mutable holder of three String values and one int, set and read through final accessors with no
 * checks.
 */
package com.example.sanqing.model;

public final class SubmitOrderModel {
    private String expire_time;
    private String l_name;
    private String o_id;
    /**
     * p_id is a primitive int, so it reads 0 rather than null when never set, and a caller cannot
     * tell an unset value from a real 0.
     */
    private int p_id;

    public final String getExpire_time() {
        return this.expire_time;
    }

    public final String getL_name() {
        return this.l_name;
    }

    public final String getO_id() {
        return this.o_id;
    }

    public final int getP_id() {
        return this.p_id;
    }

    public final void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public final void setL_name(String l_name) {
        this.l_name = l_name;
    }

    public final void setO_id(String o_id) {
        this.o_id = o_id;
    }

    public final void setP_id(int p_id) {
        this.p_id = p_id;
    }
}
