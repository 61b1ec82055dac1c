/*
 * Holds one list row of five Strings, id, l_name, l_pic, l_danjia and l_yj, each behind a getter
 * and setter without checks.
 */
package com.example.sanqing.model;

/**
 * Goods list row; id is a String, read back with getStringExtra.
 */
public final class MainHotListModel {
    /**
     * Because id is a String, putting it into an Intent picks the String overload of putExtra.
     * getIntExtra on that key would find no int and return its default.
     */
    private String id;
    private String l_name;
    private String l_pic;
    private String l_danjia;
    private String l_yj;

    public final String getId() {
        return this.id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getL_name() {
        return this.l_name;
    }

    public final void setL_name(String l_name) {
        this.l_name = l_name;
    }

    public final String getL_pic() {
        return this.l_pic;
    }

    public final void setL_pic(String l_pic) {
        this.l_pic = l_pic;
    }

    public final String getL_danjia() {
        return this.l_danjia;
    }

    public final void setL_danjia(String l_danjia) {
        this.l_danjia = l_danjia;
    }

    public final String getL_yj() {
        return this.l_yj;
    }

    public final void setL_yj(String l_yj) {
        this.l_yj = l_yj;
    }
}
