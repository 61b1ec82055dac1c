/*
 * Holds two String totals and a list of invited-user rows, all exposed as plain get/set pairs
 * without validation. nums and auth_rs stay text and are never parsed to numbers here. l_user is
 * null rather than empty when it is unset.
 */
package com.example.sanqing.model;

import java.util.List;

/**
 * Invited-user list with its totals.
 */
public final class FriendListModel {
    private String nums;
    private String auth_rs;
    /**
     * The getter returns the same list reference the setter received, so changes through either
     * side are shared.
     */
    private List<LUserBean> l_user;

    public final String getNums() {
        return this.nums;
    }

    public final void setNums(String nums) {
        this.nums = nums;
    }

    public final String getAuth_rs() {
        return this.auth_rs;
    }

    public final void setAuth_rs(String auth_rs) {
        this.auth_rs = auth_rs;
    }

    public final List<LUserBean> getL_user() {
        return this.l_user;
    }

    public final void setL_user(List<LUserBean> l_user) {
        this.l_user = l_user;
    }

    /**
     * One invited user; realAuth "1" means verified.
     */
    public static final class LUserBean {
        private String u_zh;
        private String u_headimgurl;
        /**
         * Kept as a String, not a boolean, so any text, including null, can be stored here.
         */
        private String realAuth;

        public final String getU_zh() {
            return this.u_zh;
        }

        public final void setU_zh(String u_zh) {
            this.u_zh = u_zh;
        }

        public final String getU_headimgurl() {
            return this.u_headimgurl;
        }

        public final void setU_headimgurl(String u_headimgurl) {
            this.u_headimgurl = u_headimgurl;
        }

        public final String getRealAuth() {
            return this.realAuth;
        }

        public final void setRealAuth(String realAuth) {
            this.realAuth = realAuth;
        }
    }
}
