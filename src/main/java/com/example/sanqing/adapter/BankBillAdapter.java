/*
 * Shows each LAmountBean from a GetRechargeMode as one bank_bill_item row, whose only text is the
 * param2 value.
 */
package com.example.sanqing.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.sanqing.R;
import com.example.sanqing.model.GetRechargeMode;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import kotlin.jvm.internal.Intrinsics;

public final class BankBillAdapter extends BaseQuickAdapter<GetRechargeMode.LAmountBean, BaseViewHolder> implements LoadMoreModule {
    public BankBillAdapter() {
        super(R.layout.bank_bill_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, GetRechargeMode.LAmountBean item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        // The unit 元 is appended as plain text, so a getParam2 of "100" shows as "100元"; the
        // number is not reformatted.
        holder.setText(R.id.tv1,item.getParam2()+"元");
    }
}
