/*
 * Renders mall product rows for two tabs chosen by the externally set tabType. Every bind writes
 * the name, the total with the 份 unit, the price with a ￥ sign and the picture. Tab "1" adds the
 * exit marker and the highest amount, while tab "2" switches blocks by order_type and the lock or
 * sell panel by o_zt.
 */
package com.example.sanqing.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.sanqing.R
import com.example.sanqing.model.MallListModel
import com.example.sanqing.util.ImageLoader

class MallListAdapter : BaseQuickAdapter<MallListModel, BaseViewHolder>(R.layout.mall_list_item), LoadMoreModule {
    /**
     * This is read on every bind, and only "1" and "2" adjust the section views; a change reaches
     * rows only once they are rebound.
     */
    var tabType:String?= null

    override fun convert(holder: BaseViewHolder, item: MallListModel) {
        holder.setText(R.id.tv_product_name, item.name)
            .setText(R.id.tv_e_num, item.total_num+"份")
            .setText(R.id.tv_price, "￥${item.amount}")

        val imageLoader = ImageLoader
        imageLoader.loadImage(context, item.url, holder.getView<ImageView>(R.id.image))

        when (tabType) {
            "1" -> {
                holder.setGone(R.id.tv_code, true)
                holder.setVisible(R.id.right_ll, true)
                holder.setGone(R.id.left_ll, item.order_type == "3")
                holder.setGone(R.id.mid_view, item.order_type == "3")
                // The marker stays visible unless is_exit is exactly "0", so a null is_exit shows
                // it.
                holder.setGone(R.id.rl_out, item.is_exit=="0")
                // The check compares strings, so "0.00" hides the block, while "0" would still
                // show it as "0元".
                holder.setGone(R.id.high_ll, item.max_amount == "0.00")
                holder.setText(R.id.tv_total_num, item.e_num)
                holder.setText(R.id.tv_high_num, item.max_amount+"元")
            }
            "2" -> {
                // Type "1" shows the code instead of the right block, "2" shows only the left
                // block and the divider, and "3" shows only the right block with e_num; other
                // values leave these views unchanged.
                when (item.order_type) {
                    "1" -> {
                        holder.setVisible(R.id.tv_code, true)
                        holder.setText(R.id.tv_code, item.code)
                        holder.setGone(R.id.right_ll, true)
                        holder.setGone(R.id.left_ll, false)
                        holder.setGone(R.id.mid_view, false)
                    }
                    "2" -> {
                        holder.setGone(R.id.tv_code, true)
                        holder.setGone(R.id.left_ll, false)
                        holder.setGone(R.id.mid_view, false)
                        holder.setGone(R.id.right_ll, true)
                    }

                    "3" -> {
                        holder.setGone(R.id.tv_code, true)
                        holder.setGone(R.id.left_ll, true)
                        holder.setGone(R.id.mid_view, true)
                        holder.setVisible(R.id.right_ll, true)
                        holder.setText(R.id.tv_total_num, item.e_num)
                    }
                }

                // o_zt "1" shows the lock panel, "2" shows the sell panel with pay_time, and any
                // other value hides both.
                when (item.o_zt) {
                    "1" -> {
                        holder.setVisible(R.id.rl_lock, true)
                        holder.setGone(R.id.rl_sell, true)
                    }
                    "2" -> {
                        holder.setVisible(R.id.rl_sell, true)
                        holder.setGone(R.id.rl_lock, true)
                        holder.setText(R.id.tv_sell_time, item.pay_time)
                    }
                    else -> {
                        holder.setGone(R.id.rl_sell, true)
                        holder.setGone(R.id.rl_lock, true)
                    }
                }

            }
        }
    }
}
