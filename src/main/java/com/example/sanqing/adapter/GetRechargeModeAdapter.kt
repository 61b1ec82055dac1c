/*
 * Binds one recharge-method row from a GetRechargeMode: the codeName text, a logo that Glide loads
 * into the icon view, and the checkbox state.
 */
package com.example.sanqing.adapter

import android.widget.CheckBox
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.sanqing.R
import com.example.sanqing.model.GetRechargeMode

class GetRechargeModeAdapter : BaseQuickAdapter<GetRechargeMode, BaseViewHolder>(R.layout.recharge_item), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: GetRechargeMode) {
        holder.setText(R.id.tv_name, item.codeName)
            .let {
                Glide.with(context)
                    .load(item.logo)
                    .into(holder.getView<ImageView>(R.id.icon))
            }

        // The checkbox is set from isOpen on every bind, so a reused row shows this item's state
        // and not the previous item's.
        holder.getView<CheckBox>(R.id.checkbox).isChecked = item.isOpen
    }
}
