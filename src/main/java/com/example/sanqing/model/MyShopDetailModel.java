/*
 * Carries the detail of one item as a flat set of strings, with getter and setter pairs that copy
 * values in and out unchanged. The class implements Serializable and every field is a String, so
 * default Java serialization writes the whole object with no extra code. No field is validated or
 * linked to another: ids, hashes, times, counts and URLs are all plain text. Formatting, parsing
 * and null checks fall to the code that reads them.
 */
package com.example.sanqing.model;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public final class MyShopDetailModel implements Serializable {
    @Nullable
    private  String  l_text;
    @Nullable
    private  String  remark;
    @Nullable
    private  String   show_url;
    /**
     * l_danjia is kept as text like every other field here. Any arithmetic on it must parse it
     * first, and a null or empty value is returned unchanged.
     */
    private  String   l_danjia;

    private String    tran_title;
    @Nullable
    private String  tran_zt;
    private   String  tran_remark;
    /**
     * vouc_count is a count held as a String, and nothing here parses it. "0", "" and null are
     * therefore all possible and stay distinct for callers.
     */
    private  String vouc_count;
    @Nullable
    private String n_id;
    private  String issuer;
    private String owner;
    private String code;
    private   String     u_name;
    /**
     * release_time and collect_time are raw strings with no format enforced. Comparing or
     * formatting them for display happens outside this class.
     */
    private   String     release_time;
    private  String  collect_time;
    private   String  share_url;
    /**
     * url, show_url and share_url are three separate strings. Each setter writes only its own
     * field, so setting url does not update show_url or share_url.
     */
    private   String  url;
    private String  display_type;
    @Nullable
    private   String      is_transfer;
    @Nullable
    private String    uri_hash;
    private  String  name;
    private   String      tx_hash;

    public final String  getL_text() {
        return this.l_text;
    }

    public final void setL_text(@Nullable String l_text) {

        this.l_text=l_text;
    }

    public final String  getRemark() {
        return this.remark;
    }

    public final void setRemark(@Nullable String remark) {

        this.remark=remark;
    }

    public final String   getShow_url() {
        return this.show_url;
    }

    public final void setShow_url(@Nullable String show_url) {

        this.show_url=show_url;
    }

    public final String   getL_danjia() {

        return this.l_danjia;
    }

    public final void  setL_danjia(String l_danjia) {

        this.l_danjia=l_danjia;
    }

    public final String getTran_title() {

        return this.tran_title;
    }

    public final void setTran_title(String tran_title) {

        this.tran_title=tran_title;
    }
    public final String   getTran_zt() {
        return this.tran_zt;
    }


    public final void setTran_zt(@Nullable String tran_zt) {

        this.tran_zt=tran_zt;
    }


    public final String   getTran_remark() {

        return this.tran_remark;
    }


    public final void setTran_remark(String tran_remark) {

        this.tran_remark=tran_remark;
    }




    public final String  getVouc_count() {

        return this.vouc_count;
    }

    public final void   setVouc_count(String vouc_count) {
        this.vouc_count=vouc_count;
    }

    public final String getN_id() {
        return this.n_id;
    }

    public final void setN_id(@Nullable String n_id) {
        this.n_id = n_id;
    }

    public final String getIssuer() {
        return this.issuer;
    }

    public final void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public final String getOwner() {
        return this.owner;
    }

    public final void setOwner(String owner) {
        this.owner = owner;
    }

    public final String getCode() {
        return this.code;
    }

    public final void setCode(String code) {
        this.code = code;
    }



    public final String getU_name() {

        return this.u_name;
    }


    public final void   setU_name(String u_name) {

        this.u_name=u_name;
    }


    public final String   getRelease_time() {

        return this.release_time;
    }


    public final void   setRelease_time(String release_time) {

        this.release_time=release_time;
    }

    public final String   getCollect_time() {

        return this.collect_time;
    }


    public final void   setCollect_time(String collect_time) {

        this.collect_time=collect_time;
    }




    public final String   getShare_url() {

        return this.share_url;
    }


    public final void   setShare_url(String share_url) {

        this.share_url=share_url;
    }



    public final String  getUrl() {

        return this.url;
    }


    public final void    setUrl(String url) {

        this.url=url;
    }




    public final String     getDisplay_type() {

        return this.display_type;
    }


    public final void    setDisplay_type(String display_type) {

        this.display_type=display_type;
    }



    @Nullable
    public final String     is_transfer() {

        return this.is_transfer;
    }


    public final void  set_transfer(String is_transfer) {

        this.is_transfer=is_transfer;
    }



    @Nullable
    public final String    getUri_hash() {

        return this.uri_hash;
    }


    public final void     setUri_hash(String uri_hash) {

        this.uri_hash=uri_hash;
    }



    public final String       getName() {

        return this.name;
    }


    public final void  setName(String name) {

        this.name=name;
    }



    public final String        getTx_hash() {

        return this.tx_hash;
    }


    public final void  setTx_hash(String tx_hash) {

        this.tx_hash=tx_hash;
    }




}
