/*
 * Binds one order row. The name, status name, trade time, order number and price are always
 * written, the code only when it is non-empty, and the product image is loaded directly through
 * Glide. Whether the button bar, time row and count row appear depends on the order status o_zt
 * combined with the adapter's tabType.
 */
package com.example.sanqing.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.module.LoadMoreModule
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.sanqing.R
import com.example.sanqing.model.MallOrderListModel

class MallOrderAdapter : BaseQuickAdapter<MallOrderListModel, BaseViewHolder>(R.layout.mall_order_item), LoadMoreModule {
    var tabType:String ?= null


    override fun convert(holder: BaseViewHolder, item: MallOrderListModel) {
        holder.setText(R.id.tv_product_name, item.name)
            .setText(R.id.tv_type, item.zt_name)
            .setText(R.id.tv_time, item.trade_time)
            .setText(R.id.tv_content,item.o_dh)
            .setText(R.id.tv_product_money,"￥${item.amount}")

        if(item.code!!.isNotEmpty()){
            holder.setText(R.id.tv_code,item.code)
            holder.setVisible(R.id.tv_code, true)
        }else{
            holder.setGone(R.id.tv_code, true)
        }


        // Only status "0" on tab "1" shows the single cancel button, and status "1" on tab "2"
        // shows cancel-order and pay. Every other pairing, for example status "1" on tab "1",
        // falls to the else branch, which shows the time and count rows with no buttons.
        if(item.o_zt == "0" && tabType == "1"){
            holder.setVisible(R.id.ll_btn, true)
            holder.setVisible(R.id.tv_cancel, true)

            holder.setGone(R.id.ll_time, true)
            holder.setGone(R.id.tv_pay, true)
            holder.setGone(R.id.tv_cancel_order, true)


        }else if(item.o_zt == "1" && tabType == "2"){
            holder.setVisible(R.id.ll_btn, true)
            holder.setVisible(R.id.tv_cancel_order, true)
            holder.setVisible(R.id.tv_pay, true)

            holder.setGone(R.id.ll_time, true)
            holder.setGone(R.id.ll_num, true)
            holder.setGone(R.id.tv_cancel, true)



        }else{
            holder.setVisible(R.id.ll_time, true)
            holder.setVisible(R.id.ll_num, true)
            holder.setGone(R.id.ll_btn, true)
        }


        Glide.with(context).load(item.url)
            .into(holder.getView<ImageView>(R.id.iv_product))

    }
}
