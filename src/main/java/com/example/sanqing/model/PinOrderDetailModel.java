/*
 * Holds the full detail of one order as strings, plus two nested types: UserOrderBean rows listed
 * under user_order, and a WuliuBean that has its own list of ListBean entries. Every accessor
 * reads or writes one field directly, with no parsing, checking or derived values. Amounts, times
 * and flags therefore stay text, and unset fields are null. Lists and the WuliuBean are stored and
 * returned by reference, so a caller that changes them after setting them changes this object too.
 * Several fields are declared below their accessors, which Java allows.
 */
package com.example.sanqing.model;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class PinOrderDetailModel {
    private String o_dh;
    private String o_zt;
    /**
     * bank_pay, like yh_amount, r_money and total_pay, is text, and nothing here sums or compares
     * these values. For example, "10.00" and "10" both pass through unchanged, so a caller must
     * parse them before arithmetic.
     */
    private String    bank_pay;

    @Nullable
    private  String  yh_amount;
  @Nullable
  private  String  refund_flag;

    public final String getBank_pay() {
        return this.bank_pay;
    }

    public final void   setBank_pay(String bank_pay) {
        this.bank_pay = bank_pay;
    }

    public final String getO_dh() {
        return this.o_dh;
    }

    public final void  setO_dh(String o_dh) {
        this.o_dh = o_dh;
    }

    public final String getO_zt() {
        return this.o_zt;
    }

    public final void   setO_zt(String o_zt) {
        this.o_zt = o_zt;
    }

    public final String getG_zt() {
        return this.g_zt;
    }

    public final void  setG_zt(String g_zt) {
        this.g_zt = g_zt;
    }

    public final String getGid() {
        return this.gid;
    }

    public final void  setGid(String gid) {
        this.gid = gid;
    }

    public final String getO_yf() {
        return this.o_yf;
    }

    public final void setO_yf(String o_yf) {
        this.o_yf = o_yf;
    }

    /**
     * Returns the stored WuliuBean reference, which is null until setWuliu runs. Callers reading
     * getWuliu().getList() must check both levels for null.
     */
    public final WuliuBean getWuliu() {
        return this.wuliu;
    }

    public final void setWuliu(WuliuBean wuliu) {
        this.wuliu = wuliu;
    }


    public final String getYh_amount() {
        return this.yh_amount;
    }

    public final void  setYh_amount(String yh_amount) {
        this.yh_amount = yh_amount;
    }

    public final String getSh_sj() {
        return this.sh_sj;
    }

    public final void setSh_sj(String sh_sj) {
        this.sh_sj = sh_sj;
    }

    public final String getSh_addr() {
        return this.sh_addr;
    }

    public final void setSh_addr(String sh_addr) {
        this.sh_addr = sh_addr;
    }

    /**
     * Returns the list reference held here, not a copy, so a row a caller adds to it appears in
     * this object. It is null until setUser_order runs.
     */
    public final List<UserOrderBean> getUser_order() {
        return this.user_order;
    }

    /**
     * winner_flag and flag_winner are two separate fields with separate accessors. Setting one
     * never updates the other, so a caller must read whichever one was actually filled.
     */
    public final String getWinner_flag() {
        return this.winner_flag;
    }

    public final void setWinner_flag(String winner_flag) {
        this.winner_flag = winner_flag;
    }

    public final void setUser_order(List<UserOrderBean> user_order) {
        this.user_order = user_order;
    }

    public final String getSh_name() {
        return this.sh_name;
    }

    public final void setSh_name(String sh_name) {
        this.sh_name = sh_name;
    }

    public final String getR_money() {
        return this.r_money;
    }

    public final void  setR_money(String r_money) {
        this.r_money = r_money;
    }

    public final String getR_time() {
        return this.r_time;
    }

    public final void   setR_time(String r_time) {
        this.r_time = r_time;
    }

    public final String getWu_dh() {
        return this.wu_dh;
    }

    public final void   setWu_dh(String wu_dh) {
        this.wu_dh = wu_dh;
    }

    public final String getWu_com() {
        return this.wu_com;
    }

    public final void  setWu_com(String wu_com) {
        this.wu_com = wu_com;
    }

    public final String getSend_time() {
        return this.send_time;
    }

    public final void  setSend_time(String send_time) {
        this.send_time = send_time;
    }

    /**
     * Shipped orders: when receipt is confirmed automatically (the detail screen counts down to it).
     */
    private String expire_time;

    /**
     * Returns expire_time as the raw string. Nothing here converts it to a time, so any countdown
     * must parse it first.
     */
    public final String getExpire_time() {
        return this.expire_time;
    }

    public final void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public final String getReward() {
        return this.reward;
    }

    public final void setReward(String reward) {
        this.reward = reward;
    }

    @Nullable
    public final  String  getFlag_winner() {
        return this.flag_winner;
    }

    public final void setFlag_winner(@Nullable String flag_winner) {
        this.flag_winner = flag_winner;
    }





 @Nullable
 private  String    is_sale;


    public final String  is_sale() {

        return this.is_sale;

    }

    public final void     set_sale(String is_sale) {

        this.is_sale=is_sale;
    }

 /**
  * flag_reminder may be null. Its getter and setter copy the value directly, with no default.
  */
 @Nullable
 private  String   flag_reminder;

 @Nullable
 private  String   flag_winner;

    public final String  getFlag_reminder() {

        return this.flag_reminder;
    }

    public final void setFlag_reminder(String flag_reminder) {

        this.flag_reminder=flag_reminder;
    }

    public final String getRefund_flag() {
        return this.refund_flag;
    }

    public final void setRefund_flag(String refund_flag) {
        this.refund_flag = refund_flag;
    }




    /**
     * reward may stay null. getReward returns it unchanged, so display code must handle null.
     */
    @Nullable
  private   String reward;

@Nullable

private  List<UserOrderBean>  user_order;
    private   String  sh_sj;
    private   String  g_zt;

    /**
     * send_time, r_time and group_time are raw strings. Nothing converts or orders them, so
     * sorting or countdowns depend on the caller parsing a consistent format.
     */
    private String send_time;
    private String     wu_com;

    private String wu_dh;
    private String r_time;


    private  String  r_money;
    private  String sh_name;
    private  String sh_addr;

    private  String winner_flag;
    private  String  o_yf;


    /**
     * wuliu stays null until setWuliu runs. The nested list inside it can be null on its own as
     * well.
     */
    @Nullable
    private WuliuBean  wuliu;


    private  String gid;
    @Nullable
    private   String  group_time;
    @Nullable
    private  String   start_date;
    private  String title;
    private  String total_pay;



    public final String    getGroup_time() {
        return this.group_time;
    }

    public final void    setGroup_time(@Nullable String group_time) {
        this.group_time = group_time;
    }
    /**
     * Although it is written on one line, getStart_date behaves like the other getters and returns
     * start_date as stored, possibly null.
     */
    public final String    getStart_date() {return this.start_date; }

    public final void    setStart_date(String start_date) {
        this.start_date = start_date;
    }


    public final String getTitle() {
        return this.title;
    }


    public final void  setTitle(String title) {
        this.title = title;
    }


    public final String getTotal_pay() {
        return this.total_pay;
    }


    public final void  setTotal_pay(String total_pay) {
        this.total_pay  = total_pay;
    }



    public static final class UserOrderBean {
        @Nullable
        private String id;

        @Nullable
        private String p_id;
        @Nullable
        private String prod_mony;

        @Nullable
        private String prod_name;

        @Nullable
        private String prod_numb;

        @Nullable
        private String prod_pic;
        /**
         * prod_picNew and prod_pic are independent fields. Setting one leaves the other unchanged.
         */
        @Nullable
        private String prod_picNew;

        @Nullable
        public final String getId() {
            return this.id;
        }

        public final void setId(@Nullable String id) {
            this.id = id;
        }

        @Nullable
        public final String getP_id() {
            return this.p_id;
        }

        public final void setP_id(@Nullable String p_id) {
            this.p_id = p_id;
        }


         public final String getProd_mony() {
            return this.prod_mony;
        }

        public final void   setProd_mony(@Nullable String prod_mony) {
            this.prod_mony = prod_mony;
        }
        @Nullable
        public final String getProd_name() {
            return this.prod_name;
        }

        public final void setProd_name(@Nullable String prod_name) {
            this.prod_name = prod_name;
        }
        @Nullable
        public final String getProd_numb() {
            return this.prod_numb;
        }

        public final void   setProd_numb(@Nullable String prod_numb) {
            this.prod_numb = prod_numb;
        }

        @Nullable
        public final String getProd_pic() {
            return this.prod_pic;
        }

        public final void  setProd_pic(@Nullable String prod_pic) {
            this.prod_pic = prod_pic;
        }
@Nullable
        public final String getProd_picNew() {
            return this.prod_picNew;
        }

        public final void  setProd_picNew(@Nullable String prod_picNew) {
            this.prod_picNew = prod_picNew;
        }
    }

    /**
     * Groups five nullable strings (number, deliverynames, deliverystatus, expName, expPhone) with
     * a list of ListBean entries. Every setter stores its value as given, and getList returns the
     * held list, not a copy.
     */
    public static final class WuliuBean  {
       @Nullable
       private String number;
        @Nullable
        private String deliverynames;
        @Nullable
        private String deliverystatus;
        @Nullable
        private String expName;
        @Nullable
        private String expPhone;
        /**
         * list is null until setList runs. Null and an empty list stay distinct, so callers
         * iterating it must check for null first.
         */
        @Nullable
        private List<ListBean> list;

         @Nullable
         public final String  getNumber() {
            return this.number;
        }

        public final void setNumber(@Nullable String number) {
            this.number = number;
        }
         @Nullable
         public final String  getDeliverynames() {
             return this.deliverynames;
         }

         public final void  setDeliverynames(@Nullable String deliverynames) {
             this.deliverynames = deliverynames;
         }
         @Nullable
         public final String  getDeliverystatus() {
             return this.deliverystatus;
         }

         public final void setDeliverystatus(@Nullable String deliverystatus) {
             this.deliverystatus = deliverystatus;
         }
         @Nullable
         public final String getExpName() {
             return this.expName;
         }

         public final void setExpName(@Nullable String expName) {
             this.expName = expName;
         }
         @Nullable
         public final String getExpPhone() {
             return this.expPhone;
         }

         public final void setExpPhone(@Nullable String expPhone) {
             this.expPhone = expPhone;
         }
         @Nullable
         public final List<ListBean> getList() {
             return this.list;
         }

         public final void  setList(@Nullable List<ListBean> list) {
             this.list = list;
         }

         /**
          * One entry of the list, made of a status string and a time string, both nullable and
          * stored as given. Nothing here sorts entries, so their order is whatever order the list
          * was built in.
          */
         public static final class ListBean  {

             @Nullable
             private String status;

            /**
             * time is kept as text with no format enforced, so comparing two entries' times
             * requires parsing them first.
             */
            @Nullable
            private String time;

            @Nullable
            public final String getStatus() {
                return this.status;
            }

            public final void    setStatus(@Nullable String status) {
                this.status = status;
            }
            @Nullable
            public final String  getTime() {
                return this.time;
            }

            public final void   setTime(@Nullable String time) {

                this.time = time;
            }

}

}


}
