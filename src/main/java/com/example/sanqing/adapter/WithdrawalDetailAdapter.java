/*
 * Lists withdrawal records in withdrawal_detail_item rows, each showing the start date, title,
 * amount and the getO_ztName status name as the model gives them.
 */
package com.example.sanqing.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.sanqing.R;
import com.example.sanqing.model.WithdrawalDetailModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import kotlin.jvm.internal.Intrinsics;

public final class WithdrawalDetailAdapter extends BaseQuickAdapter<WithdrawalDetailModel, BaseViewHolder> implements LoadMoreModule {
    public WithdrawalDetailAdapter() {
        super(R.layout.withdrawal_detail_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, WithdrawalDetailModel item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        // All four texts are rewritten on each bind, so a recycled row never mixes fields from two
        // records.
        holder.setText(R.id.tv_time, item.getStart_date())
                .setText(R.id.tv_name, item.getTitle())
                .setText(R.id.tv_money, item.getAmount())
                .setText(R.id.tv_type, item.getO_ztName());
    }
}
