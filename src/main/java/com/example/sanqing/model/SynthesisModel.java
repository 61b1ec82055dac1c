/*
 * Serializable summary record of eight String values whose names match fields of
 * SynthesisDetailModel; nothing here converts between the two, so copying values across is done
 * one setter at a time.
 */
package com.example.sanqing.model;

import java.io.Serializable;

public final class SynthesisModel implements Serializable {
    private String e_num;
    private String id;
    private String l_name;
    private String l_pic1;
    /**
     * state and stock are Strings with no checks, so a caller testing stock as a number must parse
     * it and handle null or non-numeric text.
     */
    private String state;
    private String stock;
    /**
     * synt_startTime and synt_endTime are stored as given; no parsing or ordering check happens
     * here, so their format is set entirely by whoever calls the setters.
     */
    private String synt_endTime;
    private String synt_startTime;

    public final String getE_num() {
        return this.e_num;
    }

    public final String getId() {
        return this.id;
    }

    public final String getL_name() {
        return this.l_name;
    }

    public final String getL_pic1() {
        return this.l_pic1;
    }

    public final String getState() {
        return this.state;
    }

    public final String getStock() {
        return this.stock;
    }

    public final String getSynt_endTime() {
        return this.synt_endTime;
    }

    public final String getSynt_startTime() {
        return this.synt_startTime;
    }

    public final void setE_num(String e_num) {
        this.e_num = e_num;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setL_name(String l_name) {
        this.l_name = l_name;
    }

    public final void setL_pic1(String l_pic1) {
        this.l_pic1 = l_pic1;
    }

    public final void setState(String state) {
        this.state = state;
    }

    public final void setStock(String stock) {
        this.stock = stock;
    }

    public final void setSynt_endTime(String synt_endTime) {
        this.synt_endTime = synt_endTime;
    }

    public final void setSynt_startTime(String synt_startTime) {
        this.synt_startTime = synt_startTime;
    }
}
