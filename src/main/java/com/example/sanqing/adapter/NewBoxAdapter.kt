/*
 * Shows each box entry as a picture-only row, loading r_pic into the img ImageView without binding
 * any text.
 */
package com.example.sanqing.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.sanqing.R
import com.example.sanqing.model.NewBoxModel
import com.example.sanqing.util.ImageLoader

class NewBoxAdapter :BaseQuickAdapter<NewBoxModel,BaseViewHolder>(R.layout.item_image),LoadMoreModule{
    override fun convert(holder: BaseViewHolder, item: NewBoxModel) {
        ImageLoader.loadImage(context,item.r_pic,holder.getView<View>(R.id.img) as ImageView)
    }
}
