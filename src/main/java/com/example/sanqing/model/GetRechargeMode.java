/*
 * Describes one recharge method: three Strings, a boolean and a list of preset amounts, each
 * behind a getter and setter. The boolean follows the JavaBeans pattern, with the getter isOpen()
 * and the setter setOpen.
 */
package com.example.sanqing.model;

import java.util.List;

/**
 * Recharge method; isOpen is local selection state and defaults to false.
 */
public final class GetRechargeMode {
    private String codeName;
    private String logo;
    private String param1;
    private boolean isOpen;
    /**
     * Null until set. Each LAmountBean carries only param2, a String, so preset amounts are text,
     * not numbers.
     */
    private List<LAmountBean> l_amount;

    public final String getCodeName() {
        return this.codeName;
    }

    public final void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public final String getLogo() {
        return this.logo;
    }

    public final void setLogo(String logo) {
        this.logo = logo;
    }

    public final String getParam1() {
        return this.param1;
    }

    public final void setParam1(String param1) {
        this.param1 = param1;
    }

    public final boolean isOpen() {
        return this.isOpen;
    }

    /**
     * Overwrites the flag unconditionally and touches no other entry, so keeping a single
     * selection across a list is up to the caller.
     */
    public final void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public final List<LAmountBean> getL_amount() {
        return this.l_amount;
    }

    public final void setL_amount(List<LAmountBean> l_amount) {
        this.l_amount = l_amount;
    }

    /**
     * Preset recharge amount.
     */
    public static final class LAmountBean {
        private String param2;

        public final String getParam2() {
            return this.param2;
        }

        public final void setParam2(String param2) {
            this.param2 = param2;
        }
    }
}
