/*
 * Holds a record of String fields plus a list of ListBean entries, each pairing a status text with
 * a time text. It has no logic, and the list keeps whatever order the setter or binder gave it.
 */
package com.example.sanqing.model;

import java.util.List;

public class WuliuBean {
    private String deliverynames;
    private String deliverystatus;
    private String expName;
    private String expPhone;
    /**
     * Null until setList runs. getList returns the same list object, so callers that add or remove
     * entries change this bean's contents.
     */
    private List<ListBean> list;
    private String number;

    public String getDeliverynames() {
        return deliverynames;
    }

    public String getDeliverystatus() {
        return deliverystatus;
    }

    public String getExpName() {
        return expName;
    }

    public String getExpPhone() {
        return expPhone;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getNumber() {
        return number;
    }

    public void setDeliverynames(String deliverynames) {
        this.deliverynames = deliverynames;
    }

    public void setDeliverystatus(String deliverystatus) {
        this.deliverystatus = deliverystatus;
    }

    public void setExpName(String expName) {
        this.expName = expName;
    }

    public void setExpPhone(String expPhone) {
        this.expPhone = expPhone;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Static nested so it can be built without an outer WuliuBean, as reflection-based binders
     * require. time is text, so any sorting is by string unless parsed.
     */
    public static class ListBean {
        private String status;
        private String time;

        public String getStatus() {
            return status;
        }

        public String getTime() {
            return time;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
