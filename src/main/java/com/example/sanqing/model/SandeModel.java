/*
 * Mutable holder of two String values, id and pay_url, read and written through final accessors
 * with no checks; both are null until set.
 */
package com.example.sanqing.model;

public final class SandeModel {
    private String id;
    private String pay_url;

    public final String getId() {
        return this.id;
    }

    public final String getPay_url() {
        return this.pay_url;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }
}
