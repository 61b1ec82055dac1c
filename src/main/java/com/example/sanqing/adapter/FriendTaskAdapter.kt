/*
 * Binds one friend-task row per item. convert fills the name, quota, progress, target and stock
 * texts, loads task_pic through ImageLoader, and then styles the confirm button from task_flag.
 * The adapter keeps no state of its own, and the library calls convert whenever a position is
 * bound or a recycled view is reused. Implementing LoadMoreModule lets the host attach the
 * library's load-more paging.
 */
package com.example.sanqing.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.sanqing.R
import com.example.sanqing.model.FriendTaskModel
import com.example.sanqing.util.ImageLoader

class FriendTaskAdapter : BaseQuickAdapter<FriendTaskModel, BaseViewHolder>(R.layout.friend_task_list_item),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: FriendTaskModel) {
        // Progress and target go into separate views, so progress "3" and task_rs "10" read as 3
        // next to "/10".
        holder.setText(R.id.tv_product_name, item.task_name)
            .setText(R.id.tv_user, "限量｜" + item.nums)
            .setText(R.id.tv_num, item.progress)
            .setText(R.id.tv_num_all, "/" + item.task_rs)
            .setText(R.id.tv_stock, "剩余" + item.stock)
        ImageLoader.loadImage(context, item.task_pic, holder.getView<View>(R.id.iv_product) as ImageView)
        item.task_flag?.let {
            // Only "0", "1" and "2" restyle btn_confirm. A null flag skips the let, and any other
            // value hits the empty branch, so in both cases the button keeps the text and
            // background the view already had.
            when (item.task_flag) {
                "0" -> {
                    holder.setText(R.id.btn_confirm, "未达标")
                        .setTextColor(R.id.btn_confirm, Color.WHITE)
                        .setBackgroundResource(R.id.btn_confirm, R.drawable.shape_solid_gray_corner_35)
                }

                "1" -> {
                    holder.setText(R.id.btn_confirm, "立即领取")
                        .setTextColor(R.id.btn_confirm, Color.parseColor("#916D36"))
                        .setBackgroundResource(R.id.btn_confirm, R.drawable.shape_solid_yellow_corner_35)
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
