/*
 * Binds group members: the name, the updateTime text placed in the tv_phone view, a winner mark,
 * and a round avatar loaded through ImageLoader.loadCircleHeadImage.
 */
package com.example.sanqing.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.sanqing.R
import com.example.sanqing.model.GroupListModel
import com.example.sanqing.util.ImageLoader

class GroupListAdapter : BaseQuickAdapter<GroupListModel, BaseViewHolder>(R.layout.group_list_item),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: GroupListModel) {
        holder.setText(R.id.tv_name, item.u_name)
            .setText(R.id.tv_phone, item.updateTime)
        // The mark is gone only when flag_winner is "0", while null or any other value shows it.
        // Putting the literal first keeps the comparison from throwing on null.
        holder.setGone(R.id.iv_ok, "0" == item.flag_winner)
        ImageLoader.loadCircleHeadImage(context, item.u_headimgurl, holder.getView<View>(R.id.iv_avatar) as ImageView)
    }
}
