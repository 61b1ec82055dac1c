/*
 * Describes one task row with eight String fields behind matching getters and setters. Number-like
 * values such as nums, progress and stock are kept as text and never parsed here. Any conversion,
 * and handling its failure, is left to the caller. Nothing links the fields, so a row can hold a
 * progress above nums.
 */
package com.example.sanqing.model;

/**
 * Invitation task row; task_flag "0" not reached, "1" claimable, "2" claimed.
 */
public final class FriendTaskModel {
    private String task_id;
    private String task_name;
    private String task_pic;
    private String nums;
    private String progress;
    private String task_rs;
    private String stock;
    /**
     * Held as text, task_flag accepts any value, not only the three listed; a null flag matches
     * none of them.
     */
    private String task_flag;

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

    public final String getProgress() {
        return this.progress;
    }

    public final void setProgress(String progress) {
        this.progress = progress;
    }

    public final String getTask_rs() {
        return this.task_rs;
    }

    public final void setTask_rs(String task_rs) {
        this.task_rs = task_rs;
    }

    public final String getStock() {
        return this.stock;
    }

    public final void setStock(String stock) {
        this.stock = stock;
    }

    public final String getTask_flag() {
        return this.task_flag;
    }

    public final void setTask_flag(String task_flag) {
        this.task_flag = task_flag;
    }
}
