/*
 * Binds one card row: the name, the begin time, the note and the picture, plus a status label and
 * an action button, both chosen by the code that is_exchange() returns.
 */
package com.example.sanqing.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.sanqing.R
import com.example.sanqing.model.RealCardModel

class RealCardAdapter : BaseQuickAdapter<RealCardModel, BaseViewHolder>(R.layout.real_card_item), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: RealCardModel) {
        holder.setText(R.id.tv_product_name,item.v_name)
            .setText(R.id.tv_time,item.begin_time)
            .setText(R.id.tv_content,item.note)

           // Code "0" shows 兑换 on red, "1" shows 查看物流 on blue, and "2" hides the button. Any other
           // code changes neither tv_type nor tv_look.
           when (item.is_exchange()) {
               "0" -> {  //未核销
                   holder.setText(R.id.tv_type,"未核销")
                   holder.setText(R.id.tv_look,"兑换")
                   holder.setBackgroundResource(R.id.tv_look,R.drawable.shape_solid_red_corner_5)
                   // setVisible is called in the "0" and "1" branches because a reused row may
                   // still have tv_look gone from an earlier code "2".
                   holder.setVisible(R.id.tv_look,true)
               }
               "1" ->{ //已核销
                   holder.setVisible(R.id.tv_look,true)
                   holder.setText(R.id.tv_look,"查看物流")
                   holder.setBackgroundResource(R.id.tv_look,R.drawable.shape_solid_blue55_corner_5)
                   holder.setText(R.id.tv_type,"已核销")

               }
               "2" -> {  //核销中
                   holder.setText(R.id.tv_type,"核销中")
                   holder.setGone(R.id.tv_look,true)

               }


           }

        // item is non-null here, so the let block always runs and Glide loads v_pic.
        item?.let {
            Glide.with(context)
                .load(item.v_pic)
                .into(holder.getView<ImageView>(R.id.iv_product))
        }

    }
}
