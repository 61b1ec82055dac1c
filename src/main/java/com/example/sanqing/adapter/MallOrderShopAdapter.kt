/*
 * Shows one product row of an order: the name, the price with a ￥ prefix, the code, and the
 * picture loaded through ImageLoader.
 */
package com.example.sanqing.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.sanqing.R
import com.example.sanqing.model.MallListModel
import com.example.sanqing.util.ImageLoader

class MallOrderShopAdapter : BaseQuickAdapter<MallListModel, BaseViewHolder>(R.layout.mall_order_shop_item), LoadMoreModule {


    override fun convert(holder: BaseViewHolder, item: MallListModel) {
        holder.setText(R.id.tv_product_name, item.name)
            .setText(R.id.tv_price, "￥${item.amount}")
            .setText(R.id.tv_num, item.code)

        val imageLoader = ImageLoader
        imageLoader.loadImage(context, item.url, holder.getView<ImageView>(R.id.iv_product))

    }
}
