/*
 * Describes one group-buy product with eight String fields and a list of image Strings, all set
 * and read through plain accessors. request and nums_winner are stored as text, so a caller that
 * needs numbers must parse them. For example, Integer.parseInt("3") gives 3, but a null or
 * non-numeric value makes that call throw NumberFormatException.
 */
package com.example.sanqing.model;

import java.util.List;

/**
 * Group-buy product row; request and nums_winner are integer Strings.
 */
public final class MainShopListBean {
    private String id;
    private String l_name;
    private String l_pic1;
    private String l_yj;
    private String group_price;
    private String request;
    private String nums_winner;
    private String reward;
    /**
     * Kept by reference and possibly null; the getter never replaces a null with an empty list.
     */
    private List<String> userIngImgs;

    public final String getId() {
        return this.id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getL_name() {
        return this.l_name;
    }

    public final void setL_name(String l_name) {
        this.l_name = l_name;
    }

    public final String getL_pic1() {
        return this.l_pic1;
    }

    public final void setL_pic1(String l_pic1) {
        this.l_pic1 = l_pic1;
    }

    public final String getL_yj() {
        return this.l_yj;
    }

    public final void setL_yj(String l_yj) {
        this.l_yj = l_yj;
    }

    public final String getGroup_price() {
        return this.group_price;
    }

    public final void setGroup_price(String group_price) {
        this.group_price = group_price;
    }

    public final String getRequest() {
        return this.request;
    }

    public final void setRequest(String request) {
        this.request = request;
    }

    public final String getNums_winner() {
        return this.nums_winner;
    }

    public final void setNums_winner(String nums_winner) {
        this.nums_winner = nums_winner;
    }

    public final String getReward() {
        return this.reward;
    }

    public final void setReward(String reward) {
        this.reward = reward;
    }

    public final List<String> getUserIngImgs() {
        return this.userIngImgs;
    }

    public final void setUserIngImgs(List<String> userIngImgs) {
        this.userIngImgs = userIngImgs;
    }
}
