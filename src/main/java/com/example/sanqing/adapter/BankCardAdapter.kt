/*
 * Shows one saved bank card per row: a label built from the bank name and card number, and the
 * bank logo loaded through ImageLoader.
 */
package com.example.sanqing.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.sanqing.R
import com.example.sanqing.model.BankCardModel
import com.example.sanqing.util.ImageLoader

class BankCardAdapter : BaseQuickAdapter<BankCardModel, BaseViewHolder>(R.layout.bank_item), LoadMoreModule {


    /**
     * For example, bankName "Demo" with bankNo "6222000011112222" produces the label "Demo(2222)".
     */
    override fun convert(holder: BaseViewHolder, item: BankCardModel) {
        // Bank name followed by the last four digits of the card number
        holder.setText(R.id.tv_bank_name, "${item.bankName}(${item.bankNo?.substring(item.bankNo?.length!! - 4)})")
        val imageLoader = ImageLoader
        imageLoader.loadImage(context, item.bankLogo, holder.getView<ImageView>(R.id.iv_bank))
    }
}
