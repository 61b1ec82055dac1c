/*
 * Wraps a single String remark with one getter and one setter; it reads null until set.
 */
package com.example.sanqing.model;

/**
 * Order remark text returned before confirming a consignment order.
 */
public final class ConfirmRemarkModel {
    private String remark;

    public final String getRemark() {
        return this.remark;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }
}
