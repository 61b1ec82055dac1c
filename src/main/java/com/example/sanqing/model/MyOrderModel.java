/*
 * Holds one goods order for the order list: order id and number, status, title, product name,
 * price and picture, create, start and expiry dates, an int category, a voucher string and a list
 * of tags. fastjson is known to fill objects through their public setters, so each setter name
 * decides which key lands in which field. Apart from the category, every value is stored as the
 * string that was parsed.
 */
package com.example.sanqing.model;

import java.util.List;

/**
 * Goods order parsed by fastjson; cateID is an int compared with 1.
 */
public final class MyOrderModel {
    private String o_id;
    private String o_dh;
    private String o_zt;
    private String title;
    private String prod_name;
    /**
     * The price is a string, so it must be parsed before any arithmetic on it.
     */
    private String prod_money;
    private String prod_pic;
    private String create_date;
    private String start_date;
    /**
     * Only a "yyyy-MM-dd HH:mm:ss" value converts through TimeUtils.toMillis. Anything else gives
     * 0 there.
     */
    private String expire_time;
    /**
     * If it is never set it stays 0, and 0 is not equal to 1, so such an order takes the other
     * branch of that comparison.
     */
    private int cateID;
    private String is_vouc;
    /**
     * Stays null when it is never set, so callers must handle null as well as an empty list.
     */
    private List<String> l_tag;

    public final String getO_id() {
        return this.o_id;
    }

    public final void setO_id(String o_id) {
        this.o_id = o_id;
    }

    public final String getO_dh() {
        return this.o_dh;
    }

    public final void setO_dh(String o_dh) {
        this.o_dh = o_dh;
    }

    public final String getO_zt() {
        return this.o_zt;
    }

    public final void setO_zt(String o_zt) {
        this.o_zt = o_zt;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getProd_name() {
        return this.prod_name;
    }

    public final void setProd_name(String prod_name) {
        this.prod_name = prod_name;
    }

    public final String getProd_money() {
        return this.prod_money;
    }

    public final void setProd_money(String prod_money) {
        this.prod_money = prod_money;
    }

    public final String getProd_pic() {
        return this.prod_pic;
    }

    public final void setProd_pic(String prod_pic) {
        this.prod_pic = prod_pic;
    }

    public final String getCreate_date() {
        return this.create_date;
    }

    public final void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public final String getStart_date() {
        return this.start_date;
    }

    public final void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public final String getExpire_time() {
        return this.expire_time;
    }

    public final void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public final int getCateID() {
        return this.cateID;
    }

    public final void setCateID(int cateID) {
        this.cateID = cateID;
    }

    public final String is_vouc() {
        return this.is_vouc;
    }

    public final void setIs_vouc(String is_vouc) {
        this.is_vouc = is_vouc;
    }

    public final List<String> getL_tag() {
        return this.l_tag;
    }

    public final void setL_tag(List<String> l_tag) {
        this.l_tag = l_tag;
    }
}
