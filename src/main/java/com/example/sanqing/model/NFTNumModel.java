/*
 * Holds three counts as strings, with plain getters and setters. Nothing parses them, so a caller
 * that wants numbers must convert each one and handle null, which every field holds until set.
 */
package com.example.sanqing.model;

public final class NFTNumModel {
    private String nft_num;

    private String  box_num;
    private String vouc_num;
    public final String getNft_num() {
        return this.nft_num;
    }

    public final void setNft_num(String nft_num) {
        this.nft_num = nft_num;
    }

    public final String getBox_num() {
        return this.box_num;
    }

    public final void setBox_num(String box_num) {
        this.box_num = box_num;
    }

    public final String getVouc_num() {
        return this.vouc_num;
    }

    public final void setVouc_num(String vouc_num) {
        this.vouc_num = vouc_num;
    }
}
