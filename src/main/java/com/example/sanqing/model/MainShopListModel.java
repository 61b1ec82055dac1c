/*
 * Describes one collectible product with seventeen String fields and one List<String>, each behind
 * a getter and setter that store and return values unchanged. Counts and times such as vouc_count,
 * limit_num, stock, prior_num and open_time are all text. Nothing here compares, orders or parses
 * them, and an absent value simply stays null. Java serialization writes every field, so the list
 * held at runtime must itself be Serializable for writing to succeed.
 */
package com.example.sanqing.model;

import java.io.Serializable;
import java.util.List;

/**
 * Collectible product; Serializable, it is passed as the "model" extra.
 */
public final class MainShopListModel implements Serializable {
    private String id;
    private String display_type;
    private String l_name;
    private String l_pic1;
    /**
     * Stored by reference and possibly null; a caller that edits the returned list edits this
     * model.
     */
    private List<String> l_tag;
    /**
     * state is free text; no set of allowed values is enforced here.
     */
    private String state;
    private String vouc_count;
    private String open_time;
    private String cateID;
    private String e_num;
    private String limit_num;
    /**
     * stock and limit_num are separate Strings with no rule tying them together. For example, a
     * limit_num of "5" with a stock of "2" is stored as given.
     */
    private String stock;
    private String issuer;
    private String pro_des;
    private String l_danjia;
    private String prior_num;
    private String l_text;
    /**
     * Stored as given; nothing checks that it is a well-formed URL.
     */
    private String show_url;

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

    public final List<String> getL_tag() {
        return this.l_tag;
    }

    public final void setL_tag(List<String> l_tag) {
        this.l_tag = l_tag;
    }

    public final String getState() {
        return this.state;
    }

    public final void setState(String state) {
        this.state = state;
    }

    public final String getVouc_count() {
        return this.vouc_count;
    }

    public final void setVouc_count(String vouc_count) {
        this.vouc_count = vouc_count;
    }

    public final String getOpen_time() {
        return this.open_time;
    }

    public final void setOpen_time(String open_time) {
        this.open_time = open_time;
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

    public final String getLimit_num() {
        return this.limit_num;
    }

    public final void setLimit_num(String limit_num) {
        this.limit_num = limit_num;
    }

    public final String getStock() {
        return this.stock;
    }

    public final void setStock(String stock) {
        this.stock = stock;
    }

    public final String getIssuer() {
        return this.issuer;
    }

    public final void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public final String getPro_des() {
        return this.pro_des;
    }

    public final void setPro_des(String pro_des) {
        this.pro_des = pro_des;
    }

    public final String getL_danjia() {
        return this.l_danjia;
    }

    public final void setL_danjia(String l_danjia) {
        this.l_danjia = l_danjia;
    }

    public final String getPrior_num() {
        return this.prior_num;
    }

    public final void setPrior_num(String prior_num) {
        this.prior_num = prior_num;
    }

    public final String getL_text() {
        return this.l_text;
    }

    public final void setL_text(String l_text) {
        this.l_text = l_text;
    }

    public final String getShow_url() {
        return this.show_url;
    }

    public final void setShow_url(String show_url) {
        this.show_url = show_url;
    }
}
