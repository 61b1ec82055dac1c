/*
 * Mutable holder for five String values with plain getters and setters that store and return them
 * unchanged, null included.
 */
package com.example.sanqing.model;

public final class AuthFinalModel {

    /**
     * The field is spelled IdCardNum, but JavaBeans introspection derives the name idCardNum from
     * getIdCardNum; tools that map by field name use IdCardNum, while tools that work from getters
     * use idCardNum.
     */
    private String IdCardNum;
    private String bankCardID;
    private String cardPhone;
    private String realAuth;
    private String realName;

    public final String getBankCardID() {
        return bankCardID;
    }

    public final String getCardPhone() {
        return cardPhone;
    }

    public final String getIdCardNum() {
        return IdCardNum;
    }

    public final String getRealAuth() {
        return realAuth;
    }

    public final String getRealName() {
        return realName;
    }

    public final void setBankCardID(String bankCardID) {
        this.bankCardID = bankCardID;
    }

    public final void setCardPhone(String cardPhone) {
        this.cardPhone = cardPhone;
    }

    public final void setIdCardNum(String idCardNum) {
        this.IdCardNum = idCardNum;
    }

    public final void setRealAuth(String realAuth) {
        this.realAuth = realAuth;
    }

    public final void setRealName(String realName) {
        this.realName = realName;
    }
}
