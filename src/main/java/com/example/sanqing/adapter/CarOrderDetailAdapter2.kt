/*
 * Binds one detail line inside a CarOrderAdapter row: the product name, the price with a ￥ prefix,
 * and the product picture, which Glide loads into the rounded image view.
 */
package com.example.sanqing.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.sanqing.R
import com.example.sanqing.model.CarOrderModel
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

class CarOrderDetailAdapter2 : BaseQuickAdapter<CarOrderModel.LDetailBean, BaseViewHolder>(R.layout.car_list_mid_item), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: CarOrderModel.LDetailBean) {
        holder.setText(R.id.tv_product_name, item.prod_name)
            .setText(R.id.tv_price, "￥" + item.prod_money)
            .let {
                // The let block runs the image load after the two text setters, and its receiver
                // is not used.
                Glide.with(context)
                    .load(item.prod_pic)
                    .into(holder.getView<QMUIRadiusImageView>(R.id.iv_product))
            }
    }


}
