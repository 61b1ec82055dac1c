/*
 * Binds lucky-value task rows in the same shape as the friend-task list, except that the button
 * follows change_flag and the lower text shows the lucky-value cost. For example, a lucky_amount
 * of 30 gives "消耗30幸运值". convert sets the texts, loads task_pic through ImageLoader, and then
 * styles the button.
 */
package com.example.sanqing.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.sanqing.R
import com.example.sanqing.model.LuckyTaskModel
import com.example.sanqing.util.ImageLoader

class LuckyTaskAdapter : BaseQuickAdapter<LuckyTaskModel, BaseViewHolder>(R.layout.lucky_task_list_item), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: LuckyTaskModel) {
        holder.setText(R.id.tv_product_name, item.task_name)
            .setText(R.id.tv_user, "限量｜" + item.nums)
            .setText(R.id.tv_stock, "剩余" + item.stock)
            .setText(R.id.tv_num_all, "消耗" + item.lucky_amount + "幸运值")
        ImageLoader.loadImage(context, item.task_pic, holder.getView<View>(R.id.iv_product) as ImageView)
        item.change_flag?.let {
            // Only "0", "1" and "2" restyle btn_confirm, and "1" uses white text on the red shape.
            // A null flag skips the let and other values hit the empty branch, so the button keeps
            // its earlier look.
            when (item.change_flag) {
                "0" -> {
                    holder.setText(R.id.btn_confirm, "未达标")
                        .setTextColor(R.id.btn_confirm, Color.WHITE)
                        .setBackgroundResource(R.id.btn_confirm, R.drawable.shape_solid_gray_corner_35)
                }

                "1" -> {
                    holder.setText(R.id.btn_confirm, "立即领取")
                        .setTextColor(R.id.btn_confirm, Color.parseColor("#FFFFFF"))
                        .setBackgroundResource(R.id.btn_confirm, R.drawable.shape_solid_red_corner_35)
                }

                "2" -> {
                    holder.setText(R.id.btn_confirm, "已领取")
                        .setTextColor(R.id.btn_confirm, Color.WHITE)
                        .setBackgroundResource(R.id.btn_confirm, R.drawable.shape_solid_dd_corner_35)
                }

                else -> {}
            }
        }
    }
}
