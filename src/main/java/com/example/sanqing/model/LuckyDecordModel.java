/*
 * Holds five Strings for one record row through plain accessor pairs. None is checked or
 * converted, so unset fields read as null.
 */
package com.example.sanqing.model;

/**
 * Lucky-value record row; direct "-1" means spent.
 */
public final class LuckyDecordModel {
    private String create_time;
    private String title;
    /**
     * direct is kept separate from amount, and both are text, so combining them into a signed
     * number is left to whoever reads this model.
     */
    private String direct;
    private String amount;
    private String pic1;

    public final String getCreate_time() {
        return this.create_time;
    }

    public final void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getDirect() {
        return this.direct;
    }

    public final void setDirect(String direct) {
        this.direct = direct;
    }

    public final String getAmount() {
        return this.amount;
    }

    public final void setAmount(String amount) {
        this.amount = amount;
    }

    public final String getPic1() {
        return this.pic1;
    }

    public final void setPic1(String pic1) {
        this.pic1 = pic1;
    }
}
