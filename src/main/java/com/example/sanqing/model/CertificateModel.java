/*
 * Holds one certificate response as six String fields plus a list of nested transfer rows, each
 * filled through its setter and read back unchanged through its getter. Nothing is validated or
 * defaulted, so any key the payload lacks stays null. In particular, getL_tran can return null
 * rather than an empty list.
 */
package com.example.sanqing.model;

import java.util.List;

/**
 * Certificate (GetNFTCertInfo) parsed by fastjson; l_tran holds the transfer records.
 */
public final class CertificateModel {
    private String name;
    private String author;
    private String issuer;
    private String owner;
    private String nft_id;
    private String l_text;
    /**
     * The setter stores this exact list reference and the getter returns it, so a caller that adds
     * to or clears the returned list changes this model too.
     */
    private List<LTranBean> l_tran;

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getAuthor() {
        return this.author;
    }

    public final void setAuthor(String author) {
        this.author = author;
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

    public final String getNft_id() {
        return this.nft_id;
    }

    public final void setNft_id(String nft_id) {
        this.nft_id = nft_id;
    }

    public final String getL_text() {
        return this.l_text;
    }

    public final void setL_text(String l_text) {
        this.l_text = l_text;
    }

    public final List<LTranBean> getL_tran() {
        return this.l_tran;
    }

    public final void setL_tran(List<LTranBean> l_tran) {
        this.l_tran = l_tran;
    }

    /**
     * One transfer record row.
     */
    public static final class LTranBean {
        /**
         * All three row fields are plain Strings with no parsing, so receive_time keeps whatever
         * text form it was given and is never turned into a date here.
         */
        private String recipient;
        private String receive_time;
        private String tx_hash;

        public final String getRecipient() {
            return this.recipient;
        }

        public final void setRecipient(String recipient) {
            this.recipient = recipient;
        }

        public final String getReceive_time() {
            return this.receive_time;
        }

        public final void setReceive_time(String receive_time) {
            this.receive_time = receive_time;
        }

        public final String getTx_hash() {
            return this.tx_hash;
        }

        public final void setTx_hash(String tx_hash) {
            this.tx_hash = tx_hash;
        }
    }
}
