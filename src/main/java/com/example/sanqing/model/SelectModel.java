/*
 * Serializable holder of an id and a keyword String, each set and read through a final accessor;
 * both stay null until set, and no value is checked.
 */
package com.example.sanqing.model;

import java.io.Serializable;

public final class SelectModel implements Serializable {
    private String id;
    private String keyword;

    public final String getId() {
        return this.id;
    }

    public final String getKeyword() {
        return this.keyword;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
