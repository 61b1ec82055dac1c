/*
 * Carries a set of WeChat parameters as text fields, bound from JSON by fastjson. One field is
 * renamed through an annotation, and the class is Serializable so the whole set can be passed as
 * one object.
 */
package com.example.sanqing.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 微信返回参数
 */
public final class WeiXinModel implements Serializable {

    private String appId;
    private String partnerId;
    private String nonceStr;
    private String paySign;
    private String timeStamp;
    @JSONField(name = "Package") private String packageX;
    private String prepayId;

    public final String getAppId() {
        return appId;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final String getPartnerId() {
        return partnerId;
    }

    public final void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public final String getNonceStr() {
        return nonceStr;
    }

    public final void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public final String getPaySign() {
        return paySign;
    }

    public final void setPaySign(String paySign) {
        this.paySign = paySign;
    }

    public final String getTimeStamp() {
        return timeStamp;
    }

    public final void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public final String getPackageX() {
        return packageX;
    }

    public final void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public final String getPrepayId() {
        return prepayId;
    }

    public final void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }
}
