/*
 * Mutable, serializable holder for eleven String values, each with a getter and setter that pass
 * the reference in or out with no check, trimming or conversion. Every field starts as null and
 * stays null until its setter runs, so callers must handle null from any getter. Nothing ties the
 * fields together: setting one never changes another, and no method reads more than one field.
 */
package com.example.sanqing.model;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so the runtime derives one from the class
 * shape; adding, removing or retyping a field changes it, and instances serialized before the
 * change no longer deserialize.
 */
public final class AddressModel implements Serializable {

    private String areaName;
    private String cityname;
    private String id;
    private String u_addrCity;
    private String u_addrCounty;
    private String u_addrPro;
    private String u_dz;
    private String u_fig;
    private String u_id;
    private String u_name;
    private String u_sj;

    public final String getAreaName() {
        return areaName;
    }

    public final String getCityname() {
        return cityname;
    }

    public final String getId() {
        return id;
    }

    public final String getU_addrCity() {
        return u_addrCity;
    }

    public final String getU_addrCounty() {
        return u_addrCounty;
    }

    public final String getU_addrPro() {
        return u_addrPro;
    }

    public final String getU_dz() {
        return u_dz;
    }

    public final String getU_fig() {
        return u_fig;
    }

    public final String getU_id() {
        return u_id;
    }

    public final String getU_name() {
        return u_name;
    }

    public final String getU_sj() {
        return u_sj;
    }

    public final void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public final void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setU_addrCity(String u_addrCity) {
        this.u_addrCity = u_addrCity;
    }

    public final void setU_addrCounty(String u_addrCounty) {
        this.u_addrCounty = u_addrCounty;
    }

    public final void setU_addrPro(String u_addrPro) {
        this.u_addrPro = u_addrPro;
    }

    public final void setU_dz(String u_dz) {
        this.u_dz = u_dz;
    }

    public final void setU_fig(String u_fig) {
        this.u_fig = u_fig;
    }

    public final void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public final void setU_name(String u_name) {
        this.u_name = u_name;
    }

    public final void setU_sj(String u_sj) {
        this.u_sj = u_sj;
    }
}
