/*
 * Binds transfer records: the name, a status text, the time, the account, an optional code, an
 * optional remark, and the picture loaded with Glide. The public showCode field switches the code
 * line on or off for every row.
 */
package com.example.sanqing.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bumptech.glide.Glide
import com.example.sanqing.R
import com.example.sanqing.model.TransferListModel
import com.example.sanqing.util.StringUtils

class TransferListAdapter : BaseQuickAdapter<TransferListModel, BaseViewHolder>(R.layout.transfer_list_item),
    LoadMoreModule {
    /**
     * This is read only inside convert, so after changing it the host must rebind the rows, for
     * example with notifyDataSetChanged, before the list reflects it. A null value hides the
     * codes.
     */
    var showCode: String? = null

    override fun convert(holder: BaseViewHolder, item: TransferListModel) {
        // A tran_zt of "1" shows the success label, and any other value, null included, shows the
        // in-progress one.
        holder.setText(R.id.tv_product_name, item.name)
            .setText(R.id.tv_type, if ("1" == item.tran_zt) "转赠成功" else "转赠中")
            .setText(R.id.tv_time, item.transfer_time)
            .setText(R.id.tv_content, item.account)
        if ("1" == showCode) {
            holder.setText(R.id.tv_code, item.code)
            holder.setVisible(R.id.tv_code, true)
        } else {
            holder.setGone(R.id.tv_code, true)
        }
        // Both branches here and in the code block above set visibility explicitly, so a recycled
        // row never keeps a code or remark from the item it showed before.
        if (StringUtils.isEmpty(item.tran_remark)) {
            holder.setGone(R.id.tv_tips, true)
        } else {
            holder.setText(R.id.tv_tips, item.tran_remark)
            holder.setVisible(R.id.tv_tips, true)
        }
        Glide.with(context)
            .load(item.url)
            .into(holder.getView<View>(R.id.iv_product) as ImageView)
    }
}
