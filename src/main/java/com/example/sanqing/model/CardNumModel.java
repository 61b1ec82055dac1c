/*
 * Mutable holder for two String values, yxgk_num and zzk_num, stored as text and returned
 * unchanged; neither is parsed as a number here.
 */
package com.example.sanqing.model;

public final class CardNumModel {

    private String yxgk_num;
    private String zzk_num;

    public final String getYxgk_num() {
        return yxgk_num;
    }

    public final String getZzk_num() {
        return zzk_num;
    }

    public final void setYxgk_num(String yxgk_num) {
        this.yxgk_num = yxgk_num;
    }

    public final void setZzk_num(String zzk_num) {
        this.zzk_num = zzk_num;
    }
}
