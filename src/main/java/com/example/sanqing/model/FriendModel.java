/*
 * Stores three Strings, upid, upName and rs, each behind a getter and setter that neither copy nor
 * check the value; unset fields read as null.
 */
package com.example.sanqing.model;

/**
 * Referrer and team count; rs is a String, so it is shown as text, not taken as a resource id.
 */
public final class FriendModel {
    private String upid;
    private String upName;
    /**
     * Any text is accepted here, even text that is not numeric.
     */
    private String rs;

    public final String getUpid() {
        return this.upid;
    }

    public final void setUpid(String upid) {
        this.upid = upid;
    }

    public final String getUpName() {
        return this.upName;
    }

    public final void setUpName(String upName) {
        this.upName = upName;
    }

    public final String getRs() {
        return this.rs;
    }

    public final void setRs(String rs) {
        this.rs = rs;
    }
}
