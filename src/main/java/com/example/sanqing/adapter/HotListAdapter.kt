/*
 * Binds hot products with a name and two prices, each prefixed with "￥", so an l_yj of "12" shows
 * "￥12". It loads l_pic with Glide directly rather than through ImageLoader.
 */
package com.example.sanqing.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bumptech.glide.Glide
import com.example.sanqing.R
import com.example.sanqing.model.MainHotListModel

class HotListAdapter : BaseQuickAdapter<MainHotListModel, BaseViewHolder>(R.layout.hot_item), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: MainHotListModel) {
        holder.setText(R.id.tv_product_name, item.l_name)
            .setText(R.id.tv_unit_price, "￥" + item.l_yj)
            .setText(R.id.tv_price, "￥" + item.l_danjia)
        // Glide.with(context) ties the request to that context's lifecycle, and into() replaces
        // any earlier load still pending on the recycled ImageView.
        Glide.with(context)
            .load(item.l_pic)
            .into(holder.getView<View>(R.id.image) as ImageView)
    }
}
