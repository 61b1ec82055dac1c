/*
 * Shows a row of image URLs, each loaded with ImageLoader.loadCropHeadImage. Every item after
 * position 0 is pulled left by a negative margin so the images overlap.
 */
package com.example.sanqing.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.sanqing.R
import com.example.sanqing.util.ImageLoader

class ShopUrlAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.shop_url_list_item), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: String) {
        val iv = holder.getView<ImageView>(R.id.iv)
        ImageLoader.loadCropHeadImage(context, item, iv)
        // Every image after the first overlaps the previous one
        if (holder.layoutPosition > 0) {
            // The cast holds only while the ImageView is the item's root, so that its params
            // belong to RecyclerView. The -20 is in pixels, and assigning layoutParams back makes
            // the view lay out again.
            val params = iv.layoutParams as RecyclerView.LayoutParams
            params.leftMargin = -20
            iv.layoutParams = params
        }
    }
}
