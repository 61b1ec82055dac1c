/*
 * Renders each LHelpBean of an AirdropModel into airdrop_list_item, putting its title into
 * tv_title and its describe text into tv_content; the adapter keeps no state and supports
 * load-more.
 */
package com.example.sanqing.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.sanqing.R;
import com.example.sanqing.model.AirdropModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import kotlin.jvm.internal.Intrinsics;

public final class AirdropAdapter extends BaseQuickAdapter<AirdropModel.LHelpBean, BaseViewHolder> implements LoadMoreModule {
    public AirdropAdapter() {
        super(R.layout.airdrop_list_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, AirdropModel.LHelpBean item) {
        // The Kotlin checks throw at once if a null holder or item is passed in.
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        holder.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_content, item.getDescribe());
    }
}
