/*
 * Binds each product line of a cart order detail into a row with its name, specification, quantity
 * and a Glide-loaded picture.
 */
package com.example.sanqing.adapter

import android.view.View
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.sanqing.R
import com.example.sanqing.model.CarOrderDetailModel
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

class CarOrderDetailAdapter: BaseQuickAdapter<CarOrderDetailModel.LDetailBean, BaseViewHolder>(R.layout.car_detail_list_mid_item),LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: CarOrderDetailModel.LDetailBean) {
        holder.setText(R.id.tv_product_name,item.prod_name)
            .setText(R.id.tv_gg_name,item.gg_name)
            .setText(R.id.tv_number,"数量"+item.prod_numb+"件")
        // iv_product must be a QMUIRadiusImageView in this layout, or the cast throws.
        Glide.with(context).load(item.prod_pic).into(holder.getView<View>(R.id.iv_product) as QMUIRadiusImageView)
    }
}
