/*
 * Binds shop items with a name, an issuer and a count prefixed with "X", so nums 3 shows "X3". It
 * loads url into circle_image through ImageLoader.loadImage and keeps no state between rows.
 */
package com.example.sanqing.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.sanqing.R
import com.example.sanqing.model.ShopListModel
import com.example.sanqing.util.ImageLoader

class ShopListAdapter2 : BaseQuickAdapter<ShopListModel, BaseViewHolder>(R.layout.item_shopping_mall),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: ShopListModel) {
        holder.setText(R.id.name, item.name)
            .setText(R.id.tv_user, item.issuer)
            .setText(R.id.tv_num, "X" + item.nums)
        ImageLoader.loadImage(context, item.url, holder.getView<View>(R.id.circle_image) as ImageView)
    }
}
