/*
 * Lists bank cards in bank_card_item rows, writing each BankCardModel's bank name to tv_name and
 * the getBankNo value to tv_bank_account exactly as the model returns them.
 */
package com.example.sanqing.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.sanqing.R;
import com.example.sanqing.model.BankCardModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import kotlin.jvm.internal.Intrinsics;

public final class BankCardAdapter2 extends BaseQuickAdapter<BankCardModel, BaseViewHolder> implements LoadMoreModule {
    public BankCardAdapter2() {
        super(R.layout.bank_card_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, BankCardModel item) {
        // A null holder or item is rejected by the Kotlin checks before any view is touched.
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        holder.setText(R.id.tv_name, item.getBankName())
                .setText(R.id.tv_bank_account, item.getBankNo());
    }
}
