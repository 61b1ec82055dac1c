/*
 * Pairs a qrcode String with a name String; both are stored and returned unchanged by their
 * accessors and are null until set.
 */
package com.example.sanqing.model;

/**
 * QR code entry shown on the home screen.
 */
public final class MainCodeModel {
    private String qrcode;
    private String name;

    public final String getQrcode() {
        return this.qrcode;
    }

    public final void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
