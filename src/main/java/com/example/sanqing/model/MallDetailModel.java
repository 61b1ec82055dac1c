/*
 * Describes one consignment item with twenty-one String fields, each behind a getter and setter
 * that store and return the value unchanged. Every field is a String, so Java serialization of the
 * whole object needs nothing extra, and a serialized copy holds the same texts. No field is
 * validated, parsed or derived from another. Values such as l_danjia, total_num and the three
 * times stay text, and an absent value leaves null.
 */
package com.example.sanqing.model;

import java.io.Serializable;

/**
 * Consignment item detail parsed by Gson; Serializable, it is passed as the "model" extra.
 */
public final class MallDetailModel implements Serializable {
    /**
     * display_type is held as text and never checked against a fixed set of values.
     */
    private String display_type;
    private String show_url;
    private String cateID;
    private String u_name;
    private String collect_time;
    private String owner;
    /**
     * uri_hash and tx_hash are opaque Strings here; nothing checks their length or format.
     */
    private String uri_hash;
    private String tx_hash;
    /**
     * flag_account is text, so any test against it has to use String equality; it stays null when
     * never set.
     */
    private String flag_account;
    private String l_name;
    private String total_num;
    private String e_num;
    private String issuer;
    private String open_time;
    private String remark;
    private String l_danjia;
    private String l_text;
    /**
     * shelf_time, collect_time and open_time are three independent Strings with no order enforced.
     * For example, a shelf_time earlier than collect_time is stored as given.
     */
    private String shelf_time;
    private String o_dh;
    /**
     * code and o_dh are both plain text, with no link between them enforced here.
     */
    private String code;
    /**
     * l_pic1 is stored as given; nothing checks that it points anywhere reachable.
     */
    private String l_pic1;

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

    public final String getCateID() {
        return this.cateID;
    }

    public final void setCateID(String cateID) {
        this.cateID = cateID;
    }

    public final String getU_name() {
        return this.u_name;
    }

    public final void setU_name(String u_name) {
        this.u_name = u_name;
    }

    public final String getCollect_time() {
        return this.collect_time;
    }

    public final void setCollect_time(String collect_time) {
        this.collect_time = collect_time;
    }

    public final String getOwner() {
        return this.owner;
    }

    public final void setOwner(String owner) {
        this.owner = owner;
    }

    public final String getUri_hash() {
        return this.uri_hash;
    }

    public final void setUri_hash(String uri_hash) {
        this.uri_hash = uri_hash;
    }

    public final String getTx_hash() {
        return this.tx_hash;
    }

    public final void setTx_hash(String tx_hash) {
        this.tx_hash = tx_hash;
    }

    public final String getFlag_account() {
        return this.flag_account;
    }

    public final void setFlag_account(String flag_account) {
        this.flag_account = flag_account;
    }

    public final String getL_name() {
        return this.l_name;
    }

    public final void setL_name(String l_name) {
        this.l_name = l_name;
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

    public final String getIssuer() {
        return this.issuer;
    }

    public final void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public final String getOpen_time() {
        return this.open_time;
    }

    public final void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public final String getRemark() {
        return this.remark;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    public final String getL_danjia() {
        return this.l_danjia;
    }

    public final void setL_danjia(String l_danjia) {
        this.l_danjia = l_danjia;
    }

    public final String getL_text() {
        return this.l_text;
    }

    public final void setL_text(String l_text) {
        this.l_text = l_text;
    }

    public final String getShelf_time() {
        return this.shelf_time;
    }

    public final void setShelf_time(String shelf_time) {
        this.shelf_time = shelf_time;
    }

    public final String getO_dh() {
        return this.o_dh;
    }

    public final void setO_dh(String o_dh) {
        this.o_dh = o_dh;
    }

    public final String getCode() {
        return this.code;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final String getL_pic1() {
        return this.l_pic1;
    }

    public final void setL_pic1(String l_pic1) {
        this.l_pic1 = l_pic1;
    }
}
