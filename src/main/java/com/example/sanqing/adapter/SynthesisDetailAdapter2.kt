/*
 * Binds the materials of one synthesis, showing each material's name, its collected count against
 * the needed count, the l_pic1 picture, and a count background that changes once the need is met.
 */
package com.example.sanqing.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.sanqing.R
import com.example.sanqing.model.SynthesisDetailModel
import com.example.sanqing.util.ImageLoader

class SynthesisDetailAdapter2 :
    BaseQuickAdapter<SynthesisDetailModel.LMaterialBean, BaseViewHolder>(R.layout.synthesis_detail_item),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: SynthesisDetailModel.LMaterialBean) {
        holder.setText(R.id.tv_name, item.l_name)
            .setText(R.id.tv_num, item.pross_num.toString() + "/" + item.nums)
        ImageLoader.loadImage(context, item.l_pic1, holder.getView<View>(R.id.iv_product) as ImageView)
        // When pross_num >= nums the background is "#FB19D3", otherwise "#0057FF". So 5 of 5 or 6
        // of 5 gets the first colour, and 3 of 5 gets the second while the text reads "3/5".
        holder.setBackgroundColor(
            R.id.tv_num, Color.parseColor(
                if (item.pross_num >= item.nums) "#FB19D3" else "#0057FF"
            )
        )
    }
}
