/*
 * Fills drawing_num_item rows from DrawingPeopleModel entries, one per person, with the entry's id
 * in tv_num and its name in tv_name. The number shown therefore comes from the model, not from the
 * row position.
 */
package com.example.sanqing.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.sanqing.R;
import com.example.sanqing.model.DrawingPeopleModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import kotlin.jvm.internal.Intrinsics;

public final class DrawingNumAdapter extends BaseQuickAdapter<DrawingPeopleModel, BaseViewHolder> implements LoadMoreModule {
    public DrawingNumAdapter() {
        super(R.layout.drawing_num_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, DrawingPeopleModel item) {
        // A null argument fails fast through the Kotlin checks.
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        holder.setText(R.id.tv_num,item.getId())
                .setText(R.id.tv_name,item.getName());
    }
}
