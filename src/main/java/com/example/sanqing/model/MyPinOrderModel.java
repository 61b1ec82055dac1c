/*
 * Holds one entry of an order list as plain strings, plus a list of nested UserOrderBean rows that
 * each carry their own product strings. Every accessor reads or writes one field directly, and
 * nothing is parsed, checked or derived. Number-like values such as total_pay or numsAll therefore
 * stay text, and callers convert them. Every field is null until its setter runs. getUser_order
 * returns the stored list itself, so changes made through it are seen by every holder of this
 * object.
 */
package com.example.sanqing.model;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class MyPinOrderModel {
    private String gid;
    private String g_zt;
    private String title;
    private String start_date;
    /**
     * total_pay is kept as a string, and nothing here does arithmetic on it. A value such as
     * "12.50" must be parsed by the caller, and a null or non-numeric value passes through
     * unchanged.
     */
    private String total_pay;
    private String refund_flag;

    public final String getRefund_flag() {
        return this.refund_flag;
    }

    public final void setRefund_flag(String refund_flag) {
        this.refund_flag = refund_flag;
    }

    public final String getGid() {
        return this.gid;
    }

    public final void setGid(String gid) {
        this.gid = gid;
    }

    public final String getG_zt() {
        return this.g_zt;
    }

    public final void setG_zt(String g_zt) {
        this.g_zt = g_zt;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getStart_date() {
        return this.start_date;
    }

    public final void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public final String getTotal_pay() {
        return this.total_pay;
    }

    public final void setTotal_pay(String total_pay) {
        this.total_pay = total_pay;
    }

    /**
     * Row type for the list returned by getUser_order. It is a separate class from
     * PinOrderDetailModel.UserOrderBean even though the fields match, so a list of one cannot be
     * passed to the other model's setter.
     */
    public static final class UserOrderBean {
        private String id;
        private String p_id;

        /**
         * prod_mony is stored as text with no parsing, like the outer model's values.
         */
        private String prod_mony;
        private String prod_name;
        private String prod_numb;
        private String prod_pic;
        /**
         * prod_picNew is kept alongside prod_pic, and the two are independent: neither setter
         * touches the other field.
         */
        private String prod_picNew;



        public final String getId() {
            return this.id;
        }

        public final void setId(String id) {
            this.id = id;
        }

        public final String getP_id() {
            return this.p_id;
        }

        public final void setP_id(String p_id) {
            this.p_id = p_id;
        }


        public final String getProd_mony() {
            return this.prod_mony;
        }

        public final void setProd_mony(String prod_mony) {
            this.prod_mony = prod_mony;
        }

        public final String getProd_name() {
            return this.prod_name;
        }

        public final void setProd_name(String prod_name) {
            this.prod_name = prod_name;
        }

        public final String getProd_numb() {
            return this.prod_numb;
        }

        public final void setProd_numb(String prod_numb) {
            this.prod_numb = prod_numb;
        }

        public final String getProd_pic() {
            return this.prod_pic;
        }

        public final void setProd_pic(String prod_pic) {
            this.prod_pic = prod_pic;
        }

        public final String getProd_picNew() {
            return this.prod_picNew;
        }

        public final void setProd_picNew(String prod_picNew) {
            this.prod_picNew = prod_picNew;
        }
    }
    @Nullable
    private String reward;

    /**
     * numsAll and numsNow are both strings, so comparing them (for example 3 of 5) needs parsing
     * by the caller. Nothing here checks numsNow against numsAll.
     */
    private String numsAll;

    private String  numsNow;
    private String o_zt;
    private String o_dh;
    private String is_sale;

    private String   flag_winner;

    private String  flag_reminder;
/**
 * playId may stay null. getPlayId returns it as is, with no default substituted.
 */
@Nullable
    private String playId;

    public final String getPlayId() {
        return this.playId;
    }

    public final void setPlayId(String playId) {
        this.playId = playId;
    }

    public final String getNumsAll() {
        return this.numsAll;
    }


    public final void setNumsAll(String numsAll) {
        this.numsAll = numsAll;
    }

    public final String getO_zt() {
        return this.o_zt;
    }


    public final void setO_zt(String o_zt) {
        this.o_zt = o_zt;
    }

    public final String getO_dh() {
        return this.o_dh;
    }

    public final void setO_dh(String o_dh) {
        this.o_dh = o_dh;
    }


    public final String getNumsNow() {
        return this.numsNow;
    }

    public final void setNumsNow(String numsNow) {
        this.numsNow = numsNow;
    }

    @Nullable
    public final  String  getFlag_reminder() {
        return flag_reminder;
    }

    public final void setFlag_reminder(@Nullable String flag_reminder) {

        this.flag_reminder = flag_reminder;
    }

    @Nullable
    public final String getFlag_winner() {
        return this.flag_winner;
    }

    public final void setFlag_winner(@Nullable String flag_winner) {
        this.flag_winner = flag_winner;
    }

    /**
     * Returns the stored list reference, not a copy, and returns null until setUser_order is
     * called.
     */
    public final List<UserOrderBean> getUser_order() {
        return this.user_order;
    }

    public final void setUser_order(List<UserOrderBean> user_order) {
        this.user_order = user_order;
    }

    /**
     * The is_sale field is read through is_sale() and written through set_sale(), not through a
     * getIs_sale/setIs_sale pair, so callers must use these exact names.
     */
    public final String is_sale() {
        return this.is_sale;
    }

    public final void set_sale(String is_sale) {
        this.is_sale = is_sale;
    }

    public final String getReward() {
        return this.reward;
    }

    public final void setReward(String reward) {
        this.reward = reward;
    }

    /**
     * This field is declared after its accessors. Java lets methods use a field declared later in
     * the class, so the position has no effect.
     */
    private  List<UserOrderBean> user_order;

}
