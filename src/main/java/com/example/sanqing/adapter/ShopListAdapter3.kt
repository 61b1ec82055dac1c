/*
 * Binds one shop listing per row in a load-more list: image, name, share count, issuer, 2D/3D
 * icon, price, up to three tags and a status tip chosen by the item's state code. Rows are reused,
 * so each call first resets the parts that vary and then shows what this item needs. Only state
 * "1" shows the countdown view and its time label. For that state the countdown starts from the
 * time left until open_time, and every row's timer stops itself when it finishes.
 */
package com.example.sanqing.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.sanqing.R
import com.example.sanqing.model.MainShopListModel
import com.example.sanqing.util.TimeUtils
import com.example.sanqing.viewone.CustomCountDownTimerView3
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

class ShopListAdapter3 : BaseQuickAdapter<MainShopListModel, BaseViewHolder>(R.layout.shop_activity_list_item), com.chad.library.adapter.base.module.LoadMoreModule {

  override fun convert(holder: BaseViewHolder, item: MainShopListModel) {
    // The countdown view is fetched once and named camera here; the whole row is bound inside this
    // block so the timer setup can use it.
    holder.getView<CustomCountDownTimerView3>(R.id.camera)
        .let { camera ->
          context.let { Glide.with(it).load(item.l_pic1) }.into(holder.getView<QMUIRadiusImageView>(R.id.iv_product))
          holder.setText(R.id.tv_product_name, item.l_name)
              .setText(R.id.tv_e_num, item.e_num + "份")
              .setText(R.id.tv_shop_name, item.issuer)
              .setGone(
                  R.id.tv_cate, "1" == item.cateID)
              .setImageResource(
                  R.id.iv_type,
                  if ("1" == item.display_type) R.mipmap.shop_3d_icon
                  else R.mipmap.shop_2d_icon)
          // The countdown and time label are hidden for every state except "1", so a reused row
          // from a counting item does not keep showing them.
          holder.setGone(R.id.camera, "1" != item.state)
              .setGone(R.id.tv_time, "1" != item.state)

          // All three tags are hidden first because the holder may still show tags from its
          // previous item. The when below then shows only as many as the list holds. With zero or
          // more than three entries, every tag stays hidden.
          holder.setGone(R.id.tv_tag_1, true).setGone(R.id.tv_tag_2, true).setGone(R.id.tv_tag_3, true)
          when(item.l_tag!!.size){
            1-> holder.setVisible(R.id.tv_tag_1, true)
                .setText(R.id.tv_tag_1, item.l_tag!!.get(0))
            2 -> holder.setVisible(R.id.tv_tag_1, true)
                .setVisible(R.id.tv_tag_2, true)
                .setText(R.id.tv_tag_1, item.l_tag!!.get(0))
                .setText(R.id.tv_tag_2, item.l_tag!!.get(1))
            3-> holder.setVisible(R.id.tv_tag_1, true)
                .setVisible(R.id.tv_tag_2, true)
                .setVisible(R.id.tv_tag_3, true)
                .setText(R.id.tv_tag_1, item.l_tag!!.get(0))
                .setText(R.id.tv_tag_2, item.l_tag!!.get(1))
                .setText(R.id.tv_tag_3, item.l_tag!!.get(2))
          }

          holder.setVisible(R.id.ll_type, true)
              .setVisible(R.id.tv_product_money, true)
              .setText(
                  R.id.tv_product_money, "￥" + item.l_danjia)
          // The state code picks the tip icon and text. Any code other than "0" to "4" leaves the
          // tip as it was on the reused row.
          when (item.state) {
            // 未开场
            "0" -> {
              holder.setImageResource(R.id.iv_shop_tip, R.mipmap.shop_time_icon)
              // State "0" shows the open time followed by the sale label.
              holder.setText(R.id.tv_tips, item.open_time + "开售")
            }
            "1" -> {
              holder.setImageResource(R.id.iv_shop_tip, R.mipmap.shop_time_icon)
              holder.setText(R.id.tv_tips, "待开场")
              // 待开场
              camera.setTextColor("#ED2929")
              camera.setTextSize(14f)
              // The countdown starts only if the open time is still in the future. Example:
              // open_time 10 000 ms from now gives km = 10 000 + 500 = 10 500 ms.
              if (TimeUtils.toMillis(item.open_time) > System.currentTimeMillis()) {
                val km = TimeUtils.toMillis(item.open_time) - System.currentTimeMillis() + 500
                camera.startCountDown(km)
              }
            }
            "2" -> {
              holder.setImageResource(R.id.iv_shop_tip, R.mipmap.shop_fire_icon)
              holder.setText(R.id.tv_tips, "火热抢购中")
            }
            // 已售罄
            "3" -> {
              holder.setImageResource(R.id.iv_shop_tip, R.mipmap.shop_tips_icon)
              holder.setText(R.id.tv_tips, "已售罄")
            }
            // 已结束
            "4" -> {
              holder.setImageResource(R.id.iv_shop_tip, R.mipmap.shop_tips_icon)
              holder.setText(R.id.tv_tips, "已结束")
            }
          }
          // 设置计时器结束后的界面
          camera.setTimerFinishListener(TimerFinishHandler(camera))
        }

  }


  fun setEmptyHint(s: String?) {}

  /**
   * Stops the given countdown view when its timer reports that it has finished.
   */
  class TimerFinishHandler(val view: CustomCountDownTimerView3) : CustomCountDownTimerView3.CountDownFinishListener {
    override fun onFinish() {
      view.stopCountDown()
    }
  }

}
