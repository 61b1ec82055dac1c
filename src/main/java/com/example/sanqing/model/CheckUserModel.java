/*
 * Carries u_name and u_headimgurl as Strings through plain getter and setter pairs; either one
 * reads null until it is set.
 */
package com.example.sanqing.model;

/**
 * Receiving user looked up before a transfer.
 */
public final class CheckUserModel {
    private String u_name;
    private String u_headimgurl;

    public final String getU_name() {
        return this.u_name;
    }

    public final void setU_name(String u_name) {
        this.u_name = u_name;
    }

    public final String getU_headimgurl() {
        return this.u_headimgurl;
    }

    public final void setU_headimgurl(String u_headimgurl) {
        this.u_headimgurl = u_headimgurl;
    }
}
