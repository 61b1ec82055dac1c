/*
 * Mutable, serializable holder for six String values, each passed through its accessor unchanged;
 * is_frozen is text, not a boolean.
 */
package com.example.sanqing.model;

import java.io.Serializable;

public final class BlindBoxModel implements Serializable {

    private String b_id;
    private String create_time;
    private String frozen_desc;
    private String is_frozen;
    private String l_pic1;
    private String source_name;

    public final String getB_id() {
        return b_id;
    }

    public final String getCreate_time() {
        return create_time;
    }

    public final String getFrozen_desc() {
        return frozen_desc;
    }

    public final String getL_pic1() {
        return l_pic1;
    }

    public final String getSource_name() {
        return source_name;
    }

    /**
     * The accessors for is_frozen are named is_frozen and set_frozen rather than get and set
     * forms, so tools that pair methods to properties by name will not link them to this field,
     * and a String-returning is-method is not a JavaBeans getter.
     */
    public final String is_frozen() {
        return is_frozen;
    }

    public final void setB_id(String b_id) {
        this.b_id = b_id;
    }

    public final void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public final void setFrozen_desc(String frozen_desc) {
        this.frozen_desc = frozen_desc;
    }

    public final void setL_pic1(String l_pic1) {
        this.l_pic1 = l_pic1;
    }

    public final void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public final void set_frozen(String is_frozen) {
        this.is_frozen = is_frozen;
    }
}
