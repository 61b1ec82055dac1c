/*
 * Mutable holder of two Strings, u_name and url, set and read through final accessors; url is
 * stored as given, with no parsing or format check.
 */
package com.example.sanqing.model;

public final class ShareCodeModel {
    private String u_name;
    private String url;

    public final String getU_name() {
        return this.u_name;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setU_name(String u_name) {
        this.u_name = u_name;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
