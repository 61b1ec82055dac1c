/*
 * Pairs an id and a name, both Strings, each read and written only through its own accessor, with
 * no default value.
 */
package com.example.sanqing.model;

/**
 * Draw participant row.
 */
public final class DrawingPeopleModel {
    private String id;
    private String name;

    public final String getId() {
        return this.id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
