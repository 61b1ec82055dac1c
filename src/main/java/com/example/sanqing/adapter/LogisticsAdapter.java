/*
 * Draws a shipment-tracking timeline from WuliuBean.ListBean rows of time and status text. The
 * row's adapter position picks its node icon, which connector lines show and its status color.
 * Position 0 gets option_icon_s and its own color, while every later row uses option_icon_n and
 * the time text's color.
 */
package com.example.sanqing.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.sanqing.R;
import com.example.sanqing.model.WuliuBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import kotlin.jvm.internal.Intrinsics;

public final class LogisticsAdapter extends BaseQuickAdapter<WuliuBean.ListBean, BaseViewHolder> implements LoadMoreModule {
    public LogisticsAdapter() {
        super(R.layout.item_wuliu_layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, WuliuBean.ListBean item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        holder.setText(R.id.time_tv,item.getTime()).setText(R.id.info_tv,item.getStatus());
        // The position is read on each bind because the row's look depends on where it sits, not
        // on its item.
        int i = holder.getAdapterPosition();
        int color;
        if (i == 0) {
            holder.setImageResource(R.id.option_icon_img,R.mipmap.option_icon_s);
            holder.setVisible(R.id.line2,true);
            holder.setGone(R.id.line1,true);
            color = Color.parseColor("#EB652A");

        } else {
            // j is the last index of the current data, so with 5 items j is 4: only row 4 hides
            // line2, and rows 1 to 3 keep it.
            int j = getData().size() - 1;
            holder.setImageResource(R.id.option_icon_img,R.mipmap.option_icon_n);
            if (i == j){
                holder.setGone(R.id.line2,true);
            } else {holder.setVisible(R.id.line2,true);}

            holder.setVisible(R.id.line1,true);
            color = Color.parseColor("#999999");
        }

        holder.setTextColor(R.id.info_tv,color);
        holder.setTextColor(R.id.time_tv,Color.parseColor("#999999"));
    }
}
