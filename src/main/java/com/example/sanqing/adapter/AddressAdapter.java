/*
 * Binds each address to an item_address row in a load-more list. The name and getU_sj each go into
 * their own field, city name and getU_dz are joined with no separator into one line, and a default
 * badge appears only when getU_fig is "1".
 */
package com.example.sanqing.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.sanqing.R;
import com.example.sanqing.model.AddressModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import kotlin.jvm.internal.Intrinsics;

public final class AddressAdapter extends BaseQuickAdapter<AddressModel, BaseViewHolder> implements LoadMoreModule {
    public AddressAdapter() {
        super(R.layout.item_address);
    }

    @Override
    protected void convert(BaseViewHolder holder, AddressModel item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        holder.setText(R.id.tv_name,item.getU_name())
                .setText(R.id.tv_phone,item.getU_sj())
                .setText(R.id.tv_address,item.getCityname()+item.getU_dz());
        // Both branches set the badge, so a recycled row never keeps an earlier item's badge; a
        // null getU_fig fails the comparison and hides it.
        if(Intrinsics.areEqual(item.getU_fig(),"1")){
            holder.setVisible(R.id.tv_default,true);
        }else{
            holder.setGone(R.id.tv_default,true);
        }
    }
}
