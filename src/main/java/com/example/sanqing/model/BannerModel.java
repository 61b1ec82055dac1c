/*
 * Mutable holder for seven String values, each with a getter and setter that pass the value
 * through unchanged; nothing is parsed, so createdate stays whatever text was stored. Unlike
 * AddressModel and BankCardModel, the class does not implement Serializable, so an
 * ObjectOutputStream rejects it.
 */
package com.example.sanqing.model;

/**
 * Fields start as null, and a getter returns null for any value never set, so code that displays
 * these values must guard each one.
 */
public final class BannerModel {

    private String ad_name;
    private String ad_pic;
    private String contents;
    private String createdate;
    private String describe;
    private String id;
    private String title;

    public final String getAd_name() {
        return ad_name;
    }

    public final String getAd_pic() {
        return ad_pic;
    }

    public final String getContents() {
        return contents;
    }

    public final String getCreatedate() {
        return createdate;
    }

    public final String getDescribe() {
        return describe;
    }

    public final String getId() {
        return id;
    }

    public final String getTitle() {
        return title;
    }

    public final void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public final void setAd_pic(String ad_pic) {
        this.ad_pic = ad_pic;
    }

    public final void setContents(String contents) {
        this.contents = contents;
    }

    public final void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public final void setDescribe(String describe) {
        this.describe = describe;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
