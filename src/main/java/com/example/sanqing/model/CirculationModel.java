/*
 * Groups six String fields, each with a getter and setter that store and return the value
 * unchanged. Nothing is checked or converted, so unset fields read as null.
 */
package com.example.sanqing.model;

/**
 * Circulation (transfer) terms; fee is a String, so fee + '%' stays text.
 */
public final class CirculationModel {
    private String name;
    private String code;
    private String issuer;
    private String url;
    /**
     * Never parsed here, so "5" reads back as "5". If a null fee is concatenated with '%', Java
     * produces the text "null%".
     */
    private String fee;
    private String reminder;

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

    public final String getIssuer() {
        return this.issuer;
    }

    public final void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getFee() {
        return this.fee;
    }

    public final void setFee(String fee) {
        this.fee = fee;
    }

    public final String getReminder() {
        return this.reminder;
    }

    public final void setReminder(String reminder) {
        this.reminder = reminder;
    }
}
