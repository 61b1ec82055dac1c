/*
 * Carries u_name, u_headimgurl, updateTime and flag_winner as Strings, each with a getter and
 * setter that store values unchanged.
 */
package com.example.sanqing.model;

/**
 * Group-buy participant row; flag_winner "0" means not a winner.
 */
public final class GroupListModel {
    private String u_name;
    private String u_headimgurl;
    private String updateTime;
    /**
     * Values other than "0" are stored just the same, and the flag is null when it was never set.
     */
    private String flag_winner;

    public final String getU_name() {
        return this.u_name;
    }

    public final void setU_name(String u_name) {
        this.u_name = u_name;
    }

    public final String getU_headimgurl() {
        return this.u_headimgurl;
    }

    public final void setU_headimgurl(String u_headimgurl) {
        this.u_headimgurl = u_headimgurl;
    }

    public final String getUpdateTime() {
        return this.updateTime;
    }

    public final void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public final String getFlag_winner() {
        return this.flag_winner;
    }

    public final void setFlag_winner(String flag_winner) {
        this.flag_winner = flag_winner;
    }
}
