/*
 * Mutable holder for seven String values and a list of LDetailBean entries, each entry holding ten
 * Strings and an int gg_id, all with plain pass-through getters and setters. Its field names are a
 * subset of CarOrderDetailModel's outer fields, and the types match except for l_detail, whose
 * element types are distinct nested classes. The two classes share no supertype, so one cannot be
 * used where the other is expected. Neither class here implements Serializable, and nothing
 * computes total_pay from the entries.
 */
package com.example.sanqing.model;

import java.util.List;

public final class CarOrderModel {

    private String create_date;
    private String expire_time;
    /**
     * The element type is this file's own LDetailBean, so a list from
     * CarOrderDetailModel.getL_detail cannot be passed to setL_detail without copying each entry.
     */
    private List<LDetailBean> l_detail;
    private String o_dh;
    private String o_yf;
    private String o_zt;
    private String title;
    /**
     * total_pay is stored text, not a computed sum; nothing here checks it against the entries'
     * prod_money or prod_numb.
     */
    private String total_pay;

    public final String getCreate_date() {
        return create_date;
    }

    public final String getExpire_time() {
        return expire_time;
    }

    public final List<LDetailBean> getL_detail() {
        return l_detail;
    }

    public final String getO_dh() {
        return o_dh;
    }

    public final String getO_yf() {
        return o_yf;
    }

    public final String getO_zt() {
        return o_zt;
    }

    public final String getTitle() {
        return title;
    }

    public final String getTotal_pay() {
        return total_pay;
    }

    public final void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public final void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getL_detail;
     * null is accepted.
     */
    public final void setL_detail(List<LDetailBean> l_detail) {
        this.l_detail = l_detail;
    }

    public final void setO_dh(String o_dh) {
        this.o_dh = o_dh;
    }

    public final void setO_yf(String o_yf) {
        this.o_yf = o_yf;
    }

    public final void setO_zt(String o_zt) {
        this.o_zt = o_zt;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setTotal_pay(String total_pay) {
        this.total_pay = total_pay;
    }

    /**
     * Static nested class, so it can be built without an outer CarOrderModel; it is identical
     * field for field to CarOrderDetailModel.LDetailBean yet is a separate type.
     */
    public static final class LDetailBean {

        /**
         * Primitive int, so it reads 0 when never set and cannot be null; a String value such as
         * CarModel's gg_id of "12" needs Integer.parseInt to become 12, and non-numeric text
         * throws NumberFormatException.
         */
        private int gg_id;
        private String gg_name;
        private String id;
        private String p_id;
        private String prod_jf;
        private String prod_jfSum;
        private String prod_money;
        private String prod_mxmony;
        private String prod_name;
        /**
         * prod_numb and prod_money are text, so any arithmetic on them must parse both in the
         * caller.
         */
        private String prod_numb;
        private String prod_pic;

        public final int getGg_id() {
            return gg_id;
        }

        public final String getGg_name() {
            return gg_name;
        }

        public final String getId() {
            return id;
        }

        public final String getP_id() {
            return p_id;
        }

        public final String getProd_jf() {
            return prod_jf;
        }

        public final String getProd_jfSum() {
            return prod_jfSum;
        }

        public final String getProd_money() {
            return prod_money;
        }

        public final String getProd_mxmony() {
            return prod_mxmony;
        }

        public final String getProd_name() {
            return prod_name;
        }

        public final String getProd_numb() {
            return prod_numb;
        }

        public final String getProd_pic() {
            return prod_pic;
        }

        public final void setGg_id(int gg_id) {
            this.gg_id = gg_id;
        }

        public final void setGg_name(String gg_name) {
            this.gg_name = gg_name;
        }

        public final void setId(String id) {
            this.id = id;
        }

        public final void setP_id(String p_id) {
            this.p_id = p_id;
        }

        public final void setProd_jf(String prod_jf) {
            this.prod_jf = prod_jf;
        }

        public final void setProd_jfSum(String prod_jfSum) {
            this.prod_jfSum = prod_jfSum;
        }

        public final void setProd_money(String prod_money) {
            this.prod_money = prod_money;
        }

        public final void setProd_mxmony(String prod_mxmony) {
            this.prod_mxmony = prod_mxmony;
        }

        public final void setProd_name(String prod_name) {
            this.prod_name = prod_name;
        }

        public final void setProd_numb(String prod_numb) {
            this.prod_numb = prod_numb;
        }

        public final void setProd_pic(String prod_pic) {
            this.prod_pic = prod_pic;
        }
    }
}
