package com.example.sanqing.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.sanqing.R;
import com.example.sanqing.util.ImageLoader;

import b.a.a.c.a.BaseQuickAdapter;
import b.a.a.c.a.f.d;
import c.m.b.Intrinsics;

/**
 * Each row is an image loaded from the URL string item.
 */
public final class OrderUrlAdapter extends BaseQuickAdapter<String, BaseViewHolder> implements d {
    public OrderUrlAdapter() {
        super(R.layout.order_url_list_item, null, 2, null);
    }

    @Override
    protected void convert(BaseViewHolder holder,String item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        ImageView iv = holder.getView(R.id.iv);
        // Loading goes through the shared loader using the adapter's context.
        ImageLoader.Companion.loadImage(getContext(),item,iv);
    }
}
