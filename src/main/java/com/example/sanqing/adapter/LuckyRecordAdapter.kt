/*
 * Binds lucky-value records: the time in tv_product_name, the title, a signed amount, and the pic1
 * picture loaded through ImageLoader.
 */
package com.example.sanqing.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.sanqing.R
import com.example.sanqing.model.LuckyDecordModel
import com.example.sanqing.util.ImageLoader

class LuckyRecordAdapter : BaseQuickAdapter<LuckyDecordModel, BaseViewHolder>(R.layout.lucky_record_item),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: LuckyDecordModel) {
        // The sign comes from direct. A direct of "-1" with amount "5" gives "-5", while any other
        // direct, null included, gives "+5"; the amount itself is appended unchanged.
        holder.setText(R.id.tv_product_name, item.create_time)
            .setText(R.id.tv_send, item.title)
            .setText(R.id.tv_money, (if ("-1" == item.direct) "-" else "+") + item.amount)
        ImageLoader.loadImage(context, item.pic1, holder.getView<View>(R.id.iv_product) as ImageView)
    }
}
