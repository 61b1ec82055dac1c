/*
 * Binds each bank entry into one row of a paging list, showing its name and loading its picture
 * through ImageLoader.
 */
package com.example.sanqing.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.sanqing.R
import com.example.sanqing.model.GetBankDictBean
import com.example.sanqing.util.ImageLoader

class BankListAdapter: BaseQuickAdapter<GetBankDictBean, BaseViewHolder>(R.layout.item_bank_list1),LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: GetBankDictBean) {
        holder.setText(R.id.bank_name_tv,item.codeName)
        // The bank_img view is cast to ImageView, so the row layout must hold an ImageView under
        // that id or binding throws.
        ImageLoader.loadImage(context, item.u_pic, holder.getView<View>(R.id.bank_img) as ImageView)
    }
}
