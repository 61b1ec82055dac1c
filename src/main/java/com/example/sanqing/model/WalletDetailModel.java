/*
 * Describes one wallet ledger entry, with the amount, remaining balance, source type id and name,
 * creation time and a picture field all held as text. It implements Serializable so an entry can
 * be written with Java serialization as a whole. Every field is a String, which is itself
 * serializable.
 */
package com.example.sanqing.model;

import java.io.Serializable;

/**
 * 钱包明细
 */
public final class WalletDetailModel implements Serializable {

        private String sourceTypeID;
        /**
         * amount and moneyLeft are Strings, so formatting, sign and precision are exactly as
         * stored. Callers must parse them before any arithmetic and handle null.
         */
        private String amount;
        private String moneyLeft;
        private String id;
        private String pic1;
        private String createTime;
        private String sourceTypeName;

        /**
         * sourceTypeID and sourceTypeName are set independently; nothing here keeps them
         * consistent with each other.
         */
        public final String getSourceTypeID() {
            return sourceTypeID;
        }

        public final void setSourceTypeID(String sourceTypeID) {
            this.sourceTypeID = sourceTypeID;
        }

        public final String getAmount() {
            return amount;
        }

        public final void setAmount(String amount) {
            this.amount = amount;
        }

        public final String getMoneyLeft() {
            return moneyLeft;
        }

        public final void setMoneyLeft(String moneyLeft) {
            this.moneyLeft = moneyLeft;
        }

        public final String getId() {
            return id;
        }

        public final void setId(String id) {
            this.id = id;
        }

        public final String getPic1() {
            return pic1;
        }

        public final void setPic1(String pic1) {
            this.pic1 = pic1;
        }

        public final String getCreateTime() {
            return createTime;
        }

        public final void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public final String getSourceTypeName() {
            return sourceTypeName;
        }

        public final void setSourceTypeName(String sourceTypeName) {
            this.sourceTypeName = sourceTypeName;
        }
    }
