/*
 * Mutable holder of eleven String values for one record, filled through setters and read through
 * getters, with no derivation between them. Every field starts as null, and no setter rejects null
 * or empty text.
 */
package com.example.sanqing.model;

/**
 * No constructor is declared, so the implicit public no-argument one is used and each value
 * arrives through its own setter.
 */
public final class RefundModel {
    private String o_dh;
    private String p_id;
    /**
     * prod_mony, prod_mxmony, r_money and service_fee are all Strings that this class never
     * relates to each other; any total or difference a caller needs has to be computed outside
     * after parsing each value, allowing for null or non-numeric text.
     */
    private String prod_mony;
    private String prod_mxmony;
    private String prod_name;
    /**
     * prod_numb is a String rather than an int, so an unset value reads null instead of 0.
     */
    private String prod_numb;
    private String prod_pic;
    private String r_money;
    private String r_notice;
    private String r_statement;
    private String service_fee;

    public final String getO_dh() {
        return this.o_dh;
    }

    public final String getP_id() {
        return this.p_id;
    }

    public final String getProd_mony() {
        return this.prod_mony;
    }

    public final String getProd_mxmony() {
        return this.prod_mxmony;
    }

    public final String getProd_name() {
        return this.prod_name;
    }

    public final String getProd_numb() {
        return this.prod_numb;
    }

    public final String getProd_pic() {
        return this.prod_pic;
    }

    public final String getR_money() {
        return this.r_money;
    }

    public final String getR_notice() {
        return this.r_notice;
    }

    public final String getR_statement() {
        return this.r_statement;
    }

    public final String getService_fee() {
        return this.service_fee;
    }

    public final void setO_dh(String o_dh) {
        this.o_dh = o_dh;
    }

    public final void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public final void setProd_mony(String prod_mony) {
        this.prod_mony = prod_mony;
    }

    public final void setProd_mxmony(String prod_mxmony) {
        this.prod_mxmony = prod_mxmony;
    }

    public final void setProd_name(String prod_name) {
        this.prod_name = prod_name;
    }

    public final void setProd_numb(String prod_numb) {
        this.prod_numb = prod_numb;
    }

    public final void setProd_pic(String prod_pic) {
        this.prod_pic = prod_pic;
    }

    public final void setR_money(String r_money) {
        this.r_money = r_money;
    }

    public final void setR_notice(String r_notice) {
        this.r_notice = r_notice;
    }

    public final void setR_statement(String r_statement) {
        this.r_statement = r_statement;
    }

    public final void setService_fee(String service_fee) {
        this.service_fee = service_fee;
    }
}
