/*
 * Holds one record of type WuliuModel.WuliuBean, a list of LWuliuBean entries and a count held as
 * text. The two nested classes carry the same five String fields but are separate types, so an
 * object of one cannot be stored where the other is expected. Copying between them has to be done
 * field by field.
 */
package com.example.sanqing.model;

import java.util.List;

/**
 * 物流信息
 */
public final class WuliuModel {

    /**
     * Within this file, WuliuBean means the nested WuliuModel.WuliuBean, which shadows the
     * top-level com.example.sanqing.model.WuliuBean. This field therefore cannot hold that class
     * and has no list of entries.
     */
    private WuliuBean wuliu;
    /**
     * getL_wuliu returns this same list, so changes made through it show up here. The field is
     * null until set.
     */
    private List<LWuliuBean> l_wuliu;
    /**
     * nums is a String set on its own. It is not computed from l_wuliu, so it can differ from
     * l_wuliu.size().
     */
    private String nums;

    public final WuliuBean getWuliu() {
        return wuliu;
    }

    public final void setWuliu(WuliuBean wuliu) {
        this.wuliu = wuliu;
    }

    public final List<LWuliuBean> getL_wuliu() {
        return l_wuliu;
    }

    public final void setL_wuliu(List<LWuliuBean> l_wuliu) {
        this.l_wuliu = l_wuliu;
    }

    public final String getNums() {
        return nums;
    }

    public final void setNums(String nums) {
        this.nums = nums;
    }

    public static final class WuliuBean {
        private String deliverynames;
        private String o_dh;
        private String status;
        private String prod_pic;
        private String time;

        public final String getDeliverynames() {
            return deliverynames;
        }

        public final void setDeliverynames(String deliverynames) {
            this.deliverynames = deliverynames;
        }

        public final String getO_dh() {
            return o_dh;
        }

        public final void setO_dh(String o_dh) {
            this.o_dh = o_dh;
        }

        public final String getStatus() {
            return status;
        }

        public final void setStatus(String status) {
            this.status = status;
        }

        public final String getProd_pic() {
            return prod_pic;
        }

        public final void setProd_pic(String prod_pic) {
            this.prod_pic = prod_pic;
        }

        public final String getTime() {
            return time;
        }

        public final void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * Has the same fields and accessors as the nested WuliuBean. It is static so instances need no
     * enclosing WuliuModel.
     */
    public static final class LWuliuBean {
        private String deliverynames;
        private String o_dh;
        private String status;
        private String prod_pic;
        private String time;

        public final String getDeliverynames() {
            return deliverynames;
        }

        public final void setDeliverynames(String deliverynames) {
            this.deliverynames = deliverynames;
        }

        public final String getO_dh() {
            return o_dh;
        }

        public final void setO_dh(String o_dh) {
            this.o_dh = o_dh;
        }

        public final String getStatus() {
            return status;
        }

        public final void setStatus(String status) {
            this.status = status;
        }

        public final String getProd_pic() {
            return prod_pic;
        }

        public final void setProd_pic(String prod_pic) {
            this.prod_pic = prod_pic;
        }

        public final String getTime() {
            return time;
        }

        public final void setTime(String time) {
            this.time = time;
        }
    }
}
