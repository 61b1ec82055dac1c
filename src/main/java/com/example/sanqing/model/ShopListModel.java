/*
 * Mutable holder of five String values for one list row, with final accessors and no checks or
 * defaults.
 */
package com.example.sanqing.model;

public final class ShopListModel {
    private String issuer;
    private String name;
    /**
     * nums and p_id are Strings here, whereas SubmitOrderModel keeps its p_id as an int, so moving
     * a value between the two needs a parse or a conversion.
     */
    private String nums;
    private String p_id;
    private String url;

    public final String getIssuer() {
        return this.issuer;
    }

    public final String getName() {
        return this.name;
    }

    public final String getNums() {
        return this.nums;
    }

    public final String getP_id() {
        return this.p_id;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setNums(String nums) {
        this.nums = nums;
    }

    public final void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
