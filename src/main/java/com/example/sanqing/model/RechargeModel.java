/*
 * Mutable holder of three String values and one boolean flag, set and read through final accessors
 * with no checks.
 */
package com.example.sanqing.model;

public final class RechargeModel {
    private String codeName;
    private String codeValue;
    private String imgUrl;
    /**
     * A primitive boolean, so it reads false until setOpen(true) is called; isOpen() and setOpen
     * follow the boolean accessor pattern, under which the property is named open.
     */
    private boolean isOpen;

    public final String getCodeName() {
        return this.codeName;
    }

    public final String getCodeValue() {
        return this.codeValue;
    }

    public final String getImgUrl() {
        return this.imgUrl;
    }

    public final boolean isOpen() {
        return this.isOpen;
    }

    public final void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public final void setCodeValue(String codeValue) {
        this.codeValue = codeValue;
    }

    public final void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public final void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
