/*
 * Binds wallet history rows: the time, the source type name, the amount, the remaining balance
 * after "余额：", and the pic1 image loaded through ImageLoader. For example, a moneyLeft of "80"
 * shows "余额：80".
 */
package com.example.sanqing.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.sanqing.R
import com.example.sanqing.model.WalletDetailModel
import com.example.sanqing.util.ImageLoader

class WalletDetailAdapter : BaseQuickAdapter<WalletDetailModel, BaseViewHolder>(R.layout.wallet_detail_item),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: WalletDetailModel) {
        // The amount is shown exactly as received, so any sign must already be in the value,
        // unlike the lucky-record list, which adds one.
        holder.setText(R.id.tv_time, item.createTime)
            .setText(R.id.tv_name, item.sourceTypeName)
            .setText(R.id.tv_money, item.amount)
            .setText(R.id.tv_real_money, "余额：" + item.moneyLeft)
        ImageLoader.loadImage(context, item.pic1, holder.getView<View>(R.id.image) as ImageView)
    }
}
