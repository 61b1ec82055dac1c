/*
 * Holds one consignment listing row: ids, order number and status, name, image url, price, counts,
 * code, order type, pay time and limits, all kept as the strings that were parsed, plus one
 * boolean the screen flips. Every accessor is a bare field read or write with no checks, so a key
 * absent from the reply leaves its field null. The class can travel as a Serializable extra
 * because every field is a String or a boolean.
 */
package com.example.sanqing.model;

import java.io.Serializable;

/**
 * Consignment list row parsed by Gson; check is local selection state. Serializable for the "list" extra.
 */
public final class MallListModel implements Serializable {
    /**
     * Gson fills fields by reflection on their names, not through the setters, so renaming any
     * field here changes which JSON key it reads.
     */
    private String id;
    private String p_id;
    private String o_dh;
    private String o_zt;
    private String name;
    private String url;
    /**
     * The amount and limit fields are strings, so a caller must parse them before comparing or
     * adding them.
     */
    private String amount;
    private String total_num;
    private String e_num;
    private String code;
    private String order_type;
    private String pay_time;
    private String is_exit;
    private String max_amount;
    /**
     * Starts false for every parsed row and is only changed through setCheck. A new field of a
     * type that is not Serializable would make serializing this row fail.
     */
    private boolean check;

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

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getAmount() {
        return this.amount;
    }

    public final void setAmount(String amount) {
        this.amount = amount;
    }

    public final String getTotal_num() {
        return this.total_num;
    }

    public final void setTotal_num(String total_num) {
        this.total_num = total_num;
    }

    public final String getE_num() {
        return this.e_num;
    }

    public final void setE_num(String e_num) {
        this.e_num = e_num;
    }

    public final String getCode() {
        return this.code;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final String getOrder_type() {
        return this.order_type;
    }

    public final void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public final String getPay_time() {
        return this.pay_time;
    }

    public final void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public final String getIs_exit() {
        return this.is_exit;
    }

    public final void setIs_exit(String is_exit) {
        this.is_exit = is_exit;
    }

    public final String getMax_amount() {
        return this.max_amount;
    }

    public final void setMax_amount(String max_amount) {
        this.max_amount = max_amount;
    }

    public final boolean getCheck() {
        return this.check;
    }

    public final void setCheck(boolean check) {
        this.check = check;
    }
}
