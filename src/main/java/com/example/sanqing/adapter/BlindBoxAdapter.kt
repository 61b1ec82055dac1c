/*
 * Fills each blind-box row with the item's name, acquisition time, frozen note and picture. It
 * then switches the row between a locked and an open look based on is_frozen.
 */
package com.example.sanqing.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.sanqing.R
import com.example.sanqing.model.BlindBoxModel
import com.example.sanqing.util.ImageLoader

class BlindBoxAdapter : BaseQuickAdapter<BlindBoxModel, BaseViewHolder>(R.layout.blind_box_item), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: BlindBoxModel) {
        holder.setText(R.id.tv_product_name, item.source_name)
            .setText(R.id.tv_user, "获得时间：${item.create_time}")
            .setText(R.id.tv_tips, item.frozen_desc)
        ImageLoader.loadImage(context,item.l_pic1,holder.getView<View>(R.id.iv_product) as ImageView)
        // "0" hides the lock and tip and shows the open view, and "1" does the reverse. Any other
        // value shows all three, because each setGone hides its view only on an exact match.
        holder.setGone(R.id.iv_lock, item.is_frozen == "0")
            .setGone(R.id.tv_tips, item.is_frozen == "0")
            .setGone(R.id.tv_open, item.is_frozen == "1")
        // Only "0" gets all-round corners. Every other value, null included, gets corners on the
        // top edge only.
        holder.setBackgroundResource(
            R.id.cl_top,
            if (item.is_frozen == "0") R.drawable.shape_solid_white_corner_10
            else R.drawable.shape_solid_white_top_corner_10
        )
    }
}
