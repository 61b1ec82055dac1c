/*
 * Holds one record as eight strings, each exposed by a plain getter and setter. No value is
 * parsed, checked or derived from another, and every field is null until its setter runs.
 */
package com.example.sanqing.model;

public final class MySynthesisModel {
    private String id;

    public final String getId() {
        return id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getUse_nums() {
        return this.use_nums;
    }

    public final void setUse_nums(String use_nums) {
        this.use_nums = use_nums;
    }

    public final String getSynt_time() {
        return this.synt_time;
    }

    public final void setSynt_time(String synt_time) {
        this.synt_time = synt_time;
    }

    public final String getCode() {
        return this.code;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final String getSynt_zt() {
        return this.synt_zt;
    }

    public final void setSynt_zt(String synt_zt) {
        this.synt_zt = synt_zt;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getN_id() {
        return this.n_id;
    }

    public final void setN_id(String n_id) {
        this.n_id = n_id;
    }

    /**
     * These fields are declared after the accessors that use them. Java resolves a field wherever
     * it appears in the class, so this order has no effect on behavior.
     */
    private String name;
    /**
     * use_nums stays a string, so a count such as "2" must be parsed by the caller before any
     * arithmetic.
     */
    private String use_nums;
    private String synt_time;
    private String code;
    private String synt_zt;
    private String url;
    private String n_id;
}
