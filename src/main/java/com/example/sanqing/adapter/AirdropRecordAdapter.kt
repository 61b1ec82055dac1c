/*
 * Binds each airdrop record to one list row: the name, the remark and the creation time go into
 * text views, and the picture goes into the product image through ImageLoader, while
 * LoadMoreModule lets the list page in more records.
 */
package com.example.sanqing.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.sanqing.R
import com.example.sanqing.model.AirdropDecordModel
import com.example.sanqing.util.ImageLoader

class AirdropRecordAdapter : BaseQuickAdapter<AirdropDecordModel, BaseViewHolder>(R.layout.airdrop_record_item), LoadMoreModule {


    override fun convert(holder: BaseViewHolder, item: AirdropDecordModel) {
        // The time line is "获取时间：" (acquisition time) followed by createdate exactly as received,
        // without formatting.
        holder.setText(R.id.tv_product_name, item.air_name)
            .setText(R.id.tv_user, item.remark)
            .setText(R.id.tv_send, "获取时间：${item.createdate}")
        val imageLoader = ImageLoader
        imageLoader.loadImage(context, item.air_pic, holder.getView<ImageView>(R.id.iv_product))
    }
}
