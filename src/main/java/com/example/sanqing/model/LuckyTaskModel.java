/*
 * Describes one prize row with seven String fields behind matching getters and setters. nums,
 * stock and lucky_amount are held as text and never parsed here. No field depends on another, so a
 * row may carry stock "0" together with change_flag "1".
 */
package com.example.sanqing.model;

/**
 * Lucky-value prize row; change_flag "1" means it can be exchanged.
 */
public final class LuckyTaskModel {
    private String task_id;
    private String task_name;
    private String task_pic;
    private String nums;
    private String stock;
    private String lucky_amount;
    /**
     * Stored as a String, so null or any other text is kept exactly as given, with no check
     * against "1".
     */
    private String change_flag;

    public final String getTask_id() {
        return this.task_id;
    }

    public final void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public final String getTask_name() {
        return this.task_name;
    }

    public final void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public final String getTask_pic() {
        return this.task_pic;
    }

    public final void setTask_pic(String task_pic) {
        this.task_pic = task_pic;
    }

    public final String getNums() {
        return this.nums;
    }

    public final void setNums(String nums) {
        this.nums = nums;
    }

    public final String getStock() {
        return this.stock;
    }

    public final void setStock(String stock) {
        this.stock = stock;
    }

    public final String getLucky_amount() {
        return this.lucky_amount;
    }

    public final void setLucky_amount(String lucky_amount) {
        this.lucky_amount = lucky_amount;
    }

    public final String getChange_flag() {
        return this.change_flag;
    }

    public final void setChange_flag(String change_flag) {
        this.change_flag = change_flag;
    }
}
