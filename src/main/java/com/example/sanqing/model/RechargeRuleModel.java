/*
 * Serializable holder of three String values, with no parsing or validation of any of them.
 */
package com.example.sanqing.model;

import java.io.Serializable;

public final class RechargeRuleModel implements Serializable {
    /**
     * max_amount and min_amount are Strings, so a caller comparing them must parse them first and
     * handle null; nothing here checks that min_amount is not above max_amount.
     */
    private String max_amount;
    private String min_amount;
    private String notes;

    public final String getMax_amount() {
        return this.max_amount;
    }

    public final String getMin_amount() {
        return this.min_amount;
    }

    public final String getNotes() {
        return this.notes;
    }

    public final void setMax_amount(String max_amount) {
        this.max_amount = max_amount;
    }

    public final void setMin_amount(String min_amount) {
        this.min_amount = min_amount;
    }

    public final void setNotes(String notes) {
        this.notes = notes;
    }
}
