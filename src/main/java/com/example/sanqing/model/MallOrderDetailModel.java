/*
 * Holds the detail of one consignment order: order number and status, name, price, fee, expiry and
 * confirm times, status label, image url, an int order type and a list of tag strings. The
 * accessors only read and write fields, with no conversion or defaults beyond Java's own.
 */
package com.example.sanqing.model;

import java.util.List;

/**
 * Consignment order detail; amount is a String (the "price" extra), order_type an int.
 */
public final class MallOrderDetailModel {
    private String o_dh;
    private String o_zt;
    private String name;
    /**
     * Kept as text, so a value such as "12.50" passes through unchanged with no rounding.
     */
    private String amount;
    private String fee;
    private String expire_time;
    private String confirm_time;
    private String zt_name;
    private String url;
    /**
     * A primitive int, so if it is never set it reads 0, and that cannot be told apart from a real
     * 0.
     */
    private int order_type;
    /**
     * Stays null, not empty, when it is never set, so a caller that loops over the tags must check
     * for null first.
     */
    private List<String> l_tag;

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

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getAmount() {
        return this.amount;
    }

    public final void setAmount(String amount) {
        this.amount = amount;
    }

    public final String getFee() {
        return this.fee;
    }

    public final void setFee(String fee) {
        this.fee = fee;
    }

    public final String getExpire_time() {
        return this.expire_time;
    }

    public final void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public final String getConfirm_time() {
        return this.confirm_time;
    }

    public final void setConfirm_time(String confirm_time) {
        this.confirm_time = confirm_time;
    }

    public final String getZt_name() {
        return this.zt_name;
    }

    public final void setZt_name(String zt_name) {
        this.zt_name = zt_name;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final int getOrder_type() {
        return this.order_type;
    }

    public final void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public final List<String> getL_tag() {
        return this.l_tag;
    }

    public final void setL_tag(List<String> l_tag) {
        this.l_tag = l_tag;
    }
}
