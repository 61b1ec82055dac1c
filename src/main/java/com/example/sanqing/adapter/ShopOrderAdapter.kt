/*
 * Binds one product line of a shop order: the name, the specification, the quantity as "x"
 * followed by prod_numb, a picture loaded through ImageLoader, and two price fields.
 */
package com.example.sanqing.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.sanqing.R
import com.example.sanqing.model.CarModel
import com.example.sanqing.util.ImageLoader
import android.widget.ImageView

class ShopOrderAdapter : BaseQuickAdapter<CarModel, BaseViewHolder>(R.layout.order_shop_item), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: CarModel) {
        holder.setText(R.id.tv_product_name, item.prod_name)
            .setText(R.id.tv_price, "￥${item.prod_mony}")
            .setText(R.id.tv_y_price, "￥${item.prod_mony}")
            .setText(R.id.tv_specifications, item.gg_name)
            .setText(R.id.tv_number, "x${item.prod_numb}")
            .let {
                ImageLoader
                    .loadImage(context, item.prod_pic, holder.getView<ImageView>(R.id.iv_product))
            }
    }
}
