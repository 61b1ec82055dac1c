/*
 * Holds three strings, o_dh, pay_url and id, with direct getters and setters. Nothing checks that
 * pay_url is a URL, so any string, empty or null, is returned exactly as set.
 */
package com.example.sanqing.model;

public final class NewPayModel {
    private String o_dh;
    private String pay_url;
    private String id;

    public final String getO_dh() {
        return this.o_dh;
    }

    public final void setO_dh(String o_dh) {
        this.o_dh = o_dh;
    }

    public final String getPay_url() {
        return this.pay_url;
    }

    public final void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public final String getId() {
        return this.id;
    }

    public final void setId(String id) {
        this.id = id;
    }
}
