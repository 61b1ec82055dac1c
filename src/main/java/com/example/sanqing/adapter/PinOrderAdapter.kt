/*
 * Binds one group order row from the first entry of user_order: the picture, the name, the paid
 * amount as 实付：￥ plus prod_mony, and the title. Two separate conditions on string status fields
 * decide whether tv_cui and tv_tui are shown and whether the reward views are shown.
 */
package com.example.sanqing.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.sanqing.R
import com.example.sanqing.model.MyPinOrderModel

class PinOrderAdapter : BaseQuickAdapter<MyPinOrderModel, BaseViewHolder>(R.layout.order_pin_list_item), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: MyPinOrderModel) {
        // user_order must be non-null and non-empty, or the !! or the index 0 throws before any
        // view is bound.
        holder.let {
                Glide.with(context)
                    .load(item.user_order!![0].prod_picNew)
                    .into(holder.getView<ImageView>(R.id.iv_product))
            }
        holder.setText(R.id.tv_product_name,item.user_order!![0].prod_name)
            .setText(R.id.tv_unit_price,"实付：￥${item.user_order!![0].prod_mony}")
            .setText(R.id.type,item.title)


        // Both views appear only when all of these hold: o_zt is "2", flag_reminder is "0", g_zt
        // is "2", flag_winner is "1", refund_flag is "0", and playId is neither "6" nor "5". If
        // any check fails, both views are hidden.
        if ("2" == item.o_zt && "0" == item.flag_reminder && "2" == item.g_zt && "1" == item.flag_winner && "0" == item.refund_flag && "6" != item.playId && "5" != item.playId) {
            holder.setVisible(R.id.tv_cui,true)
            holder.setVisible(R.id.tv_tui,true)
        } else {
            holder.setGone(R.id.tv_cui,true)
            holder.setGone(R.id.tv_tui,true)
        }


        // The reward shows as "+￥" followed by reward, so a reward of 3.5 gives "+￥3.5". It shows
        // only when refund_flag is "2", g_zt is "2" and flag_reminder is "0".
        if ("2" == item.refund_flag && "2" == item.g_zt &&"0" == item.flag_reminder) {
            holder.setVisible(R.id.tv_money_type,true)
            holder.setVisible(R.id.tv_red_money,true)
            holder.setText(R.id.tv_red_money,"+￥${item.reward}")
        } else {
            holder.setGone(R.id.tv_money_type,true)
            holder.setGone(R.id.tv_red_money,true)
        }

    }
}
