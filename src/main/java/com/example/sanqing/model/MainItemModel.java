/*
 * Carries param1, codeName and pic1 as Strings through plain accessor pairs, with no checks.
 */
package com.example.sanqing.model;

/**
 * Category entry; param1 "-1" stands for all.
 */
public final class MainItemModel {
    /**
     * Stored as text, so "-1" is matched as a String rather than parsed; any other value is kept
     * unchanged.
     */
    private String param1;
    private String codeName;
    private String pic1;

    public final String getParam1() {
        return this.param1;
    }

    public final void setParam1(String param1) {
        this.param1 = param1;
    }

    public final String getCodeName() {
        return this.codeName;
    }

    public final void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public final String getPic1() {
        return this.pic1;
    }

    public final void setPic1(String pic1) {
        this.pic1 = pic1;
    }
}
