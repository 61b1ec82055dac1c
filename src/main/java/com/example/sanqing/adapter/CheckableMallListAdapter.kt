/*
 * Renders mall product rows whose layout depends on two adapter-wide flags set from outside:
 * tabType picks the section layout, and editMode controls the check icon. Each bind fills the
 * name, quantity, price, picture and check image, then shows or hides the code, the left and right
 * blocks and the lock and sell panels from order_type and o_zt. convert reads the flags on every
 * bind, so changing them only reaches rows that are rebound.
 */
package com.example.sanqing.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.sanqing.R
import com.example.sanqing.model.MallListModel
import com.example.sanqing.util.ImageLoader

class CheckableMallListAdapter : BaseQuickAdapter<MallListModel, BaseViewHolder>(R.layout.mall_list_item), LoadMoreModule {
    /**
     * Only "1" and "2" change the section views; any other value, null included, leaves them
     * untouched.
     */
    var tabType:String?= null
    var editMode:String ?= null

    override fun convert(holder: BaseViewHolder, item: MallListModel) {
        holder.setText(R.id.tv_product_name, item.name)
            .setText(R.id.tv_e_num, item.total_num+"份")
            .setText(R.id.tv_price, "￥${item.amount}")

        val imageLoader = ImageLoader
        imageLoader.loadImage(context, item.url, holder.getView<ImageView>(R.id.image))
        holder.setImageResource(R.id.iv_check, if (item.check) R.mipmap.mall_check else R.mipmap.mall_uncheck)
        // The icon is hidden whenever editMode equals "1", and shown for any other value, null
        // included.
        holder.setGone(R.id.iv_check, editMode == "1")
        // This adapter always hides the high-amount block, whereas MallListAdapter shows it unless
        // max_amount is "0.00".
        holder.setGone(R.id.high_ll, true)

        when (tabType) {
            "1" -> {
                holder.setGone(R.id.tv_code, true)
                holder.setVisible(R.id.right_ll, true)
                // order_type "3" hides the left block and the divider, leaving only the right
                // block with e_num.
                holder.setGone(R.id.left_ll, item.order_type == "3")
                holder.setGone(R.id.mid_view, item.order_type == "3")
                holder.setText(R.id.tv_total_num, item.e_num)
            }
            "2" -> {
                // Type "1" shows the code in place of the right block, and "2" shows only the left
                // block and the divider.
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
                        holder.setGone(R.id.right_ll, true)
                        holder.setGone(R.id.left_ll, false)
                        holder.setGone(R.id.mid_view, false)
                    }

                    "3" -> {
                        holder.setGone(R.id.tv_code, true)
                        holder.setGone(R.id.left_ll, true)
                        holder.setGone(R.id.mid_view, true)
                        holder.setVisible(R.id.right_ll, true)
                        holder.setText(R.id.tv_total_num, item.e_num)
                    }
                }

                // Any o_zt other than "1" or "2" hides both the lock panel and the sell panel.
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
