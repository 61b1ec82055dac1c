/*
 * Serializable holder of fourteen String values read and written through final accessors, with no
 * parsing, checks or defaults. Fields whose names start with an upper-case letter are assigned
 * from lower-case setter parameters through this, so each of those setters' parameter names
 * differs from its field only in case.
 */
package com.example.sanqing.model;

import java.io.Serializable;

public final class RuleModel implements Serializable {
    /**
     * ErrMsg is an ordinary field beside the others; nothing here sets it or clears the other
     * values when it holds text, so callers decide how to treat a record that carries it.
     */
    private String ErrMsg;
    private String T0Cost;
    private String T0DF;
    private String T0MaxAmount;
    private String T1Cost;
    /**
     * TOEndTime and TOStartTime are spelled with the letter O, while T0Cost, T0DF and T0MaxAmount
     * use the digit zero; their accessors keep the same spellings, so a search for one form misses
     * the other.
     */
    private String TOEndTime;
    private String TOStartTime;
    private String Tax;
    private String Withdrawable;
    private String amount;
    /**
     * maximum, minimum, amount and returnAmount are kept as Strings; a caller checking an amount
     * against minimum and maximum must parse all three and handle null, since nothing here does.
     */
    private String maximum;
    private String minimum;
    private String note;
    private String returnAmount;

    public final String getAmount() {
        return this.amount;
    }

    public final String getErrMsg() {
        return this.ErrMsg;
    }

    public final String getMaximum() {
        return this.maximum;
    }

    public final String getMinimum() {
        return this.minimum;
    }

    public final String getNote() {
        return this.note;
    }

    public final String getReturnAmount() {
        return this.returnAmount;
    }

    public final String getT0Cost() {
        return this.T0Cost;
    }

    public final String getT0DF() {
        return this.T0DF;
    }

    public final String getT0MaxAmount() {
        return this.T0MaxAmount;
    }

    public final String getT1Cost() {
        return this.T1Cost;
    }

    public final String getTOEndTime() {
        return this.TOEndTime;
    }

    public final String getTOStartTime() {
        return this.TOStartTime;
    }

    public final String getTax() {
        return this.Tax;
    }

    public final String getWithdrawable() {
        return this.Withdrawable;
    }

    public final void setAmount(String amount) {
        this.amount = amount;
    }

    public final void setErrMsg(String errMsg) {
        this.ErrMsg = errMsg;
    }

    public final void setMaximum(String maximum) {
        this.maximum = maximum;
    }

    public final void setMinimum(String minimum) {
        this.minimum = minimum;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final void setReturnAmount(String returnAmount) {
        this.returnAmount = returnAmount;
    }

    public final void setT0Cost(String t0Cost) {
        this.T0Cost = t0Cost;
    }

    public final void setT0DF(String t0DF) {
        this.T0DF = t0DF;
    }

    public final void setT0MaxAmount(String t0MaxAmount) {
        this.T0MaxAmount = t0MaxAmount;
    }

    public final void setT1Cost(String t1Cost) {
        this.T1Cost = t1Cost;
    }

    public final void setTOEndTime(String tOEndTime) {
        this.TOEndTime = tOEndTime;
    }

    public final void setTOStartTime(String tOStartTime) {
        this.TOStartTime = tOStartTime;
    }

    public final void setTax(String tax) {
        this.Tax = tax;
    }

    public final void setWithdrawable(String withdrawable) {
        this.Withdrawable = withdrawable;
    }
}
