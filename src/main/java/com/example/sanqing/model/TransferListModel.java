/*
 * Mutable holder of seven String values for one list entry, each read and written through a final
 * accessor with no checks or defaults.
 */
package com.example.sanqing.model;

public final class TransferListModel {
    private String account;
    private String code;
    private String name;
    private String tran_remark;
    /**
     * tran_zt and code are plain Strings; this class defines no allowed values for them, so any
     * text, including null or empty, is stored as is.
     */
    private String tran_zt;
    /**
     * transfer_time is not parsed into a date or time, so comparing two values of it here compares
     * text only; ordering by time needs parsing outside this class.
     */
    private String transfer_time;
    private String url;

    public final String getAccount() {
        return this.account;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getName() {
        return this.name;
    }

    public final String getTran_remark() {
        return this.tran_remark;
    }

    public final String getTran_zt() {
        return this.tran_zt;
    }

    public final String getTransfer_time() {
        return this.transfer_time;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setAccount(String account) {
        this.account = account;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setTran_remark(String tran_remark) {
        this.tran_remark = tran_remark;
    }

    public final void setTran_zt(String tran_zt) {
        this.tran_zt = tran_zt;
    }

    public final void setTransfer_time(String transfer_time) {
        this.transfer_time = transfer_time;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
