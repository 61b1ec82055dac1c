/*
 * Binds group-buy product rows: the title, the group and original prices, a line saying how many
 * join and how many win, the reward line, the product picture and up to three participant avatars
 * from userIngImgs. The avatar slots are shown or hidden on every bind, so a recycled row does not
 * keep avatars from a previous item.
 */
package com.example.sanqing.adapter

import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.sanqing.R
import com.example.sanqing.model.MainShopListBean
import com.example.sanqing.util.ImageLoader

class ShopListAdapter : BaseQuickAdapter<MainShopListBean, BaseViewHolder>(R.layout.main_shop_list_item), LoadMoreModule {


    override fun convert(holder: BaseViewHolder, item: MainShopListBean) {
        // The reward line counts non-winners as request minus nums_winner, both parsed to Int; for
        // example, "5" and "2" give "3人奖励…元红包".
        holder.setText(R.id.tv_product_name, item.l_name)
            .setText(R.id.tv_z_price, "￥${item.group_price}")
            .setText(R.id.tv_real_price, "￥${item.l_yj}")
            .setText(R.id.tv_price, "${item.request}人拼团，${item.nums_winner}人买到商品")
            .setText(
                R.id.tv_unit_price,
                "${item.request!!.toInt() - item.nums_winner!!.toInt()}人奖励${item.reward}元红包"
            )

        val imageLoader = ImageLoader
        imageLoader.loadImage(context, item.l_pic1, holder.getView(R.id.iv_product))
        // Participant avatars, at most three are shown
        item.userIngImgs!!.let {
            // With no avatars the first two slots are hidden here, and the third is hidden after
            // the chain.
            if (it.size == 0) {
                holder.setGone(R.id.image1, true)
                holder.setGone(R.id.image2, true)
            } else if (it.size == 1) {
                holder.setVisible(R.id.image1, true)
                imageLoader.loadCropHeadImage(context, it[0], holder.getView(R.id.image1))
                holder.setGone(R.id.image2, true)
            } else if (it.size == 2) {
                holder.setVisible(R.id.image1, true)
                holder.setVisible(R.id.image2, true)
                imageLoader.loadCropHeadImage(context, it[0], holder.getView(R.id.image1))
                imageLoader.loadCropHeadImage(context, it[1], holder.getView(R.id.image2))
            } else {
                holder.setVisible(R.id.image1, true)
                holder.setVisible(R.id.image2, true)
                holder.setVisible(R.id.image3, true)
                imageLoader.loadCropHeadImage(context, it[0], holder.getView(R.id.image1))
                imageLoader.loadCropHeadImage(context, it[1], holder.getView(R.id.image2))
                imageLoader.loadCropHeadImage(context, it[2], holder.getView(R.id.image3))
                // Returning here keeps the final image3 hide from undoing this branch; any URLs
                // beyond the third are ignored.
                return
            }
        }

        // This line is reached only for zero to two avatars, so the third slot is cleared in
        // exactly those cases.
        holder.setGone(R.id.image3, true)


    }
}
