/*
 * Holds one detail record as a mutable bean: a flat set of String values, two List<String> values
 * and a list of nested LGroupBean rows, each read and written only through its own final getter
 * and setter. Nothing is computed, checked or defaulted, so every field stays null until its
 * setter is called, and a setter may store null again. The class and its nested type both
 * implement Serializable, so an instance and its lists can go through Java serialization as long
 * as the list implementations and their contents are serializable.
 */
package com.example.sanqing.model;

import java.io.Serializable;
import java.util.List;

/**
 * Declared final with final accessors, so no subclass can override a getter or setter; no
 * constructor is declared, so the implicit public no-argument one is the only way to create an
 * instance, and every value then arrives through a setter.
 */
public final class PinShopDetailModel implements Serializable {
    private String buyNote;
    private String e_num;
    private String gid;
    private String groupNums;
    private String group_price;
    private String id;
    private String l_danjia;
    /**
     * Holds rows of LGroupBean and is null until setL_group is called, so code that iterates it
     * must check for null first.
     */
    private List<LGroupBean> l_group;
    private String l_key;
    private String l_name;
    /**
     * l_pic and userIngImgs are both lists of Strings and, like every other field here, start as
     * null rather than as empty lists.
     */
    private List<String> l_pic;
    private String l_text;
    private String l_yf;
    private String l_yj;
    private String nums_winner;
    private String pro_des;
    private String prodList;
    private String request;
    private String reward;
    private String reward_owner;
    private String sales;
    private String type;
    /**
     * userIngCount is a String kept apart from userIngImgs; nothing in this class keeps it equal
     * to the list's size, so the count and the list can disagree.
     */
    private String userIngCount;
    private List<String> userIngImgs;
    private String winning_nums;

    public final String getBuyNote() {
        return this.buyNote;
    }

    public final String getE_num() {
        return this.e_num;
    }

    public final String getGid() {
        return this.gid;
    }

    public final String getGroupNums() {
        return this.groupNums;
    }

    public final String getGroup_price() {
        return this.group_price;
    }

    public final String getId() {
        return this.id;
    }

    public final String getL_danjia() {
        return this.l_danjia;
    }

    /**
     * Returns the stored list itself, not a copy, so any change a caller makes through it shows up
     * in this object.
     */
    public final List<LGroupBean> getL_group() {
        return this.l_group;
    }

    public final String getL_key() {
        return this.l_key;
    }

    public final String getL_name() {
        return this.l_name;
    }

    public final List<String> getL_pic() {
        return this.l_pic;
    }

    public final String getL_text() {
        return this.l_text;
    }

    public final String getL_yf() {
        return this.l_yf;
    }

    public final String getL_yj() {
        return this.l_yj;
    }

    public final String getNums_winner() {
        return this.nums_winner;
    }

    public final String getPro_des() {
        return this.pro_des;
    }

    public final String getProdList() {
        return this.prodList;
    }

    public final String getRequest() {
        return this.request;
    }

    public final String getReward() {
        return this.reward;
    }

    public final String getReward_owner() {
        return this.reward_owner;
    }

    public final String getSales() {
        return this.sales;
    }

    public final String getType() {
        return this.type;
    }

    public final String getUserIngCount() {
        return this.userIngCount;
    }

    public final List<String> getUserIngImgs() {
        return this.userIngImgs;
    }

    public final String getWinning_nums() {
        return this.winning_nums;
    }

    public final void setBuyNote(String buyNote) {
        this.buyNote = buyNote;
    }

    public final void setE_num(String e_num) {
        this.e_num = e_num;
    }

    public final void setGid(String gid) {
        this.gid = gid;
    }

    public final void setGroupNums(String groupNums) {
        this.groupNums = groupNums;
    }

    public final void setGroup_price(String group_price) {
        this.group_price = group_price;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setL_danjia(String l_danjia) {
        this.l_danjia = l_danjia;
    }

    /**
     * Stores the given list reference as is and accepts null; later changes the caller makes to
     * that same list are visible through getL_group.
     */
    public final void setL_group(List<LGroupBean> l_group) {
        this.l_group = l_group;
    }

    public final void setL_key(String l_key) {
        this.l_key = l_key;
    }

    public final void setL_name(String l_name) {
        this.l_name = l_name;
    }

    /**
     * Keeps the caller's list reference without copying it, the same way setL_group and
     * setUserIngImgs do.
     */
    public final void setL_pic(List<String> l_pic) {
        this.l_pic = l_pic;
    }

    public final void setL_text(String l_text) {
        this.l_text = l_text;
    }

    public final void setL_yf(String l_yf) {
        this.l_yf = l_yf;
    }

    public final void setL_yj(String l_yj) {
        this.l_yj = l_yj;
    }

    public final void setNums_winner(String nums_winner) {
        this.nums_winner = nums_winner;
    }

    public final void setPro_des(String pro_des) {
        this.pro_des = pro_des;
    }

    public final void setProdList(String prodList) {
        this.prodList = prodList;
    }

    public final void setRequest(String request) {
        this.request = request;
    }

    public final void setReward(String reward) {
        this.reward = reward;
    }

    public final void setReward_owner(String reward_owner) {
        this.reward_owner = reward_owner;
    }

    public final void setSales(String sales) {
        this.sales = sales;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setUserIngCount(String userIngCount) {
        this.userIngCount = userIngCount;
    }

    public final void setUserIngImgs(List<String> userIngImgs) {
        this.userIngImgs = userIngImgs;
    }

    public final void setWinning_nums(String winning_nums) {
        this.winning_nums = winning_nums;
    }

    /**
     * Row type for l_group. Being static, it holds no reference to an enclosing PinShopDetailModel
     * and can be created on its own. It implements Serializable because serializing the outer
     * object also serializes each element of l_group, and a non-serializable element would make
     * that throw NotSerializableException.
     */
    public static final class LGroupBean implements Serializable {
        private String gid;
        /**
         * nums_left is held as a String, so any arithmetic or comparison on it needs parsing by
         * the caller, and null or non-numeric text is not rejected here.
         */
        private String nums_left;
        private String u_headimgurl;
        private String u_id;
        private String u_name;

        public final String getGid() {
            return this.gid;
        }

        public final String getNums_left() {
            return this.nums_left;
        }

        public final String getU_headimgurl() {
            return this.u_headimgurl;
        }

        public final String getU_id() {
            return this.u_id;
        }

        public final String getU_name() {
            return this.u_name;
        }

        public final void setGid(String gid) {
            this.gid = gid;
        }

        public final void setNums_left(String nums_left) {
            this.nums_left = nums_left;
        }

        public final void setU_headimgurl(String u_headimgurl) {
            this.u_headimgurl = u_headimgurl;
        }

        public final void setU_id(String u_id) {
            this.u_id = u_id;
        }

        public final void setU_name(String u_name) {
            this.u_name = u_name;
        }
    }
}
