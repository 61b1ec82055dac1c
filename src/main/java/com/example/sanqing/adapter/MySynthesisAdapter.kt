/*
 * Binds each synthesis record into a row with its name, code, number of NFTs used, time, status
 * text and picture.
 */
package com.example.sanqing.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.sanqing.R
import com.example.sanqing.model.MySynthesisModel
import com.example.sanqing.util.ImageLoader

class MySynthesisAdapter(): BaseQuickAdapter<MySynthesisModel,BaseViewHolder>(R.layout.my_synthesis_item),LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: MySynthesisModel) {
        holder.setText(R.id.name,item.name)
            .setText(R.id.tv_code,item.code)
            .setText(R.id.tv_user,"合成消耗NFT：${item.use_nums}枚")
            .setText(R.id.tv_time,"时间：${item.synt_time}")
            .setText(R.id.tv_type,if(item.synt_zt=="0") "合成中" else "合成成功")
        ImageLoader.loadImage(context,item.url,holder.getView<View>(R.id.circle_image) as ImageView)
    }
}
