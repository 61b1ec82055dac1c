/*
 * Binds synthesis events: the name, e_num followed by "份", the remaining stock, the start and end
 * times joined by " 至 ", the l_pic1 picture loaded through ImageLoader, and a state badge image.
 */
package com.example.sanqing.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.sanqing.R
import com.example.sanqing.model.SynthesisModel
import com.example.sanqing.util.ImageLoader

class SynthesisAdapter : BaseQuickAdapter<SynthesisModel, BaseViewHolder>(R.layout.synthesis_item), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: SynthesisModel) {
        holder.setText(R.id.tv_product_name, item.l_name)
            .setText(R.id.tv_e_num, item.e_num + "份")
            .setText(R.id.tv_stock, "剩余" + item.stock + "份")
            .setText(R.id.tv_send, item.synt_startTime + " 至 " + item.synt_endTime)
        ImageLoader.loadImage(context, item.l_pic1, holder.getView<View>(R.id.iv_product) as ImageView)
        item.state?.let {
            val resId: Int
            // A state of "0" maps to syn_3, "1" to syn_2 and "2" to syn_1. For any other value,
            // return exits convert from inside the inline let, and a null state skips the block,
            // so in both cases tv_type keeps the image it already had.
            resId = when (item.state) {
                "0" -> {
                    R.mipmap.syn_3
                }

                "1" -> {
                    R.mipmap.syn_2
                }

                "2" -> {
                    R.mipmap.syn_1
                }

                else -> return
            }
            holder.setImageResource(R.id.tv_type, resId)
        }
    }
}
