/*
 * Shows a list of image address strings as order_url_list_item rows, handing each string and the
 * adapter's context to ImageLoader to fill that row's ImageView iv.
 */
package com.example.sanqing.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.sanqing.R;
import com.example.sanqing.util.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import kotlin.jvm.internal.Intrinsics;

public final class OrderUrlAdapter extends BaseQuickAdapter<String, BaseViewHolder> implements LoadMoreModule {
    public OrderUrlAdapter() {
        super(R.layout.order_url_list_item);
    }

    @Override
    protected void convert(BaseViewHolder holder,String item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        // getView finds iv inside this holder, so each load targets the recycled row's own image
        // view.
        ImageView iv = holder.getView(R.id.iv);
        ImageLoader.Companion.loadImage(getContext(),item,iv);
    }
}
