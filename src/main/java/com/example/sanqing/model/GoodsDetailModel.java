/*
 * Holds one goods item: six String fields, a list of picture Strings and a list of LGgBean spec
 * rows. All are set and read through accessor pairs, without checks or copies. l_danjia, l_yj and
 * sales stay text and are never converted to numbers here.
 */
package com.example.sanqing.model;

import java.io.Serializable;
import java.util.List;

/**
 * Goods detail parsed by Gson; Serializable, it is passed through Intents and Bundles.
 */
public final class GoodsDetailModel implements Serializable {
    private String id;
    private String l_name;
    private String l_danjia;
    private String l_yj;
    private String sales;
    private String l_text;
    /**
     * A null l_pic stays null; nothing replaces it with an empty list.
     */
    private List<String> l_pic;
    private List<LGgBean> l_gg;

    public final String getId() {
        return this.id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getL_name() {
        return this.l_name;
    }

    public final void setL_name(String l_name) {
        this.l_name = l_name;
    }

    public final String getL_danjia() {
        return this.l_danjia;
    }

    public final void setL_danjia(String l_danjia) {
        this.l_danjia = l_danjia;
    }

    public final String getL_yj() {
        return this.l_yj;
    }

    public final void setL_yj(String l_yj) {
        this.l_yj = l_yj;
    }

    public final String getSales() {
        return this.sales;
    }

    public final void setSales(String sales) {
        this.sales = sales;
    }

    public final String getL_text() {
        return this.l_text;
    }

    public final void setL_text(String l_text) {
        this.l_text = l_text;
    }

    public final List<String> getL_pic() {
        return this.l_pic;
    }

    public final void setL_pic(List<String> l_pic) {
        this.l_pic = l_pic;
    }

    /**
     * Returns the stored reference, so changes made to the list are shared with this model.
     */
    public final List<LGgBean> getL_gg() {
        return this.l_gg;
    }

    public final void setL_gg(List<LGgBean> l_gg) {
        this.l_gg = l_gg;
    }

    /**
     * One spec option.
     */
    public static final class LGgBean implements Serializable {
        /**
         * LGgBean also implements Serializable because serializing the outer model writes each
         * element of l_gg. A non-serializable element there would make that throw
         * NotSerializableException.
         */
        private String gg_id;
        private String gg_name;

        public final String getGg_id() {
            return this.gg_id;
        }

        public final void setGg_id(String gg_id) {
            this.gg_id = gg_id;
        }

        public final String getGg_name() {
            return this.gg_name;
        }

        public final void setGg_name(String gg_name) {
            this.gg_name = gg_name;
        }
    }
}
