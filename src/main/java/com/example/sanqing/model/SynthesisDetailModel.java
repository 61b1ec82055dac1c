/*
 * Mutable detail record holding thirteen String values and a list of LMaterialBean rows, each
 * reached through a final accessor with nothing computed or checked. SynthesisModel carries a
 * subset of the same field names, but unlike it, neither this class nor its nested type implements
 * Serializable, so an instance cannot go through Java serialization as is. The list is stored and
 * returned by reference, so a caller that changes it changes this object.
 */
package com.example.sanqing.model;

import java.util.List;

public final class SynthesisDetailModel {
    private String display_type;
    private String e_num;
    private String id;
    /**
     * is_complete is a String, and its accessors is_complete() and set_complete(String) break the
     * getX/setX pattern of the rest, so callers must use those exact names and compare the text
     * rather than test a boolean.
     */
    private String is_complete;
    private List<LMaterialBean> l_material;
    private String l_name;
    private String l_pic1;
    private String l_text;
    private String pro_des;
    private String show_url;
    private String state;
    private String stock;
    /**
     * synt_startTime and synt_endTime are Strings; nothing here parses them or checks that the
     * start comes before the end.
     */
    private String synt_endTime;
    private String synt_startTime;

    public final String getDisplay_type() {
        return this.display_type;
    }

    public final String getE_num() {
        return this.e_num;
    }

    public final String getId() {
        return this.id;
    }

    /**
     * Returns the stored list itself, not a copy, and returns null until setL_material has been
     * called.
     */
    public final List<LMaterialBean> getL_material() {
        return this.l_material;
    }

    public final String getL_name() {
        return this.l_name;
    }

    public final String getL_pic1() {
        return this.l_pic1;
    }

    public final String getL_text() {
        return this.l_text;
    }

    public final String getPro_des() {
        return this.pro_des;
    }

    public final String getShow_url() {
        return this.show_url;
    }

    public final String getState() {
        return this.state;
    }

    public final String getStock() {
        return this.stock;
    }

    public final String getSynt_endTime() {
        return this.synt_endTime;
    }

    public final String getSynt_startTime() {
        return this.synt_startTime;
    }

    public final String is_complete() {
        return this.is_complete;
    }

    public final void setDisplay_type(String display_type) {
        this.display_type = display_type;
    }

    public final void setE_num(String e_num) {
        this.e_num = e_num;
    }

    public final void setId(String id) {
        this.id = id;
    }

    /**
     * Keeps the given list reference without copying and accepts null, so later changes to the
     * caller's list show through getL_material.
     */
    public final void setL_material(List<LMaterialBean> l_material) {
        this.l_material = l_material;
    }

    public final void setL_name(String l_name) {
        this.l_name = l_name;
    }

    public final void setL_pic1(String l_pic1) {
        this.l_pic1 = l_pic1;
    }

    public final void setL_text(String l_text) {
        this.l_text = l_text;
    }

    public final void setPro_des(String pro_des) {
        this.pro_des = pro_des;
    }

    public final void setShow_url(String show_url) {
        this.show_url = show_url;
    }

    public final void setState(String state) {
        this.state = state;
    }

    public final void setStock(String stock) {
        this.stock = stock;
    }

    public final void setSynt_endTime(String synt_endTime) {
        this.synt_endTime = synt_endTime;
    }

    public final void setSynt_startTime(String synt_startTime) {
        this.synt_startTime = synt_startTime;
    }

    public final void set_complete(String is_complete) {
        this.is_complete = is_complete;
    }

    /**
     * Static row type for l_material, so it can be created without an enclosing
     * SynthesisDetailModel. Its numeric fields are primitive ints that read 0 until set, while its
     * two text fields read null.
     */
    public static final class LMaterialBean {
        private int id;
        private String l_name;
        private String l_pic1;
        /**
         * nums and pross_num are separate ints with no relation enforced here; a row may hold nums
         * 3 and pross_num 5, and neither setter caps one by the other.
         */
        private int nums;
        private int p_id;
        /**
         * p_id and prod_id are both ints kept apart; neither setter copies into or checks the
         * other.
         */
        private int prod_id;
        private int pross_num;

        public final int getId() {
            return this.id;
        }

        public final String getL_name() {
            return this.l_name;
        }

        public final String getL_pic1() {
            return this.l_pic1;
        }

        public final int getNums() {
            return this.nums;
        }

        public final int getP_id() {
            return this.p_id;
        }

        public final int getProd_id() {
            return this.prod_id;
        }

        public final int getPross_num() {
            return this.pross_num;
        }

        public final void setId(int id) {
            this.id = id;
        }

        public final void setL_name(String l_name) {
            this.l_name = l_name;
        }

        public final void setL_pic1(String l_pic1) {
            this.l_pic1 = l_pic1;
        }

        public final void setNums(int nums) {
            this.nums = nums;
        }

        public final void setP_id(int p_id) {
            this.p_id = p_id;
        }

        public final void setProd_id(int prod_id) {
            this.prod_id = prod_id;
        }

        public final void setPross_num(int pross_num) {
            this.pross_num = pross_num;
        }
    }
}
