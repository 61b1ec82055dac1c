/*
 * Mutable holder of three String values, qrcode, weixin and workTime, with final accessors and no
 * checks.
 */
package com.example.sanqing.model;

public final class ServiceCodeModel {
    private String qrcode;
    private String weixin;
    /**
     * workTime is a plain String; nothing here parses it into a time or a range, so its format is
     * whatever the setter was given.
     */
    private String workTime;

    public final String getQrcode() {
        return this.qrcode;
    }

    public final String getWeixin() {
        return this.weixin;
    }

    public final String getWorkTime() {
        return this.workTime;
    }

    public final void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public final void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public final void setWorkTime(String workTime) {
        this.workTime = workTime;
    }
}
