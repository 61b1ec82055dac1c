/*
 * Binds one material row of an exchange detail: the name, a picture loaded through ImageLoader,
 * and the progress as pross_num/nums. The background colour of the progress shows whether the
 * required count has been reached.
 */
package com.example.sanqing.adapter

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.sanqing.R
import com.example.sanqing.model.ExchangeDetailModel
import com.example.sanqing.util.ImageLoader

class SynthesisDetailAdapter : BaseQuickAdapter<ExchangeDetailModel.LMaterialBean, BaseViewHolder>(R.layout.synthesis_detail_item), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: ExchangeDetailModel.LMaterialBean) {
        holder.setText(R.id.tv_name, item.l_name)
            .setText(R.id.tv_num, "${item.pross_num}/${item.nums}")
            .let {
                ImageLoader.loadImage(context,item.l_pic1 ,holder.getView<ImageView>(R.id.iv_product))
            }
        // When pross_num is at or above nums, the background is #FB19D3, and below it the
        // background is #0057FF. So 3/3 and 4/3 get #FB19D3, and 2/3 gets #0057FF.
        holder.setBackgroundColor(
                R.id.tv_num,
                if (item.pross_num >= item.nums) Color.parseColor("#FB19D3") else Color.parseColor("#0057FF")
            )
    }
}
