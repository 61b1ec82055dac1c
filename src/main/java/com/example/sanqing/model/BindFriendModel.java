/*
 * Mutable holder for two String values, u_headimgurl and u_name, each stored and returned
 * unchanged by its setter and getter, null included.
 */
package com.example.sanqing.model;

public final class BindFriendModel {

    private String u_headimgurl;
    private String u_name;

    public final String getU_headimgurl() {
        return u_headimgurl;
    }

    public final String getU_name() {
        return u_name;
    }

    public final void setU_headimgurl(String u_headimgurl) {
        this.u_headimgurl = u_headimgurl;
    }

    public final void setU_name(String u_name) {
        this.u_name = u_name;
    }
}
