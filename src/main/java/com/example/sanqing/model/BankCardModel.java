/*
 * Mutable, serializable holder for seven String values, each read and written through a matching
 * accessor with no validation. Every value, isDefault included, is text, so callers compare
 * strings rather than test a boolean.
 */
package com.example.sanqing.model;

import java.io.Serializable;

public final class BankCardModel implements Serializable {

    private String backColor;
    private String backLogoWhite;
    private String bankLogo;
    private String bankName;
    private String bankNo;
    private String id;
    private String isDefault;

    public final String getBackColor() {
        return backColor;
    }

    public final String getBackLogoWhite() {
        return backLogoWhite;
    }

    public final String getBankLogo() {
        return bankLogo;
    }

    public final String getBankName() {
        return bankName;
    }

    public final String getBankNo() {
        return bankNo;
    }

    public final String getId() {
        return id;
    }

    /**
     * Because it returns a String, JavaBeans introspection does not treat this is-prefixed method
     * as a getter, so tools that find properties through methods will not see isDefault; mapping
     * by field name still uses the isDefault name.
     */
    public final String isDefault() {
        return isDefault;
    }

    public final void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    public final void setBackLogoWhite(String backLogoWhite) {
        this.backLogoWhite = backLogoWhite;
    }

    public final void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }

    public final void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public final void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public final void setDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public final void setId(String id) {
        this.id = id;
    }
}
