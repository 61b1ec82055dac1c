/*
 * Mutable, serializable holder for nine String values and one list of String tags, all passed
 * through their getters and setters unchanged. Every value other than the list is text, and
 * nothing here parses it, so any conversion, and handling of text that fails to convert, happens
 * in callers.
 */
package com.example.sanqing.model;

import java.io.Serializable;
import java.util.List;

public final class BoxListModel implements Serializable {

    private String cateID;
    private String display_type;
    private String e_num;
    private String id;
    private String issuer;
    private String l_danjia;
    private String l_name;
    private String l_pic1;
    /**
     * Java serialization of this object succeeds only if the List instance stored here is itself
     * serializable; setL_tag accepts any List, so the class cannot guarantee that.
     */
    private List<String> l_tag;
    private String state;

    public final String getCateID() {
        return cateID;
    }

    public final String getDisplay_type() {
        return display_type;
    }

    public final String getE_num() {
        return e_num;
    }

    public final String getId() {
        return id;
    }

    public final String getIssuer() {
        return issuer;
    }

    public final String getL_danjia() {
        return l_danjia;
    }

    public final String getL_name() {
        return l_name;
    }

    public final String getL_pic1() {
        return l_pic1;
    }

    public final List<String> getL_tag() {
        return l_tag;
    }

    public final String getState() {
        return state;
    }

    public final void setCateID(String cateID) {
        this.cateID = cateID;
    }

    public final void setDisplay_type(String display_type) {
        this.display_type = display_type;
    }

    public final void setE_num(String e_num) {
        this.e_num = e_num;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public final void setL_danjia(String l_danjia) {
        this.l_danjia = l_danjia;
    }

    public final void setL_name(String l_name) {
        this.l_name = l_name;
    }

    public final void setL_pic1(String l_pic1) {
        this.l_pic1 = l_pic1;
    }

    /**
     * Stores the caller's list reference, not a copy, so changes made through that list or through
     * the result of getL_tag change this object's tags.
     */
    public final void setL_tag(List<String> l_tag) {
        this.l_tag = l_tag;
    }

    public final void setState(String state) {
        this.state = state;
    }
}
