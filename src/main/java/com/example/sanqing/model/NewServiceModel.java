/*
 * Holds data, msg and status, all nullable strings with plain getters and setters. data is a
 * single String, so a structured payload must be parsed by the caller. Nothing here compares
 * status, so its values only mean something to callers.
 */
package com.example.sanqing.model;

import org.jetbrains.annotations.Nullable;

public final class NewServiceModel {
    @Nullable
    private String data;
    @Nullable
    private  String msg;
    @Nullable
    private String status;

    @Nullable
    public final String getData() {
        return this.data;
    }

    public final void   setData(@Nullable String data) {
        this.data = data;
    }

    @Nullable
    public final String getMsg() {
        return this.msg;
    }

    public final void   setMsg(@Nullable String msg) {
        this.msg = msg;
    }

    @Nullable
    public final String getStatus() {
        return this.status;
    }

    public final void  setStatus(@Nullable String status) {
        this.status = status;
    }
}
