/*
 * Holds one order detail as strings, a list of image strings and one int count, each behind a
 * getter and setter that copy the value in or out unchanged. Unlike the string fields, nums is an
 * int that starts at 0 rather than null, so an unset count looks the same as a real zero. Lists
 * are stored and returned by reference. A list passed to setUserImgs and later changed is
 * therefore changed here too.
 */
package com.example.sanqing.model;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class NewOrderDetailModel {

    /**
     * nums_winner, numsAll and groupNums are strings, not ints. Unlike nums, they need parsing
     * before any comparison and may be null.
     */
    private  String nums_winner;

    private  List<String> userImgs;


    private  String o_zt;
    @Nullable

    private   String  l_pic;
    @Nullable

    private  String  l_name;
    private int nums;

    private  String reward;

    private  String prodID;
    @Nullable
    private  String playId;

    public final String getPlayId() {
        return this.playId;
    }

    public final void setPlayId(String playId) {
        this.playId = playId;
    }

    private  String groupNums;


    public final String getNums_winner() {
        return this.nums_winner;
    }

    public final void setNums_winner(String nums_winner) {
        this.nums_winner = nums_winner;
    }

    /**
     * Returns the list held in the field, not a copy, and returns null until setUserImgs runs.
     */
    public final List<String> getUserImgs() {
        return this.userImgs;
    }

    public final void setUserImgs(List<String> userImgs) {
        this.userImgs = userImgs;
    }

    public final String getNote() {
        return note;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    private  String note;


    public final String getGroupNums() {
        return this.groupNums;
    }

    public final void setGroupNums(String groupNums) {
        this.groupNums = groupNums;
    }


    private String numsAll;
    private  String gid;

    public final String getNumsAll() {
        return this.numsAll;
    }

    public final void  setNumsAll(String numsAll) {
        this.numsAll = numsAll;
    }

    public final int getNums() {
        return this.nums;
    }

    public final void setNums(int nums) {
        this.nums = nums;
    }

    public final String getReward() {
        return this.reward;
    }

    public final void  setReward(String reward) {
        this.reward = reward;
    }

    public final String getL_pic() {
        return this.l_pic;
    }

    public final void  setL_pic(@Nullable String l_pic) {
        this.l_pic = l_pic;
    }

    public final String getL_name() {
        return this.l_name;
    }

    public final void  setL_name(@Nullable String l_name) {
        this.l_name = l_name;
    }

    public final String getO_zt() {
        return this.o_zt;
    }

    public final void  setO_zt(String o_zt) {
        this.o_zt = o_zt;
    }

    public final String getGid() {
        return this.gid;
    }

    public final void  setGid(String gid) {
        this.gid = gid;
    }

    public final String getProdID() {
        return this.prodID;
    }

    public final void  setProdID(String prodID) {
        this.prodID = prodID;
    }

}
