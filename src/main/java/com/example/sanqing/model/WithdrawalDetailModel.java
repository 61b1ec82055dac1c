/*
 * Holds one withdrawal record as a mutable, Serializable set of String fields with plain getters
 * and setters and no logic.
 */
package com.example.sanqing.model;

import java.io.Serializable;

/**
 * 提现记录
 */
public final class WithdrawalDetailModel implements Serializable {

    /**
     * pi_reason is null when it was never set, and its getter returns it unchanged.
     */
    private String pi_reason;
    private String title;
    /**
     * The amount is kept as text, so any sum or comparison needs parsing first. A null here means
     * the value was never set.
     */
    private String amount;
    private String id;
    private String o_ztName;
    /**
     * start_date is also text, so ordering records by it is a string comparison unless callers
     * parse it first.
     */
    private String start_date;
    private String bank_pay;

    public final String getPi_reason() {
        return pi_reason;
    }

    public final void setPi_reason(String pi_reason) {
        this.pi_reason = pi_reason;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getAmount() {
        return amount;
    }

    public final void setAmount(String amount) {
        this.amount = amount;
    }

    public final String getId() {
        return id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getO_ztName() {
        return o_ztName;
    }

    public final void setO_ztName(String o_ztName) {
        this.o_ztName = o_ztName;
    }

    public final String getStart_date() {
        return start_date;
    }

    public final void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public final String getBank_pay() {
        return bank_pay;
    }

    public final void setBank_pay(String bank_pay) {
        this.bank_pay = bank_pay;
    }
}
