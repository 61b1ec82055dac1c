/*
 * Binds each box listing into a row with a Glide-loaded image, name, share count, issuer, category
 * label, 2D/3D type icon and up to three tag labels. Rows are recycled, so every field is set
 * again on each bind.
 */
package com.example.sanqing.adapter

import android.view.View
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.sanqing.R
import com.example.sanqing.model.BoxListModel
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

class BoxListAdapter : BaseQuickAdapter<BoxListModel, BaseViewHolder>(R.layout.box_list_item), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: BoxListModel) {
        Glide.with(context).load(item.l_pic1).into(holder.getView<View>(R.id.iv_product) as QMUIRadiusImageView)
        // e_num gets the 份 suffix, so "20" reads "20份".
        holder.setText(R.id.tv_product_name, item.l_name)
            .setText(R.id.tv_e_num, item.e_num + "份")
            .setText(R.id.tv_shop_name, item.issuer)
        // tv_cate is hidden only when cateID is exactly "1". Any other value, including null,
        // makes it visible again.
        holder.setGone(R.id.tv_cate, item.cateID == "1")
        // display_type "1" picks the 3D icon, and every other value falls back to the 2D icon.
        holder.setImageResource(R.id.iv_type, if (item.display_type == "1") R.mipmap.shop_3d_icon else R.mipmap.shop_2d_icon)
        // l_tag must not be null or this line throws. Tag views are hidden first, so a recycled
        // holder shows only this item's tags; with zero or more than three tags none shows.
        holder.setGone(R.id.tv_tag_1, true).setGone(R.id.tv_tag_2, true).setGone(R.id.tv_tag_3, true)
        // The size decides which tag views are shown again. Each branch fills the tags in list
        // order.
        when (item.l_tag!!.size) {
            1 -> {
                holder.setVisible(R.id.tv_tag_1, true)
                    .setText(R.id.tv_tag_1, item.l_tag!![0])
            }
            2 -> {
                holder.setVisible(R.id.tv_tag_1, true)
                    .setVisible(R.id.tv_tag_2, true)
                    .setText(R.id.tv_tag_1, item.l_tag!![0])
                    .setText(R.id.tv_tag_2, item.l_tag!![1])
            }
            3 -> {
                holder.setVisible(R.id.tv_tag_1, true)
                    .setVisible(R.id.tv_tag_2, true)
                    .setVisible(R.id.tv_tag_3, true)
                    .setText(R.id.tv_tag_1, item.l_tag!![0])
                    .setText(R.id.tv_tag_2, item.l_tag!![1])
                    .setText(R.id.tv_tag_3, item.l_tag!![2])
            }
        }
    }
}
