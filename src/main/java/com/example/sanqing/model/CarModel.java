/*
 * Mutable, serializable holder for ten String values and one boolean, check, each with a getter
 * and setter that pass the value through unchanged. String fields start as null and check starts
 * as false, so an object built without calling setCheck reads as false.
 */
package com.example.sanqing.model;

import java.io.Serializable;

public final class CarModel implements Serializable {

    private String cart_id;
    /**
     * The only primitive field: it can never be null, so a missing value and an explicit false
     * look the same. Its getter is getCheck rather than isCheck, and JavaBeans introspection
     * accepts both forms for a boolean.
     */
    private boolean check;
    private String gg_id;
    private String gg_name;
    private String p_id;
    private String prod_mony;
    private String prod_mxmony;
    private String prod_name;
    /**
     * prod_numb, prod_mony and prod_mxmony are held as text and never parsed here; any arithmetic
     * on them must convert in the caller and handle text that does not parse.
     */
    private String prod_numb;
    private String prod_pic;
    private String yj_dis;

    public final String getCart_id() {
        return cart_id;
    }

    public final boolean getCheck() {
        return check;
    }

    public final String getGg_id() {
        return gg_id;
    }

    public final String getGg_name() {
        return gg_name;
    }

    public final String getP_id() {
        return p_id;
    }

    public final String getProd_mony() {
        return prod_mony;
    }

    public final String getProd_mxmony() {
        return prod_mxmony;
    }

    public final String getProd_name() {
        return prod_name;
    }

    public final String getProd_numb() {
        return prod_numb;
    }

    public final String getProd_pic() {
        return prod_pic;
    }

    public final String getYj_dis() {
        return yj_dis;
    }

    public final void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public final void setCheck(boolean check) {
        this.check = check;
    }

    public final void setGg_id(String gg_id) {
        this.gg_id = gg_id;
    }

    public final void setGg_name(String gg_name) {
        this.gg_name = gg_name;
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

    public final void setYj_dis(String yj_dis) {
        this.yj_dis = yj_dis;
    }
}
