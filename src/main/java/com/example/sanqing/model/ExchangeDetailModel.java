/*
 * Describes one exchange product: thirteen scalar fields, a tag list and a list of nested material
 * rows, read back exactly as stored. Every String and list starts as null, while the primitive
 * stock cannot be null, so a reader cannot tell an absent stock from a real 0. Each LMaterialBean
 * row pairs a name and picture String with two int counts that behave the same way. Lists are held
 * by reference and are never copied.
 */
package com.example.sanqing.model;

import java.util.List;

/**
 * Exchange product detail parsed by Gson; stock is a primitive int, so a missing value reads as 0.
 */
public final class ExchangeDetailModel {
    private String id;
    private String display_type;
    private String show_url;
    /**
     * Null, not empty, when no tags were given, so a caller iterating it needs a null check first.
     */
    private List<String> l_tag;
    private String is_complete;
    private int stock;
    private String l_name;
    private String cateID;
    private String e_num;
    private String issuer;
    private String startTime;
    private String endTime;
    private String pro_des;
    private String l_text;
    /**
     * The same reference is stored and returned, so edits made through getL_material show up in
     * this model.
     */
    private List<LMaterialBean> l_material;

    public final String getId() {
        return this.id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getDisplay_type() {
        return this.display_type;
    }

    public final void setDisplay_type(String display_type) {
        this.display_type = display_type;
    }

    public final String getShow_url() {
        return this.show_url;
    }

    public final void setShow_url(String show_url) {
        this.show_url = show_url;
    }

    public final List<String> getL_tag() {
        return this.l_tag;
    }

    public final void setL_tag(List<String> l_tag) {
        this.l_tag = l_tag;
    }

    /**
     * This getter is named after the field itself, is_complete(), rather than getIs_complete(),
     * while the setter keeps the set prefix. Code that looks up a getIs_complete method finds
     * nothing.
     */
    public final String is_complete() {
        return this.is_complete;
    }

    public final void setIs_complete(String is_complete) {
        this.is_complete = is_complete;
    }

    /**
     * Returns the stored int directly. There is no range check, so a negative value set earlier
     * comes back unchanged.
     */
    public final int getStock() {
        return this.stock;
    }

    public final void setStock(int stock) {
        this.stock = stock;
    }

    public final String getL_name() {
        return this.l_name;
    }

    public final void setL_name(String l_name) {
        this.l_name = l_name;
    }

    public final String getCateID() {
        return this.cateID;
    }

    public final void setCateID(String cateID) {
        this.cateID = cateID;
    }

    public final String getE_num() {
        return this.e_num;
    }

    public final void setE_num(String e_num) {
        this.e_num = e_num;
    }

    public final String getIssuer() {
        return this.issuer;
    }

    public final void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public final String getStartTime() {
        return this.startTime;
    }

    public final void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public final String getEndTime() {
        return this.endTime;
    }

    public final void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public final String getPro_des() {
        return this.pro_des;
    }

    public final void setPro_des(String pro_des) {
        this.pro_des = pro_des;
    }

    public final String getL_text() {
        return this.l_text;
    }

    public final void setL_text(String l_text) {
        this.l_text = l_text;
    }

    public final List<LMaterialBean> getL_material() {
        return this.l_material;
    }

    public final void setL_material(List<LMaterialBean> l_material) {
        this.l_material = l_material;
    }

    /**
     * Material row; nums and pross_num are ints compared as counts.
     */
    public static final class LMaterialBean {
        private String l_name;
        private String l_pic1;
        /**
         * Nothing here ties the two counts together. For example, nums 3 with pross_num 5 is
         * stored exactly as given.
         */
        private int nums;
        private int pross_num;

        public final String getL_name() {
            return this.l_name;
        }

        public final void setL_name(String l_name) {
            this.l_name = l_name;
        }

        public final String getL_pic1() {
            return this.l_pic1;
        }

        public final void setL_pic1(String l_pic1) {
            this.l_pic1 = l_pic1;
        }

        public final int getNums() {
            return this.nums;
        }

        public final void setNums(int nums) {
            this.nums = nums;
        }

        public final int getPross_num() {
            return this.pross_num;
        }

        public final void setPross_num(int pross_num) {
            this.pross_num = pross_num;
        }
    }
}
