/*
 * Pairs typeid and typename, both Strings, through plain getters and setters; unset values read as
 * null.
 */
package com.example.sanqing.model;

/**
 * Notice type tab.
 */
public final class GetTitleDictBean {
    private String typeid;
    private String typename;

    public final String getTypeid() {
        return this.typeid;
    }

    public final void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public final String getTypename() {
        return this.typename;
    }

    public final void setTypename(String typename) {
        this.typename = typename;
    }
}
