/*
 * Binds each UseCardModel to a use_card_item row showing its name, end time and product scope,
 * plus a lock or use marker chosen from is_frozen.
 */
package com.example.sanqing.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.sanqing.R;
import com.example.sanqing.model.UseCardModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import kotlin.jvm.internal.Intrinsics;

public final class UseCardAdapter extends BaseQuickAdapter<UseCardModel, BaseViewHolder> implements LoadMoreModule {
    public UseCardAdapter() {
        super(R.layout.use_card_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, UseCardModel item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        // A getP_id of "0" replaces the scope text with a fixed label; any other value shows
        // getL_name.
        holder.setText(R.id.tv_name,item.getV_name())
                .setText(R.id.tv_time,item.getEnd_time())
                .setText(R.id.tv_content,Intrinsics.areEqual(item.getP_id(),"0") ? "不限使用商品范围" : item.getL_name())
                ;
        // An is_frozen of "0" hides iv_lock and shows tv_use, "1" does the reverse, and any other
        // value or null leaves both visible.
        holder.setGone(R.id.iv_lock,Intrinsics.areEqual(item.is_frozen(),"0"))
                .setGone(R.id.tv_use,Intrinsics.areEqual(item.is_frozen(),"1"));
    }
}
