/*
 * Holds two strings, o_dh and total_pay, with plain getters and setters. total_pay stays text, so
 * a caller must parse it before any arithmetic.
 */
package com.example.sanqing.model;

public final class NewSubmitOrderModel {
    private String o_dh;
    private String total_pay;

    public final String getO_dh() {
        return this.o_dh;
    }

    public final void setO_dh(String o_dh) {
        this.o_dh = o_dh;
    }

    public final String getTotal_pay() {
        return this.total_pay;
    }

    public final void setTotal_pay(String total_pay) {
        this.total_pay = total_pay;
    }
}
