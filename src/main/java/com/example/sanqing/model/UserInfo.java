/*
 * Holds one user's account record as a nested MUserInfoBean inside a wrapper, so a payload whose
 * single member is that record can be bound onto UserInfo and the record then read through
 * getM_UserInfo. Both classes are plain mutable holders with no validation or logic. Every field
 * in the nested record is a String, including balances and flags, so callers parse or compare the
 * text themselves.
 */
package com.example.sanqing.model;

/**
 * 用户信息实体类
 */
public final class UserInfo {
    /**
     * Null until setM_UserInfo is called or a binder fills it. getM_UserInfo returns this same
     * reference, so changes made through it are seen by every holder of this UserInfo.
     */
    private MUserInfoBean m_UserInfo;

    public final MUserInfoBean getM_UserInfo() {
        return m_UserInfo;
    }

    /**
     * Replaces the whole nested record at once. Passing null clears it, after which getM_UserInfo
     * returns null.
     */
    public final void setM_UserInfo(MUserInfoBean mUserInfoBean) {
        m_UserInfo = mUserInfoBean;
    }

    /**
     * Static nested so it can be created without an enclosing UserInfo, as reflection-based
     * binders and callers require. Every field starts as null.
     */
    public static final class MUserInfoBean {
        private String id;
        private String group_left;
        private String msg_noread;
        private String flag_pwd;
        private String is_batch;
        private String token;
        private String u_headimgurl;
        /**
         * Money values such as frozen_amount and moneyLeft are Strings, so no rounding happens
         * here. A caller doing arithmetic must parse them and decide what to do with null or
         * non-numeric text.
         */
        private String frozen_amount;
        private String u_sj;
        private String moneyLeft;
        private String u_name;
        private String alipay_name;
        private String chain_address;
        private String alipay_id;
        private String is_approved;
        private String flag_push;
        private String u_zh;
        private String realAuth;
        /** Lucky points (幸运值), shown by MyLuckyActivity. */
        private String lucky;

        public final String getId() {
            return id;
        }

        public final void setId(String id) {
            this.id = id;
        }

        public final String getGroup_left() {
            return group_left;
        }

        public final void setGroup_left(String group_left) {
            this.group_left = group_left;
        }

        public final String getMsg_noread() {
            return msg_noread;
        }

        public final void setMsg_noread(String msg_noread) {
            this.msg_noread = msg_noread;
        }

        public final String getFlag_pwd() {
            return flag_pwd;
        }

        public final void setFlag_pwd(String flag_pwd) {
            this.flag_pwd = flag_pwd;
        }

        /**
         * Named without the get prefix: the value is read through is_batch() and written through
         * set_batch(). Both carry a String, not a boolean.
         */
        public final String is_batch() {
            return is_batch;
        }

        public final void set_batch(String is_batch) {
            this.is_batch = is_batch;
        }

        public final String getToken() {
            return token;
        }

        public final void setToken(String token) {
            this.token = token;
        }

        public final String getU_headimgurl() {
            return u_headimgurl;
        }

        public final void setU_headimgurl(String u_headimgurl) {
            this.u_headimgurl = u_headimgurl;
        }

        public final String getFrozen_amount() {
            return frozen_amount;
        }

        public final void setFrozen_amount(String frozen_amount) {
            this.frozen_amount = frozen_amount;
        }

        public final String getU_sj() {
            return u_sj;
        }

        public final void setU_sj(String u_sj) {
            this.u_sj = u_sj;
        }

        public final String getMoneyLeft() {
            return moneyLeft;
        }

        public final void setMoneyLeft(String moneyLeft) {
            this.moneyLeft = moneyLeft;
        }

        public final String getU_name() {
            return u_name;
        }

        public final void setU_name(String u_name) {
            this.u_name = u_name;
        }

        public final String getAlipay_name() {
            return alipay_name;
        }

        public final void setAlipay_name(String alipay_name) {
            this.alipay_name = alipay_name;
        }

        public final String getChain_address() {
            return chain_address;
        }

        public final void setChain_address(String chain_address) {
            this.chain_address = chain_address;
        }

        public final String getAlipay_id() {
            return alipay_id;
        }

        public final void setAlipay_id(String alipay_id) {
            this.alipay_id = alipay_id;
        }

        /**
         * Uses the same naming pattern as is_batch(): read through is_approved() and written
         * through set_approved(). It returns whatever text was stored, or null.
         */
        public final String is_approved() {
            return is_approved;
        }

        public final void set_approved(String is_approved) {
            this.is_approved = is_approved;
        }

        public final String getFlag_push() {
            return flag_push;
        }

        public final void setFlag_push(String flag_push) {
            this.flag_push = flag_push;
        }

        public final String getU_zh() {
            return u_zh;
        }

        public final void setU_zh(String u_zh) {
            this.u_zh = u_zh;
        }

        public final String getRealAuth() {
            return realAuth;
        }

        public final void setRealAuth(String realAuth) {
            this.realAuth = realAuth;
        }

        public final String getLucky() {
            return lucky;
        }
    }
}
