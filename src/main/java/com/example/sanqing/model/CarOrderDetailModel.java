/*
 * Mutable holder for nineteen String values, one int, a list of LDetailBean entries and one
 * WuliuBean, with a getter and setter for each field. WuliuBean in turn holds Strings and a list
 * of ListBean entries, each a status and time String pair, so the data forms a tree: outer object,
 * then the detail list and wuliu, then wuliu's list. Every setter stores what it is given, lists
 * and nested objects by reference, and no method computes, checks or links one field from another.
 * None of the four classes implements Serializable.
 */
package com.example.sanqing.model;

import java.util.List;

public final class CarOrderDetailModel {

    /**
     * bank_pay, jf_pay and total_pay are separate texts; nothing here relates them to each other
     * or to the l_detail entries.
     */
    private String bank_pay;
    /**
     * create_date, end_date, expire_time, send_date and start_date are stored as raw text with no
     * parsing, so comparing or formatting them needs conversion elsewhere, and an unparseable
     * value is kept as it is.
     */
    private String create_date;
    private String end_date;
    private String expire_time;
    private String jf_pay;
    private List<LDetailBean> l_detail;
    private String o_dh;
    private String o_yf;
    private String o_zt;
    private String pay_type;
    /**
     * An int, so an object where this value is never set holds 0, which cannot be told apart from
     * an explicit 0; it is the only primitive in the outer class.
     */
    private int refund_flag;
    /**
     * sendType and send_typeName are independent Strings; setting one does not update the other.
     */
    private String sendType;
    private String send_date;
    private String send_typeName;
    private String sh_addr;
    /**
     * sh_addrID, sh_addr, sh_name and sh_sj are plain text with no link to any AddressModel
     * object, so changing an AddressModel later leaves them as they were.
     */
    private String sh_addrID;
    private String sh_name;
    private String sh_sj;
    private String start_date;
    private String title;
    private String total_pay;
    /**
     * The nested object stays null when never set, so callers of getWuliu must check for null
     * before reading its fields or its list.
     */
    private WuliuBean wuliu;

    public final String getBank_pay() {
        return bank_pay;
    }

    public final String getCreate_date() {
        return create_date;
    }

    public final String getEnd_date() {
        return end_date;
    }

    public final String getExpire_time() {
        return expire_time;
    }

    public final String getJf_pay() {
        return jf_pay;
    }

    /**
     * Returns the stored list itself, so callers that modify it change this object's contents; it
     * is null until setL_detail runs.
     */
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

    public final String getPay_type() {
        return pay_type;
    }

    public final int getRefund_flag() {
        return this.refund_flag;
    }

    public final String getSendType() {
        return sendType;
    }

    public final String getSend_date() {
        return send_date;
    }

    public final String getSend_typeName() {
        return send_typeName;
    }

    public final String getSh_addr() {
        return sh_addr;
    }

    public final String getSh_addrID() {
        return sh_addrID;
    }

    public final String getSh_name() {
        return sh_name;
    }

    public final String getSh_sj() {
        return sh_sj;
    }

    public final String getStart_date() {
        return start_date;
    }

    public final String getTitle() {
        return title;
    }

    public final String getTotal_pay() {
        return total_pay;
    }

    public final WuliuBean getWuliu() {
        return wuliu;
    }

    public final void setBank_pay(String bank_pay) {
        this.bank_pay = bank_pay;
    }

    public final void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public final void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public final void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public final void setJf_pay(String jf_pay) {
        this.jf_pay = jf_pay;
    }

    /**
     * Stores the given list by reference with no copy, null check or check on its elements.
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

    public final void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public final void setRefund_flag(int refund_flag) {
        this.refund_flag = refund_flag;
    }

    public final void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public final void setSend_date(String send_date) {
        this.send_date = send_date;
    }

    public final void setSend_typeName(String send_typeName) {
        this.send_typeName = send_typeName;
    }

    public final void setSh_addr(String sh_addr) {
        this.sh_addr = sh_addr;
    }

    public final void setSh_addrID(String sh_addrID) {
        this.sh_addrID = sh_addrID;
    }

    public final void setSh_name(String sh_name) {
        this.sh_name = sh_name;
    }

    public final void setSh_sj(String sh_sj) {
        this.sh_sj = sh_sj;
    }

    public final void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setTotal_pay(String total_pay) {
        this.total_pay = total_pay;
    }

    public final void setWuliu(WuliuBean wuliu) {
        this.wuliu = wuliu;
    }

    /**
     * Static nested class, so it can be instantiated on its own without an enclosing
     * CarOrderDetailModel; it holds five Strings and a list of ListBean entries.
     */
    public static final class WuliuBean {

        private String deliverynames;
        private String deliverystatus;
        private String expName;
        private String expPhone;
        /**
         * The list keeps whatever order the setter received; nothing here sorts ListBean entries
         * by time.
         */
        private List<ListBean> list;
        private String number;

        public final String getDeliverynames() {
            return deliverynames;
        }

        public final String getDeliverystatus() {
            return deliverystatus;
        }

        public final String getExpName() {
            return expName;
        }

        public final String getExpPhone() {
            return expPhone;
        }

        public final List<ListBean> getList() {
            return list;
        }

        public final String getNumber() {
            return number;
        }

        public final void setDeliverynames(String deliverynames) {
            this.deliverynames = deliverynames;
        }

        public final void setDeliverystatus(String deliverystatus) {
            this.deliverystatus = deliverystatus;
        }

        public final void setExpName(String expName) {
            this.expName = expName;
        }

        public final void setExpPhone(String expPhone) {
            this.expPhone = expPhone;
        }

        /**
         * Stores the caller's list by reference; later edits to it appear through getList.
         */
        public final void setList(List<ListBean> list) {
            this.list = list;
        }

        public final void setNumber(String number) {
            this.number = number;
        }

        /**
         * Holds two Strings, status and time; time is text and is never parsed or compared here.
         */
        public static final class ListBean {

            private String status;
            private String time;

            public final String getStatus() {
                return status;
            }

            public final String getTime() {
                return time;
            }

            public final void setStatus(String status) {
                this.status = status;
            }

            public final void setTime(String time) {
                this.time = time;
            }
        }
    }

    /**
     * Same eleven field names and types as CarOrderModel.LDetailBean, but a distinct type, so a
     * list of one cannot be assigned to the other and moving data between them needs a
     * field-by-field copy.
     */
    public static final class LDetailBean {

        /**
         * gg_id is an int here, while CarModel holds gg_id as a String, so moving a value between
         * them needs Integer.parseInt or String.valueOf: "12" parses to 12, and non-numeric text
         * throws NumberFormatException. An unset gg_id reads as 0.
         */
        private int gg_id;
        private String gg_name;
        private String id;
        private String p_id;
        /**
         * prod_jf and prod_jfSum are separate texts; nothing here derives one from the other or
         * from prod_numb.
         */
        private String prod_jf;
        private String prod_jfSum;
        private String prod_money;
        private String prod_mxmony;
        private String prod_name;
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
