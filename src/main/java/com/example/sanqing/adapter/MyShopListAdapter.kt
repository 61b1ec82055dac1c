/*
 * Binds each owned item into a row with its name, issuer, code and picture, and shows a lock icon
 * unless is_frozen is "0".
 */
package com.example.sanqing.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.sanqing.R
import com.example.sanqing.model.MyShopListModel
import com.example.sanqing.util.ImageLoader

class MyShopListAdapter : BaseQuickAdapter<MyShopListModel, BaseViewHolder>(R.layout.my_list_item), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: MyShopListModel) {
        holder.setText(R.id.tv_product_name,item.name)
            .setText(R.id.tv_user,item.issuer)
            .setText(R.id.tv_num,item.code)
        ImageLoader.loadImage(context,item.url,holder.getView<View>(R.id.iv_product) as ImageView)
        // Only an exact "0" hides the lock, while null or any other value shows it. The flag is
        // set on every bind, so a recycled row keeps no old lock state.
        holder.setGone(R.id.iv_lock,item.is_frozen == "0")
    }
}
