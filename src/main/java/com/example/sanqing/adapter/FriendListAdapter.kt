/*
 * Binds one friend row: the account name from u_zh, a circular avatar loaded through ImageLoader,
 * and a verification badge whose text, colour and background all depend on realAuth.
 */
package com.example.sanqing.adapter

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.sanqing.R
import com.example.sanqing.model.FriendListModel
import com.example.sanqing.util.ImageLoader

class FriendListAdapter : BaseQuickAdapter<FriendListModel.LUserBean, BaseViewHolder>(R.layout.friend_list_item), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: FriendListModel.LUserBean) {
        holder.setText(R.id.tv_product_name, item.u_zh)
            .let {
                ImageLoader.loadCircleHeadImage(context, item.u_headimgurl, holder.getView<ImageView>(R.id.iv_product))
            }
        // Only the exact string "1" counts as verified and gives 已认证 in #6C2A09 on the auth
        // background. Any other value, null included, gives 未认证 in white on the gray background.
        holder.setText(R.id.tv_auth, if (item.realAuth == "1") "已认证" else "未认证")
            .setTextColor(R.id.tv_auth, if (item.realAuth == "1") Color.parseColor("#6C2A09") else Color.WHITE)
            .setBackgroundResource(R.id.tv_auth, if (item.realAuth  == "1") R.drawable.shape_solid_auth_corner_35 else R.drawable.shape_solid_gray_corner_35)
    }
}
