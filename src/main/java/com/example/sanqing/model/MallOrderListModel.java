/*
 * Holds one row of a consignment order list, shared by the buyer and seller views: order number,
 * status code and label, name, trade time, price, code, image url and expiry. Every value is a
 * string, read and written as is.
 */
package com.example.sanqing.model;

/**
 * Consignment order row (buyer or seller side).
 */
public final class MallOrderListModel {
    private String o_dh;
    private String o_zt;
    private String name;
    private String zt_name;
    private String trade_time;
    private String amount;
    private String code;
    private String url;
    /**
     * If it is in the "yyyy-MM-dd HH:mm:ss" form, TimeUtils.toMillis turns it into milliseconds.
     * Any other form makes that return 0.
     */
    private String expire_time;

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

    public final String getZt_name() {
        return this.zt_name;
    }

    public final void setZt_name(String zt_name) {
        this.zt_name = zt_name;
    }

    public final String getTrade_time() {
        return this.trade_time;
    }

    public final void setTrade_time(String trade_time) {
        this.trade_time = trade_time;
    }

    public final String getAmount() {
        return this.amount;
    }

    public final void setAmount(String amount) {
        this.amount = amount;
    }

    public final String getCode() {
        return this.code;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getExpire_time() {
        return this.expire_time;
    }

    public final void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }
}
