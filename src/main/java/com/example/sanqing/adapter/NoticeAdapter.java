/*
 * Lists notices in notice_list_item rows showing the title and creation date, plus a red marker
 * iv_red that flags unread notices.
 */
package com.example.sanqing.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.sanqing.R;
import com.example.sanqing.model.NoticeModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import kotlin.jvm.internal.Intrinsics;

public final class NoticeAdapter extends BaseQuickAdapter<NoticeModel, BaseViewHolder> implements LoadMoreModule {
    public NoticeAdapter() {
        super(R.layout.notice_list_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, NoticeModel item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        holder.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_time, item.getCreatedate());
        // The marker is hidden only when is_read equals "1"; "0", any other value or null leaves
        // it visible. Setting it on every bind clears stale state on recycled rows.
        holder.setGone(R.id.iv_red,Intrinsics.areEqual(item.is_read(),"1"));
    }
}
