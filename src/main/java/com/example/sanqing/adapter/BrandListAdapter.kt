/*
 * Binds each brand entry into a row with its name and a logo that Glide loads into iv_logo.
 */
package com.example.sanqing.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.sanqing.R
import com.example.sanqing.model.MainItemModel

class BrandListAdapter : BaseQuickAdapter<MainItemModel, BaseViewHolder>(R.layout.brand_list_item), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: MainItemModel) {
        holder.setText(R.id.tv_name, item.codeName)
        // Glide.with(context) ties the image request to the lifecycle of the adapter's context.
        Glide.with(context).load(item.pic1).into(holder.getView<View>(R.id.iv_logo) as ImageView)
    }
}
