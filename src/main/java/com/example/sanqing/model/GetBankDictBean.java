/*
 * Stores codeName, param1 and u_pic as Strings through plain accessor pairs, with no checks.
 */
package com.example.sanqing.model;

import java.io.Serializable;

/**
 * Dictionary entry (bank, category or pay type); Serializable, it is passed back in a Bundle.
 */
public final class GetBankDictBean implements Serializable {
    /**
     * Every field is a String, which is itself Serializable, so Java serialization of an instance
     * needs no extra handling for its fields.
     */
    private String codeName;
    private String param1;
    private String u_pic;

    public final String getCodeName() {
        return this.codeName;
    }

    public final void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public final String getParam1() {
        return this.param1;
    }

    public final void setParam1(String param1) {
        this.param1 = param1;
    }

    public final String getU_pic() {
        return this.u_pic;
    }

    public final void setU_pic(String u_pic) {
        this.u_pic = u_pic;
    }
}
