/*
 * Binds one order row: text fields, the product picture, a status icon, a countdown for status
 * "1", and up to three tag labels. For status "1" the order time is hidden and the countdown is
 * shown. For other statuses the countdown is hidden and the time is shown. The countdown view is
 * fetched first because both the status branch and the finish listener at the end use it.
 */
package com.example.sanqing.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.sanqing.R
import com.example.sanqing.model.MyOrderModel
import com.example.sanqing.util.TimeUtils
import com.example.sanqing.viewone.CustomCountDownTimerView3
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

class OrderListAdapter : BaseQuickAdapter<MyOrderModel, BaseViewHolder>(R.layout.order_list_item), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: MyOrderModel) {
        val view = holder.getView<CustomCountDownTimerView3>(R.id.camera)
        // tv_tips reads 距离结束剩余 for status "1" and 下单时间 for any other status.
        holder.setText(R.id.tv_tips, if ("1" == item.o_zt) "距离结束剩余" else "下单时间")
            .setText(R.id.tv_product_name, item.prod_name)
            .setText(R.id.tv_time, item.create_date)
            .setText(R.id.tv_number, "订单号：" + item.o_dh)
            .setText(R.id.tv_price, "￥" + item.prod_money)
            .let {
                Glide.with(context)
                    .load(item.prod_pic)
                    .into(holder.getView<QMUIRadiusImageView>(R.id.iv_product))
            }

        // The category label is hidden only when cateID equals 1.
        holder.setGone(R.id.tv_cate,item.cateID == 1)
        holder.setGone(R.id.tv_time, item.o_zt == "1")
        holder.setGone(R.id.camera, item.o_zt != "1")
        when (item.o_zt) {
            "1" -> {
                holder.setImageResource(
                    R.id.iv_type,
                    R.mipmap.car_order_type_1
                )
                view.setTextSize(12f)
                // Countdown starts only if expiry is still ahead; a past or equal expiry shows
                // zero instead of a countdown left on the view.
                if (TimeUtils.toMillis(item.expire_time) > System.currentTimeMillis()) {
                    // The remaining time is expiry minus now plus 500 ms, so an expiry 60 000 ms
                    // ahead starts a 60 500 ms countdown. The clock is read again here, so the
                    // value can differ by a few milliseconds from the value the if tested.
                    view.startCountDown(
                        TimeUtils.toMillis(item.expire_time) - System.currentTimeMillis()+500
                    )
                } else {
                    view.startCountDown(0)
                }

            }
            "2" -> {
                holder.setImageResource(
                    R.id.iv_type,
                    R.mipmap.order_type_2
                )
            }
            "3" -> {
                holder.setImageResource(
                    R.id.iv_type,
                    R.mipmap.car_order_type_4
                )
            }
            "4" -> {
                holder.setImageResource(
                    R.id.iv_type,
                    R.mipmap.order_type_4
                )
            }
        }

        val listTag = item.l_tag

        // All three tags are hidden first, so a reused row keeps none from before, and the size
        // branch then reveals as many tags as the list holds. An empty list, or one longer than
        // three, leaves all three hidden. A null l_tag throws at the !! below.
        holder.setGone(R.id.tv_tag_1, true).setGone(R.id.tv_tag_2, true).setGone(R.id.tv_tag_3, true)
        when (listTag!!.size) {
            1 -> {
                holder.setVisible(R.id.tv_tag_1, true)
                    .setText(R.id.tv_tag_1, listTag[0])
            }
            2 -> {
                holder.setVisible(R.id.tv_tag_1, true)
                    .setVisible(R.id.tv_tag_2, true)
                        .setText(R.id.tv_tag_1, listTag[0])
                            .setText(R.id.tv_tag_2, listTag[1])
            }
            3 -> {
                holder.setVisible(R.id.tv_tag_1, true)
                    .setVisible(R.id.tv_tag_2, true)
                        .setVisible(R.id.tv_tag_3, true)
                            .setText(R.id.tv_tag_1, listTag[0])
                                .setText(R.id.tv_tag_2, listTag[1])
                                    .setText(R.id.tv_tag_3, listTag[2])
            }
        }

        // A new finish listener is set on each bind. When the countdown ends, it stops the timer
        // view.
        view.setTimerFinishListener(object : CustomCountDownTimerView3.CountDownFinishListener {
            override fun onFinish() {
                view.stopCountDown()
            }
        })
    }


}
