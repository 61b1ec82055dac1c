/*
 * Holds what a consignment purchase returns: the new order number, the item name, the price and an
 * expiry time, all as strings.
 */
package com.example.sanqing.model;

/**
 * Order created by a consignment purchase.
 */
public final class MallSubmitOrderModel {
    private String o_dh;
    private String name;
    private String amount;
    /**
     * Kept as text. TimeUtils.toMillis turns a "yyyy-MM-dd HH:mm:ss" value into milliseconds and
     * returns 0 for anything else.
     */
    private String expire_time;

    public final String getO_dh() {
        return this.o_dh;
    }

    public final void setO_dh(String o_dh) {
        this.o_dh = o_dh;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getAmount() {
        return this.amount;
    }

    public final void setAmount(String amount) {
        this.amount = amount;
    }

    public final String getExpire_time() {
        return this.expire_time;
    }

    public final void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }
}
