/*
 * Holds three strings, flag_account, open_fee and redirect_url, with plain getters and setters.
 * None is parsed, so open_fee stays text and flag_account is interpreted only by callers. Every
 * field is null until set.
 */
package com.example.sanqing.model;

public final class NewWalletModel {
    private String flag_account;
    private  String open_fee;
    private String redirect_url;

    public final String getFlag_account() {
        return this.flag_account;
    }

    public final void  setFlag_account(String flag_account) {
        this.flag_account = flag_account;
    }

    public final String getOpen_fee() {
        return this.open_fee;
    }

    public final void  setOpen_fee(String open_fee) {
        this.open_fee = open_fee;
    }

    public final String getRedirect_url() {
        return this.redirect_url;
    }

    public final void  setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }
}
