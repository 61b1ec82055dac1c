/*
 * Holds one row of an item list as six strings, with direct getters and setters. Nothing is
 * checked or derived, and every field is null until set.
 */
package com.example.sanqing.model;

import org.jetbrains.annotations.Nullable;

public final class MyShopListModel {
    private String n_id;
    private String issuer;
    private String name;
    private String code;
    @Nullable
    private String is_frozen;
    private String    url;

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns is_frozen as the raw string, and set_frozen accepts null, as the field's annotation
     * marks. Nothing here compares the value, so which strings mean frozen is decided by the
     * caller.
     */
    public final String is_frozen() {
        return this.is_frozen;
    }

    public final void set_frozen(@Nullable String is_frozen) {
        this.is_frozen = is_frozen;
    }

    public final String getN_id() {
        return this.n_id;
    }

    public final void setN_id(String n_id) {
        this.n_id = n_id;
    }

    public final String getIssuer() {
        return this.issuer;
    }

    public final void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getCode() {
        return this.code;
    }

    public final void setCode(String code) {
        this.code = code;
    }
}
