/*
 * Binds one recharge row from a RechargeModel into the same recharge_item layout that
 * GetRechargeModeAdapter uses: the codeName text, an image loaded from imgUrl by Glide, and the
 * checkbox state from isOpen.
 */
package com.example.sanqing.adapter

import android.widget.CheckBox
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.sanqing.R
import com.example.sanqing.model.RechargeModel

class RechargeAdapter : BaseQuickAdapter<RechargeModel, BaseViewHolder>(R.layout.recharge_item), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: RechargeModel) {
        holder.setText(R.id.tv_name, item.codeName)
            .let {
                Glide.with(context)
                    .load(item.imgUrl)
                    .into(holder.getView<ImageView>(R.id.icon))
            }

        // The checkbox is set on every bind, so a reused row never shows the previous item's
        // checked state.
        holder.getView<CheckBox>(R.id.checkbox).isChecked = item.isOpen
    }
}
